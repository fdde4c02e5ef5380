package com.obsalor.batterymonitor.uitils;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * Started to relaunch an app package after a delay and then stop itself.
 */
public class killSelfService extends Service {
    private static long stopDelayed = 1000l;
    private Handler handler = new Handler();
    private String PackageName;

    public killSelfService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Delay in milliseconds from the "Delayed" extra, 100 ms if absent.
        stopDelayed = intent.getLongExtra("Delayed", 100L);
        PackageName = intent.getStringExtra("PackageName");
        // 延时后重新启动指定包的应用并结束本服务
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // getLaunchIntentForPackage gives null for a package with no launcher activity.
                Intent intent = getPackageManager().getLaunchIntentForPackage(PackageName);
                startActivity(intent);
                stopSelf();
            }
        }, stopDelayed);
        // If killed before the relaunch, the system restarts the service with this same intent.
        return START_REDELIVER_INTENT;
    }
}
