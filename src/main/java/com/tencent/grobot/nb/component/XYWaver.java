package com.tencent.grobot.nb.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.view.View;

import com.tencent.grobot.common.TLog;
import com.tencent.mtt.hippy.uimanager.HippyViewBase;
import com.tencent.mtt.hippy.uimanager.NativeGestureDispatcher;

/**
 * Hippy view showing the voice wave: a few sine lines across the view. While animated the lines
 * are tall and move on every frame; otherwise they lie almost flat.
 */
public class XYWaver extends View implements HippyViewBase {
    private static final String TAG = "XYWaver";
    private static final int LINE_COUNT = 3;
    private static final float PHASE_STEP = 0.15f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean animated = false;
    private float phase = 0f;

    public XYWaver(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    /**
     * Starts or stops the wave; a running wave redraws itself on every animation frame.
     */
    public void setAnimated(boolean animated) {
        this.animated = animated;
        postInvalidateOnAnimation();
    }

    /**
     * Takes a colour text such as "#ff3399"; an empty or unreadable one keeps the current colour.
     */
    public void setLineColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            paint.setColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            TLog.e(TAG, "bad line color " + color);
            return;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float middle = getHeight() / 2f;
        float amplitude = middle * (animated ? 0.8f : 0.1f);
        for (int line = 0; line < LINE_COUNT; line++) {
            // Each further line is lower and shifted, and the edges fade to the middle.
            float lineAmplitude = amplitude * (LINE_COUNT - line) / LINE_COUNT;
            float shift = phase + line * 0.8f;
            path.reset();
            for (int x = 0; x <= width; x += 4) {
                float edge = (float) Math.sin(Math.PI * x / width);
                float y = middle + lineAmplitude * edge * (float) Math.sin(3 * Math.PI * x / width + shift);
                if (x == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, paint);
        }
        if (animated) {
            phase += PHASE_STEP;
            postInvalidateOnAnimation();
        }
    }

    @Override
    public NativeGestureDispatcher getGestureDispatcher() {
        return null;
    }

    @Override
    public void setGestureDispatcher(NativeGestureDispatcher dispatcher) {

    }
}
