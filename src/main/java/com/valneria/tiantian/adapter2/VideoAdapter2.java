/*
 * List adapter for videos with three row styles: a large first row, and after it either a video
 * row with a spelled-out duration or a base row with minutes and seconds. Each row shows a label
 * when the video's resource id matches the selection saved in the user preferences. Each row looks
 * for its thumbnail first in a memory cache keyed by image URL, then in the tiantian folder on
 * external storage, and finally starts a VideoImageTask download. Every call inflates a new row
 * view; useVideoLayout picks both the later row style and the preference key that holds the
 * selection.
 */
package com.valneria.tiantian.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.tiantian.bean.Video;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.image2.VideoImageTask;
import com.valneria.tiantian.sdcard.SDCard;
import com.valneria.tinatian.image.MyImageView;

import java.io.File;
import java.util.List;

public class VideoAdapter2 extends BaseAdapter {
	private List<Video> videos;
	private Context context;
	private boolean hasLoaded = false;
	/**
	 * Re-read from preferences on every getView call, so a change saved elsewhere shows up on the
	 * next redraw.
	 */
	int selectedId;
	int itemWidth;
	int itemHeight;
	int thumbWidth;
	int thumbHeight;
	/**
	 * True selects the list_video_item row and the flag key; false selects list_base_content and
	 * the baseflag key. Row 0 uses list_video_first either way.
	 */
	boolean useVideoLayout;
	SharedPreferences prefs;
	private LruCache<String, Bitmap> bitmapCache;

	public VideoAdapter2() {
	}

	public VideoAdapter2(List<Video> videos, Context context, int itemWidth,
			int itemHeight, boolean useVideoLayout) {
		this.videos = videos;
		this.context = context;
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		prefs = this.context.getSharedPreferences("user",
				Context.MODE_APPEND);
		this.useVideoLayout = useVideoLayout;
		// The limit is in bytes: sizeOf counts each bitmap's bytes.
		int cacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		bitmapCache = QuestionAdapter.bitmapCache(cacheSize);
	}
	
	/**
	 * 从缓存中获取Bitmap的方法
	 */
	public Bitmap getCachedBitmap(String url) {
		return bitmapCache.get(url);
	}

