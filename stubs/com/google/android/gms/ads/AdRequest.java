// Stand-in for the ad SDK, which is not served (not the real SDK): the ad request under its public name.
package com.google.android.gms.ads;

public final class AdRequest extends c_2 {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
