/*
 * Runs the charging-system test against a simulated tester and checks what the result screen
 * shows. Each case sets the loaded voltage and ripple the tester reports, opens the test from the
 * start screen and waits for the prompt. It then switches the tester to the no-load voltage with
 * zero ripple and taps "next". The result screen's texts and chart hold the values from both
 * phases.
 */
package com.obsalor.batterymonitor.start.chongdianxitongceshi;

import com.obsalor.batterymonitor.AppRunner;
import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.start.StartActivity;
import com.obsalor.batterymonitor.start.qidongxitongceshi.CrankingTest;
import com.obsalor.batterymonitor.tester.TesterDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChargingSystemTest {
    private TesterDevice tester;
    private StartActivity start;

    @Before
    public void connect() {
        // The phone is set up before the tester is created, and the start screen is reached only
        // after the battery measurement that follows connecting.
        TesterDevice.setUpPhone();
        tester = new TesterDevice("AA:BB:CC:00:00:08", "LBM200");
        start = CrankingTest.startScreen(tester);
    }

    /** Start → charging test at loaded volts and ripple; at the prompt the loads go off (noLoad), "next". */
    private ChongDianXTCSActivity charge(float loaded, float ripple, float noLoad) {
        tester.volts = loaded;
        tester.rippleVolts = ripple;
        start.findViewById(R.id.chongDianXiTongButton).performClick();
        CDXTCEPiontActivity prompt = AppRunner.next(CDXTCEPiontActivity.class);
        // The tester's values change only once the prompt is shown, so the readings taken up to
        // the prompt use the loaded voltage and ripple.
        AppRunner.waitFor("the prompt", prompt.findViewById(R.id.cdnextText)::isShown);
        tester.volts = noLoad;
        // Ripple is zeroed for the no-load phase, so only the loaded phase adds spread to the
        // plotted samples.
        tester.rippleVolts = 0f;
        prompt.findViewById(R.id.cdnextText).performClick();
        ChongDianXTCSActivity result = AppRunner.next(ChongDianXTCSActivity.class);
        AppRunner.waitFor("the result", result.findViewById(R.id.cdxtWholeLinear)::isShown);
        return result;
    }

    private static List<String> shown(ChongDianXTCSActivity result) {
        result.findViewById(R.id.toolBarCenterLeftImg).performClick();
        return CrankingTest.texts(result, R.id.youzaidianyaContent, R.id.boWenDianYaContent,
                R.id.kongzaidianyaContent, R.id.cdxtResultTextView);
    }

    @Test
    public void chargingTestShowsVoltagesRippleVerdictAndChart() {
        ChongDianXTCSActivity result = charge(14.1f, 0.3f, 14.4f);
        // Ripple is (max - min) / 6: 0.3 V / 6 = 0.05 V, shown as 50.00mV. The no-load 14.4 V lies
        // between 13.5 and 14.7, so the verdict is cdpianok.
        assertEquals(List.of("14.10V", "50.00mV", "14.40V", result.getString(R.string.cdpianok)), shown(result));
        List<Float> plotted = CrankingTest.plotted(result.findViewById(R.id.chart1));
        // Plotted values are sorted ascending, so the first 14.4f sitting at index 10 means the
        // ten loaded samples, 14.1 V plus ripple, all sort below it.
        assertEquals(List.of(20, 10), List.of(plotted.size(), plotted.indexOf(14.4f)));   // sorted, half with ripple
    }

    /** Verdict on the no-load voltage: high above 14.7, normal from 13.5, low above 12.8, else fault; ripple (max - min) / 6. */
    @Test
    public void chargingVerdictBandsAndRipple() {
        // 0.6 / 6 = 0.1 V gives 100.00mV, and 14.71 V is above 14.7, so the verdict is cdpiangao.
        assertEquals(List.of("14.00V", "100.00mV", "14.71V", start.getString(R.string.cdpiangao)),
                shown(charge(14.0f, 0.6f, 14.71f)));
        // 14.70 V is not above 14.7, so it still counts as normal.
        assertEquals(List.of("14.00V", "0.00mV", "14.70V", start.getString(R.string.cdpianok)),
                shown(charge(14.0f, 0f, 14.7f)));
        // 13.49 V is below the 13.5 normal floor but above 12.8, so the verdict is cdpiandi.
        assertEquals(List.of("13.60V", "0.00mV", "13.49V", start.getString(R.string.cdpiandi)),
                shown(charge(13.6f, 0f, 13.49f)));
        // 12.80 V is not above 12.8, so it falls to the fault verdict.
        assertEquals(List.of("12.90V", "0.00mV", "12.80V", start.getString(R.string.cdfdjerror)),
                shown(charge(12.9f, 0f, 12.8f)));
    }
}
