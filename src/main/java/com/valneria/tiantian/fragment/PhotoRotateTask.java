/*
 * Decodes an image through the owner's decodeSampledBitmap, rotates it upright according to its
 * EXIF orientation, and writes it as a JPEG at quality 90 to tiantian/temp.jpg on external
 * storage. If writing fails, that file is deleted.
 */
package com.valneria.tiantian.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

class PhotoRotateTask implements Runnable{
	final AskQuestionFragment owner;
	private final String imagePath;
	PhotoRotateTask(AskQuestionFragment owner,String imagePath){
		this.owner=owner;
		this.imagePath=imagePath;
	}
	
	@Override
	public void run(){
		Bitmap bm = owner.decodeSampledBitmap(imagePath);
		try {
			//处理旋转问题，（相机拍出来的照片可能歪）
			ExifInterface exif = new ExifInterface(imagePath);    
			// A missing orientation tag reads as normal, which falls to the default branch.
			int  orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);    
			Matrix matrix=new Matrix();
				switch(orientation){
					case ExifInterface.ORIENTATION_ROTATE_90:
					matrix.postRotate(90);
					bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
					break;
					case ExifInterface.ORIENTATION_ROTATE_180:
					matrix.postRotate(180);
					bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
					break;
					case ExifInterface.ORIENTATION_ROTATE_270:
					matrix.postRotate(270);
					bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
					break;
					default:
					// The default branch applies an identity matrix, so the pixels keep their
					// orientation.
					bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
					break;
				}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		FileOutputStream fos = null;
		try { 
			 File file = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
					 ? new File(Environment.getExternalStorageDirectory(),"tiantian/temp.jpg")
					 : new File(Environment.getExternalStorageDirectory(),"tiantian/temp.jpg");
			  // This is the same path the camera writes its photo to, so the processed image
			  // replaces it.
			  fos = new FileOutputStream(file);
			  
			  bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);
		}catch(Exception e){
			e.printStackTrace();
			// 没有写成时删去这个文件，调用方便不会上传空的或旧的图片
			new File(Environment.getExternalStorageDirectory(),"tiantian/temp.jpg").delete();
		}finally{
			try {
				// fos is null when the file could not be opened; the exception from close is then
				// swallowed.
				fos.close();
			} catch (Throwable e) {
			}
		}
	}
}
