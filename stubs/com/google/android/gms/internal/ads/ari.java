// Stand-in for the ad SDK, which is not served (not the real SDK): the engine behind interstitial ads.
// There is no ad server: a load with an ad unit id makes an ad ready once the main looper runs, and
// showing a ready ad closes it at once, posting its listener's onAdClosed() to the main looper. The
// settings and listeners that only a real ad would use are taken and not kept.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.reward.AdMetadataListener;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class ari {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Bundle metadata = new Bundle();
    private String adUnitId;
    private boolean loading;
    private boolean loaded;
    private AdListener listener;

    public ari(Context context) {
    }

    public ari(Context context, PublisherInterstitialAd owner) {
    }

    public boolean a() {
        return loaded;
    }

    public boolean b() {
        return loading;
    }

    public Bundle c() {
        return metadata;
    }

    public void a(ard request) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            return;
        }
        loading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = true;
            }
        });
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(AdListener listener) {
        this.listener = listener;
    }

    public void a(aok clickListener) {
    }

    public void a(RewardedVideoAdListener rewardedListener) {
    }

    public void a(AdMetadataListener metadataListener) {
    }

    public void a(boolean manualImpressions) {
    }

    public void b(boolean immersive) {
    }

    /** Shows the ready ad, which closes at once. */
    public void d() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final AdListener closed = listener;
        if (closed != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    closed.onAdClosed();
                }
            });
        }
    }
}
