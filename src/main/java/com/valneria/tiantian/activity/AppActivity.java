/*
 * Shows a list of apps fetched over the network, with a fixed title and a back button. onCreate
 * builds the views, a Volley request queue, a bitmap LruCache sized from the device memory class
 * and an image cache. When isConnecting() returns true it starts AppListLoadTask with appListUrl;
 * otherwise it shows a short toast. onDestroy walks apps and recycles each non-null bitmap, so
 * bitmaps held by App objects are released when the screen closes.
 */
package com.valneria.tiantian.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.android.volley.toolbox.Volley;
import com.valneria.tiantian.bean.App;
import com.valneria.tiantian.edu.R;

import java.util.ArrayList;
import java.util.List;

public class AppActivity extends ScreenLightActivity {
	ListView listView;
	List<App> apps;
	/**
	 * The request URL has type=2 joined onto it by string concatenation.
	 */
	String appListUrl = "http://a.m.example/jiajiao/app/appList.jsp?type="
			+ 2;
	AppListAdapter appAdapter;
	private RequestQueue requestQueue;
	LruCache<String, Bitmap> bitmapCache;

	private ImageCache imageCache;

	private ImageView backButton;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.right_item_top_ten);
		listView = (ListView) this.findViewById(R.id.top_ten_list);
		apps = new ArrayList<App>();
		requestQueue = Volley.newRequestQueue(this);
		backButton = (ImageView) this.findViewById(R.id.right_title_back);
		titleView = (TextView) this.findViewById(R.id.right_title_name);
		titleView.setText("应用推荐");

		ActivityManager am = (ActivityManager) getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);

		// One eighth of the per-app heap limit in bytes: a memory class of 64 gives 1024*1024*64/8
		// = 8,388,608.
		int maxMemory = 1024 * 1024 * am.getMemoryClass() / 8;

		bitmapCache = new LruCache<String, Bitmap>(maxMemory);
		imageCache = new AppImageCache(this);
		if (isConnecting()) {
			new AppListLoadTask(this).execute(appListUrl);
		} else {
			Toast.makeText(getApplicationContext(), "当前网络未连接", Toast.LENGTH_SHORT)
					.show();
		}
		backButton.setOnClickListener(new AppBackListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (apps != null) {
			for (int i = 0; i < apps.size(); i++) {
				if (apps.get(i).getBitmap() != null) {
					apps.get(i).getBitmap().recycle();
					// The App no longer points to a bitmap that has been recycled.
					apps.get(i).setBitmap(null);
				}
			}
		}
		System.gc();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
