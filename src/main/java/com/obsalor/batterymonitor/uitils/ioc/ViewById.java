package com.obsalor.batterymonitor.uitils.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控件注入：字段上标注控件id，ViewUtils.bind 时赋值为 findViewById(id) 的结果
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewById {
    /**
     * Runtime retention lets ViewUtils read this. The field's type must accept the found View, or
     * field.set throws.
     */
    int value();
}
