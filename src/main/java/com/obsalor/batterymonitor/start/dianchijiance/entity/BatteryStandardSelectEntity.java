/*
 * Immutable holder for one standard name, set once in the constructor.
 */
package com.obsalor.batterymonitor.start.dianchijiance.entity;

/**
 * 电池标准
 */
public class BatteryStandardSelectEntity {
    private String standardName;

    public BatteryStandardSelectEntity(String standardName) {
        this.standardName = standardName;
    }

    public String getStandardName() {
        return standardName;
    }
}
