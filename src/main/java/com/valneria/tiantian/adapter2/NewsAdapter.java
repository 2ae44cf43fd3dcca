/*
 * Adapts a list of News items to list rows: the first item uses a large headline layout, every
 * other item a compact row with a thumbnail. Each row looks for its image in three places, in
 * order. First an in-memory LRU cache keyed by image URL, then a file named after the news title
 * in the tiantian folder on external storage, and last a NewsImageTask that fetches it. Images
 * found on disk are added to the memory cache, and the bitmap shown is also stored on the News
 * item.
 */
package com.valneria.tiantian.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.tiantian.bean.News;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.image2.NewsImageTask;
import com.valneria.tinatian.image.MyImageView;

import java.io.File;
import java.util.List;

public class NewsAdapter extends BaseAdapter {
	private List<News> newsList;
	private Context context;
	/**
	 * Sized in bytes of pixel data through QuestionAdapter.bitmapCache; unlike QuestionAdapter's
	 * caches, this one belongs to the instance.
	 */
	private LruCache<String, Bitmap> bitmapCache;
	/**
	 * Stored from the constructor, while loadLocalBitmap takes its own sizeOption argument.
	 */
	int sizeOption ; //大小转换
	int thumbHeight;
	int thumbWidth;
	int layoutMode;

	/**
	 * Leaves the list, context and cache null, so getCount, getView and the cache methods need the
	 * other constructor.
	 */
	public NewsAdapter() {

	}

	public NewsAdapter(List<News> newsList, Context context, int layoutMode,int sizeOption) {
		super();
		this.newsList = newsList;
		this.context = context;
		this.sizeOption = sizeOption;
		this.layoutMode = layoutMode;

		// The cache gets one eighth of the heap limit, in bytes: sizeOf counts each bitmap's
		// pixel bytes. For example, a 64 MB heap gives 8 MB of bitmaps.
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		int cacheSize = maxMemory / 8;
		bitmapCache = QuestionAdapter.bitmapCache(cacheSize);
	}

	// 先从bitmapCache中获取缓存图片
	public Bitmap getCachedBitmap(String imgName) {
		return bitmapCache.get(imgName);
	}

