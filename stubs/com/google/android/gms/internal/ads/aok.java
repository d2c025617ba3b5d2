// Stand-in for the ad SDK, which is not served (not the real SDK): the ad click listener type.
package com.google.android.gms.internal.ads;

public interface aok {
}
