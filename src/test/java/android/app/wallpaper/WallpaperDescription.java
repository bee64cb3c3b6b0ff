package android.app.wallpaper;

/**
 * Test host only: Robolectric 4.18.1's shadow of WallpaperManager names this Android 16 class in its
 * methods, which the SDK 35 runtime lacks, so WallpaperManager fails to load without it. Nothing uses it.
 */
public final class WallpaperDescription {
}
