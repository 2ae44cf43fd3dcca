/*
 * Opens a question's locally stored file in the Tolerate activity when tapped. The path is built
 * from external storage, the tiantian folder and the name SDCard derives from the question's path;
 * if no such file exists, the click does nothing.
 */
package com.valneria.tiantian.adapter2;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.valneria.tiantian.bean.Question;
import com.valneria.tiantian.sdcard.SDCard;
import com.valneria.tiantian.tolerate.Tolerate;

import java.io.File;

class PlayLocalClickListener implements View.OnClickListener {
	final QuestionAdapter adapter;
	private final Question question;

	PlayLocalClickListener(QuestionAdapter adapter, Question question) {
		this.adapter = adapter;
		this.question = question;
	}

	@Override
	public void onClick(View v) {
		String path = Environment.getExternalStorageDirectory()
				+ "/tiantian/" + SDCard.getImgName(question.getPath());
		File file = new File(path);
		if (file.exists()) {
			Intent intent = new Intent();
			intent.setClass(adapter.context, Tolerate.class);
			// The activity receives the absolute file path under the extra key uri.
			intent.putExtra("uri", path);
			adapter.context.startActivity(intent);
		}
	}
}
