package com.obsalor.batterymonitor.uitils.morelanguage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 多语言EditText：记住布局里 android:text 和 android:hint 的字符串资源id，切换语言后重新加载
 */
public class AppEditText extends EditText {

    /** 布局中的资源id，0 表示不是字符串资源 */
    private int textResId;
    private int hintResId;

    /**
     * An instance created in code has no attributes, so updateLanguage never changes it.
     */
    public AppEditText(Context context) {
        super(context);
    }

    public AppEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResId(attrs);
    }

    public AppEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResId(attrs);
    }

    private void initResId(AttributeSet attrs) {
        if (attrs != null) {
            // The value is 0 when the attribute is absent or is literal text. Only @string
            // references are reloaded later.
            textResId = attrs.getAttributeResourceValue(AppTextView.ANDROID_NS, "text", 0);
            hintResId = attrs.getAttributeResourceValue(AppTextView.ANDROID_NS, "hint", 0);
        }
    }

    /**
     * 按当前语言重新加载文字和提示
     */
    public void updateLanguage() {
        if (textResId != 0) {
            // This replaces whatever the user typed with the layout string. It resolves the id
            // through this view's context, which must already carry the new locale.
            setText(textResId);
        }
        if (hintResId != 0) {
            setHint(hintResId);
        }
    }
}
