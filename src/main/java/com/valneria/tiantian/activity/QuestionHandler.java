/*
 * Dispatches messages by code, updating the activity's fields and views. Code 111 carries a
 * QuestionDetailList. Code 825 closes the upload dialog, shows a toast and starts a
 * QuestionDetailThread reload. Code 1 animates the recording image, code 2 restores an audio
 * label, codes 101 and 222 show toasts, and 826 is ignored.
 */
package com.valneria.tiantian.activity;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.valneria.tiantian.bean.QuestionDetailList;
import com.valneria.tiantian.net.QuestionDetailThread;
import com.valneria.tiantian.search.Constants;

import java.io.File;

class QuestionHandler extends Handler {
	
	final Question_DetailActivity activity;
	QuestionHandler(Question_DetailActivity activity){
		this.activity = activity;
	}
	
	 public void handleMessage(Message msg) {
			if (msg.what == 111) {

				
				// index 0 marks the first load: lastId takes the last item's id and Replace builds
				// the screen. Later loads replace details and refresh the existing adapter. Both
				// paths read the last item, so the list must not be empty.
				if(activity.index == 0) {
					activity.details = ((QuestionDetailList) msg.obj)
							.getData();					
		
					activity.lastId = activity.details.get(activity.details.size() - 1).getId();
					activity.index++;
					activity.Replace();
				} else {
					activity.details = null;
					activity.details = ((QuestionDetailList) msg.obj)
							.getData();	
					// When the newest item is an image, the photo staged in tiantian/temp.jpg is
					// moved to pic/<item id>, the name DetailItemClickListener opens; an existing
					// file there is not overwritten.
					if (activity.details.get(activity.details.size() - 1).getType() == 3) {
						File tempFile = new File(
								Environment.getExternalStorageDirectory()
										+ "/tiantian/temp.jpg");
						File dir = new File(
								Environment.getExternalStorageDirectory()
										+ "/pic");
						if (!dir.exists()) {
							dir.mkdir();
						}
						File imgFile = new File(
								Environment.getExternalStorageDirectory()
										+ "/pic/"
										+ activity.details.get(activity.details.size() - 1).getId());
						if (tempFile.exists() && !imgFile.exists()) {
							tempFile.renameTo(imgFile);
						}
					}
					
					activity.mAdapter.notifyDataSetChanged();
					if (activity.mListView != null) {
						activity.mListView.setSelection(activity.mListView.getCount() - 1);
						activity.mListView.setClickable(true);
					}
				}
			} else if (msg.what == 825) {
				// Only user_type 2 sets the shared refreshNeeded flag.
				if(activity.sp.getInt(
						"user_type", 0)==2){
					Constants.refreshNeeded = true;
				}
				if (activity.uploadDialog != null)
					activity.uploadDialog.dismiss();
				// type resets to 0, and is_over 1, set by SendConfirmListener, turns into isOver
				// here.
				activity.type = 0;
				if (activity.is_over == 1) {
					activity.isOver = true;
				}
				Toast.makeText(activity, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();

				// When is_open is 0, the reload passes the stored user id and token; otherwise it
				// passes only the question id.
				if (activity.mQuestion.getIs_open() == 0) {
					activity.reloadThread = new QuestionDetailThread(activity,
							activity.mQuestion.getQuestion_id(), activity.sp.getInt(
									"user_id", 0), activity.sp.getString(
									"user_token", ""));
				} else {
					activity.reloadThread = new QuestionDetailThread(activity,
							activity.mQuestion.getQuestion_id());
				}
				activity.reloadThread.start();
			}else if (msg.what == 826) {

			}else if (msg.what == 1) {
				// Cycles animationFrame through 1..14 to pick frames record_animate_1 to
				// record_animate_14. For example, 3 becomes 4 and 14 wraps to 1.
				activity.animationFrame = activity.animationFrame % 14 + 1;
				String resName = "record_animate_" + activity.animationFrame;
				activity.custom_dialog_image.setImageResource(activity.getResources().getIdentifier(resName, "drawable", activity.getPackageName()));
			}else if (msg.what == 101) {
				Toast.makeText(activity, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
			}else if (msg.what == 2) {
				// Shows minutes plus the remainder. For example, len 75 with minutes 1 shows "1分15秒".
				if(activity.minutes>=1){
					activity.voice.setText("时长"+activity.minutes+"分"+(activity.len-activity.minutes*60)+"秒");
				}else{
					activity.voice.setText("时长" + activity.len + "秒");
				}
				activity.isPlay = false;
			}else if(msg.what == 1125) {
				activity.mAdapter.notifyDataSetChanged();
				if(activity.mListView != null) {
					activity.mListView.setSelection(activity.mListView.getCount() - 1);
					activity.mListView.setClickable(true);
					// dropDown counts 1125 messages; the extra setSelection runs from the second
					// message on.
					if(activity.dropDown > 0) {
						activity.mListView.setSelection(activity.mListView.getCount() - 1);
					} 
					activity.dropDown++;
				}
			}else if(msg.what == 222) {
				String errorInfo = (String) msg.obj;
				Toast.makeText(activity, errorInfo,
						 Toast.LENGTH_SHORT).show();
			}
		}
}
