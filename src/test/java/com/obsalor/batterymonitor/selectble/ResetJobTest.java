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
import static org.junit.Assert.assertTrue;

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
        start.findViewById(R.id.dianChiJianCeImgButton).performClick();
        DianChiJianCeSelectActivity select = AppRunner.next(DianChiJianCeSelectActivity.class);
        select.findViewById(R.id.batteryStandardSelectItemLinear).performClick();
        ((TextView) select.findViewById(R.id.ratedCapacityEditText)).setText("600");
        select.findViewById(R.id.startTestLinear).performClick();
        AppRunner.next(DianChiJianCeResultActivity.class);
        System.out.println("DCJCISTEST " + PreferenceUtils.getBoolean(index, "DCJCISTEST"));
        start.findViewById(R.id.dianChiJianCeImgButton).performClick();
        DCJCFWDialogActivity dialog = AppRunner.next(DCJCFWDialogActivity.class);
        System.out.println("DIALOG " + AppRunner.texts(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.btnOKbase).performClick();
        long t0 = System.currentTimeMillis();
        AppRunner.waitFor("the reset", () -> !tester.isConnected());
        System.out.println("DROPPED " + (System.currentTimeMillis() - t0) + " start finishing=" + start.isFinishing() + " " + AppRunner.texts(index.getWindow().getDecorView()));
        AppRunner.waitFor("the reconnection", () -> tester.isConnected());
        AppRunner.run(500);
        System.out.println("RECONNECTED " + (System.currentTimeMillis() - t0) + " " + AppRunner.texts(index.getWindow().getDecorView())
                + " addr=" + PreferenceUtils.getString(index, "BLEDEVICECONECTEDADDRESS") + " DCJCISTEST=" + PreferenceUtils.getBoolean(index, "DCJCISTEST"));
    }
}
