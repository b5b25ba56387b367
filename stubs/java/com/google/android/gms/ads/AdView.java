package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Google's ads library (not served by the registries): the banner view; it serves no ad.
 * It measures to the size it was given, as a banner does, and shows one plain colour there.
 * a() resume, b() pause, c() destroy.
 */
public class AdView extends View {
    private AdSize size;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xffc0c0c0);
    }

    public void setAdUnitId(String id) {
    }

    public void setAdSize(AdSize size) {
        this.size = size;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(size.widthDp * density), widthMeasureSpec),
                resolveSize(Math.round(size.heightDp * density), heightMeasureSpec));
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
