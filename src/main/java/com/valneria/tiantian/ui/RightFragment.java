/*
 * Right slide-out menu of six fixed rows for login, favorites, range switch, update, app
 * recommendations and settings. Row taps go to RightItemClickListener, which reads this fragment's
 * fields. The login dialog built by showLoginDialog is shared with its three click listeners,
 * which dismiss it. messageHandler passes messages to UpdateMessageCallback, which can show an
 * update prompt or record an APK path and set hasNewVersion, values the update row reads later.
 * onCreateView must run before showLoginDialog because it captures the display metrics used for
 * the dialog width.
 */
package com.valneria.tiantian.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valneria.tiantian.adapter.RightMenuAdapter;
import com.valneria.tiantian.bean.RightBean;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.fragment.BaseFragment;
import com.valneria.tiantian.search.Constants;

import java.util.ArrayList;
import java.util.List;

public class RightFragment extends BaseFragment {

	/**
	 * Package-visible so UpdateMessageCallback can swap its adapter.
	 */
	ListView listView = null;
	List<RightBean> rightItems = null;
	DisplayMetrics displayMetrics;
	String hostUrl = null;
	String configVersionPath = null;
	String configPath = null;
	public boolean updateChecked = false;
	/**
	 * Set to true only by UpdateMessageCallback on message 222; until then the update row shows an
	 * up-to-date toast.
	 */
	boolean hasNewVersion = false;
	/**
	 * Created anew on each showLoginDialog call; the click listeners dismiss whichever dialog is
	 * current.
	 */
	Dialog loginDialog;
	private final String tag = "RightFragment";
	/**
	 * Set together with hasNewVersion and passed to InstallActivity as the "path" extra.
	 */
	String apkPath;
	private Context appContext;
	WindowManager.LayoutParams dialogLayoutParams;

	/**
	 * 设置适配器 Methods
	 */
	private void setupAdapter() {
		// Built with false; UpdateMessageCallback later replaces it with an adapter built with
		// true over the same rows.
		RightMenuAdapter adapter = new RightMenuAdapter(getActivity()
				.getApplicationContext(), false);
		adapter.setData(rightItems);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 一次性建立所有项 Methods
	 */
	private void buildItems() {
		// Order matters: RightItemClickListener switches on ids 0 to 5, with cases for these rows
		// in this sequence.
		rightItems = new ArrayList<RightBean>();
		rightItems.add(createRegisterItem());
		rightItems.add(createFavoriteItem());
		rightItems.add(createSwitchRangeItem());
		rightItems.add(createVersionItem());
		rightItems.add(createRecommendItem());
		rightItems.add(createSettingsItem());
	}

	private RightBean createRegisterItem() {
		RightBean item = new RightBean();
		item.setRight_name("注册登录");
		return item;
	}

	private RightBean createFavoriteItem() {
		RightBean item = new RightBean();
		item.setRight_name("我的收藏");
		return item;
	}

	private RightBean createSwitchRangeItem() {
		RightBean item = new RightBean();
		item.setRight_name("切换学段");
		return item;
	}

	private RightBean createVersionItem() {
		RightBean item = new RightBean();
		item.setRight_name("版本更新");
		return item;
	}

	private RightBean createRecommendItem() {
		RightBean item = new RightBean();
		item.setRight_name("应用推荐");
		return item;
	}

	private RightBean createSettingsItem() {
		RightBean item = new RightBean();
		item.setRight_name("设        置");
		return item;
	}

	/**
	 * UpdateDialogPositiveListener builds the config URL from hostUrl and configPath.
	 */
	public RightFragment() {
		hostUrl = Constants.baseUrl;
		configVersionPath = Constants.configVersionPath;
		configPath = Constants.configPath;
	}

	/**
	 * get user name.
	 */
	public String getUserName() {
		SharedPreferences sp = getActivity().getApplicationContext()
				.getSharedPreferences("user", Context.MODE_APPEND);
		// An empty name, the default, is how the click handlers tell that no user is logged in.
		return sp.getString("user_name", "");
	}

	public void showLoginDialog() {
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		LinearLayout layout = (LinearLayout) layoutInflater.inflate(
				R.layout.login_register_cancel, null);

		TextView login = (TextView) layout.findViewById(R.id.tlogin);
		login.setOnClickListener(new LoginClickListener(this));
		TextView register = (TextView) layout.findViewById(R.id.tregister);
		register.setOnClickListener(new RegisterClickListener(this));
		TextView cancel = (TextView) layout.findViewById(R.id.tcancel);
		cancel.setOnClickListener(new CancelClickListener(this));

		loginDialog = new Dialog(getActivity());
		loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loginDialog.setContentView(layout);
		loginDialog.setCancelable(true);
		loginDialog.show();
		loginDialog.setOnCancelListener(new DialogCancelListener(this));

		dialogLayoutParams = loginDialog.getWindow().getAttributes();
		// Dialog width is screen width divided by 1.2 and cut to int; for example, 1080 pixels
		// give 900.
		dialogLayoutParams.width = (int) (displayMetrics.widthPixels / 1.2);
		loginDialog.getWindow().setAttributes(dialogLayoutParams);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.right, null);
		listView = (ListView) view.findViewById(R.id.right_list);
		listView.setDivider(null);
		buildItems();
		setupAdapter();
		// Captured once here for showLoginDialog; onStart measures again on its own.
		displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		listView.setOnItemClickListener(new RightItemClickListener(this));
		appContext = getActivity().getApplicationContext();
		return view;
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
	}

	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
		// Same one-third rule as the left menu; for example, 720 pixels give 240.
		layoutParams.width = width / 3;
		listView.setLayoutParams(layoutParams);
	}

	@Override
	protected void loadData() {

	}

	/**
	 * Created with the fragment, so it binds to the looper of the thread that constructs it;
	 * messages 0 and 222 are acted on.
	 */
	public Handler messageHandler = new Handler(new UpdateMessageCallback(this));
}
