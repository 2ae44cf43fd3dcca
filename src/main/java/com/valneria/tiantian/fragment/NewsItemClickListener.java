/*
 * Opens NewsDetailActivity for the tapped item, passing its title and its resource id as a string.
 */
package com.valneria.tiantian.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.valneria.tiantian.activity.NewsDetailActivity;
import com.valneria.tiantian.bean.News;
import com.valneria.tiantian.sdcard.SDCard;

class NewsItemClickListener implements AdapterView.OnItemClickListener{
	final NewsFragment fragment;
	
	NewsItemClickListener(NewsFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,View view,int position,long id){
		News news = (News) fragment.listView.getItemAtPosition(position);
		// Reads the content stored on the SD card under the item's title; when that is empty and
		// there is no network, a toast is shown and the detail page is not opened.
		String content = fragment.formatContent(SDCard.getFromSD(news.getTitle()));
		if ("".equals(content) && !fragment.isNetworkAvailable()){
			Toast.makeText(fragment.getActivity(), "网络无法连接，请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent=new Intent( fragment.getActivity().getApplicationContext(),NewsDetailActivity.class);
			intent.putExtra("title",news.getTitle());
			intent.putExtra("resource_id",news.getResourceId()+"");
			fragment.startActivity(intent);
		}
	}
}
