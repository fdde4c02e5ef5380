/*
 * Draws a thick gradient stroke beneath three child views of a RelativeLayout, sized from their
 * measured dimensions. Children are captured by index after inflation. onLayout reads their sizes,
 * bottom-aligns the third child and builds the stroke paint. onDraw then uses those values, so a
 * layout pass must come before the first draw.
 */
package com.obsalor.batterymonitor.uitils.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obsalor.batterymonitor.R;

public class CarProgressBarLayout2 extends RelativeLayout {
    private Context mContext;

    private Bitmap mNeiBarBitmap, mWaiBarBitmap, mCarBitmap;
    private int mWaiBarWidth, mWaiBarHeight;
    private int mNeiBarWidth, mNeiBarHeight;
    private int mCarWidth, mCarHeight;

    private View mWaiBarView;
    private View mNeiBarView;
    private ViewGroup.LayoutParams mNeiBarViewParams;
    private Paint mCarPaint, mNeiBarPaint;
    private LinearGradient mLinearGradient;

    private View mCarView;

    private int mDivider;
    private int mSum;

    public CarProgressBarLayout2(Context context) {
        this(context, null);
        mContext = context;
    }

    public CarProgressBarLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }


    /**
     * Both shorter constructors chain here, so each instance decodes the three mipmap bitmaps when
     * it is built.
     */
    public CarProgressBarLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mCarPaint = new Paint();
        mCarPaint.setStrokeWidth(1);
        mCarPaint.setAntiAlias(true);

        mNeiBarBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.green);
        mWaiBarBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.right);
        mCarBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.dccar);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children are taken by position, so the XML must declare at least three children in this
        // order or onLayout fails on the missing ones.
        mWaiBarView = getChildAt(0);
        mNeiBarView = getChildAt(1);
        mCarView = getChildAt(2);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        mWaiBarWidth = mWaiBarView.getMeasuredWidth();
        mWaiBarHeight = mWaiBarView.getMeasuredHeight();

        mNeiBarWidth = mNeiBarView.getMeasuredWidth();
        mNeiBarHeight = mNeiBarView.getMeasuredHeight();

        mCarWidth = mCarView.getMeasuredWidth();
        mCarHeight = mCarView.getMeasuredHeight();

        mDivider = (mWaiBarHeight - mNeiBarHeight) / 2;
        mSum = mWaiBarHeight - mCarHeight;

        // Bottom-aligns the car; a 400 px first child and a 100 px car give Y = 300.
        mCarView.setY(mWaiBarHeight - mCarHeight);

        // The paint is rebuilt on each layout pass, and its stroke is as wide as the third child,
        // so the round caps add half that width beyond each end of the line.
        mNeiBarPaint = new Paint();
        mNeiBarPaint.setAntiAlias(true);//抗锯齿
        mNeiBarPaint.setStrokeWidth(mCarWidth);//线条宽
        mNeiBarPaint.setStyle(Paint.Style.STROKE);//线条式样
        mNeiBarPaint.setStrokeCap(Paint.Cap.ROUND);//线条边角
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A ViewGroup reaches onDraw only when it has a background or will-not-draw is cleared,
        // and what it paints here lies beneath the children drawn afterwards.
        super.onDraw(canvas);
        // The gradient blends the two colours from the origin toward (mWaiBarHeight -
        // mNeiBarHeight + mDivider, 200) and mirrors beyond that point; it is recreated on every
        // draw.
        mLinearGradient = new LinearGradient(0, 0, mWaiBarHeight - mNeiBarHeight + mDivider, 200, 0xff00ff00, 0xff0000ff, Shader.TileMode.MIRROR);
        mNeiBarPaint.setShader(mLinearGradient);
        // The line runs from x = half the width gap to the mirrored point on the right and rises
        // 200 px. For example, widths 300 and 100 with heights 400 and 300 give a line from (100,
        // 150) to (200, -50).
        canvas.drawLine(mWaiBarWidth / 2 - mNeiBarWidth / 2, mWaiBarHeight - mNeiBarHeight + mDivider, mWaiBarWidth - (mWaiBarWidth / 2 - mNeiBarWidth / 2), mWaiBarHeight - mNeiBarHeight + mDivider -200, mNeiBarPaint);
    }
}
