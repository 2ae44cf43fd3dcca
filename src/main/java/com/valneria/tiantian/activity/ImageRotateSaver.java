/*
 * Loads an image from imagePath, straightens it by its EXIF orientation tag, and writes it as JPEG
 * at quality 80 to tiantian/temp.jpg on external storage. That is the file the camera capture also
 * targets and that QuestionHandler later moves into pic/.
 */
package com.valneria.tiantian.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

class ImageRotateSaver implements Runnable {
	
	final Question_DetailActivity activity;
	private final String imagePath;
	ImageRotateSaver(Question_DetailActivity activity, String imagePath){
		this.activity = activity;
		this.imagePath = imagePath;
	}

   @Override
   public void run() {
       Bitmap bitmap = activity.decodeFileFromPath(imagePath);

       // 计算旋转角度并矫正图片
       try {
           // Any failure while reading EXIF or rotating is caught by the Throwable handler below,
           // leaving bitmap as it was before the failing step.
           ExifInterface exif = new ExifInterface(imagePath);
           int rotation = exif.getAttributeInt(
                   ExifInterface.TAG_ORIENTATION,
                   ExifInterface.ORIENTATION_NORMAL);

           Matrix matrix = new Matrix();
           // Each case rotates by the angle the tag names; for example, a 3000x4000 photo tagged
           // ROTATE_90 comes out 4000x3000. The default case still copies the bitmap through an
           // identity matrix.
           switch (rotation) {
           case ExifInterface.ORIENTATION_ROTATE_90:
               matrix.postRotate(90);
               bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                       bitmap.getWidth(), bitmap.getHeight(), matrix,
                       true);
               break;
           case ExifInterface.ORIENTATION_ROTATE_180:
               matrix.postRotate(180);
               bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                       bitmap.getWidth(), bitmap.getHeight(), matrix,
                       true);
               
               break;
           case ExifInterface.ORIENTATION_ROTATE_270:
               matrix.postRotate(270);
               bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                       bitmap.getWidth(), bitmap.getHeight(), matrix,
                       true);
               
               break;
           default:
               bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                       bitmap.getWidth(), bitmap.getHeight(), matrix,
                       true);
               break;
           }
       } catch (Throwable e) {
           e.printStackTrace();
       }

       FileOutputStream out = null;
       try {
           File file;
           // Both branches build the same path, so the mount state does not change where the file
           // goes.
           if (Environment.MEDIA_MOUNTED.equals(Environment
                   .getExternalStorageState())) {
               file = new File(Environment
                       .getExternalStorageDirectory(),
                       "tiantian/temp.jpg");
           } else {
               file = new File(Environment
                       .getExternalStorageDirectory(),
                       "tiantian/temp.jpg");
           }
           out = new FileOutputStream(file);
           bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
       } catch (Exception e) {
           e.printStackTrace();
           // 没有写成时删去这个文件，调用方便不会上传空的或旧的图片
           new File(Environment.getExternalStorageDirectory(), "tiantian/temp.jpg").delete();
       } finally {
           // out stays null if opening the stream failed; the NullPointerException from close is
           // then swallowed along with any close error.
           try {
               out.close();
           } catch (Throwable ignore) {
           }
       }
   }

}
