// Stand-in for MPAndroidChart's LineData: the data sets of a LineChart and their x/y extent.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class LineData {
    private final List<LineDataSet> mDataSets;

    public LineData(LineDataSet... dataSets) {
        mDataSets = Arrays.asList(dataSets);
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public LineDataSet getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    public int getEntryCount() {
        int count = 0;
        for (LineDataSet set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    public float getXMin() {
        return extreme(true, false);
    }

    public float getXMax() {
        return extreme(true, true);
    }

    public float getYMin() {
        return extreme(false, false);
    }

    public float getYMax() {
        return extreme(false, true);
    }

    // 所有点里 x 或 y 的最小/最大值；没有点时为 0
    private float extreme(boolean ofX, boolean max) {
        // Empty data gives 0 here, whereas the library starts from ±Float.MAX_VALUE and keeps
        // those values when there are no entries.
        float result = 0;
        boolean first = true;
        for (LineDataSet set : mDataSets) {
            for (Entry e : set.getValues()) {
                float v = ofX ? e.getX() : e.getY();
                if (first || (max ? v > result : v < result)) {
                    result = v;
                    first = false;
                }
            }
        }
        return result;
    }
}
