package com.obsalor.batterymonitor.start.qidongxitongceshi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.obsalor.batterymonitor.AppRunner;
import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.start.StartActivity;
import com.obsalor.batterymonitor.tester.TesterDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cranking-system test screen against a simulated tester, plus shared helpers used by the other
 * screen tests.
 */
@RunWith(RobolectricTestRunner.class)
public class CrankingTest {
    private TesterDevice tester;
    private StartActivity start;

    /** Start, connected, after the automatic battery measurement. Paused frames: the test screens' endless animations would keep idle() busy. */
    public static StartActivity startScreen(TesterDevice tester) {
        ShadowChoreographer.setPaused(true);
        AppRunner.connectedMainScreen(tester).findViewById(R.id.indexStartSelectRelat).performClick();
        // Waits for the two battery measurements that follow each connection.
        AppRunner.waitFor("the battery measurement", () -> measured() >= 2);
        return AppRunner.next(StartActivity.class);
    }

    /** Battery measurements done (two per connection). */
    public static long measured() {
        return sent("DCJCUIUPDATEACTION");
    }

    private static long sent(String action) {
        // Counts every broadcast with this action sent since the application was created for the
        // test.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> action.equals(i.getAction())).count();
    }

    public static List<String> texts(Activity screen, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(AppRunner.texts(screen.findViewById(id)).get(0));
        }
        return texts;
    }

    public static List<Float> plotted(View chart) {
        List<Float> plotted = new ArrayList<>();
        ((LineChart) chart).getData().getDataSetByIndex(0).getValues().forEach(e -> plotted.add(e.getY()));
        return plotted;
    }

    @Before
    public void connect() {
        TesterDevice.setUpPhone();
        tester = new TesterDevice("AA:BB:CC:00:00:07", "LBM200");
        start = startScreen(tester);
    }

    /** Start → cranking test (request 105); taps "next", runs until the result or the close. */
    private QDXTCSActivity crank(float low, float volts, int ms) {
        // Voltage at the dip, cranking voltage to report, and time until recovery, as the
        // simulated tester produces them.
        tester.crankLowVolts = low;
        tester.crankVolts = volts;
        tester.crankMs = ms;
        start.findViewById(R.id.qiDongXiTongButton).performClick();
        Intent intent = AppRunner.nextIntent(QDXTCSActivity.class);
        assertEquals(105, shadowOf(start).getNextStartedActivityForResult().requestCode);
        // Robolectric only records the start, so the activity is built from the recorded intent.
        QDXTCSActivity qd = Robolectric.buildActivity(QDXTCSActivity.class, intent).setup().get();
        View next = qd.findViewById(R.id.qdnextText);
        AppRunner.waitFor("next", next::isShown);
        next.performClick();
        // A test without a dip finishes the screen instead of showing a result.
        AppRunner.waitFor("the result", () -> qd.findViewById(R.id.qidongWholeLinear).isShown() || qd.isFinishing());
        return qd;
    }

    private static List<String> shown(QDXTCSActivity qd) {
        qd.findViewById(R.id.toolBarCenterLeftImg).performClick();
        return texts(qd, R.id.qdVText, R.id.qdTimeText, R.id.dianChiResultTextView);
    }

    @Test
    public void crankingTestShowsResultAndChart_noDipGivesErrorDialog() {
        QDXTCSActivity qd = crank(8.0f, 10.2f, 1000);
        // The shown time is crankMs plus 80: 1000 ms shows as 1080ms.
        assertEquals(List.of("10.20V", "1080ms", qd.getString(R.string.qdhao)), shown(qd));
        List<Float> chart = plotted(qd.findViewById(R.id.chart1));
        assertEquals(250, chart.size());
        // The curve starts at rest at 12.6 V, and its lowest point is the dip.
        assertEquals(List.of(12.6f, 8.0f, 12.6f), List.of(chart.get(0), Collections.min(chart), Collections.max(chart)));

        QDXTCSActivity none = crank(8.0f, 10.2f, 0);
        // With 0 ms there is no dip. The screen closes with 205, and the start screen shows the
        // error.
        assertEquals(205, shadowOf(none).getResultCode());
        // The result is handed back by hand so the start screen reacts to 205.
        shadowOf(start).receiveResult(none.getIntent(), 205, shadowOf(none).getResultIntent());
        assertEquals(start.getString(R.string.qdxterror),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** The 9.6 V verdict, the 1.8 V rise above the dip that picks the cranking voltage, the 810 ms floor. */
    @Test
    public void crankingVoltageTimeAndVerdictRules() {
        String good = start.getString(R.string.qdhao);
        // 7.8 + 1.8 = 9.6, which is picked as the cranking voltage. Exactly 9.6 V still counts as
        // good.
        assertEquals(List.of("9.60V", "1580ms", good), shown(crank(7.8f, 9.6f, 1500)));
        // 8.9 V is under 9.6 V, so the verdict is not good. 400 + 80 = 480 ms is raised to the 810
        // ms floor.
        assertEquals(List.of("8.90V", "810ms", start.getString(R.string.qdnothao)), shown(crank(7.0f, 8.9f, 400)));
        // 9.6 V is only 1.7 V above the dip: the first sample 1.8 V above it is the battery at rest
        assertEquals(List.of("12.60V", "1080ms", good), shown(crank(7.9f, 9.6f, 1000)));
    }

    /**
     * The recovery counts from the dip's place in the curve, however many samples came before it; a second
     * test in the same screen (started as the screen starts one) shows its own voltage and time.
     */
    @Test
    public void eachTestTimesItsOwnSamples() {
        // Puts 60 samples before the dip, so timing that counts from the curve's start would be
        // off.
        tester.preSamples = 60;
        QDXTCSActivity qd = crank(7.0f, 8.9f, 400);
        assertEquals(List.of("8.90V", "810ms", qd.getString(R.string.qdnothao)), texts(qd, R.id.qdVText, R.id.qdTimeText, R.id.dianChiResultTextView));
        tester.crankLowVolts = 7.8f;
        tester.crankVolts = 9.6f;
        tester.crankMs = 1500;
        // Counted before the broadcast so the wait sees only the new "next".
        long ok = sent("QDXTSHOWOKACTION");
        qd.sendBroadcast(new Intent("BLESERVICEQDXTCSACTION"));
        AppRunner.waitFor("next", () -> sent("QDXTSHOWOKACTION") > ok);
        qd.findViewById(R.id.qdnextText).performClick();
        AppRunner.waitFor("the result", () -> qd.findViewById(R.id.qidongWholeLinear).isShown());
        assertEquals(List.of("9.60V", "1580ms", qd.getString(R.string.qdhao)), shown(qd));
    }

    /** The gesture loop (1 s slide, 1 s bob) runs once however often it is laid out, and ends with its screen. */
    @Test
    public void gestureLoopRunsOnceAndEndsWithItsScreen() {
        ActivityController<QDXTCSActivity> screen = Robolectric.buildActivity(QDXTCSActivity.class).setup();
        QDXTLayout layout = screen.get().findViewById(R.id.QDXTLayout);
        // Finished loops, then a snapshot taken just before the screen closes.
        int[] loops = {0, 0};
        layout.setOnFinishListener(done -> loops[0]++);
        // Asks for a layout every 20 ms, so each new layout would start a loop if layouts started
        // them.
        for (int ms = 0; ms < 5000; ms += 20) {
            layout.requestLayout();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        loops[1] = loops[0];
        screen.pause().stop().destroy();
        for (int ms = 0; ms < 5000; ms += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // two runs done in 5 s; the third, under way at the close, ends and queues no other
        assertEquals(List.of(3, 2), List.of(loops[0], loops[1]));
    }
}
