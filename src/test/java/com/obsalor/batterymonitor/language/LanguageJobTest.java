package com.obsalor.batterymonitor.language;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class LanguageJobTest {

    /** Launcher to the main screen (a Chinese phone on first launch). */
    private static IndexActivity start() {
        Robolectric.buildActivity(SplashActivity4.class).setup();
        AppRunner.next(GuideActivity.class);
        return AppRunner.next(IndexActivity.class);
    }

    /** Main screen's language button, then a row of the language screen; gives the confirmation. */
    private static Dialog pick(IndexActivity index, int rowId) {
        index.findViewById(R.id.indexLanguageSelectLinear).performClick();
        assertEquals(102, shadowOf(index).peekNextStartedActivityForResult().requestCode);
        LanguageActivity3 language = AppRunner.next(LanguageActivity3.class);
        language.findViewById(rowId).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Job 3: switch to English from the main screen; it relabels, and the next start keeps English. */
    @Test
    public void switchToEnglishRelabelsAndIsKeptOnRestart() {
        TesterDevice.setUpPhone();
        IndexActivity index = start();
        assertEquals("帮助", text(index, R.id.indexHelpText));

        Dialog confirm = pick(index, R.id.languageEngItemLinear);
        assertEquals("是否将语言切换为 English", ((TextView) confirm.findViewById(R.id.baseContentText)).getText().toString());
        confirm.findViewById(R.id.btnOKbase).performClick();

        assertEquals(1, PreferenceUtils.getInt(index, "LANGUAGEPOSITION"));
        assertEquals("English", text(index, R.id.indexLanguageText));
        assertEquals(R.mipmap.en, shadowOf(((ImageView) index.findViewById(R.id.guoqiImg)).getDrawable()).getCreatedFromResId());
        assertEquals("Help", text(index, R.id.indexHelpText));

        RuntimeEnvironment.setQualifiers("zh");
        IndexActivity again = start();
        assertEquals("English", text(again, R.id.indexLanguageText));
        assertEquals("Help", text(again, R.id.indexHelpText));
    }
}
