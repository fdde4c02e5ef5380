package com.obsalor.batterymonitor.ble.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 广播数据: the AD structures of one scan record, in the order they were advertised.
 */
public class AdRecordStore {
    private final List<AdRecord> records;

    public AdRecordStore(List<AdRecord> records) {
        this.records = records;
    }

    /**
     * Reads each structure as a length byte, a type byte and length-1 data bytes. Parsing stops
     * at a zero length (the padding of the record) or where a structure would run past the end.
     */
    public static AdRecordStore parse(byte[] scanRecord) {
        List<AdRecord> records = new ArrayList<>();
        if (scanRecord != null) {
            int index = 0;
            while (index < scanRecord.length) {
                // Masked so a length byte above 0x7F does not turn negative.
                int length = scanRecord[index] & 0xFF;
                // A structure spans bytes index..index+length, so its last byte must lie inside
                // the array.
                if (length == 0 || index + length >= scanRecord.length) {
                    break;
                }
                int type = scanRecord[index + 1] & 0xFF;
                // E.g. bytes 02 01 06: length 2, type 0x01, data {06}, next index 3.
                byte[] data = Arrays.copyOfRange(scanRecord, index + 2, index + 1 + length);
                records.add(new AdRecord(type, data));
                index += length + 1;
            }
        }
        return new AdRecordStore(records);
    }

    public Collection<AdRecord> getRecordsAsCollection() {
        // Read-only view; callers cannot change the parsed list.
        return Collections.unmodifiableList(records);
    }
}
