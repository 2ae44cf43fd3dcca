/*
 * Adapts a list of Question items to rows showing the author, time, answer count, a tag image and,
 * by type, text, a voice length or an image thumbnail. Avatar and content images are looked up
 * first in one of three static LRU caches, selected by cacheType, then in folders on external
 * storage. If both miss, a QuestionImageTask fetches them, and images found on disk are added to
 * memory. The caches are static and shared by every adapter, and each adapter built with the full
 * constructor replaces all three with empty ones.
 */
package com.valneria.tiantian.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.tiantian.bean.Question;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.image2.QuestionImageTask;
import com.valneria.tiantian.search.AudioPlayer;
import com.valneria.tiantian.search.TimeFormatter;
import com.valneria.tiantian.sdcard.SDCard;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

public class QuestionAdapter extends BaseAdapter {
	private List<Question> questions;
	Context context;
	private boolean selected = false;
	private int cacheType;
	private int listType;
	SharedPreferences preferences;
	//定义一个LruCache
	public static LruCache<String, Bitmap> photoCache; //记录头像
	public static LruCache<String, Bitmap> contentCache;	
	public static LruCache<String, Bitmap> audioCache;
	/**
	 * Read from the "user" preferences; 0 when there is no context or no stored value.
	 */
	int userId;
	/**
	 * Shared by all adapters and released through releaseHelper.
	 */
	static AudioPlayer helper;


	/**
	 * Leaves the list null and the static caches as they are.
	 */
	public QuestionAdapter() {

	}

	public QuestionAdapter(List<Question> questions, Context context, int cacheType, int listType) {
		super();
		this.questions = questions;
		this.context = context;
		this.cacheType = cacheType;
		this.listType = listType;

		
		//分配LruCache使用的内存
		//获取系统的最大运行内存
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		//取它的1/8
		int cacheSize = maxMemory / 8;
		// Each cache gets its own eighth of the heap limit, so together the three can hold three
		// eighths; with a 96 MB limit, each holds 12 MB.
		photoCache = bitmapCache(cacheSize);
		contentCache = bitmapCache(cacheSize);
		audioCache= bitmapCache(cacheSize);
		if (this.context != null) {
			preferences = this.context.getSharedPreferences("user",
						Context.MODE_APPEND);
			userId = preferences.getInt("user_id", 0);
		}
	}
	
