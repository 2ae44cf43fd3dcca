/*
 * Shows one news article: on each resume it reads login data and text size from the "user"
 * preferences, loads the article body from the SD card keyed by the intent's title, and falls back
 * to a network fetch by resource id when that text is empty. It sets the favorite icon by scanning
 * the stored favorites, and a tap on that icon either opens a login/register dialog or starts a
 * FavoriteTask. loadContent must run before showLoginDialog, because the dialog width uses the
 * display metrics that loadContent fills.
 */
package com.valneria.tiantian.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import com.umeng.analytics.MobclickAgent;
import com.valneria.tiantian.collection.Favorite;
import com.valneria.tiantian.collection.FavoriteTask;
import com.valneria.tiantian.db.CollectionDao;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.net.NewsDetailThread;
import com.valneria.tiantian.sdcard.SDCard;

public class NewsDetailActivity extends ScreenLightActivity implements View.OnClickListener {
	private final String tag = "NewsDetailActivity";
	/**
	 * Content type code sent with every favorite request from this screen.
	 */
	private String type = "2";
	private ImageView back;
	TextView content;
	SharedPreferences preferences;
	int userId;
	String token;
	DisplayMetrics metrics;
	String resourceId;
	Dialog loginDialog;
	WindowManager.LayoutParams dialogParams;

	/**
	 * Created with this activity, so the handler can reach its views.
	 */
	public Handler handler = new NewsDetailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_introduct);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Runs on every onResume, so login state, favorite icon, text size and listeners are all read
	 * again each time the screen comes back.
	 */
	public void loadContent() {
		preferences = getApplicationContext().getSharedPreferences("user", Context.MODE_APPEND);
		userId =  preferences.getInt("user_id", 0);
		token = preferences.getString("user_token", "");
		
		metrics = new DisplayMetrics();
		// Kept for showLoginDialog, which sizes its window from these metrics.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		String title = getIntent().getStringExtra("title");
		resourceId = getIntent().getStringExtra("resource_id");
		content = (TextView) findViewById(R.id.news_content);
		// Flag 1 hides the favorite icon, but it still gets its image and click listener below.
		if (getIntent().getIntExtra("flag", 0) == 1)
			findViewById(R.id.news_collect).setVisibility(View.GONE);
		back = (ImageView) findViewById(R.id.news_back);//返回
		// The title is both the displayed heading and the key for the SD card copy of the body.
		String contentText	= formatContent(SDCard.getFromSD(title));
		((TextView) findViewById(R.id.news_title)).setText(title);	
		// resource_id must be a decimal integer string here, or Integer.parseInt throws. Without
		// one there is nothing to fetch, and the text says so.
		if ("".equals(contentText)) {//sd卡读取新闻失败
			if (resourceId == null)
				content.setText("获取数据失败");
			else
				new NewsDetailThread("http://a.m.news-host.example/jiajiao/newsDetail.jsp?resourceId=", Integer.parseInt(resourceId), this).start();
		}else{
			content.setText(contentText);
		}
		((TextView) findViewById(R.id.news_content)).setTextSize(getTextSize());
		// Without both a user id and a token, the icon shows unfavorite and the favorites table is
		// not read. Without a resource id the article can't be a favorite either.
		if (userId == 0 || token.equals("")) {
			((ImageView) findViewById(R.id.news_collect)).setImageResource(R.drawable.unfavorite);
		}
		else{
			if (resourceId != null && isFavorite(resourceId))
				((ImageView) findViewById(R.id.news_collect)).setImageResource(R.drawable.favorite);
			else
				((ImageView) findViewById(R.id.news_collect)).setImageResource(R.drawable.unfavorite);
		}
		findViewById(R.id.news_collect).setOnClickListener(this);
		
		back.setOnClickListener(new NewsDetailBackListener(this));//返回上一个页面
		
	}
	/**
	 * Reads every stored favorite and compares ids as text, so "7" matches a stored 7 but "007"
	 * does not.
	 */
	public boolean isFavorite(String resourceId) {
		List<Favorite> favoriteList = new CollectionDao(getApplicationContext()).loadAll();
		for (Favorite favorite : favoriteList) {
			if (resourceId.equals(favorite.getResource_id() + "")) {
				return true;
			}
		}
		return false;				
	}
	//获取文字大小
	public float getTextSize() {        
        // Any stored size other than the default "适中" gives the larger size, 25.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("user", Context.MODE_APPEND);
        String sizeValue = preferences.getString("size", "适中");        
        if (sizeValue.equals("适中")) {
        	return 16.0F;
        }
        else
        	return 25.0F;
	 }
	//整理段落换行
	public  String formatContent(String content){
		// Turns literal "/n" into line breaks, then shrinks runs of four and then three breaks to
		// two; "a/n/n/nb" becomes "a\n\n\nb" and then "a\n\nb".
		return content.replace("/n", "\n").replace("\n\n\n\n", "\n\n").replace("\n\n\n", "\n\n").replace("\n\n", "\n\n");
	}
	//显示 未登录对话框
	public void showLoginDialog() {
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.login_register_cancel, null);
		layout.findViewById(R.id.tlogin).setOnClickListener(new NewsDetailLoginListener(this));
		layout.findViewById(R.id.tregister).setOnClickListener(new NewsDetailRegistListener(this));
		layout.findViewById(R.id.tcancel).setOnClickListener(new NewsDetailDismissListener(this));
		// A new dialog is built on each call and the field holds the latest one, for the dismiss
		// and cancel listeners that get this activity.
		loginDialog = new Dialog(this);
		loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loginDialog.setContentView(layout);
		loginDialog.setCancelable(true);
		loginDialog.show();
		loginDialog.setOnCancelListener(new NewsDetailCancelListener(this));
		dialogParams = loginDialog.getWindow().getAttributes();
		// The dialog takes five sixths of the screen width, for example 900 pixels on a 1080-pixel
		// display.
		dialogParams.width = (int) (metrics.widthPixels / 1.2);
		loginDialog.getWindow().setAttributes(dialogParams);
	}
	//点击收藏事件
	@Override
	public void onClick(View v) {
		// The user id is read again here, so a login made after loadContent counts without a
		// reload.
		preferences = getApplicationContext().getSharedPreferences("user", Context.MODE_APPEND);
		userId =  preferences.getInt("user_id", 0);
		if (userId == 0) { // user not login yet, pop up a dialog for login/register/cancel notice
			showLoginDialog();
			return;
		}
		//如果已经登陆，提交收藏任务
		switch(v.getId()) {
		case R.id.news_collect:
			// The icon stays clickable even without a resource id, so the request is refused here.
			if (resourceId == null) {
				Toast.makeText(getApplicationContext(), "收藏失败！", Toast.LENGTH_SHORT).show();
				return;
			}
			new FavoriteTask(userId + "", token, resourceId, type, this).start();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
	    super.onResume();		
		MobclickAgent.onPageStart("NewsDetailActivity");
	    MobclickAgent.onResume(this);
	    // Called after the analytics calls, so each return to this screen reloads the whole page.
	    loadContent();
	   }
	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("NewsDetailActivity");
	    MobclickAgent.onPause(this);
	}
	
	
}
