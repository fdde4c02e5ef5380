package com.obsalor.batterymonitor.uitils;

import android.content.Context;

/**
 * dp 与 px 转换
 */
public class DisplayUtils {

    /**
     * dp 转 px，按屏幕密度四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds non-negative results, e.g. 1 dp at density 1.5 gives 2 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
