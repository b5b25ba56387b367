package com.lantafen.android.ui;

import java.util.List;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.lantafen.menu.MenuItem;

public class MenuView {

	/**
	 * One TextView holding each item's label as a clickable span, joined by separator. An item's
	 * state, when it is not -1, is its colour; otherwise its own colour is used.
	 */
	public static TextView createMenu(Context context, List<MenuItem> items, String separator) {
		SpannableStringBuilder text = new SpannableStringBuilder();
		for (int i = 0; i < items.size(); i++) {
			final MenuItem item = items.get(i);
			if (i > 0) {
				text.append(separator);
			}
			final int color = item.getState() != -1 ? item.getState() : item.getColor();
			int start = text.length();
			text.append(item.getLabel());
			text.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					item.getAction().run();
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setColor(color);
				}
			}, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		TextView view = new TextView(context);
		view.setText(text);
		view.setMovementMethod(LinkMovementMethod.getInstance());
		return view;
	}
}
