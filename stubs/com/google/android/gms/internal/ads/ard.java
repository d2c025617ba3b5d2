// Stand-in for the ad SDK, which is not served (not the real SDK): a built ad request.
package com.google.android.gms.internal.ads;

public final class ard {
    private final are data;

    public ard(are data) {
        this.data = data;
    }
}
