// Stand-in for the Bluetooth LE battery tester: not a rebuild of the device, only a plain peer on
// Robolectric's Bluetooth shadows that lets the app's own BLE code (BleService, CmdUtils) run
// unchanged. It advertises its name, accepts the GATT connection, and answers the commands written
// to Constans.BASE_UUID with reply bytes computed from the values its user sets, in the formats
// that BleService/CmdUtils decode. Nothing is canned: the app computes every shown value.
package com.obsalor.batterymonitor.tester;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.obsalor.batterymonitor.base.Constans;
import com.obsalor.batterymonitor.ble.BleService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * One tester device. Create it on the main thread (inside a Robolectric test); it then advertises
 * every {@link #ADVERTISE_MS} ms on the main looper while no link is up, so let the looper run
 * (ShadowLooper.idleFor). The fields are what its clamps see; set them before the app measures.
 *
 * Voltages travel as 16-bit little-endian counts: the app computes mV = count * 3300 / 1024 /
 * vrate * 3000 (CmdUtils.getVol); with the calibration vrate {@link #VRATE} that is count * 25 / 32,
 * so count = round(volts * 1280). CCA: the app computes ((b3 + c3) / 2) / |b1 - c1| * 165000 / srate
 * (CmdUtils.getCCA); with |b1 - c1| = 8 and srate {@link #SRATE} that is (b3 + c3) / 2 = CCA.
 */
public class TesterDevice {
    public static final int ADVERTISE_MS = 1000;
    /** Time from connectGatt to the link being up, and from the reset command to the link drop. */
    public static final int LINK_MS = 200;
    /** Calibration the device reports on RATE_UUID: vrate (voltage) and srate (current). */
    public static final int VRATE = 12375;
    public static final int SRATE = 20625;
    /** The capture and the monitor store hold 25 blocks of 10 samples; a block is 20 bytes. */
    public static final int SAMPLES = 250;

    public final String address;
    public volatile String name;
    public volatile int rssi = -60;

    /** Battery voltage at the clamps, read by every voltage measurement. */
    public volatile float volts = 12.6f;
    /** Cold cranking amps the load test finds. */
    public volatile float cca = 560f;
    /** Peak-to-peak ripple: every second voltage reading is volts + rippleVolts. */
    public volatile float rippleVolts = 0f;

    /** Cranking: the lowest volts (the inrush dip), the volts the starter holds, how long it cranks (0: no crank). */
    public volatile float crankLowVolts = 8.0f;
    public volatile float crankVolts = 10.2f;
    public volatile int crankMs = 1000;
    /** Samples the cranking capture keeps from before the dip (20 ms apart). */
    public volatile int preSamples = 5;

    /** Voltage monitor: the stored samples in volts, oldest first (at most 250), and the stored interval. */
    public final List<Float> monitorVolts = new CopyOnWriteArrayList<>();
    public volatile int intervalMinutes = 60;

    private final BluetoothDevice device;
    private final BluetoothGattService service = new BluetoothGattService(Constans.SERVICE_UUID,
            BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile BluetoothGatt gatt;
    private int readings;
    private int[] capture = new int[SAMPLES];

    public TesterDevice(String address, String name) {
        this.address = address;
        this.name = name;
        // getRemoteDevice caches by address, so this is the object the app gets for the address too
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onConnectGatt);
        for (UUID uuid : new UUID[]{Constans.BASE_UUID, Constans.RATE_UUID, Constans.UUID_CONFIG,
                Constans.ADC_A_UUID, Constans.ADC_B_UUID, Constans.MODIFYNAME_UUID,
                Constans.QDCSREAD_UUID, Constans.DCDYCE_FWA_UUID}) {
            service.addCharacteristic(new Attr(uuid));
        }
        handler.postDelayed(this::advertiseTick, ADVERTISE_MS);
    }

    /**
     * The phone side on Robolectric: BLE feature, location permission (scans need it), and
     * bindService(BleService) answered with the binder of a created BleService.
     */
    public static void setUpPhone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = new Intent(app, BleService.class);
        BleService bleService = Robolectric.buildService(BleService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class),
                bleService.onBind(intent));
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public boolean isConnected() {
        BluetoothGatt g = gatt;
        return g != null && !shadowOf(g).isClosed() && shadowOf(g).isConnected();
    }

    /** One advertisement to every callback that BluetoothAdapter.startLeScan registered. */
    public void advertise() {
        shadowOf(device).setName(name);
        byte[] record = scanRecord();
        for (BluetoothAdapter.LeScanCallback callback
                : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            callback.onLeScan(device, rssi, record);
        }
    }

    /** The link drops (out of range, power loss): the app gets STATE_DISCONNECTED. */
    public void dropLink() {
        BluetoothGatt g = gatt;
        gatt = null;
        if (g != null && !shadowOf(g).isClosed()) {
            shadowOf(g).notifyDisconnection(address);
        }
    }

    private void advertiseTick() {
        if (!isConnected()) {
            advertise();
        }
        handler.postDelayed(this::advertiseTick, ADVERTISE_MS);
    }

    // 广播包: flags, then the complete local name (AD type 0x09); padded like a 62-byte record
    private byte[] scanRecord() {
        byte[] n = name.getBytes(StandardCharsets.US_ASCII);
        byte[] record = new byte[Math.max(62, 5 + n.length + 1)];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (n.length + 1);
        record[4] = 0x09;
        System.arraycopy(n, 0, record, 5, n.length);
        return record;
    }

    // connectGatt made a new BluetoothGatt for this address: give it the service, then bring the link up
    private void onConnectGatt(BluetoothGatt newGatt) {
        shadowOf(newGatt).addDiscoverableService(service);
        handler.postDelayed(() -> {
            if (!shadowOf(newGatt).isClosed()) {
                gatt = newGatt;
                refresh();
                shadowOf(newGatt).notifyConnection(address);
            }
        }, LINK_MS);
    }

    // 指令处理: what the device does with each write
    private synchronized void onWrite(UUID uuid, byte[] data) {
        if (!isConnected() || data == null) {
            return;
        }
        if (Constans.MODIFYNAME_UUID.equals(uuid)) {
            name = new String(data, StandardCharsets.US_ASCII).trim();
            shadowOf(device).setName(name);
        } else if (Constans.DCDYCE_FWA_UUID.equals(uuid) && data.length >= 4) {
            // CmdUtils.sendSSReset: the minutes big-endian in the last four bytes
            int n = data.length;
            intervalMinutes = (data[n - 4] & 0xff) << 24 | (data[n - 3] & 0xff) << 16
                    | (data[n - 2] & 0xff) << 8 | (data[n - 1] & 0xff);
        } else if (Constans.BASE_UUID.equals(uuid)) {
            onCommand(data);
        }
        refresh();
    }

    private void onCommand(byte[] c) {
        if (c.length == 1 && c[0] == 0x00) {            // 测试电池: load test, then ADC A/B hold the result
            int total = Math.round(cca * 2);
            attr(Constans.ADC_B_UUID).reply(words(1008, 0, total / 2, 1000, 0, total - total / 2));
            attr(Constans.ADC_A_UUID).reply(words(measure()));
        } else if (c.length == 2 && c[0] == 0x06 && c[1] == 0x01) {   // 点检: voltage on ADC A (2 bytes)
            attr(Constans.ADC_A_UUID).reply(words(measure()));
        } else if (c.length == 2 && c[0] == 0x01 && c[1] == 0x06) {   // 测试电压: voltage in a 20-byte block
            int[] block = new int[10];
            block[0] = measure();
            attr(Constans.QDCSREAD_UUID).reply(words(block));
        } else if (c.length == 2 && c[0] == 0x01 && c[1] == 0x01) {   // 启动清零: arm the cranking capture
            capture = crankCapture();
        } else if (c.length == 3 && c[0] == 0x01 && c[1] == 0x03) {   // capture block n; block 24's last word > 100 = done
            attr(Constans.QDCSREAD_UUID).reply(block(capture, c[2] & 0xff));
        } else if (c.length == 3 && c[0] == 0x01 && c[1] == 0x04) {   // monitor store block n
            int[] store = new int[SAMPLES];
            for (int i = 0; i < SAMPLES && i < monitorVolts.size(); i++) {
                store[i] = count(monitorVolts.get(i));
            }
            attr(Constans.QDCSREAD_UUID).reply(block(store, c[2] & 0xff));
        } else if (c.length == 1 && c[0] == 0x02) {     // 系统复位: the device restarts and drops the link
            handler.postDelayed(this::dropLink, LINK_MS);
        }
        // 0x04 (save) needs nothing: name and interval are kept as soon as they are written
    }

    // the values that need no command: calibration, stored interval, name
    private void refresh() {
        attr(Constans.RATE_UUID).reply(new byte[]{
                (byte) VRATE, (byte) (VRATE >> 8), (byte) (VRATE >> 16), (byte) (VRATE >> 24),
                (byte) SRATE, (byte) (SRATE >> 8), (byte) (SRATE >> 16), (byte) (SRATE >> 24)});
        int m = intervalMinutes;
        attr(Constans.UUID_CONFIG).reply(new byte[]{0, 0, 0, 0,
                (byte) (m >> 24), (byte) (m >> 16), (byte) (m >> 8), (byte) m});
        attr(Constans.MODIFYNAME_UUID).reply(name.getBytes(StandardCharsets.US_ASCII));
    }

    // one voltage reading; ripple rides on every second one
    private int measure() {
        readings++;
        return count(volts + (readings % 2 == 0 ? rippleVolts : 0f));
    }

    // 250 samples 20 ms apart: rest, the inrush dip, the starter plateau for crankMs, rest again
    private int[] crankCapture() {
        int[] s = new int[SAMPLES];
        int n = crankMs / 20;
        for (int i = 0; i < SAMPLES; i++) {
            float v = volts;
            if (n > 0 && i == preSamples) {
                v = crankLowVolts;
            } else if (n > 0 && i > preSamples && i < preSamples + n) {
                v = crankVolts;
            }
            s[i] = count(v);
        }
        return s;
    }

    private static int count(float v) {
        return Math.max(0, Math.min(0xffff, Math.round(v * 1280)));
    }

    private static byte[] block(int[] samples, int n) {
        int[] b = new int[10];
        for (int i = 0; i < 10 && n * 10 + i < samples.length; i++) {
            b[i] = samples[n * 10 + i];
        }
        return words(b);
    }

    // 16-bit little-endian words
    private static byte[] words(int... w) {
        byte[] b = new byte[w.length * 2];
        for (int i = 0; i < w.length; i++) {
            b[i * 2] = (byte) w[i];
            b[i * 2 + 1] = (byte) (w[i] >> 8);
        }
        return b;
    }

    private Attr attr(UUID uuid) {
        return (Attr) service.getCharacteristic(uuid);
    }

    /**
     * A characteristic of the device. Robolectric answers readCharacteristic with its value, and
     * BleService.sendBytesToUUID sets the value before writeCharacteristic: that setValue is the
     * write reaching the device. reply() sets the bytes for the next read.
     */
    private class Attr extends BluetoothGattCharacteristic {
        Attr(UUID uuid) {
            super(uuid, PROPERTY_READ | PROPERTY_WRITE, PERMISSION_READ | PERMISSION_WRITE);
        }

        @Override
        public boolean setValue(byte[] value) {
            boolean ok = super.setValue(value);
            onWrite(getUuid(), value);
            return ok;
        }

        void reply(byte[] value) {
            super.setValue(value);
        }
    }
}
