/*
 * Draws a compass dial whose letters turn by the negative of degree around the view's centre,
 * while a red needle always points straight up. setDegree stores the heading and invalidates, so
 * onDraw repaints with it.
 */
package com.solvano.zjinsg4f24.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A compass dial turned so that its north mark points north while the phone faces degree.
 */
public class CompassView extends View {

    private static final String[] MARKS = {"N", "E", "S", "W"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float degree;

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDegree(float degree) {
        this.degree = degree;
        invalidate();
    }

    public float getDegree() {
        return degree;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.9f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(cx, cy, r, paint);
        canvas.save();
        // Rotating by -degree turns the dial back against the heading. At degree 90 the N mark
        // moves from the top to the left.
        canvas.rotate(-degree, cx, cy);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(r / 4);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < 4; i++) {
            paint.setColor(i == 0 ? Color.RED : Color.DKGRAY);
            // Each mark is drawn at the top, then the canvas turns 90° clockwise, so N, E, S and W
            // land at top, right, bottom and left.
            canvas.drawText(MARKS[i], cx, cy - r * 0.6f, paint);
            canvas.rotate(90, cx, cy);
        }
        // Undoes every rotation so the needle is drawn unrotated.
        canvas.restore();
        paint.setColor(Color.RED);
        canvas.drawLine(cx, cy, cx, cy - r * 0.9f, paint);
    }
}
