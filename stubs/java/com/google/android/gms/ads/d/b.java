package com.google.android.gms.ads.d;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for Google's ads library: the rewarded ad. A load reports loaded; a show reports opened,
 * started, the reward, then closed, as the library does: later, on the main thread, once the ad has
 * played (a second). It serves no ad.
 */
public class b {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private c listener;

    public void a(c listener) {
        this.listener = listener;
    }

    public void a(String unitId, AdRequest request) {
        handler.post(() -> listener.a());
    }

    public void a() {
        handler.postDelayed(() -> {
            listener.c();
            listener.d();
            listener.a(new a_2());
            listener.b();
        }, 1000);
    }

    public void a(Context context) {
    }

    public void b(Context context) {
    }

    public void c(Context context) {
    }
}
