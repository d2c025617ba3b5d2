// Stand-in for the ad SDK, which is not served (not the real SDK): the rewarded video listener.
package com.google.android.gms.ads.reward;

public interface c {
    /** The video was rewarded. */
    void a(a rewardItem);

    void a(int errorCode);

    void a();

    void b();

    void c();

    /** The video was closed. */
    void d();

    void e();

    void f();
}
