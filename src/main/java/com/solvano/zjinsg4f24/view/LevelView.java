/*
 * Draws a dark disc with a bubble offset from its centre by the sine of each tilt, a white ring
 * marking the level spot, and a bubble coloured green or orange by the center flag. The caller
 * sets that flag; it is not computed from the angles here. setAngle and setCenter both store their
 * values and invalidate.
 */
package com.solvano.zjinsg4f24.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round bubble level: the bubble moves by the vertical and horizontal tilt (radians) and turns
 * green when the phone is level.
 */
public class LevelView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float vertical;
    private float horizontal;
    private boolean center;

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAngle(float vertical, float horizontal) {
        this.vertical = vertical;
        this.horizontal = horizontal;
        invalidate();
    }

    public void setCenter(boolean center) {
        this.center = center;
        invalidate();
    }

    public boolean isCenter() {
        return center;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.9f, bubble = r / 6;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(38, 50, 56));
        canvas.drawCircle(cx, cy, r, paint);
        // The bubble's centre moves at most r minus the bubble radius, so the bubble stays inside
        // the disc.
        float range = r - bubble;
        // vertical drives x and horizontal drives y. sin keeps each offset within ±range, so a
        // tilt of π/6 moves the bubble half the range.
        float dx = (float) Math.sin(vertical) * range, dy = (float) Math.sin(horizontal) * range;
        paint.setColor(center ? Color.rgb(67, 160, 71) : Color.rgb(251, 140, 0));
        canvas.drawCircle(cx + dx, cy + dy, bubble, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, bubble * 1.2f, paint);
    }
}