	/** A cache whose limit counts the bitmaps' bytes. */
	static LruCache<String, Bitmap> bitmapCache(int cacheSize) {
		// Overrides sizeOf so the limit counts pixel bytes, not entries. A 250x175 ARGB_8888
		// bitmap counts 1000 * 175 = 175000 bytes.
		return new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	/**
	 * Scales by 250 divided by the shorter side, keeping the top-left region that is 0.9 of that
	 * side wide and 0.7 of it high. For 1000x800, the side is 800, the scale 0.3125, the region
	 * 720x560 and the result 225x175. The region never exceeds the shorter side, so it fits in the
	 * source, which is not recycled.
	 */
	public static Bitmap cropThumbnail(Bitmap bitmap) {  
        int w = bitmap.getWidth(), h = bitmap.getHeight();  

        final int cropWidth = w > h ? h : w;  
        final int startX = w > h ? (w - h) / 2 : 0;  
        final int startY = w <= h ? (h - w) / 2 : 0;  

        final int targetWidth = 250;  
        final int targetHeight = 250;  

        final float scaleWidth = ((float) targetWidth / cropWidth);  
        final float scaleHeight = ((float) targetHeight / cropWidth);  

        final Matrix matrix = new Matrix();  
        matrix.postScale(scaleWidth, scaleHeight);  
         
        return Bitmap.createBitmap(bitmap, 0, 0,  
            (int) (cropWidth*0.9), (int) (cropWidth*0.7) , matrix, false);  
    }  
	
	
	/**
	 * Does nothing when no helper has been set.
	 */
	public static void releaseHelper(){
		if(helper!=null){
			helper.release();
		}
	}
	
	// 先从LruCache中获取缓存图片
	public Bitmap getCachedBitmap(String imgName) {
		
		// The cache is picked by this adapter's cacheType, not by the kind of image, so avatars
		// and content images share one cache. 0 uses photoCache, 1 contentCache and 4 audioCache;
		// any other value always misses.
		switch (cacheType) {
		case 0:
			if (photoCache.get(imgName) != null) {
				return photoCache.get(imgName);
			}
			break;
		case 1:
			if (contentCache.get(imgName) != null) {
				return contentCache.get(imgName);
			}
			break;
		case 4:
			if (audioCache.get(imgName) != null) {
				return audioCache.get(imgName);
			}
			break;
		default:
			break;
		}
		return null;
	}

	
	/**
	 * Uses the same canonical-path check as NewsAdapter: the added separator keeps
	 * /sdcard/photo2/x from counting as inside /sdcard/photo.
	 */
	private static boolean isInDirectory(File directory, File file) throws java.io.IOException {
		String base = directory.getCanonicalPath();
		String target = file.getCanonicalPath();
		return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	// 加载缓存图片
	public Bitmap loadLocalBitmap(String imgName,int sampleType,int cacheType) {
		Bitmap bitmap = null;
		try {
			File directory = null;
			if(cacheType == 1){
				directory = new File(Environment.getExternalStorageDirectory()+ "/tiantian");
			}else{
				directory = new File(Environment.getExternalStorageDirectory()+ "/photo");
			}
			if(!directory.exists()){
				directory.mkdirs();
			}
			File file = new File(directory, imgName);
			if (!isInDirectory(directory, file)) {
				return null;
			}
			// 进行位图设置
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			bitmap = BitmapFactory
					.decodeFile(file.getAbsolutePath(), options);
			if(sampleType == 0){
				options.inSampleSize = 3;
			}else{
				options.inSampleSize = 3;
			}
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	
	// 加载图像
	public void showPhoto(Question question, ImageView imageView, Bitmap bitmap) {
		
		// A null bitmap leaves both the question and the view unchanged.
		if (bitmap != null) {
		question.setPhotoBitmap(bitmap);
		imageView.setImageBitmap(question.getPhotoBitmap());
		}
		
	}

	// 加载图像
	public void showContent(Question question, ImageView imageView,
			Bitmap bitmap) {
		// Unlike showPhoto this has no null check; getView only passes bitmaps returned by
		// cropThumbnail.
		question.setContentBitmap(bitmap);
		imageView.setImageBitmap(question.getContentBitmap());
	}

	

	// 添加图片缓存
	public void cacheBitmap(String imgName, Bitmap bitmap) {

		// Adds only when the selected cache has no entry for the name, so the first bitmap stored
		// for a URL stays. For cacheType values other than 0, 1 and 4, nothing is cached, and
		// every getView goes back to disk or network.
		switch (cacheType) {
		case 0:
			if (getCachedBitmap(imgName) == null) {
				photoCache.put(imgName, bitmap);
			}
			break;
		case 1:
			if (getCachedBitmap(imgName) == null) {
				contentCache.put(imgName, bitmap);
			}
			break;
		case 4:
			if (getCachedBitmap(imgName) == null) {
				audioCache.put(imgName, bitmap);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Log.d("QuestionAdapter", "position=" + position + ",convertView="
				+ convertView);
		
		//设置时间格式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 得到当前位置的问题
		Question question = questions.get(position);
		
		// 得到问题列表项视图
		convertView = LayoutInflater.from(context).inflate(
					R.layout.interaction_questionlist_item, null);
		
			// A new row is inflated on every call and convertView is ignored. labelView and
			// tagView look up the same id and so are the same view.
			ImageView headerView = (ImageView) convertView.findViewById(R.id.photo);
			ImageView labelView = (ImageView) convertView.findViewById(R.id.tag);
			TextView nameView = (TextView) convertView.findViewById(R.id.userName);
			TextView timeView = (TextView) convertView.findViewById(R.id.time);
			TextView discussView = (TextView) convertView.findViewById(R.id.discuss);
			ImageView tagView = (ImageView) convertView.findViewById(R.id.tag); 
			TextView textView = (TextView) convertView.findViewById(R.id.text);
			ImageView contentView = (ImageView) convertView.findViewById(R.id.image);
			TextView voiceView = (TextView) convertView.findViewById(R.id.voice);
			ImageView soundLabelView = (ImageView) convertView.findViewById(R.id.soundlabel);
			
			timeView.setText(TimeFormatter.formatRelativeTime(question.getC_time()));
			// 加载用户名	
		    nameView.setText(question.getUser_name());
		    // 加载回答数
		    int commentCount = question.getAnswer_count();
			int userID = question.getUser_id();
			// For example, 3 answers show as "3评论".
			discussView.setText(commentCount + "评论");
			
			
						//加载用户头像
					 final String photoImgUrl = question.getPhoto_path();
					 
					 
					// Rows without an avatar path keep the layout's default image.
					if (photoImgUrl != null && !photoImgUrl.equals("")) {
						String photoImgName = SDCard.getImgName(photoImgUrl);
						System.out.println(photoImgName);
						Bitmap bitmap;
						// The assignment inside the condition runs only when the first lookup
						// hits, so bitmap is set before isRecycled is called.
						if (getCachedBitmap(photoImgUrl) != null && !(bitmap = getCachedBitmap(photoImgUrl)).isRecycled()) {
							showPhoto(question, headerView, bitmap);
						} else {
							
							// Reads the avatar from the photo folder; on a miss, a
							// QuestionImageTask of type 0 fetches it into headerView.
							Bitmap  photo = loadLocalBitmap(photoImgName, 0,0);
							if (photo != null) {
								showPhoto(question, headerView, photo);
								cacheBitmap(photoImgUrl, photo);
							} else {
								new QuestionImageTask(photoImgUrl, photoImgName,
										headerView, question, 0).execute();
							}
						}
					}
			
					
					// 解析标签
					//如果是专家模式
					if(listType == 4){
						// In list type 4, questions marked for expert answer show the endanswer,
						// unanswer or inanswer image for status 1, 0 or 2. Other statuses keep the
						// layout's tag, and unmarked questions hide it.
						if(question.getExport_answer() == 1){
							if(question.getStatus() == 1){
								tagView.setImageResource(R.drawable.endanswer);//
							}else if(question.getStatus() == 0){
								tagView.setImageResource(R.drawable.unanswer);//
							}else if(question.getStatus() == 2){
								tagView.setImageResource(R.drawable.inanswer);//
							}
						}else{
							tagView.setVisibility(View.GONE);
						}
					}else if (listType == 1) {//如果是我的问题
						if (question.getExport_answer() == 1) {
							tagView.setImageResource(R.drawable.expert);
						} else {
							tagView.setVisibility(View.GONE);
						}
					} else if (listType == 0) {//如果是所有问题
						// The essence mark takes precedence over the expert mark when both apply.
						// listType values other than 0, 1 and 4 leave the tag untouched.
						if (question.getIs_essence() == 1) {
							tagView.setImageResource(R.drawable.essence);
						} else if (question.getExport_answer() == 1) {
							tagView.setImageResource(R.drawable.expert);
						} else {
							tagView.setVisibility(View.GONE);
						}
					}	
					
					
					// Type 1 shows the text, and type 2 the audio length with a '' suffix (15
					// becomes 15'') plus the sound icon. Other types change no visibility.
					switch (question.getType()) {
				    case 1://文字
				    contentView.setVisibility(View.GONE);  
				    voiceView.setVisibility(View.GONE);
				 
				   textView.setText(question.getContent());
				   
				    break;
				    
				   case 2://声音
						 	textView.setVisibility(View.GONE);
						 	contentView.setVisibility(View.GONE);  
						 	int time  = question.getAudio_time();
						 	voiceView.setText(time + "''");
						 	soundLabelView.setVisibility(View.VISIBLE);
						 	
				    break;
				    
				   case 3://图文
					   	textView.setVisibility(View.GONE);  
					   	voiceView.setVisibility(View.GONE);				
				    	
					   	final String contentImgUrl = question.getPath();
						// 为图片动态加载添加图片名
						if (contentImgUrl != null && !contentImgUrl.equals("")) {
							//设置图像名
							String contentImgName = SDCard.getImgName(contentImgUrl);
							// The break inside this branch leaves the switch, skipping the disk
							// lookup.
							if (getCachedBitmap(contentImgUrl) != null) {
								Bitmap bitmap = getCachedBitmap(contentImgUrl);
								if (!bitmap.isRecycled()) {
										showContent(question, contentView, cropThumbnail(bitmap));
										break;
								}
							}
							Bitmap  conBitmap = loadLocalBitmap(contentImgName, 1,1);								
							if (conBitmap != null) {											
								showContent(question, contentView, cropThumbnail(conBitmap));
								// The full-size bitmap is cached while the view gets a cropped
								// copy, so every later cache hit crops again.
								cacheBitmap(contentImgUrl, conBitmap);
							} else {
								new QuestionImageTask(contentImgUrl, contentImgName,
										contentView, question, 1).execute();
							}						
						}
					   break;
					}
				    
					// Both listeners are attached whatever the question type, including rows where
					// these views are hidden.
					contentView.setOnClickListener(new PlayLocalClickListener(this,question));
					
					voiceView.setOnClickListener(new PlayClickListener(this,voiceView,question));
		
		    return convertView;
					
	}
}
