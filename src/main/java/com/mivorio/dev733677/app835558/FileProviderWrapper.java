/*
 * Turns a file in the app's storage into a content URI under the given authority. FileProvider
 * throws IllegalArgumentException when the file lies outside the folders configured for that
 * authority.
 */
package com.mivorio.dev733677.app835558;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/** Hands out content URIs for the app's own files through the support FileProvider. */
final class FileProviderWrapper {

    private FileProviderWrapper() {
    }

    static Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
