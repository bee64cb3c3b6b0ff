/*
 * Answers which route the app takes to set a wallpaper: the system's set-as chooser on newer
 * releases, or the device's own wallpaper picker as a fallback.
 */
package com.mivorio.dev733677.app835558;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.os.Build;

/** How this device sets a wallpaper from a photo that the app hands on. */
final class WallpaperSupport {

    private WallpaperSupport() {
    }

    /** Since KitKat the system's own crop screen takes a photo handed to it through the "set as" chooser. */
    static boolean prefersChooser() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** Whether the device has a wallpaper picker to open where no app takes the photo. */
    static boolean hasFallback() {
        // Uses the process's application rather than a context passed in; resolveActivity gives
        // null when no activity handles ACTION_SET_WALLPAPER.
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(ActivityThread.currentApplication().getPackageManager()) != null;
    }

    /** Opens the device's wallpaper picker, where the photo just saved to Pictures can be chosen. */
    static void runFallback(Activity activity) {
        // startActivity throws ActivityNotFoundException when nothing handles the intent, so call
        // hasFallback first.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
