/*
 * Plain row holder: the constructor sets all three fields, and name and rssi can be replaced
 * later.
 */
package com.obsalor.batterymonitor.selectble.entity;

/**
 * 扫描列表的一行: advertised name, address and signal strength.
 */
public class BleScanDeviceEntity {
    private String deviceName;
    private String deviceAddress;
    /**
     * Has a setter but no getter here.
     */
    private int rssi;

    public BleScanDeviceEntity(String deviceName, String deviceAddress, int rssi) {
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.rssi = rssi;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * The address has no setter, so it stays as set in the constructor.
     */
    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
