/*
 * Checks the history screen: saved results grouped under month titles with device names, reopening
 * a record, and deleting everything. The first test makes a real record by running a battery test
 * through helpers imported from BatteryTestJobTest. The second writes records straight through
 * SQLUtils. groups flattens the screen into one string, so a whole screen is compared at once.
 */
package com.obsalor.batterymonitor.history;

import android.view.View;
import android.widget.TextView;

import com.obsalor.batterymonitor.*;
import com.obsalor.batterymonitor.dao.HistoryEntity;
import com.obsalor.batterymonitor.start.dianchijiance.DianChiJianCeResultActivity;
import com.obsalor.batterymonitor.tester.TesterDevice;
import com.obsalor.batterymonitor.uitils.SQLUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

import static com.obsalor.batterymonitor.start.dianchijiance.BatteryTestJobTest.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HistoryJobTest {

    /** Month titles, each with its device names. */
    private static String groups(HistoryActivity history) {
        List<String> groups = new ArrayList<>();
        // Names are searched only inside each title's parent view, so each name lands under its
        // own month.
        for (View title : all(history.getWindow().getDecorView(), R.id.historyItemTimeTitle)) {
            List<CharSequence> names = new ArrayList<>();
            for (View name : all((View) title.getParent(), R.id.historyItemContentTitle)) names.add(((TextView) name).getText());
            // Produces entries such as "2026-11 [BM200, BM400]".
            groups.add(((TextView) title).getText() + " " + names);
        }
        return groups.toString();
    }

    /** Listed under this month, reopened, deleted. */
    @Test
    public void historyListsOpensAndDeletes() {
        TesterDevice.setUpPhone();
        // measuredMainScreen, battery, choose, all and shown come from the static import of
        // BatteryTestJobTest.
        var index = measuredMainScreen(new TesterDevice("00:11:22:33:44:55", "LBM200"));
        battery(index).finish();
        var tested = choose();
        index.findViewById(R.id.indexHisSelectRelat).performClick();
        var history = AppRunner.next(HistoryActivity.class);
        // AppRunner runs for a while first, so the list is filled before it is read.
        AppRunner.run(100);
        var now = Calendar.getInstance();
        // Calendar months start at 0, hence the +1, and the month is not zero-padded. The device
        // is saved as LBM200 but listed as BM200, because the leading letter is dropped.
        assertEquals("[" + now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + " [BM200]]", groups(history));
        all(history.getWindow().getDecorView(), R.id.historyItemLinear).get(0).performClick();
        var again = AppRunner.next(DianChiJianCeResultActivity.class);
        AppRunner.run(4000);
        // The reopened result screen must show the same texts as the screen seen right after the
        // test.
        assertEquals(shown(tested), shown(again));
        history.findViewById(R.id.toolBarCenterRightImg0).performClick();
        // Deleting must empty both the list on screen and the database, giving "[] 0".
        assertEquals("[] 0", groups(history) + " " + SQLUtils.listAllHistoryEntity().size());
    }

    @Test
    public void recordsGroupByMonth() {
        // The table is cleared before and after, so records from other tests neither show up here
        // nor remain afterwards.
        SQLUtils.deletAllHistoryEntity();
        for (String r : new String[]{"2026-11 LBM200", "2026-12 LBM300", "2026-11 VBM400"}) {
            // Only the date (first field) and device name (sixth field) vary. The month is the
            // part before the space and the name the part after.
            SQLUtils.insertHistoryEntity(new HistoryEntity(null, r.split(" ")[0], "TYPE_DCJC", 0L, "", r.split(" ")[1], "12.60", "560", "600", "5.36", "0.87", "1.0", "", "CCA"));
        }
        assertEquals("[2026-11 [BM200, BM400], 2026-12 [BM300]]", groups(Robolectric.buildActivity(HistoryActivity.class).setup().get()));
        SQLUtils.deletAllHistoryEntity();
    }
}
