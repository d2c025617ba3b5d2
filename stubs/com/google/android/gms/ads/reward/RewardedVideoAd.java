// Stand-in for the ad SDK, which is not served (not the real SDK): a rewarded video. There is no ad
// server: a load with an ad unit id makes a video ready once the main looper runs, and showing it
// rewards its listener and closes at once, leaving no video until the next load.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.c_2;

public final class RewardedVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private c listener;
    private boolean loaded;

    public void loadAd(String adUnitId, AdRequest request) {
        a(adUnitId, request);
    }

    public void a(String adUnitId, c_2 request) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    public boolean a() {
        return loaded;
    }

    public void a(c listener) {
        this.listener = listener;
    }

    public void b() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.a(new a());
            listener.d();
        }
    }
}
