/*
 * Custom view that draws a live waveform of an audio session. setUpVisualizer attaches a
 * Visualizer to the given session id, and each waveform capture stores the latest bytes and
 * requests a redraw. onDraw turns those bytes into connected line segments across the view.
 * Nothing is drawn until setUpVisualizer has been called and a first capture has arrived. The
 * owner calls release to free the Visualizer.
 */
package com.symeria.iris;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.media.audiofx.Visualizer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class IrisAudioVisualizer extends View {

    private Visualizer visualizer;
    private byte[] waveData;

    private int sampleStep;

    // lines
    private Paint linePaint;
    private float[] lineVertices;
    private int lineColor = Color.RED;

    private Paint fillPaint;
    private int backgroundColor;
    private Shader gradient;

    private Rect bounds = new Rect();
    private float strokeRatio = 0.005f;
    private float maxAmplitude;

    public IrisAudioVisualizer(Context context) {
        this(context, null);
    }

    public IrisAudioVisualizer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IrisAudioVisualizer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints();
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setColor(lineColor);

        backgroundColor = Color.WHITE;

        gradient = new LinearGradient(0, 0, 0, getHeight(), Color.BLUE, Color.GREEN, Shader.TileMode.MIRROR);
        maxAmplitude = 100;
        sampleStep = 2;

        fillPaint = new Paint();
        fillPaint.setColor(lineColor);
    }

    public void setUpVisualizer(int audioSessionId) throws Exception {
        visualizer = new Visualizer(audioSessionId);
        // Index 1 of getCaptureSizeRange() is the largest supported capture size. Captures are
        // requested at half the maximum rate, with waveform data on and FFT data off.
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        visualizer.setDataCaptureListener(
                        new Visualizer.OnDataCaptureListener() {
                            public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
                                                              int samplingRate) {
                                // Only the newest capture is kept, and each one replaces the
                                // previous array.
                                waveData = bytes;
                                invalidate();
                            }

                            public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                            }
                        }, Visualizer.getMaxCaptureRate() / 2, true, false);

        visualizer.setEnabled(true);
    }

    public void release() {
        if (visualizer != null) {
            visualizer.release();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawWaveform(canvas);

        super.onDraw(canvas);
    }

    private void drawWaveform(Canvas canvas) {
        if (waveData != null) {
            float[] lines = lineVertices;

            // The vertex buffer grows only when the capture is longer than before, and is reused
            // otherwise. Each segment uses four floats: x0, y0, x1, y1.
            if (lineVertices == null || lineVertices.length < waveData.length * 4) {
                lineVertices = new float[waveData.length * 4];
                lines = lineVertices;
            }

            linePaint.setStrokeWidth(strokeRatio * getHeight());

            bounds.set(0, 0, getWidth(), getHeight());

            // Each pass joins sample i to sample i+1, so n samples give n-1 segments. x is in
            // integer arithmetic: with width 1000 and 1024 samples, i=512 gives 1000*512/1023 =
            // 500.
            for (int i = 0; i < waveData.length - 1; i++) {
                lines[i * 4] = bounds.width() * i / (waveData.length - 1);
                // Adding 128 and casting back to byte turns the unsigned 8-bit sample into a
                // signed value centred on zero: raw 0x80 becomes 0, 0xFF becomes 127, and 0x00
                // becomes -128. With height 300, the sample 127 gives y = 150 + 127*100/128 = 249
                // and -128 gives 50. The trace stays within about a third of the height either
                // side of the middle, and larger samples sit lower on screen.
                lines[i * 4 + 1] = bounds.height() / 2 + (byte) (waveData[i] + 128) * (bounds.height() / 3) / 128;
                lines[i * 4 + 2] = bounds.width() * (i + 1) / (waveData.length - 1);
                lines[i * 4 + 3] = bounds.height() / 2 + (byte) (waveData[i + 1] + 128) * (bounds.height() / 3) / 128;
            }

            canvas.drawLines(lines, linePaint);
        }
    }
}
