// Stand-in for the ad SDK, which is not served (not the real SDK): the reward a watched video gives.
package com.google.android.gms.ads.reward;

public final class RewardItem {
}
