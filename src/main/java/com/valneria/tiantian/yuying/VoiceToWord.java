/*
 * Shows the iFlytek dictation dialog set for Mandarin Chinese and passes its results, with the
 * stored version, to MyRecognizerDialogLister. The context, app id and version are fixed at
 * construction, and each GetWordFromVoice call builds a new dialog.
 */
package com.valneria.tiantian.yuying;

import android.content.Context;

import com.iflytek.cloud.speech.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;

/**
 * 语音转文字：显示讯飞听写对话框，识别结果交给MyRecognizerDialogLister去搜索
 */
public class VoiceToWord {
	private Context context;
	private String appId;
	private int version;

	public VoiceToWord(Context context, String appId, int version) {
		this.context = context;
		this.appId = appId;
		this.version = version;
	}

	public void GetWordFromVoice() {
		// Registers the app id with the SDK before the dialog is created; this runs again on every
		// call.
		SpeechUtility.createUtility(context, "appid=" + appId);
		RecognizerDialog dialog = new RecognizerDialog(context);
		// The parameters are set before show so that the session starts with them.
		dialog.setParameter("domain", "iat");
		dialog.setParameter("language", "zh_cn");
		dialog.setParameter("accent", "mandarin");
		dialog.setListener(new MyRecognizerDialogLister(context, version));
		dialog.show();
	}
}
