/*
 * Drives the app with a simulated phone from the launcher SplashActivity4, through GuideActivity,
 * to IndexActivity. It checks the preferences and the language label the start leaves behind. The
 * first test runs under the "zh" qualifier with nothing stored. The second stores a language
 * position and a session key beforehand, with default qualifiers. Each screen is taken with
 * AppRunner.next in the order the app starts them, so the steps must stay in that order.
 */
package com.obsalor.batterymonitor.guide;

import android.content.Context;
import android.widget.TextView;

import com.obsalor.batterymonitor.AppRunner;
import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.index.IndexActivity;
import com.obsalor.batterymonitor.tester.TesterDevice;
import com.obsalor.batterymonitor.uitils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    /** First launch on a Chinese phone: launcher, guide, main screen in Chinese, defaults written. */
    @Test
    @Config(qualifiers = "zh")
    public void firstLaunchReachesMainScreenWithDefaults() {
        // The simulated phone must be prepared before any activity is built.
        TesterDevice.setUpPhone();
        Robolectric.buildActivity(SplashActivity4.class).setup();
        AppRunner.next(GuideActivity.class);
        IndexActivity index = AppRunner.next(IndexActivity.class);

        // Position 0 is the Chinese entry, as the label checks below confirm. With nothing stored,
        // the "zh" qualifier decides it.
        assertEquals(0, PreferenceUtils.getInt(index, "LANGUAGEPOSITION"));
        assertEquals(index.getString(R.string.simplechinese),
                ((TextView) index.findViewById(R.id.indexLanguageText)).getText().toString());
        // This pins the resource text itself, so the label check above cannot pass with a
        // different language's string.
        assertEquals("简体中文", index.getString(R.string.simplechinese));
        // The battery defaults are stored as strings, the numbers 500 and 1 included, so they are
        // read with getString.
        assertEquals(index.getString(R.string.normalBattery), PreferenceUtils.getString(index, "TYPENAME"));
        assertEquals("CCA", PreferenceUtils.getString(index, "STANDARNAME"));
        assertEquals("500", PreferenceUtils.getString(index, "RATECAPACITY"));
        assertEquals("1", PreferenceUtils.getString(index, "TEMPTIME"));
        // is_launched is read straight from the "PREFERENCES" file rather than through
        // PreferenceUtils.
        assertTrue(index.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).getBoolean("is_launched", false));
    }

    /** A stored choice wins over the system language, and each start clears the session keys. */
    @Test
    public void laterLaunchAppliesStoredLanguage() {
        TesterDevice.setUpPhone();
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // This is written through the application context before the splash exists, so the splash
        // finds it as a stored choice. The test sets no "zh" qualifier, so the Chinese label at
        // the end can only come from this position.
        PreferenceUtils.setInt(app, "LANGUAGEPOSITION", 0);
        PreferenceUtils.setString(app, "CONNECTINGDEVICENAME", "LBM200");
        Robolectric.buildActivity(SplashActivity4.class).setup();
        // A missing key reads back as null here, so null shows the splash removed the session key.
        assertEquals(null, PreferenceUtils.getString(app, "CONNECTINGDEVICENAME"));
        AppRunner.next(GuideActivity.class);
        IndexActivity index = AppRunner.next(IndexActivity.class);
        assertEquals("简体中文", ((TextView) index.findViewById(R.id.indexLanguageText)).getText().toString());
    }
}
