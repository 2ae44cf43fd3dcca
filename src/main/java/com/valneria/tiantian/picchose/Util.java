/*
 * Finds the device's images through the media store, groups them by parent folder, and decodes
 * thumbnails off the main thread. LocalImgFileList walks the query cursor, and addImage builds one
 * FileTraversal per folder in a LinkedHashMap, so folders keep the order in which their first
 * image appeared. imgExcute queues an ImgDecodeRunnable on a two-thread pool that every Util
 * instance shares. decodeThumb does the scaled decode, and handler is bound to the main looper so
 * work posted to it runs on the UI thread.
 */
package com.valneria.tiantian.picchose;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 相册工具：从媒体库找出本机图片按文件夹分组，后台解码缩略图
 */
public class Util {
	static final int THUMB_SIZE = 300;	/**缩略图解码的最小边长*/
	/**
	 * Static, so every Util shares it: at most two decodes run at once and further requests wait
	 * in the pool's queue.
	 */
	static final ExecutorService decodeThreads = Executors.newFixedThreadPool(2);
	Context context;
	Handler handler = new Handler(Looper.getMainLooper());

	public Util(Context context) {
		this.context = context;
	}

	/**本机所有图片，按所在文件夹分组*/
	public List<FileTraversal> LocalImgFileList() {
		Map<String, FileTraversal> folders = new LinkedHashMap<String, FileTraversal>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				addImage(folders, new File(cursor.getString(0)));
			}
			cursor.close();
		}
		return new ArrayList<FileTraversal>(folders.values());
	}

	private void addImage(Map<String, FileTraversal> folders, File file) {
		// Media store rows whose file no longer exists are skipped, so no folder is created
		// without a path.
		if (!file.exists()) {
			return;
		}
		// The map key is the full parent path, so two folders with the same last name in different
		// places stay separate rows, even though filename shows only that last name.
		String dir = file.getParent();
		FileTraversal ft = folders.get(dir);
		if (ft == null) {
			ft = new FileTraversal();
			ft.filename = new File(dir).getName();
			folders.put(dir, ft);
		}
		ft.filecontent.add(file.getAbsolutePath());
	}

	/**后台解码 path 的缩略图，解码成功后在主线程回调*/
	public void imgExcute(ImageView imageView, ImgCallBack icb, String path) {
		decodeThreads.execute(new ImgDecodeRunnable(this, imageView, icb, path));
	}

	Bitmap decodeThumb(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Halves the size while both sides would stay at least THUMB_SIZE; for a 4000x3000 image:
		// sample 2 gives 2000x1500, 4 gives 1000x750, 8 gives 500x375, and 16 would give 250 wide,
		// so the loop stops at 8.
		while (opts.outWidth / (sample * 2) >= THUMB_SIZE && opts.outHeight / (sample * 2) >= THUMB_SIZE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
