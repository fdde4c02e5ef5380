/*
 * Checks the rules of the battery-test screens without going through the whole app flow. On the
 * select screen it checks when the start overlay appears, which capacities each standard accepts
 * and how JIS codes convert; each case uses a fresh screen and reads either the warning toast or
 * the extras of the started result screen. For results it builds result screens straight from
 * intents, runs past their countdown and compares the stripped texts for conversions, type factor,
 * SOH, SOC and verdict boundaries.
 */
package com.obsalor.batterymonitor.start.dianchijiance;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obsalor.batterymonitor.*;
import com.obsalor.batterymonitor.tester.TesterDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryRulesTest {

    private static DianChiJianCeSelectActivity select() {
        var select = Robolectric.buildActivity(DianChiJianCeSelectActivity.class, new Intent("STARTTODCJCSELECT")).setup().get();
        // A short run lets the select screen settle before views are clicked.
        AppRunner.run(100);
        return select;
    }

    /** Overlay needs all three; capacity ranges; JIS code to CCA. */
    @Test
    public void selectionRules() {
        var select = select();
        var overlay = select.findViewById(R.id.startTestGreenLinear);
        EditText capacity = select.findViewById(R.id.ratedCapacityEditText);
        capacity.setText("600");
        String seen = overlay.getVisibility() + " ";
        ((View) AppRunner.findText(select.getWindow().getDecorView(), "DIN").getParent()).performClick();
        seen += overlay.getVisibility() + " ";
        capacity.setText("");
        // 8 is View.GONE and 0 is View.VISIBLE: the overlay is hidden with only a capacity, shown
        // once DIN is picked as well, and hidden again when the capacity is cleared.
        assertEquals("8 0 8", seen + overlay.getVisibility());

        String ah = select.getString(R.string.ahfanwei), other = select.getString(R.string.notahfanwei);
        // Each case is {standard, capacity, expected}. Ah accepts 10 to 220 and the other
        // standards 100 to 2000; an 11-digit number is rejected rather than failing. JIS codes
        // from the popup arrive as CCA values, for example 26A17 as 185.
        String[][] cases = {{"Ah", "9", ah}, {"Ah", "10", "Ah 10"}, {"Ah", "220", "Ah 220"}, {"Ah", "221", ah}, {"CCA", "99", other},
                {"CCA", "100", "CCA 100"}, {"SAE", "2000", "SAE 2000"}, {"EN", "2001", other}, {"CCA", "99999999999", other}, {"JIS", "26A17", "JIS 185"}, {"JIS", "245H52", "JIS 1170"}};
        for (String[] c : cases) {
            select = select();
            BatteryTestJobTest.fill(select, c[0], c[1]);
            select.findViewById(R.id.startTestLinear).performClick();
            Intent started, result = null;
            while ((started = shadowOf(select).getNextStartedActivity()) != null) if (started.getAction() != null) result = started;
            assertEquals(c[2], result == null ? ShadowToast.getTextOfLatestToast() : result.getStringExtra("standardName") + " " + result.getStringExtra("ratedCapacityStr"));
        }
    }

    /** Result screens as the select screen starts them ("N"ormal/"G"el|standard|rated); the first retests. */
    private static String results(String... cases) {
        var app = RuntimeEnvironment.getApplication();
        List<DianChiJianCeResultActivity> screens = new ArrayList<>();
        for (String c : cases) {
            String[] p = c.split("\\|");
            // Only the first screen is started with the retest action DCJCFWTO; the rest use the
            // select screen's action.
            screens.add(Robolectric.buildActivity(DianChiJianCeResultActivity.class, new Intent(screens.isEmpty() ? "DCJCFWTO" : "STARTTODCJCSELECT")
                    .putExtra("typeName", app.getString(p[0].equals("N") ? R.string.normalBattery : R.string.gelJiaoTiBattery))
                    .putExtra("standardName", p[1]).putExtra("ratedCapacityStr", p[2])).setup().get());
        }
        // One 15.5 s run takes every screen past its countdown together.
        AppRunner.run(15500);
        List<String> shown = new ArrayList<>();
        for (DianChiJianCeResultActivity screen : screens) {
            // The regex drops the voltage field and every " mΩ", leaving the other result texts.
            shown.add(BatteryTestJobTest.shown(screen).replaceAll("^[^|]*\\| | mΩ", ""));
            screen.finish();
        }
        return shown.toString();
    }

    /** Conversions, type factor; SOH, SOC, verdict at its boundaries. */
    @Test
    public void resultRules() {
        TesterDevice.setUpPhone();
        var device = new TesterDevice("00:11:22:33:44:55", "LBM200");
        BatteryTestJobTest.measuredMainScreen(device);
        // After stripping internal resistance, SOH, SOC, verdict and icon, each pair is rated and
        // measured in that standard. The tester's 560 CCA reads as 310 DIN or 515 EN, a 100 Ah
        // rating appears as 700 CCA, and the gel type shows 460 CCA.
        assertEquals("[300 DIN(A) | 310 DIN(A), 500 EN(A) | 515 EN(A), 350 IEC(A) | 350 IEC(A), 700 MCA(A) | 725 MCA(A), "
                + "700 CA(A) | 700 CA(A), 490 CCA | 560 CCA, 700 CCA | 560 CCA, 600 CCA | 460 CCA]", results("N|DIN|300", "N|EN|500", "N|IEC|350",
                "N|MCA|700", "N|CA|700", "N|JIS|490", "N|Ah|100", "G|CCA|600").replaceAll(" \\| 5\\.36( \\| [^|]*){3} \\| \\w+", ""));
        device.volts = 12.4f;
        device.cca = 480f;
        // The internal resistance is 3000 / 480 = 6.25. Rated 600 against 601 is the edge between
        // a good and a weak verdict, and at 640 SOH drops to 56% and the battery is bad. At 12.4 V
        // the SOC is 67%.
        assertEquals("[600 CCA | 480 CCA | 6.25 | 64% | 67% | Good battery | dui, 601 CCA | 480 CCA | 6.25 | 64% | 67% | Weak battery, recharge and retest | jingao, "
                + "640 CCA | 480 CCA | 6.25 | 56% | 67% | Bad battery, replace it | cuo]", results("N|CCA|600", "N|CCA|601", "N|CCA|640"));
        device.volts = 12.39f;
        device.cca = 600f;
        // At 12.39 V the SOC is 65%, so even a full-strength battery gets the recharge verdict
        // with the jingao icon.
        assertEquals("[600 CCA | 600 CCA | 5.00 | 100% | 65% | Good battery, recharge it | jingao, "
                + "800 CCA | 600 CCA | 5.00 | 56% | 65% | Weak battery, recharge and retest | jingao]", results("N|CCA|600", "N|CCA|800"));
        device.volts = 12.0f;
        // At 12.0 V the SOC is 0% and the verdict is bad, though the CCA meets the rating.
        assertEquals("[600 CCA | 600 CCA | 5.00 | 100% | 0% | Bad battery, replace it | cuo]", results("N|CCA|600"));
    }
}
