/*
 * Main screen: a SlidingMenu holds left and right menu fragments around a central list fragment,
 * with header buttons that toggle the menus or start a search. onCreate runs in a fixed order. It
 * first stores the application context, then starts an upgrade check and a remote config download.
 * Next it synchronously loads the menu config for the saved grade range, and finally builds the
 * layout and commits the three fragments, which receive the loaded config items. Static helpers
 * read brightness and version info and delete the photo and pic folders on external storage; a
 * double back press runs these deletions before finishing.
 */
package com.valneria.tiantian.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valneria.tiantian.activity.FindActivity;
import com.valneria.tiantian.bean.AppUpgrade;
import com.valneria.tiantian.adapter2.ConfigDownloadTask;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.lib.SlidingMenu;
import com.valneria.tiantian.menu.bean.ConfigItem;
import com.valneria.tiantian.menuparse.MenuParser;
import com.valneria.tiantian.net.UpgradeCheckThread;
import com.valneria.tiantian.search.Constants;
import com.valneria.tiantian.sdcard.SDCard;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 滑动主activity<br>
 * 左右两侧为滑动菜单<br>
 */
public class SlidingActivity extends FragmentActivity implements View.OnClickListener {
	// Tag for logging
	private final String tag = "SlidingActivity";

	// 记录上一次按下返回键的时间
	private long lastBackPressTime = 0;

	// 滑动菜单
	SlidingMenu slidingMenu;
	// 左侧菜单栏
	LeftFragment leftFragment;
	// 右侧菜单栏
	RightFragment rightFragment;
	// 中间内容
	SampleListFragment centerFragment;
	FragmentTransaction transaction;
	// 左侧菜单
	private ImageView leftButton;
	// 右侧菜单
	private ImageView rightButton;
	// 快速查找按钮
	private ImageView searchButton;

	/**
	 * Assigned at the start of onCreate; checkVersion reads the version name through it, so the
	 * assignment must come before checkVersion runs.
	 */
	public static Context appContext;
	/**
	 * 配置
	 */
	List<ConfigItem> configItems;
	
	String serverUrl = null;
	String configVersionPath = null;
	String configPath = null;
	
	boolean firstRun = true;
	boolean configLoaded = false;
	boolean upgradeShown = false;
	
	/**
	 * Dispatches messages on the thread that creates the activity and delegates their handling to
	 * SlidingMessageHandler.
	 */
	public Handler messageHandler = new Handler(new SlidingMessageHandler(this));
	public  SlidingActivity(){
		serverUrl = Constants.baseUrl;
		configVersionPath = Constants.configVersionPath;
		configPath = Constants.configPath; 
	}

	

