/*
 * Exposes the bundled assets to other apps as a read-only content provider, where the URI path
 * without its leading slash is the asset path. Opening a URI returns the asset's file descriptor.
 * The MIME type is guessed from the file name, and the row operations do nothing.
 */
package com.mivorio.dev733677.app835558;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

/**
 * Serves the app's assets, read only, as content://&lt;authority&gt;/&lt;asset path&gt;, so that the app
 * that receives a shared photo can open it.
 */
public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            return getContext().getAssets().openFd(uri.getPath().substring(1));
        } catch (IOException e) {
            // Any failure, such as a missing asset, reaches the caller as FileNotFoundException
            // naming the URI.
            throw new FileNotFoundException(uri.toString());
        }
    }

    @Override
    public String getType(Uri uri) {
        // A name ending in .jpg gives image/jpeg; an unknown extension gives null.
        return URLConnection.guessContentTypeFromName(uri.getPath());
    }

    // The assets are read only and have no rows to query.

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
