package com.obsalor.batterymonitor.tester;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.obsalor.batterymonitor.ble.BleService;
import com.obsalor.batterymonitor.ble.CmdUtils;
import com.obsalor.batterymonitor.ble.model.BluetoothLeDevice;
import com.obsalor.batterymonitor.index.IndexActivity;
import com.obsalor.batterymonitor.base.Constans;
import com.obsalor.batterymonitor.selectble.SelectBleActivity;
import com.obsalor.batterymonitor.uitils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

// scratch: does the stand-in drive the app? (deleted after use)
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ScratchDeviceTest {
    final List<String> seen = new ArrayList<>();

    void pump(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    boolean waitFor(String action, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            if (seen.contains(action)) return true;
            pump(100);
        }
        return false;
    }

    void dump(String what) {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("### " + what + ": seen=" + seen
                + " CONNECTINGDEVICENAME=" + PreferenceUtils.getString(app, "CONNECTINGDEVICENAME")
                + " BLEDEVICECONECTEDADDRESS=" + PreferenceUtils.getString(app, "BLEDEVICECONECTEDADDRESS")
                + " a.connected=" + a.isConnected());
        Intent i;
        while ((i = shadowOf(app).getNextStartedActivity()) != null) System.out.println("### started " + i + " " + i.getExtras());
    }

    TesterDevice a;

    @Test
    public void drive() {
        Application app = RuntimeEnvironment.getApplication();
        TesterDevice.setUpPhone();
        PreferenceUtils.setInt(app, "LANGUAGEPOSITION", 1);
        a = new TesterDevice("00:11:22:33:44:55", "LBM200");
        TesterDevice b = new TesterDevice("00:11:22:33:44:66", "VBM6");
        b.rssi = -75;
        IntentFilter f = new IntentFilter();
        for (String s : new String[]{"BLESCANTAGRESULTSHOW", "BLEDEVICECONECTEDTAG", "DCJCUIUPDATEACTION", "RESETFANISHACTION",
                "BLESTARTRECONECTTAG", "BLERESETSUCCESSACTION", "RESETSTARTBASEACTION", "BLEDISCONNECTACTION", "BLESTARTSCANTAG"}) f.addAction(s);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                String s = i.getAction();
                if (s.equals("BLESCANTAGRESULTSHOW")) {
                    BluetoothLeDevice d = i.getParcelableExtra(Constans.bleScanDevice);
                    s = s + "(" + d.getAddress() + "," + d.getRssi() + ")";
                }
                seen.add(s);
            }
        }, f, Context.RECEIVER_NOT_EXPORTED);

        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        pump(300);
        System.out.println("### bound bleService=" + IndexActivity.bleService);
        // scan as SelectBleActivity asks for it
        app.sendBroadcast(new Intent("BLESTARTSCANTAG"));
        pump(1500);
        dump("scan");
        // SelectBleActivity lists
        org.robolectric.android.controller.ActivityController<SelectBleActivity> sc = Robolectric.buildActivity(SelectBleActivity.class).setup();
        pump(1500);
        System.out.println("### list texts=" + texts(sc.get().getWindow().getDecorView()));
        sc.pause().stop().destroy();   // work-around: its BLEDEVICECONECTEDTAG handler throws on the null last address
        seen.clear();
        // connect as SelectBleActivity does
        PreferenceUtils.setString(app, "BLESTARTCONNECTNAME", "LBM200");
        PreferenceUtils.setString(app, "BLESTARTCONNECTADDRESS", a.address);
        try {
            app.sendBroadcast(new Intent("BLESTARTCONNECTTAG"));
            pump(800);
        } catch (Throwable t) {
            System.out.println("### connect threw " + t);
            t.printStackTrace(System.out);
            pump(800);
        }
        dump("connect");
        System.out.println("### index texts=" + texts(index.getWindow().getDecorView()));
        // automatic battery measurement
        a.volts = 12.6f;
        a.cca = 560f;
        boolean done = waitFor("DCJCUIUPDATEACTION", 20000);
        System.out.println("### battery done=" + done + " m_vol=" + CmdUtils.getInstance().m_vol + " m_cca=" + CmdUtils.getInstance().m_cca);
        pump(12000);   // let the second dcjcThread end
        // reset from the retest dialog
        seen.clear();
        app.sendBroadcast(new Intent("BLERESETACTION"));
        waitFor("BLESTARTRECONECTTAG", 12000);
        pump(1500);
        dump("reset");
        pump(12000);
        // link loss
        seen.clear();
        a.dropLink();
        pump(3000);
        dump("link loss");
    }

    static List<String> texts(android.view.View v) {
        List<String> t = new ArrayList<>();
        if (v instanceof android.widget.TextView && v.isShown()) t.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) t.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return t;
    }
}
