package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Flexbox's FlexboxLayoutManager (com.google.android:flexbox; 3.0.0 needs androidx,
 * older releases are not served) for the support RecyclerView: lays the items out in rows that
 * wrap to the next line when full (FlexDirection.ROW) and places each row at the start, end or
 * centre (JustifyContent). It scrolls vertically when the rows are taller than the view.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int flexDirection = FlexDirection.ROW;
    private int flexWrap = FlexWrap.WRAP;
    private int justifyContent = JustifyContent.FLEX_START;
    private int scrollOffset = 0;
    private int contentHeight = 0;

    public FlexboxLayoutManager(Context context) {
    }

    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        int left = getPaddingLeft();
        int right = getWidth() > 0 ? getWidth() - getPaddingRight() : Integer.MAX_VALUE;
        int top = getPaddingTop() - scrollOffset;
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        int rowHeight = 0;
        // Lays every item out left to right in rows, whatever flexDirection says; the library also
        // lays out columns and reversed directions.
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            if (flexWrap == FlexWrap.WRAP && !row.isEmpty() && left + rowWidth + w > right) {
                layoutRow(row, rowWidth, top, left, right);
                top += rowHeight;
                row.clear();
                rowWidth = 0;
                rowHeight = 0;
            }
            row.add(child);
            rowWidth += w;
            rowHeight = Math.max(rowHeight, h);
        }
        if (!row.isEmpty()) {
            layoutRow(row, rowWidth, top, left, right);
            top += rowHeight;
        }
        contentHeight = top + scrollOffset + getPaddingBottom();
    }

    private void layoutRow(List<View> row, int rowWidth, int top, int left, int right) {
        int free = right == Integer.MAX_VALUE ? 0 : Math.max(0, right - left - rowWidth);
        int x = left;
        // Any other justifyContent packs the row at the start; the library also spreads items out
        // for its spacing values.
        if (justifyContent == JustifyContent.CENTER) {
            x += free / 2;
        } else if (justifyContent == JustifyContent.FLEX_END) {
            x += free;
        }
        for (View child : row) {
            int w = getDecoratedMeasuredWidth(child);
            layoutDecoratedWithMargins(child, x, top, x + w, top + getDecoratedMeasuredHeight(child));
            x += w;
        }
    }

    @Override
    public boolean canScrollVertically() {
        return flexDirection == FlexDirection.ROW || flexDirection == FlexDirection.ROW_REVERSE;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, contentHeight - getHeight());
        int target = Math.max(0, Math.min(max, scrollOffset + dy));
        int moved = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-moved);
        return moved;
    }
}
