/*
 * Fills in the avatar of each QuestionDetail and, for type 3 entries, the attached picture,
 * working on a background thread and using files on external storage as a download cache. For each
 * entry it reuses the stored file if there is one. Otherwise it downloads with loadBitmap,
 * re-encodes as JPEG, writes with saveStream, then decodes the file back into the entry.
 * publishProgress after each entry refreshes the adapter on the main thread; an uncancelled run
 * then sends message 1125 to the activity's handler, and onPostExecute refreshes once more. The
 * context is cast to Question_DetailActivity, so it must be one.
 */
package com.valneria.tiantian.adapter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.valneria.tiantian.activity.ChatListAdapter;
import com.valneria.tiantian.activity.Question_DetailActivity;
import com.valneria.tiantian.bean.QuestionDetail;
import com.valneria.tiantian.edu.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class ImageLoadTask2 extends AsyncTask<Void, Void, Void> {

	private ChatListAdapter adapter;
	private List<QuestionDetail> details;
	Context context;
	File photoDir;
	File picDir;
	/**
	 * Keeps references to the adapter and list, not copies; the task writes bitmaps into the
	 * list's entries from the background thread.
	 */
	public ImageLoadTask2(ChatListAdapter adapter,List<QuestionDetail> details,Context context) {
		this.adapter = adapter;
		this.details = details;
		this.context = context;
	}
	
	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 for the matching tags. A normal orientation,
	 * any other value, or a file that cannot be read gives 0.
	 */
	public static int getExifRotation(String imgPath){
	    try{
	        ExifInterface exif=new ExifInterface(imgPath);
	        // 读取图片中相机方向信息
	        int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
	                               ExifInterface.ORIENTATION_NORMAL);
	        int degree = 0;
	        switch(ori){
	            case ExifInterface.ORIENTATION_ROTATE_90:
	                degree=90;
	                break;
	            case ExifInterface.ORIENTATION_ROTATE_180:
	                degree=180;
	                break;
	            case ExifInterface.ORIENTATION_ROTATE_270:
	                degree=270;
	                break;
	        }
	        return degree;
	    }catch(IOException e){
	        e.printStackTrace();
	    }
	    return 0; 
	}
	
	/**
	 * Derives a subsample factor from the longer side: divide by 200, then raise odd results to
	 * the next even number. 1000x600 gives 1000/200 = 5, raised to 6; 300x100 gives 1, raised to
	 * 2. Sides under 200 give 0, which BitmapFactory treats as 1.
	 */
	public int calculateSampleSize(int width, int height) {
		int maxDemension = Math.max(width, height);
		int sampleSize = maxDemension / 200;
		if(sampleSize%2 != 0){
			sampleSize+=1;
		}
        return sampleSize;
	}
	
	//加载位图
	public Bitmap loadBitmap(String imageUrl){
		// Downloads and decodes the image at half size (inSampleSize 2). If that runs out of
		// memory, it reopens the URL and retries at one eighth. Returns null when the URL is
		// malformed, the download fails or the data cannot be decoded; an opened stream is closed
		// in finally.
		URL url = null;
		Bitmap bitmap = null;
		InputStream inStream = null;
		try {
			url = new URL(imageUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			inStream = url.openStream();

			conn.disconnect();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;  
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeStream(inStream, null, options);
		} catch (IOException e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e){
			e.printStackTrace();
		    System.out.println("互动内存溢出聊");
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 8;  
			options.inJustDecodeBounds = false;
			// 第一次解码已读完流，重新打开再解码
			try {
				inStream.close();
				inStream = url.openStream();
				bitmap = BitmapFactory.decodeStream(inStream, null, options);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * 开始后台运行
	 */
	@Override
	protected Void doInBackground(Void... values) {
		
		// isCancelled is checked before each entry, so cancelling stops between entries but lets
		// the current one finish.
		for(int i = 0; i<details.size() && !isCancelled(); i++){
			QuestionDetail detail = details.get(i);
			/**
			 * 头像问题
			 */
			//如果头像为空
			if(detail.getPhoto() == null){
				//创建相应的文件夹
				photoDir = new File(Environment.getExternalStorageDirectory() + "/photo");
				//检查文件夹是否存在
				if(!photoDir.exists()){
					//创建文件夹
					photoDir.mkdir();
				}
				//创建用户的头像的文件
				File photoFile = new File(photoDir, detail.getUser_id() +"");
				//先检查SD卡上面有没有图片
				if(!photoFile.exists()){
					//下载图片
					String path = detail.getPhoto_path();
					Bitmap bitmap = null;
					// Without a photo path, the URL is built from the user id.
					if(path != null){
						bitmap = loadBitmap(path);
					}else{
						path = "http://attach.schoolsite.example/common/parentschool/"+detail.getUser_id()+".jpg";
						bitmap = loadBitmap(path);
					}
					// If the download fails, the default image is saved under the user's file name
					// and reused on later runs.
					if(bitmap == null){
						bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_image);
					}
					//保存图片
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					// Quality 100 turns the decoded, already halved bitmap into bytes for
					// saveStream. The bitmap is recycled only after a successful write, since the
					// file is decoded again below.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
					ByteArrayInputStream inputStream = null;
					try {
						inputStream = new ByteArrayInputStream(outputStream
								.toByteArray());
						outputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					boolean isSuc = saveStream(inputStream, photoFile);
					if(isSuc){
						bitmap.recycle();
					}
				}
				// Decoding from the file gives the same half-size result whether it was just
				// written or already stored. setPhoto then makes a later pass over this entry skip
				// it.
				if(photoFile.exists()){
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = false;
					options.inSampleSize = 2;
					Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
					detail.setPhoto(bitmap);
				}
			}
			/**
			 * 将图片存储到SD卡上面去
			 */
			//类型
			int type = detail.getType();
			// Only type 3 entries carry a picture, and entries whose picture is already set are
			// left alone.
			if(type == 3 && detail.getPic_info() == null){
				//创建文件夹用于存放图片
				picDir = new File(Environment.getExternalStorageDirectory() + "/pic");
				if(!picDir.exists()){
					picDir.mkdir();
				}
				//存储图片到文件夹
				File picFile = new File(picDir, detail.getId() + "");
				//先检查SD卡上面有没有图片
				if(!picFile.exists()){
					//下载图片
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					String path = detail.getPath();
					Bitmap bitmap = loadBitmap(path);
					if (null != bitmap) {
						try {
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
						}catch (OutOfMemoryError e){
							Log.v("hehe", "内存溢出聊！");
							System.out.println("互动内存溢出聊");
						}
						
					}
					//保存图片到SD卡上面
					ByteArrayInputStream inputStream = null;
					// If loadBitmap returned null or compress ran out of memory, outputStream
					// stays empty, and the size check below then skips the write.
					try {
						inputStream = new ByteArrayInputStream(outputStream
								.toByteArray());
						outputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					getExifRotation(picFile.toString());
					System.out.println("asdcasdcasdcas");
					// 下载或编码失败时不写文件，下次再下载
					boolean isSuc = outputStream.size() > 0 && saveStream(inputStream, picFile);
					if(isSuc && bitmap != null){
						bitmap.recycle();
					}
				}
				//从SD卡上面读取图片信息设置到问题中去
				if(picFile.exists()){
					// The first pass only fills in the dimensions and returns null. The second
					// decodes with the factor from calculateSampleSize; a 1600x1200 file, for
					// example, is decoded with 1600/200 = 8.
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					Bitmap bitmap = BitmapFactory.decodeFile(picFile.getAbsolutePath(), options);
					options.inJustDecodeBounds = false;
					int w = options.outWidth;
					int h = options.outHeight;
					options.inSampleSize = calculateSampleSize(w, h);
					bitmap = BitmapFactory.decodeFile(picFile.getAbsolutePath(), options);
					//设置问题的图片数据
					detail.setPic_info(bitmap);
				}
			}
			//每出来一个图像在前台主线程中进行及时更新
			publishProgress();
		}
		// Only an uncancelled run notifies the activity, through its public handler field.
		if (!isCancelled()) {
			((Question_DetailActivity)context).handler.sendEmptyMessage(1125);
		}
		return null;
	}

	
	/**
	 * 回到主线程
	 */
	@Override
	protected void onPostExecute(Void result) {
		// Runs on the main thread after doInBackground, so this refresh sees every entry that was
		// filled in.
		super.onPostExecute(result);
		//刷新adapter
		adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Copies the stream into the file in 1 KB chunks, replacing any existing content, then closes
	 * both streams. Returns true only when the copy and the closes succeed, and false on an
	 * IOException.
	 */
	public boolean saveStream(InputStream in, File file) {
		boolean isSuc = false;
		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			byte[] buf = new byte[1024];
			int len = 0;
			while ((len = in.read(buf)) > 0) {
				bos.write(buf, 0, len);
			}
			bos.flush();
			bos.close();
			in.close();
			isSuc = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return isSuc;
	}
	
	public void refreshList(Void... values){
		//刷新列表
		adapter.notifyDataSetChanged();
	}

	/**
	 * publishProgress from doInBackground lands here on the main thread, where notifying the
	 * adapter is allowed.
	 */
	@Override
	public void onProgressUpdate(Void... values) {
		refreshList(values);
	}
}
