package com.obsalor.batterymonitor.ble;

import com.obsalor.batterymonitor.ble.model.BluetoothLeDevice;

/**
 * 设备扫描监听: onScanSuccess is called for every advertisement received.
 */
public interface OnDeviceScanListener {
    /**
     * The same device arrives again on every advertisement, so listeners must merge duplicates.
     */
    void onScanSuccess(BluetoothLeDevice bluetoothLeDevice);

    void onScanFailed(int errorStatus, String msg);

    void onScanTimeOut(long millisInFuture);
}
