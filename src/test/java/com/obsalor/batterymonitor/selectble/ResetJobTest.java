/*
 * After a completed battery test, pressing the battery button again opens the DCJCFWDialogActivity
 * dialog. Its OK resets the tester. The test expects the link to drop, the test screen to close,
 * and the DCJCISTEST flag to be cleared. The app must then reconnect by itself, showing the tester
 * and storing its address again. The waits are needed because the reset and the reconnection
 * happen asynchronously.
 */
package com.obsalor.batterymonitor.selectble;

import android.widget.TextView;

import com.obsalor.batterymonitor.AppRunner;
import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.index.IndexActivity;
import com.obsalor.batterymonitor.start.StartActivity;
import com.obsalor.batterymonitor.start.dianchijiance.DianChiJianCeResultActivity;
import com.obsalor.batterymonitor.start.dianchijiance.DianChiJianCeSelectActivity;
import com.obsalor.batterymonitor.tester.TesterDevice;
import com.obsalor.batterymonitor.uitils.DCJCFWDialogActivity;
import com.obsalor.batterymonitor.uitils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ResetJobTest {

    /** After a battery test, the battery button's dialog resets the tester and the app reconnects. */
    @Test
    public void resetFromRetestDialogReconnects() {
        TesterDevice.setUpPhone();
        TesterDevice tester = new TesterDevice("00:11:22:33:44:05", "LBM300");
        IndexActivity index = AppRunner.connectedMainScreen(tester);
        index.findViewById(R.id.indexStartSelectRelat).performClick();
        StartActivity start = AppRunner.next(StartActivity.class);
        // The first tap opens the battery test's setup screen.
        start.findViewById(R.id.dianChiJianCeImgButton).performClick();
        DianChiJianCeSelectActivity select = AppRunner.next(DianChiJianCeSelectActivity.class);
        select.findViewById(R.id.batteryStandardSelectItemLinear).performClick();   // CCA
        ((TextView) select.findViewById(R.id.ratedCapacityEditText)).setText("600");
        select.findViewById(R.id.startTestLinear).performClick();
        AppRunner.next(DianChiJianCeResultActivity.class);
        // The same button pressed after a finished test opens the dialog with the reset choice
        // instead.
        start.findViewById(R.id.dianChiJianCeImgButton).performClick();
        AppRunner.next(DCJCFWDialogActivity.class).findViewById(R.id.btnOKbase).performClick();   // Reset
        // waitFor polls the condition and uses the label in its failure message.
        AppRunner.waitFor("the reset", () -> !tester.isConnected());
        AppRunner.waitFor("the test screen to close", start::isFinishing);
        // The test flag is cleared, so the battery button starts a new test next time.
        assertFalse(PreferenceUtils.getBoolean(index, "DCJCISTEST"));
        AppRunner.waitFor("the reconnection", tester::isConnected);
        // Gives the main screen time to update its label after the reconnection.
        AppRunner.run(500);
        // The label drops the leading L of LBM300.
        assertEquals("BM300", ((TextView) index.findViewById(R.id.indexBleText)).getText().toString());
        assertEquals(tester.address, PreferenceUtils.getString(index, "BLEDEVICECONECTEDADDRESS"));
    }
}
