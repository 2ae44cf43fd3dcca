/*
 * Opens a tapped search result according to its resource type. Type 1 plays the result's url in
 * the video player, and type 2 opens the news detail screen. Type 3 records a simple question on
 * the activity and starts a thread with the result's url to fetch its details. Other types do
 * nothing.
 */
package com.valneria.tiantian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valneria.tiantian.bean.Search;
import com.valneria.tiantian.bean.SimpleQuestion;
import com.valneria.tiantian.player.CoursesFormat;
import com.valneria.tiantian.player.Pts;
import com.valneria.tiantian.player.PublicResources;
import com.valneria.tiantian.player.VideoPlayer;
import com.valneria.tiantian.net.FindQuestionThread;

import java.util.ArrayList;
import java.util.List;

class FindResultItemClickListener implements AdapterView.OnItemClickListener{
	final FindActivity activity;

	FindResultItemClickListener(FindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Search search = activity.searchList.getData().get(position);
    	if (search.getResource_type() == 1) {//视频
    		String title = search.getTitle();
    		String url = search.getUrl();
    		activity.launchIntent = new Intent(activity, VideoPlayer.class);
    		// The player takes a course, so one is built here with a single resource of id 0 and
    		// one fixed marker at 12.5.
    		CoursesFormat courseFormat = new CoursesFormat();
        	List<PublicResources> rs = new ArrayList<PublicResources>();
        	PublicResources publicResources;
        	List<Pts> pts = new ArrayList<Pts>();
        	Pts pt = new Pts("第一个节点", 12.5f);
			pts.add(pt);
			publicResources = new PublicResources(0, url, title, "", pts);
        	rs.add(publicResources);
        	courseFormat.setResources(rs);
        	
        	Bundle bundle = new Bundle();
        	bundle.putSerializable("video", courseFormat);
        	activity.launchIntent.putExtras(bundle);
        	activity.launchIntent.putExtra("type", 1);
        	activity.startActivity(activity.launchIntent);
		}else if (search.getResource_type() == 2) {//资讯
			System.out.println(search.getUrl());
			activity.launchIntent = new Intent(activity, NewsDetailActivity.class);
			String title = search.getTitle();
			// The id is whatever follows the first '=' in the url, e.g. "a?id=57" gives "57"; with
			// no '=', indexOf is -1 and the whole url is used.
			String resource_id = search.getUrl().substring(search.getUrl().indexOf("=")+1);
			activity.launchIntent.putExtra("title", title);
			activity.launchIntent.putExtra("resource_id", resource_id);
			activity.startActivity(activity.launchIntent);
		}else if (search.getResource_type() == 3) {//问答
			String resource_id = search.getUrl().substring(search.getUrl().indexOf("=")+1);
			// The question is kept on the activity so that the detail reply can fill in its
			// remaining fields there.
			activity.simpleQuestion = new SimpleQuestion();
			activity.simpleQuestion.setTitle(search.getTitle());
			activity.simpleQuestion.setType(search.getResource_type());
			// The text after '=' must be a plain integer, or parseInt throws
			// NumberFormatException.
			activity.simpleQuestion.setQuestion_id(Integer.parseInt(resource_id));
			FindQuestionThread findQuestionThread = new FindQuestionThread(activity, search.getUrl());
			findQuestionThread.start();
		}
	}

}
