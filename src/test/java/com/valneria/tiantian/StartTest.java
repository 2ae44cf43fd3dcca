/*
 * Checks that the launcher intent for this package resolves to StartActivity and that the
 * activity, once set up, has put a view into its content frame.
 */
package com.valneria.tiantian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.valneria.tiantian.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherIsStartActivityAndShowsItsLayout() {
		// setPackage limits the query to this app's own activities.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		// Only the first match is checked, so StartActivity must come first among this app's
		// launcher activities.
		assertEquals(StartActivity.class.getName(), found.get(0).activityInfo.name);
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		// A non-empty content frame shows that setContentView ran during setup.
		assertTrue(((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
	}
}
