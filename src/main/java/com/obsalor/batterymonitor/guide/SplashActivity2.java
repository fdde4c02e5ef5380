/*
 * Startup screen that supports eleven languages. It takes the language from LANGUAGEPOSITION, or
 * from the system locale when that value is -1, applies it to the app resources and announces it
 * on EventBus. One second later it opens GuideActivity from a background thread. After the
 * language step, onCreate resets the same device and calibration preferences as SplashActivity.
 * Positions here run from Chinese 0 and English 1 up to Italian 10, while SplashActivity writes 1
 * and 2 for Chinese and English to the same key.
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
import com.obsalor.batterymonitor.uitils.PreferenceUtils;
import com.obsalor.batterymonitor.uitils.ioc.ViewUtils;
import com.obsalor.batterymonitor.uitils.morelanguage.ClassEvent;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity2 extends Activity {
    private Locale mLocale;
    private int languagePosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_english_activity);
        ViewUtils.bind(this);
        initSetLanguagechar();//设置语言,启动页面设置语言
        initSetPre();//初始化sp
    }

    /**
     * Same reset as SplashActivity.initSetPre: the CmdUtils flags, the connection slots, both test
     * markers and the ten calibration values.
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
     * -1 is the only value that consults the system locale, and any other stored value, including
     * 0, is read as a position. A missing or empty system locale falls back to English, which
     * initSetLocale then stores as position 1.
     */
    private void initSetLanguagechar() {
        languagePosition = PreferenceUtils.getInt(SplashActivity2.this, "LANGUAGEPOSITION");
        if (languagePosition == -1) {
            //获取语言
            mLocale = this.getResources().getConfiguration().locale;
            if (mLocale != null && !TextUtils.isEmpty(mLocale + "")) {
                initSetLocale(mLocale);
            } else {
                mLocale = Locale.ENGLISH;
                initSetLocale(mLocale);
            }
        } else {
            initSetLocaleByPosition(languagePosition);
        }
    }

    /**
     * Maps 0 to 10 to locales, partly java.util.Locale constants and partly from Constans. Values
     * outside that range match no case, so mLocale keeps its current value, null on a freshly
     * created activity, and that is what gets applied. Unlike initSetLocale, this writes nothing
     * back to preferences.
     */
    private void initSetLocaleByPosition(int languagePosition) {
        switch (languagePosition) {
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
     * Tests the locale's text form for each two-letter code in a fixed order, takes the first hit,
     * and stores its position and a canonical locale. For example, pt_BR fails zh through es,
     * matches pt and gives position 8. A locale with none of the codes, such as ko_KR, is stored
     * as English at position 1. The parameter shadows the field, so the result goes through
     * this.mLocale.
     */
    private void initSetLocale(Locale mLocale) {
        if (mLocale.toString().contains("zh")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 0);
            this.mLocale = Locale.CHINESE;
        } else if (mLocale.toString().contains("en")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 1);
            this.mLocale = Locale.ENGLISH;
        } else if (mLocale.toString().contains("nl")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 2);
            this.mLocale = Constans.Locale_NL;
        } else if (mLocale.toString().contains("pl")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 3);
            this.mLocale = Constans.Locale_PL;
        } else if (mLocale.toString().contains("de")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 4);
            this.mLocale = Locale.GERMANY;
        } else if (mLocale.toString().contains("fr")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 5);
            this.mLocale = Locale.FRANCE;
        } else if (mLocale.toString().contains("ru")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 6);
            this.mLocale = Constans.Locale_Russia;
        } else if (mLocale.toString().contains("es")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 7);
            this.mLocale = Constans.Locale_ES;
        } else if (mLocale.toString().contains("pt")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 8);
            this.mLocale = Constans.Locale_PT;
        } else if (mLocale.toString().contains("ja")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 9);
            this.mLocale = Locale.JAPAN;
        } else if (mLocale.toString().contains("it")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 10);
            this.mLocale = Locale.ITALY;
        } else {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 1);
            this.mLocale = Locale.ENGLISH;
        }
        // The canonical locale chosen above is applied, not the system one that was passed in.
        initSetLanguage(this.mLocale);
    }

    /**
     * Unlike SplashActivity, this updates the resources and posts the ClassEvent and LAGUAGETAG
     * string before starting the delayed navigation, so the new locale is already applied when
     * GuideActivity is opened.
     */
    private void initSetLanguage(Locale mLocale) {
        //获取当前资源
        Configuration configuration = getResources().getConfiguration();
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        //设置修改后的语言
        configuration.locale = mLocale;
        //修改语言
        resources.updateConfiguration(configuration, dm);
        ClassEvent event = new ClassEvent();
        event.msg = "do it";
        EventBus.getDefault().post(event);
        EventBus.getDefault().post("LAGUAGETAG");//更新语言完成
        initSetSplashTheme(mLocale);
    }



    private void initSetSplashTheme(Locale mlocale) {
        // The worker thread keeps the one-second wait off the main thread, which meanwhile returns
        // to onCreate and runs initSetPre.
        new Thread(() -> {
            try {
                Thread.sleep(1000);
                // Skipped if the user left or the screen was recreated during the delay.
                if (!isFinishing() && !isDestroyed()) {
                    Intent intent = new Intent(SplashActivity2.this, GuideActivity.class);
                    startActivity(intent);
                    finish();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
