/*
 * A chart marker whose layout MarkerView inflates; each time a point is highlighted, its y value
 * is formatted through NumUtils and shown with a V suffix.
 */
package com.obsalor.batterymonitor.uitils;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.obsalor.batterymonitor.R;

/**
 * 图表点击点的提示框，显示该点的电压值
 */
public class MyMarkerView extends MarkerView {

    private TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // The layout passed in must contain R.id.tvContent, or refreshContent fails on a null
        // view.
        tvContent = findViewById(R.id.tvContent);
    }

    /**
     * 每次选中点时刷新内容
     */
    @Override
    public void refreshContent(Entry e) {
        tvContent.setText(NumUtils.getDecimalFormat().format(e.getY()) + "V");
    }
}
