/*
 * Runs the creation steps that every screen shares, in a fixed order, and leaves the
 * screen-specific parts to abstract hooks. Subclasses supply the layout, the title, the ad
 * switches and the screen's data. onCreate calls those hooks itself, so a subclass only answers
 * them.
 */
package com.mivorio.dev733677.app835558;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

/**
 * Base of the app's screens: sets the screen's theme and layout before the subclass looks its
 * views up, applies its title, and declares the hooks that each screen answers.
 */
public abstract class MivorioActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that the window is built with it.
        // isContentActivity is therefore called before any layout exists, so it must not depend on
        // the screen's views.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        // The layout is set before getActivityTitle is asked, so the title hook runs with the
        // views already in place.
        setContentLayout();
        setTitle(getActivityTitle());
    }

    /**
     * The detail screen starts from its own style, which it may map to another; the others use the
     * application's theme. Public, as the platform's own (hidden) Context.getThemeResId is.
     */
    @Override
    public int getThemeResId() {
        return isContentActivity() ? R.style.DetailOverrides_UnpinnedNoImage : getApplicationInfo().theme;
    }

    protected abstract boolean isAdEnabled();

    /** Whether ads are switched off for this screen even where they are enabled. */
    protected boolean isAdsDisabled() {
        // Defaults to false, so ads follow isAdEnabled alone unless a screen overrides this.
        return false;
    }

    protected boolean isContentActivity() {
        return false;
    }

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract void setContentLayout();

    protected abstract String getScreenName();

    /**
     * Takes a string resource id, unlike the title string that onCreate applies.
     */
    protected void applyActivityTitle(int titleResId) {
        setTitle(titleResId);
    }

    /** Drops the ads shown so far; each screen then loads its ad area again. */
    public void refreshAds() {
        ((LinearLayout) findViewById(R.id.contentAdLayout)).removeAllViews();
    }
}
