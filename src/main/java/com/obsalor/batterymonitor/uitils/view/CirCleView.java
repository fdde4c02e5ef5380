/*
 * Draws a fixed-size crosshair figure: two concentric circles plus a horizontal and a vertical
 * line through their shared centre, all scaled from the screen width read once at construction.
 */
package com.obsalor.batterymonitor.uitils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.obsalor.batterymonitor.uitils.ScreenUtils;

public class CirCleView extends View {
    private Paint mBPaint;
    private Paint mSPaint;
    private int circleColor = Color.argb(0xff, 0, 225, 194);
    private int mScreenWidth;

    public CirCleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBPaint = new Paint();
        mBPaint.setAntiAlias(true);
        mBPaint.setStyle(Paint.Style.STROKE);
        mBPaint.setStrokeWidth(4);
        mBPaint.setColor(circleColor);

        mSPaint = new Paint();
        mSPaint.setAntiAlias(true);
        mSPaint.setStyle(Paint.Style.STROKE);
        mSPaint.setStrokeWidth(2);
        mSPaint.setColor(circleColor);
        mScreenWidth = ScreenUtils.getScreenWidth(context);
    }

    public CirCleView(Context context) {
        this(context, null);
    }

    public CirCleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever the parent allowed with a square of a third of the screen width plus
        // 10 px; a 1080 px screen gives 370.
        setMeasuredDimension(mScreenWidth / 3 + 10, mScreenWidth / 3 + 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre sits at W/6 + 5, leaving a 5 px margin around the strokes; at 1080 px the
        // radii are 180 and 120 around (185, 185).
        canvas.drawCircle(mScreenWidth / 6 + 5, mScreenWidth / 6 + 5, mScreenWidth / 6, mSPaint);
        canvas.drawCircle(mScreenWidth / 6 + 5, mScreenWidth / 6 + 5, mScreenWidth / 9, mSPaint);
        // Only the horizontal diameter uses the 4 px paint; at 1080 px it spans x = 5 to 365.
        canvas.drawLine(5, mScreenWidth / 6 + 5, mScreenWidth / 3 + 5, mScreenWidth / 6 + 5, mBPaint);
        canvas.drawLine(mScreenWidth / 6 + 5, 5, mScreenWidth / 6 + 5, mScreenWidth / 3 + 5, mSPaint);
    }
}
