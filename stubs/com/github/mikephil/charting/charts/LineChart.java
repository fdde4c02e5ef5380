// Stand-in for MPAndroidChart's LineChart: keeps its data and axis settings and draws the axes and each data set's line inside the axis range.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private LineData mData;
    private MarkerView mMarker;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(LineData data) {
        mData = data;
    }

    public LineData getData() {
        return mData;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    // 没有选中点的手势，标记不会画出
    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    // 只在设数据前调用，库那时也不限制；这里总是显示整个 x 范围
    public void setVisibleXRangeMaximum(float maxXRange) {
    }

    // 不做动画，一次画出
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float pad = 8 * density;
        // 轴的范围：设了最小/最大值就用，没设就用数据的
        float xMin = mXAxis.isAxisMinCustom() ? mXAxis.getAxisMinimum() : mData.getXMin();
        float xMax = mXAxis.isAxisMaxCustom() ? mXAxis.getAxisMaximum() : mData.getXMax();
        // Only the left axis sets the y range and draws labels. The right axis's settings are kept
        // but never drawn, whereas the library draws the right axis when it is enabled, as it is
        // by default.
        float yMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : mData.getYMin();
        float yMax = mAxisLeft.isAxisMaxCustom() ? mAxisLeft.getAxisMaximum() : mData.getYMax();
        if (xMax <= xMin) {
            xMax = xMin + 1;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }

        mPaint.setTextSize(mAxisLeft.getTextSize() * density);
        boolean leftLabels = mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled();
        int labelCount = Math.max(2, mAxisLeft.getLabelCount());
        float step = (yMax - yMin) / (labelCount - 1);
        String format = step == (int) step ? "%.0f" : "%.1f";
        float left = pad + (leftLabels ? mPaint.measureText(String.format(format, yMax)) + pad / 2 : 0);
        float top = pad;
        float right = getWidth() - pad;
        float bottom = getHeight() - pad;

        // Y 轴标签
        if (leftLabels) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mAxisLeft.getTextColor());
            mPaint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < labelCount; i++) {
                float value = yMin + step * i;
                float y = bottom - (value - yMin) / (yMax - yMin) * (bottom - top);
                canvas.drawText(String.format(format, value), left - pad / 2, y + mPaint.getTextSize() / 3, mPaint);
            }
        }

        // 轴线
        mPaint.setStyle(Paint.Style.STROKE);
        if (mAxisLeft.isEnabled()) {
            mPaint.setColor(mAxisLeft.getAxisLineColor());
            mPaint.setStrokeWidth(mAxisLeft.getAxisLineWidth() * density);
            canvas.drawLine(left, top, left, bottom, mPaint);
        }
        // The x axis draws only its line, with no labels or grid lines. The library draws both by
        // default.
        if (mXAxis.isEnabled()) {
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom : top;
            mPaint.setColor(mXAxis.getAxisLineColor());
            mPaint.setStrokeWidth(mXAxis.getAxisLineWidth() * density);
            canvas.drawLine(left, y, right, y, mPaint);
        }

        // 每组数据一条线，范围外的部分被裁掉
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        mPaint.setStrokeWidth(density);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            LineDataSet set = mData.getDataSetByIndex(i);
            List<Entry> values = set.getValues();
            int n = values.size();
            if (n == 0) {
                continue;
            }
            float[] px = new float[n];
            float[] py = new float[n];
            for (int j = 0; j < n; j++) {
                px[j] = left + (values.get(j).getX() - xMin) / (xMax - xMin) * (right - left);
                py[j] = bottom - (values.get(j).getY() - yMin) / (yMax - yMin) * (bottom - top);
            }
            mPath.reset();
            mPath.moveTo(px[0], py[0]);
            for (int j = 1; j < n; j++) {
                if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    // 和库一样：控制点沿相邻点的方向，强度 0.2
                    int before = Math.max(j - 2, 0);
                    int next = Math.min(j + 1, n - 1);
                    mPath.cubicTo(px[j - 1] + (px[j] - px[before]) * 0.2f, py[j - 1] + (py[j] - py[before]) * 0.2f,
                            px[j] - (px[next] - px[j - 1]) * 0.2f, py[j] - (py[next] - py[j - 1]) * 0.2f, px[j], py[j]);
                } else {
                    mPath.lineTo(px[j], py[j]);
                }
            }
            // Points get no circles or value labels and no legend is drawn. The library draws all
            // of these by default.
            mPaint.setColor(set.getColor());
            canvas.drawPath(mPath, mPaint);
        }
        canvas.restore();
    }
}
