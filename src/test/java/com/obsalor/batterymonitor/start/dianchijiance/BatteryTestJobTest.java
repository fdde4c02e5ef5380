/*
 * Runs the battery test end to end against a simulated tester: connect and measure, open the test
 * from the start screen, confirm the tips, choose the type, standard and capacity, then start. The
 * result is read after its countdown. The public helpers are reused by BatteryRulesTest. The tests
 * check what a good test shows and stores, that closing during the countdown stores nothing, the
 * tips a "V" tester gets, a retest after the battery weakens and sharing a screenshot.
 */
package com.obsalor.batterymonitor.start.dianchijiance;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.obsalor.batterymonitor.*;
import com.obsalor.batterymonitor.ble.CmdUtils;
import com.obsalor.batterymonitor.index.IndexActivity;
import com.obsalor.batterymonitor.start.StartActivity;
import com.obsalor.batterymonitor.tester.TesterDevice;
import com.obsalor.batterymonitor.uitils.*;
import com.obsalor.batterymonitor.uitils.dialog.BatteryTipsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryTestJobTest {

    /**
     * Depth-first, so a parent is listed before its children; a view without a match gives an
     * empty list.
     */
    public static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) found.add(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) found.addAll(all(((ViewGroup) root).getChildAt(i), id));
        return found;
    }

    /** Connected and measured; paused frames keep the clock at real time. */
    public static IndexActivity measuredMainScreen(TesterDevice device) {
        // Frames stay paused here because endless animations on the screens would otherwise keep
        // the looper busy.
        ShadowChoreographer.setPaused(true);
        var index = AppRunner.connectedMainScreen(device);
        // finish_flag is set once the tester's measurement has been received; the extra 1.5 s lets
        // the screens update from it.
        AppRunner.waitFor("the measurement", () -> CmdUtils.getInstance().finish_flag);
        AppRunner.run(1500);
        return index;
    }

    public static StartActivity battery(IndexActivity index) {
        index.findViewById(R.id.indexStartSelectRelat).performClick();
        var start = AppRunner.next(StartActivity.class);
        start.findViewById(R.id.dianChiJianCeImgButton).performClick();
        return start;
    }

    /** First type, standard, capacity (typed or JIS code from the popup). */
    public static void fill(DianChiJianCeSelectActivity select, String standard, String capacity) {
        var decor = select.getWindow().getDecorView();
        // The first entry is the normal type, the same one choose() uses.
        all(decor, R.id.batteryTypeSelectItemImg).get(0).performClick();
        ((View) AppRunner.findText(decor, standard).getParent()).performClick();
        if (standard.equals("JIS")) {
            // JIS capacities are codes picked from the popup list, not typed in, and the match is
            // the first item containing the text.
            ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_list_view);
            shadowOf(list).clickFirstItemContainingText(capacity);
        } else {
            ((EditText) select.findViewById(R.id.ratedCapacityEditText)).setText(capacity);
        }
    }

    /** Tips OK, normal, CCA 600, Start: the result after its countdown. */
    public static DianChiJianCeResultActivity choose() {
        // The select screen is taken before its tips dialog, which must be confirmed before the
        // form can be used.
        var select = AppRunner.next(DianChiJianCeSelectActivity.class);
        AppRunner.next(DCJCXZDialogActivity.class).findViewById(R.id.btnOKbase).performClick();
        AppRunner.run(100);
        fill(select, "CCA", "600");
        // The overlay only becomes visible once type, standard and capacity are all set, so the
        // start button can work.
        assertEquals(View.VISIBLE, select.findViewById(R.id.startTestGreenLinear).getVisibility());
        select.findViewById(R.id.startTestLinear).performClick();
        var result = AppRunner.next(DianChiJianCeResultActivity.class);
        // 15.5 s covers the result screen's countdown and the measurement.
        AppRunner.run(15500);
        return result;
    }

    /**
     * Joins the seven result texts with " | " and appends the verdict icon's resource name, or "-"
     * while the icon is hidden.
     */
    public static String shown(DianChiJianCeResultActivity result) {
        String s = "";
        for (int id : new int[]{R.id.dianChiDianYaTextView, R.id.dianChiCCATextView, R.id.dianChiCeShiZhiTextView, R.id.dianChiNeiZuTextView,
                R.id.dianChiSOHPercTextView, R.id.dianChiSOCPercTextView, R.id.dianChiResultTextView}) s += ((TextView) result.findViewById(id)).getText() + " | ";
        ImageView verdict = result.findViewById(R.id.gifresultimg);
        return s + (verdict.isShown() ? result.getResources().getResourceEntryName(shadowOf(verdict.getDrawable()).getCreatedFromResId()) : "-");
    }

    /** 12.6 V 560 CCA rated 600: good, stored. */
    @Test
    public void batteryTestShowsResultAndStoresIt() {
        TesterDevice.setUpPhone();
        battery(measuredMainScreen(new TesterDevice("00:11:22:33:44:55", "LBM200")));
        // 3000 / 560 = 5.36 mΩ. SOH is stored as the fraction 0.8711111 and shown as 87%, and 12.6
        // V gives 100% SOC.
        assertEquals("12.60 V | 600 CCA | 560 CCA | 5.36 mΩ | 87% | 100% | Good battery | dui", shown(choose()));
        var stored = SQLUtils.listAllHistoryEntity();
        // The newest history entry is last, so it is the one this test wrote.
        var e = stored.get(stored.size() - 1);
        assertEquals("12.60 560 600 LBM200", e.getDcjcDcdy_valCur() + " " + e.getDcjcCcaValueCur() + " " + e.getDcjcRatedCapacityStr() + " " + e.getHisLinkBleName());
        assertEquals("0.8711111 1.0 Good battery", e.getSohValue() + " " + e.getSocValue() + " " + e.getDcjcResult());
    }

    /** Closed during the countdown: the screen stays as it was closed and nothing is stored. */
    @Test
    public void closedDuringCountdownStoresNothing() {
        ShadowChoreographer.setPaused(true);
        int stored = SQLUtils.listAllHistoryEntity().size();
        var screen = Robolectric.buildActivity(DianChiJianCeResultActivity.class, new Intent("STARTTODCJCSELECT")
                .putExtra("standardName", "CCA").putExtra("ratedCapacityStr", "600")).setup();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        // Twelve idle seconds would finish the countdown if it were still running. The history
        // size is unchanged and the countdown still reads 5.
        assertEquals(stored + " 5", SQLUtils.listAllHistoryEntity().size() + " " + ((TextView) screen.get().findViewById(R.id.resultDeadTime)).getText());
    }

    /** A "V" tester gets BatteryTipsDialog and no test. */
    @Test
    public void vDeviceGetsTips() {
        TesterDevice.setUpPhone();
        battery(AppRunner.connectedMainScreen(new TesterDevice("00:11:22:33:44:56", "VBM300")));
        AppRunner.run(200);
        // A tester whose name starts with "V" gets the tips dialog, and no test screen is started.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BatteryTipsDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Retest measures the now weak battery again. */
    @Test
    public void retestMeasuresAgain() {
        TesterDevice.setUpPhone();
        var device = new TesterDevice("00:11:22:33:44:57", "LBM200");
        // The start screen's button is kept so the battery test can be opened a second time.
        var button = battery(measuredMainScreen(device)).findViewById(R.id.dianChiJianCeImgButton);
        choose().finish();
        device.volts = 11.8f;
        device.cca = 300f;
        button.performClick();
        // A second run from the start screen asks about retesting first, and cancel in that dialog
        // goes on to a fresh selection.
        AppRunner.next(DCJCFWDialogActivity.class).findViewById(R.id.btnCacelbase).performClick();
        // 11.8 V is below 12.0 V, so SOC is 0%, and 3000 / 300 = 10.00 mΩ.
        assertEquals("11.80 V | 600 CCA | 300 CCA | 10.00 mΩ | 25% | 0% | Bad battery, replace it | cuo", shown(choose()));
    }

    @Test
    public void shareSendsScreenshot() throws Exception {
        // The screenshot file is written to external storage, which is mounted here.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TesterDevice.setUpPhone();
        var app = RuntimeEnvironment.getApplication();
        battery(measuredMainScreen(new TesterDevice("00:11:22:33:44:58", "LBM200")));
        var result = choose();
        // Write permission is granted after the result shows and before share is tapped, so the
        // screenshot can be saved.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        result.findViewById(R.id.toolBarCenterRightImg1).performClick();
        // Share starts a chooser, and the SEND intent sits inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity(), send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("android.intent.action.CHOOSER android.intent.action.SEND image/* content://com.obsalor.batterymonitor.fileprovider/external/batteryTestImg.png",
                chooser.getAction() + " " + send.getAction() + " " + send.getType() + " " + uri);
        // The content URI decodes to a bitmap, so the shared file is a real image.
        assertNotNull(android.graphics.BitmapFactory.decodeStream(app.getContentResolver().openInputStream(uri)));
    }
}
