/*
 * Shows one teacher's name, introduction and photo, taken from the intent extras teacher_name,
 * teacher_introduction and teacherPhoto. The photo comes from the SD card copy stored under the
 * teacher's name when there is one; otherwise BitmapLoadTask loads photoUrl into the same
 * ImageView. MobclickAgent page tracking covers the time between onResume and onPause.
 */
package com.valneria.tiantian.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valneria.tiantian.adapter2.BitmapLoadTask;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.sdcard.SDCard;

public class TeacherIntroductionActivity extends ScreenLightActivity {
	private final String TAG = "TeacherIntroductionActivity";
	private TextView titleView;
	private ImageView backView;
	private String teacherName, photoUrl, introduction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.teacherdetail);
		Intent intent = this.getIntent();
		teacherName = intent.getStringExtra("teacher_name");
		photoUrl = intent.getStringExtra("teacherPhoto");
		introduction = intent.getStringExtra("teacher_introduction");
		TextView nameView = (TextView) this.findViewById(R.id.teacher_name);
		nameView.setText(teacherName);

		titleView = (TextView) this.findViewById(R.id.right_title_name);
		titleView.setText("专家介绍");

		backView = (ImageView) this.findViewById(R.id.right_title_back);
		backView.setOnClickListener(new TeacherBackListener(this));

		TextView introductionView = (TextView) this
				.findViewById(R.id.teacher_introduction);
		// Three tab characters indent the text. A missing extra appears as the word null, because
		// string concatenation turns null into that text.
		introductionView.setText("\t\t\t" + introduction);

		// The SD card is checked first, so the network load runs only when no local image is
		// found.
		Bitmap bm = SDCard.getImgFromSD(teacherName);
		if (bm != null) {
			ImageView imageView = (ImageView) findViewById(R.id.teacher_photo);
			imageView.setImageBitmap(bm);
		} else {
			BitmapLoadTask task = new BitmapLoadTask(photoUrl,
					(ImageView) this.findViewById(R.id.teacher_photo));
			task.execute("");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

}
