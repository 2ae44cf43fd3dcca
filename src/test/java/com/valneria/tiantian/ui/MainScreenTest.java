package com.valneria.tiantian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import com.valneria.tiantian.AppTest;
import com.valneria.tiantian.activity.InstallActivity;
import com.valneria.tiantian.activity.VersionActivity;
import com.valneria.tiantian.edu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.StubServer;

public class MainScreenTest extends AppTest {

	private static SlidingActivity openMain(String range) {
		prefs("type").edit().putString("range", range).commit();
		SlidingActivity main = Robolectric.buildActivity(SlidingActivity.class).setup().get();
		settle(main);
		return main;
	}

	/** Lets animations and page scrolls run: idles the clock forward and draws the screen as a phone would. */
	private static void settle(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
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
		float x = dx < 0 ? view.getWidth() * 0.8f : view.getWidth() * 0.2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y, 0));
		settle(activity);
	}

	private static void pickRow(Activity activity, int listId, String text) {
		ListView list = (ListView) activity.findViewById(listId);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (findText(list.getChildAt(i), text) != null) {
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
		return ((RadioButton) findText(activity.getWindow().getDecorView(), tab)).isChecked();
	}

	@Test
	public void titleBarButtonsAndEdgeSwipesSlideTheMenusAndASectionRebuildsTheTabs() {
		SlidingActivity main = openMain("初中");
		waitForText(main, "专题课程");
		for (int id : new int[] { R.id.showLeft, R.id.title, R.id.found, R.id.showRight }) {
			assertTrue(main.findViewById(id).isShown());
		}
		click(main, R.id.showLeft);
		assertEquals(1, main.getStation());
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

		swipe(main, pager(main), 300);
		assertEquals("an edge swipe on the first page opens the left menu", 1, main.getStation());
		pickRow(main, R.id.left_list, "家长阅读");
		assertEquals(0, main.getStation());
		assertEquals("家长阅读", ((android.widget.TextView) main.findViewById(R.id.title)).getText().toString());
		waitForText(main, "健康成长");

		findText(main.getWindow().getDecorView(), "升学指导").performClick();
		settle(main);
		assertEquals(1, pager(main).getCurrentItem());
		swipe(main, pager(main), -300);
		assertEquals(2, pager(main).getCurrentItem());
		assertTrue(checked(main, "健康成长"));
		assertFalse(checked(main, "升学指导"));
		swipe(main, pager(main), -300);
		assertEquals("an edge swipe on the last page opens the right menu", -1, main.getStation());
	}
}
