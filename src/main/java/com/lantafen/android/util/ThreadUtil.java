/*
 * sleep pauses without throwing on interruption, and postToMainThread queues a task on the main
 * looper from any thread.
 */
package com.lantafen.android.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}

	public static void postToMainThread(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
