/*
 * Finds a screen's gallery number from the asset folder named after the screen's class.
 */
package com.mivorio.dev733677.app835558;

import android.content.Context;

import java.io.IOException;

/** Finds the gallery that a screen shows. */
final class GalleryHelper {

    private static final String PREFIX = "gallery_";

    private GalleryHelper() {
    }

    /** The number N of the screen's asset folder gallery_N (the folder under the screen's class name), or -1 when it has none. */
    static int getGalleryId(Context context) {
        try {
            // The folder name is the runtime class's simple name, so the context passed in must be
            // the screen itself, not its application context.
            for (String name : context.getAssets().list(context.getClass().getSimpleName())) {
                // The first name with the prefix wins: gallery_0 gives 0. A non-number after the
                // prefix throws NumberFormatException, which is not caught here.
                if (name.startsWith(PREFIX)) {
                    // Some asset managers list the files inside the folder too, as gallery_N/file.
                    return Integer.parseInt(name.substring(PREFIX.length()).split("/")[0]);
                }
            }
        } catch (IOException e) {
            // No asset folder: no gallery.
        }
        // Also reached when no listed name has the prefix.
        return -1;
    }
}
