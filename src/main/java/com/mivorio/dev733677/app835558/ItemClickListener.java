/*
 * Lets the index pass the position of a tapped photo to whatever opens its detail.
 */
package com.mivorio.dev733677.app835558;

/** Told when a photo of the index is tapped. */
public interface ItemClickListener {
    void openDetail(int position);
}
