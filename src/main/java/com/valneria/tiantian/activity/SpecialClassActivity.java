/*
 * Shows a course's details above a paged XListView of videos. onCreate binds the views, reads
 * courseName and course_ID from the intent, and calls checkConnection, which starts the first
 * ListRequestTask through loadPage. Pull-to-refresh resets currentPage to 0, and load-more
 * increments it. loadPage always derives the requested page from currentPage, so currentPage is
 * the shared state that all paging depends on. onDestroy recycles the video bitmaps and the shared
 * BitmapLoadTask.lastBitmap.
 */
package com.valneria.tiantian.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valneria.tiantian.adapter2.BitmapLoadTask;
import com.valneria.tiantian.adapter2.VideoAdapter;
import com.valneria.tiantian.bean.Video;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.net.ListRequestTask;
import com.valneria.tiantian.search.Constants;
import com.valneria.tiantian.xlistview.XListView;
import com.valneria.tiantian.xlistview.XListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("ValidFragment")
public class SpecialClassActivity extends ScreenLightActivity implements XListViewListener {
	/**
	 * Page name reported to MobclickAgent in onResume and onPause.
	 */
	private final String TAG = "StartActivity";
	ArrayList<Video> pageVideos;
	TextView classView;
	ImageView picView;
	TextView contentView, contentFullView, teacherView;
	ScrollView scrollView;
	ImageView openPicView;
	TextView openButton;
	private ImageView backView;
	String isExpanded;
	String pendingText;//课程简介原文
	private LinearLayout openLayout;
	XListView listView;
	/**
	 * Zero-based page counter; loadPage sends currentPage + 1, so page 0 requests requestPage=1.
	 */
	public int currentPage = 0;
	ArrayList<Video> videoList;
	private TextView nameView;
	/**
	 * Result of the last checkConnection; onLoadMore relies on it without checking the network
	 * again.
	 */
	private Boolean isConnected = false;
	String baseUrl = Constants.baseUrl;
	String path = Constants.specialDetailPath;
	String courseId = null;

	VideoAdapter adapter = null;

	int toggleCount = 0;

	/**
	 * Rewrites chars one by one. 12288 becomes a plain space, and any char in 65281..65374 is
	 * shifted down by 65248; for example, 65281 becomes 33. All other chars are kept.
	 */
	public static String toHalfWidth(String value) {

		if (value != null) {
			char[] c = value.toCharArray();
			for (int i = 0; i < c.length; i++) {
				if (c[i] == 12288) {// 中文空格
					c[i] = (char) 32;
					continue;
				}
				if (c[i] > 65280 && c[i] < 65375) {
					c[i] = (char) (c[i] - 65248);
				}
			}
			return new String(c);
		} else {
			// A null input gives an empty string instead of null.
			return "";
		}
	}

	public String getCurrentDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * The page argument is not used: the URL always comes from currentPage. For example,
	 * currentPage 2 sends requestPage=3. A null courseId is appended as the text null.
	 */
	public void loadPage(int page) {
		String urlStr = baseUrl + path + ".jsp?requestTime="
				+ getCurrentDate() + "&videoRequestType=" + courseId
				+ "&requestPage=" + (currentPage + 1);
		ListRequestTask task = new ListRequestTask(this, urlStr);
		task.start();
	}

	public void addVideos(List<Video> videos) {
		for (Video video : videos) {
			videoList.add(video);
		}
	}

	public String getCurrentDateTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Created while the activity is constructed, so it is bound to the main thread's Looper.
	 */
	public Handler handler = new SpecialClassHandler(this);

	@Override
	public void onLoadMore(int page) {
		if (!isConnected) {
			Toast.makeText(getApplicationContext(), "刷新失败",
					Toast.LENGTH_SHORT).show();
		} else {
			currentPage++;
			loadPage(page);
		}
	}

