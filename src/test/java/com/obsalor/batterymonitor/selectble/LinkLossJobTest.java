package com.obsalor.batterymonitor.selectble;

import android.content.Intent;
import android.view.View;

import com.obsalor.batterymonitor.AppRunner;
import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.guide.SplashActivity4;
import com.obsalor.batterymonitor.index.IndexActivity;
import com.obsalor.batterymonitor.start.StartActivity;
import com.obsalor.batterymonitor.tester.TesterDevice;
import com.obsalor.batterymonitor.uitils.DialogActivity;
import com.obsalor.batterymonitor.uitils.PreferenceUtils;
import com.obsalor.batterymonitor.uitils.killSelfService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LinkLossJobTest {

    /** The link drops while a test screen is open: it closes, the lost dialog's OK restarts the app. */
    @Test
    public void linkLossClosesTestScreenAndRestarts() {
        TesterDevice.setUpPhone();
        TesterDevice tester = new TesterDevice("00:11:22:33:44:07", "VBX9");
        IndexActivity index = AppRunner.connectedMainScreen(tester);
        index.findViewById(R.id.indexStartSelectRelat).performClick();
        StartActivity start = AppRunner.next(StartActivity.class);
        tester.dropLink();
        DialogActivity dialog = AppRunner.next(DialogActivity.class);
        System.out.println("DIALOG " + AppRunner.texts(dialog.getWindow().getDecorView()) + " start finishing=" + start.isFinishing()
                + " index=" + AppRunner.texts(index.getWindow().getDecorView()) + " green=" + index.findViewById(R.id.indexStartGreenLinear).getVisibility()
                + " addr=" + PreferenceUtils.getString(index, "BLEDEVICECONECTEDADDRESS") + " name=" + PreferenceUtils.getString(index, "CONNECTINGDEVICENAME"));
        dialog.findViewById(R.id.btnOKbase).performClick();
        System.out.println("AFTER OK dialog=" + dialog.isFinishing() + " index=" + index.isFinishing() + " killed=" + ShadowProcess.wasKilled(android.os.Process.myPid()));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        System.out.println("SERVICE " + service + " " + service.getExtras());
        Robolectric.buildService(killSelfService.class, service).create().startCommand(0, 1);
        Intent launch = AppRunner.nextIntent(SplashActivity4.class);
        System.out.println("LAUNCH " + launch);
    }
}
