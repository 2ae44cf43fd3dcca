/*
 * Supplies rows for a course list, showing each Classess's course name, teacher, lesson count and
 * cover picture. Row 0 uses a larger header layout sized from the imageWidth and imageHeight
 * passed in, and every other row uses a plain layout. A row's picture is looked up in three steps:
 * the in-memory LRU cache keyed by the image URL, then a file under the tiantian folder on
 * external storage named by SDCard.getImgName, and finally an ImageLoadTask that downloads it in
 * the background. A picture found in the cache or on storage is also stored on the Classess
 * through showBitmap.
 */
package com.valneria.tiantian.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.tiantian.bean.Classess;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.sdcard.SDCard;
import com.valneria.tinatian.image.MyImageView;

import java.io.File;
import java.util.List;

public class ClassAdapter extends BaseAdapter {
	private boolean loaded = false;
	private List<Classess> classes;
	private Context context;
	/**
	 * Header row size in pixels, used only for the position 0 layout.
	 */
	float imageWidth;
	float imageHeight;
	/**
	 * Set on every getView call from the Android major version: 300 for 2.x, 320 for 3.x, 350 for
	 * anything else.
	 */
	int coverWidth;
	int coverHeight;
	/**
	 * Created only by the four-argument constructor.
	 */
	private LruCache<String,Bitmap> bitmapCache = null;
	
	public ClassAdapter() {
		super();
	}
		
	public ClassAdapter(List<Classess> classes, Context context, float imageWidth, float imageHeight) {
		this.classes = classes;
		this.context = context;
		this.imageHeight = imageHeight;
		this.imageWidth = imageWidth;
		
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// One eighth of the heap limit, so a 64 MB heap gives a cache of 8,388,608 bytes.
		int cacheSize = maxMemory / 8;
		// The limit is in bytes: sizeOf counts each bitmap's bytes.
		bitmapCache = QuestionAdapter.bitmapCache(cacheSize);
	}
	
	/**
	 * 从缓存中加载图片
	 * @param cacheKey
	 * @return
	 */
	public Bitmap getCachedBitmap(String cacheKey)
	{
		return bitmapCache.get(cacheKey);
	}
	
	/**
	 * 从SD卡里加载一个本地缓存的图片资源
	 * 
	 * @param fileName
	 * @return
	 */
	public Bitmap loadBitmapFromSdCard(String fileName, int mode) 
	{
		File dir = new File(Environment.getExternalStorageDirectory() + "/tiantian");
		File file = new File(dir, fileName);
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// With this flag the first decode reads only the image header into opt and allocates no
		// pixels.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
		opt.inJustDecodeBounds = false;
		// Mode 0 keeps full size; any other mode requests one pixel in three along each side.
		if (mode == 0) 
		{
			opt.inSampleSize = 1;
		}
		else 
		{
			opt.inSampleSize = 3;
		}
		

		// decodeFile returns null when the file is absent or unreadable, which getView takes as
		// the signal to download.
		return BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
	}
	
	// 获取系统版本号
	public String getReleaseMajorVersion() 
	{
		String ver = android.os.Build.VERSION.RELEASE;
		// Keeps only the first character, so "4.4.2" gives "4" and "10" gives "1", which getView
		// treats like any version other than 2 or 3.
		return ver.substring(0, 1);
	}
	
	public void showBitmap(Classess classess, MyImageView pic, Bitmap bitmap)
	{		
		// The model is updated first and the view shows what the model then returns, so both hold
		// the same bitmap.
		classess.setBitmap(bitmap);
		pic.setImageBitmap(classess.getBitmap());
	}
	
	public void cacheBitmap(String cacheKey, Bitmap bitmap)
	{
		Bitmap bt = this.getCachedBitmap(cacheKey);
		// An existing entry is never replaced, and the get just before refreshes that entry's
		// place in the LRU order.
		if (bt == null)
		{
			bitmapCache.put(cacheKey, bitmap);
		}
	}
	
	public int getCount() {
		return classes.size();
	}

