/*
 * Draws a fixed-size round gauge: a filled disc, a ring of four coloured arcs, and a centred
 * "volt" label. All paints and the arc rectangle are built once in the constructor, and onDraw
 * only reads them. The measured size ignores what the layout asks for.
 */
package com.obsalor.batterymonitor.start.dianchidianyajiance;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.obsalor.batterymonitor.uitils.DisplayUtils;

public class VoltView extends View {

    private Paint mButtonPaint;
    private Paint mValueButtonPaint;
    private Paint mWhitePaint;
    private Paint mRedPaint;
    private Paint mYellowPaint;
    private Paint mGreenPaint;
    private Paint mZhiZhenPaint;
    private Paint mZhiZhenQuanPaint;
    private Paint mWhiteTxetPaint;
    /**
     * Side length in pixels of the square view, converted from 120dp; it is used both for
     * measuring and for the disc.
     */
    private int mWidth;
    private int mMargin;
    private RectF mRectF;

    public VoltView(Context context) {
        this(context, null);
    }

    public VoltView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All paints are configured here rather than in onDraw, so each frame draws without creating
     * Paint objects.
     */
    public VoltView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mButtonPaint = new Paint();
        mButtonPaint.setStyle(Paint.Style.FILL);
        mButtonPaint.setAntiAlias(true);
        mButtonPaint.setStrokeCap(Paint.Cap.ROUND);
        mButtonPaint.setColor(Color.argb(255, 58, 75, 81));
        mValueButtonPaint = new Paint();
        mValueButtonPaint.setStyle(Paint.Style.FILL);
        mValueButtonPaint.setAntiAlias(true);
        mValueButtonPaint.setStrokeCap(Paint.Cap.ROUND);
        mValueButtonPaint.setColor(Color.argb(255,113,129,136));
        mWhitePaint = new Paint();
        mWhitePaint.setStyle(Paint.Style.STROKE);
        mWhitePaint.setStrokeWidth(20);
        mWhitePaint.setAntiAlias(true);
        mWhitePaint.setColor(Color.WHITE);
        mRedPaint = new Paint();
        mRedPaint.setStyle(Paint.Style.STROKE);
        mRedPaint.setStrokeWidth(20);
        mRedPaint.setAntiAlias(true);
        mRedPaint.setColor(Color.RED);
        mYellowPaint = new Paint();
        mYellowPaint.setStyle(Paint.Style.STROKE);
        mYellowPaint.setStrokeWidth(20);
        mYellowPaint.setAntiAlias(true);
        mYellowPaint.setColor(Color.YELLOW);
        mGreenPaint = new Paint();
        mGreenPaint.setStyle(Paint.Style.STROKE);
        mGreenPaint.setStrokeWidth(20);
        mGreenPaint.setAntiAlias(true);
        mGreenPaint.setColor(Color.GREEN);
        mZhiZhenQuanPaint = new Paint();
        mZhiZhenQuanPaint.setStyle(Paint.Style.STROKE);
        mZhiZhenQuanPaint.setStrokeWidth(5);
        mZhiZhenQuanPaint.setAntiAlias(true);
        mZhiZhenQuanPaint.setColor(Color.argb(255,174,130,131));
        mWhiteTxetPaint = new Paint();
        mWhiteTxetPaint.setAntiAlias(true);
        mWhiteTxetPaint.setColor(Color.WHITE);//设置颜色
        mWhiteTxetPaint.setStyle(Paint.Style.FILL);//设置填充样式
        mWhiteTxetPaint.setTextSize(36);//设置字体大小
        mWhiteTxetPaint.setTextAlign(Paint.Align.LEFT);
        mWidth = DisplayUtils.dip2px(context,120);
        mMargin= DisplayUtils.dip2px(context,15);
        // The arc oval is inset by mMargin on every side, so the 20px strokes, which straddle the
        // oval's edge, stay within the disc.
        mRectF = new RectF(mMargin,mMargin,mWidth-mMargin,mWidth-mMargin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever size super computed, so the view is always mWidth by mWidth whatever
        // the parent's specs.
        setMeasuredDimension(mWidth, mWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Radius mWidth/2 touches all four edges; integer division drops half a pixel when mWidth
        // is odd.
        canvas.drawCircle(mWidth/2,  mWidth/2, mWidth/2, mButtonPaint);
        // Angles run clockwise from the 3 o'clock position: white covers 150° to 180°, red 180° to
        // 225°, yellow 225° to 315°, and green 315° to 390°, which is 30°. Together they form a
        // 240° ring with a gap from 30° to 150° across the bottom.
        canvas.drawArc(mRectF, 150, 30, false, mWhitePaint);
        canvas.drawArc(mRectF, 180, 45, false, mRedPaint);
        canvas.drawArc(mRectF, 225, 90, false, mYellowPaint);
        canvas.drawArc(mRectF, 315, 75, false, mGreenPaint);
        Rect aRect = new Rect();
        String label = "volt";
        // getTextBounds measures the tight ink box of the label, and its width sets the horizontal
        // offset.
        mWhiteTxetPaint.getTextBounds(label, 0, label.length(), aRect);
        float width = aRect.width();
        // centre the label horizontally
        canvas.drawText(label, mWidth/2-width/2f,100, mWhiteTxetPaint);
    }
}
