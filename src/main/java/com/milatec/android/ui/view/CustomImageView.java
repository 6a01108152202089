/*
 * Draws a bitmap resource at the fixed offset (120, 10) and lets callers turn it one degree per
 * call. setRotationRight raises the angle and rebuilds a rotated copy; onDraw paints that copy and
 * calls invalidate, which keeps the view redrawing.
 */
package com.milatec.android.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.milatec.android.R;

public class CustomImageView extends View {

	public Paint paint = null;
	public Bitmap bitmap = null;
	public Bitmap newBitmap = null;
	public Matrix matrix = null;
	public int bitmapWidth = 0;
	public int bitmapHeight = 0;
	public int drawX = 120;
	public int drawY = 10;
	public float rotationAngle = 0;

	public CustomImageView(Context context) {
		super(context);

		paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_finish_btn);
		newBitmap = bitmap;
		matrix = new Matrix();
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
	}

	public void setRotationRight() {
		rotationAngle += 1;
		rotateBitmap();
	}

	/**
	 * Every rotation starts from the unchanged original bitmap with the full accumulated angle, so
	 * quality does not degrade over repeated turns.
	 */
	public final void rotateBitmap() {
		matrix.reset();
		matrix.setRotate(rotationAngle);
		newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight,
				matrix, true);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(newBitmap, drawX, drawY, paint);
		invalidate();
	}
}
