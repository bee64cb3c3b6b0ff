/*
 * Drives the photo detail screen under Robolectric with native graphics, so bitmaps really decode
 * and compare. Each test starts the detail on the position passed in the index_position extra and
 * runs the main looper after every step. The tests check the pages, the share and wallpaper
 * actions, the permission flow, the captions and the ads. The helpers keep the detail field
 * pointing at the current activity, which recreation replaces. Synthetic touches and menus built
 * by hand take the place of user input.
 */
package com.mivorio.dev733677.app835558;

import static com.mivorio.dev733677.app835558.GalleryTestSupport.asset;
import static com.mivorio.dev733677.app835558.GalleryTestSupport.chosen;
import static com.mivorio.dev733677.app835558.GalleryTestSupport.decode;
import static com.mivorio.dev733677.app835558.GalleryTestSupport.read;
import static com.mivorio.dev733677.app835558.GalleryTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.android.internal.view.menu.ContextMenuBuilder;
import com.android.internal.view.menu.MenuBuilder;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so that a test can recreate the activity; detail is read again from it after every
     * idle.
     */
    private ActivityController<Photogallery_1596367472_9eff94124a_Content> controller;
    private Photogallery_1596367472_9eff94124a_Content detail;

    /**
     * setup runs create, start, resume and visible, so the pager is laid out before the looper
     * runs the posted work.
     */
    private void startDetail(int position) {
        Intent intent = new Intent(app, Photogallery_1596367472_9eff94124a_Content.class).putExtra("index_position", position);
        controller = Robolectric.buildActivity(Photogallery_1596367472_9eff94124a_Content.class, intent).setup();
        idle();
    }

    private void idle() {
        // Read again first, because controller.recreate() swaps in a new activity instance.
        detail = controller.get();
        // Runs posted work such as fragment transactions and the main-thread callbacks of finished
        // background loads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View page(int position) {
        // Works only for positions whose fragment the adapter has made and whose view still
        // exists.
        return detail.pagerAdapter.fragments.get(position).get().getView();
    }

    private int captionVisibility(int position) {
        return page(position).findViewById(R.id.caption).getVisibility();
    }

    private void selectOption(int id) {
        // A fresh menu each time, filled by the activity's own onCreateOptionsMenu, so the items
        // and their state come from the screen.
        Menu menu = new MenuBuilder(detail);
        detail.onCreateOptionsMenu(menu);
        detail.onOptionsItemSelected(menu.findItem(id));
        idle();
    }

    private void swipe(float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        // Four events 20 ms apart, all at y 200: down at fromX, a move to the midpoint, a move to
        // toX, and up there. swipe(280, 40) drags 240 px left through x 160.
        float[] xs = {fromX, (fromX + toX) / 2, toX, toX};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            detail.pager.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, actions[i], xs[i], 200, 0));
        }
        // The settle animation runs on draw, which Robolectric leaves out: let it finish, then draw its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        detail.pager.computeScroll();
        idle();
    }

    @Test
    public void opensOnTheGivenPhotoWithItsTitleAndCaptionAndSwipesToTheNext() throws Exception {
        startDetail(1);
        // Position 1 opens on the second photo, so the detail's page positions match the index
        // positions.
        assertEquals(1, detail.pager.getCurrentItem());
        assertEquals("Green Square", ((TextView) page(1).findViewById(R.id.title)).getText().toString());
        assertEquals("A green square on white.", ((TextView) page(1).findViewById(R.id.caption)).getText().toString());
        // A page as wide as the pager, with its left edge at the scroll offset, means this page
        // exactly fills the view.
        assertEquals(detail.pager.getWidth(), page(1).getWidth());
        assertEquals(detail.pager.getScrollX(), page(1).getLeft());
        ImageView photo = page(1).findViewById(R.id.photo);
        // The photo loads on a pool thread; waitUntil idles the looper until the task's
        // onPostExecute has set a BitmapDrawable.
        waitUntil(() -> photo.getDrawable() instanceof BitmapDrawable);
        // sameAs needs the same size, configuration and pixels as a fresh decode of the asset's
        // bytes.
        assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap().sameAs(decode(asset(app, "green_square.jpg"))));

        // A leftward drag moves to the next page, and the reverse drag returns to page 1.
        swipe(280, 40);
        assertEquals(2, detail.pager.getCurrentItem());
        assertEquals("Blue Triangle", ((TextView) page(2).findViewById(R.id.title)).getText().toString());
        assertEquals(detail.pager.getScrollX(), page(2).getLeft());
        swipe(40, 280);
        assertEquals(1, detail.pager.getCurrentItem());
    }

    @Test
    public void shareCopiesThePhotoAndGrantsItThroughTheFileProvider() throws Exception {
        startDetail(2);
        selectOption(R.id.share);
        // chosen fails the test unless the started intent is a chooser, and returns the intent
        // inside it.
        Intent send = chosen(shadowOf(detail).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // This authority belongs to the FileProvider, unlike the index screen, which shares
        // through FileAssetProvider.
        assertEquals("com.mivorio.dev733677.app835558.provider", stream.getAuthority());
        // Reading the URI back through the content resolver must give the asset's exact bytes.
        assertArrayEquals(asset(app, "blue_triangle.jpg"), read(app, stream));

        // A copy that cannot be written leaves the screen as it was and starts nothing.
        File filesDir = detail.getFilesDir();
        // Emptied first because File.delete removes a directory only when it is empty.
        for (File copy : filesDir.listFiles()) {
            copy.delete();
        }
        filesDir.delete();
        // A plain file in the place of the files directory makes any copy into that directory
        // fail.
        filesDir.createNewFile();
        selectOption(R.id.share);
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void wallpaperExplainsAsksAndOnGrantSavesTheCurrentPhotoForSetAs() throws Exception {
        // With the rationale flag set, the screen must explain before it asks for the permission.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        startDetail(2);
        selectOption(R.id.set_as_wallpaper);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.file_save_permission_request), shadowOf(rationale).getMessage().toString());
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(detail).getLastRequestedPermission());

        selectOption(R.id.set_as_wallpaper);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting leads to a request with code 2, the same code under which the result is
        // delivered below.
        assertEquals(2, shadowOf(detail).getLastRequestedPermission().requestCode);
        shadowOf(detail).getNextStartedActivity(); // the system's permission dialog

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The test delivers the grant itself, through the activity's callback.
        detail.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Page 2 is the current photo, so its bytes must land as wallpaper.jpg in the Pictures
        // subfolder.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "White Wallpapers HD/wallpaper.jpg");
        assertArrayEquals(asset(app, "blue_triangle.jpg"), Files.readAllBytes(saved.toPath()));
        // ACTION_ATTACH_DATA inside a chooser is the set-as request for the saved photo.
        assertEquals(Intent.ACTION_ATTACH_DATA, chosen(shadowOf(detail).getNextStartedActivity()).getAction());
    }

    @Test
    public void captionsToggleOnBuiltPagesAndStayAfterRecreation() {
        // Starting on page 0 means the pager has built only pages 0 and 1, under ViewPager's
        // default off-screen limit of one.
        startDetail(0);
        // The first toggle hides the captions on every built page.
        selectOption(R.id.captions);
        assertEquals(View.GONE, captionVisibility(0));
        assertEquals(View.GONE, captionVisibility(1));

        // Recreation rebuilds the activity and its fragments from saved state, so the hidden state
        // has to come back from the arguments bundle.
        controller.recreate();
        idle();
        assertEquals(View.GONE, captionVisibility(0));
        // Page 2 is built only now, after recreation, and still reads the hidden state.
        detail.pager.setCurrentItem(2, false);
        idle();
        assertEquals(View.GONE, captionVisibility(2));

        // The second toggle shows the captions again on the pages built at that time.
        selectOption(R.id.captions);
        assertEquals(View.VISIBLE, captionVisibility(2));
        assertEquals(View.VISIBLE, captionVisibility(1));
    }

    @Test
    public void longPressOnThePhotoOffersWallpaperAndShare() {
        startDetail(1);
        // createContextMenu fills the builder through the registration made in the page, as a long
        // press would.
        ContextMenuBuilder menu = new ContextMenuBuilder(detail);
        page(1).findViewById(R.id.photo).createContextMenu(menu);
        assertEquals(app.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
        // Exactly two items: wallpaper first, share second.
        assertEquals(2, menu.size());
        assertEquals(app.getString(R.string.photo_context_menu_share), menu.getItem(1).getTitle().toString());
        MenuItem wallpaper = menu.getItem(0);
        assertEquals(app.getString(R.string.photo_context_menu_wallpaper), wallpaper.getTitle().toString());
        detail.onContextItemSelected(wallpaper);
        // No rationale flag is set here, so choosing wallpaper requests the permission straight
        // away.
        assertEquals(2, shadowOf(detail).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withAdsSetToNoneNeitherScreenShowsAnAd() {
        startDetail(0);
        // The index is built as well, so both screens are checked under the same ad setting.
        MivorioActivity index = Robolectric.buildActivity(Photogallery_1596367472_9eff94124a.class).setup().get();
        for (MivorioActivity screen : new MivorioActivity[]{detail, index}) {
            LinearLayout adLayout = screen.findViewById(R.id.contentAdLayout);
            assertEquals(View.GONE, adLayout.getVisibility());
            // refreshAds empties the area, which must stay hidden and childless afterwards.
            screen.refreshAds();
            assertEquals(View.GONE, adLayout.getVisibility());
            assertEquals(0, adLayout.getChildCount());
        }
    }
}
