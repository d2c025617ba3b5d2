/*
 * Interstitial ad that passes every call to an ari engine created for each instance, handing
 * loadAd the request's built ard and show the engine's d.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.reward.AdMetadataListener;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.aok;
import com.google.android.gms.internal.ads.ari;

public final class InterstitialAd
{
  private final ari delegate;
  
  public InterstitialAd(Context context)
  {
    this.delegate = new ari(context);
    Preconditions.checkNotNull(context, "Context cannot be null");
  }
  
  public final Bundle getAdMetadata()
  {
    return this.delegate.c();
  }
  
  public final void loadAd(AdRequest request)
  {
    // ari drops the load when no non-empty ad unit id is set, so setAdUnitId must be called before
    // loadAd.
    this.delegate.a(request.a());
  }
  
  public final void setAdListener(AdListener listener)
  {
    this.delegate.a(listener);
    // A listener that also implements aok is registered as the click listener too, and null clears
    // it; any other listener leaves the click listener unchanged.
    if (listener != null) {
      if ((listener instanceof aok))
      {
        this.delegate.a((aok)listener);
        return;
      }
    }
    if (listener == null) {
      this.delegate.a((aok)null);
    }
  }
  
  public final void setAdUnitId(String adUnitId)
  {
    this.delegate.a(adUnitId);
  }
  
  public final void setImmersiveMode(boolean immersive)
  {
    this.delegate.b(immersive);
  }
  
  public final void a(boolean enabled)
  {
    this.delegate.a(enabled);
  }
  
  public final void setAdMetadataListener(AdMetadataListener listener)
  {
    this.delegate.a(listener);
  }
  
  public final void setRewardedVideoAdListener(RewardedVideoAdListener listener)
  {
    this.delegate.a(listener);
  }
  
  public final void show()
  {
    // d does nothing until a posted load has run on the main looper; onAdClosed is then posted,
    // not called directly.
    this.delegate.d();
  }
}
