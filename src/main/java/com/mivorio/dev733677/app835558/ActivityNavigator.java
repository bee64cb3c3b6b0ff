/*
 * Starts another screen from the given one by handing its intent to the platform, adding no checks
 * or extras.
 */
package com.mivorio.dev733677.app835558;

import android.app.Activity;
import android.content.Intent;

/** Moves from one screen to another. */
final class ActivityNavigator {

    private ActivityNavigator() {
    }

    static void launch(Activity from, Intent intent) {
        from.startActivity(intent);
    }
}
