// Stand-in for the ad SDK, which is not served (not the real SDK): the ad listener.
package com.google.android.gms.ads;

public abstract class a_2 {
    /** The ad was closed. */
    public void c() {
    }
}
