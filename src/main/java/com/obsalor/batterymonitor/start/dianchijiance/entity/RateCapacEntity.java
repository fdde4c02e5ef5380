/*
 * Holds one rated-capacity value as text, set at construction and replaceable later.
 */
package com.obsalor.batterymonitor.start.dianchijiance.entity;

public class RateCapacEntity {

    private String rateCapacNum;

    public RateCapacEntity(String rateCapacNum) {
        this.rateCapacNum = rateCapacNum;
    }

    public String getRateCapacNum() {
        return rateCapacNum;
    }

    public void setRateCapacNum(String rateCapacNum) {
        this.rateCapacNum = rateCapacNum;
    }
}
