// Stand-in for the ad SDK, which is not served (not the real SDK): the data a request builder collects.
package com.google.android.gms.internal.ads;

public final class are {
}
