/*
 * Static helpers shared across the UI. They build a close button, open or offer the store listing,
 * show a progress dialog, and apply the paper background or Layout2's body and title text sizes.
 * No helper keeps state; each works only on the Context or View passed in.
 */
package com.briroria.tears.androidplatform.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lantafen.android.util.DialogUtil;
import com.lantafen.android.util.DisplayUtil;
import com.briroria.tears.R;
import com.briroria.tears.app.AppEnvironment;
import com.briroria.tears.engine.settings.Layout2;

public class UiHelper {

	/**
	 * The button is a right-aligned TextView that runs the given runnable on each click, so the
	 * runnable must be non-null.
	 */
	public static View createCloseButton(Context context, final Runnable runnable) {
		int padding = DisplayUtil.dpToPx(context, 15.0F);
		TextView view = new TextView(context);
		view.setText(R.string.닫기);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				runnable.run();
			}
		});
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(Color.argb(0x88, 0x00, 0x00, 0x00));
		view.setPadding(padding, padding, padding, padding);
		view.setGravity(Gravity.RIGHT);
		applyPaperBackground(view);
		return view;
	}

	public static void openStorePage(Context context)
	{
		Uri uri = Uri.parse(AppEnvironment.isFullVersion(context)
			? "market://details?id=com.briroria.tearsfull" :
			"market://details?id=com.briroria.tears");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
	}

	public static void showProcessingDialog(Context context, final Runnable okCallback, final Runnable cancelCallback) {
		DialogUtil.showProgress(context, context.getString(R.string.처리중입니다), okCallback, cancelCallback);
	}

	public static void applyPaperBackground(View view) {
		Resources resources = view.getContext().getResources();

		// API 21 added the getDrawable overload that takes a theme; older releases use the
		// one-argument form.
		if (Build.VERSION.SDK_INT >= 21) {
			view.setBackground(resources.getDrawable(com.briroria.tearsfull.R.drawable.bg_paper, null));
		} else {
			view.setBackground(resources.getDrawable(com.briroria.tearsfull.R.drawable.bg_paper));
		}
	}

	/**
	 * The size is set in raw pixels, so Layout2.bodyTextSize must already be a pixel value, not
	 * sp.
	 */
	public static void applyBodyTextSize(TextView textView) {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Layout2.bodyTextSize);
	}

	/**
	 * Unlike openStorePage, this always targets the full-version listing, and only after the user
	 * confirms; the negative button just closes the dialog.
	 */
	public static void promptStoreRedirect(final Context context) {
		new AlertDialog.Builder(context)
			.setTitle(R.string.알림)
			.setMessage(R.string.구글플레이스토어로이동하시겠습니까)
			.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Uri uri = Uri.parse("market://details?id=com.briroria.tearsfull");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent);
				}
			})
			.setNegativeButton(android.R.string.no, null).show();
	}

	public static void applyTitleTextSize(TextView textView) {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Layout2.titleTextSize);
	}
}
