/*
 * Shows the bundled photo assets as square thumbnails in a grid, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes the
 * columns and attaches a PhotoAdapter, whose holders report taps through
 * ItemClickListener.openDetail and build the menu with the adapter position as item id, which
 * onContextItemSelected reads back. Setting a wallpaper may first need the storage permission, so
 * the chosen position is kept in pendingPosition until onRequestPermissionsResult; it then either
 * writes the asset straight to WallpaperManager or copies it to public storage, registers it with
 * MediaStore and opens a "set as" chooser. The wallpaperPending flag is shared with a broadcast
 * receiver that is registered in onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev733677.app835558;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1596367472_9eff94124a extends MivorioActivity

implements ItemClickListener
{
	/**
	 * Created in onCreate only when the recycler view exists in the layout; stays null otherwise.
	 */
	PhotoAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

private static final ActivityHelper activityHelper = new ActivityHelper ();

@Override
protected final boolean isAdEnabled ()
{
	return activityHelper.isEnabled (this, "none");
}

@Override
public final String[] getActivityClasses ()
{
	return this.getResources ().getStringArray (R.array.activity_000_classes);
}

@Override
protected final String getActivityTitle ()
{
	return this.getString (R.string.Photogallery_1596367472_9eff94124a_activity_title);
}

@Override
protected final void setContentLayout ()
{
	this.setContentView (R.layout.photo_index_main);
}

/**
 * -1 means the gallery id has not been looked up yet.
 */
int galleryId = -1;

private int lastIndex = -1;

@Override

    protected final boolean isAdsDisabled()
    {
        return false;
    }

    @Override
    protected final String getScreenName()
    {
        return "Photo Index";
    }

@Override
public void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
	IntentFilter intentFilter = new IntentFilter (Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver (wallpaperReceiver, intentFilter);

        // A fresh instance still holds -1 here, so the id is fetched from GalleryHelper once per
        // activity creation.
        if (galleryId == -1) {
            galleryId = com.mivorio.dev733677.app835558.GalleryHelper.getGalleryId (this);
        }

        	this.applyActivityTitle (R.string.Photogallery_1596367472_9eff94124a_activity_title);

		recyclerView = this.findViewById (R.id.recycler);
		if (recyclerView != null) {
			// Calculate the width of a column in pixels.
			// This uses the shorter side to ensure we get the same without
			// regard to orientation. We need to keep everything square.

			{
				Display display = ((WindowManager) this.getSystemService (WINDOW_SERVICE)).getDefaultDisplay ();
				// Example: a 1080x1920 portrait screen gives min(360, 640) = 360, so 3 columns of
				// 360 px; a 1920x1080 landscape screen also gives 360, but 1920 / 360 = 5 while
				// 1920 / 360.0 is about 5.33, so the count rounds up to 6 and the width becomes
				// 1920 / 6 = 320.
				columnWidth = Math.min (display.getWidth () / 3, display.getHeight () / 3);

				columnCount = display.getWidth () / columnWidth;
				if (columnCount < (double) display.getWidth () / columnWidth) {
					// Round the column count up when the width does not
					// divide evenly.
					columnCount++;
				}

				// Rounding may make the thumbnail slightly smaller
				// than the size computed above.
				columnWidth = display.getWidth () / columnCount;
			}

			recyclerView.setHasFixedSize (true);
			// layoutMode starts at 1 and is not reassigned in this class, so the grid branch runs
			// and uses the column count computed above.
			switch (layoutMode) {
			case 0:
				layoutManager = new LinearLayoutManager (this);
				break;
			case 1:
				layoutManager = new GridLayoutManager (this, columnCount);
				break;
			default:
				layoutManager = new LinearLayoutManager (this);
			}
			recyclerView.setLayoutManager (layoutManager);

			// specify an adapter
			adapter = new PhotoAdapter (this, columnWidth, this);

			// Add spacing for grid
			if (layoutMode == 1) {
				// Only the grid gets the spacing decoration; a list keeps its items flush.
				recyclerView.addItemDecoration (new SpacingItemDecoration (this, 4.0F));
			}

			recyclerView.setAdapter (adapter);
		}
        
        LinearLayout adLayout = this.findViewById (R.id.contentAdLayout);
        // refreshAds repeats this call with the same layout.
        AdHelper.showAds (this, adLayout);
}

	private int columnWidth = 0;
	private int columnCount = 0;

	// Layout mode 0 = single line, scrolling
	// Layout mode 1 = grid
	private int layoutMode = 1;

	/**
	 * The request code of the pending permission request; the wallpaper flow stores 2, and
	 * onRequestPermissionsResult reacts only to 2.
	 */
	int pendingRequestCode;

	/**
	 * The adapter position to set as wallpaper once the permission is granted.
	 */
	private int pendingPosition;

	/**
	 * Evaluated once, when the class is loaded, and shared by every instance and holder.
	 */
	private static boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported ();

	/**
	 * Not reassigned in this class, so sharing stays offered and the share branches always run.
	 */
	private static boolean canShare = true;

