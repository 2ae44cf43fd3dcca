/*
 * Exercises the main SlidingActivity and its parts under Robolectric: title-bar buttons and edge
 * swipes move the side menus (getStation is 1 with the left menu open, -1 with the right one, 0
 * with both closed), section picks rebuild the tabs, downloaded configs are saved and read again,
 * and upgrades lead to InstallActivity. Brightness, back key, image cache, loader thread and HTTP
 * posting are checked on their own. The private helpers send clicks or synthetic touches and then
 * call settle, so that scroll animations finish before each assertion. Several tests switch the
 * shadowed active network off while a screen starts, so no download rewrites a saved config, then
 * restore it.
 */
package com.valneria.tiantian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.NetworkInfo;
import android.net.ConnectivityManager;
import android.content.Context;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import com.valneria.tiantian.AppTest;
import com.valneria.tiantian.activity.InstallActivity;
import com.valneria.tiantian.activity.ScreenLightActivity;
import com.valneria.tiantian.activity.VersionActivity;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.image.BitmapCache;
import com.valneria.tiantian.parser.HttpPostTask;
import com.valneria.tiantian.parser.ResultListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.StubServer;

public class MainScreenTest extends AppTest {

	/**
	 * Starts the main screen for the given stage and lets its first layout and animations finish
	 * before any test looks at it.
	 */
	private static SlidingActivity openMain(String range) {
		SlidingActivity main = startMain(range);
		settle(main);
		return main;
	}

