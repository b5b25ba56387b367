package com.google.android.gms.ads.d;

/** Stand-in for Google's ads library: the reward of a rewarded ad. */
public class a_2 {
}
