package com.obsalor.batterymonitor.start.dianchijiance;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obsalor.batterymonitor.AppRunner;
import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.ble.CmdUtils;
import com.obsalor.batterymonitor.dao.HistoryEntity;
import com.obsalor.batterymonitor.index.IndexActivity;
import com.obsalor.batterymonitor.start.StartActivity;
import com.obsalor.batterymonitor.tester.TesterDevice;
import com.obsalor.batterymonitor.uitils.DCJCXZDialogActivity;
import com.obsalor.batterymonitor.uitils.SQLUtils;
import com.obsalor.batterymonitor.uitils.dialog.BatteryTipsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryTestJobTest {

    /** Views with this id under root, in layout order. */
    public static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(all(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }

    /** Connected main screen once the automatic measurement after connecting is done, then Start. */
    public static StartActivity connectedStart(TesterDevice device) {
        IndexActivity index = AppRunner.connectedMainScreen(device);
        AppRunner.waitFor("the measurement", () -> CmdUtils.getInstance().finish_flag);
        AppRunner.run(1500);
        index.findViewById(R.id.indexStartSelectRelat).performClick();
        return AppRunner.next(StartActivity.class);
    }

    /** On the select screen: type (row), standard, capacity (typed digits, or a JIS code picked from the popup list). */
    public static void fill(DianChiJianCeSelectActivity select, int type, String standard, String capacity) {
        View decor = select.getWindow().getDecorView();
        all(decor, R.id.batteryTypeSelectItemImg).get(type).performClick();
        ((View) AppRunner.findText(decor, standard).getParent()).performClick();
        if (standard.equals("JIS")) {
            ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_list_view);
            shadowOf(list).clickFirstItemContainingText(capacity);
        } else {
            ((EditText) select.findViewById(R.id.ratedCapacityEditText)).setText(capacity);
        }
    }

    /** The select screen the app opens: tips OK, fill, Start; the result screen after its countdown. */
    public static DianChiJianCeResultActivity choose(int type, String standard, String capacity) {
        DianChiJianCeSelectActivity select = AppRunner.next(DianChiJianCeSelectActivity.class);
        AppRunner.next(DCJCXZDialogActivity.class).findViewById(R.id.btnOKbase).performClick();
        fill(select, type, standard, capacity);
        assertEquals(View.VISIBLE, select.findViewById(R.id.startTestGreenLinear).getVisibility());
        select.findViewById(R.id.startTestLinear).performClick();
        DianChiJianCeResultActivity result = AppRunner.next(DianChiJianCeResultActivity.class);
        AppRunner.run(14000);
        return result;
    }

    /** Voltage, rated, measured, resistance, SOH, SOC, verdict text and verdict image as the result screen shows them. */
    public static String shown(DianChiJianCeResultActivity result) {
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.dianChiDianYaTextView, R.id.dianChiCCATextView, R.id.dianChiCeShiZhiTextView, R.id.dianChiNeiZuTextView,
                R.id.dianChiSOHPercTextView, R.id.dianChiSOCPercTextView, R.id.dianChiResultTextView}) {
            s.append(((TextView) result.findViewById(id)).getText()).append(" | ");
        }
        ImageView verdict = result.findViewById(R.id.gifresultimg);
        return s + (verdict.isShown() ? result.getResources().getResourceEntryName(shadowOf(verdict.getDrawable()).getCreatedFromResId()) : "-");
    }

    /** 12.6 V, 560 CCA rated 600 CCA: good battery; the test is stored in History. */
    @Test
    public void batteryTestShowsResultAndStoresIt() {
        TesterDevice.setUpPhone();
        StartActivity start = connectedStart(new TesterDevice("00:11:22:33:44:55", "LBM200"));
        start.findViewById(R.id.dianChiJianCeImgButton).performClick();
        DianChiJianCeResultActivity result = choose(0, "CCA", "600");
        assertEquals("12.60 V | 600 CCA | 560 CCA | 5.36 mΩ | 87% | 100% | Good battery | dui", shown(result));
        List<HistoryEntity> stored = SQLUtils.listAllHistoryEntity();
        assertEquals(1, stored.size());
        assertEquals("TYPE_DCJC 12.60 560 600 5.36 LBM200", stored.get(0).getTestType() + " " + stored.get(0).getDcjcDcdy_valCur() + " "
                + stored.get(0).getDcjcCcaValueCur() + " " + stored.get(0).getDcjcRatedCapacityStr() + " " + stored.get(0).getDcjcNeiZu()
                + " " + stored.get(0).getHisLinkBleName());
    }

    /** A "V" tester does not do the battery test: the battery button shows BatteryTipsDialog and opens nothing. */
    @Test
    public void vDeviceGetsTips() {
        TesterDevice.setUpPhone();
        AppRunner.connectedMainScreen(new TesterDevice("00:11:22:33:44:56", "VBM300")).findViewById(R.id.indexStartSelectRelat).performClick();
        AppRunner.next(StartActivity.class).findViewById(R.id.dianChiJianCeImgButton).performClick();
        AppRunner.run(200);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BatteryTipsDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
