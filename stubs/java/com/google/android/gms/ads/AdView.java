package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for Google's ads library (not served by the registries): the banner view, empty; it serves no ad. a() resume, b() pause, c() destroy. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String id) {
    }

    public void setAdSize(AdSize size) {
    }

    public void loadAd(AdRequest request) {
    }

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
