/*
 * Callback for connection outcomes: success with a state, failure with a code, and failed
 * automatic reconnection.
 */
package com.obsalor.batterymonitor.ble;

import android.bluetooth.BluetoothGatt;

/**
 * 设备连接监听
 */
public interface OnDeviceConnectListener {
    void onConnectSuccess(BluetoothGatt gatt, int connectState);

    void onConnectFailed(BluetoothGatt gatt, int errorCode);

    //自动重连失败
    void onSelfConnectFailed();
}
