package com.lantafen.android.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * A TextView that can be checked; the checked one is shown bold and opaque, the others dimmed.
 */
public class CheckableTextView extends TextView implements Checkable {

	private boolean checked;

	public CheckableTextView(Context context) {
		super(context);
		setChecked(false);
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		setTypeface(null, checked ? Typeface.BOLD : Typeface.NORMAL);
		setAlpha(checked ? 1f : 0.5f);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
}
