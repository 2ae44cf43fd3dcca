/*
 * Opens the favorite at a tapped row according to its resource type. Type 1 goes to the video
 * player with a one-resource course built from the favorite's id, url and title. Type 2 goes to
 * the news detail screen with the favorite's title and id. Any other type does nothing.
 */
package com.valneria.tiantian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valneria.tiantian.collection.Favorite;
import com.valneria.tiantian.player.CoursesFormat;
import com.valneria.tiantian.player.Pts;
import com.valneria.tiantian.player.PublicResources;
import com.valneria.tiantian.player.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

class CollectionItemClickListener implements AdapterView.OnItemClickListener{
    final CollectionActivity activity;

    CollectionItemClickListener(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
            Favorite favorite = (Favorite) activity.listView.getItemAtPosition(position);
            if (favorite.getResource_type() == 1) {//视频
            	System.out.println(favorite.getResource_url());
            	Intent intent =new Intent(activity.getApplicationContext(), VideoPlayer.class);
            	// The player is handed a course under the "video" key, so one is built here
            	// holding a single resource with one fixed marker at 12.5.
            	CoursesFormat courseFormat = new CoursesFormat();
            	List<PublicResources> rs = new ArrayList<PublicResources>();
            	PublicResources publicResources;
            	List<Pts> pts = new ArrayList<Pts>();
            	Pts pt = new Pts("第一个节点", 12.5f);
				pts.add(pt);
				publicResources = new PublicResources(favorite.getResource_id(), favorite.getResource_url(), favorite.getResource_title(), "", pts);
            	rs.add(publicResources);
            	courseFormat.setResources(rs);
            	
            	Bundle bundle = new Bundle();
            	bundle.putSerializable("video", courseFormat);
            	intent.putExtras(bundle);
            	intent.putExtra("type", 1);
            	intent.putExtra("flag1", 1);
            	
            	activity.startActivity(intent);
            	
			}else if (favorite.getResource_type() == 2) {//资讯
				Intent intent = new Intent(activity, NewsDetailActivity.class);
				intent.putExtra("title", favorite.getResource_title());
				// resource_id is sent as a string, the same form the search results use when they
				// open this screen.
				intent.putExtra("resource_id", favorite.getResource_id()+"");
				intent.putExtra("flag", 1);
				activity.startActivity(intent);
			}
    }
}
