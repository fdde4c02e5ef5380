package com.obsalor.batterymonitor.start.dianchijiance;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.obsalor.batterymonitor.AppRunner;
import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.ble.CmdUtils;
import com.obsalor.batterymonitor.dao.HistoryEntity;
import com.obsalor.batterymonitor.index.IndexActivity;
import com.obsalor.batterymonitor.start.StartActivity;
import com.obsalor.batterymonitor.tester.TesterDevice;
import com.obsalor.batterymonitor.uitils.DCJCXZDialogActivity;
import com.obsalor.batterymonitor.uitils.SQLUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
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

    /** On the opened select screen: tips OK, type (row), standard, capacity (digits or a JIS code), Start; the result after its countdown. */
    public static DianChiJianCeResultActivity choose(int type, String standard, String capacity) {
        DianChiJianCeSelectActivity select = AppRunner.next(DianChiJianCeSelectActivity.class);
        AppRunner.next(DCJCXZDialogActivity.class).findViewById(R.id.btnOKbase).performClick();
        View decor = select.getWindow().getDecorView();
        all(decor, R.id.batteryTypeSelectItemImg).get(type).performClick();
        ((View) AppRunner.findText(decor, standard).getParent()).performClick();
        if (standard.equals("JIS")) {
            ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_list_view);
            shadowOf(list).clickFirstItemContainingText(capacity);
        } else {
            ((EditText) select.findViewById(R.id.ratedCapacityEditText)).setText(capacity);
        }
        assertEquals(View.VISIBLE, select.findViewById(R.id.startTestGreenLinear).getVisibility());
        select.findViewById(R.id.startTestLinear).performClick();
        DianChiJianCeResultActivity result = AppRunner.next(DianChiJianCeResultActivity.class);
        AppRunner.run(13500);
        return result;
    }

    /** Voltage, rated, measured, resistance, SOH %, SOC % and verdict shown on the result screen. */
    public static String shown(DianChiJianCeResultActivity result) {
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.dianChiDianYaTextView, R.id.dianChiCCATextView, R.id.dianChiCeShiZhiTextView, R.id.dianChiNeiZuTextView,
                R.id.dianChiSOHPercTextView, R.id.dianChiSOCPercTextView, R.id.dianChiResultTextView}) {
            s.append(((android.widget.TextView) result.findViewById(id)).getText()).append(id == R.id.dianChiResultTextView ? "" : " | ");
        }
        return s.toString();
    }

    /** 12.6 V, 560 CCA rated 600 CCA: good battery, stored in History. */
    @Test
    public void batteryTestShowsResultAndStoresIt() {
        TesterDevice.setUpPhone();
        TesterDevice device = new TesterDevice("00:11:22:33:44:55", "LBM200");
        StartActivity start = connectedStart(device);
        start.findViewById(R.id.dianChiJianCeImgButton).performClick();
        DianChiJianCeResultActivity result = choose(0, "CCA", "600");
        System.out.println("RESULT " + shown(result));
        List<HistoryEntity> stored = SQLUtils.listAllHistoryEntity();
        System.out.println("HIST " + stored.size() + " " + stored.get(0).getDcjcDcdy_valCur() + " " + stored.get(0).getDcjcCcaValueCur()+ " " + stored.get(0).getSohValue()+ " " + stored.get(0).getDcjcResult()+ " " + stored.get(0).getTestTitleTime());
    }
}
