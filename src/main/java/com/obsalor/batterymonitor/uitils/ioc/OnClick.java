package com.obsalor.batterymonitor.uitils.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 点击事件注入：方法上标注一个或多个控件id，方法只有一个参数（被点击的View）
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    /**
     * Runtime retention lets ViewUtils read this by reflection. One method can serve several ids.
     */
    int[] value();
}
