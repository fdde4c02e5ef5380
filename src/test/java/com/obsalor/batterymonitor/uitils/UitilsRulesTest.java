/*
 * Robolectric tests that pin down the app's utility layer, each building its own fixtures on the
 * JVM. They cover shared-preference defaults, annotation-driven binding of views and clicks,
 * reloading layout strings after a locale change, locale-independent number formatting,
 * modify-by-id database updates, the restart service's start mode and the listener chaining of the
 * two dialog builders. Some tests change process-wide state. The default locale is restored
 * afterwards, and the database tables are emptied before and after use.
 */
package com.obsalor.batterymonitor.uitils;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.dao.HistoryEntity;
import com.obsalor.batterymonitor.dao.LanguageEntity;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Robolectric supplies the Android framework classes, so these tests run on the JVM without a
 * device or emulator.
 */
@RunWith(RobolectricTestRunner.class)
public class UitilsRulesTest {

    /** Keys never set read as null, -1 and false (the splash detects the system language on -1); null clears a string. */
    @Test
    public void preferencesUnsetDefaults() {
        Context app = RuntimeEnvironment.getApplication();
        // The reads come before any write, so they see the defaults of keys that were never
        // stored.
        assertNull(PreferenceUtils.getString(app, "CONNECTINGDEVICENAME"));
        assertEquals(-1, PreferenceUtils.getInt(app, "LANGUAGEPOSITION"));
        assertFalse(PreferenceUtils.getBoolean(app, "DCJCISTEST"));
        PreferenceUtils.setString(app, "CONNECTINGDEVICENAME", "LBM200");
        // The value 0 is a valid position and differs from the -1 default, so reading it back
        // proves the write took effect.
        PreferenceUtils.setInt(app, "LANGUAGEPOSITION", 0);
        assertEquals("LBM200", PreferenceUtils.getString(app, "CONNECTINGDEVICENAME"));
        assertEquals(0, PreferenceUtils.getInt(app, "LANGUAGEPOSITION"));
        PreferenceUtils.setString(app, "CONNECTINGDEVICENAME", null);
        assertNull(PreferenceUtils.getString(app, "CONNECTINGDEVICENAME"));
    }

    /**
     * One bind call covers three cases: ok's id is in the inflated layout, notInLayout's id is
     * not, and click is private and bound to two ids.
     */
    static class Holder {
        @ViewById(R.id.btnOKbase) AppTextView ok;
        @ViewById(R.id.batteryTipsOk) TextView notInLayout;
        /**
         * Holds the view last passed to click, so the test can check which view each click
         * delivered.
         */
        View clicked;

        @OnClick({R.id.tishiTextView, R.id.btnOKbase})
        private void click(AppTextView view) {
            clicked = view;
        }
    }

