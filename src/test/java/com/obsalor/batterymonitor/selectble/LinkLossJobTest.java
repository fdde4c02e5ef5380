/*
 * Covers losing the tester link while connected. The first test opens the test screen, drops the
 * link, and expects a lost dialog. It also expects the test screen closed, the stored address
 * removed, and the main screen back to "select tester". OK on that dialog finishes the screens,
 * kills the process, and starts killSelfService. That service then starts the splash again. The
 * second test checks that the main screen can be destroyed after it has already unregistered.
 */
package com.obsalor.batterymonitor.selectble;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LinkLossJobTest {

    /** The link drops with a test screen open: it closes; the lost dialog's OK restarts the app. */
    @Test
    public void linkLossClosesTestScreenAndRestarts() {
        TesterDevice.setUpPhone();
        TesterDevice tester = new TesterDevice("00:11:22:33:44:07", "VBX9");
        IndexActivity index = AppRunner.connectedMainScreen(tester);
        index.findViewById(R.id.indexStartSelectRelat).performClick();
        StartActivity start = AppRunner.next(StartActivity.class);
        // dropLink ends the connection from the tester's side, as a real link loss would.
        tester.dropLink();
        DialogActivity dialog = AppRunner.next(DialogActivity.class);
        assertEquals(dialog.getString(R.string.connectDisconect),
                ((TextView) dialog.findViewById(R.id.baseContentText)).getText().toString());
        assertTrue(start.isFinishing());
        // The connected address is removed, so the next start does not treat the tester as
        // connected.
        assertNull(PreferenceUtils.getString(index, "BLEDEVICECONECTEDADDRESS"));
        assertEquals(View.GONE, index.findViewById(R.id.indexStartGreenLinear).getVisibility());
        assertEquals(index.getString(R.string.selectTestBle),
                ((TextView) index.findViewById(R.id.indexBleText)).getText().toString());

        dialog.findViewById(R.id.btnOKbase).performClick();
        assertTrue(dialog.isFinishing() && index.isFinishing());
        // ShadowProcess records the kill of the app's own pid instead of ending the test process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        Intent service;
        do {    // BleService was started first
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!service.getComponent().getClassName().equals(killSelfService.class.getName()));
        // killSelfService gets the package name to start again as an extra.
        assertEquals(index.getPackageName(), service.getStringExtra("PackageName"));
        // Robolectric does not run started services on its own, so the service is created and
        // given a start command by hand.
        Robolectric.buildService(killSelfService.class, service).create().startCommand(0, 1);
        // The service's work is seen as a new start of the splash.
        AppRunner.nextIntent(SplashActivity4.class);
    }

    /** The main screen closes cleanly after it has already let go of the service and its receiver. */
    @Test
    public void mainScreenClosesAfterReleasingItsService() {
        TesterDevice.setUpPhone();
        ActivityController<IndexActivity> main = Robolectric.buildActivity(IndexActivity.class).setup();
        // unRegister is called before destroy, so destroy must cope with the service and receiver
        // already released.
        main.get().unRegister();
        main.destroy();
        assertTrue(main.get().isDestroyed());
    }
}
