package com.obsalor.batterymonitor.ble;

/**
 * 设备数据监听: the value of a characteristic the device notified.
 */
public interface OnDeviceDataListener {
    /**
     * data holds the raw notified bytes; the listener does the parsing.
     */
    void dataRead(byte[] data);
}
