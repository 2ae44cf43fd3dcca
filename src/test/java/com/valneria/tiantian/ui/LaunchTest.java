/*
 * Drives the first launch end to end under Robolectric: the splash screen hands over to the stage
 * chooser after its delay, and tapping "初中" stores it as "range" in the "type" preferences and
 * opens SlidingActivity. A chooser built again afterwards passes straight on to the main screen,
 * showing "名师视频".
 */
package com.valneria.tiantian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.valneria.tiantian.AppTest;
import com.valneria.tiantian.activity.ChosenVersionActivity;
import com.valneria.tiantian.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTest {

	@Test
	public void splashThenStageChooserThenMainScreenAndChooserSkippedNextTime() throws Exception {
		Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Three seconds of main-looper time let the splash delay run out, so it starts the chooser
		// and finishes itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Activity chooser = next(splash);
		assertTrue(chooser instanceof ChosenVersionActivity);
		assertTrue(splash.isFinishing());
		clickText(chooser, "初中");
		assertEquals("初中", prefs("type").getString("range", ""));
		Activity main = next(chooser);
		assertTrue(main instanceof SlidingActivity);
		waitUntil("the 视频教室 tabs", () -> findText(main.getWindow().getDecorView(), "专题课程") != null);

		Activity again = Robolectric.buildActivity(ChosenVersionActivity.class).setup().get();
		assertNotNull(findText(next(again).getWindow().getDecorView(), "名师视频"));
	}
}
