package com.obsalor.batterymonitor.uitils.morelanguage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 多语言TextView：记住布局里 android:text 的字符串资源id，切换语言后重新加载
 */
public class AppTextView extends TextView {

    /**
     * Only attributes in this namespace are read. The same names under app: are ignored.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /** 布局中的文字资源id，0 表示不是字符串资源 */
    private int textResId;

    /**
     * A view created in code records no resource id, so updateLanguage leaves it as is.
     */
    public AppTextView(Context context) {
        super(context);
    }

    public AppTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResId(attrs);
    }

    public AppTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResId(attrs);
    }

    private void initResId(AttributeSet attrs) {
        if (attrs != null) {
            textResId = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
        }
    }

    /**
     * 按当前语言重新加载文字
     */
    public void updateLanguage() {
        // Text set from code after inflation is replaced by the layout string on the next update.
        if (textResId != 0) {
            setText(textResId);
        }
    }
}
