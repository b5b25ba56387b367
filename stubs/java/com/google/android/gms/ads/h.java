package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google's ads library: the interstitial. A load reports loaded; a show reports opened, then closed. It serves no ad. */
public class h {
    private a_2 listener;

    public h(Context context) {
    }

    public void a(String unitId) {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a(AdRequest request) {
        listener.a();
    }

    public void a() {
        listener.d();
        listener.b();
    }
}
