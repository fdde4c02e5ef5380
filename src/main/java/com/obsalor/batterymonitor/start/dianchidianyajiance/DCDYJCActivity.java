/*
 * Runs one voltage test screen: it starts a measurement, waits for broadcasts that report
 * completion, then shows either a single reading or a line chart of sampled readings. The single
 * reading comes with a percentage, a water-tank fill and a rotating needle. Results are read from
 * fields of the CmdUtils singleton (dcdy_val, config.rest, dcdyV), and a chosen interval is
 * written back to its dcdyselectTime before a broadcast asks for it to be applied. The launch
 * intent's action picks the mode: a start action plays the sweep animation and broadcasts a start
 * request, a history action goes straight to the chart layout, and any other non-empty action only
 * restores the saved interval. An interval picked in SelectTimeDialogActivity returns through
 * onActivityResult, is saved under the preference key TEMPTIME and then broadcast. The receiver
 * and the EventBus subscription are both released in onDestroy.
 */
package com.obsalor.batterymonitor.start.dianchidianyajiance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.base.BaseActivity;
import com.obsalor.batterymonitor.ble.CmdUtils;
import com.obsalor.batterymonitor.uitils.DisplayUtils;
import com.obsalor.batterymonitor.uitils.MyMarkerView;
import com.obsalor.batterymonitor.uitils.NumUtils;
import com.obsalor.batterymonitor.uitils.PreferenceUtils;
import com.obsalor.batterymonitor.uitils.SelectTimePopupWindow;
import com.obsalor.batterymonitor.uitils.ioc.OnClick;
import com.obsalor.batterymonitor.uitils.ioc.ViewById;
import com.obsalor.batterymonitor.uitils.ioc.ViewUtils;
import com.obsalor.batterymonitor.uitils.morelanguage.AppTextView;
import com.obsalor.batterymonitor.uitils.morelanguage.ClassEvent;
import com.obsalor.batterymonitor.uitils.morelanguage.ViewUtil;
import com.obsalor.batterymonitor.uitils.view.CirCleView;
import com.obsalor.batterymonitor.uitils.view.SweepView;
import com.obsalor.batterymonitor.uitils.wheelview.common.WheelData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen state lives in these fields; the four view groups (content, sweep animation, progress
 * bar, chart) are switched together in each mode.
 */
public class DCDYJCActivity extends BaseActivity {

