package com.obsalor.batterymonitor.uitils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * 通用对话框：内容布局由调用方给出，背景透明，宽度为屏幕的 85%
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView, so it runs here, before any
        // content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the content layout's own background and shape show
        // through.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void show() {
        super.show();
        // The size is applied after super.show(), on every show. For example, a 1080 px wide
        // screen gives a 918 px dialog.
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 取内容布局里的控件
     */
    public View getView(int viewId) {
        return findViewById(viewId);
    }

    public static class Builder {
        private final Context context;
        private int layoutId;
        private final SparseArray<CharSequence> texts = new SparseArray<>();
        private boolean cancelable = true;
        private boolean defaultAnimation;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /**
         * 设置布局里某个 TextView 的文字
         */
        public Builder setText(int viewId, CharSequence text) {
            texts.put(viewId, text);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 使用默认的弹出/消失动画
         */
        public Builder addDefaultAnimation() {
            this.defaultAnimation = true;
            return this;
        }

        /**
         * 创建并显示对话框
         */
        public BaseDialog show() {
            // A new dialog is built on every call. The builder can be reused.
            BaseDialog dialog = new BaseDialog(context);
            // The content must be set before the text loop, which looks its ids up in this layout.
            dialog.setContentView(layoutId);
            for (int i = 0; i < texts.size(); i++) {
                // Each id passed to setText must name a TextView in the layout. Otherwise the
                // cast, or the null view, throws here.
                TextView textView = (TextView) dialog.getView(texts.keyAt(i));
                textView.setText(texts.valueAt(i));
            }
            dialog.setCancelable(cancelable);
            if (defaultAnimation) {
                // This is set before dialog.show() so the entry animation already uses it.
                dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
            }
            dialog.show();
            return dialog;
        }
    }
}
