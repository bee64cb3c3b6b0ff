/*
 * Helpers shared by the two screen tests. waitUntil pumps the main looper while background photo
 * loads finish. asset, read and decode fetch the expected bytes and bitmaps to compare with what
 * the screens show or share. chosen unwraps a chooser intent.
 */
package com.mivorio.dev733677.app835558;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/** What the screen tests share: waiting for photo loads, and reading shared bytes back. */
final class GalleryTestSupport {

    /**
     * The asset folder of the index screen's gallery 0, named after the screen's class, as
     * GalleryHelper expects.
     */
    static final String GALLERY = "Photogallery_1596367472_9eff94124a/gallery_0/";

    private GalleryTestSupport() {
    }

    /** Runs the main looper until the condition holds, giving background loads time to finish. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep followed by a looper idle, about five seconds,
        // before giving up.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling lets a finished task's onPostExecute run on the main thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    static byte[] read(InputStream in) throws IOException {
        // The stream is closed here in every case, so callers hand one over and keep no handle to
        // it.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            return out.toByteArray();
        }
    }

    static byte[] asset(Context context, String file) throws IOException {
        // Paths are relative to GALLERY, so asset(app, "red_circle.jpg") reads that file in the
        // gallery folder.
        return read(context.getAssets().open(GALLERY + file));
    }

    static Bitmap decode(byte[] jpeg) {
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    static byte[] read(Context context, Uri uri) throws IOException {
        // Goes through the content resolver, so the app's provider serves the bytes as a receiving
        // app would get them.
        return read(context.getContentResolver().openInputStream(uri));
    }

    /** The intent inside a chooser that the activity started. */
    static Intent chosen(Intent chooser) {
        if (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            throw new AssertionError("not a chooser: " + chooser);
        }
        // Returns null when the chooser carries no EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
