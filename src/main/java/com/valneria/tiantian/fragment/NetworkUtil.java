/*
 * Reports whether an active network is available. SlidingActivity.appContext has to be set before
 * the first call, since it is used directly.
 */
package com.valneria.tiantian.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valneria.tiantian.ui.SlidingActivity;

/**
 * 网络状态判断（用主界面的 appContext）
 */
class NetworkUtil {
	static boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) SlidingActivity.appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// 没有可用网络时返回 false
		if (networkInfo != null) {
			return networkInfo.isAvailable();
		}
		return false;
	}
}
