package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.d.b;

/** Stand-in for Google's ads library: a(Context) gives the rewarded ad. */
public class i {
    public static b a(Context context) {
        return new b();
    }
}
