/*
 * Draws a trimming bar over a track: two thumbs mark a selected start and end as whole percents
 * from 0 to 100, the areas outside them are dimmed, and a marker shows the play position inside
 * the selection. onMeasure sizes the track and dim rectangles, and onDraw and onTouchEvent both
 * turn percents into pixels from them, so they rely on a measure pass having run. A touch-down
 * picks the start thumb, the end thumb or the span between them; moves change the percents and
 * tell the listener which of the three moved; up or cancel ends the drag.
 */
package com.weltanix.core.videos.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.IntRange;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.symeria.athena.utils.MathUtil;
import com.weltanix.core.R;

public class RangeSeekBar extends View {

  /**
   * Scaled system slop, added to each thumb's touch square in isTouchingThumb.
   */
  private int touchSlop;

  /**
   * Start and end come from single-thumb drags, global from dragging the whole span; each fires on
   * every move of that drag, even when the value did not change.
   */
  public interface RangeSelectionListener {
    void onStartPositionChanged(int startPosition);

    void onEndPositionChanged(int endPosition);

    void onGlobalPositionsChanged(int start, int end);
  }

  private RangeSelectionListener rangeListener;

  public void setRangeSelectionListener(RangeSelectionListener listener) {
    this.rangeListener = listener;
  }

  private boolean isDraggingStart = false;
  private boolean isDraggingEnd = false;
  private boolean isDraggingRange = false;

  /**
   * Whole percents of the track; touch handling keeps end more than 10 above start, but
   * setThumbPositions stores whatever it is given.
   */
  int startPosition, endPosition;
  /**
   * Percent of the selected span, not of the whole track; onDraw maps it between the two thumbs.
   */
  float playPosition;

  Paint thumbPaint, dimPaint;

  Rect trackRect, leftDimRect, rightDimRect;

  /**
   * Touch x as a percent of track width at the previous down or move of a range drag; each move
   * diffs against it.
   */
  private int lastTouchPercent;

  public RangeSeekBar(Context context) {
    this(context, null);
  }

