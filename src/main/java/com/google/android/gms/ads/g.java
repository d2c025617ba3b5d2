package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.reward.c;
import com.google.android.gms.ads.reward.d;
import com.google.android.gms.common.internal.aa;
import com.google.android.gms.internal.ads.aok;
import com.google.android.gms.internal.ads.ari;

/**
 * Every call is forwarded to the single ari built in the constructor.
 */
public final class g
{
  private final ari a;
  
  public g(Context paramContext)
  {
    this.a = new ari(paramContext);
    // Runs only after ari has been given the context.
    aa.a(paramContext, "Context cannot be null");
  }
  
  public final Bundle b()
  {
    return this.a.c();
  }
  
  public final void a(c_2 paramRequest)
  {
    this.a.a(paramRequest.a());
  }
  
  /**
   * The listener always reaches ari. If it also implements aok it is registered a second time as
   * aok, and null clears that slot too.
   */
  public final void a(a_2 paramListener)
  {
    this.a.a(paramListener);
    if (paramListener != null) {
      if ((paramListener instanceof aok))
      {
        this.a.a((aok)paramListener);
        return;
      }
    }
    if (paramListener == null) {
      this.a.a((aok)null);
    }
  }
  
  public final void a(String paramString)
  {
    this.a.a(paramString);
  }
  
  public final void b(boolean paramBoolean)
  {
    this.a.b(paramBoolean);
  }
  
  public final void a(boolean paramBoolean)
  {
    this.a.a(paramBoolean);
  }
  
  public final void a(d paramd)
  {
    this.a.a(paramd);
  }
  
  public final void a(c paramc)
  {
    this.a.a(paramc);
  }
  
  public final void a()
  {
    this.a.d();
  }
}
