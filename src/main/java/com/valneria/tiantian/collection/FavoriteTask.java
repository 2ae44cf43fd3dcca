/*
 * Runs one favourites request against the server on its own thread and reports the outcome to the
 * screen that started it. The constructor chosen fixes the operation: user and token alone list
 * favourites, adding an id deletes one, and adding a resource id and type adds one. run posts the
 * form fields, parses the JSON reply, and on code 1 either saves the parsed list through
 * CollectionDao, deletes the local row, or signals the caller. The context must be the matching
 * activity, CollectionActivity for delete and VideoPlayer or NewsDetailActivity for add, because
 * it is cast to reach that class's handler.
 */
package com.valneria.tiantian.collection;

import android.content.Context;
import android.os.Message;

import com.valneria.tiantian.activity.CollectionActivity;
import com.valneria.tiantian.activity.NewsDetailActivity;
import com.valneria.tiantian.db.CollectionDao;
import com.valneria.tiantian.player.VideoPlayer;
import com.valneria.tiantian.response.FavoriteParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteTask extends Thread{
	int type;    //查询1 ， 删除2 ，添加3
	String user_id;
	String user_token;
	String resource_id;
	String resource_type;
	String id;  //删除ID
	String url;
	/**
	 * Raw response body, kept after a 200 reply.
	 */
	String result;
	List<NameValuePair> values;
	
	Message msg;
	Context context;
	
	public FavoriteTask(String user_id,String user_token,Context context){
		this.user_id=user_id;
		this.user_token=user_token;
		this.context=context;
		this.type=1;
	}
	
	public FavoriteTask(String user_id,String user_token,String id,Context context){
		this.user_id=user_id;
		this.user_token=user_token;
		this.id=id;
		this.context=context;
		this.type=2;
	}
	
	public FavoriteTask(String user_id,String user_token,String resource_id,String resource_type,Context context){
		this.user_id=user_id;
		this.user_token=user_token;
		this.resource_id=resource_id;
		this.resource_type=resource_type;
		this.context=context;
		this.type=3;
	}

	@Override
	public void run() {
		super.run();
		
		// Rebuilt on every run, always starting with user_id and user_token.
		values=new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("user_id", user_id));
		values.add(new BasicNameValuePair("user_token", user_token));
		
		// type is fixed by the constructor and is always 1, 2 or 3, so one case always sets url.
		switch(type){
		case 1:
			url= "https://api.school.example/jiajiao/favorites/listUserFavorites.jsp";
			break;
		case 2:
			url= "https://api.school.example/jiajiao/favorites/deleteUserFavorites.jsp";
			values.add(new BasicNameValuePair("id", id));
			break;
		case 3:
			url= "https://api.school.example/jiajiao/favorites/addUserFavorites.jsp";
			values.add(new BasicNameValuePair("resource_id", resource_id));
			values.add(new BasicNameValuePair("resource_type", resource_type));
			break;
		}
		HttpPost post=new HttpPost(url);
		try {
			post.setEntity(new UrlEncodedFormEntity(values));
			HttpClient client=new DefaultHttpClient();
			HttpResponse response = client.execute(post);
			int statusCode=response.getStatusLine().getStatusCode();  
	        // Any status other than 200 is only printed, so no handler gets a message.
	        if (statusCode==HttpStatus.SC_OK){  
	        	result=EntityUtils.toString(response.getEntity());
	        	JSONObject json=new JSONObject(result);
	        	msg=new Message();
	        	
	        	// getInt throws JSONException when "code" is missing; that is caught below and no
	        	// message is sent.
	        	if(json.getInt("code")==1){
	        		//抽取方法请求数据成功
	        		msg.what=100;
	        		switch(type){
	        		case 1:
	        			msg.obj=result;
	        			CollectionDao dao=new CollectionDao(context);
	        			// The list result is only saved locally; msg gets the raw JSON but is not
	        			// sent anywhere.
	        			dao.saveAll(FavoriteParser.parseFavorites(result));
	        			break;
	        		case 2://在管理收藏界面处理
	        			msg.what=111;
	        			msg.obj=json.getString("msg");
	        			CollectionDao daoAfterDelete=new CollectionDao(context);
	        			// The local row is removed only after the server confirms the delete.
	        			daoAfterDelete.deleteById(id);
	        			((CollectionActivity)context).handler.sendMessage(msg);
	        			break;
	        		case 3:
	        			msg.what=100;
	        			// resource_type "1" goes to VideoPlayer's handler and any other value to
	        			// NewsDetailActivity's; the context must be that class or the cast throws
	        			// ClassCastException.
	        			if(resource_type.equals("1")){
	        				((VideoPlayer)context).handler.sendMessage(msg);
	        			}
	        			else{
	        				((NewsDetailActivity)context).handler.sendMessage(msg);
	        			}
	        			break;
	        		}
	        	}
	        	else{
	        		// 101 marks failure; the server's "msg" text is attached for list and delete
	        		// only.
	        		msg.what=101;
	        		switch(type){
	        		case 1:
	        			//抽取方法请求数据失败
	        			msg.obj=json.getString("msg");
	        			break;
	        		case 2:
	        			msg.obj=json.getString("msg");
	        			//抽取方法请求数据失败
	        			((CollectionActivity)context).handler.sendMessage(msg);
	        			break;
	        		case 3:
	        			// An add failure sends only what set to 101, with no obj.
	        			if(resource_type.equals("1")){
	        				((VideoPlayer)context).handler.sendMessage(msg);
	        			}
	        			else{
	        				((NewsDetailActivity)context).handler.sendMessage(msg);
	        			}
	        			break;
	        		}	        		
	        	}
	        }
	        else{
	        	System.out.println("连接服务器失败");
	        }
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}

}
