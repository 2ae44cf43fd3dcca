/*
 * Fragment that shows one section of the main screen as a strip of radio-button tabs above a view
 * pager. The constructor fills the static navLabels and navValues arrays from the section config.
 * onCreateView reads the stored user and inflates a layout. setupPager then builds the pages in
 * buildFragments and one button per label in buildNavButtons, and bindListeners attaches the
 * touch, page and check listeners. Those listeners read the package-private fields directly. Tab
 * state and sectionType are static, so constructing a new instance changes what any existing
 * instance and its listeners read.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.valneria.tiantian.adapter.FragmentsAdapter;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.fragment.AskQuestionFragment;
import com.valneria.tiantian.fragment.CenterFragment;
import com.valneria.tiantian.fragment.ClassListFragment;
import com.valneria.tiantian.fragment.ExpertListFragment;
import com.valneria.tiantian.fragment.NewsFragment;
import com.valneria.tiantian.fragment.QuestionListFragment;
import com.valneria.tiantian.fragment.VideoListFragment;
import com.valneria.tiantian.menu.bean.ConfigItem;
import com.valneria.tiantian.menu.bean.SectionItem;
import com.valneria.tiantian.menuparse.MenuParser;
import com.valneria.tiantian.playtabtest.view.SyncHorizontalScrollView;
import com.valneria.tiantian.viewpager.MViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SampleListFragment extends Fragment {

	public static String[] navLabels = new String[20];// 导航按钮文字
	public static String[] navValues = new String[20];// 各导航页对应的取值
	public static String currentTitle;// 当前打开页
	/**
	 * Null counts as the default section (教育看点) in buildFragments and the page listener.
	 */
	static String sectionType = null;
	/**
	 * Set to page 0 by setupPager and later to each settle target by the page listener.
	 */
	Fragment currentFragment;
	/**
	 * One fragment per pager position; a page's index matches the id of its nav button.
	 */
	ArrayList<Fragment> pages;
	SyncHorizontalScrollView navScroll;
	RadioGroup navGroup;
	MViewPager viewPager;
	private int tabWidth;
	int slideOffset = 0;
	String selectedKey = null;
	int selectedIndex = 0;
	/**
	 * userId, userType and userToken come from the "user" preferences in onCreateView, defaulting
	 * to 0, 0 and the empty string.
	 */
	int userId;
	int userType;
	String userToken;
	InputMethodManager inputManager;
	private LayoutInflater inflater;
	private final String logTag = "SampleListFragment";
	private LinearLayout menuLayout;
	private RelativeLayout navLayout;
	private View rootView;
	/**
	 * Static, so the latest constructor call's menu list replaces any earlier one.
	 */
	private static List<ConfigItem> facadeList;
	private List<SectionItem> sectionItems;

	/**
	 * Written by NavTouchListener to tell a tap from a move.
	 */
	float downX = 0;
	float downY = 0;
	float upX = 0;
	float upY = 0;

	public SampleListFragment() {
	}

	/**
	 * sectionName names the section. A null menuList falls back to the bundled
	 * jiajiao_facade_config.xml, filtered by the stored grade range.
	 */
	@SuppressLint("ValidFragment")
	public SampleListFragment(String sectionName, List<ConfigItem> menuList) {
		// Assigns shared static state before anything is built.
		sectionType = sectionName;
		facadeList = menuList;
		List<ConfigItem> list = null;
		if (facadeList == null) {
			// 获取配置文件中的默认内容
			try {
				// The empty loop below spins on the calling thread until isAlive turns false, so
				// findMenusByGrade runs only after parsing. After an IOException the trace is
				// printed and findMenusByGrade is still called.
				MenuParser parser = new MenuParser(SlidingActivity.appContext.getAssets()
						.open("jiajiao_facade_config.xml"), SlidingActivity.appContext);
				parser.start();
				while (parser.isAlive()) {
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			list = MenuParser.findMenusByGrade(getRange());
		}else{
			list = facadeList;
		}
		int i = 0;
		// Every config item is visited; i counts items, so only the first one seeds navValues[0]
		// and currentTitle.
		for (ConfigItem configItem : list) {
			if (i == 0) {
				navValues[i] = configItem.getValue();
				currentTitle = navValues[i];
			}
			// sectionType must not be null here once the list has items, because equals is called
			// on it.
			if (sectionType.equals(configItem.getName())) {
				sectionItems = configItem.getSections();
				
				if (sectionItems != null) {
					// The arrays are replaced with one slot per section, dropping the default size
					// of 20.
					navLabels = new String[sectionItems.size()];
					navValues = new String[sectionItems.size()];
					int j = 0;
					for (SectionItem sectionItem : sectionItems) {
						navLabels[j] = sectionItem.getLabel();
						if(sectionItem.getValues() != null ){
							List<String> courseIds =sectionItem.getValues();
							// Joins the values with commas and strips the trailing comma: ["12",
							// "15"] becomes "12,15,", then "12,15".
							String joined = "";
							for(String courseId: courseIds){
								joined =joined + courseId + ",";
							}
							// This compares references. joined is still the same empty literal
							// only when the list was empty, which stores null.
							if(joined != ""){
								navValues[j] = joined.substring(0, joined.length() -1);
							}else{
								navValues[j] = null;
							}
						}else{
							navValues[j] = sectionItem.getValue();
						}
						j++;
					}
					currentTitle = navValues[0];
				} else {
					// A section with no items gets one-slot arrays with null entries, which yields
					// a single page built from null.
					navLabels = new String[1];
					navValues = new String[1];
				}

			}else if (sectionType.equals("天天互动")) {
				navLabels = new String[5];
				navValues = new String[5];
				navValues[0] = "我想回答";
				navValues[1] = "我要提问";
				navValues[2] = "我的问题";
				navValues[3] = "互动精华";
				navValues[4] = "专家介绍";

				navLabels[0] = "我想回答";
				navLabels[1] = "我要提问";
				navLabels[2] = "我的问题";
				navLabels[3] = "互动精华";
				navLabels[4] = "专家介绍";
				currentTitle = navValues[0];
				
			}
			i++;
		}

	}

	// Interface listeners
	private void bindListeners() {
		// Must run after findViews and setupPager, since it uses viewPager and navGroup.
		viewPager.setOnTouchListener(new NavTouchListener(this));
		viewPager.setOnPageChangeListener(new NavPageChangeListener(this));
		navGroup.setOnCheckedChangeListener(new NavCheckedListener(this));
	}

	// Interface elements
	private void findViews() {
		// rootView must already be inflated by onCreateView.
		navLayout = (RelativeLayout) rootView.findViewById(R.id.rl_nav);
		navScroll = (SyncHorizontalScrollView) rootView
				.findViewById(R.id.mHsv);
		navGroup = (RadioGroup) rootView.findViewById(R.id.rg_nav_content);
		viewPager = (MViewPager) rootView.findViewById(R.id.mViewPager);
		menuLayout = (LinearLayout) rootView.findViewById(R.id.menu);

	}

	// Set content of Fragments pages
	private void setupPager() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);

		int layoutWidth = navLayout.getWidth();
		int layoutHeight = navLayout.getHeight();
		// Three tabs share the screen width less 54 pixels: a 1080-pixel screen gives (1080 - 54)
		// / 3 = 342.
		tabWidth = (displayMetrics.widthPixels - 54) / 3;

		navScroll.bindViews(navLayout, null, null, getActivity());

		inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		// buildFragments runs first because for 天天互动 it can replace navLabels, and buildNavButtons
		// reads the final array.
		buildFragments();
		buildNavButtons();

		viewPager.setAdapter(new FragmentsAdapter(getFragmentManager(), pages));
		viewPager.setCurrentItem(0);
		currentFragment = pages.get(0);

		// ViewPager raises an off-screen limit below 1 to 1, so neighbouring pages stay created.
		viewPager.setOffscreenPageLimit(0);
	}

	// Set content of Navigation buttons
	private void buildNavButtons() {
		// Clears old buttons so repeated calls do not stack them.
		navGroup.removeAllViews();
		for (int i = 0; i < navLabels.length; i++) {
			RadioButton rb = (RadioButton) inflater.inflate(
					R.layout.nav_radiogroup_item, null);
			if (i == 0) {
				rb.setTextColor(Color.WHITE);
			} else {
				rb.setTextColor(Color.rgb(54, 153, 213));
			}
			// The id equals the index, which NavCheckedListener uses as both child and page index.
			rb.setId(i);
			rb.setText(navLabels[i]);
			if (navLabels.length == 2) {
				rb.setLayoutParams(new ViewGroup.LayoutParams(tabWidth,
						ViewGroup.LayoutParams.MATCH_PARENT));
			} else {
				rb.setLayoutParams(new ViewGroup.LayoutParams(tabWidth,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
			navGroup.addView(rb);
			// With two or more labels, the net result is button 0 with radionbutton2 and every
			// other button with radionbutton. With a single label, button 0 ends with
			// radionbutton.
			navGroup.getChildAt(0)
					.setBackgroundResource(R.drawable.radionbutton2);

			for (int j = 0; j < navLabels.length; j++) {
				navGroup.getChildAt(i)
						.setBackgroundResource(R.drawable.radionbutton);
			}

		}

	}

	// Set content of Fragments
	public void buildFragments() {
		// A new list on every call; pages are created in tab order.
		pages = new ArrayList<Fragment>();

		if (sectionType == null || sectionType.equals("")
				|| sectionType.equals("教育看点")) {
			// The default section hides the menu and the nav strip and builds one CenterFragment
			// per value.
			menuLayout.setVisibility(View.GONE);
			navScroll.setVisibility(View.GONE);
			for (String label : navValues) {
				// Each center page loads its own value.
				CenterFragment centerFragment = new CenterFragment(label);
				pages.add(centerFragment);
			}

		} else if (sectionType.equals("视频教室")) {
			// The video page is added only when value 0 is set. The class page always reads
			// navValues[1], so this section needs at least two values.
			if (navValues[0] != null) {
				VideoListFragment videoListFragment = new VideoListFragment(
						navValues[0]);
				pages.add(videoListFragment);
			}
			ClassListFragment classListFragment = new ClassListFragment(
					navValues[1]);
			pages.add(classListFragment);
		} else if (sectionType.equals("家长阅读")) {
			for (String label : navValues) {
				NewsFragment newsFragment = new NewsFragment(label);
				pages.add(newsFragment);
			}
		} else if (sectionType.equals("天天互动")) {
			String grade = getRange();
			System.out.println(grade);
			int gradeInt = 4;
			// 学龄前 maps to 1, 小学 to 2, 初中 to 3 and anything else to 4; the default range 初中 gives
			// 3.
			if (grade.equals("学龄前")) {
				gradeInt = 1;
			} else if (grade.equals("小学")) {
				gradeInt = 2;
			} else if (grade.equals("初中")) {
				gradeInt = 3;
			} else {
				gradeInt = 4;
			}
			// userType 2 gets two tabs: the unanswered list (type 3) first, then the answered list
			// (type 2).
			if (userType == 2) {

				navLabels = null;
				navValues = null;

				navLabels = new String[2];
				navValues = new String[2];

				navValues[0] = "未回答";
				navValues[1] = "已回答";

				navLabels[0] = "未回答";
				navLabels[1] = "已回答";

				currentTitle = navValues[0];
				QuestionListFragment answeredListFragment = new QuestionListFragment(
						2, gradeInt);
				QuestionListFragment unansweredListFragment = new QuestionListFragment(
						3, gradeInt);
				pages.add(unansweredListFragment);
				pages.add(answeredListFragment);
			} else if (userType == 1) {
				// userType 1 gets the five pages matching the constructor's five tabs. The
				// my-questions page takes the user id and token instead of a grade.
				QuestionListFragment openListFragment = new QuestionListFragment(
						0, gradeInt);
				// The ask page receives viewPager, so findViews must have run before this.
				AskQuestionFragment askQuestionfragment = new AskQuestionFragment(
						viewPager);
				QuestionListFragment myQuestionListFragment = new QuestionListFragment(
						4, this.userId, this.userToken);
				QuestionListFragment featuredListFragment = new QuestionListFragment(
						1, gradeInt);
				ExpertListFragment expertListfragment = new ExpertListFragment();
				pages.add(openListFragment);
				pages.add(askQuestionfragment);
				pages.add(myQuestionListFragment);
				pages.add(featuredListFragment);
				pages.add(expertListfragment);
			} else {

				// Any other userType gets four tabs, which drop 我的问题.
				navLabels = null;
				navValues = null;

				navLabels = new String[4];
				navValues = new String[4];

				navValues[0] = "我想回答";
				navValues[1] = "我要提问";
				navValues[2] = "互动精华";
				navValues[3] = "专家介绍";

				navLabels[0] = "我想回答";
				navLabels[1] = "我要提问";
				navLabels[2] = "互动精华";
				navLabels[3] = "专家介绍";

				currentTitle = navValues[0];
				QuestionListFragment openListFragment = new QuestionListFragment(
						0, gradeInt);
				AskQuestionFragment askQuestionfragment = new AskQuestionFragment(
						viewPager);
				QuestionListFragment featuredListFragment = new QuestionListFragment(
						1, gradeInt);
				ExpertListFragment expertListfragment = new ExpertListFragment();
				pages.add(openListFragment);
				pages.add(askQuestionfragment);
				pages.add(featuredListFragment);
				pages.add(expertListfragment);
			}
		}
	}

	/**
	 * Reads the grade range from the "type" preferences and defaults to 初中 when it is unset. It
	 * reads through the main screen's appContext, so the constructor can call it before attach.
	 */
	public String getRange() {
		SharedPreferences preferences = SlidingActivity.appContext
				.getSharedPreferences("type", Context.MODE_APPEND);
		return preferences.getString("range", "初中");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 获取用户信息参数
		SharedPreferences userInfo = getActivity().getSharedPreferences(
				"user", Context.MODE_APPEND);
		// Loaded on each view creation, so buildFragments sees the current user.
		userId = userInfo.getInt("user_id", 0);
		userType = userInfo.getInt("user_type", 0);
		userToken = userInfo.getString("user_token", "");

		// 输入法管理器
		inputManager = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		// For userType 2 in 天天互动, two tabs and the center2 layout are chosen before buildFragments
		// sets their values.
		if (userType == 2 && "天天互动".equals(sectionType)) {
			navLabels = new String[2];
			navValues = new String[2];

			navLabels[0] = "未回答";
			navLabels[1] = "已回答";
			rootView = inflater.inflate(R.layout.center2, null);
		} else {

			// Other sections use center2 for exactly two tabs and center otherwise.
			if (navLabels.length == 2) {
				rootView = inflater.inflate(R.layout.center2, null);
			} else {
				rootView = inflater.inflate(R.layout.center, null);
			}
		}

		// The order matters: views are found, then pages and buttons are built, then listeners are
		// attached.
		findViews();
		setupPager();
		bindListeners();

		return rootView;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Relies on onCreateView having run, since pages is first assigned in setupPager; onStop
		// is called directly on every page.
		for (int i = 0; i < pages.size(); i++) {
			pages.get(i).onStop();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the Umeng page timing that onResume starts under the same tag.
		MobclickAgent.onPageEnd(logTag);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(logTag);
	}

}
