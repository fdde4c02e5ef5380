/*
 * ScrollView measured with an AT_MOST height far larger than any screen, so it takes the height of
 * its content rather than the height its parent offers.
 */
package com.obsalor.batterymonitor.uitils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class ScroolScroolView extends ScrollView {
    public ScroolScroolView(Context context) {
        super(context);
    }

    public ScroolScroolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScroolScroolView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 高度按 AT_MOST 展开，显示全部内容
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 leaves the top two bits clear for the AT_MOST mode that makeMeasureSpec
        // packs in.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
