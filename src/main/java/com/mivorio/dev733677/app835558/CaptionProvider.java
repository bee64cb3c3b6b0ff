/*
 * Keeps one process-wide LRU cache of decoded photos, keyed by asset path, with its limit counted
 * in bitmap bytes. A caller passes loadBitmap a fresh ImageLoadTask. On a miss that task runs in
 * the background and hands its result back through put, so the next request for the asset is a
 * hit.
 */
package com.mivorio.dev733677.app835558;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/** The process's cache of decoded gallery photos, by asset path. A photo not yet cached is loaded by its task. */
public class CaptionProvider {

    private static CaptionProvider instance;

    private final LruCache<String, BitmapDrawable> cache;

    private CaptionProvider(int maxBytes) {
        cache = new LruCache<String, BitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(String asset, BitmapDrawable drawable) {
                // Entries are weighed in bytes to match the byte budget; a 1000 by 1000 ARGB_8888
                // bitmap weighs 4,000,000.
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    /** One per process, sized to an eighth of the memory that the app may use. */
    public static synchronized CaptionProvider getInstance(Context context) {
        if (instance == null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The context is read only on the first call. A memory class of 192 gives 192 * 1024 *
            // 1024 / 8 = 25,165,824 bytes.
            instance = new CaptionProvider(manager.getMemoryClass() * 1024 * 1024 / 8);
        }
        return instance;
    }

    /** Returns the cached photo, or null after starting the task that loads it off the UI thread. */
    public BitmapDrawable loadBitmap(String asset, ImageLoadTask task) {
        BitmapDrawable cached = cache.get(asset);
        if (cached == null) {
            // An AsyncTask can run only once, so each call needs its own task; two requests for
            // the same uncached asset start two loads.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return cached;
    }

    void put(String asset, BitmapDrawable drawable) {
        cache.put(asset, drawable);
    }
}
