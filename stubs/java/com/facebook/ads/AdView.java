package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Stand-in for Meta Audience Network's AdView: the layout where the banner sits. No banner ever
 * loads, so it stays empty and takes no room.
 */
public class AdView extends RelativeLayout implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Empty: it never loads or shows a banner, unlike the library.
     */
    public void loadAd() {
    }

    @Override
    public void destroy() {
    }
}
