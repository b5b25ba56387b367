package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google's ads library: the interstitial. A load reports loaded; a show reports opened,
 * then closed, as the library does: later, on the main thread, once the ad has been shown (a second).
 * It serves no ad.
 */
public class h {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private a_2 listener;

    public h(Context context) {
    }

    public void a(String unitId) {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a(AdRequest request) {
        handler.post(() -> listener.a());
    }

    public void a() {
        handler.postDelayed(() -> {
            listener.d();
            listener.b();
        }, 1000);
    }
}
