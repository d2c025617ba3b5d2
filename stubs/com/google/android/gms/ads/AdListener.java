// Stand-in for the ad SDK, which is not served (not the real SDK): the ad listener.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
