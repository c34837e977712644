// Stand-in for the Smart AdServer display SDK (ads): an interstitial that never gets an ad; loading ends as "failed to load" and showing as "failed to show".
package com.smartadserver.android.library.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.model.SASAdPlacement;
import com.smartadserver.android.library.model.SASAdStatus;

/**
 * No ad server is reached. loadAd() reports onInterstitialAdFailedToLoad on the main thread, as
 * the SDK reports its results, so the status stays NOT_AVAILABLE and show() reports
 * onInterstitialAdFailedToShow.
 */
public class SASInterstitialManager {

    public interface InterstitialListener {
        void onInterstitialAdLoaded(SASInterstitialManager interstitialManager, SASAdElement adElement);

        void onInterstitialAdFailedToLoad(SASInterstitialManager interstitialManager, Exception e);

        void onInterstitialAdShown(SASInterstitialManager interstitialManager);

        void onInterstitialAdFailedToShow(SASInterstitialManager interstitialManager, Exception e);

        void onInterstitialAdClicked(SASInterstitialManager interstitialManager);

        void onInterstitialAdDismissed(SASInterstitialManager interstitialManager);

        void onInterstitialAdVideoEvent(SASInterstitialManager interstitialManager, int videoEvent);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SASAdPlacement placement;
    private InterstitialListener listener;
    private SASAdStatus adStatus = SASAdStatus.NOT_AVAILABLE;
    private boolean destroyed;

    public SASInterstitialManager(Context context, SASAdPlacement placement) {
        this.placement = placement;
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (destroyed) {
            return;
        }
        adStatus = SASAdStatus.LOADING;
        mainHandler.post(() -> {
            if (destroyed || adStatus != SASAdStatus.LOADING) {
                return;
            }
            adStatus = SASAdStatus.NOT_AVAILABLE;
            if (listener != null) {
                listener.onInterstitialAdFailedToLoad(this, new Exception("Aucune publicité disponible (" + placement + ")"));
            }
        });
    }

    public void show() {
        if (listener != null) {
            listener.onInterstitialAdFailedToShow(this, new Exception("Aucune publicité chargée"));
        }
    }

    public SASAdStatus getAdStatus() {
        return adStatus;
    }

    /** Forgets a load in progress: its result is no longer reported. */
    public void reset() {
        adStatus = SASAdStatus.NOT_AVAILABLE;
    }

    public void onDestroy() {
        destroyed = true;
        adStatus = SASAdStatus.NOT_AVAILABLE;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
