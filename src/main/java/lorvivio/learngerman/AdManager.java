package lorvivio.learngerman;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.a_2;

import lorvivio.spanish.R;

/**
 * Singleton that keeps the first context it is given. Intents get NEW_TASK so that context can
 * start them even if it is not an activity.
 */
public class AdManager {

    private static AdManager instance;

    private Context context;
    private Intent pendingIntent;

    private com.google.android.gms.ads.a.f interstitialAd;

    public AdManager(Context context) {
        this.context = context;

        interstitialAd = new com.google.android.gms.ads.a.f(context);
        interstitialAd.a(context.getString(R.string.interstitial_ad_unit_id));

        loadAd();

        // When this listener's c() fires, a new ad is requested and the deferred intent is
        // started.
        interstitialAd.a(new a_2() {
            @Override
            public void c() {

                loadAd();

                AdManager.this.context.startActivity(pendingIntent);
            }
        });
    }

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }

        return instance;
    }

    private void loadAd(){

        com.google.android.gms.ads.a.d interstitialRequest = new com.google.android.gms.ads.a.d.a().a();
        interstitialAd.a(interstitialRequest);
    }

    public void startActivityOrShowAd(int clicks, Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // An ad is shown only when clicks is a multiple of defaultScore and a() holds. The intent
        // is kept for the listener to start.
        if (interstitialAd.a() && clicks % MainActivity.defaultScore == 0) {
            interstitialAd.c();
            pendingIntent = intent;
        } else {

            if (!interstitialAd.b()){
                loadAd();
            }

            context.startActivity(intent);
        }
    }
}