/**
 * Binds one thumbnail per entry of a string-array resource; the array index is the adapter
 * position used by every menu and click callback.
 */
public static final class PhotoAdapter
extends RecyclerView.Adapter
{


	// Provide a reference to the views for each data item
	// Complex data items may need more than one view per item, and
	// you provide access to all the views for a data item in a view holder

	public static final class ThumbnailHolder
	extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
	{

		ImageView thumbnail = null;

	private ItemClickListener listener;

	public ThumbnailHolder(View v, int imageSize, ItemClickListener listener) {
		super(v);
			this.listener = listener;
		v.setOnClickListener (this);
		// The long-press menu is attached only when at least one of its two options can be shown.
		if (canSetWallpaper || canShare) {
			v.setOnCreateContextMenuListener (this);
		}


			this.thumbnail = v.findViewById (R.id.thumbnail);
			if (thumbnail != null) {
				// Width and height are both imageSize, which keeps each thumbnail square at the
				// column width from onCreate.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams (imageSize, imageSize);
				thumbnail.setLayoutParams (lp);
			}
	}

		@Override
	public final void onClick (View v) {
			if (this.listener != null) {
				// getAdapterPosition can return -1 while the adapter is updating; that value is
				// passed to openDetail as it is.
				int position = this.getAdapterPosition ();
				this.listener.openDetail (position);
			}
	}

		 @Override
	  public final void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	  {
		  int position = this.getAdapterPosition ();
		  menu.setHeaderTitle (R.string.photo_context_menu_title);
		  if (canSetWallpaper) {
			  // The group id names the action (1 wallpaper, 3 share) and the item id carries the
			  // position; onContextItemSelected decodes both, and treats an item id of -1 as not
			  // its own.
			  menu.add (1, position, 0, R.string.photo_context_menu_wallpaper);
		  }
		  if (canShare) {
			  menu.add (3, position, 0, R.string.photo_context_menu_share);
		  }
	  }
    }

	private final LayoutInflater inflater;

	private CaptionProvider imageLoader = null;

	int photoArrayRes = R.array.Photogallery_1596367472_9eff94124a_photo_index_files;

	String[] photoFiles;

	Resources resources;

private int thumbnailSize;

	private ItemClickListener clickListener;

	public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
		inflater = LayoutInflater.from (context);
		this.imageLoader = CaptionProvider.getInstance (context);
		this.resources = context.getResources ();
		// The list is read once here; getItemCount returns its length, so changes to the resource
		// need a new adapter.
		this.photoFiles = resources.getStringArray (photoArrayRes);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
	}

	// Return the size of your dataset (invoked by the layout manager)
	@Override
	public final int getItemCount() {

		return photoFiles.length;


	}

	// Create new views (invoked by the layout manager)
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent,
													   int viewType) {
		// create a new view
		Context context = parent.getContext ();
		LayoutInflater inflater2 = LayoutInflater.from (context);


		// Create a new view.
		View v = inflater2.inflate (R.layout.index_grid_entry, parent, false);
		// Every holder shares the thumbnail size and click listener given to the adapter's
		// constructor.
		return new ThumbnailHolder (v, this.thumbnailSize, this.clickListener);
	}

	// Replace the contents of a view (invoked by the layout manager)
	@Override
