package com.obsalor.batterymonitor.uitils.ioc;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 注入工具：给 @ViewById 字段赋值，给 @OnClick 方法设置点击监听
 */
public class ViewUtils {

    /**
     * Activity：在 setContentView 之后调用
     */
    public static void bind(Activity activity) {
        // This searches the whole decor view. Called before setContentView, it finds nothing and
        // no fields are set.
        bind(activity, activity.getWindow().getDecorView());
    }

    /**
     * Fragment、ViewHolder 等：在根布局 root 中查找控件
     */
    public static void bind(Object holder, View root) {
        // 从子类往上找，到 android/java 的类为止
        Class<?> clazz = holder.getClass();
        // Walking up the superclasses binds annotated members declared in base classes too.
        while (clazz != null && !isFrameworkClass(clazz)) {
            injectFields(holder, root, clazz);
            injectEvents(holder, root, clazz);
            clazz = clazz.getSuperclass();
        }
    }

    private static boolean isFrameworkClass(Class<?> clazz) {
        String name = clazz.getName();
        // Only these two prefixes stop the walk. Classes under androidx. or kotlin., for example,
        // are still scanned.
        return name.startsWith("android.") || name.startsWith("java.");
    }

    /**
     * 注入控件，布局里没有的id字段保持为null
     */
    private static void injectFields(Object holder, View root, Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            ViewById viewById = field.getAnnotation(ViewById.class);
            if (viewById == null) {
                continue;
            }
            View view = root.findViewById(viewById.value());
            // A missing id leaves the field untouched. It keeps whatever value it already had.
            if (view == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(holder, view);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * 注入点击事件，点击时把被点击的View传给方法
     */
    private static void injectEvents(final Object holder, View root, Class<?> clazz) {
        for (final Method method : clazz.getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick == null) {
                continue;
            }
            // setAccessible lets private handler methods be called.
            method.setAccessible(true);
            // Ids missing from the layout are skipped silently. Each found view's earlier click
            // listener is replaced.
            for (int id : onClick.value()) {
                View view = root.findViewById(id);
                if (view == null) {
                    continue;
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The method must take exactly one View. Any other signature fails
                            // with IllegalArgumentException at click time, not at bind time.
                            method.invoke(holder, v);
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        } catch (InvocationTargetException e) {
                            // Unwrapping lets the handler's own unchecked exception or Error reach
                            // the caller unchanged. Checked exceptions are wrapped in
                            // RuntimeException.
                            Throwable cause = e.getCause();
                            if (cause instanceof RuntimeException) {
                                throw (RuntimeException) cause;
                            }
                            if (cause instanceof Error) {
                                throw (Error) cause;
                            }
                            throw new RuntimeException(cause);
                        }
                    }
                });
            }
        }
    }
}
