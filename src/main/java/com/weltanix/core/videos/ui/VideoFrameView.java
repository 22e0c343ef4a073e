/*
 * Draws up to VIDEO_FRAME_COUNT bitmaps in equal-width slots across the view and maps a tap back
 * to a slot. addFrame fills one slot at a time, in any order, and records that slot's time. onDraw
 * skips empty slots, and onTouchEvent reports a slot's time only once its frame is present. Both
 * arrays share the slot index, so a frame and its time stay paired.
 */
package com.weltanix.core.videos.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Strip of the video's preview frames, VideoEditingActivity.VIDEO_FRAME_COUNT slots side by side.
 * Frames arrive one at a time from the extractor; tapping a slot reports that frame's time.
 */
public class VideoFrameView extends View {

    public interface OnFrameInteraction {
        void onFrameClicked(int timeMs);
    }

    private final Bitmap[] frames = new Bitmap[VideoEditingActivity.VIDEO_FRAME_COUNT];
    private final int[] frameTimesMs = new int[VideoEditingActivity.VIDEO_FRAME_COUNT];
    private final Rect src = new Rect();
    private final Rect dst = new Rect();
    private OnFrameInteraction callback;

    public VideoFrameView(Context context) {
        super(context);
    }

    public VideoFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(OnFrameInteraction callback) {
        this.callback = callback;
    }

    public void addFrame(Bitmap frame, int frameNo, int timeMs) {
        // Out-of-range slot numbers are dropped silently instead of throwing.
        if (frameNo < 0 || frameNo >= frames.length) {
            return;
        }
        frames[frameNo] = frame;
        frameTimesMs[frameNo] = timeMs;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division: with 10 slots on a 1005-pixel view each slot is 100 pixels wide and
        // the last 5 pixels stay blank.
        int slotWidth = getWidth() / frames.length;
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] == null) {
                continue;
            }
            // The whole bitmap is scaled into its slot, so a frame whose aspect ratio differs from
            // the slot is stretched.
            src.set(0, 0, frames[i].getWidth(), frames[i].getHeight());
            dst.set(i * slotWidth, 0, (i + 1) * slotWidth, getHeight());
            canvas.drawBitmap(frames[i], src, dst, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claiming ACTION_DOWN is what makes the view receive the matching ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            // Maps x straight to a slot without slotWidth: with 10 slots on 1005 pixels, x=1004
            // gives 10040/1005=9. The clamp covers touches released outside the view, e.g. x=-150
            // gives -1, which becomes 0.
            int slot = (int) (event.getX() * frames.length / getWidth());
            slot = Math.max(0, Math.min(frames.length - 1, slot));
            if (frames[slot] != null && callback != null) {
                callback.onFrameClicked(frameTimesMs[slot]);
            }
            performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
