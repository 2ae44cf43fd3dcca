/*
 * Opens a tapped search result according to its resource type. Type 1 plays the url in
 * VideoPlayer, 2 opens NewsDetailActivity, and 3 builds a SimpleQuestion and starts
 * FindQuestionThread to fetch it; other types do nothing. The question and intent are stored on
 * Search_Result, whose handler later reads the question.
 */
package com.valneria.tiantian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valneria.tiantian.bean.Search;
import com.valneria.tiantian.bean.SimpleQuestion;
import com.valneria.tiantian.net.FindQuestionThread;
import com.valneria.tiantian.player.CoursesFormat;
import com.valneria.tiantian.player.Pts;
import com.valneria.tiantian.player.PublicResources;
import com.valneria.tiantian.player.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

	final Search_Result activity;

	SearchItemClickListener(Search_Result activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Search search = activity.searchList.getData().get(position);

		if (search.getResource_type() == 1) {
			activity.intent = new Intent(activity, VideoPlayer.class);
			CoursesFormat coursesFormat = new CoursesFormat();
			List<PublicResources> resources = new ArrayList<PublicResources>();
			List<Pts> points = new ArrayList<Pts>();
			// The player takes a CoursesFormat with one resource and a fixed point list. Here the
			// resource id is 0 and the image url is empty, since a search result supplies only a
			// url and a title.
			points.add(new Pts("第一个节点", 12.5f));
			resources.add(new PublicResources(0, search.getUrl(), search
					.getTitle(), "", points));
			coursesFormat.setResources(resources);
			Bundle bundle = new Bundle();
			bundle.putSerializable("video", coursesFormat);
			activity.intent.putExtras(bundle);
			activity.intent.putExtra("type", 1);
			activity.startActivity(activity.intent);
		} else if (search.getResource_type() == 2) {
			System.out.println(search.getUrl());
			activity.intent = new Intent(activity, NewsDetailActivity.class);
			String title = search.getTitle();
			String url = search.getUrl();
			// The id is the text after the first '=': a url ending in id=42 gives "42". With no
			// '=', indexOf returns -1 and the whole url is kept.
			String resourceId = url.substring(url.indexOf("=") + 1);
			activity.intent.putExtra("title", title);
			activity.intent.putExtra("resource_id", resourceId);
			activity.startActivity(activity.intent);
		} else if (search.getResource_type() == 3) {
			String questionUrl = search.getUrl();
			String questionId = questionUrl
					.substring(questionUrl.indexOf("=") + 1);
			activity.question = new SimpleQuestion();
			activity.question.setTitle(search.getTitle());
			activity.question.setType(search.getResource_type());
			// parseInt throws NumberFormatException when the text after '=' is not a whole number.
			activity.question.setQuestion_id(Integer.parseInt(questionId));
			new FindQuestionThread(activity, questionUrl).start();
		}
	}
}
