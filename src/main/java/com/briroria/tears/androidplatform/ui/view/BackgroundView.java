/*
 * ImageView that shows the sky drawable with CENTER_CROP, keeping its aspect ratio and cropping
 * whatever overflows; both constructors apply the same setup.
 */
package com.briroria.tears.androidplatform.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.briroria.tearsfull.R;

public class BackgroundView extends ImageView	{

	public BackgroundView(Context context) {
		super(context);
		init(context);
	}
	
	public BackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		setImageResource(R.drawable.sky);
		setScaleType(ScaleType.CENTER_CROP);
	}
}
