/*
 * Drives the index grid screen under Robolectric with native graphics. It covers thumbnail loading
 * and caching, tapping into the detail, and the share and wallpaper actions in each thumbnail's
 * context menu. Each test starts from the launch intent, and long presses are simulated by
 * building the context menu directly. Saved files, permissions, broadcasts and content inserts are
 * checked through Robolectric's shadows.
 */
package com.mivorio.dev733677.app835558;

import static com.mivorio.dev733677.app835558.GalleryTestSupport.asset;
import static com.mivorio.dev733677.app835558.GalleryTestSupport.chosen;
import static com.mivorio.dev733677.app835558.GalleryTestSupport.decode;
import static com.mivorio.dev733677.app835558.GalleryTestSupport.read;
import static com.mivorio.dev733677.app835558.GalleryTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import com.android.internal.view.menu.ContextMenuBuilder;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexScreenTest {

    private Application app;
    private Photogallery_1596367472_9eff94124a index;
    private RecyclerView grid;

    @Before
    public void startIndex() {
        app = RuntimeEnvironment.getApplication();
        // Started with the package's launch intent, so the screen gets the same intent the
        // launcher would send.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        index = (Photogallery_1596367472_9eff94124a) Robolectric.buildActivity(Photogallery_1596367472_9eff94124a.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        grid = index.findViewById(R.id.recycler);
    }

    private ImageView thumbnail(int position) {
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // this works only for cells on screen.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    /** Long-presses thumbnail N and picks the context menu item of the given group (1 wallpaper, 3 share). */
    private void pickFromContextMenu(int position, int group) {
        // The cell itself fills this menu, and the chosen item is then passed to the activity as a
        // user's pick would be.
        ContextMenuBuilder menu = new ContextMenuBuilder(index);
        grid.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getGroupId() == group) {
                index.onContextItemSelected(item);
                return;
            }
        }
        // Fails when the menu lacks that group, so a missing action cannot pass silently.
        throw new AssertionError("no item of group " + group);
    }

    @Test
    public void launcherShowsASquareThumbnailLoadedFromEachPhoto() throws Exception {
        String[] files = app.getResources().getStringArray(R.array.Photogallery_1596367472_9eff94124a_photo_index_files);
        assertEquals("Photo Gallery", index.getTitle().toString());
        assertEquals(files.length, grid.getAdapter().getItemCount());
        // Every thumbnail loads on a pool thread, so the test waits until each cell holds a
        // bitmap.
        waitUntil(() -> {
            for (int i = 0; i < files.length; i++) {
                if (!(thumbnail(i).getDrawable() instanceof BitmapDrawable)) {
                    return false;
                }
            }
            return true;
        });
        for (int i = 0; i < files.length; i++) {
            ImageView thumbnail = thumbnail(i);
            assertTrue(thumbnail.getWidth() > 0);
            // Equal width and height means the cells are square.
            assertEquals(thumbnail.getWidth(), thumbnail.getHeight());
            // A null tag shows that the load finished and was shown on this view.
            assertNull(thumbnail.getTag());
            // Each cell's bitmap must match a fresh decode of the file at the same position in the
            // array.
            assertTrue(files[i], ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().sameAs(decode(asset(app, files[i]))));
        }
    }

    @Test
    public void aLoadedPhotoIsCachedAndShownOnlyOnAViewStillWaitingForIt() throws Exception {
        String asset = GalleryTestSupport.GALLERY + "blue_triangle.jpg";
        ImageView recycled = new ImageView(index);
        // The view now waits for a different asset, as a recycled cell would.
        recycled.setTag(GalleryTestSupport.GALLERY + "red_circle.jpg");
        ImageLoadTask task = new ImageLoadTask(recycled, asset);
        // get() blocks until doInBackground returns; the idle that follows runs onPostExecute on
        // the main looper.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        shadowOf(Looper.getMainLooper()).idle();
        // The mismatched tag leaves the view empty and its tag untouched.
        assertNull(recycled.getDrawable());
        assertEquals(GalleryTestSupport.GALLERY + "red_circle.jpg", recycled.getTag());
        // The photo was cached all the same, so loadBitmap returns it and does not start the task
        // passed in.
        assertNotNull(CaptionProvider.getInstance(app).loadBitmap(asset, new ImageLoadTask(recycled, asset)));
    }

    @Test
    public void tapOpensTheDetailOnThatPhoto() {
        // Clicking the cell at position 2 must start the detail with index_position 2.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Photogallery_1596367472_9eff94124a_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void shareStreamsThePhotoThroughTheAssetProvider() throws Exception {
        // Group 3 is share; position 1 is green_square.jpg.
        pickFromContextMenu(1, 3);
        Intent send = chosen(shadowOf(index).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the FileAssetProvider authority followed by the asset path, so it names the
        // asset itself.
        assertEquals("content://com.mivorio.dev733677.app835558.provider.FileAssetProvider/"
                + GalleryTestSupport.GALLERY + "green_square.jpg", stream.toString());
        // getType reaches FileAssetProvider.getType, which guesses the type from the .jpg name.
        assertEquals("image/jpeg", app.getContentResolver().getType(stream));
        assertArrayEquals(asset(app, "green_square.jpg"), read(app, stream));
        // An unknown asset path surfaces as FileNotFoundException from openAssetFile.
        assertThrows(FileNotFoundException.class, () -> read(app, Uri.withAppendedPath(stream, "missing.jpg")));
    }

    @Test
    public void wallpaperAsksForStorageThenSavesThePhotoAndOffersSetAs() throws Exception {
        // Group 1 is wallpaper and position 0 is red_circle.jpg; without the permission, the
        // screen first asks for it.
        pickFromContextMenu(0, 1);
        var request = shadowOf(index).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(index).getNextStartedActivity(); // the system's permission dialog
        // The test delivers the grant itself, through the activity's callback.
        index.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "White Wallpapers HD");
        assertArrayEquals(asset(app, "red_circle.jpg"), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        Intent attach = chosen(shadowOf(index).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The set-as data is a MediaStore row, not a file URI; the insert below records the saved
        // file's path in DATA.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        assertEquals(new File(folder, "wallpaper.jpg").getAbsolutePath(),
                shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues().get(MediaStore.Images.Media.DATA));
        // A media-scanner broadcast is also sent for the saved file.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(sent -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction())));

        // Granted now: the next photo goes straight to a file of its own.
        pickFromContextMenu(2, 1);
        // wallpaper.jpg already exists, so the second save goes to wallpaper1.jpg.
        assertArrayEquals(asset(app, "blue_triangle.jpg"), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
    }

    @Test
    public void withoutSetAsAppTheWallpaperIsSetAndItsChangeToastedOnce() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checks on, starting an intent that no activity resolves fails, which sends
        // the screen down the path where it sets the wallpaper itself.
        shadowOf(app).checkActivities(true);
        pickFromContextMenu(1, 1);
        ShadowWallpaperManager wallpaper = shadowOf(WallpaperManager.getInstance(app));
        // The system wallpaper must be the decoded green_square.jpg, the photo at position 1.
        assertTrue(wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM).sameAs(decode(asset(app, "green_square.jpg"))));

        // Two change broadcasts must produce only one toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
