/*
 * Groups history records by equal title time, in the order each time first appears.
 */
package com.obsalor.batterymonitor.history;

import android.util.Log;

import com.obsalor.batterymonitor.dao.HistoryEntity;
import com.obsalor.batterymonitor.history.entity.HistoryShowEntity;

import java.util.ArrayList;
import java.util.List;

public class HistorySortUtils {

    /**
     * Static and replaced on each call. The returned list is this field, so a later call leaves it
     * pointing to a new list.
     */
    private static List<HistoryShowEntity> groups;

    /**
     * Consumes the input: each pass takes the first record's time, collects all records with that
     * time, removes them, and adds one group. For example, times A, B, A give group A with records
     * 1 and 3, then group B with record 2. The input ends empty.
     */
    public static List<HistoryShowEntity> historySort(List<HistoryEntity> lists) {
        groups = new ArrayList<>();
        while (lists.size() > 0) {
            List<HistoryEntity> same_data = new ArrayList<>();
            String testTitleTime = lists.get(0).getTestTitleTime();
            for (HistoryEntity entity : lists) {
                // 与当前日期相同的对象，提取至 same_data
                if (entity.getTestTitleTime().equals(testTitleTime)) {
                    same_data.add(entity);
                }
            }
            // 被分组的元素从 lists 里摘除
            lists.removeAll(same_data);
            HistoryShowEntity groupInfo = new HistoryShowEntity(testTitleTime, same_data);
            groups.add(groupInfo);
        }
        Log.e("initArry", "data=" + groups.toString());
        return groups;
    }

}
