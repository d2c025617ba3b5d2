// Stand-in for the ad SDK, which is not served (not the real SDK): a built ad request.
package com.google.android.gms.internal.ads;

public final class ard {
    public ard(are data) {
    }
}
