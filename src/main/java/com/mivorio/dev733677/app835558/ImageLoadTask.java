/*
 * Loads one asset into one ImageView in two steps: it decodes on a pool thread, then on the UI
 * thread it caches the result and shows it. The view's tag is the handshake. The caller sets the
 * tag to the asset path before starting the task. The task shows its photo only if the tag still
 * matches, then clears the tag to mark the view as filled.
 */
package com.mivorio.dev733677.app835558;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a gallery asset off the UI thread and caches it, then shows it on its view while the
 * view's tag still names that asset (a recycled view may wait for another one by then).
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView view;
    private final String asset;

    public ImageLoadTask(ImageView view, String asset) {
        this.view = view;
        this.asset = asset;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try (InputStream in = view.getContext().getAssets().open(asset)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it cannot decode; that null, like a read error,
            // makes onPostExecute do nothing.
            return bitmap == null ? null : new BitmapDrawable(view.getResources(), bitmap);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable == null) {
            return;
        }
        // Cached before the tag check, so even a load whose view has moved on saves the next
        // request a decode.
        CaptionProvider.getInstance(view.getContext()).put(asset, drawable);
        if (asset.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
