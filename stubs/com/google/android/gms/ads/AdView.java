// Stand-in for the ad SDK, which is not served (not the real SDK): a banner that layouts inflate.
// There is no ad server, so a loaded banner stays an empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.common.internal.Preconditions;

public final class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is shown, so a banner that wraps its content takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    public void loadAd(AdRequest request) {
        Preconditions.checkNotNull(request, "AdRequest cannot be null");
    }
}
