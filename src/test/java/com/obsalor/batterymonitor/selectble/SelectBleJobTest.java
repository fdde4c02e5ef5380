/*
 * Covers finding, connecting and renaming testers from the device list. Testers whose names start
 * with L or V are listed without that letter, and other devices are left out. A rename trims the
 * typed name and keeps the tester's own letter. It then writes the name, resets the tester,
 * rescans and reconnects. The rename helper feeds ModifyBleNameActivity's result back to
 * SelectBleActivity by hand, as the real screen would receive it. Failed GATT writes show toasts
 * but do not stop the rename.
 */
package com.obsalor.batterymonitor.selectble;

import android.bluetooth.BluetoothStatusCodes;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obsalor.batterymonitor.AppRunner;
import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.ble.BleService;
import com.obsalor.batterymonitor.ble.CmdUtils;
import com.obsalor.batterymonitor.guide.GuideActivity;
import com.obsalor.batterymonitor.guide.SplashActivity4;
import com.obsalor.batterymonitor.index.IndexActivity;
import com.obsalor.batterymonitor.tester.TesterDevice;
import com.obsalor.batterymonitor.uitils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectBleJobTest {

    /**
     * Reads the main screen's tester label, which shows the connected name without its letter.
     */
    private static String bleText(IndexActivity index) {
        return ((TextView) index.findViewById(R.id.indexBleText)).getText().toString();
    }

    /**
     * Two L/V testers are listed without their letter; a device named otherwise is not. A tester
     * heard out of range leaves the list, and the confirm opened on its row then connects nothing.
     */
    @Test
    public void scanListsTesters() {
        TesterDevice.setUpPhone();
        // Two testers (L and V) and one other device advertise. Only the first two should be
        // listed.
        new TesterDevice("00:11:22:33:44:01", "LBM200");
        TesterDevice far = new TesterDevice("00:11:22:33:44:02", "VBX7");
        new TesterDevice("00:11:22:33:44:03", "HeadsetX");
        Robolectric.buildActivity(SplashActivity4.class).setup();
        AppRunner.next(GuideActivity.class);
        AppRunner.next(IndexActivity.class).findViewById(R.id.indexBleSelectRelat).performClick();
        SelectBleActivity select = AppRunner.next(SelectBleActivity.class);
        // Gives the scan time to hear all three devices.
        AppRunner.run(2500);
        View list = select.findViewById(R.id.bleSwipeRecyclerView);
        assertEquals(Arrays.asList("BM200", "BX7"), AppRunner.texts(list));

        // The confirm is opened while BX7 is still listed, so it can be answered after the row has
        // gone.
        AppRunner.findText(list, "BX7").performClick();
        // RSSI -105 counts as out of range. The new advertisement is handled once the main looper
        // idles.
        far.rssi = -105;
        far.advertise();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("BM200"), AppRunner.texts(list));
        // OK on the stale confirm must store no connect address.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOKbase).performClick();
        assertNull(PreferenceUtils.getString(select, "BLESTARTCONNECTADDRESS"));
    }

    /** Connect: the main screen shows the tester, Start is enabled, the automatic measurement reads it. */
    @Test
    public void connectShowsTesterAndMeasures() {
        TesterDevice.setUpPhone();
        TesterDevice tester = new TesterDevice("00:11:22:33:44:01", "LBM200");
        // 12.45 V should read back as m_vol 12450, so the app keeps volts times 1000. The CCA
        // reads back unchanged.
        tester.volts = 12.45f;
        tester.cca = 480f;
        IndexActivity index = AppRunner.connectedMainScreen(tester);
        assertEquals("BM200", bleText(index));
        assertEquals(View.VISIBLE, index.findViewById(R.id.indexStartGreenLinear).getVisibility());
        assertEquals(tester.address, PreferenceUtils.getString(index, "BLEDEVICECONECTEDADDRESS"));
        // The measurement is asynchronous, so the test waits until the CmdUtils singleton holds a
        // CCA.
        AppRunner.waitFor("the measurement", () -> CmdUtils.getInstance().m_cca > 0);
        assertEquals(12450f, CmdUtils.getInstance().m_vol, 1f);
        assertEquals(480f, CmdUtils.getInstance().m_cca, 1f);
    }

    /** Rename: an empty name is refused; a new one is written, the tester reset, found and reconnected. */
    @Test
    public void renameWritesNameAndReconnects() {
        TesterDevice.setUpPhone();
        TesterDevice tester = new TesterDevice("00:11:22:33:44:01", "LBM200");
        IndexActivity index = AppRunner.connectedMainScreen(tester);
        rename(index, tester);
        index.findViewById(R.id.indexBleSelectRelat).performClick();
        SelectBleActivity again = AppRunner.next(SelectBleActivity.class);
        // After the rename the list shows "Car": the L is kept on the tester but not shown.
        assertEquals(Arrays.asList("Car"), AppRunner.texts(again.findViewById(R.id.bleSwipeRecyclerView)));
    }

    /** Writes the tester reports as failed are told to the user, and the rename still rescans and reconnects. */
    @Test
    public void renameWithFailedWritesStillReconnects() {
        TesterDevice.setUpPhone();
        TesterDevice tester = new TesterDevice("00:11:22:33:44:01", "LBM200");
        IndexActivity index = AppRunner.connectedMainScreen(tester);
        // Every characteristic write on the static GATT now reports ERROR_UNKNOWN, so both the
        // name write and the other write fail.
        shadowOf(BleService.mBluetoothGatt).setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_UNKNOWN);
        rename(index, tester);
        // The name failure toast and the fwfaild toast must both be shown, and rename still waited
        // for the reconnection.
        AppRunner.waitFor("the failure toasts", () -> ShadowToast.showedToast(index.getString(R.string.modifyNameFail)));
        assertTrue(ShadowToast.showedToast(index.getString(R.string.fwfaild)));
    }

    /** The new name keeps the renamed tester's own letter, also before any connection was started. */
    @Test
    public void renameKeepsTheTestersOwnLetter() {
        // The request is built by hand with no connection started, so the letter must come from
        // the deviceName extra "VBX7".
        Intent request = new Intent("SELECTBLETOMODIFYBLENAMEACTION")
                .putExtra("deviceName", "VBX7").putExtra("deviceAddress", "00:11:22:33:44:02");
        ModifyBleNameActivity modify = Robolectric.buildActivity(ModifyBleNameActivity.class, request).setup().get();
        ((TextView) modify.findViewById(R.id.modifyBleName)).setText("Car");
        modify.findViewById(R.id.modifyBleNameOk).performClick();
        // "Car" keeps V from VBX7 and becomes "VCar".
        assertEquals("VCar", shadowOf(modify).getResultIntent().getStringExtra("MODIFYBLENAME"));
    }

    /** Renames the connected tester to " Car " from the device list and waits until it is back as "Car". */
    private static void rename(IndexActivity index, TesterDevice tester) {
        index.findViewById(R.id.indexBleSelectRelat).performClick();
        SelectBleActivity select = AppRunner.next(SelectBleActivity.class);
        select.findViewById(R.id.bleNameModifyImg).performClick();
        // nextIntent takes the request without starting it. The same intent then builds the rename
        // screen, so its result can be matched to it.
        Intent request = AppRunner.nextIntent(ModifyBleNameActivity.class);
        ModifyBleNameActivity modify = Robolectric.buildActivity(ModifyBleNameActivity.class, request).setup().get();
        // OK with the field still empty is refused with a toast.
        modify.findViewById(R.id.modifyBleNameOk).performClick();
        assertEquals(modify.getString(R.string.modifyBleNameNullPoint), ShadowToast.getTextOfLatestToast());
        ((TextView) modify.findViewById(R.id.modifyBleName)).setText(" Car ");
        modify.findViewById(R.id.modifyBleNameOk).performClick();
        ShadowActivity result = shadowOf(modify);
        // The rename result is handed to the list screen as if the rename screen had returned it.
        shadowOf(select).receiveResult(request, result.getResultCode(), result.getResultIntent());
        // " Car " is trimmed and gets the tester's L, so the tester must end up named "LCar" and
        // disconnected by the reset.
        AppRunner.waitFor("the reset", () -> "LCar".equals(tester.name) && !tester.isConnected());
        // The tester counts as back once it is connected again and the main screen shows "Car".
        AppRunner.waitFor("the reconnection", () -> tester.isConnected() && "Car".equals(bleText(index)));
    }
}
