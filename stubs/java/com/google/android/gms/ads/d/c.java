package com.google.android.gms.ads.d;

/** Stand-in for Google's ads library: the rewarded ad's listener (a() loaded, a(int) failed, a(a_2) rewarded, b() closed, c() opened, d() started, e() left). */
public interface c {
    void a();

    void a(int error);

    void a(a_2 reward);

    void b();

    void c();

    void d();

    void e();
}
