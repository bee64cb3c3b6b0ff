/*
 * Reads one boolean from the platform's internal resources to tell whether a wallpaper can be set
 * on this device.
 */
package com.mivorio.dev733677.app835558;

import android.content.res.Resources;

/** What the device can do, read from the system's own configuration. */
final class DeviceCapabilities {

    private DeviceCapabilities() {
    }

    /** True where the system's wallpaper service is switched off, so that no wallpaper can be set. */
    static boolean isWallpaperUnsupported() {
        Resources system = Resources.getSystem();
        // The resource is looked up by name because it is internal. A system that lacks it gives
        // id 0 and is then taken to support wallpapers.
        int id = system.getIdentifier("config_enableWallpaperService", "bool", "android");
        return id != 0 && !system.getBoolean(id);
    }
}
