package com.google.android.gms.ads.d;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/** Stand-in for Google's ads library: the rewarded ad. A load reports loaded; a show reports opened, started, the reward, then closed. It serves no ad. */
public class b {
    private c listener;

    public void a(c listener) {
        this.listener = listener;
    }

    public void a(String unitId, AdRequest request) {
        listener.a();
    }

    public void a() {
        listener.c();
        listener.d();
        listener.a(new a_2());
        listener.b();
    }

    public void a(Context context) {
    }

    public void b(Context context) {
    }

    public void c(Context context) {
    }
}