public final void onBindViewHolder (RecyclerView.ViewHolder viewHolder, int position)
{
					// - get element from your dataset at this position
		 ThumbnailHolder holder = (ThumbnailHolder) viewHolder;
		if ((holder != null) && (holder.thumbnail != null)) {


					// Entries are file names relative to the gallery's asset folder, e.g. an entry
					// "a.jpg" becomes "Photogallery_1596367472_9eff94124a/gallery_0/a.jpg".
					String assetName = "Photogallery_1596367472_9eff94124a/gallery_0/" + photoFiles[position];

					ImageLoadTask imagetask =
							new ImageLoadTask (holder.thumbnail, assetName);

					// The tag holds the asset name while the view has no image from the cache;
					// when loadBitmap returns a cached drawable it is shown right away and the tag
					// is cleared.
					holder.thumbnail.setTag (assetName);
					BitmapDrawable cachedBitmap = this.imageLoader.loadBitmap (assetName, imagetask);
					if (cachedBitmap != null) {
						holder.thumbnail.setImageDrawable (cachedBitmap);
						holder.thumbnail.setTag (null);
					}

		}
	}
}

@Override
public void onDestroy ()
{
	super.onDestroy ();
	// Pairs with the registration in onCreate; the receiver lives as long as the activity.
	this.unregisterReceiver (wallpaperReceiver);
}

@Override
public void onStart ()
{
	super.onStart ();
}

@Override
public void onStop ()
{
	super.onStop ();
}

@Override
public void onPause ()
{
	super.onPause ();
}

@Override
public void onResume ()
{
    super.onResume ();
}

@Override
public void onBackPressed ()
{
	super.onBackPressed ();
}

@Override
public final void refreshAds ()
{
	super.refreshAds ();
	LinearLayout adLayout = this.findViewById (R.id.contentAdLayout);
	AdHelper.showAds (this, adLayout);
}

