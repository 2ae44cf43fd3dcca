/*
 * Adapter for a list of image folders, where each row is a map with keys filecount, filename and
 * imgpath. Each row shows a thumbnail of the folder's imgpath file, decoded with subsampling,
 * cropped to a centered square, scaled to 150 or 250 px by screen width and cached by position in
 * bitmaps. The context is static and getDisplay casts it to ImgFileListActivity, so the adapter
 * must be created from that activity.
 */
package com.valneria.tiantian.picchose;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.tiantian.edu.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImgFileListAdapter extends BaseAdapter {
	static Context context;
	String filecount = "filecount";
	String filename = "filename";
	String imgpath = "imgpath";
	List<HashMap<String, String>> listdata;
	private int index = -1;
	Bitmap[] bitmaps;// 存放裁剪后的缩略图
	Util util;
	List<View> holderlist;

	public ImgFileListAdapter(Context context,
			List<HashMap<String, String>> listdata) {
		this.context = context;
		this.listdata = listdata;
		// Sized once from the list, so positions beyond the initial list size fall outside this
		// cache.
		bitmaps = new Bitmap[listdata.size()];
		util = new Util(context);
		holderlist = new ArrayList<View>();
	}

	/**
	 * Takes the centered square of the shorter side and scales it to the thumbnail size. Example:
	 * 400x300 gives a side of 300 with retX=50 and retY=0; on a 720 px wide screen the scale is
	 * 250/300, so the result is 250x250.
	 */
	public static Bitmap ImageCrop(Bitmap bitmap) {
		// 得到图片的宽，高
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int new_width = width;
		int new_height = height;
		int retX = 0;// 裁剪坐标
		int retY = 0;
		if (width > height) {
			// 如果宽度大于高度
			new_width = height;
			new_height = height;
			retX = (width - height) / 2;
			retY = 0;
		} else {
			// 如果高度大于宽度
			new_width = width;
			new_height = width;
			retX = 0;
			retY = (height - width) / 2;
		}
		int newDW = 150;// 缩略图宽度
		int newDH = 150;// 缩略图高度

		// Screens at least 700 px wide get 250 px thumbnails; all others get 150 px.
		if (getDisplay() >= 700) {
			newDW = 250;// 缩略图宽度
			newDH = 250;
		} else {
			newDW = 150;// 缩略图宽度
			newDH = 150;
		}
		// 计算宽，高缩放率
		float scaleW = ((float) newDW) / new_width;
		float scaleH = ((float) newDH) / new_height;
		// 创建操作图片用的矩阵
		Matrix matrix = new Matrix();
		// 缩放图片
		matrix.postScale(scaleW, scaleH);
		bitmap = Bitmap.createBitmap(bitmap, retX, retY, new_width, new_height,
				matrix, false);
		return bitmap;
	}

	/**
	 * Reads the window width in pixels through the static context, cast to ImgFileListActivity.
	 */
	public static int getDisplay() {
		DisplayMetrics dm = new DisplayMetrics();
		((ImgFileListActivity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		return dm.widthPixels;
	}

	@Override
	public int getCount() {
		return listdata.size();
	}

	@Override
	public Object getItem(int position) {
		return listdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Decodes in two passes. The first pass reads only the size; the second decodes with
	 * inSampleSize set from the larger ratio.
	 */
	public Bitmap getPathBitmap(Uri uri, int MaxWidth, int MaxHeight)
			throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		InputStream in = context.getContentResolver().openInputStream(uri);
		// With inJustDecodeBounds set, this returns null and only fills outWidth and outHeight;
		// the stream is used up, so it is reopened below.
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
		in.close();
		// 得到在限制空间约束的比例：
		float widthRatio = ((float) opts.outWidth) / ((float) MaxWidth);
		float heightRatio = ((float) opts.outHeight) / ((float) MaxHeight);
		// 取widthRatio和heightRatio中较大者作为缩放比例
		if (widthRatio > 1 && heightRatio > 1)
			if (widthRatio > heightRatio) {
				opts.inSampleSize = (int) Math.ceil(widthRatio);
			} else {
				opts.inSampleSize = (int) Math.ceil(heightRatio);
			}
		opts.inJustDecodeBounds = false;
		in = context.getContentResolver().openInputStream(uri);
		bitmap = BitmapFactory.decodeStream(in, null, opts);
		in.close();
		return bitmap;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImgFileListHolder holder;
		View view;
		if (position != index && position > index) {
			holder = new ImgFileListHolder(ImgFileListAdapter.this);
			view = LayoutInflater.from(context).inflate(
					R.layout.imgfileadapter, null);
			holder.photo_imgview = (ImageView) view
					.findViewById(R.id.filephoto_imgview);
			holder.filecount_textview = (TextView) view
					.findViewById(R.id.filecount_textview);
			holder.filename_textView = (TextView) view
					.findViewById(R.id.filename_textview);
			view.setTag(holder);
			holderlist.add(view);
		} else {
			holder = (ImgFileListHolder) holderlist.get(position).getTag();
			view = holderlist.get(position);
		}

		holder.filename_textView.setText(listdata.get(position).get(
				filename));
		holder.filecount_textview.setText(listdata.get(position).get(
				filecount));
		// A cached thumbnail is reused; otherwise it is decoded from imgpath below.
		if (bitmaps[position] != null) {
			holder.photo_imgview.setImageBitmap(bitmaps[position]);
		} else {

			String path = listdata.get(position).get(imgpath);
			File file = new File(path);
			Uri uri = Uri.fromFile(file);
			try {
				// Decoded with a 200x200 limit, then cropped; the uncropped bitmap is recycled
				// once the crop is cached.
				Bitmap mBitmap = getPathBitmap(uri, 200, 200);

				if (mBitmap != null) {
					bitmaps[position] = ImageCrop(mBitmap);

					holder.photo_imgview.setImageBitmap(bitmaps[position]);
					mBitmap.recycle();
					mBitmap = null;
				}

			} catch (IOException e) {
				// On failure the cache slot stays null, so the next getView for this position
				// tries again.
				e.printStackTrace();
			}
		}
		return view;
	}
}
