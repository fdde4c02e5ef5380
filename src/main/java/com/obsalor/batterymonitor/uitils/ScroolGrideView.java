/*
 * GridView that measures its height against a very large AT_MOST bound, so it sizes itself to all
 * of its rows instead of scrolling inside a fixed height.
 */
package com.obsalor.batterymonitor.uitils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class ScroolGrideView extends GridView{
    public ScroolGrideView(Context context) {
        super(context);
    }

    public ScroolGrideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScroolGrideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 高度按 AT_MOST 展开，显示全部内容
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by 2 keeps the size inside the bits MeasureSpec leaves free beside its
        // two mode bits.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
