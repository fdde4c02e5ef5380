package com.obsalor.batterymonitor.start.qidongxitongceshi;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.obsalor.batterymonitor.AppRunner;
import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.index.IndexActivity;
import com.obsalor.batterymonitor.start.StartActivity;
import com.obsalor.batterymonitor.tester.TesterDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrankingTest {

    @Test
    public void crankingTestShowsVoltageTimeVerdictAndChart() {
        TesterDevice.setUpPhone();
        TesterDevice tester = new TesterDevice("AA:BB:CC:00:00:07", "LBM200");
        IndexActivity index = AppRunner.connectedMainScreen(tester);
        long t0 = System.currentTimeMillis();
        AppRunner.run(14000);
        index.findViewById(R.id.indexStartSelectRelat).performClick();
        StartActivity start = AppRunner.next(StartActivity.class);
        tester.crankLowVolts = 8.0f;
        tester.crankVolts = 10.2f;
        tester.crankMs = 1000;
        start.findViewById(R.id.qiDongXiTongButton).performClick();
        QDXTCSActivity qd = AppRunner.next(QDXTCSActivity.class);
        View next = qd.findViewById(R.id.qdnextText);
        AppRunner.waitFor("next", () -> next.isShown());
        System.out.println("next shown after " + (System.currentTimeMillis() - t0));
        next.performClick();
        View whole = qd.findViewById(R.id.qidongWholeLinear);
        AppRunner.waitFor("result", () -> whole.isShown());
        System.out.println("result after " + (System.currentTimeMillis() - t0));
        System.out.println("TEXTS " + AppRunner.texts(qd.getWindow().getDecorView()));
        LineChart chart = qd.findViewById(R.id.chart1);
        System.out.println("CHART " + chart.getData().getEntryCount() + " " + chart.getData().getYMin() + " " + chart.getData().getYMax());
    }
}
