package com.obsalor.batterymonitor.uitils.wheelview.common;

/**
 * 滚轮的一项：id 和显示的名字
 */
public class WheelData {

    /**
     * Both fields are fixed at construction. The adapter shows only the name.
     */
    private int id;
    private String name;

    public WheelData(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