	// 加载缓存图片
		public Bitmap loadLocalBitmap(String imgName,int sizeOption) {
			// Returns null when the name resolves outside the tiantian folder, when the file is
			// missing or cannot be decoded, or on any exception. sizeOption 0 decodes at full
			// size, and any other value requests a factor of 3. The bounds pass only fills in the
			// options, and its result is replaced.
			Bitmap bitmap = null;
			try {
				File directory = new File(Environment.getExternalStorageDirectory()
						+ "/tiantian");
				File file = new File(directory, imgName);
				if (!isInDirectory(directory, file)) {
					return null;
				}

				// 进行位图设置
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				bitmap = BitmapFactory
						.decodeFile(file.getAbsolutePath(), options);
				options.inJustDecodeBounds = false;
				if(sizeOption == 0){
					options.inSampleSize = 1;
				}else{
					options.inSampleSize = 3;
				}
				bitmap = BitmapFactory
						.decodeFile(file.getAbsolutePath(), options);
				
			} catch (Exception e) {
				e.printStackTrace();
				bitmap = null;
			}
			return bitmap;
		}
	
		
	/**
	 * Compares canonical paths, so names with ".." or symbolic links are resolved before the
	 * check. The added separator stops a sibling such as /sdcard/tiantian2 from matching
	 * /sdcard/tiantian, and a title like "../a" therefore yields null.
	 */
	private static boolean isInDirectory(File directory, File file) throws java.io.IOException {
		String base = directory.getCanonicalPath();
		String target = file.getCanonicalPath();
		return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	/**
	 * Returns the first character of the release string: "4.4" gives "4", and "10" gives "1".
	 */
	public String getSystemVersionPrefix(){
		return Build.VERSION.RELEASE.substring(0, 1);
	}
	// 加载图像
	public void showNewsBitmap(News news, MyImageView imageView, Bitmap bitmap){
		news.setBitmap(bitmap);  //将bitmap引用方法，设置给了新闻对象的图片设置方法，其实bitmap方法就已经作为新闻对象中的图片属性了
		imageView.setImageBitmap(news.getBitmap());
	}
	
	

	// 添加图片缓存，
	public void cacheBitmap(String imgName, Bitmap bitmap) {
		// The first bitmap stored under a URL stays; a later one for the same key is dropped
		// rather than replacing it.
		if (getCachedBitmap(imgName) == null) {
			bitmapCache.put(imgName, bitmap);
		}
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Log.d("MyAdapter", "position=" + position + ",convertView="
				+ convertView);

		News news = newsList.get(position);
		// Releases starting with 2 or 3 get 300 pixels and all others 320, so "10" (prefix "1")
		// also gets 320.
		String version = getSystemVersionPrefix();
		if(version.equals("2")){
			thumbWidth = 300;
			thumbHeight = 300;
		}
		else if(version.equals("3")){
			thumbWidth = 300;
			thumbHeight = 300;
		}else{
			thumbWidth = 320;
			thumbHeight = 320;
		}
		
		
		// A fresh view is inflated on every call and convertView is not reused, so every row
		// repeats its image lookup.
		if (position ==0) {
			// 第一个列表项
			convertView = LayoutInflater.from(context).inflate(R.layout.list_news_first, null);
			//设置标题
			((TextView) convertView.findViewById(R.id.news_first_title)).setText(news.getTitle());
			//设置图片
			((ImageView) convertView.findViewById(R.id.news_first_pic)).setImageBitmap(news.getBitmap());
			
			RelativeLayout relativeLayout = (RelativeLayout) convertView.findViewById(R.id.list_news_first);
			
			MyImageView imageView = (MyImageView) convertView.findViewById(R.id.news_first_pic);
			
			String imageName = news.getTitle(); //本地图片以标题命名
			String imageUrl = news.getNewsImage();
			
			// A cached bitmap that has been recycled is passed over, and the row falls through to
			// the disk and network steps.
			if(getCachedBitmap(imageUrl) != null) {
				Bitmap bitmap = getCachedBitmap(imageUrl);
				if (!bitmap.isRecycled()) {
					showNewsBitmap(news,  imageView,  bitmap);
					return convertView;
				}
			}
			// 加载本地缓存目录下的图片
			Bitmap bitmap = loadLocalBitmap(imageName,0);
			// The headline reads its file at full size (option 0), while other rows use option 1.
			// The memory cache is keyed by URL and the file by title, so one image is reachable
			// under both keys.
			if (bitmap != null) {
				showNewsBitmap( news,  imageView,  bitmap);
				cacheBitmap(imageUrl, bitmap);  //将图片加缓存到内存中 
			} else {
				// 启动图片任务
				new NewsImageTask(news.getNewsImage(), imageName, imageView, news).execute();
			}
			
			
		} else{
			{
				// 其他的列表项
				convertView = LayoutInflater.from(context).inflate( R.layout.list_news_content, null);
				//设置文字
				((TextView) convertView.findViewById(R.id.list_news_title)).setText(news.getTitle());
				MyImageView imageView = (MyImageView) convertView.findViewById(R.id.list_news_pic);
				String imageName = news.getTitle(); //本地图片以标题命名
				String imageUrl = news.getNewsImage();
				
				if(getCachedBitmap(imageUrl) != null) {
					Bitmap bitmap = getCachedBitmap(imageUrl);
					if (!bitmap.isRecycled()) {
						showNewsBitmap(news,  imageView,  bitmap);
						return convertView;
					}
				}
				// 加载本地缓存目录下的图片
				Bitmap bitmap = loadLocalBitmap(imageName,1);
				
				if (bitmap != null) {
					showNewsBitmap( news,  imageView,  bitmap);
					cacheBitmap(imageUrl, bitmap);  //将图片加缓存到内存中 
				} else {
					// 启动图片任务
					new NewsImageTask(imageUrl, imageName, imageView, news).execute();
				}
			}
		}
			
		
		// Reached when the image came from disk or a task was started; the task fills the image
		// view later.
		return convertView;
	}

	
	
	
}
