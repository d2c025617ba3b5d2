// Stand-in for the ad SDK, which is not served (not the real SDK): its entry point.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.common.internal.Preconditions;

public final class MobileAds {
    /** There is no ad server to reach, so this only checks its context. */
    public static void initialize(Context context, String applicationId) {
        Preconditions.checkNotNull(context, "Context cannot be null");
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
