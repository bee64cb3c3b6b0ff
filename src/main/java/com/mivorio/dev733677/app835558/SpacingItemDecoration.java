/*
 * Pads every grid cell equally on all four sides with half of a spacing given in dp.
 */
package com.mivorio.dev733677.app835558;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Spaces a grid's cells: half the spacing on each side of every cell, the full spacing between two cells. */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public SpacingItemDecoration(Context context, float spacingDp) {
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, context.getResources().getDisplayMetrics());
        // 8 dp at density 2.0 is 16 px, so each side gets 8. 5 dp at density 3.0 is 15 px, and
        // half of that, 7.5, rounds up to 8. Two neighbouring cells then sit 16 px apart, while
        // the grid's outer edge gets only the half.
        halfSpacing = Math.round(spacing / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
