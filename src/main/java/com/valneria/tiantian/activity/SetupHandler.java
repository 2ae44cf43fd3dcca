/*
 * Applies background results to the setup screen on the UI thread. Code 111 logs out: it clears
 * the stored user fields, resets the avatar, name and user, and deletes the saved photo file. Code
 * 120 shows the photo read from the SD card and 130 shows a name. Codes 121 and 101 end a photo
 * upload in success or failure, and 188 starts downloading the user's avatar from the fetched
 * details.
 */
package com.valneria.tiantian.activity;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.valneria.tiantian.bean.UserDetial;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.net.PhotoDownloadTask;
import com.valneria.tiantian.search.Constants;
import com.valneria.tiantian.sdcard.SDCard;

class SetupHandler extends Handler {
	final SetupActivity activity;

	SetupHandler(SetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 111) {
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT)
					.show();
			activity.offButton.setVisibility(View.GONE);
			activity.editor.putInt("user_type", 0);
			activity.editor.putString("user_token", "");
			activity.editor.putInt("user_id", 0);
			activity.editor.putString("user_name", "");
			// commit writes synchronously, so the cleared values are stored before the views are
			// reset.
			activity.editor.commit();
			activity.headImage.setImageResource(R.drawable.head);
			activity.nameText.setText("");
			activity.user = null;
			activity.userId = 0;
			Constants.photoUpdated = false;
			if (activity.photoFile.exists()) {
				activity.photoFile.delete();
			}
		} else if (msg.what == 120) {
			activity.photoBitmap = SDCard
					.getPhotoFromSD("photo." + activity.userId);
			activity.headImage.setImageBitmap(activity.photoBitmap);
		} else if (msg.what == 130) {
			activity.nameText.setText((String) msg.obj);
		} else if (msg.what == 121) {
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT)
					.show();
			// On success, the temp file is renamed to become the saved photo and is shown from
			// there. If the rename fails, the temp file is shown instead and photoSaved is left
			// unchanged.
			if (activity.tempFile.renameTo(activity.photoFile)) {
				activity.headImage.setImageBitmap(BitmapFactory
						.decodeFile(activity.photoFile.getAbsolutePath()));
				Constants.photoSaved = true;
			} else {
				activity.headImage.setImageBitmap(BitmapFactory
						.decodeFile(activity.tempFile.getAbsolutePath()));
			}
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			Constants.photoUpdated = true;
			activity.initViews();
		} else if (msg.what == 101) {
			// A failed upload discards only the temp file, so the existing photo file stays in
			// place.
			activity.tempFile.delete();
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT)
					.show();
		} else if (msg.what == 188) {
			// 获取用户详细信息
			UserDetial detail = (UserDetial) msg.obj;
			String imageUrl = detail.getPersonImage();
			// The download is keyed to the current userId, the same id used in the "photo." file
			// name above.
			PhotoDownloadTask task = new PhotoDownloadTask(activity, imageUrl,
					activity.userId, 1);
			task.start();
		}
	}
}
