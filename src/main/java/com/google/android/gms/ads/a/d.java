package com.google.android.gms.ads.a;

import com.google.android.gms.internal.ads.ard;
import com.google.android.gms.internal.ads.are;

public final class d
{
  private final ard a_4;
  
  /**
   * Private, so instances come only from the builder's a().
   */
  private d(a parama)
  {
    this.a_4 = new ard(parama.a);
  }
  
  public final ard a()
  {
    return this.a_4;
  }
  
  public static final class a
  {
    private final are a = new are();
    
    public final d a()
    {
      return new d(this);
    }
  }
}
