/*
 * Callback on whose handler other code posts messages, so that SlidingActivity updates its title,
 * toggles a side menu or handles an upgrade result.
 */
package com.valneria.tiantian.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.valneria.tiantian.bean.AppUpgrade;
import com.valneria.tiantian.edu.R;

/**
 * what 100 sets the title text. what 101 chooses slidingMenu.toggleLeftMenu() or toggleRightMenu()
 * from the station and the direction in obj. what 130 passes an AppUpgrade on.
 */
class SlidingMessageHandler implements Handler.Callback {
	final SlidingActivity activity;

	SlidingMessageHandler(SlidingActivity instance) {
		activity = instance;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 100) {
			TextView title = (TextView) activity.findViewById(R.id.title);
			// For what 100, obj must be non-null; its toString becomes the title.
			title.setText(msg.obj.toString());

		} else if (msg.what == 101) {
			// Left toggles the left menu for station 0 or 1 and the right menu for -1. Right
			// toggles the left menu for station 1 and the right menu for 0 or -1. Any other
			// station does nothing.
			int station = activity.getStation();
			// obj must be non-null for what 101, since equals is called on it.
			if (msg.obj.equals("left")) {
				if (station == 0 || station == 1) {
					activity.slidingMenu.toggleLeftMenu();
				} else if (station == -1) {
					activity.slidingMenu.toggleRightMenu();
				}
			} else if (msg.obj.equals("right")) {
				if (station == 1) {
					activity.slidingMenu.toggleLeftMenu();
				} else if (station == 0 || station == -1) {
					activity.slidingMenu.toggleRightMenu();
				}
			}

		} else if (msg.what == 120) {
		} else if (msg.what == 130) {// 检查新版本
			// For what 130, obj must hold an AppUpgrade or the cast throws.
			AppUpgrade appUpgrade = (AppUpgrade) msg.obj;
			 activity.handleUpgrade(appUpgrade);
		} else {
			// Any other what value, such as 0, shows a "right" toast and toggles the right menu.
			Toast.makeText(activity.getApplicationContext(), "right",
					Toast.LENGTH_SHORT).show();
			activity.slidingMenu.toggleRightMenu();
		}

		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}
}
