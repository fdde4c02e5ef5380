/*
 * Startup screen that settles the app language, resets per-session device state and opens
 * GuideActivity after a one-second pause. onCreate runs the LanguageUtils setup, then picks
 * Chinese or English from the stored LANGUAGEPOSITION or from the system locale. It applies that
 * choice to the app resources and announces it on EventBus. It then zeroes calibration values and
 * connection details in preferences. Navigation runs on its own thread, which initSetLanguage
 * starts before the resources are updated.
 */
package com.obsalor.batterymonitor.guide;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.ble.CmdUtils;
import com.obsalor.batterymonitor.uitils.LanguageUtils;
import com.obsalor.batterymonitor.uitils.PreferenceUtils;
import com.obsalor.batterymonitor.uitils.ioc.ViewUtils;
import com.obsalor.batterymonitor.uitils.morelanguage.ClassEvent;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity extends Activity {
    private Locale mLocale;
    private int languagePosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_english_activity);
        ViewUtils.bind(this);
        LanguageUtils.setLanguage();
        LanguageUtils.setEnternalLanguage();
        initSetLanguagechar(PreferenceUtils.getString(this,"SELECTEDLANGUAGECHAR"));
        // This runs after the navigation thread has been started, but that thread sleeps a second
        // first, so this reset on the main thread completes before GuideActivity is opened.
        initSetPre();//初始化sp
    }

    /**
     * Resets the CmdUtils adc_b.one and isFirst flags and clears the self-connect and shown-device
     * name and address. It sets the shown signal strength to -201, marks both test screens as not
     * yet opened and zeroes the ten calibration values. Nothing from an earlier run carries over
     * each time this screen is created.
     */
    private void initSetPre() {
        CmdUtils.getInstance().adc_b.one = 0;
        CmdUtils.getInstance().isFirst=true;
        PreferenceUtils.setString(this, "BLESELFCONNECTADDRESS", null);//当前设备自连接的地址
        PreferenceUtils.setString(this, "BLESELFCONNECTADDRESS", null);//当前设备自连接的地址
        PreferenceUtils.setString(this, "CONNECTINGDEVICENAME", null);//当前正在展示连接状态的设备名称
        PreferenceUtils.setString(this, "CONNECTINGDEVICEADDRESS", null);//当前正在展示连接状态的设备address
        PreferenceUtils.setInt(this, "CONNECTINGDEVICERSSI", -201);//当前正在展示连接状态的设备信号强度
        PreferenceUtils.setBoolean(this, "DCJCISTEST", false);//默认，说明设备连接后还未启动过动态检测界面
        PreferenceUtils.setBoolean(this, "QDXTISTEST", false);//默认，说明设备连接后还未启动过起动系统界面

        PreferenceUtils.setInt(this, "CCAZ", 0);//初始化校准值
        PreferenceUtils.setInt(this, "JISZ", 0);//初始化校准值
        PreferenceUtils.setInt(this, "DINZ", 0);//初始化校准值
        PreferenceUtils.setInt(this, "ENZ", 0);//初始化校准值
        PreferenceUtils.setInt(this, "IECZ", 0);//初始化校准值
        PreferenceUtils.setInt(this, "SAEZ", 0);//初始化校准值
        PreferenceUtils.setInt(this, "BCIZ", 0);//初始化校准值
        PreferenceUtils.setInt(this, "MCAZ", 0);//初始化校准值

        PreferenceUtils.setInt(this, "CAZ", 0);//初始化校准值
        PreferenceUtils.setInt(this, "AhZ", 0);//初始化校准值
    }

    /**
     * Stores position 1 for Chinese and 2 for English. A stored value other than 0 or -1 is kept
     * as a choice but folded to those two: 1 stays Chinese, and anything else, e.g. 5, is
     * rewritten as 2. For 0 or -1 the system locale decides: a locale whose text contains zh, such
     * as zh_CN, gives 1, and any other or empty locale gives 2.
     */
    private void initSetLanguagechar(String languagesp) {
        languagePosition=PreferenceUtils.getInt(SplashActivity.this,"LANGUAGEPOSITION");
        if (languagePosition != 0 && languagePosition != -1) {
            if (languagePosition == 1) {
                mLocale=Locale.CHINESE;
                PreferenceUtils.setInt(this,"LANGUAGEPOSITION",1);
            } else {
                mLocale=Locale.ENGLISH;
                PreferenceUtils.setInt(this,"LANGUAGEPOSITION",2);
            }
        } else {
            //获取系统语言
            mLocale = getResources().getConfiguration().locale;
            if (mLocale != null && !TextUtils.isEmpty(mLocale + "")) {
                if (mLocale.toString().contains("zh")) {
                    PreferenceUtils.setInt(this,"LANGUAGEPOSITION",1);
                    mLocale=Locale.CHINESE;
                } else {
                    PreferenceUtils.setInt(this,"LANGUAGEPOSITION",2);
                    mLocale=Locale.ENGLISH;
                }
            } else {
                PreferenceUtils.setInt(this,"LANGUAGEPOSITION",2);
                mLocale=Locale.ENGLISH;
            }
        }
        initSetLanguage(mLocale);
    }

    /**
     * 获取当前语言
     */
    private Locale getLocalLanguage() {
        return getResources().getConfiguration().locale;
    }
    /**
     * Starts the delayed navigation first, then points the shared resource configuration at the
     * chosen locale. It posts a ClassEvent, which registered subscribers such as GuideActivity and
     * FragmentC handle on the main thread by relabelling their views, and then posts the
     * LAGUAGETAG string.
     */
    private void initSetLanguage(Locale mlocale) {
        initSetSplashTheme(mlocale);
        //获取当前资源
        Configuration configuration = getResources().getConfiguration();
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        //设置修改后的语言
        configuration.locale = mlocale;
        //修改语言
        resources.updateConfiguration(configuration, dm);
        ClassEvent event = new ClassEvent();
        event.msg = "do it";
        EventBus.getDefault().post(event);
        EventBus.getDefault().post("LAGUAGETAG");//更新语言完成
    }



    private void initSetSplashTheme(Locale mlocale) {
        // A plain thread holds the splash layout for one second without blocking the main thread,
        // which meanwhile finishes onCreate, including initSetPre.
        new Thread(() -> {
            try {
                Thread.sleep(1000);
                // Skipped if the user left or the screen was recreated during the delay.
                if (!isFinishing() && !isDestroyed()) {
                    Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
                    startActivity(intent);
                    finish();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
