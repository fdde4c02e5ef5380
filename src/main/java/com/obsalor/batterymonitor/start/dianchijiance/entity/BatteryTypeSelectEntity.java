/*
 * Immutable holder for one type name, set once in the constructor.
 */
package com.obsalor.batterymonitor.start.dianchijiance.entity;

/**
 * 电池类型
 */
public class BatteryTypeSelectEntity {
    private String typeName;

    public BatteryTypeSelectEntity(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
