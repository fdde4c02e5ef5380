package com.obsalor.batterymonitor.uitils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 数字选择器（小时）
 */
public class NumberPickerView extends BaseNumberPickerView {

    private OnValueChangeListener onValueChangeListener;

    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * There is only one listener. Setting another replaces it, and null stops the callbacks.
     */
    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.onValueChangeListener = listener;
    }

    /**
     * Every value change from the base picker is forwarded. Changes made before a listener is set
     * are not reported.
     */
    @Override
    protected void onValueChanged(int oldVal, int newVal) {
        if (onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this, oldVal, newVal);
        }
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }
}