    /** Fields get their views, an id the layout lacks stays null, a private click method gets the clicked view. */
    @Test
    public void iocBindsFieldsAndClicks() {
        // The layout is inflated without a parent, so no activity is needed and root is the
        // layout's own top view.
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_dcjcxz_dialog, null);
        Holder holder = new Holder();
        ViewUtils.bind(holder, root);
        assertSame(root.findViewById(R.id.btnOKbase), holder.ok);
        assertNull(holder.notInLayout);
        holder.ok.performClick();
        assertSame(holder.ok, holder.clicked);
        // A second id bound to the same method must deliver its own view, not the one from the
        // first click.
        root.findViewById(R.id.tishiTextView).performClick();
        assertSame(root.findViewById(R.id.tishiTextView), holder.clicked);
    }

    /** After a locale change, each AppTextView under the view reloads its layout's string; the tips dialog's bound OK closes it. */
    @Test
    public void updateViewLanguageReloadsLayoutStrings() {
        // setup() takes the activity through create, start and resume, so its layout and bindings
        // exist before any text is read.
        DCJCXZDialogActivity tips = Robolectric.buildActivity(DCJCXZDialogActivity.class).setup().get();
        TextView ok = tips.findViewById(R.id.btnOKbase);
        // The English text under the default test locale is the baseline that the reload must
        // change.
        assertEquals("OK", ok.getText().toString());
        Resources res = tips.getResources();
        Configuration config = res.getConfiguration();
        // Updating the configuration alone does not touch texts already set on views. The Chinese
        // assertion below can only pass if updateViewLanguage reloaded them.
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
        // Locale.setDefault is process-wide, so the old value is saved here and put back in
        // finally to keep it from leaking into later tests.
        Locale before = Locale.getDefault();
        // GERMANY uses ',' as its decimal separator, so a format that followed the default locale
        // would give 12,60.
        Locale.setDefault(Locale.GERMANY);
        try {
            // 12.6f comes out as 12.60, so the format pads to two fraction digits.
            assertEquals("12.60", NumUtils.getDecimalFormat().format(12.6f));
            // 49.5 gives 50, not 49, so getIntNumPoint rounds rather than truncating.
            assertEquals("50", NumUtils.getIntNumPoint(49.5f));
        } finally {
            Locale.setDefault(before);
        }
    }

    /** Modify-by-id stores the passed entity's edits, for a history row and a language row. */
    @Test
    public void modifyByIdStoresThePassedEntity() {
        // Both tables are emptied first, so the single language row read back later must be the
        // one inserted here.
        SQLUtils.deletAllHistoryEntity();
        SQLUtils.deletAllLanguageEntity();
        HistoryEntity history = new HistoryEntity(null, "2026-11", "TYPE_DCJC", 0L, "", "LBM200", "12.60", "560", "600", "5.36", "0.87", "1.0", "", "CCA");
        // The test relies on the insert writing the assigned id back into history, since
        // history.getId() is read afterwards.
        SQLUtils.insertHistoryEntity(history);
        LanguageEntity language = new LanguageEntity(null, "", "", "zh");
        SQLUtils.insertLanguageEntity(language);
        // The fresh entity carries only the id and the new name. The stored row ending with LBM300
        // shows that modify writes this object's fields.
        HistoryEntity editedHistory = new HistoryEntity();
        editedHistory.setId(history.getId());
        editedHistory.setHisLinkBleName("LBM300");
        assertEquals("modify success", SQLUtils.modifyHistoryEntityById(editedHistory));
        assertEquals("modify success", SQLUtils.modifyLanguageEntityById(new LanguageEntity(language.getId(), "", "", "en")));
        SQLUtils.getdao().clear();
        assertEquals("LBM300", SQLUtils.listHistoryEntityById(history.getId()).getHisLinkBleName());
        // get(0) can only be the row inserted above, because the table was emptied at the start.
        assertEquals("en", SQLUtils.listAllLanguageEntity().get(0).getLanguagechar());
        // The tables are emptied again so later tests find no rows left over from this one.
        SQLUtils.deletAllHistoryEntity();
        SQLUtils.deletAllLanguageEntity();
    }

    /** Killed while it waits, the restart service asks Android to restart it with its intent, not with none. */
    @Test
    public void restartServiceGetsItsIntentBackAfterAKill() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, killSelfService.class).putExtra("PackageName", app.getPackageName());
        killSelfService service = Robolectric.buildService(killSelfService.class, intent).create().get();
        // START_REDELIVER_INTENT makes Android restart a killed service with its last intent,
        // which keeps the PackageName extra. START_STICKY would restart it with a null intent.
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(intent, 0, 1));
    }

    /** The dialogs' static builders, called before getInstance, chain setOnClickListener; OK reaches it. */
    @Test
    public void dialogBuildersChainTheirListener() {
        // A plain Activity is enough to act as the dialogs' context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicked = new ArrayList<>();
        // All four string arguments are empty; only the listener wiring is under test.
        BroadSingleDialog.baseDialog(activity, "", "", "", "").setOnClickListener(new BroadSingleDialog.OnClickListener() {
            public void okClick(View view) { clicked.add("single"); }
            public void canceleClick(View view) { }
        });
        // getLatestDialog returns the dialog that baseDialog just showed. The OK click therefore
        // checks that the listener set after the builder returned is reached.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOKbase).performClick();
        BroadDialog.baseDialog(activity, "", "", "", "").setOnClickListener(new BroadDialog.OnClickListener() {
            public void okClick(View view) { clicked.add("two-button"); }
            public void canceleClick(View view) { }
        });
        // The dialog is fetched again after the second builder, so this click goes to the
        // two-button dialog and not the first one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOKbase).performClick();
        // The order of the list shows that each click reached its own dialog's listener, with the
        // single-button dialog first.
        assertEquals("[single, two-button]", clicked.toString());
    }
}
