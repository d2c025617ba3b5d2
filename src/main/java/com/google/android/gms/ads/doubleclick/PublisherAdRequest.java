/*
 * Wraps an ard built from the Builder's are and hands it out through a().
 * PublisherInterstitialAd.loadAd reads that ard, so a request can reach it only by way of
 * Builder.build().
 */
package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.internal.ads.ard;
import com.google.android.gms.internal.ads.are;

public final class PublisherAdRequest
{
  private final ard request;
  
  /**
   * Private, so instances come only from the builder's build().
   */
  private PublisherAdRequest(Builder builder)
  {
    this.request = new ard(builder.data);
  }
  
  public final ard a()
  {
    return this.request;
  }
  
  public static final class Builder
  {
    private final are data = new are();
    
    public final PublisherAdRequest build()
    {
      return new PublisherAdRequest(this);
    }
  }
}
