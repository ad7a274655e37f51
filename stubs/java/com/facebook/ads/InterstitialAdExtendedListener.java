package com.facebook.ads;

/**
 * Stand-in for Meta Audience Network's InterstitialAdExtendedListener (with RewardedAdListener's
 * callbacks).
 */
public interface InterstitialAdExtendedListener extends InterstitialAdListener {
    void onInterstitialActivityDestroyed();

    void onRewardedAdCompleted();

    void onRewardedAdServerSucceeded();

    void onRewardedAdServerFailed();
}
