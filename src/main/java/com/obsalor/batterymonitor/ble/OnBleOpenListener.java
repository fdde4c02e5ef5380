/*
 * One-method callback that reports a single on/off flag for Bluetooth.
 */
package com.obsalor.batterymonitor.ble;

/**
 * 蓝牙开启监听
 */
public interface OnBleOpenListener {
    void onBleOpen(boolean isOpen);
}
