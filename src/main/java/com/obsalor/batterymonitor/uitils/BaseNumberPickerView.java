/*
 * Keeps minValue <= value <= maxValue after every setter. Drawing and touch handling both take the
 * row height as a third of the view height, so the rows a tap hits match the rows drawn. Wrapping
 * comes from valueAt, and step is the only place onValueChanged is called, so subclasses see
 * changes made by the finger and nothing else.
 */
package com.obsalor.batterymonitor.uitils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 数字选择器的公共部分：竖向显示上一个、当前、下一个数字（首尾循环），
 * 点上面一行减一、点下面一行加一，上下拖动一行的高度走一格。
 * setValue 不回调，只有手指操作改变数值时回调 onValueChanged。
 */
public abstract class BaseNumberPickerView extends View {

    private static final int SHOW_COUNT = 3;

    /**
     * All three start at 0, a one-value range until the setters widen it.
     */
    private int minValue = 0;
    private int maxValue = 0;
    private int value = 0;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float selectedTextSize;
    private final float normalTextSize;
    /**
     * 40dp: the row height used before layout, and the basis of the measured height (three rows).
     */
    private final int rowHeightDefault;

    private float lastY;
    private boolean moved;

    public BaseNumberPickerView(Context context) {
        this(context, null);
    }

    public BaseNumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, getResources().getDisplayMetrics());
        normalTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        rowHeightDefault = DisplayUtils.dip2px(context, 40);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.rgb(0x1c, 0x62, 0x6c));
        linePaint.setStrokeWidth(DisplayUtils.dip2px(context, 1));
        setClickable(true);
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Pushes max up so the range never inverts, e.g. max 3 then setMinValue(5) gives 5..5.
        if (maxValue < minValue) {
            maxValue = minValue;
        }
        // Re-clamping can change the value here without any onValueChanged call.
        value = clamp(value);
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (minValue > maxValue) {
            minValue = maxValue;
        }
        value = clamp(value);
        invalidate();
    }

    public void setValue(int value) {
        // Clamped without notice, e.g. setValue(99) with max 12 shows 12.
        this.value = clamp(value);
        invalidate();
    }

    /**
     * 当前选中项显示的内容
     */
    public String getContentByCurrValue() {
        return String.valueOf(value);
    }

    /**
     * 手指操作改变了数值
     */
    protected abstract void onValueChanged(int oldVal, int newVal);

    /**
     * Assumes minValue <= maxValue, which setMinValue and setMaxValue keep.
     */
    private int clamp(int v) {
        return Math.max(minValue, Math.min(maxValue, v));
    }

    /**
     * 从当前值走 offset 格，首尾循环
     */
    private int valueAt(int offset) {
        // count is at least 1 thanks to that invariant; floorMod keeps negative offsets in range.
        // E.g. min 1, max 12, value 1, offset -1: floorMod(-1, 12) = 11, giving 12.
        int count = maxValue - minValue + 1;
        return minValue + Math.floorMod(value - minValue + offset, count);
    }

    private void step(int delta) {
        int oldVal = value;
        int newVal = valueAt(delta);
        // With a one-value range the step wraps onto itself, so nothing is redrawn or reported.
        if (newVal != oldVal) {
            value = newVal;
            invalidate();
            onValueChanged(oldVal, newVal);
        }
    }

    private float rowHeight() {
        // Before layout the height is 0, so the default stands in to keep the touch arithmetic
        // from dividing by zero rows.
        return getHeight() > 0 ? getHeight() / (float) SHOW_COUNT : rowHeightDefault;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 80dp wide and three default rows high, unless the parent imposes a size.
        int width = resolveSize(DisplayUtils.dip2px(getContext(), 80), widthMeasureSpec);
        int height = resolveSize(rowHeightDefault * SHOW_COUNT, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        float centerX = getWidth() / 2f;
        for (int i = 0; i < SHOW_COUNT; i++) {
            // SHOW_COUNT / 2 is 1, so the rows get offsets -1, 0 and 1 from top to bottom.
            int offset = i - SHOW_COUNT / 2;
            boolean selected = offset == 0;
            textPaint.setTextSize(selected ? selectedTextSize : normalTextSize);
            textPaint.setColor(selected ? Color.rgb(0x1c, 0x62, 0x6c) : Color.GRAY);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Centres the text vertically in its row: ascent is negative, so subtracting half of
            // ascent plus descent puts the baseline below the row's middle.
            float baseLine = row * i + row / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(String.valueOf(valueAt(offset)), centerX, baseLine, textPaint);
        }
        // 选中行的上下分隔线
        canvas.drawLine(0, row, getWidth(), row, linePaint);
        canvas.drawLine(0, row * 2, getWidth(), row * 2, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled picker returns false and so takes no part in the gesture.
        if (!isEnabled()) {
            return false;
        }
        float row = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                moved = false;
                // Returning true on DOWN is what delivers the MOVE and UP events that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                // 手指往上拖，后面的数字上来（加一），往下拖减一
                float dy = lastY - event.getY();
                // A fast drag steps once per whole row; lastY moves by whole rows, so the
                // remainder carries over to the next MOVE. E.g. row 50, dy 120: two steps, 20 left
                // over.
                while (Math.abs(dy) >= row) {
                    int delta = dy > 0 ? 1 : -1;
                    step(delta);
                    lastY -= delta * row;
                    dy = lastY - event.getY();
                    moved = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Once a drag has stepped at least one row, lifting the finger is not a tap.
                if (!moved) {
                    float y = event.getY();
                    // A tap on the middle row changes nothing but still counts as a click.
                    if (y < row) {
                        step(-1);
                    } else if (y > row * 2) {
                        step(1);
                    }
                    // Keeps any click listener and accessibility click handling working.
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Steps already taken during the drag stay; cancel rolls nothing back.
                return true;
        }
        return super.onTouchEvent(event);
    }
}
