package com.facebook.ads;

/**
 * Stand-in for Meta Audience Network's InterstitialAdListener (with AdListener's callbacks).
 */
public interface InterstitialAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
