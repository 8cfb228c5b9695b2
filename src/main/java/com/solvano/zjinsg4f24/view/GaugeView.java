/*
 * Draws an arc gauge: a grey track of 360 minus disableAngle degrees starting at startAngle, a
 * blue arc over the share progress/280 of it, and, if asked, eleven tick marks. The angle and tick
 * setters don't invalidate, so they take effect at the next draw, such as the one setProgress
 * triggers.
 */
package com.solvano.zjinsg4f24.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An arc gauge from 0 to 280 uT: it starts at startAngle, leaves disableAngle open and is filled
 * up to the progress.
 */
public class GaugeView extends View {

    private static final float MAX = 280f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    private int disableAngle;
    private int startAngle;
    private boolean showTick;

    public GaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setDisableAngle(int disableAngle) {
        this.disableAngle = disableAngle;
    }

    public void setShowTick(boolean showTick) {
        this.showTick = showTick;
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.85f;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        // At disableAngle 90 this leaves a 270° track. Angles follow Canvas, which measures
        // clockwise from 3 o'clock.
        float sweep = 360 - disableAngle;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 8);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, startAngle, sweep, false, paint);
        paint.setColor(Color.rgb(30, 136, 229));
        // Progress above 280 is capped so the fill never passes the track. At progress 140 on a
        // 270° track the fill is 135°.
        canvas.drawArc(oval, startAngle, sweep * Math.min(progress, MAX) / MAX, false, paint);
        if (showTick) {
            paint.setStrokeWidth(3);
            paint.setColor(Color.DKGRAY);
            for (int i = 0; i <= 10; i++) {
                // With i running 0 to 10, the ticks split the sweep into tenths with both ends
                // included. Each tick runs from 75% to 88% of the radius, and cos/sin follow
                // Canvas's downward y axis.
                double a = Math.toRadians(startAngle + sweep * i / 10);
                canvas.drawLine(cx + (float) Math.cos(a) * r * 0.75f, cy + (float) Math.sin(a) * r * 0.75f,
                        cx + (float) Math.cos(a) * r * 0.88f, cy + (float) Math.sin(a) * r * 0.88f, paint);
            }
        }
    }
}
