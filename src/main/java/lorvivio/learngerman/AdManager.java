package lorvivio.learngerman;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import lorvivio.spanish.R;

/**
 * Singleton that keeps the first context it is given. Intents get NEW_TASK so that context can
 * start them even if it is not an activity.
 */
public class AdManager {

    private static AdManager instance;

    private Context context;
    private Intent pendingIntent;

    private PublisherInterstitialAd interstitialAd;

    public AdManager(Context context) {
        this.context = context;

        interstitialAd = new PublisherInterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));

        loadAd();

        // When this listener's onAdClosed() fires, a new ad is requested and the deferred intent is
        // started.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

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

        PublisherAdRequest interstitialRequest = new PublisherAdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);
    }

    public void startActivityOrShowAd(int clicks, Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // An ad is shown only when clicks is a multiple of defaultScore and an ad is loaded. The intent
        // is kept for the listener to start.
        if (interstitialAd.isLoaded() && clicks % MainActivity.defaultScore == 0) {
            interstitialAd.show();
            pendingIntent = intent;
        } else {

            if (!interstitialAd.isLoading()){
                loadAd();
            }

            context.startActivity(intent);
        }
    }
}
