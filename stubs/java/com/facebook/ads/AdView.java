package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Meta Audience Network's AdView: a plain, empty View where the banner sits. No
 * banner ever loads.
 */
public class AdView extends View implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    @Override
    public void destroy() {
    }
}
