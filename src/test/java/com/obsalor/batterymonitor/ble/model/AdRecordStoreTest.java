package com.obsalor.batterymonitor.ble.model;

import android.bluetooth.BluetoothAdapter;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdRecordStoreTest {

    /** The complete local name as IndexActivity and SelectBleActivity read it: type text without spaces, then the data. */
    private static List<String> names(BluetoothLeDevice device) {
        List<String> names = new ArrayList<>();
        for (AdRecord r : device.getAdRecordStore().getRecordsAsCollection()) {
            // Matches the type text with spaces removed, trailing period included. Rewording
            // getHumanReadableType breaks this lookup.
            if (r.getHumanReadableType().trim().replace(" ", "").equals("Completelocaldevicename.")) {
                // new String uses the platform charset; the names in these tests are ASCII.
                names.add(new String(r.getData()));
            }
        }
        return names;
    }

    private static BluetoothLeDevice device(byte[] scanRecord) {
        return new BluetoothLeDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), -60, scanRecord, 0);
    }

    /**
     * Each structure is a length byte, then the type byte, then data. The length counts the type
     * plus data: 2 for FLAGS, 7 for NAME (0x09 plus six letters).
     */
    private static final byte[] FLAGS = {2, 0x01, 0x06};
    private static final byte[] NAME = {7, 0x09, 'L', 'B', 'M', '2', '0', '0'};

    private static byte[] join(byte[]... parts) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    /** Name found after other structures; a zero length (padding) ends parsing; a structure running past the end is dropped. */
    @Test
    public void parsesAdStructures() {
        // Trailing zero bytes are padding; the first zero length ends parsing without error.
        assertEquals(List.of("LBM200"), names(device(join(FLAGS, NAME, new byte[20]))));
        // The zero length before NAME stops parsing, so NAME is never reached.
        assertEquals(List.of(), names(device(join(FLAGS, new byte[]{0}, NAME))));
        // Length 5 promises four data bytes but only 'V' follows, so that structure is dropped and
        // only FLAGS and NAME remain.
        assertEquals(2, device(join(FLAGS, NAME, new byte[]{5, 0x09, 'V'})).getAdRecordStore().getRecordsAsCollection().size());
        // Length 9 with three bytes left: the truncated name yields nothing.
        assertEquals(List.of(), names(device(new byte[]{9, 0x09, 'L', 'B'})));
        assertEquals(0, AdRecordStore.parse(null).getRecordsAsCollection().size());
    }

    /** The device crosses the scan broadcast as a Parcel: address, RSSI, record and its name survive. */
    @Test
    public void survivesParcelRoundTrip() {
        byte[] record = join(FLAGS, NAME, new byte[10]);
        Parcel parcel = Parcel.obtain();
        device(record).writeToParcel(parcel, 0);
        // Rewind before reading, or createFromParcel starts at the end of the written data.
        parcel.setDataPosition(0);
        BluetoothLeDevice back = BluetoothLeDevice.CREATOR.createFromParcel(parcel);
        assertEquals("00:11:22:33:44:55", back.getAddress());
        assertEquals(-60, back.getRssi());
        assertArrayEquals(record, back.getScanRecord());
        assertEquals(List.of("LBM200"), names(back));
    }
}
