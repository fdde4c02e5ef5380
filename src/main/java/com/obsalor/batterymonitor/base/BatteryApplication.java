package com.obsalor.batterymonitor.base;

import android.app.Application;
import android.content.Intent;

import com.obsalor.batterymonitor.uitils.killSelfService;

/**
 * 应用入口: keeps the one application instance for code that has no Context.
 */
public class BatteryApplication extends Application {
    public static BatteryApplication batteryApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any screen starts, so screens see this set; null before
        // that.
        batteryApplication = this;
    }

    public static BatteryApplication getBatteryApplication() {
        return batteryApplication;
    }

    /**
     * 重启应用: killSelfService starts this package again after the delay, then this process ends.
     */
    public void restartApp() {
        Intent intent = new Intent(this, killSelfService.class);
        intent.putExtra("PackageName", getPackageName());
        intent.putExtra("Delayed", 1000L);
        startService(intent);
        // The process ends right after the service start request, so nothing after this line runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
