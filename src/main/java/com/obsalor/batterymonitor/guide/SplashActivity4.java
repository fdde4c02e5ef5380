/*
 * Splash screen that first runs two LanguageUtils steps, then picks and applies a display
 * language, clears stored session state and, after about one second on a background thread, opens
 * GuideActivity and finishes. The language is chosen in one of two ways, and both end in
 * initSetLanguage. A stored LANGUAGEPOSITION index is translated directly to a Locale, while a
 * stored -1 makes the code derive an index from the system locale and save it. initSetLanguage
 * then updates the Resources configuration, posts two EventBus notices and starts the delayed
 * navigation. The mLocale field carries the chosen locale between these methods.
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
import com.obsalor.batterymonitor.base.Constans;
import com.obsalor.batterymonitor.ble.CmdUtils;
import com.obsalor.batterymonitor.uitils.LanguageUtils;
import com.obsalor.batterymonitor.uitils.PreferenceUtils;
import com.obsalor.batterymonitor.uitils.ioc.ViewUtils;
import com.obsalor.batterymonitor.uitils.morelanguage.ClassEvent;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity4 extends Activity {

    /**
     * Assigned by initSetLocale or initSetLocaleByPosition before initSetLanguage reads it; it
     * starts as null.
     */
    private Locale mLocale;//定义当前语言
    private int languagePosition = 0;//记录语言标记

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_english_activity);

        ViewUtils.bind(this);
        // Both LanguageUtils calls run before this activity's own language selection, which then
        // sets the Resources locale itself.
        LanguageUtils.setLanguage();
        LanguageUtils.setEnternalLanguage();
        this.initSetLanguagechar(PreferenceUtils.getString(this, "SELECTEDLANGUAGECHAR"));
        // The navigation thread has already been started inside the language path, so these resets
        // run on the main thread during that thread's one-second sleep.
        initSetPre();
    }

    /**
     * 初始化电池检测仪各个检测的初始状态
     */
    private void initSetPre() {
        // Puts the CmdUtils singleton back into its first-use state before the stored preferences
        // are overwritten.
        CmdUtils.getInstance().adc_b.one = 0;
        CmdUtils.getInstance().isFirst = true;

        //每次开启清除记录
        PreferenceUtils.setString(this, "BLESELFCONNECTADDRESS", null);
        PreferenceUtils.setString(this, "BLESELFCONNECTADDRESS", null);

        // Device name and address are cleared with null. The entries below reset the signal value,
        // both test flags and every header counter to fixed starting values.
        PreferenceUtils.setString(this, "CONNECTINGDEVICENAME", null);
        PreferenceUtils.setString(this, "CONNECTINGDEVICEADDRESS", null);
        //蓝牙信号
        PreferenceUtils.setInt(this, "CONNECTINGDEVICERSSI", -201);

        //主页头部信息
        PreferenceUtils.setBoolean(this, "DCJCISTEST", false);
        PreferenceUtils.setBoolean(this, "QDXTISTEST", false);
        PreferenceUtils.setInt(this, "CCAZ", 0);
        PreferenceUtils.setInt(this, "JISZ", 0);

        PreferenceUtils.setInt(this, "DINZ", 0);
        PreferenceUtils.setInt(this, "ENZ", 0);

        PreferenceUtils.setInt(this, "IECZ", 0);
        PreferenceUtils.setInt(this, "SAEZ", 0);

        PreferenceUtils.setInt(this, "BCIZ", 0);
        PreferenceUtils.setInt(this, "MCAZ", 0);

        PreferenceUtils.setInt(this, "CAZ", 0);
        PreferenceUtils.setInt(this, "AhZ", 0);
    }

    /**
     * Reads the saved index. A value of -1 leads to detection from the system locale; any other
     * value is mapped straight to a Locale.
     */
    private void initSetLanguagechar(String str) {
        //本地语言设置
        languagePosition = PreferenceUtils.getInt(this, "LANGUAGEPOSITION");
        //是否是第一次启动
        if (languagePosition == -1) {
            // Uses the locale of the current Resources configuration. If it is null or prints as
            // empty, English is passed on instead, and initSetLocale turns English into index 1.
            mLocale = this.getResources().getConfiguration().locale;
            if (mLocale != null && !TextUtils.isEmpty(mLocale + "")) { //如果获取不到，那么我们则手动设置这个值
                initSetLocale(mLocale);
            } else {
                mLocale = Locale.ENGLISH;
                initSetLocale(mLocale);
            }
        } else {
            // The saved index is used exactly as stored and is not rewritten on this path.
            this.initSetLocaleByPosition(languagePosition);
            //        获取选中的语言
        }
    }

    /**
     * Returns the locale of the current Resources configuration, the same value that
     * initSetLanguagechar reads for detection.
     */
    private Locale getLocalLanguage() {
        return this.getResources().getConfiguration().locale;
    }

    /**
     * Maps an index from 0 to 10 to its Locale, matching the indices that initSetLocale writes;
     * for example, 7 gives Constans.Locale_ES. A value outside 0 to 10 matches no case and leaves
     * mLocale unchanged when initSetLanguage is called.
     */
    private void initSetLocaleByPosition(int position) {
        switch (position) {
            case 0:
                mLocale = Locale.CHINESE;
                break;
            case 1:
                mLocale = Locale.ENGLISH;
                break;
            case 2:
                mLocale = Constans.Locale_NL;
                break;
            case 3:
                mLocale = Constans.Locale_PL;
                break;
            case 4:
                mLocale = Locale.GERMANY;
                break;
            case 5:
                mLocale = Locale.FRANCE;
                break;
            case 6:
                mLocale = Constans.Locale_Russia;
                break;
            case 7:
                mLocale = Constans.Locale_ES;
                break;
            case 8:
                mLocale = Constans.Locale_PT;
                break;
            case 9:
                mLocale = Locale.JAPAN;
                break;
            case 10:
                mLocale = Locale.ITALY;
                break;
        }
        initSetLanguage(mLocale);


    }

    /**
     * Each test is a substring check on the whole toString, language and country together, and the
     * tests run in a fixed order, so the first code found wins. For example, "ru_RU" fails the six
     * earlier tests and saves index 6, while "ja_JP" falls through to the tenth test and saves 9.
     * Any locale that matches none of them falls back to English with index 1. Saving the index
     * sends later launches down the initSetLocaleByPosition path.
     */
    private void initSetLocale(Locale mlocale) {
        if (mlocale.toString().contains("zh")) {
            PreferenceUtils.setInt(SplashActivity4.this, "LANGUAGEPOSITION", 0);
            mLocale = Locale.CHINESE;
        } else if (mlocale.toString().contains("en")) {
            PreferenceUtils.setInt(SplashActivity4.this, "LANGUAGEPOSITION", 1);
            mLocale = Locale.ENGLISH;
        } else if (mlocale.toString().contains("nl")) {
            PreferenceUtils.setInt(SplashActivity4.this, "LANGUAGEPOSITION", 2);
            mLocale = Constans.Locale_NL;
        } else if (mlocale.toString().contains("pl")) {
            PreferenceUtils.setInt(SplashActivity4.this, "LANGUAGEPOSITION", 3);
            mLocale = Constans.Locale_PL;
        } else if (mlocale.toString().contains("de")) {
            PreferenceUtils.setInt(SplashActivity4.this, "LANGUAGEPOSITION", 4);
            mLocale = Locale.GERMANY;
        } else if (mlocale.toString().contains("fr")) {
            PreferenceUtils.setInt(SplashActivity4.this, "LANGUAGEPOSITION", 5);
            mLocale = Locale.FRANCE;
        } else if (mlocale.toString().contains("ru")) {
            PreferenceUtils.setInt(SplashActivity4.this, "LANGUAGEPOSITION", 6);
            mLocale = Constans.Locale_Russia;
        } else if (mlocale.toString().contains("es")) {
            PreferenceUtils.setInt(SplashActivity4.this, "LANGUAGEPOSITION", 7);
            mLocale = Constans.Locale_ES;
        } else if (mlocale.toString().contains("pt")) {
            PreferenceUtils.setInt(SplashActivity4.this, "LANGUAGEPOSITION", 8);
            mLocale = Constans.Locale_PT;
        } else if (mlocale.toString().contains("ja")) {
            PreferenceUtils.setInt(SplashActivity4.this, "LANGUAGEPOSITION", 9);
            mLocale = Locale.JAPAN;
        } else if (mlocale.toString().contains("it")) {
            PreferenceUtils.setInt(SplashActivity4.this, "LANGUAGEPOSITION", 10);
            mLocale = Locale.ITALY;
        } else {
            PreferenceUtils.setInt(SplashActivity4.this, "LANGUAGEPOSITION", 1);
            mLocale = Locale.ENGLISH;
        }
        // At this point mLocale holds the normalised Locale chosen above, not the system locale
        // that was passed in.
        initSetLanguage(mLocale);
    }

    /**
     * Writes the locale into this activity's Resources configuration and applies it with
     * updateConfiguration, so strings loaded after this call use that language.
     */
    private void initSetLanguage(Locale locale) {
        Configuration config = this.getResources().getConfiguration();
        Resources res = this.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();

        config.locale = locale;
        res.updateConfiguration(config, dm);

        // Two notices are posted on the default EventBus, a ClassEvent carrying "do it" and the
        // plain string "LAGUAGETAG"; subscribers registered for those types receive them.
        ClassEvent classEvent = new ClassEvent();
        classEvent.msg = "do it";
        EventBus.getDefault().post(classEvent);
        //发送setLagauge消息，通知改变语言


        EventBus.getDefault().post("LAGUAGETAG");


        // Navigation starts only after the locale has been applied and both notices have been
        // posted, once per onCreate.
        this.initSetSplashTheme(locale);


    }

    private void initSetSplashTheme(final Locale mLocale) {
        // The delay runs on its own thread, so onCreate returns immediately and the splash layout
        // stays on screen for roughly 1000 ms.
        new Thread(() -> {
            try {
                Thread.sleep(1000);
                // Skipped if the user left or the screen was recreated during the delay.
                if (!isFinishing() && !isDestroyed()) {
                    startActivity(new Intent(this, GuideActivity.class));
                    finish();
                }
            } catch (InterruptedException e) {
                // An interrupt during the sleep only prints the stack trace, so GuideActivity is
                // not opened and this activity is not finished.
                e.printStackTrace();
            }
        }).start();
    }
}