	/** Lets animations and page scrolls run: idles the clock forward and draws the screen as a phone would. */
	private static void settle(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		// Fifteen steps of 60 ms advance the looper by 900 ms in all. Drawing after each step
		// matters because View.draw calls computeScroll, which is what moves Scroller-driven menu
		// and pager scrolls forward.
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
			// Before the first layout the width is 0, and Bitmap.createBitmap rejects zero
			// dimensions, so drawing waits until the window has a size.
			if (decor.getWidth() > 0) {
				decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
			}
		}
	}

	private static void waitForText(Activity activity, String text) {
		waitUntil(text, () -> findText(activity.getWindow().getDecorView(), text) != null);
		settle(activity);
	}

	/** A horizontal finger swipe across the view (dx < 0: to the left). */
	private static void swipe(Activity activity, View view, float dx) {
		long t = SystemClock.uptimeMillis();
		// A leftward swipe starts at 80% of the width and a rightward one at 20%, so the finger
		// stays on the view. For a 480-pixel view and dx -300, it goes down at 384 and ends at 84.
		float x = dx < 0 ? view.getWidth() * 0.8f : view.getWidth() * 0.2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves of dx/10 each, 10 ms apart, followed by the up event at 110 ms. This makes
			// a steady drag rather than a single jump.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y, 0));
		settle(activity);
	}

	private static void pickRow(Activity activity, int listId, String text) {
		ListView list = (ListView) activity.findViewById(listId);
		// Only rows that are currently laid out are searched, so the wanted row must be on screen
		// or the helper throws.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (findText(list.getChildAt(i), text) != null) {
				// Child index i also serves as the adapter position. The two agree only while the
				// list's first visible row is position 0.
				list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
				settle(activity);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle(activity);
	}

	private static android.support.v4.view.ViewPager pager(Activity activity) {
		return (android.support.v4.view.ViewPager) activity.findViewById(R.id.mViewPager);
	}

	private static boolean checked(Activity activity, String tab) {
		// The text must belong to a RadioButton. Otherwise the cast throws, or findText's null
		// result does.
		return ((RadioButton) findText(activity.getWindow().getDecorView(), tab)).isChecked();
	}

	/** True when an image on screen shows a recycled bitmap (a phone then fails to draw it). */
	private static boolean showsRecycledBitmap(View view) {
		// Depth-first search of the view tree. Only ImageViews holding a BitmapDrawable are
		// checked; other drawables count as not recycled.
		if (view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
			Bitmap b = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) view).getDrawable()).getBitmap();
			return b != null && b.isRecycled();
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				if (showsRecycledBitmap(((android.view.ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void titleBarButtonsAndEdgeSwipesSlideTheMenusAndASectionRebuildsTheTabs() {
		SlidingActivity main = openMain("初中");
		waitForText(main, "专题课程");
		// All four title-bar controls must be visible before the menus are tried.
		for (int id : new int[] { R.id.showLeft, R.id.title, R.id.found, R.id.showRight }) {
			assertTrue(main.findViewById(id).isShown());
		}
		click(main, R.id.showLeft);
		assertEquals(1, main.getStation());
		// With the left menu open, the sliding container is scrolled by exactly minus the left
		// list's width. With the right menu closed again, it returns to 0.
		assertEquals(-main.findViewById(R.id.left_list).getWidth(), main.slidingMenu.getScrollX());
		for (String row : new String[] { "视频教室", "教育看点", "家长阅读", "天天互动" }) {
			assertNotNull(row, findText(main.findViewById(R.id.left_list), row));
		}
		click(main, R.id.showLeft);
		assertEquals(0, main.getStation());
		click(main, R.id.showRight);
		assertEquals(-1, main.getStation());
		for (String row : new String[] { "注册登录", "我的收藏", "切换学段", "版本更新", "应用推荐" }) {
			assertNotNull(row, findText(main.findViewById(R.id.right_list), row));
		}
		click(main, R.id.showRight);
		assertEquals(0, main.slidingMenu.getScrollX());

		// A rightward swipe of 300 on page 0 has no earlier page to go to, so it opens the left
		// menu instead.
		swipe(main, pager(main), 300);
		assertEquals("an edge swipe on the first page opens the left menu", 1, main.getStation());
		// Picking a row closes the menu, puts the section name in the title and swaps in that
		// section's tabs.
		pickRow(main, R.id.left_list, "家长阅读");
		assertEquals(0, main.getStation());
		assertEquals("家长阅读", ((android.widget.TextView) main.findViewById(R.id.title)).getText().toString());
		waitForText(main, "健康成长");

		// Tapping a tab moves the pager to that tab's page; the swipe after it must update which
		// radio button is checked.
		findText(main.getWindow().getDecorView(), "升学指导").performClick();
		settle(main);
		assertEquals(1, pager(main).getCurrentItem());
		swipe(main, pager(main), -300);
		assertEquals(2, pager(main).getCurrentItem());
		assertTrue(checked(main, "健康成长"));
		assertFalse(checked(main, "升学指导"));
		// A leftward swipe on the last page, index 2, has no next page, so it opens the right
		// menu.
		swipe(main, pager(main), -300);
		assertEquals("an edge swipe on the last page opens the right menu", -1, main.getStation());
	}

	@Test
	public void aPageLeftByATabTapStillShowsItsPicturesOnTheWayBack() {
		SlidingActivity main = openMain("初中");
		waitForText(main, "初中名师讲堂：一元二次方程");
		// The tab tap moves the pager to page 1. The swipe then goes back to page 0, whose
		// pictures must still be intact.
		findText(main.getWindow().getDecorView(), "专题课程").performClick();
		settle(main);
		assertEquals(1, pager(main).getCurrentItem());
		swipe(main, pager(main), 300);
		assertEquals(0, pager(main).getCurrentItem());
		assertFalse(showsRecycledBitmap(main.getWindow().getDecorView()));
		ListView left = (ListView) main.findViewById(R.id.left_list);
		// No settle follows this click on purpose: the check runs right after the section pick,
		// while the old page is still showing.
		left.performItemClick(left.getChildAt(0), 0, 0);
		assertFalse("a section pick leaves the shown page's pictures until it is replaced", showsRecycledBitmap(main.getWindow().getDecorView()));
	}

	@Test
	public void menuConfigDownloadedOverHttpsIsParsedOnTheNextStartAndEach教育看点PageLoadsItsOwnValue() throws Exception {
		String xml = new String(Files.readAllBytes(new File("src/main/assets/jiajiao_facade_config.xml").toPath()), StandardCharsets.UTF_8);
		File changed = File.createTempFile("config", ".xml");
		// The edited copy renames the tab with course_id 312 and adds a column "名师" with course_id
		// 311 after the "教育看点" subcolumn. Each change can then be seen on screen.
		Files.write(changed.toPath(), xml.replace("<sub_col_name>专题课程</sub_col_name><course_id>312",
				"<sub_col_name>专题精讲</sub_col_name><course_id>312").replace(
				"<sub_col_name>教育看点</sub_col_name><course_id>321</course_id></subcolumn>",
				"<sub_col_name>教育看点</sub_col_name><course_id>321</course_id></subcolumn>"
						+ "<subcolumn><sub_col_name>名师</sub_col_name><course_id>311</course_id></subcolumn>").getBytes(StandardCharsets.UTF_8));
		// The stub server serves this file while the property is set. The finally block clears it
		// so later tests get the default config.
		System.setProperty("stubserver.config", changed.getPath());
		try {
			// offline there is no download: the bundled asset gives the tabs
			ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo online = cm.getActiveNetworkInfo();
			// With no active network the first start makes no download, so its tabs come from the
			// bundled asset, which still has "专题课程".
			shadowOf(cm).setActiveNetworkInfo(null);
			waitForText(openMain("初中"), "专题课程");
			shadowOf(cm).setActiveNetworkInfo(online);
			openMain("初中");
			File saved = new File(Environment.getExternalStorageDirectory(), "tiantian/xml/jiajiao_facade_config.xml");
			// Equal length to the served file is taken as the sign that the download has been
			// fully written.
			waitUntil("the config saved", () -> saved.length() == changed.length());

			// the next start reads the saved file (offline, so that no new download rewrites it meanwhile)
			shadowOf(cm).setActiveNetworkInfo(null);
			// Started offline, this screen can only have its tabs from the saved file. Seeing
			// "专题精讲" proves that file was parsed.
			SlidingActivity main = openMain("初中");
			shadowOf(cm).setActiveNetworkInfo(online);
			waitForText(main, "专题精讲");
			click(main, R.id.showLeft);
			pickRow(main, R.id.left_list, "教育看点");
			waitForText(main, "教育看点：初中家长如何陪孩子学几何证明");
			// Page 0 shows column 321's content; the added column 311 gives page 1 its own
			// content.
			swipe(main, pager(main), -300);
			assertEquals(1, pager(main).getCurrentItem());
			waitForText(main, "初中名师讲堂：一元二次方程");
		} finally {
			System.clearProperty("stubserver.config");
		}
	}

	@Test
	public void aForcedUpgradeDownloadsTheApkWithProgressAndHandsItToTheInstaller() throws Exception {
		// With both values at 2.0 the start-up check shows the upgrade dialog asserted below.
		StubServer.setAppVersion("2.0", "2.0");
		SlidingActivity main = openMain("初中");
		waitUntil("the upgrade dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本2.0，请更新", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling delivers the start of InstallActivity that the positive button posts.
		shadowOf(Looper.getMainLooper()).idle();
		Activity install = next(main);
		assertTrue(install instanceof InstallActivity);
		// The progress bar is taken before the download runs, so its final value can be read after
		// InstallActivity finishes.
		ProgressBar progress = (ProgressBar) ShadowDialog.getLatestDialog().findViewById(R.id.progress);
		waitUntil("the download", install::isFinishing);
		// InstallActivity finishes once the download is done. Progress of at least 99 lets a
		// rounded last step pass.
		assertTrue(progress.getProgress() >= 99);
		Intent installer = shadowOf(install).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		File apk = new File(installer.getData().getPath());
		assertTrue(apk.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
		byte[] served = Files.readAllBytes(apk.toPath());
		// An APK is a zip archive, so its first two bytes are "PK". ISO-8859-1 maps each byte to
		// one character, which keeps the comparison byte-exact.
		assertEquals("PK", new String(served, 0, 2, StandardCharsets.ISO_8859_1));
	}

	@Test
	public void anOptionalUpgradeMarksTheVersionRowAndACurrentOneToasts() throws Exception {
		// Before any version is set on the stub, the version row only toasts that the app is
		// current.
		SlidingActivity current = openMain("初中");
		click(current, R.id.showRight);
		pickRow(current, R.id.right_list, "版本更新");
		assertEquals("当前已经是最新版本！", ShadowToast.getTextOfLatestToast());

		StubServer.setAppVersion("2.0", "1.0");
		SlidingActivity main = openMain("初中");
		// The check runs in the background; the flag on the right fragment is set once it reports
		// a newer version.
		waitUntil("the new version mark", () -> main.rightFragment.hasNewVersion);
		settle(main);
		click(main, R.id.showRight);
		View row = main.findViewById(R.id.right_list);
		// Child 3 is "版本更新", the fourth row in the order asserted in the first test. Its up icon
		// marks the newer version.
		assertTrue(((ListView) row).getChildAt(3).findViewById(R.id.icon_up).isShown());
		pickRow(main, R.id.right_list, "版本更新");
		Activity install = next(main);
		assertTrue(install instanceof InstallActivity);
		// The "path" extra names the APK destination, and a confirmation dialog comes before the
		// download.
		assertTrue(install.getIntent().getStringExtra("path").endsWith("/apk/tiantian.apk"));
		assertEquals("确定要下载天天家教吗", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void switchingTheStageRebuildsTheMainScreenAndItsLeftMenuForIt() throws Exception {
		// a saved config (as downloaded) in which 初中 has no 教育看点; started offline, so that no download rewrites it
		String xml = new String(Files.readAllBytes(new File("src/main/assets/jiajiao_facade_config.xml").toPath()), StandardCharsets.UTF_8);
		File saved = new File(Environment.getExternalStorageDirectory(), "tiantian/xml/jiajiao_facade_config.xml");
		saved.getParentFile().mkdirs();
		// The (?s) flag lets .*? cross line breaks, and being non-greedy it stops at the first
		// </column>. Only the first "教育看点" column with course_id 302 is removed.
		Files.write(saved.toPath(), xml.replaceFirst("(?s)<column><col_name>教育看点</col_name><col_type>1</col_type><course_id>302.*?</column>", "").getBytes(StandardCharsets.UTF_8));
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// Offline during setup, so the screen reads the saved file instead of downloading a fresh
		// one; the network comes back right after.
		shadowOf(cm).setActiveNetworkInfo(null);
		prefs("type").edit().putString("range", "初中").commit();
		ActivityController<SlidingActivity> controller = Robolectric.buildActivity(SlidingActivity.class).setup();
		SlidingActivity main = controller.get();
		shadowOf(cm).setActiveNetworkInfo(online);
		settle(main);
		assertNull(findText(main.findViewById(R.id.left_list), "教育看点"));
		click(main, R.id.showRight);
		pickRow(main, R.id.right_list, "切换学段");
		Activity stage = next(main);
		assertTrue(stage instanceof VersionActivity);
		// The main screen is paused and stopped, as it would be while covered by the stage
		// chooser, before 高中 is picked.
		controller.pause().stop();
		clickText(stage, "高中");
		assertTrue(stage.isFinishing());
		// Restart and resume must rebuild the screen for the new stage with both menus closed, and
		// give 高中 its own "教育看点" section.
		controller.restart().resume();
		waitForText(main, "高中名师讲堂：三角函数");
		assertEquals(0, main.getStation());
		pickSection(main, "教育看点");
		waitForText(main, "教育看点：高中家长如何陪孩子学圆锥曲线");
	}

	@Test
	public void backTwiceWithinTwoSecondsLeavesAndANewStartOpensTheMenuAtTheFirstTap() throws Exception {
		SlidingActivity main = openMain("初中");
		click(main, R.id.showLeft);
		// The first press comes while the left menu is open and must still only warn with a toast.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// A real 2.1 s sleep goes past the two-second window, so the next press starts a new
		// window. The third press falls inside it and finishes.
		Thread.sleep(2100);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse("a press after 2 s only warns again", main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
		// A fresh instance must not inherit the open-menu state: its first tap on showLeft opens
		// the left menu.
		SlidingActivity again = openMain("初中");
		click(again, R.id.showLeft);
		assertEquals(1, again.getStation());
	}

	@Test
	public void brightnessPrefsApplyToEachScreensWindow() {
		Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 204);
		// In manual mode the window takes the system brightness scaled from 0–255: 204 / 255 =
		// 0.8.
		assertEquals(0.8f, Robolectric.buildActivity(VersionActivity.class).setup().get().getWindow().getAttributes().screenBrightness, 0.01f);
		assertEquals(0.8f, openMain("初中").getWindow().getAttributes().screenBrightness, 0.01f);
		prefs("user").edit().putString("light", "off").commit();
		// With the "light" preference "off", both screens use a fixed 0.1 instead.
		assertEquals(0.1f, Robolectric.buildActivity(VersionActivity.class).setup().get().getWindow().getAttributes().screenBrightness, 0.01f);
		assertEquals(0.1f, openMain("初中").getWindow().getAttributes().screenBrightness, 0.01f);
		Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		prefs("user").edit().putString("light", "on").commit();
		// In automatic mode with "light" "on", the window keeps -1, the platform value that leaves
		// brightness to the system.
		assertEquals(-1f, Robolectric.buildActivity(VersionActivity.class).setup().get().getWindow().getAttributes().screenBrightness, 0.01f);
	}

	@Test
	public void theConnectionTypeWithNoActiveNetworkIsUnstable() {
		ScreenLightActivity screen = Robolectric.buildActivity(VersionActivity.class).setup().get();
		// With no active network, connectionOfType must fall back to connect_type_UNSTABLE.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(screen.connect_type_UNSTABLE, screen.connectionOfType());
	}

	@Test
	public void withNoStoredStageAResumeLeavesTheOpenMenuAndThePageAsTheyWere() {
		ActivityController<SlidingActivity> controller = Robolectric.buildActivity(SlidingActivity.class).setup();
		SlidingActivity main = controller.get();
		settle(main);
		click(main, R.id.showRight);
		// The centre fragment is captured so that identity (==) after resume shows it was not
		// replaced.
		android.support.v4.app.Fragment centre = main.getSupportFragmentManager().findFragmentById(R.id.center_frame);
		controller.pause().stop();
		controller.restart().resume();
		settle(main);
		assertEquals(-1, main.getStation());
		assertTrue(centre == main.getSupportFragmentManager().findFragmentById(R.id.center_frame));
	}

	@Test
	public void withNoStoredStageTheLeftMenuIsTheSavedConfigs初中One() throws Exception {
		// a saved config with no 高中 and no 初中 教育看点; started offline, so that no download rewrites it
		String xml = new String(Files.readAllBytes(new File("src/main/assets/jiajiao_facade_config.xml").toPath()), StandardCharsets.UTF_8);
		File saved = new File(Environment.getExternalStorageDirectory(), "tiantian/xml/jiajiao_facade_config.xml");
		saved.getParentFile().mkdirs();
		// Removing the whole 高中 grade and 初中's "教育看点" leaves a config from which the left menu can
		// only be 初中's, read from the saved file.
		Files.write(saved.toPath(), xml.replaceFirst("(?s)<grade><name>高中</name>.*?</grade>", "")
				.replaceFirst("(?s)<column><col_name>教育看点</col_name><col_type>1</col_type><course_id>302.*?</column>", "").getBytes(StandardCharsets.UTF_8));
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		SlidingActivity main = Robolectric.buildActivity(SlidingActivity.class).setup().get();
		shadowOf(cm).setActiveNetworkInfo(online);
		settle(main);
		assertNotNull(findText(main.findViewById(R.id.left_list), "家长阅读"));
		assertNull(findText(main.findViewById(R.id.left_list), "教育看点"));
	}

	@Test
	public void aSwipeSettlesWhileNoSectionIsSet() {
		SlidingActivity main = openMain("初中");
		waitForText(main, "专题课程");
		// The static section type is cleared to show that a page swipe still settles without it.
		SampleListFragment.sectionType = null;
		swipe(main, pager(main), -300);
		assertEquals(1, pager(main).getCurrentItem());
	}

	@Test
	public void aCentreBuiltWithNoMenuListTakesItsTabsFromTheBundledConfig() {
		SlidingActivity main = openMain("初中");
		// A centre fragment given a null menu list must still build tabs, here "升学指导" taken from
		// the bundled config.
		SampleListFragment centre = new SampleListFragment("家长阅读", null);
		main.getSupportFragmentManager().beginTransaction().replace(R.id.center_frame, centre).commit();
		waitForText(main, "升学指导");
	}

	/** An input method that reports itself active (Robolectric's never is). */
	@Implements(InputMethodManager.class)
	public static class ActiveInputMethod extends ShadowInputMethodManager {
		@Implementation
		protected boolean isActive() {
			return true;
		}
	}

	@Test
	@Config(shadows = ActiveInputMethod.class)
	public void aPageSwipeWithTheInputMethodActiveAndNoFocusedView() {
		SlidingActivity main = openMain("初中");
		waitForText(main, "专题课程");
		// With no focused view while the input method reports active, the swipe must still change
		// page normally.
		assertNull(main.getCurrentFocus());
		swipe(main, pager(main), -300);
		assertEquals(1, pager(main).getCurrentItem());
	}

	@Test
	public void anImageMissingAtFirstThenDownloadedIsNotRecycledWhileOthersComeAndGo() throws Exception {
		// The file is absent at first, so the load returns null. The copy then makes the same name
		// loadable.
		assertNull(BitmapCache.load("late.png", 50, 50));
		Files.copy(new File("src/main/res/drawable/head.png").toPath(), new File(Environment.getExternalStorageDirectory(), "tiantian/late.png").toPath());
		Bitmap shown = BitmapCache.load("late.png", 50, 50);
		assertNotNull(shown);
		// 250 other names are loaded between reloads of late.png, so the cache turns over while
		// the first bitmap is still held.
		for (int i = 0; i < 250; i++) {
			BitmapCache.load("other" + i + ".png", 50, 50);
			BitmapCache.load("late.png", 50, 50);
		}
		assertFalse(shown.isRecycled());
	}

	@Test
	public void theImageLoaderThreadOutlivesAnInterruptWhileItsQueueIsEmpty() throws Exception {
		// This call makes sure the loader threads exist. They are found by class name, then
		// interrupted while idle, and must all be alive 300 ms later.
		BitmapCache.readImageSize("");
		java.util.List<Thread> loaders = new java.util.ArrayList<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getName().equals("com.valneria.tiantian.image.CacheLoaderThread") && t.isAlive()) {
				loaders.add(t);
			}
		}
		assertFalse(loaders.isEmpty());
		for (Thread t : loaders) {
			t.interrupt();
		}
		Thread.sleep(300);
		for (Thread t : loaders) {
			assertTrue(t.isAlive());
		}
	}

	@Test
	public void aListRequestSendsItsBody() throws Exception {
		// Port 0 binds a free loopback port. The handler echoes the request body back unchanged.
		HttpServer echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		echo.createContext("/", ex -> {
			byte[] body = ex.getRequestBody().readAllBytes();
			// For HttpExchange, a length of 0 means chunked, so an empty body is answered with -1,
			// meaning no body.
			ex.sendResponseHeaders(200, body.length > 0 ? body.length : -1);
			ex.getResponseBody().write(body);
			ex.close();
		});
		echo.start();
		try {
			// A one-element array lets the anonymous listener store its result. run() is called
			// directly, so the result is set before the assertion.
			Object[] got = new Object[1];
			new HttpPostTask(null, "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + echo.getAddress().getPort() + "/list.jsp", "page 2",
					new ResultListener() {
						public void onSuccess(Object result) {
							got[0] = result.toString();
						}

						public void onError(Exception e) {
							got[0] = e;
						}
					}).run();
			// The echoed body comes back as "page 2" in double quotes, which shows the task posted
			// its body in that quoted form.
			assertEquals("\"page 2\"", got[0]);
		} finally {
			// Stopping with no delay frees the port even when the assertion fails.
			echo.stop(0);
		}
	}
}
