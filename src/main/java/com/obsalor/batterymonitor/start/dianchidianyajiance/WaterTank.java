/*
 * Draws a rounded tank outline over a filled rectangle that rises from its bottom.
 * setWaterHeightAnim animates the fill fraction over one second; each frame stores the new
 * fraction and redraws. A new call cancels the running animation and starts from the level shown
 * now, so quick repeated calls carry on smoothly.
 */
package com.obsalor.batterymonitor.start.dianchidianyajiance;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水箱: a tank outline whose water level (0..1 of its height) rises or falls to the value given
 * to setWaterHeightAnim.
 */
public class WaterTank extends View {
    private Paint tankPaint;
    private Paint waterPaint;
    private RectF rectF = new RectF();
    //当前水位 0-1
    private float waterHeight = 0f;
    private ValueAnimator animator;

    public WaterTank(Context context) {
        this(context, null);
    }

    public WaterTank(Context context, AttributeSet attrs) {
        super(context, attrs);
        tankPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tankPaint.setStyle(Paint.Style.STROKE);
        tankPaint.setStrokeWidth(4);
        tankPaint.setColor(Color.parseColor("#9E9E9E"));
        waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        waterPaint.setStyle(Paint.Style.FILL);
        waterPaint.setColor(Color.parseColor("#2DB84C"));
    }

    /**
     * 设置水位(带动画)
     *
     * @param height 水位 0-1, e.g. 0.75 fills three quarters of the tank
     */
    public void setWaterHeightAnim(float height) {
        // Out-of-range input is clamped, e.g. 1.3 fills the tank and -0.2 empties it.
        if (height < 0f) height = 0f;
        if (height > 1f) height = 1f;
        // Cancel first, so two animators never write waterHeight at once.
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current level, so an interrupted rise continues from where it stopped.
        animator = ValueAnimator.ofFloat(waterHeight, height);
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> {
            waterHeight = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = tankPaint.getStrokeWidth();
        // Inset by half the stroke, because a stroke is centred on its path; otherwise the outer
        // half of the outline is clipped at the view's edge.
        float left = getPaddingLeft() + stroke / 2;
        float top = getPaddingTop() + stroke / 2;
        float right = getWidth() - getPaddingRight() - stroke / 2;
        float bottom = getHeight() - getPaddingBottom() - stroke / 2;
        // Too small after padding: nothing is drawn.
        if (right <= left || bottom <= top) {
            return;
        }
        //水
        float waterTop = bottom - (bottom - top) * waterHeight;
        // Inset by another half stroke so the fill stays inside the outline, and drawn first so
        // the outline paints over its edges.
        canvas.drawRect(left + stroke / 2, waterTop, right - stroke / 2, bottom - stroke / 2, waterPaint);
        //水箱
        rectF.set(left, top, right, bottom);
        canvas.drawRoundRect(rectF, 8, 8, tankPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so it no longer invalidates a view that has left the window.
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }
}
