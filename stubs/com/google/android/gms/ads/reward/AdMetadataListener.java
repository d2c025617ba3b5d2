// Stand-in for the ad SDK, which is not served (not the real SDK): the ad metadata listener type.
package com.google.android.gms.ads.reward;

public interface AdMetadataListener {
}