	/** 获取系统亮度 */
	public static int getScreenBrightness(Activity activity) { // 获得本地的亮度
		// Returns 0 when the setting can't be read. The system value is on a 0-255 scale, which
		// applyBrightness converts to the window's 0-1 range.
		int nowBrightnessValue = 0;
		try {
			nowBrightnessValue = android.provider.Settings.System.getInt(
					activity.getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nowBrightnessValue;
	}

	// 得到软件版本号
	public static String getVersionName(Context context) {
		// Returns an empty string if the package info lookup fails.
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;

		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}

	// 清除photo文件下所有文件
	public static void clearPhotoDir() {
		// Deletes each file in the folder, recursing into subfolders with deleteDir, then removes
		// the folder itself. A missing folder, or a plain file at that path, is left alone.
		File appDir = new File(Environment.getExternalStorageDirectory() + "/photo");
		if (appDir == null || !appDir.exists() || !appDir.isDirectory()) {
			return;
		}
		for (File subFile : appDir.listFiles()) {
			if (subFile.isFile()) {
				subFile.delete();
			} else if (subFile.isDirectory()) {
				deleteDir(subFile);
			}
		}
		appDir.delete();
	}

	// 清除pic文件下所有文件
	public static void clearPicDir() {
		// Same steps as clearPhotoDir, applied to the pic folder.
		File appDir = new File(Environment.getExternalStorageDirectory() + "/pic");
		if (appDir == null || !appDir.exists() || !appDir.isDirectory()) {
			return;
		}
		for (File subFile : appDir.listFiles()) {
			if (subFile.isFile()) {
				subFile.delete();
			} else if (subFile.isDirectory()) {
				deleteDir(subFile);
			}
		}
		appDir.delete();
	}

	// 递归删除目录及其内容
	private static void deleteDir(File dir) {
		// Works depth-first, removing children before their parent, because File.delete removes
		// only empty directories. A null listing skips straight to deleting dir.
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					deleteDir(child);
				} else {
					child.delete();
				}
			}
		}
		dir.delete();
	}

	/**
	 * Falls back to manual mode when the setting can't be read, so applyBrightness then uses the
	 * system brightness value.
	 */
	private int getBrightnessMode() {
		int mode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
		try {
			mode = Settings.System.getInt(this.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Exception localException) {
		}
		return mode;
	}

	/**
	 * open the left menu
	 */
	public void openLeftMenu() {
		slidingMenu.openLeftMenu();
	}

	

	/**
	 * handle upgrade
	 * 
	 * @param appUpgrade
	 */
	public void handleUpgrade(AppUpgrade appUpgrade) {
		// Code "-1" shows a dialog with msg: its confirm button gets InstallClickListener with
		// data, and its exit button and cancel get finish listeners. Code "0" forwards data to
		// rightFragment as message 222. Any other code does nothing, and code must not be null.
		String data = appUpgrade.getData();
		String msg = appUpgrade.getMsg();
		String code = appUpgrade.getCode();

		if (code.equals("-1")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					SlidingActivity.this);
			builder.setMessage(msg);
			builder.setPositiveButton("确定",
					new InstallClickListener(this, data));
			builder.setNegativeButton("退出程序",
					new FinishOnClickListener(this));
			builder.setOnCancelListener(new FinishOnCancelListener(this));
			builder.create().show();
		} else if (code.equals("0")) {
			Message newVersionMsg = new Message();
			newVersionMsg.what = 222;
			newVersionMsg.obj = data;
			// Requires onCreate to have already created rightFragment.
			rightFragment.messageHandler.sendMessage(newVersionMsg);
		} else if (code.equals("1")) {
		}
	}

	/**
	 * open the right menu
	 */
	public void openRightMenu() {
		slidingMenu.openRightMenu();
	}

	/**
	 * close the right menu
	 */
	public void closeRightMenu() {
		slidingMenu.closeRightMenu();
	}

	/**
	 * close the left menu
	 */
	public void closeLeftMenu() {
		slidingMenu.closeLeftMenu();
	}

	public void toggleMenu() {
		slidingMenu.toggleMenu();
	}

	/**
	 * get the state of the sliding menu.
	 * 
	 * @return
	 */
	public int getStation() {
		return slidingMenu.getStation();
	}

	/**
	 * find menu config in the local path
	 */
	public void loadConfig() {
		// read the grade range setting
		String gradeString = getRangeSetting();

		
		// read the file config
		InputStream inputStream = null;

		try {
			// Prefers a config file from external storage and falls back to the bundled asset when
			// none is returned.
			inputStream = SDCard.getXMLFromSDCard();
			if (inputStream == null)
				inputStream = getResources().getAssets().open(
						"jiajiao_facade_config.xml");
		} catch (IOException e) {
			e.printStackTrace();
		}
		MenuParser menuParser = new MenuParser(inputStream,
				getApplicationContext());
		menuParser.start();

		// Spins until the parser thread finishes, so findMenusByGrade runs only after parsing
		// completes.
		while (menuParser.isAlive()) {

		}
		// find the info
		this.configItems = MenuParser.findMenusByGrade(gradeString);
		// When no menus match the saved grade, the bundled asset is parsed and queried again;
		// configItems may still be null after that.
		if (this.configItems == null) {
			try {
				menuParser = new MenuParser(getResources().getAssets().open(
						"jiajiao_facade_config.xml"), getApplicationContext());
				menuParser.start();
				while (menuParser.isAlive()) {

				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			this.configItems = MenuParser.findMenusByGrade(gradeString);
		}
	}

	/**
	 * get the state of connecting to the Internet
	 * 
	 * @return
	 */
	public boolean isNetworkAvailable() {

		if (this != null) {
			// Returns true only when there is an active network and it reports itself available.
			ConnectivityManager connectivityManager = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();

			if (activeNetworkInfo != null) {
				return activeNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * apply the screen brightness setting
	 */
	public void applyBrightness() {

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		Context ct = getApplicationContext();
		SharedPreferences preferences = ct.getSharedPreferences("user",
				MODE_APPEND);

		// In automatic mode, "on" uses BRIGHTNESS_OVERRIDE_NONE, which leaves the window at the
		// system brightness. "off" dims the window to 0.1.
		if (getBrightnessMode() == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			if (preferences.getString("light", "on").equals("on")) {

				WindowManager.LayoutParams lpa = getWindow().getAttributes();
				lpa.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
				getWindow().setAttributes(lpa);
			} else {
				lp.screenBrightness = 0.1F;
				getWindow().setAttributes(lp);
			}
		}

		else {
			// In manual mode, "on" copies the system brightness scaled from 0-255 to 0-1, so 128
			// gives about 0.5; "off" uses 0.1. The setting affects this window only.
			int defVal = getScreenBrightness(this);
			if (preferences.getString("light", "on").equals("on")) {
				lp.screenBrightness = defVal * (1f / 255f);
			} else {
				lp.screenBrightness = 0.1F;
			}
			getWindow().setAttributes(lp);
		}
	}

	/**
	 * create the component of menu
	 */
	public void initMenu() {
		// Must run after setContentView(R.layout.main), since the views are looked up in that
		// layout, and before bindClickListeners, which uses the three buttons.
		this.slidingMenu = ((SlidingMenu) findViewById(R.id.slidingMenu));
		this.slidingMenu.setLeftView(getLayoutInflater().inflate(
				R.layout.left_frame, null));
		this.slidingMenu.setRightView(getLayoutInflater().inflate(
				R.layout.right_frame, null));
		this.slidingMenu.setCenterView(getLayoutInflater().inflate(
				R.layout.center_frame, null));
		this.leftButton = ((ImageView) findViewById(R.id.showLeft));
		this.rightButton = ((ImageView) findViewById(R.id.showRight));
		this.searchButton = ((ImageView) findViewById(R.id.found));
	}

	/**
	 * register the click listeners of the buttons
	 */
	public void bindClickListeners() {
		this.searchButton.setOnClickListener(this);
		this.leftButton.setOnClickListener(this);
		this.rightButton.setOnClickListener(this);
	}

	/**
	 * get the range
	 * @return
	 */
	public String getRangeSetting() {
		
		SharedPreferences preferences = getApplicationContext()
				.getSharedPreferences("type", MODE_APPEND);
		// Defaults to "初中" when no range is saved; loadConfig picks its menus by this value.
		return preferences.getString("range", "初中");
	}

	/**
	 * check whether an app upgrade is available
	 */
	public void checkVersion() {
		// user_id defaults to -1 and user_token to "1" when nothing is stored; both are passed to
		// the upgrade check thread as strings, such as "-1".
		String currentVersion = getVersionName(appContext);
		SharedPreferences preferences = getApplicationContext()
				.getSharedPreferences("user", MODE_APPEND);
		int currentUserId = preferences.getInt("user_id", -1);
		String currentToken = preferences.getString("user_token", "1");

		new UpgradeCheckThread(this, currentVersion,
				currentUserId + "", currentToken).start();
		
	}

	/**
	 * handle the clicks of the buttons
	 */
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.showLeft:
			// Only three flag combinations act. When rightMenuOpened and leftMenuOpened are both true,
			// the button does nothing. featureFlagA becomes true only when both are false.
			if (Constants.rightMenuOpened == true && Constants.leftMenuOpened == false) {
				Constants.featureFlagA = false;
				openLeftMenu();

			} 
				if (Constants.rightMenuOpened == false	&& Constants.leftMenuOpened == true) {
				Constants.featureFlagA = false;
				closeLeftMenu();
				break;
			}
				if (Constants.rightMenuOpened == false && Constants.leftMenuOpened == false) {
				Constants.featureFlagA = true;
				openLeftMenu();
			}
			break;
		case R.id.showRight:

			// Left open opens the right menu, right open closes it, and neither open opens it and
			// sets featureFlagA; both open does nothing.
			if (Constants.rightMenuOpened == false && Constants.leftMenuOpened == true) {
				Constants.featureFlagA = false;
				openRightMenu();
				break;
			} 
			if ((Constants.rightMenuOpened  == true)
					&& (Constants.leftMenuOpened == false)) {
				Constants.featureFlagA = false;
				closeRightMenu();
				break;
			}
			if ((Constants.rightMenuOpened == false) 
					&& (Constants.leftMenuOpened == false)) {
				Constants.featureFlagA = true;
				openRightMenu();
			}
			break;
		case R.id.found:
			// With no active network a toast is shown instead of opening FindActivity.
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			if (connectivityManager.getActiveNetworkInfo() == null) {
					 Toast toast = Toast.makeText(this, "网络未连接， " +
					 		"请检查网络", Toast.LENGTH_SHORT);
					 toast.show();		
			} else {
				Intent search = new Intent(getApplicationContext(),
						FindActivity.class);
				startActivity(search);
			}
		}
	}

	/**
	 * first create the Activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appContext = getApplicationContext();

		checkVersion();

		// fetchConfig starts a download only when online, while loadConfig then reads the local or
		// bundled config synchronously.
		fetchConfig();

		// load Config
		loadConfig();
		// requestWindowFeature must come before setContentView, otherwise Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// create the slidingMenu
		initMenu();
		bindClickListeners();

		// init  transaction
		this.transaction = getSupportFragmentManager().beginTransaction();

		// put the left menu
		this.leftFragment = new LeftFragment(configItems);
		// The three replace calls take effect together at commit; configItems must already be
		// loaded, because the left and center fragments are built from it.
		this.transaction.replace(R.id.left_frame, this.leftFragment);

		// put the right menu
		this.rightFragment = new RightFragment();
		this.transaction.replace(R.id.right_frame, this.rightFragment);

		// put the center contents
		this.centerFragment = new SampleListFragment("视频教室", configItems);
		
		this.transaction.replace(R.id.center_frame, this.centerFragment);

		// commit
		this.transaction.commit();
	

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handled here only when the fragment back stack is empty, so back pops any fragments
		// first.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& getSupportFragmentManager().getBackStackEntryCount() == 0) {

			// 判断上一次按下返回键与当前时间是否大于预定义时间
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				// A second press within 2000 ms exits: presses at 0 and 1500 ms exit, while
				// presses at 0 and 2500 ms just show the toast again and restart the window.
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				File photoDir = new File(
						Environment.getExternalStorageDirectory() + "/photo");
				File picDir = new File(
						Environment.getExternalStorageDirectory() + "/pic");
				// The folders are cleared only if either one exists, and finish runs in finally so
				// the activity exits even when deletion throws.
				if (photoDir.exists() || picDir.exists()) {
					try {
						SlidingActivity.clearPhotoDir();//清除photo文件
						SlidingActivity.clearPicDir();//清除pic文件
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						finish();
					}
				} else {
					finish();
				}

			}
			// Consuming the key in both branches keeps the default back handling from also
			// finishing the activity.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// These page-end and pause calls pair with the start and resume calls in onResume.
		MobclickAgent.onPageEnd("SlidingActivity");
		MobclickAgent.onPause(this); 
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SlidingActivity");
		MobclickAgent.onResume(this);
	
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Runs on every start, so the upgrade check and brightness preference refresh on return to
		// the screen; on first launch, onCreate's call means the check runs twice.
		checkVersion();
		applyBrightness();

	}

	/**
	 * fetch config list
	 */
	public void fetchConfig() {
		// Downloads only when a network is active, passing this activity to the task.
		if (isNetworkAvailable()) {
			ConfigDownloadTask task = new ConfigDownloadTask(
					"https://resource.example/totalmanage/jiajiao/config/getConfig.jsp", this);
			task.execute(null, null, null);
		}
	}
	
}
