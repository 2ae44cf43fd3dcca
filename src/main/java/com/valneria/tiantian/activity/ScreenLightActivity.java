/*
 * An activity that sets its window brightness from the system setting each time it starts, unless
 * the user's "light" preference is off. It also has helpers for the brightness mode, saving the
 * system brightness and checking the network type. onCreate drops the title bar, and onStart calls
 * setScreenLight, which reads the system brightness mode and the shared "user" preferences to
 * choose the window brightness.
 */
package com.valneria.tiantian.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

/**
 * 获得系统亮度，设置窗口亮度，
 */
public class ScreenLightActivity extends Activity{
	/**
	 * Holds the last system brightness read in manual mode, on the 0 to 255 scale.
	 */
	public int initialScreenLight;//用户手动设定的屏幕亮度
	public String connect_type_wifi = "WIFI";
	public String connect_type_3G = "3G";
	public String connect_type_UNSTABLE = "unstable";
	
    /**
     * Falls back to 255, full brightness, when the setting cannot be read.
     */
    private int getScreenBrightness() {
        int nowBrightnessValue = 0;
        ContentResolver resolver = getContentResolver();
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(
                    resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            nowBrightnessValue = 255;
        }
        return nowBrightnessValue;
    }
    /**
     * 获得系统屏幕亮度
     */
    public static int getScreenBrightness(Activity activity) {
        // Unlike the private overload, a failed read leaves the result at 0 rather than 255.
        int nowBrightnessValue = 0;
        ContentResolver resolver = activity.getContentResolver();
        try {
                nowBrightnessValue = android.provider.Settings.System.getInt(
                        resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nowBrightnessValue;
    }

    /**
     * Returns the system brightness mode, where 1 means automatic as the setScreenMode doc states,
     * or 0 if the setting cannot be read.
     */
    private int getScreenMode() {
        int nowBrightnessValue = 0;
        ContentResolver resolver = ScreenLightActivity.this.getContentResolver();
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(
            resolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            
        }
        return nowBrightnessValue;
    }

    private void setScreenBrightness(int brightness) {
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Window brightness is a fraction from 0 to 1, so 128, for example, becomes about
            // 0.50.
            layoutParams.screenBrightness = brightness / 255.0F;
            window.setAttributes(layoutParams);
    }

    /**
     * 设置亮度模式
     *        0 手动调节
     *         1 自动调节
     */
    private static void setScreenMode(Activity activity, int mode) {
            try {
                    Settings.System.putInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
            } catch (Exception e) {
                    e.printStackTrace();
            }
    }


	
	// 获取连接的类型：WIFI、3G、非稳定
	public String connectionOfType() {
		ConnectivityManager coMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获得当前活动网络的信息
		NetworkInfo activeNetInfo = coMan.getActiveNetworkInfo();
		int currentNetworkType = activeNetInfo == null ? -1 : activeNetInfo.getType();
		// No active network, or one that is neither Wi-Fi nor mobile, is reported as unstable.
		if (currentNetworkType == ConnectivityManager.TYPE_WIFI) {
			return connect_type_wifi;// WIFI连接
		} else if (currentNetworkType == ConnectivityManager.TYPE_MOBILE) {
			return connect_type_3G;// 3G连接
		} else {
			return connect_type_UNSTABLE;// 非稳定联系
		}
	}

	// 判断网络是否可用
	public boolean isConnecting() {
		if (this != null) {
			ConnectivityManager conMan = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = conMan.getActiveNetworkInfo();// 获取网络连接信息
			// 若网络可用的话。
			if (networkInfo != null) {
				// An active network counts only if it reports itself available, and having no
				// active network gives false.
				return networkInfo.isAvailable();
			}
		}
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature below must run before any content view is set, so subclasses need
		// to call super.onCreate before setContentView.
		super.onCreate(savedInstanceState);
		//去掉标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
	}
	@Override
	protected void onStart() {
		// Brightness is applied again on every start, so changes to the system setting or the
		// light preference take effect when the screen comes back.
		super.onStart();
		//将系统亮度作为窗口亮度
		setScreenLight(this);
	}
	
	public void saveScreenBrightness(int brightness){
		// Writing system settings can fail, for example without permission, and the exception is
		// only printed.
		try {
			Settings.System.putInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, brightness);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    public void setScreenLight(Activity activity){
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		//取得用户设置
		SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("user", Context.MODE_APPEND);
    	// In automatic mode with light on, -1 hands brightness back to the system's preferred
    	// value, and with light off the window is dimmed to 0.1. A missing light preference counts
    	// as on.
    	if (getScreenMode() == 1) {//自动调节
			if (sharedPreferences.getString("light", "on").equals("on")) {
				WindowManager.LayoutParams layoutParams = getWindow()
						.getAttributes();
				layoutParams.screenBrightness = -1.0F;
				getWindow().setAttributes(layoutParams);
				WindowManager.LayoutParams layoutParams2 = getWindow()
						.getAttributes();
				layoutParams2.screenBrightness = -1.0F;
				getWindow().setAttributes(layoutParams2);
			}else {
				attributes.screenBrightness = 0.1f;
				getWindow().setAttributes(attributes);
			}
		} else {
			// 0-255,这里先取得设备现在的亮度。
			initialScreenLight = getScreenBrightness(this);
			// In manual mode the system value is scaled to a fraction, e.g. 204 gives 0.8, and
			// light off again forces 0.1.
			if (sharedPreferences.getString("light", "on").equals("on")) {
				attributes.screenBrightness = (Float.valueOf(initialScreenLight)) * (1f / 255f);
			}else {
				attributes.screenBrightness = 0.1f;
			}
			getWindow().setAttributes(attributes);
		}
	}
}
