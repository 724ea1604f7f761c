/*
 * Draws a spinner: a full circle in circleColor with an arc in arcColor over it. Both are centred
 * in the view and share the radius and stroke width read from the XML attributes. Each onDraw
 * moves the arc's start angle on by 5 degrees and grows or shrinks its sweep. While running is
 * true it then asks for another frame, so setRunning starts and stops the animation.
 */
package com.obroria.android.ui.view.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obroria.R;

public class LoadingView extends View {

    private Paint arcPaint;
    private Paint circlePaint;
    private int arcColor = Color.RED;
    private int circleColor = Color.LTGRAY;
    private float strokeWidth = 20;
    private float radius = 80;
    private boolean running = false;
    private boolean wrapped = false;
    private int rotations = 0;

    private float minSweep = 30;
    private float maxSweep = 80;
    /**
     * With the defaults, startAngle is 255 and endAngle is 50. These initialisers depend on
     * declaration order. sweepStep = 50 / ((360 - 205) / 5) = 50/31, about 1.61 degrees per frame.
     */
    private float startAngle = 270 - minSweep / 2;
    private float endAngle = 90 - maxSweep / 2;
    private float angleStep = 5;
    private float sweepStep = (maxSweep - minSweep) / ((360 - (startAngle - endAngle)) / angleStep);
    private float currentAngle = startAngle;
    private float currentSweep = minSweep;
    private boolean growing = true;

    public LoadingView(Context context) {
        super(context);
        initPaints(null, 0);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(attrs, defStyle);
    }

    private void initPaints(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.LoadingView, defStyle, 0);

        // The attribute indices follow the order of R.styleable.LoadingView.
        // Changing that order changes which value is read here.
        arcColor = a.getColor(2, arcColor);

        circleColor = a.getColor(3, circleColor);

        strokeWidth = a.getDimension(1, strokeWidth);

        radius = a.getDimension(0, radius);

        a.recycle();

        arcPaint = new Paint();
        arcPaint.setColor(arcColor);
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        circlePaint = new Paint();
        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCircle(canvas);
        drawArc(canvas);
    }

    private void drawCircle(Canvas canvas) {
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, radius, circlePaint);
    }

    private void drawArc(Canvas canvas) {
        float centerX = getMeasuredWidth() / 2;
        float centerY = getMeasuredHeight() / 2;
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        // keep the angle within one full turn
        currentAngle -= (int) ((int) currentAngle / 360 * 360);
        // From 255 the sweep grows by sweepStep over the 31 steps round through 0 to 50, reaching
        // 80, and is pinned to exactly maxSweep at 50. On the way back it shrinks, and at 255 it
        // is reset to minSweep. Exact float comparisons hold because the angle moves in whole
        // 5-degree steps from 255.
        if (currentAngle == startAngle) {
            currentSweep = minSweep;
            wrapped = true;
            rotations++;
        } else if (currentAngle > startAngle || currentAngle < endAngle) {
            growing = true;
        } else if (currentAngle == endAngle) {
            currentSweep = maxSweep;
        } else if (currentAngle > endAngle && currentAngle < startAngle) {
            growing = false;
        }
        canvas.drawArc(oval, currentAngle, currentSweep, false, arcPaint);

        // wrapped and rotations are cleared in the same frame that sets them, so the angle still
        // advances after the reset at 255.
        if (rotations > 0) {
            wrapped = false;
            rotations = 0;
        }

        if (!wrapped) {
            currentAngle += angleStep;
            currentSweep += growing ? sweepStep : -sweepStep;
        }

        // Requesting another draw from inside onDraw keeps the animation going one frame at a time
        // until running turns false.
        if (running) {
            invalidate();
        }
    }

    /**
     * Only starting needs invalidate to begin the loop; setting false lets the loop end after the
     * next draw.
     */
    public void setRunning(boolean running) {
        this.running = running;
        if (this.running) {
            invalidate();
        }
    }
}
