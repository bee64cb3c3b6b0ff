/*
 * Sets a screen's ad area to visible or gone from two answers that the screen itself gives, and
 * adds no views to the area.
 */
package com.mivorio.dev733677.app835558;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which this app does not build in: a screen's ad area stays empty,
 * and it is hidden unless the screen has ads enabled.
 */
final class AdHelper {

    private AdHelper() {
    }

    static void showAds(MivorioActivity activity, LinearLayout adLayout) {
        // Shown only when the screen enables ads and has not switched them off; if either answer
        // is false the area becomes GONE and takes no space.
        boolean shown = activity.isAdEnabled() && !activity.isAdsDisabled();
        adLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    static void loadAd(MivorioActivity activity, LinearLayout adLayout, AdPlacement placement) {
        showAds(activity, adLayout);
    }
}
