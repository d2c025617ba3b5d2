// Stand-in for the ad SDK, which is not served (not the real SDK): an ad request and its builder.
package com.google.android.gms.ads;

import com.google.android.gms.internal.ads.ard;
import com.google.android.gms.internal.ads.are;

public final class AdRequest {
    private final ard request = new ard(new are());

    public final ard a() {
        return request;
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