    @ViewById(R.id.toolBar)
    private Toolbar mToolBar;
    @ViewById(R.id.toolBarCenterTextView)
    private AppTextView mToolBarCenterTextView;
    @ViewById(R.id.toolBarCenterRightAppTextView)
    private AppTextView mToolBarCenterRightAppTextView;
    @ViewById(R.id.toolBarCenterLeftImg)
    private ImageView mToolBarCenterLeftImg;
    @ViewById(R.id.toolBarCenterRightImg0)
    private ImageView mToolBarCenterRightImg0;
    @ViewById(R.id.toolBarCenterRightImg1)
    private ImageView mToolBarCenterRightImg1;
    @ViewById(R.id.cirCleView)
    private CirCleView mCirCleView;
    @ViewById(R.id.dcdyjcDCDYText)
    private AppTextView mDcdyjcDCDYText;
    @ViewById(R.id.dcdyjcJLPLText)
    private AppTextView mDcdyjcJLPLText;
    @ViewById(R.id.dcdyjcDCDYImg)
    private ImageView mDcdyjcDCDYImg;
    @ViewById(R.id.dcdyjcDCDYQuanText)
    private AppTextView mDcdyjcDCDYQuanText;
    @ViewById(R.id.dcdyjcJLPLTextRep)
    private AppTextView mDcdyjcJLPLTextRep;
    @ViewById(R.id.dcdyjcJLPLButton)
    private RelativeLayout mDcdyjcJLPLButton;
    @ViewById(R.id.dcdyjcWholeLinear)
    private RelativeLayout mDcdyjcWholeLinear;
    @ViewById(R.id.dcdyjcDCRLPercentText)
    private AppTextView mDcdyjcDCRLPercentText;
    @ViewById(R.id.dcdyjcDCRLPercentWaterTank)
    private WaterTank mDcdyjcDCRLPercentWaterTank;
    /**
     * Created in initTimePup; itemsOnClick dismisses it if it is showing, and timePopHadler fills
     * it one second after it appears.
     */
    private SelectTimePopupWindow mSelectTimePopupWindow;
    /**
     * Wheel entries for the popup: hours 0 to 48 (49 items) and minutes 0 to 59 (60 items), built
     * once in initSetTimeData.
     */
    private ArrayList<WheelData> strListsHour;
    private ArrayList<WheelData> strListsMunite;
    private String ccaPercent;
    /**
     * Latest single reading in volts: CmdUtils' raw value divided by 1000 and clamped at 0; the
     * 0.5 start value is replaced on the first completion broadcast.
     */
    private float dcdy_val = 0.5f;
    /**
     * Interval as a whole number of minutes in string form, taken from preferences, the device
     * config, the popup or the dialog result; setTimeRep and Integer.parseInt rely on it being
     * numeric.
     */
    private String timeRep;
    private String dcdy_valCur;
    /**
     * Plotted samples after zeros are dropped; each list index becomes the chart's x value.
     */
    List<Float> dcdyVCur;
    private List<Float> dcdyV250Yuanshi;
    @ViewById(R.id.dcdyjcCoordinateYTitle)
    private AppTextView mDcdyjcCoordinateYTitle;
    @ViewById(R.id.dcdyjcCoordinateXTitle)
    private AppTextView mDcdyjcCoordinateXTitle;
    @ViewById(R.id.dcdyjcCoordinateLineChart)
    private LineChart mChart;
    @ViewById(R.id.dcdyjcCoordinateRel)
    private RelativeLayout mDcdyjcCoordinateRel;
    @ViewById(R.id.dcdyjcCoordinateLineChartRel)
    private RelativeLayout mDcdyjcCoordinateLineChartRel;
    @ViewById(R.id.dcjczhizhenRel)
    private RelativeLayout mDcjczhizhenRel;
    /**
     * Needle rotation in degrees, chosen from the reading band in initUpdateUI.
     */
    private int sweepAngle;
    @ViewById(R.id.sweepView)
    private SweepView mSweepView;
    @ViewById(R.id.sweepAnimLinear)
    private LinearLayout mSweepAnimLinear;
    @ViewById(R.id.dcdyjcCoordinateProgressBar)
    private ProgressBar mDcdyjcCoordinateProgressBar;
    @ViewById(R.id.dcdyjcWholeContentLinear)
    private LinearLayout mDcdyjcWholeContentLinear;
    private String historyId;
    /**
     * Launch action, kept so click can enable the interval button only in start mode.
     */
    private String action;
    /**
     * Dispatches the three actions registered in initRegisterBroadCast: a finished single reading,
     * a finished sample series, and a disconnect, which closes the screen.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "DCDYCSCSFINISHACTION":
                    initUpdateUI();
                    break;
                case "DCDYCS255CSFINISHACTION":
                    initUpdate255UI();
                    break;
                case "BLEDISCONNECTACTION":
                    finish();
                    break;
            }
        }
    };
    @ViewById(R.id.dcdyjcJLPLArrow)
    private ImageView mDcdyjcJLPLArrow;
    @ViewById(R.id.toolBarLinear)
    private LinearLayout mToolBarLinear;

    /**
     * Switches to the chart layout and plots the sample list CmdUtils holds; an empty list shows a
     * no-data toast but is still plotted, leaving the chart empty.
     */
    private void initUpdate255UI() {
        mDcdyjcWholeContentLinear.setVisibility(View.VISIBLE);
        mSweepAnimLinear.setVisibility(View.GONE);
        mDcdyjcCoordinateProgressBar.setVisibility(View.GONE);
        mChart.setVisibility(View.VISIBLE);
        List<Float> dcdyV = CmdUtils.getInstance().dcdyV;
        Log.e("DCDYJC", "initSetCharDatadcdyV0=" + dcdyV.toString());
        if (dcdyV.size() == 0) {
            Toast.makeText(this, getString(R.string.dcdynodata), Toast.LENGTH_SHORT).show();
        }
        // Plain reference assignment, so this field and CmdUtils share the same list object.
        dcdyV250Yuanshi = dcdyV;
        initSetCharData(dcdyV250Yuanshi);
        Log.e("DCDYJC", "dcdyV=" + dcdyV.toString() + ",v=" + dcdy_valCur + ",timeRep="
                + timeRep + ",percent=" + sweepAngle);
    }

