/*
 * Draws a scrolling bar graph of recorded amplitudes: addAmplitude appends a sample, drops the
 * oldest once the bars would reach the view's width, and redraws, while onDraw draws each stored
 * sample as a vertical line centred on the midline, 2.5 px apart.
 */
package com.weltanix.core.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.weltanix.core.R;

import java.util.ArrayList;
import java.util.List;

public class AudioRecordingVisualizer extends View {

    private Paint paint = new Paint();
    /**
     * addAmplitude, onDraw and reset all use this list, and getAmplitudes returns this same list,
     * so outside edits show up on the next draw.
     */
    private List<Float> amplitudes;
    private int viewWidth;
    private int viewHeight;

    public AudioRecordingVisualizer(Context context) {
        this(context, null);
    }

    public AudioRecordingVisualizer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioRecordingVisualizer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(2.5f);
        setBackgroundResource(R.drawable.bg_layout_border_grey);
        amplitudes = new ArrayList<>();
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        viewWidth = w;
        viewHeight = h;
    }

    public void addAmplitude(float amplitude) {
        amplitudes.add(amplitude);
        // if the number of lines will exceed the width of the view remove the first item
        // because that will be shifted off the screen
        if ((amplitudes.size() * 2.5f) >= viewWidth) {
            // One item goes per call; while viewWidth is still 0, before onSizeChanged has run,
            // the check always holds and the list never grows.
            amplitudes.remove(0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int middle = viewHeight / 2;
        int maxHeight = viewHeight - 25; // top and bottom padding

        float curX = 0;
        for(Float power : amplitudes) {
            // The raw value is divided by 160, so 3200 gives a 20 px line from middle+10 to
            // middle-10; the result is capped at the view height minus 25 px.
            float lineHeight = ((float)power / 160.0f);
            lineHeight = Math.min(lineHeight, maxHeight);
            // x moves before drawing, so the first line sits at 2.5 px, the same per-sample step
            // that addAmplitude uses to decide when to trim.
            curX += 2.5f;
            canvas.drawLine(curX, middle + (lineHeight / 2), curX, middle - (lineHeight / 2), paint);
        }
    }

    public List<Float> getAmplitudes() {
        return amplitudes;
    }

    public void setAmplitudes(List<Float> amplitudes) {
        this.amplitudes = amplitudes;
    }

    public void reset() {
        amplitudes.clear();
        invalidate();
    }
}
