package com.obsalor.batterymonitor.start.dianchijiance;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.tester.TesterDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    /** The share icon sends the screenshot of the result through the app's FileProvider Uri. */
    @Test
    public void shareSendsScreenshot() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TesterDevice.setUpPhone();
        Application app = RuntimeEnvironment.getApplication();
        BatteryTestJobTest.connectedStart(new TesterDevice("00:11:22:33:44:55", "LBM200")).findViewById(R.id.dianChiJianCeImgButton).performClick();
        DianChiJianCeResultActivity result = BatteryTestJobTest.choose(0, "CCA", "600");
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        result.findViewById(R.id.toolBarCenterRightImg1).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        System.out.println("CHOOSER " + chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Intent.ACTION_SEND + " image/* content://com.obsalor.batterymonitor.fileprovider/external/batteryTestImg.png",
                send.getAction() + " " + send.getType() + " " + uri);
        Bitmap shot = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(uri));
        System.out.println("SHOT " + shot.getWidth() + "x" + shot.getHeight() + " " + app.getContentResolver().getType(uri));
        assertTrue(shot.getWidth() > 0);
    }
}
