/*
 * A ViewPagerFixed that, while setLocked(true) is in force, neither intercepts nor handles touch
 * events, so swipes cannot change the page; the short-circuit skips the base class entirely while
 * locked.
 */
package com.symeria.athena.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LockableViewPager extends ViewPagerFixed {

    private boolean locked = false;

    public LockableViewPager(Context context) {
        super(context);
    }

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !locked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !locked && super.onTouchEvent(ev);
    }
}
