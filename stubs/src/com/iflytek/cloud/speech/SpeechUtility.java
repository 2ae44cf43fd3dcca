// Stand-in for the iflytek speech SDK's SpeechUtility: the SDK set-up with "appid=<id>".
// The stand-in speech service needs no set-up.
package com.iflytek.cloud.speech;

import android.content.Context;

public class SpeechUtility {

	public static SpeechUtility createUtility(Context context, String params) {
		return new SpeechUtility();
	}
}
