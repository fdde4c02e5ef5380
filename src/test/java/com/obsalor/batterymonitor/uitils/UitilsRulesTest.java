package com.obsalor.batterymonitor.uitils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.uitils.ioc.OnClick;
import com.obsalor.batterymonitor.uitils.ioc.ViewById;
import com.obsalor.batterymonitor.uitils.ioc.ViewUtils;
import com.obsalor.batterymonitor.uitils.morelanguage.AppTextView;
import com.obsalor.batterymonitor.uitils.morelanguage.ViewUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UitilsRulesTest {

    /** Keys never set read as null, -1 and false (the splash detects the system language on -1); null clears a string. */
    @Test
    public void preferencesUnsetDefaults() {
        Context app = RuntimeEnvironment.getApplication();
        assertNull(PreferenceUtils.getString(app, "CONNECTINGDEVICENAME"));
        assertEquals(-1, PreferenceUtils.getInt(app, "LANGUAGEPOSITION"));
        assertFalse(PreferenceUtils.getBoolean(app, "DCJCISTEST"));
        PreferenceUtils.setString(app, "CONNECTINGDEVICENAME", "LBM200");
        PreferenceUtils.setInt(app, "LANGUAGEPOSITION", 0);
        assertEquals("LBM200", PreferenceUtils.getString(app, "CONNECTINGDEVICENAME"));
        assertEquals(0, PreferenceUtils.getInt(app, "LANGUAGEPOSITION"));
        PreferenceUtils.setString(app, "CONNECTINGDEVICENAME", null);
        assertNull(PreferenceUtils.getString(app, "CONNECTINGDEVICENAME"));
    }

    static class Holder {
        @ViewById(R.id.btnOKbase) AppTextView ok;
        @ViewById(R.id.batteryTipsOk) TextView notInLayout;
        View clicked;

        @OnClick({R.id.tishiTextView, R.id.btnOKbase})
        private void click(AppTextView view) {
            clicked = view;
        }
    }

    /** Fields get their views, an id the layout lacks stays null, a private click method gets the clicked view. */
    @Test
    public void iocBindsFieldsAndClicks() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_dcjcxz_dialog, null);
        Holder holder = new Holder();
        ViewUtils.bind(holder, root);
        assertSame(root.findViewById(R.id.btnOKbase), holder.ok);
        assertNull(holder.notInLayout);
        holder.ok.performClick();
        assertSame(holder.ok, holder.clicked);
        root.findViewById(R.id.tishiTextView).performClick();
        assertSame(root.findViewById(R.id.tishiTextView), holder.clicked);
    }

    /** After a locale change, each AppTextView under the view reloads its layout's string; the tips dialog's bound OK closes it. */
    @Test
    public void updateViewLanguageReloadsLayoutStrings() {
        DCJCXZDialogActivity tips = Robolectric.buildActivity(DCJCXZDialogActivity.class).setup().get();
        TextView ok = tips.findViewById(R.id.btnOKbase);
        assertEquals("OK", ok.getText().toString());
        Resources res = tips.getResources();
        Configuration config = res.getConfiguration();
        config.locale = Locale.CHINESE;
        res.updateConfiguration(config, res.getDisplayMetrics());
        ViewUtil.updateViewLanguage(tips.findViewById(android.R.id.content));
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        assertTrue(tips.isFinishing());
    }

    /** Formatted numbers keep '.' under a ',' locale, since they go to Float.parseFloat. */
    @Test
    public void decimalFormatKeepsDotInEveryLocale() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("12.60", NumUtils.getDecimalFormat().format(12.6f));
            assertEquals("50", NumUtils.getIntNumPoint(49.5f));
        } finally {
            Locale.setDefault(before);
        }
    }
}
