/*
 * Shows the message in an alert dialog with one OK button that simply closes it.
 */
package com.lantafen.android.ui;

import android.app.AlertDialog;
import android.content.Context;

public class MessageBox {

	public static void show(Context context, String message) {
		new AlertDialog.Builder(context)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, null)
			.show();
	}
}
