/*
 * RecyclerView whose height spec is replaced with an AT_MOST spec that has a huge limit, so its
 * layout manager measures every item and the view wraps its full content. The width spec passes
 * through unchanged.
 */
package com.obsalor.batterymonitor.uitils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class ScroolRecyclerView extends RecyclerView {
    public ScroolRecyclerView(Context context) {
        super(context);

    }

    public ScroolRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public ScroolRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 高度按 AT_MOST 展开，显示全部内容
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is MAX_VALUE >> 2 so that it fits in MeasureSpec's size bits without touching
        // the mode bits.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
