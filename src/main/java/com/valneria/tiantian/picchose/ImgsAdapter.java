/*
 * Backs a grid of local images shown newest first. The path list is reversed, and each position
 * gets its own inflated item view, kept in holderlist. Pictures load asynchronously through Util.
 * When a load finishes, the callback center-crops the bitmap to a square sized by screen width and
 * stores it in the static bitmaps array and in an LRU cache keyed by the position string; later
 * getView calls draw from that cache. The selection tick follows Commend.tag, and clicks go to the
 * caller's OnItemClickClass.
 */
package com.valneria.tiantian.picchose;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.valneria.tiantian.edu.R;

import java.util.ArrayList;
import java.util.List;

public class ImgsAdapter extends BaseAdapter {
	List<String> data;
	OnItemClickClass onItemClickListener;
	/**
	 * Indexed by position in the reversed list; a null slot means that image has not finished
	 * loading, and being static it is replaced whenever a new adapter is built.
	 */
	public static Bitmap bitmaps[];
	Util util;
	String name;
	private LruCache<String, Bitmap> mMemoryCache; // 图片缓存技术
	List<String> reversedData = new ArrayList<String>(); // 图片list反转，最新在前
	/**
	 * Static so ImageCrop and getDisplay can reach it; getDisplay casts it to ImgsActivity, so it
	 * must be that activity, and the last adapter built sets it for all.
	 */
	static Context context;
	List<View> holderlist;   //hoder 也要做缓存一不合适就会闪
    private int index = -1;   //已创建的最大 item position，初始为 -1
  public void setIndex(int index) {
	  this.index = index;}
	public ImgsAdapter(Context context, List<String> data,
			OnItemClickClass onItemClickListener) {
		ImgsAdapter.context = context;
		this.data = data;
		// 反转数据
		for (int i = 0; i <= data.size() - 1; i++) {
			// Example: data [a, b, c] becomes [c, b, a], so position 0 shows the last path.
			reversedData.add(data.get(data.size() - 1 - i));
		}
		this.onItemClickListener = onItemClickListener;
		bitmaps = new Bitmap[data.size()];
		util = new Util(context);
		holderlist = new ArrayList<View>();
		// 获取应用程序最大可用内存
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		int cacheSize = maxMemory / 4;
		// LruCache counts each entry as 1 unless sizeOf is overridden, so this limit is a number
		// of bitmaps, not bytes.
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize);
	}

	@Override
	public int getCount() {
		return reversedData.size();
	}

	@Override
	public Object getItem(int position) {
		return reversedData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	// 图片裁剪
	public static Bitmap ImageCrop(Bitmap bitmap) {
		int w = bitmap.getWidth(); // 得到图片的宽，高
		int h = bitmap.getHeight();
		int wh = w > h ? h : w;// 裁切后所取的正方形区域边长
		int retX = w > h ? (w - h) / 2 : 0;// 基于原图，取正方形左上角x坐标
		int retY = w > h ? 0 : (h - w) / 2;
		int scalew;
		int scaleh;
		// Thumbnail edge depends on screen width in pixels: 250 from 700 up, 180 below.
		if (getDisplay() >= 700) {
			scalew = 250;
			scaleh = 250;
		} else {
			scalew = 180;
			scaleh = 180;
		}
		// Example: a 400x300 source gives wh 300, retX 50, retY 0; on a screen 720 wide the
		// 300x300 square is scaled by 250/300 to 250x250.
		Matrix matrix = new Matrix();
		matrix.postScale((float) scalew / (float) wh, (float) scaleh
				/ (float) wh);
		return Bitmap.createBitmap(bitmap, retX, retY, wh, wh, matrix,
				false);
	}
     //返回当前的屏幕宽度
	public static int getDisplay() {
		DisplayMetrics dm = new DisplayMetrics();
		((ImgsActivity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		return dm.widthPixels;
	}
	
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// An existing entry for the key is kept, so a second load of the same position does not
		// replace it.
		if (getBitmapFromMemoryCache(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
	}
    //从缓存中获取一个可以使用的bitmap
	public Bitmap getBitmapFromMemoryCache(String key) {
		return mMemoryCache.get(key);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 获取图片的路径
		name = reversedData.get(position);
		System.out.println("正在刷新");
		Holder viewHolder = null;
		View view = null;
		// A view is inflated the first time a position above index is requested; convertView is
		// never reused, so every item view lives as long as the adapter.
		if (position != index && position > index) {   //新出现的 position 就初始化
			index = position;
			view = LayoutInflater.from(context).inflate(R.layout.imgsitem,null);
			viewHolder = new Holder();
			viewHolder.imageView = (ImageView) view.findViewById(R.id.imageView1);
			viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
			view.setTag(viewHolder);
			holderlist.add(view);
		}else {
			// holderlist.get(position) relies on views having been added for positions 0, 1, 2 and
			// so on in order, so that list index equals position.
			viewHolder = (Holder) holderlist.get(position).getTag();
			view = holderlist.get(position);
		}
		if (bitmaps[position] == null) {

			// The callback remembers the position so the result lands in the matching bitmaps slot
			// and cache key.
			util.imgExcute(viewHolder.imageView, new ImgClallBackLisner(position), reversedData.get(position));
		} else {
			  viewHolder.imageView.setImageBitmap(getBitmapFromMemoryCache(position + ""));
			  // The tick state is only applied once the image is loaded; Commend.tag holds the
			  // position treated as chosen.
			  if (Commend.tag==position)
			  {// 返回页面设置CheckBox的状态
			   ((CheckBox) view.findViewById(R.id.checkBox1)).setVisibility(View.VISIBLE);
			   ((CheckBox) view.findViewById(R.id.checkBox1)).setButtonDrawable(R.drawable.photoalbumchoiceitem_sure);} else
			     ((CheckBox)view.findViewById(R.id.checkBox1)).setVisibility(View.GONE);
		}
	
	return view;
	}

	class Holder {
		ImageView imageView;
		CheckBox checkBox;
	}

	public class ImgClallBackLisner implements ImgCallBack {
		int num;
		public ImgClallBackLisner(int num)
		{
			this.num=num;
		}

		@Override
		public void resultImgCall(ImageView imageView, Bitmap bitmap) {
			// Crop first, then cache under the position string that getView reads back; the
			// decoded source is recycled last, after the cropped bitmap is shown.
			bitmaps[num] = ImageCrop(bitmap);
			imageView.setImageBitmap(bitmaps[num]);
			if (bitmaps[num] != null) {
				addBitmapToMemoryCache(num + "", bitmaps[num]);
			}

			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}

	}

	/**
	 * Callers receive the clicked view, its position in the reversed list and the item's CheckBox.
	 */
	public interface OnItemClickClass {
		void OnItemClick(View view, int postion,CheckBox checkBox);
	}

	class OnPhotoClick implements View.OnClickListener {
		int position;
		CheckBox checkBox;
		public OnPhotoClick(int position,CheckBox checkBox)
		{
		this.position=position;
	    this.checkBox=checkBox;
		}

		@Override
		public void onClick(View v) {
			// Nothing is forwarded when no listener was supplied.
			if (reversedData != null && onItemClickListener != null) {
				onItemClickListener.OnItemClick(v,position,checkBox);
			}
		}
	}
}