@Override

	public boolean onContextItemSelected (MenuItem item) {
		boolean handled = true;
		// The context menu stores the adapter position in the item id, so -1 marks an item not
		// added by ThumbnailHolder and it is passed to the superclass.
		int position = item.getItemId ();

		if (position == -1) {
			handled = super.onContextItemSelected (item);
		}
		else {
			switch (item.getGroupId ()) {
			case 1:
				if (canSetWallpaper) {
					// Both values are saved because the permission answer arrives later in
					// onRequestPermissionsResult, which only gets the request code.
					pendingRequestCode = 2;
					pendingPosition = position;

					// Without write access to external storage, the wallpaper is set only after
					// the user grants it; with access it is set at once below.
					if (ContextCompat.checkSelfPermission (this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// Should we show an explanation?
						if (ActivityCompat.shouldShowRequestPermissionRationale (this,
																				 Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							// Show an explanation to the user *asynchronously* -- don't block
							// this thread waiting for the user's response! After the user
							// sees the explanation, try again to request the permission.
							String explanation = getString (R.string.file_save_permission_request);

							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener ()
							{
								@Override
								public void onClick (DialogInterface dialog, int which)
								{
									// Cancel falls through here without a request, so nothing is
									// set and pendingPosition keeps its old value.
									if (which == DialogInterface.BUTTON_POSITIVE) {
										ActivityCompat.requestPermissions (Photogallery_1596367472_9eff94124a.this,
																		   new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
																		   pendingRequestCode);
									}
								}
							};

							AlertDialog.Builder alertBuilder =
								new AlertDialog.Builder (this);
							alertBuilder
									.setMessage (explanation)
									.setPositiveButton (android.R.string.ok, listener)
									.setNegativeButton (android.R.string.cancel, listener)
									.create ()
									.show ();
						}
						else {
							// No explanation needed, we can request the permission.
							ActivityCompat.requestPermissions (this,
															   new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
															   2);
						}
					}
					else {

						// The permission is already held, so no callback is needed.
						setWallpaper (position);
					}
				}
				break;
			case 2:
				// Group 2 is never added by the menu builder; it is consumed and reported as
				// handled.
				break;
			case 3:
				if (canShare) {
					Intent shareIntent;
					{
						if (canShare) {
							shareIntent = new Intent (Intent.ACTION_SEND);
							shareIntent.setType ("image/jpeg");
							{
								// Uses the photo_files array, not the adapter's index array, so
								// both arrays must have an entry at each position shown.
								String imageName = getPhotoPath (position);
								if (imageName != "") {
									// The stream URI points at the app's asset content provider
									// with the relative asset path appended, so the receiving app
									// reads the image from that provider.
									shareIntent.putExtra (Intent.EXTRA_STREAM, Uri.parse ("content://com.mivorio.dev733677.app835558.provider.FileAssetProvider/" + imageName));
								}
								else {
									// Return null Intent instance for no file to
									// share
									shareIntent = null;
								}
							}
						}
						else {
							// The option to share should not have been
							// available to trigger here...
							shareIntent = null;
						}
					}

					if (shareIntent != null) {
						// A chooser lets the user pick the target app; when there is no file the
						// menu item does nothing.
						startActivity (Intent.createChooser (shareIntent, getString (R.string.share_using)));
					}
				}
				break;

			default:
				handled = super.onContextItemSelected (item);
				break;
			}
		}

		return handled;
	}

	@Override
	public void onRequestPermissionsResult (int requestCode,
											String permissions[], int[] grantResults)
	{
		switch (requestCode) {
			// Write external store result
		case 2:
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Uses the position saved when the menu item was chosen; a denied or cancelled
				// request leaves the wallpaper unchanged.
				setWallpaper (pendingPosition);
			}
			// Returning here keeps code 2 from reaching the superclass.
			return;
		default:
			super.onRequestPermissionsResult (requestCode, permissions, grantResults);
		}
	}

@Override
public boolean onCreateOptionsMenu (Menu menu)
{
    return super.onCreateOptionsMenu(menu);
}

@Override
public boolean onOptionsItemSelected (MenuItem item)
{
	return super.onOptionsItemSelected (item);
}

    private String getPhotoPath (int position)
    {

        String s = "";
        // An empty entry yields an empty string, which callers treat as "no file for this
        // position".
        String[] photoFiles = this.getResources ().getStringArray (R.array.Photogallery_1596367472_9eff94124a_photo_files);
        if (!"".equals (photoFiles [position])) {
            s = "Photogallery_1596367472_9eff94124a" + "/" + "gallery_0" + "/" + photoFiles [position];
        }
            
        return s;
    }

    // Wallpaper receiver
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver ();

    private boolean wallpaperPending = false;

    private void setWallpaper (int position)
    {
		if (canSetWallpaper) {
			// On GINGERBREAD and later the chooser path is always taken; the direct
			// WallpaperManager path runs only on older devices where WallpaperSupport does not
			// prefer the chooser.
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperSupport.prefersChooser ()) {

                launchSetAs (position);
            }
            else {
                // Use set wallpaper
            String name = getPhotoPath (position);
            if (name != "") {
                try {
                    // Flag the pending change for the wallpaper receiver.
                    this.wallpaperPending = true;
                    // wallpaperPending is raised before the write so the WALLPAPER_CHANGED
                    // broadcast it triggers shows the success toast.
                    InputStream stream = this.getResources ().getAssets ().open (name);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance (this);
                    wallpaperManager.setStream (stream);
                    stream.close ();
                    this.getString (R.string.Photogallery_1596367472_9eff94124a_activity_title);

                } catch (IOException e) {
                    // Clearing the flag keeps a later change from elsewhere from showing a false
                    // success toast.
                    this.wallpaperPending = false;
                    Toast.makeText (this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show ();
                }
            }
            }
        }
    }

    private void launchSetAs (int position)
    {
		if (canSetWallpaper) {
			// Use set as
			String name = getPhotoPath (position);
			if (name != "") {
				// canSetWallpaper is true inside this block, so the copy is named "wallpaper" plus
				// the source extension.
				Uri uri = prepareWallpaperUri (position, canSetWallpaper);

				// Now add it to the media store.
				Uri mediaUri = findOrInsertMediaUri (this, new File (uri.getPath ()));
				// A null media URI, when the file is neither found in MediaStore nor present on
				// disk, ends the action silently.
				if (mediaUri != null) {
					Intent intent = new Intent (Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType (mediaUri, "image/*");
					intent.putExtra ("mimeType", "image/*");

					// The receiving app needs these grants to open the MediaStore URI.
					intent.addFlags (Intent.FLAG_GRANT_READ_URI_PERMISSION
							| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooserIntent = Intent.createChooser (intent, this.getString (R.string.set_as_chooser_title));
					// The chooser is started in a new task.
					chooserIntent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
					this.getString (R.string.Photogallery_1596367472_9eff94124a_activity_title);

					try {
						this.startActivity (chooserIntent);
					} catch (android.content.ActivityNotFoundException e) {
						// No activity handles "set as"; fall back.
						if (WallpaperSupport.hasFallback ()) {
							// This branch runs only when no installed app handles
							// ACTION_ATTACH_DATA.
							WallpaperSupport.runFallback (this);
						}
						else {
							try {
								if (name != "") {
									try {
										// Flag the pending change for the
										// wallpaper receiver.
										wallpaperPending = true;
										// Same direct write as setWallpaper, with the pending flag
										// raised first so the receiver reports success.
										InputStream stream = getResources ().getAssets ().open (name);
										WallpaperManager wallpaperManager2 = WallpaperManager.getInstance (this);
										wallpaperManager2.setStream (stream);
										stream.close ();
										getString (R.string.Photogallery_1596367472_9eff94124a_activity_title);
									} catch (IOException e2) {
										wallpaperPending = false;
										Toast.makeText (this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show ();
									}
								}
							} catch (NullPointerException npe){
								// Ignore this condition
							}
						}
					}
				}

			}
		}
    }

    private static Uri findOrInsertMediaUri (Context context, File path)
    {
        // Get path
        String filePath = path.getAbsolutePath ();

        // Try to find a media URI.
        ContentResolver contentResolver = context.getContentResolver ();
        // Looks up an existing MediaStore row whose DATA column equals the file's absolute path.
        Cursor cursor = contentResolver.query (
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            new String[]{ MediaStore.Images.Media._ID },
            // where
            MediaStore.Images.Media.DATA + "=? ",
            // where args
            new String[]{ filePath }, null
        );

        // Check to see if we already have the image
        Uri uri = null;
        // A match becomes a content URI such as the external images URI followed by "/42" for
        // image id 42.
        if ((cursor != null) && cursor.moveToFirst ()) {
            int imageId = cursor.getInt (cursor.getColumnIndex (MediaStore.MediaColumns._ID));
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            uri = Uri.withAppendedPath (baseUri, String.valueOf (imageId));
        }
        else {
            // Inserts a new row only for a file that exists; otherwise the result stays null.
            if (path.exists ()) {
                ContentValues values = new ContentValues ();
                values.put (MediaStore.Images.Media.DATA, filePath);
                uri = context.getContentResolver ().insert (MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        if (cursor != null) {
            // The cursor is closed on both the found and the inserted paths.
            cursor.close ();
        }

        return uri;
    }

    /**
     * Prepare the specified image for wallpaper: copy the asset out to a
     * local file and request a media scan for it.
     * 
     * @return Returns the file URI for the wallpaper file.
     */
    private Uri prepareWallpaperUri (int position, boolean forWallpaper)
    {
        String assetPath = getPhotoPath (position);
        Uri targetUri = null;
        if (assetPath != "") {
            File localFile = null;
            Uri assetUri = Uri.parse (assetPath);

            if (assetUri != null) {
                // Find source extension
                String name = assetUri.getLastPathSegment ();
                String filename;
                // Example: the last segment "photo3.jpg" gives extensionStart 6 and
                // sourceExtension ".jpg".
                int extensionStart = name.lastIndexOf (".");
                String sourceExtension = name.substring (extensionStart);
                // For wallpapers the base name is always "wallpaper"; otherwise the original file
                // name is kept and the extension is added again after it.
                if (forWallpaper) {
                    if ((name == null) || "".equals (name)) {
                        filename = "wallpaper";
                        sourceExtension = ".jpg";
                    }
                    else {
                        sourceExtension = name.substring (extensionStart);
                        filename = "wallpaper";
                    }
                }
                else {
                    if ((name == null) || "".equals (name)) {
                        filename = "image";
                        sourceExtension = ".jpg";
                    }
                    else {
                        filename = name;
                    }
                }

                // Open output destination
                File photoDirectory;
                // FROYO added the public Pictures directory API; older versions build the same
                // path under the storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                        photoDirectory = new File (Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_PICTURES), File.separator + "White Wallpapers HD");
                } else {
                        photoDirectory = new File (Environment.getExternalStorageDirectory () + File.separator + "Pictures" + File.separator + "White Wallpapers HD");
                }
                // mkdirs creates any missing parent folders as well.
                if (!photoDirectory.exists ()) {
                    photoDirectory.mkdirs ();
                }
                String dir = photoDirectory.getAbsolutePath ();
                String localUriString = null;

                if (dir != null) {
                    // Picks a name not yet in the directory, so earlier copies are kept, not
                    // overwritten.
                    localUriString = uniqueFileUri (dir, filename, sourceExtension);
                }

                // Copy asset out to local storage
                if (localUriString != null) {
                    localFile = new File ((targetUri = Uri.parse (localUriString)).getPath ());
                }
                if (localFile != null) {
                    // Read asset
                    try {
                        // AssetManager.openFd needs the asset to be stored uncompressed in the
                        // package; for a compressed asset it throws, and the IOException is caught
                        // below.
                        AssetFileDescriptor fd = this.getResources ().getAssets ().openFd (assetPath);
                        copyAssetToFile (fd, localFile);

                        // Ensure wallpaper is in the media scan
                        Intent mediaScannerIntent = new Intent (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri);
                        // The scan broadcast asks the system to index the new file so it shows in
                        // MediaStore and galleries.
                        this.sendBroadcast (mediaScannerIntent);
                    } catch (IOException e) {
                        e.printStackTrace ();
                    }
                }
            }
        }

        // targetUri is assigned before the copy starts, so it is returned even when the copy
        // throws; it is null only when the path is empty or no file name was built.
        return targetUri;
    }

    private static String uniqueFileUri (String directoryPath, String name, String extension)
    {
        // Find a file name not yet taken in the directory
        String imagePath = name + extension;
        File testFile = new File (directoryPath, imagePath);
        int i = 0;

        while(testFile.exists ()) {
            // Example: with "wallpaper.jpg" and "wallpaper1.jpg" present, the loop tries
            // "wallpaper1.jpg" and then settles on "wallpaper2.jpg".
            imagePath = name + ++i + extension;
            testFile = new File (directoryPath, imagePath);
        }

        return "file://" + directoryPath + File.separator + imagePath;
    }

    private static void copyAssetToFile (AssetFileDescriptor fd, File destinationFile) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;
        try {
            // Only the bytes actually read are written on each pass, so the last partial buffer
            // is copied correctly.
            byte[] buffer = new byte[8192];
            int read = 0;

            in = new BufferedInputStream (fd.createInputStream ());

            out = new BufferedOutputStream (new FileOutputStream (destinationFile));
            // Only the bytes read on each pass are written, so a short final chunk is copied
            // exactly.
            while ((read = in.read (buffer)) != -1) {
                out.write (buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace ();
            // The error is logged and rethrown so prepareWallpaperUri skips the media scan.
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close ();
                }
                if (out != null) {
                    out.close ();
                }
            } catch (IOException e) {
                e.printStackTrace ();
                throw e;
            }
        }
    }

@Override
public final void openDetail (int position)
{
    try {
        // The detail activity is looked up by name at run time; if it is not found the catch below
        // leaves the tap with no effect.
        Class contentClass = Class.forName ("com.mivorio.dev733677.app835558.Photogallery_1596367472_9eff94124a_Content");

                Intent intent = new Intent (Photogallery_1596367472_9eff94124a.this, contentClass);
                // Remove all activities on top of an existing instance
                intent.addFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The detail screen reads "index_position" to know which photo to show; CLEAR_TOP
                // reuses an instance already in the back stack.
                intent.putExtra ("index_position", position);
                ActivityNavigator.launch (Photogallery_1596367472_9eff94124a.this, intent);
    } catch (ClassNotFoundException e) {
        // No detail activity to open
    }
}

    // Receiver for wallpaper set completion
    final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive (Context context, Intent intent)
        {
            // Only the direct WallpaperManager writes set this flag, so wallpaper changes made
            // through the chooser or by other apps show no toast; clearing it after one toast
            // stops repeats.
            if (wallpaperPending) {
                Toast.makeText (context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show ();
                wallpaperPending = false;
            }
        }
    }

}
