/*
 * Loops a pointing-gesture hint inside a RelativeLayout. The second child slides left from just
 * past the right edge of the first child to the first child's horizontal center, then bobs up and
 * left twice, and the cycle repeats. onFinishInflate picks up the two children. onLayout measures
 * them, stores the slide endpoints in X0 and X1, and posts message 0, and the handler then calls
 * startPoint for each cycle. The looping flag is the shared switch: onLayout sets it,
 * onDetachedFromWindow clears it, and the handler starts a cycle only while it is set.
 */
package com.obsalor.batterymonitor.start.qidongxitongceshi;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.obsalor.batterymonitor.uitils.DisplayUtils;

public class QDXTLayout extends RelativeLayout{
    private Context mContext;
    private View cdxtStartImg;
    private int mCdxtStartImgX;
    private int mCdxtStartImgWidth;
    private View cdxtSugestureImg;
    private int[] cdxtStartImgLocations;
    private int[] cdxtSugestureImgLocations;
    private int mCdxtSugestureImgHeight;
    /**
     * X0 and X1 are the slide's start and end x; they are recomputed on every layout pass and read
     * by the handler for each cycle.
     */
    private int X0;
    private int X1;
    private boolean looping;

    public QDXTLayout(Context context) {
        this(context,null);
        this.mContext = context;
    }

    public QDXTLayout(Context context, AttributeSet attrs) {
        this(context,attrs, 0);
        this.mContext = context;
    }

    public QDXTLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        cdxtStartImgLocations = new int[2];
        cdxtSugestureImgLocations = new int[2];
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Index 0 must be the image the gesture points at and index 1 the moving gesture image,
        // and onLayout needs both.
        cdxtStartImg = getChildAt(0);
        cdxtSugestureImg = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mCdxtStartImgWidth = cdxtStartImg.getMeasuredWidth();
        cdxtStartImg.getLocationOnScreen(cdxtStartImgLocations);
        cdxtSugestureImg.getLocationOnScreen(cdxtSugestureImgLocations);
        mCdxtStartImgX = cdxtStartImgLocations[0];
        mCdxtSugestureImgHeight = cdxtSugestureImg.getMeasuredHeight();
        // With the first child at screen x 100, width 200 and dip2px returning 30 for 10dp, X0 =
        // 100 + 200 + 30 = 330 and X1 = 100 + 200/2 = 200, so the gesture slides 130 px left.
        X0 = mCdxtStartImgX + mCdxtStartImgWidth + DisplayUtils.dip2px(mContext, 10);
        X1 = mCdxtStartImgX + mCdxtStartImgWidth/2;
        cdxtSugestureImg.setX(mCdxtStartImgX + mCdxtStartImgWidth + DisplayUtils.dip2px(mContext, 10));
        // Puts the gesture image's bottom edge 160dp below this layout's top; the handler passes
        // the same value to startPoint as Y1.
        cdxtSugestureImg.setY(DisplayUtils.dip2px(mContext, 160) - mCdxtSugestureImgHeight);
        // Only the first layout pass after attaching starts the run; later passes leave it going.
        if (!looping) {
            looping = true;
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the loop: the run in progress finishes and queues no next one.
        looping = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Each call builds two fresh animators and plays them back to back for about two seconds: a
     * 1000 ms linear slide from X0 to X1, then the 1000 ms bob. Both listeners must be set before
     * the first cycle, because the bob calls them without a null check.
     */
    public void startPoint(final int X0, final int X1, final int Y1){
        // Create value animator
        ValueAnimator animator = ValueAnimator.ofFloat(X0, X1);

        // Set duration
        animator.setDuration(1000);

        // Set interpolator
        animator.setInterpolator(new LinearInterpolator());

        // Set update listener
        animator.addUpdateListener(animation -> {
            // Acquire animating value
            float x = (float) animation.getAnimatedValue();
            // Set view properties here
            cdxtSugestureImg.setX(x);
        });
        // The keyframes 0, -10, 0, -10, 0 split the second into four 250 ms segments, so at 125 ms
        // the offset is -5 and the image sits 5 px left of X1 and 5 px above Y1.
        final ValueAnimator  valueAnimator = ValueAnimator.ofFloat(0f,-10f,0f,-10f,0f);
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            float x = (float) animation.getAnimatedValue();
            cdxtSugestureImg.setX(X1+x);
            cdxtSugestureImg.setY(Y1+x);
            // Receives the raw offset on every frame, from 0 down to -10 and back, twice per
            // cycle.
            onStartButtonClickListener.startButtonClick(x);
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onFinishListener.onFinish(true);
                // Requesting a new run here makes the slide-and-bob loop run for as long as the
                // view is attached.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Chaining here keeps the bob from starting until the slide has reached X1.
                valueAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Start animation
        animator.start();
    }

    /**
     * Only message 0 starts a cycle, and it is ignored once looping has been cleared.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0 && looping){
                startPoint(X0,X1, DisplayUtils.dip2px(mContext, 160)-mCdxtSugestureImgHeight);
            }
        }
    };

    private OnStartButtonClickListener onStartButtonClickListener;
    private OnFinishListener onFinishListener;

    public void setOnStartButtonClickListener(OnStartButtonClickListener onStartButtonClickListener) {
        this.onStartButtonClickListener = onStartButtonClickListener;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public interface OnStartButtonClickListener {
        void startButtonClick(float x);
    }

    public interface OnFinishListener {
        void onFinish(boolean isStart);
    }
}
