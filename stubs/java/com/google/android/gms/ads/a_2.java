package com.google.android.gms.ads;

/** Stand-in for Google's ads library: the interstitial's listener (a() loaded, a(int) failed, b() closed, c() left, d() opened). */
public interface a_2 {
    void a();

    void a(int error);

    void b();

    void c();

    void d();
}
