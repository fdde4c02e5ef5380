package com.obsalor.batterymonitor.uitils.morelanguage;

/**
 * 切换语言的EventBus事件
 */
public class ClassEvent {
    /**
     * The field is public and mutable, and stays null if the sender never sets it.
     */
    public String msg;
}
