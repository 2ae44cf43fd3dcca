/*
 * Screen for picking one image from the folder passed in the "data" extra. The grid shows the
 * folder's files through ImgsAdapter. Tapping a cell records its file path, stores the position in
 * Commend.tag, refreshes the grid and restyles the send button. sendfiles returns the path with
 * result code 11 and closes the screen, and onDestroy recycles ImgsAdapter's static thumbnails.
 */
package com.valneria.tiantian.picchose;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.valneria.tiantian.activity.ScreenLightActivity;
import com.valneria.tiantian.edu.R;

import java.util.HashMap;

public class ImgsActivity extends ScreenLightActivity {

	GridView imgGridView;
	HashMap<Integer, ImageView> hashImage;
	ImageView backButton;
	Bundle bundle;
	Util util;
	FileTraversal fileTraversal;
	ImgsAdapter imgsAdapter;
	Button send;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	ImgCallBack imgCallBack = new ImgCallBack() {
		@Override
		public void resultImgCall(final ImageView imgView, final Bitmap bitmap) {
			imgView.setImageBitmap(bitmap);
		}
	};
	String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photogrally);
		imgGridView = (GridView) findViewById(R.id.gridView1); // 找到控件
		bundle = this.getIntent().getExtras(); // 找到bundle
		// The launching intent must carry a FileTraversal under "data"; its filecontent list feeds
		// the grid.
		fileTraversal = bundle.getParcelable("data"); // 找到fileTraversal
		imgsAdapter = new ImgsAdapter(this, fileTraversal.filecontent,
				null); // 加载适配器
		imgGridView.setAdapter(imgsAdapter); // 给控件加入适配器
		send = (Button) findViewById(R.id.button2); // 找到发送按钮
		hashImage = new HashMap<Integer, ImageView>();
		util = new Util(this);

		backButton = (ImageView) findViewById(R.id.button1);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		imgGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Positions map to the list in reverse: with 10 cells, position 0 picks
						// index 9 and position 9 picks index 0.
						int index = imgGridView.getCount() - 1 - position;
						path = fileTraversal.filecontent.get(index);
						// The grid position, not the list index, is stored; the refresh rebinds
						// the visible cells after the change.
						Commend.tag = position;
						imgsAdapter.notifyDataSetChanged();
						send.setBackgroundResource(R.drawable.interaction_add_question_button_background);
						send.setTextColor(Color.WHITE);
					}
				});

		Toast.makeText(getApplicationContext(), "请选择一张图片", Toast.LENGTH_SHORT)
				.show();
	}

	/*
	 * 在销毁的时候调用这个方法
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The array is static and shared, so each slot is recycled and cleared here when the
		// screen is destroyed.
		Bitmap[] thumbnails = ImgsAdapter.bitmaps;
		if (thumbnails != null) {
			for (int i = 0; i < thumbnails.length; i++) {
				if (thumbnails[i] != null) {
					thumbnails[i].recycle();
					thumbnails[i] = null;
				}
			}
			System.gc();
		}
		System.gc();
	}

	ImgsAdapter.OnItemClickClass onItemClickClass = new ImgsAdapter.OnItemClickClass() {

		@Override
		public void OnItemClick(View v, int Position, CheckBox checkBox) {
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// Clears the shared selection each time the screen becomes visible.
		Commend.tag = -1;
	}

	/*
	 * 发送图片
	 */
	public void sendfiles(View v) {
		// path stays null until a grid cell is tapped.
		if (path == null) {
			Toast.makeText(getApplicationContext(), "未选择图片",
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.putExtra("path", path);
			// The caller gets the file path under "path" with result code 11.
			setResult(11, intent);
			ImgsActivity.this.finish();
		}
	}

	// 上一页
	public void tobreak(View v) {
		// Closes the screen without setting a result, like the back button.
		finish();
	}
}
