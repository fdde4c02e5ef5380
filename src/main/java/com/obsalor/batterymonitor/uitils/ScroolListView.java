/*
 * ListView that measures its height against a huge AT_MOST bound, so it grows to the full height
 * of all its items rather than scrolling them.
 */
package com.obsalor.batterymonitor.uitils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ScroolListView extends ListView{
    public ScroolListView(Context context) {
        super(context);
    }

    public ScroolListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScroolListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 高度按 AT_MOST 展开，显示全部内容
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is 536870911, small enough not to spill into the top two bits
        // where MeasureSpec stores the mode.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