	/**
	 * 从本地SD卡中加载图片 输入参数是文件名和加载类型
	 */
	public Bitmap loadBitmapFromSdcard(String fileName, int type) {
		Bitmap newBitmap = null;
		try {
			String path = Environment
					.getExternalStorageDirectory()
					+ "/tiantian";
			File dir = new File(path);
			File file = new File(dir, fileName);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;// 只解析图片边沿，获取宽高
			BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
			opts.inJustDecodeBounds = false;
			// The first pass fills in only width and height; with no inSampleSize set, this second
			// pass decodes at full size. decodeFile returns null instead of throwing for a missing
			// or unreadable file, and that null sends getView on to the download.
			newBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newBitmap;
	}

	public String getAndroidMajorVersion() {
		// Same first-character rule as in TeacherPhotoLoader: "4.4" gives "4" and "10" gives "1".
		return Build.VERSION.RELEASE.substring(0, 1);
	}

	/**
	 * 显示图片的方法
	 */

	public void showBitmap(Video target, MyImageView imageview, Bitmap bitmap) {
		// The bitmap is stored on the Video before it is displayed, so the item keeps the image it
		// was shown with.
		target.setBitmap(bitmap);
		imageview.setImageBitmap(target.getBitmap());
	}
	
	/**
	 * 将Bitmap对象缓存到cache中
	 * */
	public void cacheBitmap(String url,Bitmap bitmap){
		//将变量bitmap对应的图片加入到memoryCache中
		if (getCachedBitmap(url) == null) {
			// An existing entry is never replaced, so a later bitmap for the same URL is dropped;
			// LruCache.put throws NullPointerException for a null URL or bitmap.
			bitmapCache.put(url, bitmap);
		}
	}

	public int getCount() {
		return videos.size();
	}

	public Object getItem(int position) {
		return this.videos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.d("MyAdapter", "position=" + position + ",convertView="
				+ convertView);
		// 首先获取数据源中响应图片的Bean对象，方便后面设置srcImage对象
		final Video target = videos.get(position);
		// With no saved value, selectedId is 0, so only a video whose resource id is 0 gets the
		// label.
		if (useVideoLayout) {
			selectedId = prefs.getInt("flag", 0);
		} else {
			selectedId = prefs.getInt("baseflag", 0);
		}
		// 可设置缩略图的高度和宽度
		String androidVersion = getAndroidMajorVersion();
		// Bounds are 300, 320 or 350 pixels depending on the major version, set on the fields
		// before any row is built.
		if (androidVersion.equals("2")) {
			thumbHeight = 300;
			thumbWidth = 300;
		} else if (androidVersion.equals("3")) {
			thumbHeight = 320;
			thumbWidth = 320;
		} else {
			thumbHeight = 350;
			thumbWidth = 350;
		}

		// convertView is replaced, not reused, in every branch, so a recycled row of another style
		// can never show up in the wrong place.
		if (position == 0) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_video_first, null);
			MyImageView label = (MyImageView) convertView
					.findViewById(R.id.list_first_label);
			final MyImageView pic = (MyImageView) convertView
					.findViewById(R.id.list_first_pic);
			RelativeLayout layout = (RelativeLayout) convertView
					.findViewById(R.id.list_first_layout);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth,
					itemHeight);
			// The picture is inset from the item: itemWidth 300 and itemHeight 200 give a 292 by
			// 195 picture inside a 300 by 200 layout.
			RelativeLayout.LayoutParams picParams = new RelativeLayout.LayoutParams(
					(itemWidth - 8), (itemHeight - 5));
			layout.setLayoutParams(params);
			pic.setLayoutParams(picParams);
			TextView name = (TextView) convertView
					.findViewById(R.id.list_first_title);
			name.setText(target.getVideoName());
			if (selectedId == target.getResourceId()) {
				label.setVisibility(View.VISIBLE);
			} else {
				label.setVisibility(View.INVISIBLE);
			}
			String fileName = "";
			// The SD-card file name is derived from the image URL, while the memory cache uses the
			// URL itself as key.
			fileName = SDCard.getImgName(target.getImageUrl());
			String urlData = target.getImageUrl();
			/*
			 * 首先从缓存中找，再从本地找，最后从网络上下载
			 */
			if (getCachedBitmap(urlData) != null) {
				Bitmap bitmap = getCachedBitmap(urlData);
				// A recycled bitmap cannot be drawn, so in that case the row falls through to the
				// SD-card load below.
				if(!bitmap.isRecycled()){
					//如果对象没有被回收
					showBitmap(target, pic, bitmap);
					return convertView;
				}
			} 
			// 在从本地SD卡找。
			Bitmap bitmap = loadBitmapFromSdcard(fileName, 0);
			// A bitmap found on the SD card is shown and also cached under its URL, so the next
			// call returns from the cache.
			if (bitmap != null) {// 若同样名字的Bitmap存在
				showBitmap(target, pic, bitmap);
				//保存到缓存
				cacheBitmap(urlData, bitmap);
			} else {// 都没找到 下载图片
				// The download runs as a separate task, so getView returns before the image
				// arrives; the task receives the view and the Video to update.
				new VideoImageTask(target.getImageUrl(), fileName, pic, target)
						.execute();
			}
			return convertView;
		} else {
			if (useVideoLayout) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_video_item, null);
				MyImageView label = (MyImageView) convertView
						.findViewById(R.id.list_item_label);
				MyImageView pic = (MyImageView) convertView
						.findViewById(R.id.list_item_pic);
				TextView name = (TextView) convertView
						.findViewById(R.id.list_item_title);
				TextView length = (TextView) convertView
						.findViewById(R.id.list_item_length);
				name.setText(target.getVideoName());
				String videoTime = target.getVideoFullTime();
				// The time must have three colon-separated numeric parts. "01:02:03" shows 1时2分3秒,
				// and "00:05:07" shows 5分7秒. A null or empty time shows 0秒.
				if (videoTime == null || videoTime.equals("")) {
					videoTime = "00:00:00";
				}
				// Integer.valueOf accepts leading zeros, so "05" parses as 5; a non-numeric part
				// throws NumberFormatException.
				String[] temp = videoTime.split(":");
				int hour = Integer.valueOf(temp[0]);
				int minute = Integer.valueOf(temp[1]);
				int second = Integer.valueOf(temp[2]);
				if (hour > 0) {
					length.setText(hour + "时" + minute + "分" + second + "秒");
				} else if (minute > 0) {
					length.setText(minute + "分" + second + "秒");
				} else {
					length.setText(second + "秒");
				}
				if (selectedId == target.getResourceId()) {
					label.setVisibility(View.VISIBLE);
				} else {
					label.setVisibility(View.INVISIBLE);
				}
				String fileName = "";
				fileName = SDCard.getImgName(target.getImageUrl());
				String urlData = target.getImageUrl();
				/*
				 * 首先从缓存中找，再从本地找，最后从网络上下载
				 */
				if (getCachedBitmap(urlData) != null) {
					Bitmap bitmap = getCachedBitmap(urlData);
					if(!bitmap.isRecycled()){
						//如果对象没有被回收
						showBitmap(target, pic, bitmap);
						return convertView;
					}
				} 
				// 在从本地SD卡找。
				Bitmap bitmap = loadBitmapFromSdcard(fileName, 1);
				if (bitmap != null) {// 若同样名字的Bitmap存在
					showBitmap(target, pic, bitmap);
					//保存到缓存
					cacheBitmap(urlData, bitmap);
				} else {// 都没找到 下载图片
					new VideoImageTask(target.getImageUrl(), fileName, pic,
							target).execute();
				}
				return convertView;
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_base_content, null);
				MyImageView label = (MyImageView) convertView
						.findViewById(R.id.list_base_label);
				MyImageView pic = (MyImageView) convertView
						.findViewById(R.id.list_base_pic);
				TextView name = (TextView) convertView
						.findViewById(R.id.list_base_title);
				TextView length = (TextView) convertView
						.findViewById(R.id.list_base_length);
				name.setText(target.getVideoName());
				String videoTime = target.getVideoFullTime();
				// The second and third parts are shown as they are and the hour is dropped:
				// "01:02:03" shows 02:03. A non-empty time with fewer than three parts throws
				// ArrayIndexOutOfBoundsException.
				if (videoTime != null && !videoTime.equals("")) {
					String[] temp = videoTime.split(":");
					length.setText(temp[1] + ":" + temp[2]);
				} else {
					length.setText("00:00");
				}
				// The base row uses the baseflag selection read at the top of getView.
				if (selectedId == target.getResourceId()) {
					label.setVisibility(View.VISIBLE);
				} else {
					label.setVisibility(View.INVISIBLE);
				}
				String fileName = "";
				fileName = SDCard.getImgName(target.getImageUrl());
				String urlData = target.getImageUrl();
				/*
				 * 首先从缓存中找，再从本地找，最后从网络上下载
				 */
				if (getCachedBitmap(urlData) != null) {
					Bitmap bitmap = getCachedBitmap(urlData);
					if(!bitmap.isRecycled()){
						//如果没被回收
						showBitmap(target, pic, bitmap);
						return convertView;
					}
				} 
				// 在从本地SD卡找。
				Bitmap bitmap = loadBitmapFromSdcard(fileName, 1);
				if (bitmap != null) {// 若同样名字的Bitmap存在
					showBitmap(target, pic, bitmap);
					//保存到缓存
					cacheBitmap(urlData, bitmap);
				} else {// 都没找到 下载图片
					new VideoImageTask(target.getImageUrl(), fileName, pic,
							target).execute();
				}
				return convertView;
			}
		}
	}
}
