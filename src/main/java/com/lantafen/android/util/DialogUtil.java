package com.lantafen.android.util;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtil {

	/**
	 * Runs work off the UI thread behind a progress dialog, then dismisses it and runs done on
	 * the UI thread.
	 */
	public static void showProgress(Context context, String message, final Runnable work, final Runnable done) {
		final ProgressDialog dialog = ProgressDialog.show(context, null, message, true, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					work.run();
				} finally {
					ThreadUtil.postToMainThread(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							done.run();
						}
					});
				}
			}
		}).start();
	}
}