    /**
     * Fills the single-reading view: volts, interval text, percentage and needle angle all derive
     * from CmdUtils' latest values, while the progress bar stays visible and the chart hidden.
     */
    private void initUpdateUI() {
        mDcdyjcWholeContentLinear.setVisibility(View.VISIBLE);
        mSweepAnimLinear.setVisibility(View.GONE);
        mDcdyjcCoordinateProgressBar.setVisibility(View.VISIBLE);
        mChart.setVisibility(View.GONE);
        // The raw value is in thousandths, so 12450 becomes 12.45; a negative raw value is clamped
        // to 0.
        dcdy_val = CmdUtils.getInstance().dcdy_val / 1000f;
        if (dcdy_val < 0) {
            dcdy_val = 0;
        }
        // config.rest is treated as minutes: the raw string goes to the rep field and setTimeRep
        // turns it into hour and minute text.
        timeRep = CmdUtils.getInstance().config.rest + "";
        mDcdyjcJLPLTextRep.setText(timeRep);
        setTimeRep(timeRep);
        dcdy_valCur = NumUtils.getDecimalFormat().format(dcdy_val);
        mDcdyjcDCDYQuanText.setText(dcdy_valCur);
        mDcdyjcDCDYText.setText(dcdy_valCur + "V");
        // Maps 12.00 V to 0 and 12.60 V to 100 linearly: 12.30 gives about 50, 12.90 about 150 and
        // 11.50 about -83, and the clamps below bring these into 0 to 100.
        ccaPercent =
                NumUtils.getIntNumPoint((float) ((dcdy_val - 12.00) / 0.60 * 100));
        Log.e("DCDYJC",
                "timeRep=" + timeRep + "v=" + dcdy_val + ",ccaPercent=" + ccaPercent
                        + ",(float) ((dcdy_val - 12.00)  / 0.6* 100)="
                        + ((float) ((dcdy_val - 12.00) / 0.60 * 100)));
        // A missing or NaN result, or a zero reading, falls back to 0 so parseInt below has a
        // number; parseInt still needs NumUtils to return a whole-number string.
        if (ccaPercent == null || ccaPercent.equals("NaN") || dcdy_val == 0) {
            ccaPercent = "0";
        }
        int ccaValu = Integer.parseInt(ccaPercent);
        if (ccaValu > 100) {
            ccaValu = 100;
        }
        if (ccaValu < 0) {
            ccaValu = 0;
        }
        //level  当前电量  1-100
        mDcdyjcDCRLPercentText.setText(ccaValu + "%");
        // The fill fraction is the clamped percent scaled to 0 to 1, so 50 becomes 0.5.
        mDcdyjcDCRLPercentWaterTank.setWaterHeightAnim(ccaValu / 100.0f);//水位
        // Bands: 0 gives 0 degrees, above 0 up to 12.00 gives 15, above 12.00 and under 12.30
        // gives 55, 12.30 up to under 12.50 gives 120, and 12.50 or more gives 210; for example
        // 12.40 turns the needle 120 degrees.
        sweepAngle = 0;
        if (dcdy_val <= 12.00 && dcdy_val > 0) {
            sweepAngle = 15;
        } else if (dcdy_val > 12.00 && dcdy_val < 12.30) {
            sweepAngle = 55;
        } else if (dcdy_val >= 12.30 && dcdy_val < 12.50) {
            sweepAngle = 120;
        } else if (dcdy_val >= 12.50) {
            sweepAngle = 210;
        } else {
            sweepAngle = 0;
        }
        initDCJCZhiZhen(sweepAngle);
    }

