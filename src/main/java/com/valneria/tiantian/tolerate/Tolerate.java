/*
 * Shows one image file full screen, with its path taken from the "uri" intent extra. onCreate sets
 * up the window, then decodes the file on a background thread through LoadImageTask, and
 * LoadHandler later attaches the bitmap, zoom state and touch listener. The package-visible fields
 * are the state these helpers share.
 */
package com.valneria.tiantian.tolerate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.valneria.tiantian.activity.ScreenLightActivity;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.search.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class Tolerate extends ScreenLightActivity {
	ImageZoomView zoomView;
	Bitmap bitmap;
	ZoomState zoomState;
	ZoomTouchListener touchListener;
	DisplayMetrics metrics;
	String imagePath;

	Handler loadHandler = new LoadHandler(this);

	final void resetZoom() {
		zoomState.setPanX(0.5f);
		zoomState.setPanY(0.5f);
		zoomState.setZoom(1f);
		// The setters mark the state changed only when a value differs, so this single call
		// redraws the view once for all three values.
		zoomState.notifyObservers();

	}

	// 下面这一块代码的作用是 : 通过options 设置inSampleSize来自行调节
	// 图片像素点的压缩,包括内存的压缩情况
	public Bitmap decodeSampledBitmap(String imagePath) {// 获取图片的真实的大小

		int filesize = 0;
		File file = new File(imagePath);
		FileInputStream fis;
		try {
			fis = new FileInputStream(file);

			filesize = fis.available();
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 它只是解析bitmap的边框.不解析具体的bitmap
		options.inJustDecodeBounds = true;
		// The bounds-only decode returns no bitmap and only fills in the image size; clearing the
		// flag lets the second decode below produce pixels.
		BitmapFactory.decodeFile(imagePath, options);
		options.inJustDecodeBounds = false;

		// Bands in thousands of bytes pick the sample size: 350000 bytes gives 350 and
		// inSampleSize 3. Anything below 200, including 0 when the size can't be read, decodes at
		// full size.
		int kilobytes = filesize /1000 ;
		if(kilobytes>=400){
			options.inSampleSize = 4;
		}else if(300<=kilobytes&&kilobytes<400){
			options.inSampleSize = 3;
		}else if(200<=kilobytes && kilobytes <300){
			options.inSampleSize = 2;
		}else{
			options.inSampleSize = 1;
		}

		return BitmapFactory.decodeFile(imagePath, options);
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tolerate_image);
        zoomView = (ImageZoomView) findViewById(R.id.zoomView);
        metrics = new DisplayMetrics();
        imagePath = getIntent().getStringExtra("uri");
        
        findViewById(R.id.zoomViewRelativeLayout).setOnClickListener( new FinishClickListener(this));
        
        // Until LoadHandler runs, the view has no image or zoom state and draws nothing.
        new Thread(new LoadImageTask(this)).start();

    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if(bitmap != null) bitmap.recycle();
    	Constants.imageViewerClosed = true;
		
    }

}
