/*
 * Fetches one news item by GET on a background thread and parses it with NewsDetailParser. It then
 * stores the item's text on the SD card under a name taken from the title and tells
 * NewsDetailActivity the outcome. The Message is created in the constructor and sent once, and the
 * context must be a NewsDetailActivity.
 */
package com.valneria.tiantian.net;

import android.content.Context;
import android.os.Message;

import com.valneria.tiantian.activity.NewsDetailActivity;
import com.valneria.tiantian.bean.NewsDetail;
import com.valneria.tiantian.response.NewsDetailParser;
import com.valneria.tiantian.sdcard.SDCard;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class NewsDetailThread extends Thread {
	
	String url;
	
	NewsDetail detail;
	
	int newsId;
	
	Message message ;
	
	Context context;
	
	String title;

	public NewsDetailThread(String url,int newsId,Context context) {
		this.url = url;
		this.newsId = newsId;
		this.context = context;
		this.message = new Message();
	}

	@Override
	public void run() {
		super.run();
		// newsId is appended to the field with no separator, so a base ending in "?id=" with
		// newsId 42 becomes "?id=42". Because the field itself changes, a second run would append
		// the id again.
		url = url+newsId;
		String responseText;
		HttpResponse httpResponse ;
		HttpGet httpGet = new HttpGet(url);
		try {
			httpResponse = new DefaultHttpClient().execute(httpGet);
			if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				// what starts as 111 and is lowered to 102 just below if the body does not parse.
				message.what = 111;
				responseText = EntityUtils.toString(httpResponse.getEntity());
				detail = (NewsDetail) new NewsDetailParser().parseString(responseText);
				if (detail == null) {
					message.what = 102;
					title = "获取数据失败";
				} else {
					title = detail.getNewsTitle();
					// File.getName keeps only the part after the last separator, so a title such
					// as a/b is stored under the name b.
					String fileName = new File(detail.getNewsTitle()).getName();
					SDCard.storeInSD(detail.getNewsText(),fileName);
				}
			}else {
				message.what = 102;
				title = "获取数据失败"+httpResponse.getStatusLine().getStatusCode();
			}
			message. obj = title;
			((NewsDetailActivity)context).handler.sendMessage(message);
		} catch (ClientProtocolException e) {
			// On a network or parse exception nothing is sent to the activity.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
