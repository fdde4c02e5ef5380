package com.obsalor.batterymonitor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.obsalor.batterymonitor.guide.GuideActivity;
import com.obsalor.batterymonitor.guide.SplashActivity4;
import com.obsalor.batterymonitor.index.IndexActivity;
import com.obsalor.batterymonitor.tester.TesterDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app on its host, Robolectric: launcher, guide, main screen, with the tester stand-in
 * advertising. Prints the texts on screen and writes target/appstart.png. Run it with
 * mvn -q test -Dtest=AppStart (the plain test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // The phone must be set up before the device is created and before the launcher starts.
        TesterDevice.setUpPhone();
        // The device exists before the launcher runs, so it is already advertising when the app
        // looks for it.
        new TesterDevice("00:11:22:33:44:55", "LBM200");
        Robolectric.buildActivity(SplashActivity4.class).setup();
        // This only consumes the guide's intent. The guide is built directly on the next line.
        AppRunner.nextIntent(GuideActivity.class);
        Robolectric.buildActivity(GuideActivity.class).setup();
        IndexActivity index = AppRunner.next(IndexActivity.class);
        // The screen gets one second to settle before its texts and image are read.
        AppRunner.run(1000);
        View decor = index.getWindow().getDecorView();
        System.out.println("Main screen: " + AppRunner.texts(decor));
        // The decor must already be laid out. A zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The buildDir system property overrides the folder. The default "target" is relative to
        // the working directory.
        String dir = System.getProperty("buildDir", "target");
        try (FileOutputStream out = new FileOutputStream(dir + "/appstart.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + dir + "/appstart.png");
    }
}
