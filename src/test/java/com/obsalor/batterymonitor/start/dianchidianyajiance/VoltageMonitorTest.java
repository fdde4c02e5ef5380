/*
 * Drives the battery-voltage monitor screen against a simulated tester, with native graphics so
 * views really draw. Each case sets the tester's voltage, sampling interval and stored samples,
 * then opens the monitor and runs past its 2 s animations. It reads four texts, the needle's final
 * angle from its rotation animation and the tank's water share counted from drawn pixels. A third
 * case picks a new interval in the time dialog and follows it through to the preferences, the
 * tester, its restart and the next measurement.
 */
package com.obsalor.batterymonitor.start.dianchidianyajiance;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.obsalor.batterymonitor.AppRunner;
import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.start.StartActivity;
import com.obsalor.batterymonitor.start.qidongxitongceshi.CrankingTest;
import com.obsalor.batterymonitor.tester.TesterDevice;
import com.obsalor.batterymonitor.uitils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoltageMonitorTest {
    private TesterDevice tester;
    private StartActivity start;
    private DCDYJCActivity screen;
    /**
     * Localised hour and minute words, used to build expected interval texts such as "1" + h +
     * "30" + min for 90 minutes.
     */
    private String h, min;

    @Before
    public void connect() {
        TesterDevice.setUpPhone();
        tester = new TesterDevice("AA:BB:CC:00:00:09", "LBM200");
        start = CrankingTest.startScreen(tester);
        h = start.getString(R.string.hour);
        min = start.getString(R.string.minute);
    }

    /** Start → voltage monitor; runs until the chart of the stored samples shows. */
    private void monitor(float volts, int interval) {
        tester.volts = volts;
        tester.intervalMinutes = interval;
        start.findViewById(R.id.dianChiDianYaButton).performClick();
        screen = AppRunner.next(DCDYJCActivity.class);
        AppRunner.waitFor("the chart", screen.findViewById(R.id.dcdyjcCoordinateLineChart)::isShown);
        // Without this wait the needle and tank would be read mid-animation.
        AppRunner.run(2500);   // needle and water level animate for 2 s
    }

    /** Voltage, charge %, interval, dial, needle sweep past its 150° start, % of the tank's height that is water. */
    private List<Object> shown(float volts, int interval) {
        monitor(volts, interval);
        screen.findViewById(R.id.toolBarCenterLeftImg).performClick();
        List<Object> shown = new ArrayList<>(CrankingTest.texts(screen, R.id.dcdyjcDCDYText,
                R.id.dcdyjcDCRLPercentText, R.id.dcdyjcJLPLText, R.id.dcdyjcDCDYQuanText));
        Animation needle = screen.findViewById(R.id.dcjczhizhenRel).getAnimation();
        // Animation needs initialize() before getTransformation() will compute anything; the 1 px
        // sizes are placeholders because only the rotation is read.
        needle.initialize(1, 1, 1, 1);
        Transformation t = new Transformation();
        // 10 s past the start is well beyond the 2 s run, so the transformation is the needle's
        // end state.
        needle.getTransformation(needle.getStartTime() + 10_000, t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        // For a rotation matrix, atan2(skewY, scaleX) is the angle. Subtracting the 150° start and
        // applying floorMod 360 gives the sweep in 0..359. A needle ending at 270° gives 120, the
        // value the 12.4 V case expects.
        shown.add((int) Math.floorMod(Math.round(Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X]))) - 150, 360));
        View tank = screen.findViewById(R.id.dcdyjcDCRLPercentWaterTank);
        // The tank is drawn into its own bitmap so its pixels can be inspected after the
        // animation.
        Bitmap bitmap = Bitmap.createBitmap(tank.getWidth(), tank.getHeight(), Bitmap.Config.ARGB_8888);
        tank.draw(new Canvas(bitmap));
        int water = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            // The middle column is scanned, and each row that is exactly the water green adds 100.
            water += bitmap.getPixel(bitmap.getWidth() / 2, y) == Color.parseColor("#2DB84C") ? 100 : 0;
        }
        // Integer division by the height turns the sum into a whole percentage, truncated. A 100
        // px tank with 61 green rows gives 61.
        shown.add(water / bitmap.getHeight());   // the tank's outline and edges take about 6%
        return shown;
    }

    private List<Float> plotted() {
        return CrankingTest.plotted(screen.findViewById(R.id.dcdyjcCoordinateLineChart));
    }

    @Test
    public void monitorShowsVoltageChargeTankNeedleIntervalAndStoredSamples() {
        // These samples are what the tester returns as its stored readings. The chart plots them
        // in this order, ending with the current 12.4 V.
        tester.monitorVolts.addAll(List.of(12.7f, 12.65f, 12.55f, 12.4f));
        // (12.4 - 12.0) / 0.6 = 66.7, shown as 67%. 90 minutes reads as 1 h 30 min, the needle
        // sweeps 120° and 61% of the tank is water.
        assertEquals(List.of("12.40V", "67%", "1" + h + "30" + min, "12.40", 120, 61), shown(12.4f, 90));
        assertEquals(List.of(12.7f, 12.65f, 12.55f, 12.4f), plotted());
    }

    /** Charge % (12.00 V → 0, 12.60 V → 100, clamped), the needle bands, minutes-only intervals, an empty store. */
    @Test
    public void chargePercentNeedleBandsAndIntervalText() {
        // 11.9 V is below 12.00 V and clamps to 0%. An interval under an hour shows minutes only,
        // and a tester with no stored samples gives an empty chart.
        assertEquals(List.of("11.90V", "0%", "45" + min, "11.90", 15, 0), shown(11.9f, 45));
        assertEquals(List.of(), plotted());
        String hour = "1" + h + "0" + min;
        // 0.29 / 0.6 = 48.3 gives 48%. The needle jumps from 55° at 12.29 V to 120° at 12.30 V, so
        // a band edge lies between them, and 12.80 V clamps to 100%.
        assertEquals(List.of("12.29V", "48%", hour, "12.29", 55, 43), shown(12.29f, 60));
        assertEquals(List.of("12.30V", "50%", hour, "12.30", 120, 45), shown(12.3f, 60));
        assertEquals(List.of("12.80V", "100%", hour, "12.80", 210, 91), shown(12.8f, 60));
    }

    /** A tap at this share of the picker's height (lower third adds 1, upper third takes 1). */
    private static void tap(View picker, float share) {
        long now = SystemClock.uptimeMillis();
        float x = picker.getWidth() / 2f, y = picker.getHeight() * share;
        // Down and up at the same point, 50 ms apart, form a single tap rather than a drag.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void intervalPickedInHoursAndMinutesIsWrittenToTheTesterAndShown() {
        monitor(12.6f, 60);
        screen.findViewById(R.id.dcdyjcJLPLButton).performClick();
        Intent request = AppRunner.nextIntent(SelectTimeDialogActivity.class);
        // The monitor asks for the interval with request code 104, and the result is delivered
        // back under it.
        assertEquals(104, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        // The dialog is built by hand from the captured intent, so it gets exactly the extras the
        // monitor sent.
        SelectTimeDialogActivity dialog = Robolectric.buildActivity(SelectTimeDialogActivity.class, request).setup().get();
        // The pickers start at 0 h 0 min, and confirming that shows the notsame0 toast and keeps
        // the dialog open.
        dialog.findViewById(R.id.selectTimeOk).performClick();
        assertEquals(dialog.getString(R.string.notsame0), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());
        // The pickers have zero height until laid out, and tap() positions itself by that height.
        AppRunner.run(100);   // a frame lays the pickers out

        tap(dialog.findViewById(R.id.picker_hour), 5 / 6f);     // 0 → 1 h
        tap(dialog.findViewById(R.id.picker_minute), 1 / 6f);   // 0 → 50 min (the picker wraps)
        dialog.findViewById(R.id.selectTimeOk).performClick();
        // 204 is the dialog's success code. It is handed back to the monitor together with the
        // result intent.
        assertEquals(204, shadowOf(dialog).getResultCode());
        shadowOf(screen).receiveResult(request, 204, shadowOf(dialog).getResultIntent());
        assertEquals("1" + h + "50" + min, CrankingTest.texts(screen, R.id.dcdyjcJLPLText).get(0));
        // 1 h 50 min is stored as the total minutes, "110".
        assertEquals("110", PreferenceUtils.getString(screen, "TEMPTIME"));
        AppRunner.waitFor("the write to the tester", () -> tester.intervalMinutes == 110);
        // the tester restarts with it and the app reconnects and measures: let that end before the next test
        AppRunner.waitFor("the reset", () -> !tester.isConnected());
        AppRunner.waitFor("the new measurement", () -> CrankingTest.measured() >= 4);
    }
}
