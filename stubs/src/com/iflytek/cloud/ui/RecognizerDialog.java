// Stand-in for the iflytek speech SDK's RecognizerDialog (the dictation dialog). The speech
// service can't be had here: the dialog takes typed text in place of speech, and OK hands it
// to the listener as the SDK's dictation JSON in one final result. OK with no text reports
// error 10118 (no speech), as the SDK does.
package com.iflytek.cloud.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerDialog {
	private Context context;
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context) {
		this.context = context;
	}

	// 听写参数(领域、语言、口音)：键入文字时用不到
	public void setParameter(String key, String value) {
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void show() {
		final EditText input = new EditText(context);
		new AlertDialog.Builder(context).setTitle("请说话").setView(input)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String text = input.getText().toString();
						if (text.length() == 0) {
							listener.onError(new SpeechError(10118));
						} else {
							listener.onResult(new RecognizerResult(toResultJson(text)), true);
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	// 听写结果格式：{"sn":1,"ls":true,"bg":0,"ed":0,"ws":[{"bg":0,"cw":[{"w":"...","sc":0}]}]}
	private static String toResultJson(String text) {
		try {
			JSONObject word = new JSONObject().put("w", text).put("sc", 0);
			JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
			return new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
					.put("ws", new JSONArray().put(ws)).toString();
		} catch (JSONException e) {
			return "{}";
		}
	}
}
