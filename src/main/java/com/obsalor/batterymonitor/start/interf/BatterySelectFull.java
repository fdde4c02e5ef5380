package com.obsalor.batterymonitor.start.interf;

/**
 * 选择是否完整: true only when the type, the standard and the capacity are all given.
 */
public class BatterySelectFull implements BatterySelectFullInterF {

    @Override
    public boolean selectFull(String BatteryType, String BatteryStandard, String BatteryCapac) {
        return !isEmpty(BatteryType) && !isEmpty(BatteryStandard) && !isEmpty(BatteryCapac);
    }

    private boolean isEmpty(String str) {
        // Whitespace only counts as missing, e.g. " " for the capacity.
        return str == null || str.trim().isEmpty();
    }
}
