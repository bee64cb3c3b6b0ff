/*
 * Shows a swipeable gallery of photos bundled as app assets, with one fragment per page, and lets
 * the user share a photo, set it as wallpaper or toggle captions. The photo files, titles and
 * captions come from three parallel string-array resources. The pager adapter builds each
 * PhotoViewerFragment from those arrays and keeps a weak reference to it by position, so the
 * caption toggle can reach pages that are off screen. Sharing copies the asset into internal
 * storage and offers a provider URI through a chooser. Setting a wallpaper first needs the
 * write-storage permission, then either streams the asset into WallpaperManager or exports a copy
 * to the public pictures folder and offers an attach-data chooser. Caption visibility survives
 * recreation through the "CaptionState" bundle key.
 */
package com.mivorio.dev733677.app835558;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1596367472_9eff94124a_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Created in onCreate. updateFragment and the caption toggle also use it for the page count
     * and for its weak map of live fragments.
     */
    GalleryPagerAdapter pagerAdapter;
    PhotoViewPager pager;

    int lastPosition = -1;

    /**
     * Only assigned here, so onCreate honours the "index_position" extra whenever it is present.
     */
    private boolean restoreIndex = true;
    /**
     * Evaluated once, when the activity object is constructed. It gates the wallpaper options
     * item, the wallpaper context entry and both wallpaper code paths.
     */
    private boolean wallpaperSupported = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsAvailable = true;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * created activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Set true just before a direct WallpaperManager write. The receiver clears it after showing
     * its success toast, and the IOException handlers clear it after showing the failure toast.
     * The intent route never sets it, so no success toast follows that route.
     */
    private boolean wallpaperPending = false;
    /**
     * Set to 2 by setAsWallpaper and used by the rationale dialog's request.
     * onRequestPermissionsResult treats 2 as the wallpaper request.
     */
    private int permissionRequestCode;
    /**
     * This initial copy of captionsAvailable is replaced in onCreate and onRestoreInstanceState.
     * The captions menu item flips it, and getItem passes it to every new fragment.
     */
    private boolean captionsVisible = captionsAvailable;

    /**
     * Fetched in onCreate before the adapter is created, so every fragment built by getItem
     * receives this same instance.
     */
    private CaptionProvider captionSource = null;

    @Override
    protected final boolean isAdEnabled() {
        // Delegates to the shared static helper with the fixed key "none".
        return helper.isEnabled(this, "none");
    }

    @Override
    public final int getThemeResId() {
        // Only the two unpinned detail styles are replaced. Any other theme id from the superclass
        // is returned unchanged.
        int id = super.getThemeResId();

        // Always use the pinned version of the detail styles
        if (id == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            id = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (id == R.style.DetailOverrides_UnpinnedNoImage) {
            id = R.style.DetailOverrides_PinnedNoImage;
        }

        return id;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1596367472_9eff94124a_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyActivityTitle(R.string.Photogallery_1596367472_9eff94124a_activity_title);

        // On recreation the saved caption state wins, defaulting to shown if the key is missing. A
        // fresh start takes captionsAvailable instead.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsAvailable;
        }

        captionSource = CaptionProvider.getInstance(this);

        // The success toast comes from this system broadcast, not from the wallpaper write call
        // itself.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new GalleryPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // The gap between pages is 16 dp converted to pixels with the display density, e.g. 32 px
        // at density 2.0.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        // Scroll and selection callbacks come back to this activity so that pages entering view
        // get the current caption state.
        pager.setOnPageChangeListener(this);

        if (restoreIndex) {
            int index = -1;
            Intent i = getIntent();
            Bundle extras = i.getExtras();
            if (extras != null) {
                // An index of -1 means the extra is absent and leaves the pager on its first page.
                // Otherwise the pager jumps to that page without animating.
                index = extras.getInt("index_position", -1);
            }

            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }

        // refreshAds repeats this same load into the same container.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, adLayout, AdPlacement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate. Without it the receiver would outlive the
        // activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, adLayout, AdPlacement.CONTENT);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns a send intent for the photo at index. It returns null when sharing is off, when the
     * index has no asset path, or when any step of the copy or URI lookup throws. The copy is
     * named with the current time in milliseconds plus the asset's extension, so repeated shares
     * do not overwrite each other.
     */
    private Intent createShareIntent(int index) {
        Intent intent = null;

        if (shareEnabled) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");

            // Copy the asset into the application's internal data space and share that copy

            String path = getPhotoPath(index);
            if (path != "") {
                // The extension keeps its dot, e.g. ".jpg" from "gallery_0/a.jpg".
                String fileExt = path.substring(path.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + fileExt;
                File sharedFile = new File(this.getFilesDir(), fileName);

                try {
                    InputStream myInput = getAssets().open(path);
                    byte[] buffer = new byte[1024];
                    int length;
                    FileOutputStream myOutput = new FileOutputStream(sharedFile);
                    // Copies 1024-byte chunks until read returns 0 or -1.
                    while((length=myInput.read(buffer, 0, 1024))>0){
                        myOutput.write(buffer,0,length);
                    }
                    myOutput.close();
                    myInput.close();

                    // The URI authority is the package name followed by ".provider". The read
                    // grant on the next line lets the receiving app open that URI.
                    Uri fileToSharePath = FileProviderWrapper.getUriForFile(this.getApplicationContext(), getPackageName() + ".provider", sharedFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, fileToSharePath);
                    return intent;

                } catch (Exception e) {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Wraps createShareIntent in a system chooser titled with share_using. It returns null
     * whenever sharing is off or the intent is null.
     */
    private Intent createShareChooser(int index) {
        Intent chooser = null;
        if (shareEnabled) {
            Intent intent = createShareIntent(index);
            if (intent != null) {
                chooser = Intent.createChooser(intent,
                        this.getString(R.string.share_using));
            }
        }
        return chooser;
    }

    /**
     * Builds the asset path under the gallery_0 folder, e.g. entry "a.jpg" becomes
     * ".../gallery_0/a.jpg". It returns "" when the index is outside the file array or that entry
     * is empty, and every caller checks for this before using the path.
     */
    private String getPhotoPath(int index) {
        String path = "";
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1596367472_9eff94124a_photo_files);

        if (index >= 0 && index < photoFiles.length && !"".equals(photoFiles[index])) {
            path = "Photogallery_1596367472_9eff94124a/gallery_0/" + photoFiles[index];
        }

        return path;
    }

    /**
     * The adapter's instantiateItem hands back the fragment already attached at that position
     * instead of building a second one, and it also records the fragment in the weak map.
     * Positions outside the page count are ignored.
     */
    private void updateFragment(int position, boolean show, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(show, animate);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag both the left page and the incoming right page are visible, so both get
        // the current state without animation. When position + 1 is past the last page, the range
        // check skips it.
        updateFragment(position, captionsVisible, false);
        updateFragment(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Drops the pager's reference to the previous page's photo view before the new page is
        // updated.
        pager.currentPhotoView = null;
        updateFragment(position, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The inflated captions and wallpaper entries are removed when their features are off. The
        // share item is added separately below.
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsAvailable) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperSupported) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // Share is added in code with the share icon and is shown in the action bar when there
            // is room.
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true. Unknown ids go to the superclass.
        switch (item.getItemId()) {
            case R.id.share:
                // Shares the page currently shown. A null chooser, from a failed copy or a missing
                // path, does nothing.
                Intent share = createShareChooser(pager.getCurrentItem());
                if (share != null) {
                    startActivity(share);
                }
                return true;

            case R.id.set_as_wallpaper:
                setAsWallpaper();
                return true;

            case R.id.captions:
                // The visible page animates the change. The loop then updates, without animation,
                // every other fragment still held by a weak reference, skipping cleared ones.
                // Pages not yet built get the new state from getItem.
                captionsVisible = !captionsVisible;

                // Update the current fragment
                int current = pager.getCurrentItem();
                updateFragment(current, captionsVisible, true);

                // Update the ones off-screen
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    WeakReference<Fragment> reference = pagerAdapter.fragments.get(i);
                    PhotoViewerFragment fragment = reference != null ? (PhotoViewerFragment) reference.get() : null;
                    if (i == current || fragment == null) {
                        continue;
                    }
                    fragment.setCaptionsVisible(captionsVisible, false);
                }

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * With the permission already granted, the wallpaper is applied to the current page at once.
     * Otherwise a request is made, after a rationale dialog if the system asks for one, and
     * onRequestPermissionsResult applies the wallpaper once the permission is granted.
     */
    private void setAsWallpaper() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                showPermissionRationale(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // User clicked OK button so request the permission
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Photogallery_1596367472_9eff94124a_Content.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                }
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }

        } else {
            applyWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Shows an OK/Cancel dialog with the given text. The listener receives the pressed button's id
     * as which.
     */
    private void showPermissionRationale(String rationale, DialogInterface.OnClickListener yesListener) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setMessage(rationale).setPositiveButton(android.R.string.ok, yesListener);
        alertBuilder.setNegativeButton(android.R.string.cancel, yesListener);

        AlertDialog dialog = alertBuilder.create();
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the page that is current when the result arrives.
                    applyWallpaper(pager.getCurrentItem());
                }
                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperSupported) {
            // Context entries are told apart by group id: 1 is wallpaper and 3 is share. Both use
            // item id 0, so onContextItemSelected dispatches on the group.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;

        int index = pager.getCurrentItem();
        if (index != -1) {
            // Group 2 is accepted and does nothing. Any other unlisted group goes to the
            // superclass.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperSupported) {
                        setAsWallpaper();
                    }
                    break;

                case 2:
                    break;

                case 3:
                    if (shareEnabled) {
                        Intent share = createShareChooser(index);
                        if (share != null) {
                            startActivity(share);
                        }
                    }
                    break;

                default:
                    return super.onContextItemSelected(item);
            }

            handled = true;
        } else {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    private void applyWallpaper(int index) {
        if (wallpaperSupported) {
            // The direct stream write is used only below Gingerbread, and only when
            // WallpaperSupport does not prefer a chooser. All other devices go through
            // setWallpaperViaIntent.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.prefersChooser()) {
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    try {
                        // Set before the write so the receiver sees it true as soon as the
                        // wallpaper changes.
                        wallpaperPending = true;

                        // Set the wallpaper
                        InputStream photoStream = getResources().getAssets().open(photoPath);
                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                        // If open or setStream throws an IOException, the catch clears the pending
                        // flag and shows the failure toast.
                        wpm.setStream(photoStream);
                        photoStream.close();

                        getString(R.string.Photogallery_1596367472_9eff94124a_activity_title);
                    } catch (IOException e) {
                        wallpaperPending = false;
                        final Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            } else {
                setWallpaperViaIntent(index);
            }
        }
    }

    /**
     * Exports a copy to the public pictures folder, resolves a MediaStore content URI for it and
     * offers an attach-data chooser with read and write grants. If no activity can start, it runs
     * the WallpaperSupport fallback when one exists. Otherwise it streams the asset straight into
     * WallpaperManager, as applyWallpaper does.
     */
    private void setWallpaperViaIntent(int index) {
        if (wallpaperSupported) {
            String photoPath = getPhotoPath(index);
            if (photoPath != "") {
                Uri fileUri = exportPhotoUri(index, wallpaperSupported);

                Uri mediaUri = getMediaUri(this, new File(fileUri.getPath()));

                if (mediaUri != null) {
                    // Send the photo to the wallpaper
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getString(R.string.Photogallery_1596367472_9eff94124a_activity_title);
                    try {
                        startActivity(chooser);
                        return;
                    } catch (ActivityNotFoundException e) {
                        // Handle Activity not found.
                        if (WallpaperSupport.hasFallback()) {
                            WallpaperSupport.runFallback(this);
                            return;
                        } else {
                            try {

                                String photoPath2 = getPhotoPath(index);
                                if (photoPath2 != "") {
                                    try {
                                        wallpaperPending = true;

                                        // Set the wallpaper
                                        InputStream photoStream = getResources().getAssets().open(photoPath2);
                                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                                        wpm.setStream(photoStream);
                                        photoStream.close();

                                        getString(R.string.Photogallery_1596367472_9eff94124a_activity_title);
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        final Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                                        toast.show();
                                    }
                                }

                                return;
                            } catch (NullPointerException e2) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fires for every wallpaper change, including changes made by other apps, but shows a toast
     * only while a direct write is pending. Clearing the flag afterwards means one write gives one
     * toast.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, Intent intent) {
            if (wallpaperPending) {
                final Toast toast = Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
                toast.show();
                wallpaperPending = false;
            }
        }
    }

    // Slide over list adapter
    public final class GalleryPagerAdapter extends FragmentStatePagerAdapter  {
        /**
         * Maps each position to the fragment last instantiated there. destroyItem clears the
         * reference but keeps the entry, so lookups can find an empty reference, which the caption
         * loop skips.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

        public GalleryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Reads all three arrays at the same index, so titles and captions need at least as many
         * entries as files, because getCount uses the file array.
         */
        @Override
        public final Fragment getItem(int index) {
            Fragment fragment = null;

            Resources r = getResources();
            if (r != null) {
                String[] photoFiles = r.getStringArray(R.array.Photogallery_1596367472_9eff94124a_photo_files);
                String[] photoTitles = r.getStringArray(R.array.Photogallery_1596367472_9eff94124a_photo_titles);
                String[] photoCaptions = r.getStringArray(R.array.Photogallery_1596367472_9eff94124a_photo_captions);

                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    String photoFile = "Photogallery_1596367472_9eff94124a/gallery_0/" + photoFiles[index];
                    fragment = PhotoViewerFragment.newInstance(photoFile, photoTitles[index],
                            photoCaptions[index],
                            captionsVisible, captionSource);
                }
            }

            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            WeakReference<Fragment> fragment = fragments.get(position);
            if (fragment != null) {
                fragment.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the existing or a new fragment. Any older reference for the
            // position is cleared before the new one is stored.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> oldFragment = fragments.get(position);
                if (oldFragment != null) {
                    oldFragment.clear();
                }

                oldFragment = new WeakReference<Fragment>(fragment);
                fragments.put(position, oldFragment);
            }

            return object;
        }

        @Override
        public final int getCount() {
            // The page count is the length of the photo file array, read from resources again on
            // each call.
            return getResources().getStringArray(R.array.Photogallery_1596367472_9eff94124a_photo_files).length;
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Common methods
    ///////////////////////////////////////////////////////////////////////////////

    private static Uri getMediaUri(Context context, File file) {
        // Looks up the image row whose DATA column equals the file's absolute path and returns
        // EXTERNAL_CONTENT_URI/<id>, e.g. id 42 gives ".../media/42". If there is no row but the
        // file exists, it inserts a row holding only that path and returns the new row's URI.
        // Otherwise it returns null.
        Uri contentUri = null;
        String absPath = file.getAbsolutePath();

        Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{absPath}, null);
        if (c != null && c.moveToFirst()) {
            int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, absPath);
            contentUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The cursor is closed whichever branch ran.
        if (c != null) {
            c.close();
        }

        return contentUri;
    }

    /** Copies the photo asset into the public pictures folder and returns the file's URI. */
    private Uri exportPhotoUri(int index, boolean asWallpaper) {
        // For a wallpaper the base name becomes "wallpaper" and keeps the asset's extension, e.g.
        // "a.png" becomes "wallpaper.png". Other exports keep their asset name. A copy failure is
        // only printed, and the URI is still returned.
        String path = getPhotoPath(index);
        File imageFile = null;
        if (path != "") {
            Uri assetUri = Uri.parse(path);
            if (assetUri != null) {
                String fileTitle = assetUri.getLastPathSegment();
                String fileExt = fileTitle.substring(fileTitle.lastIndexOf("."));
                if (asWallpaper) {
                    if (fileTitle != null && !"".equals(fileTitle)) {
                        fileExt = fileTitle.substring(fileTitle.lastIndexOf("."));
                        fileTitle = "wallpaper";
                    } else {
                        fileTitle = "wallpaper";
                        fileExt = ".jpg";
                    }
                } else if (fileTitle == null || "".equals(fileTitle)) {
                    fileTitle = "image";
                    fileExt = ".jpg";
                }

                File directory;
                // From Froyo on, the public Pictures directory is used. Older versions build the
                // same Pictures path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "White Wallpapers HD");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "White Wallpapers HD");
                }
                // Creates the folder and any parents on first use.
                if (!directory.exists()) {
                    directory.mkdirs();
                }

                String fileUrl = directory.getAbsolutePath();
                if (fileUrl != null) {
                    fileUrl = uniqueFileUrl(fileUrl, fileTitle, fileExt);
                }

                Uri fileUri;
                if (fileUrl != null) {
                    fileUri = Uri.parse(fileUrl);
                    if (fileUri != null) {
                        imageFile = new File(fileUri.getPath());
                    }
                } else {
                    fileUri = null;
                }

                if (imageFile != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(path), imageFile);
                        // The media-scanner broadcast asks the system to index the new file.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                return fileUri;
            }
        }

        return null;
    }

    private static String uniqueFileUrl(String directoryPath, String fileTitle,
                                        String imageExtension) {

        int count = 0;
        String fileName = fileTitle + imageExtension;
        File imageFile = new File(directoryPath, fileName);

        while (imageFile.exists()) {
            count++;
            fileName = fileTitle + count + imageExtension;
            imageFile = new File(directoryPath, fileName);
        }

        return ("file://" + directoryPath + File.separator + fileName);
    }

    /** Copies the content of an asset into the given file. */
    private static void copyAssetToFile(final AssetFileDescriptor asset, final File file) throws IOException {
        // Copies through an 8 KB buffer until read returns -1. Both streams are closed in the
        // finally block, and any IOException is printed and then rethrown to the caller.
        InputStream in = null;
        OutputStream out = null;
        try {
            final byte[] buffer = new byte[8192];
            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));

            while (true) {
                final int read = in.read(buffer);
                if (read == -1) {
                    break;
                }

                out.write(buffer, 0, read);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // onCreate and onRestoreInstanceState read this key back.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the same key as onCreate, defaulting to shown when it is absent.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected final boolean isContentActivity() {
        return true;
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    /**
     * Shared by all instances. isAdEnabled queries it with the "none" key.
     */
    private static ActivityHelper helper = new ActivityHelper();
}
