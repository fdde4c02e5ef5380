package com.obsalor.batterymonitor.start.dianchijiance;

import android.view.View;

import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.AppRunner;
import com.obsalor.batterymonitor.tester.TesterDevice;
import com.obsalor.batterymonitor.uitils.DCJCFWDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obsalor.batterymonitor.start.dianchijiance.BatteryTestJobTest.choose;
import static com.obsalor.batterymonitor.start.dianchijiance.BatteryTestJobTest.shown;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RetestJobTest {

    /** With a test recorded the battery button offers retest; it measures the (now weak) battery again. */
    @Test
    public void retestMeasuresAgain() {
        TesterDevice.setUpPhone();
        TesterDevice device = new TesterDevice("00:11:22:33:44:55", "LBM200");
        View button = BatteryTestJobTest.connectedStart(device).findViewById(R.id.dianChiJianCeImgButton);
        button.performClick();
        choose(0, "CCA", "600").finish();
        device.volts = 11.8f;
        device.cca = 300f;
        button.performClick();
        AppRunner.next(DCJCFWDialogActivity.class).findViewById(R.id.btnCacelbase).performClick();
        assertEquals("11.80 V | 600 CCA | 300 CCA | 10.00 mΩ | 25% | 0% | Bad battery, replace it | cuo", shown(choose(0, "CCA", "600")));
    }
}
