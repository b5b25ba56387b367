package com.google.android.gms.ads;

/** Stand-in for Google's ads library: the banner size a, the standard banner of 320 x 50 dp. */
public class AdSize {
    public static final AdSize a = new AdSize(320, 50);

    final int widthDp;
    final int heightDp;

    AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
