/*
 * Gives footer views a FrameLayout container that must also implement the FooterViewListener
 * callbacks, so each concrete subclass decides how loading, error, no-more and network states are
 * shown.
 */
package com.obsalor.batterymonitor.uitils.swiperecyclerview.footerView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 声明继承自FrameLayout
 * 实现FooterViewListener，由子类处理footerView的各种状态
 */
public abstract class BaseFooterView extends FrameLayout implements FooterViewListener {

    public BaseFooterView(Context context) {
        super(context);
    }

    public BaseFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
