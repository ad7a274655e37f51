package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Meta Audience Network's AudienceNetworkAds: initialising does nothing.
 */
public class AudienceNetworkAds {
    /**
     * Empty: unlike the library, it starts no SDK initialisation.
     */
    public static void initialize(Context context) {
    }
}
