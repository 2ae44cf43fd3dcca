/*
 * Applies a fetched page to the fragment's newsList on the handler's thread, with msg.what as the
 * page index, and then redraws through refreshList.
 */
package com.valneria.tiantian.fragment;

import android.os.Handler;
import android.os.Message;

import com.valneria.tiantian.bean.News;

import java.util.ArrayList;

class NewsHandlerCallback implements Handler.Callback{
	final NewsFragment fragment;
	
	NewsHandlerCallback(NewsFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public boolean handleMessage(Message msg){
		ArrayList<News> newNews=(ArrayList<News>)msg.obj;
		// Page 0 replaces the whole list: with the fresh items when they differ from cachedNews,
		// else with cachedNews, which holds the same ids in the same order.
		if(msg.what==0){
			if( NewsFragment.isNewsChanged(fragment.cachedNews, newNews) ){
				fragment.newsList.clear();
				for(News news:newNews){
				fragment.newsList.add(news);
				}
			}else{
				fragment.newsList.clear();
				for(News news:fragment.cachedNews){
				fragment.newsList.add(news);
				}
			}
		}else{
			// Any later page is appended to the end.
			for(News news:newNews){
			fragment.newsList.add(news);
			}
		}
		fragment.refreshList();
		// Returning false lets the Handler also run its own handleMessage, which does nothing for
		// a plain Handler.
		return false;
	}
}