    /**
     * Drops zero samples, divides the rest by 1000 and rounds them through NumUtils' format, then
     * plots them at x = 0, 1, 2 and so on; input 12000, 0, 13000 gives the points (0, 12) and (1,
     * 13).
     */
    private void initSetCharData(List<Float> dcdyV) {
        dcdyVCur = new ArrayList<>();
        for (Float aFloat : dcdyV) {
            if (aFloat != 0) {
                dcdyVCur.add(aFloat);
            }
        }
        Log.e("DCDYJC", "initSetCharDatadcdyV=" + ",dcdyV.size=" + dcdyV.size());
        List<Entry> yVals1 = new ArrayList<Entry>();
        if (dcdyVCur.size() > 0) {
            for (int i = 0; i < dcdyVCur.size(); i++) {
                Float aFloat = dcdyVCur.get(i);
                // The format-then-parse round trip keeps plotted values at the same precision as
                // the shown text.
                String s = NumUtils.getDecimalFormat().format(aFloat / 1000f);
                yVals1.add(new Entry(i, Float.parseFloat(s)));
            }
        }
        // create a dataset and give it a type
        LineDataSet set1 =
                new LineDataSet(yVals1, getString(R.string.dianChiDianYaJianCe));
        // A straight line with no circles or value labels, so readings show only through the trace
        // and the marker view.
        set1.setMode(LineDataSet.Mode.LINEAR);
        set1.setColor(Color.rgb(7, 211, 248));
        set1.setLabel("");
        set1.setValueTextColor(Color.WHITE);
        set1.setDrawCircles(false);
        set1.setDrawValues(false);
        // create a data object with the datasets
        LineData data = new LineData(set1);
        // set data
        mChart.animateX(4000);
        mChart.animateY(3000);
        mChart.animateXY(3000, 3000);
        // setData followed by invalidate redraws the chart with the new set.
        mChart.setData(data);
        mChart.invalidate();
    }

    /**
     * Rotates the needle container from 150 degrees to 150 plus sweepAngle around a point 50 dp
     * right of and 50 dp below its top-left corner, so 210 ends at 360 and 0 stays at 150.
     */
    private void initDCJCZhiZhen(int sweepAngle) {
        RotateAnimation rotateAnimation =
                new RotateAnimation(150, 150 + sweepAngle, DisplayUtils.dip2px(this, 50),
                        DisplayUtils.dip2px(this, 50));
        rotateAnimation.setDuration(2 * 1000);//动画时间
        rotateAnimation.setInterpolator(new AccelerateInterpolator());
        // setFillAfter holds the needle at the end angle once the two-second run ends instead of
        // snapping back.
        rotateAnimation.setFillAfter(true);
        mDcjczhizhenRel.setAnimation(rotateAnimation);
        rotateAnimation.startNow();
    }

    @Override
    protected void initData() {
        initSetTimeData();
        initRegisterBroadCast();
        initGetIntent();
    }

    private void initSetTimeData() {
        strListsHour = new ArrayList<>();
        strListsMunite = new ArrayList<>();
        for (int i = 0; i <= 48; i++) {
            strListsHour.add(new WheelData(i, i + ""));
        }
        for (int i = 0; i <= 59; i++) {
            strListsMunite.add(new WheelData(i, i + ""));
        }
    }

    private void initGetIntent() {
        Intent intent = getIntent();
        action = intent.getAction();
        // A null or empty action does nothing, leaving the layout as inflated and timeRep unset.
        if (action != null && !action.isEmpty()) {
            if (action.equals("DCCSSELECTTODCDYJCACTIVITY")) {
                Log.e("DCJCResultActivity", "DCCSSELECTTOQDXTCSACTIVITY=");
                // Start mode: restores the last chosen interval from TEMPTIME, then plays the
                // sweep animation and broadcasts the start request.
                timeRep = PreferenceUtils.getString(this, "TEMPTIME");
                mDcdyjcJLPLTextRep.setText(timeRep);
                initStartDCDYJC();
            } else if (action.equals("HISTORYTOACTION")) {
                // History mode: shows the chart layout at once and keeps historyId from the
                // extras; no measurement is started.
                mDcdyjcWholeContentLinear.setVisibility(View.VISIBLE);
                mSweepAnimLinear.setVisibility(View.GONE);
                mDcdyjcCoordinateProgressBar.setVisibility(View.GONE);
                mChart.setVisibility(View.VISIBLE);
                historyId = intent.getStringExtra("historyId");
                Log.e("historyId", "id1=" + historyId);
            } else {
                timeRep = PreferenceUtils.getString(this, "TEMPTIME");
                mDcdyjcJLPLTextRep.setText(timeRep);
            }
        }
    }

