package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Meta Audience Network's InterstitialAd. No ad ever loads: loadAd reports
 * onError(ad, AdError.NO_FILL) to the config's listener and isAdLoaded stays false.
 * Test-only hooks (static; never called by the app):
 * setTestAdAvailable(true) makes the next loadAd succeed once (onAdLoaded, isAdLoaded true);
 * show() of a loaded ad reports onInterstitialDisplayed and the ad stays on screen until
 * dismissTestAd() reports onInterstitialDismissed for it.
 */
public class InterstitialAd implements Ad {
    private static boolean testAdAvailable;
    private static InterstitialAd shownTestAd;

    private InterstitialAdListener listener;
    private boolean loaded;

    /**
     * Context and placementId are ignored.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    /** Test-only: true makes the next loadAd of any InterstitialAd succeed (once). */
    public static void setTestAdAvailable(boolean available) {
        testAdAvailable = available;
    }

    /** Test-only: dismisses the ad on screen, reporting onInterstitialDismissed. */
    public static void dismissTestAd() {
        InterstitialAd ad = shownTestAd;
        shownTestAd = null;
        if (ad != null && ad.listener != null) ad.listener.onInterstitialDismissed(ad);
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    /**
     * The listener hears the result within this call, NO_FILL unless the test flag is set; the
     * library loads over the network and calls back later.
     */
    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        loaded = testAdAvailable;
        testAdAvailable = false;
        if (listener == null) return;
        if (loaded) {
            listener.onAdLoaded(this);
        } else {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Only changes state and calls the listener; no full-screen ad opens, unlike the library.
     */
    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        shownTestAd = this;
        if (listener != null) listener.onInterstitialDisplayed(this);
        return true;
    }

    @Override
    public void destroy() {
        loaded = false;
        if (shownTestAd == this) shownTestAd = null;
    }

    public static class InterstitialLoadAdConfig {
        private final InterstitialAdListener listener;

        private InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }
}
