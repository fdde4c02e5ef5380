package com.obsalor.batterymonitor.uitils.morelanguage;

import android.view.View;
import android.view.ViewGroup;

/**
 * 切换语言后刷新界面文字
 */
public class ViewUtil {

    /**
     * 遍历 view 及其所有子控件，AppTextView / AppEditText 按布局中的字符串资源重新加载
     */
    public static void updateViewLanguage(View view) {
        // Null is allowed, so a missing root simply does nothing.
        if (view == null) {
            return;
        }
        // AppEditText is not a subclass of AppTextView, so both checks are needed. Only ViewGroups
        // are descended into, depth first.
        if (view instanceof AppTextView) {
            ((AppTextView) view).updateLanguage();
        } else if (view instanceof AppEditText) {
            ((AppEditText) view).updateLanguage();
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                updateViewLanguage(group.getChildAt(i));
            }
        }
    }
}
