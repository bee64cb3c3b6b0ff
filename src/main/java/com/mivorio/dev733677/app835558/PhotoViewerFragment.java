/*
 * Builds one detail page from four values kept in its arguments bundle: the asset path, the title,
 * the caption and whether captions show. The bundle holds the page's state. setCaptionsVisible
 * writes into it and onCreateView reads it, so a page built later, or rebuilt after recreation,
 * shows the current choice. The photo comes from the shared cache at once or, on a miss, from an
 * ImageLoadTask that fills the view when it is done.
 */
package com.mivorio.dev733677.app835558;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the detail screen: the photo, loaded through the CaptionProvider, with its title and
 * caption. A long-press on the photo opens the detail's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ASSET = "asset";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    /**
     * Not kept in the bundle, so it is lost when the system recreates the fragment; onCreateView
     * then falls back to the process instance.
     */
    private CaptionProvider captionProvider;
    /**
     * Non-null only while the page has a view; onDestroyView clears it so that setCaptionsVisible
     * stops touching a detached view.
     */
    private TextView captionView;

    /**
     * Pages must be built through this factory, because the system recreates a fragment with its
     * no-argument constructor and restores only the arguments.
     */
    public static PhotoViewerFragment newInstance(String asset, String title, String caption,
                                                  boolean captionsVisible, CaptionProvider captionProvider) {
        Bundle args = new Bundle();
        args.putString(ASSET, asset);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.captionProvider = captionProvider;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View page = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) page.findViewById(R.id.title)).setText(args.getString(TITLE));
        captionView = page.findViewById(R.id.caption);
        captionView.setText(args.getString(CAPTION));
        // Read from the arguments on every build, so a toggle made while the page had no view
        // still applies.
        captionView.setVisibility(args.getBoolean(CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

        ImageView photo = page.findViewById(R.id.photo);
        // A long press on the photo then reaches the host activity's context menu callbacks.
        registerForContextMenu(photo);
        if (captionProvider == null) {
            // A page that the fragment manager restored was handed no provider: there is one per process.
            captionProvider = CaptionProvider.getInstance(getActivity());
        }
        String asset = args.getString(ASSET);
        // The tag is set before the load starts so that the task can tell this view still waits
        // for this asset. A cache hit clears the tag at once, as the task does.
        photo.setTag(asset);
        BitmapDrawable cached = captionProvider.loadBitmap(asset, new ImageLoadTask(photo, asset));
        if (cached != null) {
            photo.setImageDrawable(cached);
            photo.setTag(null);
        }
        return page;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captionView = null;
    }

    /** Shows or hides the caption, fading it when animated; before the page has a view, its state is kept for it. */
    public void setCaptionsVisible(boolean show, boolean animate) {
        // Written first and always, even when there is no view, so the next onCreateView picks it
        // up.
        getArguments().putBoolean(CAPTIONS_VISIBLE, show);
        if (captionView != null) {
            if (animate) {
                // Showing fades alpha from 0 to 1 and hiding fades it from 1 to 0; in both cases
                // the visibility is set right after the fade starts.
                AlphaAnimation fade = new AlphaAnimation(show ? 0 : 1, show ? 1 : 0);
                fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
                captionView.startAnimation(fade);
            }
            captionView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
