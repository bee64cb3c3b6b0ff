/*
 * A ViewPager that also holds a reference to the photo view of its current page, for the detail
 * screen to read and clear.
 */
package com.mivorio.dev733677.app835558;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** The detail screen's pager of photos. */
public class PhotoViewPager extends ViewPager {

    /** The photo view of the page in view; the detail drops it when another page is selected. */
    View currentPhotoView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        // The two-argument constructor lets the pager be inflated from a layout file.
        super(context, attrs);
    }
}
