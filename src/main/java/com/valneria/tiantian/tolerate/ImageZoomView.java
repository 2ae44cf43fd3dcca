/*
 * Draws a bitmap at the pan and zoom held by a ZoomState, and redraws whenever that state notifies
 * its observers. The pan values are fractions of the image size that give the image point shown at
 * the view centre. The zoom is turned into screen pixels per image pixel. onDraw picks the image
 * rectangle around that centre; where the rectangle runs past an image edge, it clips the
 * rectangle and shrinks the destination by the same amount in screen pixels. setImage and onLayout
 * refresh the aspect ratio that ZoomState uses to fit the image.
 */
package com.valneria.tiantian.tolerate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

public class ImageZoomView extends View implements Observer {

	private Bitmap image;

	// 图片像素宽高比和视图像素宽高比相除
	private float aspectRatio;

	private ZoomState zoomState;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect srcRect = new Rect();
	private final Rect dstRect = new Rect();

	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void updateAspectRatio() {
		if (image != null) {
			float imageAspect = (float) image.getWidth() / image.getHeight();
			float viewAspect = (float) getWidth() / getHeight();
			aspectRatio = imageAspect / viewAspect;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (image != null && zoomState != null) {
			int thisWidth = getWidth();
			int thisHeight = getHeight();
			int imageWidth = image.getWidth();
			int imageHeight = image.getHeight();

			// 获取缩放之后的中心坐标
			float panX = zoomState.getPanX();
			float panY = zoomState.getPanY();
			// 获取缩放比例
			float zoomX = zoomState.getZoomX(aspectRatio)
					* thisWidth / imageWidth;
			float zoomY = zoomState.getZoomY(aspectRatio)
					* thisHeight / imageHeight;

			// 通过中心坐标计算原来的图片square大小
			srcRect.left = (int) (panX * imageWidth - thisWidth / (2 * zoomX));
			srcRect.top = (int) (panY * imageHeight - thisHeight / (2 * zoomY));
			srcRect.right = (int) (srcRect.left + thisWidth / zoomX);
			srcRect.bottom = (int) (srcRect.top + thisHeight / zoomY);

			dstRect.left = getLeft();
			dstRect.top = getTop();
			dstRect.right = getRight();
			dstRect.bottom = getBottom();

			// Example: a 1000x1000 view, a 2000x1000 image and zoom 1 give aspectRatio 2 and both
			// scales 0.5. srcRect then spans rows -500 to 1500, so 500 rows are cut at each end
			// and the destination loses 250 screen pixels at top and bottom, which centres the
			// image.
			if (srcRect.left < 0) {
				dstRect.left -= srcRect.left * zoomX;
				srcRect.left = 0;
			}
			if (srcRect.right > imageWidth) {
				dstRect.right -= (srcRect.right - imageWidth) * zoomX;
				srcRect.right = imageWidth;
			}
			if (srcRect.top < 0) {
				dstRect.top -= srcRect.top * zoomY;
				srcRect.top = 0;
			}
			if (srcRect.bottom > imageHeight) {
				dstRect.bottom -= (srcRect.bottom - imageHeight) * zoomY;
				srcRect.bottom = imageHeight;
			}

			canvas.drawBitmap(image, srcRect, dstRect, paint);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		updateAspectRatio();
	}

	public void setImage(Bitmap bitmap) {
		image = bitmap;
		updateAspectRatio();
		invalidate();
	}

	public void setZoomState(ZoomState zoomState) {
		// Detaching from the old state stops a replaced ZoomState from triggering redraws of this
		// view.
		if (this.zoomState != null)
			this.zoomState.deleteObserver(this);
		this.zoomState = zoomState;
		this.zoomState.addObserver(this);
		invalidate();
	}

	@Override
	public void update(Observable observable, Object data) {
		invalidate();
	}
}
