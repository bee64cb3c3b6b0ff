/*
 * Reads a screen's setting string as on or off.
 */
package com.mivorio.dev733677.app835558;

import android.content.Context;

/** Answers whether a feature that a screen names by its setting is on: the setting "none" switches it off. */
public class ActivityHelper {

    public boolean isEnabled(Context context, String setting) {
        // Only the exact string "none" is off, so null or any other value, even "None", counts as
        // on.
        return !"none".equals(setting);
    }
}
