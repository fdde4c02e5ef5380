/*
 * A check that receives the chosen battery type, standard and capacity.
 */
package com.obsalor.batterymonitor.start.interf;

public interface BatterySelectFullInterF {

    boolean selectFull(String BatteryType, String BatteryStandard, String BatteryCapac);
}
