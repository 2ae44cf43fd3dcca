/*
 * Left slide-out menu that lists one row per ConfigItem of the current range plus a fixed closing
 * row, and swaps the center content when a row is tapped. The ConfigItem list lives in a static
 * field. The constructor or loadFacades fills it; loadFacades asks MenuParser for the range stored
 * in the "type" preferences and parses a bundled XML asset when that lookup returns null.
 * buildItems turns the list into rows and setupAdapter binds them. onResume repeats both, and puts
 * a new SampleListFragment into center_frame, whenever the stored user id or range has changed.
 * Row taps notify SlidingActivity, close the menu and show the chosen section.
 */
package com.valneria.tiantian.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.valneria.tiantian.adapter.LeftMenuAdapter;
import com.valneria.tiantian.bean.LeftBean;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.menu.bean.ConfigItem;
import com.valneria.tiantian.menuparse.MenuParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lint is silenced because the class also has a constructor with arguments; the public no-arg one
 * stays for the framework to recreate the fragment.
 */
@SuppressLint("ValidFragment")
public class LeftFragment extends Fragment implements AdapterView.OnItemClickListener {

	private String userId;
	private String currentRange;
	private ListView listView = null;
	private List<LeftBean> leftItems = null;
	/**
	 * Name of the last chosen row, kept across resumes so a rebuild reopens the same section.
	 */
	private String selectedName;
	/**
	 * With lastRange, holds the values seen at the end of the previous onResume, which that method
	 * compares against.
	 */
	private String lastUserId;
	private String lastRange;
	SampleListFragment contentFragment;
	private final String tag = "LeftFragment";

	/**
	 * Static, so every instance, including ones made with the no-arg constructor, reads the same
	 * list.
	 */
	private static List<ConfigItem> facadeList;
	
	public LeftFragment() {

	}

	public LeftFragment(List<ConfigItem> items) {
		// Replaces the shared static list for all instances, not only this one.
		this.facadeList = items;
	}

	/**
	 * 创建每栏数据项 Methods
	 * 
	 * @return LeftBean
	 */
	private LeftBean createLeftBean(String name) {
		LeftBean left = new LeftBean();
		left.setLeft_name(name);
		
		return left;
	}

	/**
	 * 设置适配器 Methods
	 */
	private void setupAdapter() {
		// A fresh adapter is made on each call over the current leftItems, so this must follow
		// buildItems; this fragment also becomes the row click handler.
		LeftMenuAdapter adapter = new LeftMenuAdapter(getActivity()
				.getApplicationContext());
		adapter.setData(leftItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 一次性建立所有项 Methods
	 */
	private void buildItems() {
		leftItems = new ArrayList<LeftBean>();

		// One row per ConfigItem in list order, then the fixed row from createTianTianItem last;
		// for example, three items give four rows.
		for (ConfigItem configItem : facadeList) {
			leftItems.add(createLeftBean(configItem.getName()));
		}

		LeftBean tianTian = createTianTianItem();
		leftItems.add(tianTian);
	}

	private LeftBean createTianTianItem() {
		LeftBean tianTian = new LeftBean();
		tianTian.setLeft_name("天天互动");
		return tianTian;
	}

	public String getRangeSetting() {
		SharedPreferences sp = getActivity().getApplicationContext()
				.getSharedPreferences("type", Context.MODE_APPEND);
		return sp.getString("range", "初中");
	}

	public String getUserId() {
		SharedPreferences sp = getActivity().getApplicationContext()
				.getSharedPreferences("user", Context.MODE_APPEND);
		// A missing id reads as 0, giving the string "0".
		int id = sp.getInt("user_id", 0);
		return id + "";
	}

	public String getRangeOrDefault() {
		SharedPreferences sp = getActivity().getApplicationContext()
				.getSharedPreferences("type", Context.MODE_APPEND);
		String range = sp.getString("range", "初中");
		return range + "";
	}

	public List<ConfigItem> loadFacades() {
		// A null result means nothing is known yet for this range, which triggers parsing the XML
		// asset below.
		facadeList = MenuParser.findMenusByGrade(getRangeOrDefault());

		if (facadeList == null) {

			try {

				MenuParser parser = new MenuParser(getResources().getAssets()
						.open("jiajiao_facade_config.xml"),
						getActivity().getApplicationContext());

				parser.start();

				// The parser runs on its own thread; this loop blocks the caller until that thread
				// ends, so the second lookup can see what it produced.
				while (parser.isAlive()) {
					// 等待数据加载完成
				}

			} catch (IOException e) {
				// If the asset cannot be opened, the trace is printed and the second lookup still
				// runs.
				e.printStackTrace();
			}

			facadeList = MenuParser.findMenusByGrade(getRangeSetting());
		}
		return facadeList;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.left, null);
		listView = (ListView) view.findViewById(R.id.left_list);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDivider(null);
		getRangeSetting();
		// Precondition: facadeList is already set by the constructor or an earlier loadFacades,
		// since buildItems iterates it.
		buildItems();
		setupAdapter();
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The row's name is sent with code 100 to SlidingActivity's handler.
		LeftBean info = (LeftBean) listView.getItemAtPosition(position);

		((SlidingActivity) getActivity()).messageHandler.obtainMessage(100,
				info.getLeft_name()).sendToTarget();

		selectedName = leftItems.get(position).getLeft_name();

		((SlidingActivity) getActivity()).closeLeftMenu();

		// Each tap builds a new SampleListFragment for the chosen name over the shared list and
		// replaces whatever fills center_frame.
		contentFragment = new SampleListFragment(selectedName, facadeList);

		getFragmentManager().beginTransaction()
				.replace(R.id.center_frame, contentFragment).commit();

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		userId = getUserId();
		currentRange = getRangeOrDefault();
		// Content and rows are rebuilt only when the user or range changed since the last resume. On
		// the first resume both last values are null, so it always runs.
		if (!userId.equals(lastUserId) || !currentRange.equals(lastRange)) {
			if (selectedName == null) {
				// With nothing chosen yet, the rebuild opens the "视频教室" section.
				selectedName = "视频教室";
			}
			((SlidingActivity) getActivity()).toggleMenu();
			// loadFacades runs before buildItems so the rows are rebuilt from the list for the new
			// range.
			contentFragment = new SampleListFragment(selectedName,
					loadFacades());
			buildItems();
			setupAdapter();
			getFragmentManager().beginTransaction()
					.replace(R.id.center_frame, contentFragment).commit();
		}
		// Recorded after the check so the next resume compares against this state; getRangeSetting
		// reads the same preference key as getRangeOrDefault.
		lastUserId = getUserId();
		lastRange = getRangeSetting();
	}

	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
		// The list takes a third of the screen width; for example, 1080 pixels give 360.
		layoutParams.width = width / 3;
		listView.setLayoutParams(layoutParams);
	}
}
