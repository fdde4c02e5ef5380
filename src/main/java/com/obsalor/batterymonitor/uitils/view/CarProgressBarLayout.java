/*
 * Positions three child views inside a RelativeLayout after layout has run. The first child
 * supplies the reference height. The second is resized and moved inside it, and the third is
 * placed near its bottom. Children are captured by index when inflation finishes, and their
 * measured sizes are re-read on every layout pass, so the positions follow whatever sizes the
 * children were last measured at.
 */
package com.obsalor.batterymonitor.uitils.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obsalor.batterymonitor.R;

public class CarProgressBarLayout extends RelativeLayout {
    private Context mContext;

    private Bitmap mBackBitmap, mFrontBitmap, mCarBitmap;
    private int mBackWidth, mBackHeight;
    private int mFrontWidth, mFrontHeight;
    private int mCarWidth, mCarHeight;

    private View mWaiBarView;
    private View mNeiBarView;
    private ViewGroup.LayoutParams mNeiBarViewParams;
    private Paint mCarPaint;

    private View mCarView;

    private int mDivider;
    private int mSum;

    public CarProgressBarLayout(Context context) {
        this(context, null);
        mContext = context;
    }

    public CarProgressBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }


    /**
     * Both shorter constructors chain here, so every instance decodes the three mipmap bitmaps and
     * prepares the anti-aliased paint when it is built.
     */
    public CarProgressBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mCarPaint = new Paint();
        mCarPaint.setStrokeWidth(1);
        mCarPaint.setAntiAlias(true);

        mBackBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.green);
        mFrontBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.right);
        mCarBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.dccar);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children are taken by position, so the layout XML must declare at least three children
        // in this order; with fewer, the later fields stay null and onLayout fails on them.
        mWaiBarView = getChildAt(0);
        mNeiBarView = getChildAt(1);
        mCarView = getChildAt(2);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        mBackWidth = mWaiBarView.getMeasuredWidth();
        mBackHeight = mWaiBarView.getMeasuredHeight();

        mFrontWidth = mNeiBarView.getMeasuredWidth();
        mFrontHeight = mNeiBarView.getMeasuredHeight();

        mCarWidth = mCarView.getMeasuredWidth();
        mCarHeight = mCarView.getMeasuredHeight();

        // Half the height difference, rounded toward zero; for example, heights 401 and 300 give
        // 50.
        mDivider = (mBackHeight - mFrontHeight) / 2;
        mSum = mBackHeight - mCarHeight;

        // setY is relative to this layout, so a 400 px first child and a 100 px car put the car at
        // 250, which is 50 px above the bottom.
        mCarView.setY(mBackHeight - mCarHeight - 50);
        mNeiBarViewParams = mNeiBarView.getLayoutParams();
        mNeiBarViewParams.height = 200;
        mNeiBarView.setLayoutParams(mNeiBarViewParams);
        // Uses the height measured before the 200 px change; with 401 and 300 the bar lands at 401
        // - 300 - 50 = 51.
        mNeiBarView.setY(mBackHeight - mFrontHeight - mDivider);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