    /**
     * Formats minutes as text: 45 gives 45 plus the minute string, and 125 gives 2 hours 5
     * minutes; null counts as 0, and a non-numeric string makes parseInt throw
     * NumberFormatException.
     */
    private void setTimeRep(String timeRep) {
        if (timeRep == null) {
            timeRep = "0";
        }
        String timeMuniteFinal = "";
        int timeMuniteRep = Integer.parseInt(timeRep);
        if (timeMuniteRep < 60) {
            timeMuniteFinal = timeMuniteRep + getString(R.string.minute);
        } else if (timeMuniteRep >= 60) {
            int hours = timeMuniteRep / 60;
            int munites = timeMuniteRep % 60;
            timeMuniteFinal = hours + getString(R.string.hour) + munites + getString(R.string.minute);
        }
        mDcdyjcJLPLText.setText(timeMuniteFinal);
    }

    //执行动画-
    public void startWeepAnim() {
        //加载动画
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.sweepviewanim);
        // Only the sweep layout shows while the measurement runs; a finish broadcast later swaps
        // it for the content layout.
        mSweepView.startAnimation(anim);
        mDcdyjcWholeContentLinear.setVisibility(View.GONE);
        mSweepAnimLinear.setVisibility(View.VISIBLE);
        mDcdyjcCoordinateProgressBar.setVisibility(View.GONE);
        mChart.setVisibility(View.GONE);
    }

    private void initStartDCDYJC() {
        startWeepAnim();//执行动画
        // The start request goes out as a plain broadcast, and its result comes back through the
        // receiver.
        sendBroadcast(new Intent("DCDYJCSTARTACTION"));
    }

    private void initRegisterBroadCast() {
        //动态注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DCDYCSCSFINISHACTION");
        intentFilter.addAction("DCDYCS255CSFINISHACTION");
        intentFilter.addAction("BLEDISCONNECTACTION"); //蓝牙断开
        // onDestroy pairs this with unregisterReceiver on the same receiver object.
        registerAppReceiver(receiver, intentFilter);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initTitle() {
        mToolBarCenterTextView.setText(getString(R.string.dianChiDianYaJianCe));
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_dcdyjc);
        //注入ContentView
        ViewUtils.bind(this);
        EventBus.getDefault().register(this);
        initSetCharView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent event) {
        Log.d("test", "LangeChangeActivity got message:" + event);
        View contentView = findViewById(android.R.id.content);
        ViewUtil.updateViewLanguage(contentView);
    }

    /**
     * Fixes the left axis at 0 to 30 so readings near 12 sit mid-chart, hides the right axis, and
     * offsets the marker by half its measured width to centre it on the touched point.
     */
    private void initSetCharView() {
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mv.setOffset(-mv.getMeasuredWidth() / 2, 0);
        mChart.setMarker(mv);
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.removeAllLimitLines(); //清除所有限制值的行
        leftAxis.enableGridDashedLine(5, 5, 1);
        leftAxis.setAxisLineColor(Color.rgb(0x1c, 0x62, 0x6c));//Y轴
        leftAxis.setAxisLineWidth(2);//Y轴
        leftAxis.setAxisMinimum(0);
        leftAxis.setAxisMaximum(30);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setTextSize(8);
        leftAxis.setTextColor(Color.WHITE);

        XAxis x = mChart.getXAxis();
        x.setAxisLineColor(Color.rgb(0x1c, 0x62, 0x6c));//X轴
        x.setAxisLineWidth(2);//X轴
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.enableGridDashedLine(5, 5, 1);
        x.setAvoidFirstLastClipping(true);
        x.setLabelRotationAngle(5f);
        x.setTextSize(8);
        x.setTextColor(Color.WHITE);
        mChart.getAxisRight().setEnabled(false);

    }

    @OnClick({R.id.toolBarCenterLeftImg, R.id.dcdyjcJLPLButton})
    private void click(View view) {
        // The interval button opens SelectTimeDialogActivity only in start mode; request code 104
        // is matched in onActivityResult.
        switch (view.getId()) {
            case R.id.dcdyjcJLPLButton:
                if (action != null) {
                    if (action.equals("DCCSSELECTTODCDYJCACTIVITY")) {
                        Intent intent = new Intent(DCDYJCActivity.this, SelectTimeDialogActivity.class);
                        startActivityForResult(intent, 104);
                    }
                }
                break;
            case R.id.toolBarCenterLeftImg:
                finish();
                break;

        }

    }

    /**
     * 初始化时间选择器
     */

    private void initTimePup() {
        // Shows the popup centred on the whole layout, and timePopHadler fills its wheels one
        // second later; that handler needs mSelectTimePopupWindow already set.
        mSelectTimePopupWindow = new SelectTimePopupWindow(DCDYJCActivity.this, itemsOnClick, mDcdyjcJLPLText, mDcdyjcJLPLTextRep);
        Log.e("", "");
        mSelectTimePopupWindow.showAtLocation((View) findViewById(R.id.dcdyjcWholeLinear),
                Gravity.CENTER, getResources().getDisplayMetrics().widthPixels / 2, getResources().getDisplayMetrics().heightPixels / 2); //设置layout在PopupWindow中显示的位置
        timePopHadler.sendEmptyMessageDelayed(0, 1000);

    }

    /**
     * 信息导入选择器，主要数据之后才能加载的
     */
    private Handler timePopHadler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is the one sent by initTimePup.
            switch (msg.what) {
                case 0:
                    //你需要延迟处理的数据
                    mSelectTimePopupWindow.setData(strListsHour, strListsMunite);
                    break;
            }
        }
    };

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // Any click dismisses a showing popup first; only the OK button carries data.
            if (mSelectTimePopupWindow != null && mSelectTimePopupWindow.isShowing()) {
                mSelectTimePopupWindow.dismiss();
            }
            switch (v.getId()) {
                case R.id.selectTimeOk:

                    // The OK view carries minutes as its tag and display text under key -1; the
                    // interval is saved to TEMPTIME before the null fallback, so only CmdUtils
                    // receives the default of 1.
                    timeRep = (String) v.getTag();
                    String houmunitenum = (String) v.getTag(-1);
                    Log.e("DCDYJC", "timeRep=" + timeRep + ",houmunitenum=" + houmunitenum);
                    mDcdyjcJLPLText.setText(houmunitenum);
                    mDcdyjcJLPLTextRep.setText(timeRep);
                    PreferenceUtils.setString(DCDYJCActivity.this, "TEMPTIME", timeRep);
                    if (timeRep == null) {
                        timeRep = "1";
                    }
                    // dcdyselectTime is set before the broadcast, so the new interval is in place
                    // when the broadcast goes out.
                    CmdUtils.getInstance().dcdyselectTime = Integer.parseInt(timeRep);
                    initStartDCDYJCPL();
                    break;
            }
        }
    };

    private void initStartDCDYJCPL() {
        sendBroadcast(new Intent("STARTSETDCJCPLACTION"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies only result code 204 for request 104; the hour and minute strings are joined as
        // given for display, followed by the same save, fallback and broadcast steps as the popup.
        if (requestCode == 104 && resultCode == 204) {
            timeRep = data.getStringExtra("timeRep");
            String hourNum = data.getStringExtra("hourNum");
            String muniteNum = data.getStringExtra("muniteNum");
            mDcdyjcJLPLText.setText(hourNum + muniteNum);
            mDcdyjcJLPLTextRep.setText(timeRep);
            PreferenceUtils.setString(DCDYJCActivity.this, "TEMPTIME", timeRep);
            if (timeRep == null) {
                timeRep = "1";
            }
            CmdUtils.getInstance().dcdyselectTime = Integer.parseInt(timeRep);
            initStartDCDYJCPL();
        }


    }

    @Override
    protected void onDestroy() {
        // Releases both registrations, the EventBus one made in setContentView and the receiver
        // from initRegisterBroadCast.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(receiver);
    }

    private void iniSaveData(String cRateK, String ClCVol, String ClCAHVlu, String autrvol) {
    }
}