	// 网络更新和检验的主要流程
	public void checkConnection() {
		// The result is cached in isConnected for later onLoadMore calls.
		isConnected = isConnecting();
		if (!isConnected) {
			Toast.makeText(getApplicationContext(), "刷新失败",
					Toast.LENGTH_SHORT).show();
		} else {
			loadPage(currentPage);
		}
	}

	@Override
	public void onRefresh() {
		// Reset before loadPage so the refresh fetches the first page again.
		currentPage = 0;
		loadPage(0);
		SharedPreferences preferences = getApplicationContext()
				.getSharedPreferences("time", Context.MODE_APPEND);
		// The previous time is read before it is overwritten, so the list shows when the last
		// refresh happened. The default is "0" on the first refresh.
		String preTime = preferences.getString("special_class_refresh_time",
				"0");
		String currentTime = getCurrentDateTime();
		Editor editor = preferences.edit();
		editor.putString("special_class_refresh_time", currentTime);
		editor.commit();

		// The refresh and load-more indicators stop right away, without waiting for the request
		// started above.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(preTime);
	}

	/**
	 * When the full text wraps to more than three lines, the short view and the expand control are
	 * shown; otherwise only the full view is shown. getLineCount reports 0 before contentFullView
	 * is laid out, so this must run after layout.
	 */
	public void updateContentLayout() {

		if (contentFullView.getLineCount() > 3) {
			openLayout.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.VISIBLE);
			contentFullView.setVisibility(View.GONE);
		} else {
			openLayout.setVisibility(View.GONE);
			contentFullView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
		}

		// A new ExpandToggleListener is attached on every call, replacing the previous one.
		openButton.setOnClickListener(new ExpandToggleListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailclass_center_list);

		picView = (ImageView) findViewById(R.id.detailclass_pic);
		classView = (TextView) findViewById(R.id.detailclass_class);
		contentView = (TextView) findViewById(R.id.detailclass_content);
		contentFullView = (TextView) findViewById(R.id.detailclass_content1);
		teacherView = (TextView) findViewById(R.id.detailclass_teacher);
		openPicView = (ImageView) findViewById(R.id.detailclass_open_pic);
		// The expand icon and the 展开 label set the initial collapsed state.
		openPicView.setBackgroundResource(R.drawable.open);
		openButton = (TextView) findViewById(R.id.detailclass_open);
		openButton.setText("展开");
		nameView = (TextView) findViewById(R.id.detailclass_name);

		Intent intent = this.getIntent();
		String courseName = intent.getStringExtra("courseName");
		nameView.setText(courseName);
		scrollView = (ScrollView) findViewById(R.id.detailclass_sc);
		backView = (ImageView) findViewById(R.id.detailclass_back);
		openLayout = (LinearLayout) findViewById(R.id.isOpen);
		listView = (XListView) findViewById(R.id.special_class_list);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setCacheColorHint(Color.TRANSPARENT);
		intent = this.getIntent();
		// courseId must be set before checkConnection, because loadPage puts it into the request
		// URL.
		courseId = intent.getStringExtra("course_ID");
		checkConnection();
		backView.setOnClickListener(new SpecialClassBackListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each bitmap is recycled only if it is not already recycled, and pageVideos is cleared
		// afterwards so the bitmaps are not reused.
		if (pageVideos != null) {
			for (int i = 0; i < pageVideos.size(); i++) {
				if (pageVideos.get(i).getBitmap() != null
						&& !pageVideos.get(i).getBitmap().isRecycled()) {
					pageVideos.get(i).getBitmap().recycle();
				}
			}
		}

		// lastBitmap is a static field shared through BitmapLoadTask; nulling it after recycling
		// keeps other users from drawing a recycled bitmap.
		if (BitmapLoadTask.lastBitmap != null
				&& !BitmapLoadTask.lastBitmap.isRecycled()) {
			BitmapLoadTask.lastBitmap.recycle();
		}
		System.gc();

		pageVideos = null;
		BitmapLoadTask.lastBitmap = null;

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// adapter stays null unless it is set elsewhere; when it is set, the list is redrawn on
		// return to the screen.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

}
