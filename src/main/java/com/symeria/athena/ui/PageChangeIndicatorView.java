/*
 * Draws one dot per page of an attached ViewPager, the current page's dot in the primary color and
 * the rest in a translucent copy of it. attachViewPager registers the view as a page-change
 * listener and fixes the page count and dot array; onMeasure then sizes the view and computes the
 * dot centers, which onDraw uses. Page selections update the highlighted dot and redraw, and the
 * selected position survives instance-state saving.
 */
package com.symeria.athena.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.symeria.athena.R;
import com.symeria.athena.utils.LogUtils;

public class PageChangeIndicatorView extends View implements ViewPager.OnPageChangeListener {

    private int selectedPosition;
    private Paint dimmedPaint;
    private Paint primaryPaint;
    private int primaryColor;
    private int dimmedColor;
    private int dotSize;
    private RectF bounds;
    /**
     * Horizontal center of each dot, one per page; allocated in attachViewPager and filled only in
     * onMeasure, so attaching should come before measuring.
     */
    private float[] dotCenters;
    private int dotSpacing;
    private int pageCount;
    private float dotCenterY;

    public PageChangeIndicatorView(Context context) {
        super(context);
        initialize();
    }

    public PageChangeIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public PageChangeIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        Resources r = this.getResources();
        float screenDensity = r.getDisplayMetrics().density;

        // Sizes are given in dp and converted to pixels: at density 2, dots are 28 px wide with 20
        // px between them.
        dotSize = (int) (14f * screenDensity);
        dotSpacing = (int) (10f * screenDensity);

        primaryColor = getResources().getColor(R.color.colorPrimary);
        // Alpha 100 out of 255 makes the unselected dots roughly 40% opaque primary color.
        dimmedColor = ColorUtils.setAlphaComponent(primaryColor, 100);

        dimmedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dimmedPaint.setColor(dimmedColor);

        primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        primaryPaint.setColor(primaryColor);

        bounds = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = getDesiredWidth();
        int desiredHeight = getDesiredHeight();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //Measure Width
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            desiredWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            desiredWidth = Math.min(desiredWidth, widthSize);
        }

        //Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            desiredHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            desiredHeight = Math.min(desiredHeight, heightSize);
        }

        int exactWidth = getRequiredWidth();
        // Center horizontally between the paddings, which the desired and given sizes include
        int offsetX = (desiredWidth - getPaddingLeft() - getPaddingRight() - exactWidth) / 2;

        int startX = getPaddingLeft() + offsetX;
        int startY = getPaddingTop();

        // Example: three pages at density 2 need 28*3 + 20*2 = 124 px; with an exact width of 300
        // and no padding offsetX is 88, giving centers 102, 150 and 198.
        for (int i = 0; i < pageCount; i++) {
            dotCenters[i] = startX + (dotSize / 2) + (i * (dotSize + dotSpacing)); // calculate center point
        }

        // Dots sit at the top padding rather than being centered in a taller height.
        dotCenterY = startY + (dotSize / 2);

        bounds.left = 0;
        bounds.top = 0;
        bounds.right = widthSize;
        bounds.bottom = heightSize;

        // The desired sizes already include padding, so the measured size covers the dots plus
        // padding unless the parent limits it.
        setMeasuredDimension(resolveSizeAndState(desiredWidth, widthMeasureSpec, 0),
                resolveSizeAndState(desiredHeight, heightMeasureSpec, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {

        for (int i = 0; i < pageCount; i++) {
            if (selectedPosition == i) {
                // The radius is dotSize / 2 in integer division, so an odd dot size loses half a
                // pixel.
                canvas.drawCircle(dotCenters[i], dotCenterY, dotSize / 2, primaryPaint);
            } else {
                canvas.drawCircle(dotCenters[i], dotCenterY, dotSize / 2, dimmedPaint);
            }
        }
    }

    /**
     * Scroll progress is ignored, so the highlight moves to the new dot only when a page is
     * selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void attachViewPager(ViewPager viewPager) {
        // A missing pager or adapter only logs a warning and leaves the view without pages,
        // drawing nothing.
        if (viewPager == null || viewPager.getAdapter() == null) {
            LogUtils.w("Setup ViewPager and Adapter first!");
        } else {
            viewPager.addOnPageChangeListener(this);
            // The count is read once, so later adapter changes do not alter the number of dots.
            pageCount = viewPager.getAdapter().getCount();
            selectedPosition = viewPager.getCurrentItem();
            dotCenters = new float[pageCount];
            onPageSelected(viewPager.getCurrentItem()); // manually set first page
        }
    }

    private void setPage(int position) {
        // An unchanged position skips the redraw.
        if (position == selectedPosition) {
            return;
        }

        selectedPosition = position;

        invalidate();
    }

    private int getDesiredHeight() {
        return getPaddingTop() + getRequiredHeight() + getPaddingBottom();
    }

    private int getDesiredWidth() {
        return getPaddingLeft() + getRequiredWidth() + getPaddingRight();
    }

    private int getRequiredWidth() {
        // Dots plus the gaps between them, e.g. three pages give three dots and two gaps.
        return (dotSize * pageCount) + (dotSpacing * (pageCount - 1));
    }

    private int getRequiredHeight() {
        return dotSize;
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the selected position is saved; page count and dot positions are rebuilt by
        // attachViewPager and onMeasure.
        IndicatorState indicatorState = new IndicatorState(super.onSaveInstanceState());
        indicatorState.selectedPosition = selectedPosition;

        return indicatorState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // States of another type are passed straight to the base class.
        if (state instanceof IndicatorState) {
            IndicatorState indicatorState = (IndicatorState) state;

            // Store data from state
            selectedPosition = indicatorState.selectedPosition;

            // Let parent handle the remaining states
            super.onRestoreInstanceState(indicatorState.getSuperState());
        } else {

            // Just let the parent handle the rest
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * writeToParcel writes the base state then the position, and the parcel constructor reads them
     * in that same order, which must stay matched.
     */
    public static class IndicatorState extends BaseSavedState {

        public int selectedPosition;

        public IndicatorState(Parcelable superState) {
            super(superState);
        }

        private IndicatorState(Parcel parcel) {
            super(parcel);

            selectedPosition = parcel.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            // Save your state data to the parcel
            out.writeInt(selectedPosition);
        }

        /**
         * The Parcelable framework uses this creator to rebuild saved states and arrays of them.
         */
        public static final Parcelable.Creator<IndicatorState> CREATOR = new Creator<IndicatorState>() {

            @Override
            public IndicatorState createFromParcel(Parcel source) {
                return createState(source);
            }

            @Override
            public IndicatorState[] newArray(int size) {
                return createStateArray(size);
            }

            public IndicatorState createState(Parcel parcel) {
                return new IndicatorState(parcel);
            }

            public IndicatorState[] createStateArray(int size) {
                return new IndicatorState[size];
            }

        };
    }

}
