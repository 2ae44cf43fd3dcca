package com.valneria.tiantian.yuying;

import android.content.Context;
import android.widget.Toast;

import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.valneria.tiantian.activity.FindActivity;
import com.valneria.tiantian.adapter2.SearchThread;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MyRecognizerDialogLister implements RecognizerDialogListener {
	private String url;
	private Context context;
	SearchThread task;
	int version;
	// only the last recognition result triggers a search, with the text of all of them
	boolean flag=true;
	StringBuilder spoken=new StringBuilder();

	public MyRecognizerDialogLister(Context context,int version) {
		this.context = context;
		this.version=version;
	}

	public void Search(String keyword) {
		try {
			// The key is UTF-8 form-encoded and version goes in as type. For example, "a b" with
			// version 2 gives key=a+b&type=2.
			url = "http://search.example/jiajiao/search.jsp?key="
					+ URLEncoder.encode(keyword, "utf-8")
					 +"&type="+version;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		task = new SearchThread(context, url);
		task.start();
	}

	@Override
	public void onError(SpeechError speecherror) {
		switch (speecherror.getErrorCode()) {
		case 10118:
			System.out.println("user don't speak anything");
			break;
		case 10204:
			System.out.println("can't connect to internet");
			break;
		// Other error codes are ignored silently.
		default:
			break;
		}
	}
 
	@Override
	public void onResult(RecognizerResult result, boolean finish) {
		String text = spoken.append(JsonParser.parseIatResult(result.getResultString())).toString();
		// The partial results are joined until the one with finish true. The flag is never reset,
		// so each instance searches at most once.
		if(flag && finish){
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			Search(text);
			FindActivity.saveKeyword(text);
			flag=false;
		}
	}
}
