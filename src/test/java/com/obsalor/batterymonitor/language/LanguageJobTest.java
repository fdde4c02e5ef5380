/*
 * Checks language switching on the main screen's language screen, LanguageActivity3. A chosen row
 * asks for confirmation in a dialog. OK stores the row's position and locale, relabels the main
 * screen, and finishes the language screen; Cancel leaves all as it was. The splash then reads the
 * stored position back into the same locale on the next start, whatever the system language. The
 * tests reach each dialog as the latest one shown, so rows must be tapped one at a time. The last
 * test covers ViewUtil.updateViewLanguage on an inflated layout.
 */
package com.obsalor.batterymonitor.language;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsalor.batterymonitor.AppRunner;
import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.base.Constans;
import com.obsalor.batterymonitor.guide.GuideActivity;
import com.obsalor.batterymonitor.guide.SplashActivity4;
import com.obsalor.batterymonitor.index.IndexActivity;
import com.obsalor.batterymonitor.tester.TesterDevice;
import com.obsalor.batterymonitor.uitils.PreferenceUtils;
import com.obsalor.batterymonitor.uitils.morelanguage.ViewUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class LanguageJobTest {

    /** Launcher to the main screen. */
    private static IndexActivity start() {
        // Same start path as the other job tests, under the class's "zh" qualifier.
        TesterDevice.setUpPhone();
        Robolectric.buildActivity(SplashActivity4.class).setup();
        AppRunner.next(GuideActivity.class);
        return AppRunner.next(IndexActivity.class);
    }

    /** The main screen's language button opens the language screen (for result 102). */
    private static LanguageActivity3 open(IndexActivity index) {
        index.findViewById(R.id.indexLanguageSelectLinear).performClick();
        // peekNextStartedActivityForResult only looks at the start without taking it, so
        // AppRunner.next can still take it below.
        assertEquals(102, shadowOf(index).peekNextStartedActivityForResult().requestCode);
        return AppRunner.next(LanguageActivity3.class);
    }

    /** Taps a row and answers its confirmation with OK or Cancel. */
    private static void pick(LanguageActivity3 language, int rowId, int buttonId) {
        language.findViewById(rowId).performClick();
        // The confirmation is the most recent dialog, so this must follow the row tap directly.
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Job 3: Chinese phone, switch to English; the main screen relabels, the next start keeps English. */
    @Test
    public void switchToEnglishRelabelsAndIsKeptOnRestart() {
        IndexActivity index = start();
        // Under "zh" the main screen starts out with Chinese labels.
        assertEquals("帮助", text(index, R.id.indexHelpText));
        LanguageActivity3 language = open(index);
        assertEquals("简体中文", text(language, R.id.languageCurrentText));
        assertEquals(View.VISIBLE, language.findViewById(R.id.greenlineChinese).getVisibility());

        language.findViewById(R.id.languageEngItemLinear).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否将语言切换为 English", ((TextView) confirm.findViewById(R.id.baseContentText)).getText().toString());
        // OK on the confirm stores the choice and finishes the language screen, as checked next.
        confirm.findViewById(R.id.btnOKbase).performClick();

        assertTrue(language.isFinishing());
        assertEquals(1, PreferenceUtils.getInt(index, "LANGUAGEPOSITION"));
        assertEquals("English", text(index, R.id.indexLanguageText));
        // The flag image changes along with the label text.
        assertEquals(R.mipmap.en, shadowOf(((ImageView) index.findViewById(R.id.guoqiImg)).getDrawable()).getCreatedFromResId());
        assertEquals("Help", text(index, R.id.indexHelpText));

        // The system language goes back to Chinese, so an English splash can only come from the
        // stored position 1.
        RuntimeEnvironment.setQualifiers("zh");
        Activity splash = Robolectric.buildActivity(SplashActivity4.class).setup().get();
        assertEquals(Locale.ENGLISH, splash.getResources().getConfiguration().locale);
        // Takes the guide start the splash queues, so no pending start is left behind.
        AppRunner.nextIntent(GuideActivity.class);
    }

    /**
     * Cancel changes nothing; each row's OK stores its position and locale, the main screen shows that
     * row's name, and the splash reads the position back to the same locale.
     */
    @Test
    public void rowPositionsAndLocalesMatchSplashAndCancelKeepsAll() {
        IndexActivity index = start();
        LanguageActivity3 language = open(index);
        // The Polish row's Cancel must change neither the stored position, the locale nor the
        // label.
        pick(language, R.id.languagePolItemLinear, R.id.btnCacelbase);
        assertFalse(language.isFinishing());
        assertEquals(0, PreferenceUtils.getInt(index, "LANGUAGEPOSITION"));
        assertEquals(Locale.CHINESE, index.getResources().getConfiguration().locale);
        assertEquals("简体中文", text(index, R.id.indexLanguageText));
        // Cancel leaves the screen open, so it is finished by hand before the loop opens a fresh
        // one.
        language.finish();

        // Rows are listed in stored-position order 0 to 10. locales is parallel: locales[p]
        // belongs to rows[p].
        int[] rows = {R.id.languageItemLinearChinese, R.id.languageEngItemLinear, R.id.languageNedItemLinear,
                R.id.languagePolItemLinear, R.id.languageDeuItemLinear, R.id.languageFraItemLinear,
                R.id.languagePycItemLinear, R.id.languageEspItemLinear, R.id.languageProItemLinear,
                R.id.languageJapItemLinear, R.id.languageItaItemLinear};
        Locale[] locales = {Locale.CHINESE, Locale.ENGLISH, Constans.Locale_NL, Constans.Locale_PL, Locale.GERMANY,
                Locale.FRANCE, Constans.Locale_Russia, Constans.Locale_ES, Constans.Locale_PT, Locale.JAPAN, Locale.ITALY};
        for (int p = 0; p < rows.length; p++) {
            language = open(index);
            // Index 1 of the row's texts is its language name. That name must match what the main
            // screen shows after OK.
            String name = AppRunner.texts(language.findViewById(rows[p])).get(1);
            pick(language, rows[p], R.id.btnOKbase);
            assertEquals(p, PreferenceUtils.getInt(index, "LANGUAGEPOSITION"));
            assertEquals(locales[p], index.getResources().getConfiguration().locale);
            assertEquals(name, text(index, R.id.indexLanguageText));

            // "ko" matches none of the rows, so the splash locale can only come from the stored
            // position.
            RuntimeEnvironment.setQualifiers("ko");
            Activity splash = Robolectric.buildActivity(SplashActivity4.class).setup().get();
            assertEquals(locales[p], splash.getResources().getConfiguration().locale);
            // The splash starts the guide from its own thread a second later: take that start here,
            // so that the next round's open() sees the language screen's request.
            AppRunner.nextIntent(GuideActivity.class);
        }
    }

    /** After a locale change an AppTextView inflated with a string reloads it; a text set from code stays. */
    @Test
    public void updateViewLanguageReloadsInflatedTextsOnly() {
        Context app = RuntimeEnvironment.getApplication();
        // Inflating from the application context with no parent needs no activity.
        View root = LayoutInflater.from(app).inflate(R.layout.activity_help, null);
        TextView fromCode = root.findViewById(R.id.toolBarCenterTextView);
        // This text is set from code while the qualifiers are still "zh", so it holds the Chinese
        // string.
        fromCode.setText(app.getString(R.string.indexhelp));
        // The configuration switches to English before the update, so reloaded texts come out in
        // English.
        RuntimeEnvironment.setQualifiers("en");
        ViewUtil.updateViewLanguage(root);
        assertEquals("Common questions", ((TextView) root.findViewById(R.id.normalQuestionsText)).getText().toString());
        // A text set from code keeps its old value, because only inflated string texts are
        // reloaded.
        assertEquals("帮助", fromCode.getText().toString());
    }
}
