/*
 * Draws the mountain bitmap tiled horizontally across the view, scaled so one tile is exactly as
 * tall as the view.
 */
package com.briroria.tears.androidplatform.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.lantafen.android.util.ErrorLog;
import com.briroria.tearsfull.R;

public class LauncherBottomView extends View	{
	private int bitmapHeight;
	private Paint paint;
	private Bitmap bitmap;
	
	public LauncherBottomView(Context context) {
		super(context);
		init(context);
	}
	
	public LauncherBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.mountain);
		bitmapHeight = bitmap.getHeight();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The shader repeats in both directions, but only the horizontal repeat shows, because the
		// drawn rect is exactly one bitmap tall.
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		canvas.save();
		// Scales the bitmap height to fit the canvas height: a 300 px canvas and a 150 px bitmap
		// give s 2. The rect is then bitmapHeight tall and width / s wide in scaled units, so it
		// covers the canvas exactly, and the shader tiles across it.
		float s = (float)height / bitmapHeight;
		ErrorLog.log(height + " " + bitmapHeight + " " + s);
		canvas.scale(s, s);
		canvas.drawRect(0, 0, width / s, bitmapHeight, paint);
		canvas.restore();
		
	}
}
