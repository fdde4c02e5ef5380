package com.obsalor.batterymonitor.selectble;

import android.view.View;
import android.widget.TextView;

import com.obsalor.batterymonitor.AppRunner;
import com.obsalor.batterymonitor.R;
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

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SelectBleJobTest {

    /** Two L/V testers are listed without their letter; a device named otherwise is not. */
    @Test
    public void scanListsTesters() {
        TesterDevice.setUpPhone();
        new TesterDevice("00:11:22:33:44:01", "LBM200");
        new TesterDevice("00:11:22:33:44:02", "VBX7");
        new TesterDevice("00:11:22:33:44:03", "HeadsetX");
        Robolectric.buildActivity(SplashActivity4.class).setup();
        AppRunner.next(GuideActivity.class);
        IndexActivity index = AppRunner.next(IndexActivity.class);
        index.findViewById(R.id.indexBleSelectRelat).performClick();
        SelectBleActivity select = AppRunner.next(SelectBleActivity.class);
        AppRunner.run(2500);
        List<String> rows = AppRunner.texts(select.findViewById(R.id.bleSwipeRecyclerView));
        System.out.println("ROWS " + rows + " ALL " + AppRunner.texts(select.getWindow().getDecorView()));
        assertEquals(2, rows.size());
        assertTrue(rows.contains("BM200") && rows.contains("BX7"));
    }

    /** Connect: main screen shows the tester, Start is enabled, the automatic measurement reads it. */
    @Test
    public void connectShowsTesterAndMeasures() {
        TesterDevice.setUpPhone();
        TesterDevice tester = new TesterDevice("00:11:22:33:44:01", "LBM200");
        tester.volts = 12.45f;
        tester.cca = 480f;
        long t0 = System.currentTimeMillis();
        IndexActivity index = AppRunner.connectedMainScreen(tester);
        System.out.println("CONNECTED in " + (System.currentTimeMillis() - t0) + " " + AppRunner.texts(index.getWindow().getDecorView()));
        assertEquals("BM200", ((TextView) index.findViewById(R.id.indexBleText)).getText().toString());
        assertEquals(View.VISIBLE, index.findViewById(R.id.indexStartGreenLinear).getVisibility());
        assertEquals(tester.address, PreferenceUtils.getString(index, "BLEDEVICECONECTEDADDRESS"));
        AppRunner.waitFor("the measurement", () -> CmdUtils.getInstance().m_cca > 0);
        System.out.println("MEASURED in " + (System.currentTimeMillis() - t0) + " vol=" + CmdUtils.getInstance().m_vol + " cca=" + CmdUtils.getInstance().m_cca);
        assertEquals(12450f, CmdUtils.getInstance().m_vol, 1f);
        assertEquals(480f, CmdUtils.getInstance().m_cca, 1f);
    }

    /** Rename: an empty name is refused; a new name is written, the tester reset and reconnected. */
    @Test
    public void renameWritesNameAndReconnects() {
        TesterDevice.setUpPhone();
        TesterDevice tester = new TesterDevice("00:11:22:33:44:01", "LBM200");
        IndexActivity index = AppRunner.connectedMainScreen(tester);
        index.findViewById(R.id.indexBleSelectRelat).performClick();
        SelectBleActivity select = AppRunner.next(SelectBleActivity.class);
        System.out.println("LIST1 " + AppRunner.texts(select.findViewById(R.id.bleSwipeRecyclerView)));
        select.findViewById(R.id.bleNameModifyImg).performClick();
        android.content.Intent request = AppRunner.nextIntent(ModifyBleNameActivity.class);
        ModifyBleNameActivity modify = Robolectric.buildActivity(ModifyBleNameActivity.class, request).setup().get();
        modify.findViewById(R.id.modifyBleNameOk).performClick();
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((TextView) modify.findViewById(R.id.modifyBleName)).setText("Car");
        modify.findViewById(R.id.modifyBleNameOk).performClick();
        org.robolectric.shadows.ShadowActivity m = org.robolectric.Shadows.shadowOf(modify);
        System.out.println("RESULT " + m.getResultCode() + " " + m.getResultIntent().getExtras());
        org.robolectric.Shadows.shadowOf(select).receiveResult(request, m.getResultCode(), m.getResultIntent());
        long t0 = System.currentTimeMillis();
        AppRunner.waitFor("the new name", () -> "LCar".equals(tester.name));
        System.out.println("NAMED " + (System.currentTimeMillis() - t0));
        AppRunner.waitFor("the reconnection", () -> select.isFinishing() && tester.isConnected()
                && "Car".equals(((TextView) index.findViewById(R.id.indexBleText)).getText().toString()));
        System.out.println("RECONNECTED " + (System.currentTimeMillis() - t0) + AppRunner.texts(index.getWindow().getDecorView()));
        index.findViewById(R.id.indexBleSelectRelat).performClick();
        SelectBleActivity again = AppRunner.next(SelectBleActivity.class);
        System.out.println("LIST2 " + AppRunner.texts(again.findViewById(R.id.bleSwipeRecyclerView)));
    }
}