	public Object getItem(int position) {
		return classes.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("ClassAdapter", "position=" + position + ",convertView=" + convertView);
		Classess classess = classes.get(position);
		View view = null;

		// Recomputed on every call because the cover size fields are reset here each time.
		String ver = getReleaseMajorVersion();
		if (ver.equals("2")) 
		{
			this.coverHeight = 300;
			this.coverWidth = 300;
		}
		else if (ver.equals("3")) 
		{
			this.coverHeight = 320;
			this.coverWidth = 320;
			
		}
		else 
		{
			this.coverHeight = 350;
			this.coverWidth = 350;
		}
		
		// Only the first row gets the header layout.
		if (position == 0) 
		{
			// A fresh view is inflated on every call; convertView is only logged.
			view = LayoutInflater.from(context).inflate(R.layout.list_content_first, null);
			MyImageView pic = (MyImageView) view.findViewById(R.id.list_content_pic);
			RelativeLayout first = (RelativeLayout) view.findViewById(R.id.list_header);
			RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams((int)imageWidth, (int)imageHeight);
			// The picture is 8 px narrower and 5 px shorter than its header, so a 720x400 header
			// gives a 712x395 picture.
			RelativeLayout.LayoutParams picParams = new RelativeLayout.LayoutParams((int)imageWidth - 8, (int)imageHeight - 5);
			first.setLayoutParams(headerParams);
			pic.setLayoutParams(picParams);
			
			MyImageView label = (MyImageView) view.findViewById(R.id.list_content_label);
			TextView title = (TextView) view.findViewById(R.id.list_content_title);
			TextView teacher = (TextView) view.findViewById(R.id.list_content_teacher);
			TextView length = (TextView) view.findViewById(R.id.list_content_class);
			
			pic.setMaxHeight((int)imageHeight);
			title.setText(classess.getCourseName());
			teacher.setText(classess.getTeacherName());
			length.setText(classess.getResCount() + "课时");
			
			// The storage file name comes from the image URL, while the memory cache key is the
			// full URL itself.
			String fileName = SDCard.getImgName(classess.getImageUrl());
			
			//首先从BitmapLRUCache缓存中取图片
			String cacheKey = classess.getImageUrl();
			Bitmap bt = this.getCachedBitmap(cacheKey);
			//如过缓存中没有图片，就去SD卡里取
			if (bt != null)
			{
				showBitmap(classess, pic, bt);
			}
			else 
			{
				bt = loadBitmapFromSdCard(fileName, 0);
				//如果SD卡里也没缓存的图片，再去联网下到新的图片
				if (bt != null)
				{
					showBitmap(classess, pic, bt);
					// Only pictures read from storage are added to the memory cache here.
					cacheBitmap(cacheKey, bt);
				}
				else 
				{
					// The task sets the downloaded bitmap on the Classess and the view itself and
					// passes it to SDCard.compressBmpToFile under fileName.
					ImageLoadTask task = new ImageLoadTask(classess.getImageUrl(), fileName, pic, classess);
					task.execute();
				}
			}
		} 
		else 
		{
			// Other rows use the plain layout with no size adjustment, but the same three-step
			// picture lookup.
			view = LayoutInflater.from(context).inflate(R.layout.list_content, null);
			TextView title = (TextView) view.findViewById(R.id.list_title);
			TextView teacher = (TextView) view.findViewById(R.id.list_teacher);
			TextView length = (TextView) view.findViewById(R.id.list_length);
			title.setText(classess.getCourseName());
			teacher.setText(classess.getTeacherName());
			length.setText(classess.getResCount() + "课时");
			MyImageView pic = (MyImageView) view.findViewById(R.id.list_pic);
			
			String fileName = SDCard.getImgName(classess.getImageUrl());
			
			//首先从BitmapLRUCache缓存中取图片
			String cacheKey = classess.getImageUrl();
			
			Bitmap bt = this.getCachedBitmap(cacheKey);
			//如过缓存中没有图片，就去SD卡里取
			if (bt != null)
			{
				showBitmap(classess, pic, bt);
			}
			else 
			{
				bt = loadBitmapFromSdCard(fileName, 0);
				//如果SD卡里也没缓存的图片，再去联网下到新的图片
				if (bt != null)
				{
					showBitmap(classess, pic, bt);
					cacheBitmap(cacheKey, bt);
				}
				else 
				{
					ImageLoadTask task = new ImageLoadTask(classess.getImageUrl(), fileName, pic, classess);
					task.execute();
				}
			}
		}
		return view;
	}

}
