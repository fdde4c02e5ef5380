/*
 * Draws a 45-degree pie slice filled with a sweep gradient that fades from the accent colour to
 * transparent, plus a small filled dot at the centre. Both sit on a square sized from the screen
 * width, which is read once at construction.
 */
package com.obsalor.batterymonitor.uitils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.obsalor.batterymonitor.uitils.ScreenUtils;

public class SweepView extends View {

    private Paint mQPaint;
    private SweepGradient sweepGradient;
    private int circleColor = Color.argb(0xff, 0, 225, 194);
    private int mScreenWidth;
    private Paint mSXPaint;
    /**
     * The start angle of the wedge, in degrees measured clockwise from the positive x axis, as
     * drawArc uses it.
     */
    private int mSweep = 0;

    public SweepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mSXPaint = new Paint();
        this.mSXPaint.setAntiAlias(true);
        this.mSXPaint.setStyle(Paint.Style.FILL);
        this.mSXPaint.setColor(circleColor);

        this.mQPaint = new Paint();
        this.mQPaint.setAntiAlias(true);
        this.mQPaint.setStyle(Paint.Style.FILL);
        this.mQPaint.setColor(circleColor);
        mScreenWidth = ScreenUtils.getScreenWidth(context);
    }

    public SweepView(Context context) {
        this(context, null);
    }

    public SweepView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the same fixed square as CirCleView, a third of the screen width plus 10 px,
        // ignoring the parent's constraints.
        setMeasuredDimension(mScreenWidth / 3 + 10, mScreenWidth / 3 + 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Eight stops with null positions are spaced evenly. The colour at 0 degrees therefore
        // fades to fully transparent 0 by 360/7, about 51 degrees, just past the end of the
        // 45-degree slice.
        sweepGradient = new SweepGradient(mScreenWidth / 6 + 5, mScreenWidth / 6 + 5, new int[]{circleColor, 0, 0, 0, 0, 0, 0, 0}, null);
        mSXPaint.setShader(sweepGradient);
        // useCenter true closes the arc through the oval's centre, which turns the filled arc into
        // a wedge.
        canvas.drawArc(new RectF(0, 0, mScreenWidth / 3 + 5, mScreenWidth / 3 + 5), mSweep, 45, true, mSXPaint);
        canvas.drawCircle(mScreenWidth / 6 + 5, mScreenWidth / 6 + 5, 10, mQPaint);
    }
}
