package com.obsalor.batterymonitor.language;

import android.app.Dialog;
import android.widget.ImageView;

import com.obsalor.batterymonitor.AppRunner;
import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.guide.GuideActivity;
import com.obsalor.batterymonitor.guide.SplashActivity4;
import com.obsalor.batterymonitor.index.IndexActivity;
import com.obsalor.batterymonitor.tester.TesterDevice;
import com.obsalor.batterymonitor.uitils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class HelpScratchLangTest {
    static void show(String what, android.app.Activity a) {
        System.out.println("SCREEN " + what + " pos=" + PreferenceUtils.getInt(a, "LANGUAGEPOSITION")
                + " locale=" + a.getResources().getConfiguration().locale
                + " app=" + RuntimeEnvironment.getApplication().getResources().getConfiguration().locale
                + " texts=" + AppRunner.texts(a.getWindow().getDecorView()));
    }

    @Test
    public void run() {
        TesterDevice.setUpPhone();
        SplashActivity4 splash = Robolectric.buildActivity(SplashActivity4.class).setup().get();
        show("splash1", splash);
        AppRunner.next(GuideActivity.class);
        IndexActivity index = AppRunner.next(IndexActivity.class);
        show("index1", index);
        index.findViewById(R.id.indexLanguageSelectLinear).performClick();
        LanguageActivity3 lang = AppRunner.next(LanguageActivity3.class);
        show("lang1", lang);
        lang.findViewById(R.id.languageEngItemLinear).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("SCREEN dialog " + AppRunner.texts(d.getWindow().getDecorView()));
        d.findViewById(R.id.btnOKbase).performClick();
        System.out.println("SCREEN lang finishing=" + lang.isFinishing());
        show("index2", index);
        System.out.println("SCREEN flag=" + shadowOf(((ImageView) index.findViewById(R.id.guoqiImg)).getDrawable()).getCreatedFromResId() + " en=" + R.mipmap.en + " zh=" + R.mipmap.zh);
        index.findViewById(R.id.indexLanguageSelectLinear).performClick();
        lang = AppRunner.next(LanguageActivity3.class);
        show("lang2", lang);
        lang.findViewById(R.id.languagePolItemLinear).performClick();
        d = ShadowDialog.getLatestDialog();
        System.out.println("SCREEN dialog " + AppRunner.texts(d.getWindow().getDecorView()));
        d.findViewById(R.id.btnCacelbase).performClick();
        System.out.println("SCREEN after cancel lang finishing=" + lang.isFinishing());
        show("index-after-cancel", index);
        lang.findViewById(R.id.languageItemLinearChinese).performClick();
        d = ShadowDialog.getLatestDialog();
        System.out.println("SCREEN dialog " + AppRunner.texts(d.getWindow().getDecorView()));
        d.findViewById(R.id.btnOKbase).performClick();
        show("index3", index);
        System.out.println("SCREEN flag=" + shadowOf(((ImageView) index.findViewById(R.id.guoqiImg)).getDrawable()).getCreatedFromResId());
        // restart on an English phone
        RuntimeEnvironment.setQualifiers("en");
        System.out.println("SCREEN restart app locale=" + RuntimeEnvironment.getApplication().getResources().getConfiguration().locale);
        splash = Robolectric.buildActivity(SplashActivity4.class).setup().get();
        show("splash2", splash);
        AppRunner.next(GuideActivity.class);
        IndexActivity index2 = AppRunner.next(IndexActivity.class);
        show("index4", index2);
    }
}
