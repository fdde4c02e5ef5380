package com.obsalor.batterymonitor.ble;

/**
 * 蓝牙状态监听: status is one of the BleService.BLE_STATUS_* values.
 */
public interface OnBleStatusListener {
    /**
     * Compare status only with the BLE_STATUS_* constants, not with literals.
     */
    void bleStatus(int status);
}
