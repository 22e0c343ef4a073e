/*
 * Pads each grid cell so that columns are separated by a fixed spacing from a dimension resource,
 * with every cell getting that spacing above it and nothing below.
 */
package com.symeria.athena.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.symeria.athena.R;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;

    public GridDividerDecoration(Context context, int spanCount) {
        this.spanCount = spanCount;
        spacing = context.getResources().getDimensionPixelSize(R.dimen.grid_spacing_default);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example: width 1000, spacing 16, three spans give cellWidth 322.67, childWidth 322 and
        // internalSpacing 333 - 322 = 11.
        float cellWidth = (parent.getWidth() - (float) spacing * (spanCount - 1)) / spanCount;
        int childWidth = (int) cellWidth;
        int internalSpacing = (parent.getWidth() / spanCount) - childWidth;
        int childPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();

        if (childPosition < spanCount) {
            // Top row
            outRect.top = spacing;
        } else {
            outRect.top = spacing;
        }

        // In that example the first and last columns get 11 on both sides, and the middle column
        // (position % 3 == 1) gets 16 - 11 = 5 on both, since position + 2 then divides by three.
        if (childPosition % spanCount == 0) {
            outRect.left = internalSpacing;
            outRect.right = internalSpacing;
        } else if ((childPosition + 1) % spanCount == 0) {
            outRect.right = internalSpacing;
            outRect.left = internalSpacing;
        } else if (childPosition % spanCount == 1) {
            outRect.left = spacing - internalSpacing; // Spacing + edge spacing accounting for padding caused by the cellWidth adjustments
            childPosition += 2;
            if (childPosition % spanCount == 0) { // Right side and the previous was a first column
                outRect.right = spacing - internalSpacing;
            } else { // Just middle
                outRect.right = spacing / 2;
            }
        } else {
            childPosition += 2;
            if (childPosition % spanCount == 0) { // Right side
                outRect.left = spacing / 2;
                outRect.right = spacing - internalSpacing;
            } else { // Just middle
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            }
        }

        outRect.bottom = 0;
    }
}
