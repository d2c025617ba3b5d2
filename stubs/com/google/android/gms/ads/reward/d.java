// Stand-in for the ad SDK, which is not served (not the real SDK): the rewarded ad's other listener type.
package com.google.android.gms.ads.reward;

public interface d {
}
