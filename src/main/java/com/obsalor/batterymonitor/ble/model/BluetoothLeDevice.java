/*
 * Wraps one scan result and parses its advertisement once, in the constructor. Parcelling writes
 * only the four raw fields; the Parcel constructor reads them back in the same order and goes
 * through the main constructor, so the copy rebuilds its AdRecordStore from the same bytes.
 */
package com.obsalor.batterymonitor.ble.model;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 扫描到的设备: the device, its signal strength and its scan record with the parsed AD
 * structures. Parcelable, since it travels in the scan broadcast.
 */
public class BluetoothLeDevice implements Parcelable {
    private final BluetoothDevice device;
    private final int rssi;
    /**
     * Kept by reference, not copied; the same array feeds the AdRecordStore and getScanRecord.
     */
    private final byte[] scanRecord;
    private final long timestamp;
    /**
     * Derived from scanRecord, so it is left out of the parcel and rebuilt on reading.
     */
    private final AdRecordStore adRecordStore;

    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.timestamp = timestamp;
        this.adRecordStore = AdRecordStore.parse(scanRecord);
    }

    protected BluetoothLeDevice(Parcel in) {
        // Java evaluates arguments left to right, so the reads run device, rssi, record,
        // timestamp, the order writeToParcel writes them in; reordering either side scrambles the
        // fields.
        this(in.readParcelable(BluetoothDevice.class.getClassLoader()), in.readInt(), in.createByteArray(), in.readLong());
    }

    public String getAddress() {
        // Requires a non-null device; getName relies on the same.
        return device.getAddress();
    }

    public String getName() {
        return device.getName();
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public AdRecordStore getAdRecordStore() {
        return adRecordStore;
    }

    @Override
    public int describeContents() {
        // 0: the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeInt(rssi);
        dest.writeByteArray(scanRecord);
        dest.writeLong(timestamp);
    }

    /**
     * Parcelable requires this static CREATOR field to rebuild instances and arrays from a parcel.
     */
    public static final Creator<BluetoothLeDevice> CREATOR = new Creator<BluetoothLeDevice>() {
        @Override
        public BluetoothLeDevice createFromParcel(Parcel in) {
            return new BluetoothLeDevice(in);
        }

        @Override
        public BluetoothLeDevice[] newArray(int size) {
            return new BluetoothLeDevice[size];
        }
    };
}
