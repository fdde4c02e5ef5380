package com.obsalor.batterymonitor.uitils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 数字选择器（分钟），与 NumberPickerView 分开回调，便于区分是哪一个选择器
 */
public class NumberPickerView2 extends BaseNumberPickerView {

    private OnValueChangeListener onValueChangeListener;

    public NumberPickerView2(Context context) {
        super(context);
    }

    public NumberPickerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * There is only one listener. Setting another replaces it, and null stops the callbacks.
     */
    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.onValueChangeListener = listener;
    }

    @Override
    protected void onValueChanged(int oldVal, int newVal) {
        if (onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this, oldVal, newVal);
        }
    }

    /**
     * This is its own interface type, so the callback receives a NumberPickerView2 with no cast,
     * and a listener meant for the other picker cannot be attached here.
     */
    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView2 picker, int oldVal, int newVal);
    }
}
