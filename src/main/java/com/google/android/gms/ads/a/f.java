package com.google.android.gms.ads.a;

import android.content.Context;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.common.internal.aa;
import com.google.android.gms.internal.ads.ari;

public final class f
{
  private final ari a;
  
  public f(Context paramContext)
  {
    // Unlike g, this also passes itself to ari. The context null check runs only after ari is
    // built.
    this.a = new ari(paramContext, this);
    aa.a(paramContext, "Context cannot be null");
  }
  
  public final boolean a()
  {
    return this.a.a();
  }
  
  public final boolean b()
  {
    return this.a.b();
  }
  
  public final void a(d paramd)
  {
    this.a.a(paramd.a());
  }
  
  public final void a(a_2 paramListener)
  {
    this.a.a(paramListener);
  }
  
  public final void a(String paramString)
  {
    this.a.a(paramString);
  }
  
  public final void c()
  {
    this.a.d();
  }
}
