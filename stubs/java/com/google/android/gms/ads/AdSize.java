package com.google.android.gms.ads;

/** Stand-in for Google's ads library: the banner size a. */
public class AdSize {
    public static final AdSize a = new AdSize();
}
