/*
 * Shows the user's saved favorites from CollectionDao in a list. onCreate reads user_id and
 * user_token from the "user" preferences, sets the title, and attaches back, item-click and
 * long-click listeners that each receive this activity. The list is filled only when both values
 * are present. Otherwise a login toast appears and the list gets no adapter.
 */
package com.valneria.tiantian.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valneria.tiantian.adapter.CollectionAdapter;
import com.valneria.tiantian.collection.Favorite;
import com.valneria.tiantian.db.CollectionDao;
import com.valneria.tiantian.edu.R;

import java.util.List;

public class CollectionActivity extends ScreenLightActivity {

	
	SharedPreferences shared;

	private ImageView back;

	private TextView collect_title;

	private List<Favorite> list;

	private CollectionAdapter collectAdapter;

	ListView listView;

	int user_id;

	String user_token;

	private final String mPageName = "CollectionActivity";

	/**
	 * Built with this activity during field initialisation, before onCreate runs.
	 */
	public Handler handler = new CollectionMessageHandler(this);

	// 获取收藏列表

	public void getData() {

		// Reads the favorites through loadAll on the calling thread. A new adapter replaces any
		// earlier one, so calling getData again rebuilds the list.
		CollectionDao dao = new CollectionDao(getApplicationContext());

		List<Favorite> list = dao.loadAll();

		collectAdapter = new CollectionAdapter(list, getApplication());

		listView.setAdapter(collectAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection);

		shared = getApplicationContext().getSharedPreferences("user",
				Context.MODE_APPEND);

		user_id = shared.getInt("user_id", 0);

		user_token = shared.getString("user_token", "");

		back = (ImageView) findViewById(R.id.right_title_back);

		collect_title = (TextView) findViewById(R.id.right_title_name);

		collect_title.setText("我的收藏");

		listView = (ListView) findViewById(R.id.collect_list);

		back.setOnClickListener(new CollectionFinishListener(this));


		listView.setOnItemClickListener(new CollectionItemClickListener(this));

		listView.setOnItemLongClickListener(new CollectionItemLongClickListener(
				this));

		// The stored id must be non-zero and the token non-empty. For example, an id of 5 with no
		// token still leads to the toast.
		if (!(user_id == 0) && !user_token.equals("")) {

			getData();

		} else {

			Toast.makeText(getApplicationContext(), "请先登录！",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
