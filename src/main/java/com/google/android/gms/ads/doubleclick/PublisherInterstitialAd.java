/*
 * Forwards each call to one ari, built with the context and with this object. loadAd first unwraps
 * a PublisherAdRequest into its ard and then passes that on.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.ari;

public final class PublisherInterstitialAd
{
  private final ari delegate;
  
  public PublisherInterstitialAd(Context context)
  {
    // Unlike InterstitialAd, this also passes itself to ari. The context null check runs only
    // after ari is built.
    this.delegate = new ari(context, this);
    Preconditions.checkNotNull(context, "Context cannot be null");
  }
  
  public final boolean isLoaded()
  {
    return this.delegate.a();
  }
  
  public final boolean isLoading()
  {
    return this.delegate.b();
  }
  
  /**
   * request.a() is called without a check, so a null request throws NullPointerException here,
   * before ari sees anything.
   */
  public final void loadAd(PublisherAdRequest request)
  {
    this.delegate.a(request.a());
  }
  
  /**
   * The listener goes to ari as it is, with no second registration under aok as in InterstitialAd.
   */
  public final void setAdListener(AdListener listener)
  {
    this.delegate.a(listener);
  }
  
  public final void setAdUnitId(String adUnitId)
  {
    this.delegate.a(adUnitId);
  }
  
  public final void show()
  {
    this.delegate.d();
  }
}
