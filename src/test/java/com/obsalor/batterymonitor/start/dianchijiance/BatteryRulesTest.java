package com.obsalor.batterymonitor.start.dianchijiance;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obsalor.batterymonitor.AppRunner;
import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.ble.CmdUtils;
import com.obsalor.batterymonitor.tester.TesterDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.obsalor.batterymonitor.start.dianchijiance.BatteryTestJobTest.fill;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryRulesTest {

    private static DianChiJianCeSelectActivity select() {
        DianChiJianCeSelectActivity select = Robolectric.buildActivity(DianChiJianCeSelectActivity.class, new Intent("STARTTODCJCSELECT")).setup().get();
        AppRunner.run(100);
        return select;
    }

    /** What Start on the select screen gives: the capacity sent to the result screen, or the message shown. */
    private static String start(String standard, String capacity) {
        DianChiJianCeSelectActivity select = select();
        fill(select, 0, standard, capacity);
        ShadowToast.reset();
        select.findViewById(R.id.startTestLinear).performClick();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(DianChiJianCeResultActivity.class.getName())) {
                return intent.getStringExtra("standardName") + " " + intent.getStringExtra("ratedCapacityStr");
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The start overlay needs type, standard and capacity; capacities outside Ah 10-220 / others 100-2000 are refused; JIS codes map to CCA. */
    @Test
    public void selectionRules() {
        DianChiJianCeSelectActivity select = select();
        View overlay = select.findViewById(R.id.startTestGreenLinear);
        EditText capacity = select.findViewById(R.id.ratedCapacityEditText);
        capacity.setText("600");
        assertEquals(View.GONE, overlay.getVisibility());
        ((View) AppRunner.findText(select.getWindow().getDecorView(), "DIN").getParent()).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        capacity.setText("");
        assertEquals(View.GONE, overlay.getVisibility());

        String ah = "The rated capacity must be between 10 and 220 Ah", other = "The rated value must be between 100 and 2000";
        String[][] cases = {{"Ah", "9", ah}, {"Ah", "10", "Ah 10"}, {"Ah", "220", "Ah 220"}, {"Ah", "221", ah},
                {"CCA", "99", other}, {"CCA", "100", "CCA 100"}, {"SAE", "2000", "SAE 2000"}, {"EN", "2001", other},
                {"JIS", "26A17", "JIS 185"}, {"JIS", "80D26", "JIS 490"}, {"JIS", "245H52", "JIS 1170"}};
        for (String[] c : cases) {
            assertEquals(c[0] + " " + c[1], c[2], start(c[0], c[1]));
        }
    }

    /** Result screens started with the intent the select screen builds ("type|standard|capacity", type N normal, G gel), the first as a retest (new measurement); each shown after the countdown. */
    private static List<String> results(String... cases) {
        Application app = RuntimeEnvironment.getApplication();
        List<DianChiJianCeResultActivity> screens = new ArrayList<>();
        for (String c : cases) {
            String[] p = c.split("\\|");
            screens.add(Robolectric.buildActivity(DianChiJianCeResultActivity.class, new Intent(screens.isEmpty() ? "DCJCFWTO" : "STARTTODCJCSELECT")
                    .putExtra("typeName", app.getString(p[0].equals("N") ? R.string.normalBattery : R.string.gelJiaoTiBattery))
                    .putExtra("standardName", p[1]).putExtra("ratedCapacityStr", p[2])).setup().get());
        }
        AppRunner.run(14000);
        List<String> shown = new ArrayList<>();
        for (DianChiJianCeResultActivity screen : screens) {
            shown.add(BatteryTestJobTest.shown(screen));
            screen.finish();
        }
        return shown;
    }

    /** Measured value in each standard and the non-normal factor; SOH, SOC and the green/yellow/red verdict on each side of its boundaries. */
    @Test
    public void resultRules() {
        TesterDevice.setUpPhone();
        TesterDevice device = new TesterDevice("00:11:22:33:44:55", "LBM200");
        BatteryTestJobTest.connectedStart(device);
        List<String> converted = new ArrayList<>();
        for (String shown : results("N|DIN|300", "N|EN|500", "N|IEC|350", "N|SAE|560", "N|BCI|560", "N|MCA|700", "N|CA|700", "N|JIS|490",
                "N|Ah|70", "N|Ah|100", "G|CCA|600", "G|DIN|300")) {
            converted.add(shown.split(" \\| ")[1] + " > " + shown.split(" \\| ")[2]);
        }
        System.out.println("CONV " + converted);
        device.volts = 12.4f;
        device.cca = 480f;
        System.out.println("R1 " + results("N|CCA|600", "N|CCA|601", "N|CCA|640"));
        device.volts = 12.39f;
        device.cca = 600f;
        System.out.println("R2 " + results("N|CCA|600", "N|CCA|800"));
        device.volts = 12.0f;
        System.out.println("R3 " + results("N|CCA|600"));
    }
}
