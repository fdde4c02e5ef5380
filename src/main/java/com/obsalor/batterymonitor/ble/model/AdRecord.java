/*
 * Pairs one advertised structure's type code with its data bytes and turns the code into a
 * readable label; AdRecordStore.parse creates these while it walks a scan record.
 */
package com.obsalor.batterymonitor.ble.model;

/**
 * 广播数据单元: one AD structure of a scan record (length byte, type byte, data).
 */
public class AdRecord {
    public static final int TYPE_FLAGS = 0x01;
    public static final int TYPE_UUID16_INCOMPLETE = 0x02;
    public static final int TYPE_UUID16 = 0x03;
    public static final int TYPE_LOCAL_NAME_SHORT = 0x08;
    public static final int TYPE_LOCAL_NAME_COMPLETE = 0x09;
    public static final int TYPE_TX_POWER_LEVEL = 0x0A;
    /**
     * 0xFF is 255, which a signed byte can never equal; it matches only because parse masks the
     * type byte with 0xFF before storing it.
     */
    public static final int TYPE_MANUFACTURER_SPECIFIC_DATA = 0xFF;

    /**
     * Unsigned 0 to 255, as read by parse.
     */
    private final int type;
    /**
     * Not copied: the caller's array is kept, and getData hands back that same array.
     */
    private final byte[] data;

    public AdRecord(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Type 0x09 gives "Complete local device name.", which the scan screens compare with its
     * spaces removed.
     */
    public String getHumanReadableType() {
        switch (type) {
            case TYPE_FLAGS:
                return "Flags.";
            case TYPE_UUID16_INCOMPLETE:
                return "Incomplete list of 16-bit service UUIDs.";
            case TYPE_UUID16:
                return "Complete list of 16-bit service UUIDs.";
            case TYPE_LOCAL_NAME_SHORT:
                return "Shortened local device name.";
            case TYPE_LOCAL_NAME_COMPLETE:
                return "Complete local device name.";
            case TYPE_TX_POWER_LEVEL:
                return "Tx power level.";
            case TYPE_MANUFACTURER_SPECIFIC_DATA:
                return "Manufacturer specific data.";
            default:
                // Other codes print in lowercase hex without padding, e.g. type 22 gives "Unknown
                // AD type 0x16.".
                return "Unknown AD type 0x" + Integer.toHexString(type) + ".";
        }
    }
}