  public RangeSeekBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    setFocusable(true);
    thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    thumbPaint.setColor(Color.WHITE);
    dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    dimPaint.setColor(getResources().getColor(R.color.transparent_black));
    startPosition = 0;
    endPosition = 100;
    trackRect = new Rect();
    leftDimRect = new Rect();
    rightDimRect = new Rect();
    touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
  }

  public void setThumbPositions(@IntRange(from = 0,to = 100) int start, @IntRange(from = 0, to = 100) int end) {
    this.startPosition = start;
    this.endPosition = end;
    invalidate();
  }

  public void setPlayPosition(float playPos) {
    this.playPosition = playPos;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Percent to pixel: width 1000, left padding 20, startPosition 25 gives 25*1000/100+20 = 270,
    // with integer truncation.
    int startX = (startPosition * trackRect.width()) / 100 + trackRect.left;
    int endX = (endPosition * trackRect.width()) / 100 + trackRect.left;

    // Only the dim edge facing each thumb is set here, one pixel clear of it; the other edges come
    // from onMeasure, and slivers 5 px or narrower are skipped.
    leftDimRect.right = startX - 1;
    if (leftDimRect.width() > 5) {
      canvas.drawRect(leftDimRect, dimPaint);
    }
    rightDimRect.left = endX + 1;
    if (rightDimRect.width() > 5) {
      canvas.drawRect(rightDimRect, dimPaint);
    }

    // Thumb circle diameter grows from 35 to 50 px while that thumb is dragged; integer halving
    // gives radius 17 or 25.
    int startThumbSize = 35;
    if (isDraggingStart) {
      startThumbSize = 50;
    }
    canvas.drawRect(startX, 0, startX + 5, trackRect.bottom, thumbPaint);
    canvas.drawCircle(startX + 2, trackRect.height() / 2, startThumbSize / 2, thumbPaint);

    int endThumbSize = 35;
    if (isDraggingEnd) {
      endThumbSize = 50;
    }

    canvas.drawRect(endX, 0, endX - 5, trackRect.bottom, thumbPaint);
    canvas.drawCircle(endX - 2, trackRect.height() / 2, endThumbSize / 2, thumbPaint);

    // Top and bottom 5 px bands join the two thumb bars into a frame around the selection.
    canvas.drawRect(startX, 0, endX, 5, thumbPaint);
    canvas.drawRect(startX, trackRect.bottom - 5, endX, trackRect.bottom, thumbPaint);
    int playPosPixels = MathUtil.getActualValue(startX, endX, playPosition);
    // The 5 px marker is clamped so it stays between startX and endX - 5.
    canvas.drawRect(Math.max(startX, playPosPixels), 0, Math.min(endX - 5, playPosPixels + 5), trackRect.bottom, thumbPaint);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

    int width = 0;
    int height = 0;
    // Width is the exact size when given; otherwise it stays 0, since min(0, size) is 0, and only
    // padding is added.
    if (widthMode == MeasureSpec.EXACTLY) {
      width = widthSize;
    } else if (widthMode == MeasureSpec.AT_MOST) {
      width = Math.min(width, widthSize);
    }
    // Height defaults to 50 px, capped by an AT_MOST limit.
    if (heightMode == MeasureSpec.EXACTLY) {
      height = heightSize;
    } else if (heightMode == MeasureSpec.AT_MOST) {
      height = Math.min(50, heightSize);
    } else {
      // heightMode MeasureSpec.UNSPECIFIED
      height = 50;
    }

    height += getPaddingTop() + getPaddingBottom();
    width += getPaddingLeft() + getPaddingRight();

    // The track spans the full offered width less horizontal padding even when the measured width
    // is smaller; its height already includes vertical padding.
    trackRect.left = getPaddingLeft();
    trackRect.right = widthSize - getPaddingRight();
    trackRect.top = 0;
    trackRect.bottom = trackRect.top + height;

    // Dim rectangles share the track's outer edges; their inner edges are set in onDraw.
    leftDimRect.left = getPaddingLeft();
    leftDimRect.top = getPaddingTop();
    leftDimRect.bottom = leftDimRect.top + height;

    rightDimRect.right = widthSize - getPaddingRight();
    rightDimRect.top = getPaddingTop();
    rightDimRect.bottom = rightDimRect.top + height;

    setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, 0), resolveSizeAndState(height, heightMeasureSpec, 0));
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int action = event.getAction();
    int touchX = (int) event.getX();
    int touchY = (int) event.getY();

    // Same formula as onDraw so hit tests match what is drawn; every percent here divides by
    // trackRect.width(), so it needs a measured, non-zero width.
    int thumbStartX = (startPosition * trackRect.width()) / 100 + trackRect.left;
    int thumbEndX = (endPosition * trackRect.width()) / 100 + trackRect.left;
    int yVal = trackRect.height() / 2;


    switch (action) {
      case MotionEvent.ACTION_DOWN:
        // The start thumb is tested first, so where both touch squares overlap the start wins; a
        // down elsewhere starts no drag.
        if (isTouchingThumb(thumbStartX, yVal, touchX, touchY)) {
          isDraggingStart = true;
        } else if (isTouchingThumb(thumbEndX, yVal, touchX, touchY)) {
          isDraggingEnd = true;
        } else if (isInsideRange(thumbStartX, thumbEndX, touchX, touchY)) {
          // Measured from x 0, like the range move handler, so range drag deltas stay consistent.
          lastTouchPercent = (touchX * 100) / trackRect.width();
          isDraggingRange = true;
        }
        break;

      case MotionEvent.ACTION_MOVE:
        if (isDraggingStart || isDraggingEnd) {
          // Percent from the track's left: left 20, width 1000, x 520 gives 50; results outside
          // 0..100 leave positions unchanged.
          int touchPositiontPercent = ((touchX - trackRect.left) * 100) / trackRect.width();
          if (touchPositiontPercent >= 0 && touchPositiontPercent <= 100) {
            if (isDraggingStart) {
              // Start moves only if it stays more than 10 below end: with end 60, 49 is accepted,
              // while 50 gives distance 0 and is refused.
              int distance = touchPositiontPercent + 10 - endPosition;
              if (distance < 0) {
                startPosition = touchPositiontPercent;
              }
            } else if (isDraggingEnd) {
              // Mirror rule: with start 30, end accepts 41 and up.
              int distance = touchPositiontPercent - 10 - startPosition;
              if (distance > 0) {
                endPosition = touchPositiontPercent;
              }
            }
          }
          if (rangeListener != null) {
            if (isDraggingStart) {
              rangeListener.onStartPositionChanged(startPosition);
            } else if (isDraggingEnd) {
              rangeListener.onEndPositionChanged(endPosition);
            }
          }
        } else if (isDraggingRange) {
          // Both ends shift by the change in touch percent and keep their gap, stopping at the
          // track edges.
          int touchPositiontPercent = (touchX * 100) / trackRect.width();
          int relativeDistance = endPosition - startPosition;
          if (touchPositiontPercent > lastTouchPercent) {
            int percentDiff = touchPositiontPercent - lastTouchPercent;
            // Moving right: start 20, end 50 (gap 30), diff 60 gives end min(100, 110) = 100 and
            // start min(70, 80) = 70, gap kept.
            endPosition = Math.min(100, endPosition + percentDiff);
            startPosition = Math.min(endPosition - relativeDistance, startPosition + percentDiff);
          } else if (touchPositiontPercent < lastTouchPercent) {
            int percentDiff = lastTouchPercent - touchPositiontPercent;
            // Moving left: start 10, end 40, diff 25 gives start max(0, -15) = 0 and end max(30,
            // 15) = 30.
            startPosition = Math.max(0, startPosition - percentDiff);
            endPosition = Math.max(startPosition + relativeDistance, endPosition - percentDiff);

          }
          // Stored after every move so the next diff is incremental, not measured from the down
          // point.
          lastTouchPercent = touchPositiontPercent;
          if (rangeListener != null) {
            rangeListener.onGlobalPositionsChanged(startPosition, endPosition);
          }
        }
        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        isDraggingStart = false;
        isDraggingEnd = false;
        isDraggingRange = false;
        break;
    }

    // Every event redraws and returns true, so the view keeps receiving the rest of the gesture.
    invalidate();
    return true;
  }

  private boolean isTouchingThumb(int startLocation, int y, int touchX, int touchY) {
    // Square with half-side 50 px plus slop around the thumb centre, far larger than the 35 px
    // circle.
    int halfWidth = (50 + touchSlop);
    Rect touchRect = new Rect(startLocation - halfWidth, y - halfWidth, startLocation + halfWidth, y + halfWidth);
    if (touchRect.contains(touchX, touchY)) {
      return true;
    }
    return false;
  }

  private boolean isInsideRange(int startLoc, int endLoc, int touchX, int touchY) {
    // Span between the thumbs over the view's full height; Rect.contains excludes the right edge.
    Rect touchRect = new Rect(startLoc, 0, endLoc, getHeight());
    return touchRect.contains(touchX, touchY);
  }
}
