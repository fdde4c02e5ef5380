/*
 * Runs a starting-system test screen. It asks a BLE service by broadcast to start the test, then
 * waits for broadcasts reporting finish, error, readiness or disconnect. On finish it turns the
 * voltage samples held by CmdUtils into a chart, a recovery time and a pass or fail verdict. Three
 * panels share the screen (the sweep animation, the test animation and the result panel), and each
 * step that switches panels shows one and hides the other two. Opened from history, the screen
 * goes straight to the result panel; onDestroy releases the receiver and EventBus and broadcasts a
 * stop request.
 */
package com.obsalor.batterymonitor.start.qidongxitongceshi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.base.BaseActivity;
import com.obsalor.batterymonitor.ble.CmdUtils;
import com.obsalor.batterymonitor.start.StartActivity;
import com.obsalor.batterymonitor.uitils.LogUtil;
import com.obsalor.batterymonitor.uitils.MyMarkerView;
import com.obsalor.batterymonitor.uitils.NumUtils;
import com.obsalor.batterymonitor.uitils.ioc.OnClick;
import com.obsalor.batterymonitor.uitils.ioc.ViewById;
import com.obsalor.batterymonitor.uitils.ioc.ViewUtils;
import com.obsalor.batterymonitor.uitils.morelanguage.AppTextView;
import com.obsalor.batterymonitor.uitils.morelanguage.ClassEvent;
import com.obsalor.batterymonitor.uitils.morelanguage.ViewUtil;
import com.obsalor.batterymonitor.uitils.view.CirCleView;
import com.obsalor.batterymonitor.uitils.view.SweepView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Result state lives in fields that initCountQD resets or overwrites at its start, so a second
 * finish broadcast recomputes from fresh samples instead of reusing the last run.
 */
public class QDXTCSActivity extends BaseActivity {
    /**
     * Sample value chosen as the starting result, in millivolts, since it is divided by 1000 for
     * display in volts; 0 marks the run as not good and forces the reported time to 0 ms.
     */
    private Float qdVResult = 0f;
    private String historyId;
    private String bleAddress;
    private int position;
    /**
     * Recovery index in the charted series, turned into qdTime as (positionH + 2) * 20 ms; it
     * stays 0 when no recovery index is found.
     */
    private int positionH;
    private int qdTime;
    /**
     * Copy of the samples in capture order, taken before list is sorted.
     */
    private List<Float> listSum;
    /**
     * Refers to the list object held by CmdUtils, so sorting it reorders that list itself.
     */
    private List<Float> list;
    /**
     * Samples captured before the first occurrence of the minimum.
     */
    private List<Float> listDelet;
    /**
     * The first minimum and everything after it, later padded and prefixed to become the charted
     * series.
     */
    private List<Float> listRemiDelet;
    private String qdV;
    private int qdPositon;
    private String qdVCur;
    private String qd250VJson;
    private int positon2;
    private boolean isFirstCheck0 =true;
    private boolean isFirstCheckresultLastTime = true;
    private int isFirstCheckresultLastTimePosition =0;
    private Float minV;
    private String resultStr;
    private Float firstV;
    private Float vCur;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "QDXTCSFINISHACTION":
                    initCountQD();
                    break;
                case "QDXTERRORACTION":
                    // The launching activity receives result code 205 instead of the default
                    // cancelled result before this screen closes.
                    QDXTCSActivity.this.setResult(205,new Intent(QDXTCSActivity.this, StartActivity.class));
                    finish();
                    break;
                case "QDXTSHOWOKACTION":
                    showOkButton();
                    break;
                case "BLEDISCONNECTACTION":
                    finish();
                    break;
            }
        }
    };
    private boolean isFirstCheck =true;
    private boolean isFirstVCheck =true;

    @Override
    protected void initData() {
        // The OK button starts the sweep animation again rather than leaving the screen.
        mQdnextText.setOnClickListener(view -> {
            startWeepAnim();
        });
        registerBroadCast();
        initGetIntent();
    }

    private void initGetIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        // Only the two known actions change anything; a missing or other action leaves the layout
        // as inflated.
        if (action != null && !action.isEmpty()) {
            if (action.equals("DCCSSELECTTOQDXTCSACTIVITY")) {
                Log.e("DCJCResultActivity", "DCCSSELECTTOQDXTCSACTIVITY=");
                // The test only begins when the screen is opened with this action.
                initSendTest();
            } else if (action.equals("HISTORYTOACTION")){
                mSweepAnimLinear.setVisibility(View.GONE);
                mQidongWholeLinear.setVisibility(View.VISIBLE);
                mQdxtAnimLinear.setVisibility(View.GONE);
            }
        }
    }

    private void initSendTest() {
        Intent intentSend = new Intent("BLESERVICEQDXTCSACTION");
        sendBroadcast(intentSend);
    }

    private void registerBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("QDXTCSFINISHACTION");
        filter.addAction("QDXTERRORACTION");
        filter.addAction("QDXTSHOWOKACTION");
        filter.addAction("BLEDISCONNECTACTION");
        // The matching unregisterReceiver call is in onDestroy.
        registerAppReceiver(receiver,filter);
    }

    private void showOkButton() {
        // Revealed when QDXTSHOWOKACTION arrives; its click handler in initData calls
        // startWeepAnim.
        mQdnextText.setVisibility(View.VISIBLE);
    }
    private void initCountQD2() {
        isFirstCheck =true;
        isFirstVCheck = true;
        listSum = new ArrayList<>();
        listDelet = new ArrayList<>();
        listRemiDelet = new ArrayList<>();
        mSweepAnimLinear.setVisibility(View.GONE);
        mQidongWholeLinear.setVisibility(View.VISIBLE);
        mQdxtAnimLinear.setVisibility(View.GONE);
        list = CmdUtils.getInstance().qdV;
        LogUtil.e("listSum","qdVlistSum="+list.toString()+",qdVlistSumsize="+list.size());
        if (list.size()>0){
            listSum.clear();
            listSum.addAll(list);
            Collections.sort(list);
            minV = list.get(0);
            int indexOf = listSum.indexOf(minV);
            //将大于最小值的点分拣他来删除

            for (int i = 0; i < listSum.size(); i++) {
                if (i<indexOf){
                    listDelet.add(listSum.get(i));
                }else {
                    listRemiDelet.add(listSum.get(i));
                }
            }
            for (int i = 0; i < listRemiDelet.size(); i++) {
                if (listRemiDelet.get(i)/1000f-(minV/1000f)>=1&&isFirstCheck){
                    positionH = i;
                    qdVResult = listRemiDelet.get(i);
                    isFirstCheck=false;
                }

            }
        }else {
            Log.e("cmd","启动无效");
        }
        for (int i = 0; i < listDelet.size(); i++) {
            listRemiDelet.add(listDelet.get(0));
        }

        if (qdVResult==0){
            for (int i = 0; i < listRemiDelet.size(); i++) {
                if (listRemiDelet.get(i)/1000f-(minV/1000f)>=1&&isFirstCheck){
                    positionH = i;
                    qdVResult = listRemiDelet.get(i);
                    isFirstCheck=false;
                }

            }
        }

        position = positionH+2;
        qdTime = position * 20;
        LogUtil.e("listSum","listDelet="+listDelet.toString()+",listDelet.size="+listDelet.size()+"\nlistSumsize="+listRemiDelet.size()+",listRemiDelet="+listRemiDelet.toString());
        if(listDelet.size()>0){
            listRemiDelet.add(0,listDelet.get(0));
            listRemiDelet.add(1,listDelet.get(0));
        }else {
            if (listRemiDelet.size()>1){
                listDelet.add(listRemiDelet.get(listRemiDelet.size()-1));
                listRemiDelet.add(0,listDelet.get(0));
                listRemiDelet.add(1,listDelet.get(0));
            }
        }
        listRemiDelet.remove(listRemiDelet.size()-1);
        listRemiDelet.remove(listRemiDelet.size()-2);
        initSetChar(listRemiDelet);
        if (qdVResult==null){
            qdVResult = 0f;
        }
        mQdTimeText.setText(qdTime+"ms");
        qdVCur = NumUtils.getDecimalFormat().format(qdVResult/1000f);
        mQdVText.setText(qdVCur+"V");
        resultStr = "";
        if (qdVResult/1000f!=0){
            if (qdVResult/1000f>=9.6) {
                mDianChiResultBg.setBackgroundResource(R.mipmap.jiancehao);
                mDianChiResultTextView.setText(getString(R.string.qdhao));
                resultStr = getString(R.string.qdhao);
            }else {
                mDianChiResultBg.setBackgroundResource(R.mipmap.jiancezhong);
                mDianChiResultTextView.setText(getString(R.string.qdnothao));
                resultStr = getString(R.string.qdnothao);
            }
            Log.e("cmdutils","qd finish");
        }else {
            mDianChiResultTextView.setText(getString(R.string.qdnothao));
            mDianChiResultBg.setBackgroundResource(R.mipmap.jiancezhong);
            resultStr = getString(R.string.qdnothao);
        }
    }
    /**
     * Rebuilds the whole result from the samples in CmdUtils and switches to the result panel. The
     * worked example below follows the samples 12000, 11500, 8000, 9000, 11500 through each step.
     */
    private void initCountQD() {
        isFirstCheck =true;
        isFirstVCheck = true;
        qdVResult = 0f;
        positionH = 0;
        listSum = new ArrayList<>();
        listDelet = new ArrayList<>();
        listRemiDelet = new ArrayList<>();
        mSweepAnimLinear.setVisibility(View.GONE);
        mQidongWholeLinear.setVisibility(View.VISIBLE);
        mQdxtAnimLinear.setVisibility(View.GONE);
        list =  CmdUtils.getInstance().qdV;
        LogUtil.e("listSum","qdVlistSum="+list.toString()+",qdVlistSumsize="+list.size());
        // With no samples the analysis is skipped: qdVResult stays 0, the chart is not redrawn,
        // and qdTime ends at 0 below.
        if (list.size()>0){
            listSum.clear();
            listSum.addAll(list);
            // Sorting comes after the copy, so listSum keeps capture order while list yields the
            // minimum at index 0.
            Collections.sort(list);
            minV  = list.get(0);
            // indexOf finds the first occurrence, so a repeated minimum splits at its earliest
            // sample. In the example minV is 8000 and indexOf is 2, so listDelet gets 12000, 11500
            // and listRemiDelet gets 8000, 9000, 11500.
            int indexOf = listSum.indexOf(minV);
            //将大于最小值的点分拣他来删除

            for (int i = 0; i < listSum.size(); i++) {
                if (i<indexOf){
                    listDelet.add(listSum.get(i));
                }else {
                    listRemiDelet.add(listSum.get(i));
                }
            }

            // Pads listRemiDelet back to the captured length by repeating its last sample once per
            // sample in listDelet; the example becomes 8000, 9000, 11500, 11500, 11500.
            for (int i = 0; i < listDelet.size(); i++) {
                listRemiDelet.add(listRemiDelet.get(listRemiDelet.size()-1));
            }

            // qdVResult, positionH and both first-match flags are reset at the top, so each run in this
            // activity searches its own samples.
            if (qdVResult==0){
                // Takes the first sample at least 1.8 V above the minimum, and the flag keeps
                // later matches from replacing it. In the example 9000 is only 1.0 V over and
                // fails, while 11500 is 3.5 V over and becomes qdVResult.
                for (int i = 0; i < listRemiDelet.size(); i++) {
                    if (listRemiDelet.get(i)/1000f-(minV/1000f)>=1.8&&isFirstCheck){
                        qdVResult = listRemiDelet.get(i);
                        isFirstCheck=false;
                    }

                }
            }

            LogUtil.e("listSum","listDelet="+listDelet.toString()+",listDelet.size="+listDelet.size()+"\nlistSumsize="+listRemiDelet.size()+",listRemiDelet="+listRemiDelet.toString());
            // When samples preceded the minimum, the first of them is put in front twice so the
            // chart opens at the pre-dip level; the example becomes 12000, 12000, 8000, 9000,
            // 11500, 11500, 11500.
            if(listDelet.size()>0){
                listRemiDelet.add(0,listDelet.get(0));
                listRemiDelet.add(1,listDelet.get(0));
            }else {
                if (listRemiDelet.size()>1){
                    // With the minimum first in capture order, the leading level is made up from
                    // the last sample less 1000, and the two prepended copies sit a further 1
                    // below that.
                    listDelet.add(listRemiDelet.get(listRemiDelet.size()-1)-1000);
                    listRemiDelet.add(0,listDelet.get(0)-1);
                    listRemiDelet.add(1,listDelet.get(0)-1);
                }
            }
            // In the branch that prepended from listDelet, the two removals bring the series back
            // to its captured length. The example drops the last 11500 and then the one at index
            // 4, leaving 12000, 12000, 8000, 9000, 11500.
            listRemiDelet.remove(listRemiDelet.size()-1);
            // size() - 2 is an int, so remove takes it as an index and not as a Float value.
            listRemiDelet.remove(listRemiDelet.size()-2);
            initSetChar(listRemiDelet);
            // firstV is the prepended starting level whenever a prepend happened.
            firstV = listRemiDelet.get(0);
            //过了启动缺口的最小值
            for (int i = 0; i < listRemiDelet.size(); i++) {
                // v is how far the sample sits above firstV minus 1 V. A value of 0 or more
                // means the voltage has recovered to within 1 V of the start.
                float v = listRemiDelet.get(i) / 1000f - (firstV/1000f-1);
                // Only indices past the minimum, which the prepend puts at index 2, count, so
                // neither the leading level nor the dip itself is taken as the recovery point.
                // Only the first such index is kept.
                if (v>=0&&i>2&&isFirstVCheck){
                    // In the example firstV is 12000, so a sample must reach 11 V. Index 3 at 9 V
                    // fails, and index 4 at 11.5 V gives positionH 4.
                    positionH = i;
                    isFirstVCheck =false;
                }

            }
        }else {
            Log.e("cmd","启动无效");
        }

        // Each index step counts as 20 ms with an offset of two. positionH 4 gives position 6 and
        // 120 ms, which the floor below lifts to 810 ms; any position up to 40 (800 ms) is lifted
        // the same way.
        position = positionH+2;
        qdTime = position * 20;
        if (qdTime<810){
            qdTime = 810;
        }
        // A zero result overrides the floor and reports 0 ms, which is also where the empty-sample
        // path ends up.
        if (qdVResult==0){
            qdTime = 0;
        }
        LogUtil.e("listSum","qdV2="+qdVResult+",position="+position+",qdTime="+qdTime);
        mQdTimeText.setText(qdTime+"ms");
        qdVCur = NumUtils.getDecimalFormat().format(qdVResult/1000f);
        mQdVText.setText(qdVCur+"V");
        resultStr = "";
        // A nonzero result of 9.6 V or more shows the good image and text; a lower or zero result
        // shows the not-good ones. The example's 11.5 V passes, and resultStr keeps whichever
        // verdict text was shown.
        if (qdVResult/1000f!=0){
            if (qdVResult/1000f>=9.6){
                mDianChiResultBg.setBackgroundResource(R.mipmap.jiancehao);
                mDianChiResultTextView.setText(getString(R.string.qdhao));
                resultStr = getString(R.string.qdhao);
            }else {
                mDianChiResultBg.setBackgroundResource(R.mipmap.jiancezhong);
                mDianChiResultTextView.setText(getString(R.string.qdnothao));
                resultStr = getString(R.string.qdnothao);
            }
            Log.e("cmdutils","qd finish");
        }else {
            mDianChiResultTextView.setText(getString(R.string.qdnothao));
            mDianChiResultBg.setBackgroundResource(R.mipmap.jiancezhong);
            resultStr = getString(R.string.qdnothao);
        }
    }

    /**
     * Plots each sample at its list index, converted to volts and rounded by a round trip through
     * NumUtils' decimal format. An empty list gives 250 points at 0, which is below the left axis
     * minimum of 8 set in initSetCharView.
     */
    private void initSetChar(List<Float> list) {
        List<Entry> entries = new ArrayList<>();
        if (list.size()>0){
            for (int i = 0; i < list.size(); i++) {
                Float f = list.get(i);
                float v = Float.parseFloat(NumUtils.getDecimalFormat().format(f / 1000f));
                entries.add(new Entry(i,v));
            }
        }else {
            for (int i = 0; i < 250; i++) {
                entries.add(new Entry(i,0));
            }
        }

        LineDataSet set1 = new LineDataSet(entries, getString(R.string.qiDongXiTongCeShi));
        set1.setMode(LineDataSet.Mode.LINEAR);
        set1.setColor(Color.rgb(7, 211, 248));
        set1.setLabel("");
        set1.setValueTextColor(Color.WHITE);
        set1.setDrawValues(false);
        set1.setDrawCircles(false);
        LineData data = new LineData(set1);
        mChart.animateX(4000);
        mChart.animateY(3000);
        mChart.animateXY(3000,3000);
        mChart.setData(data);
        mChart.invalidate();
    }

    @Override
    protected void initTitle() {
        mToolBarCenterTextView.setText(getString(R.string.qiDongXiTongCeShi));
    }

    @Override
    protected void initView() {
        initStartButtonListener();
    }

    private void initStartButtonListener() {
        // Only the start image's fade reacts to sliding QDXTLayout; the finish callback does
        // nothing.
        mQDXTLayout.setOnStartButtonClickListener(offset -> {
            // Alpha drops linearly with scroll. At an offset magnitude of 10 the image is at
            // 0.4 opacity.
            mCdxtStartImg.setAlpha(1f- Math.abs(offset) / 10 * 0.6f);

        });
        mQDXTLayout.setOnFinishListener(aBoolean -> {
        });
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_qdxtcs);
        ViewUtils.bind(this);
        // This registration pairs with the unregister in onDestroy and lets onStringEvent receive
        // language-change events.
        EventBus.getDefault().register(this);
        // initSetCharView configures mChart, so it runs after the layout is set and bind has run.
        initSetCharView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent event) {
        Log.d("test", "LangeChangeActivity got message:" + event);
        // Re-applies the current language to the views under the content root, on the main thread
        // as the subscription asks.
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }
    private void initSetCharView() {
        mChart.setVisibleXRangeMaximum(8);
        // The marker created here is then shifted left by half its measured width, which centres
        // it over the touched point.
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        // 设置MarkerView
        mv.setOffset(-mv.getMeasuredWidth() / 2, 0);
        mChart.setMarker(mv);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.removeAllLimitLines(); // 重置所有线
        leftAxis.enableGridDashedLine(5f, 5f, 1f);
        leftAxis.setAxisLineColor(Color.rgb(28, 98, 108));
        leftAxis.setAxisLineWidth(2);
        leftAxis.setDrawZeroLine(false);
        // A fixed 8 to 15 V range keeps the same vertical scale for every run instead of following
        // the data.
        leftAxis.setAxisMinimum(8f);
        leftAxis.setAxisMaximum(15f);
        leftAxis.setTextSize(8f);
        leftAxis.setTextColor(Color.WHITE);

        // x轴样式
        XAxis xAxis = mChart.getXAxis();
        xAxis.setAxisLineColor(Color.rgb(28, 98, 108));
        xAxis.setAxisLineWidth(2);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.enableGridDashedLine(5f, 5f, 1f);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setLabelRotationAngle(5f);
        xAxis.setTextSize(8f);
        xAxis.setTextColor(Color.WHITE);
        // Only the left axis carries value labels.
        mChart.getAxisRight().setEnabled(false);
    }


    @OnClick({R.id.toolBarCenterLeftImg})
    private void click(View view) {

        switch (view.getId()) {
            // Closing through the toolbar back arrow still leads to the stop broadcast in
            // onDestroy.
            case R.id.toolBarCenterLeftImg:
                finish();
                break;
        }

    }

    /**
     * Besides the animation and the panel switch, the only other effect here is setting
     * QDStart_TAG in CmdUtils to 0; nothing is broadcast.
     */
    public void startWeepAnim() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.sweepviewanim);
        mSweepView.startAnimation(animation);
        //发送命令：启动检测
        CmdUtils.getInstance().QDStart_TAG=0;
        mSweepAnimLinear.setVisibility(View.VISIBLE);
        mQidongWholeLinear.setVisibility(View.GONE);
        mQdxtAnimLinear.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The stop request goes out on every destroy, whether the test finished, failed or was
        // left early.
        initSendStopThread();
        EventBus.getDefault().unregister(this);
        // Unregistering here keeps broadcasts that arrive after destruction from reaching this
        // activity's views.
        unregisterReceiver(receiver);
    }

    private void initSendStopThread() {
        Intent intent = new Intent("QDXTCSSTOPACTION");
        sendBroadcast(intent);
    }

    private void initSaveData() {
    }


    @ViewById( R.id.toolBar)
    private Toolbar mToolBar;
    @ViewById( R.id.toolBarLinear)
    private LinearLayout mToolBarLinear;
    @ViewById( R.id.toolBarCenterLeftImg)
    private ImageView mToolBarCenterLeftImg;
    @ViewById( R.id.toolBarCenterTextView)
    private AppTextView mToolBarCenterTextView;
    @ViewById( R.id.toolBarCenterRightImg0)
    private ImageView mToolBarCenterRightImg0;
    @ViewById( R.id.toolBarCenterRightAppTextView)
    private AppTextView mToolBarCenterRightAppTextView;
    @ViewById( R.id.toolBarCenterRightImg1)
    private ImageView mToolBarCenterRightImg1;
    @ViewById( R.id.qdxtcsCoordinateYTitle)
    private AppTextView mQdxtcsCoordinateYTitle;
    @ViewById( R.id.qdxtcsCoordinateXTitle)
    private AppTextView mQdxtcsCoordinateXTitle;
    @ViewById( R.id.chart1)
    private LineChart mChart;
    @ViewById( R.id.qdxtcsCoordinateRel)
    private RelativeLayout mQdxtcsCoordinateRel;
    @ViewById( R.id.dianChiResultBg)
    private ImageView mDianChiResultBg;
    @ViewById( R.id.dianChiResultTextView)
    private AppTextView mDianChiResultTextView;
    @ViewById( R.id.qdnextText)
    private AppTextView mQdnextText;
    /**
     * Slide-to-start control whose offset callback fades mCdxtStartImg.
     */
    @ViewById( R.id.QDXTLayout)
    private QDXTLayout mQDXTLayout;
    @ViewById( R.id.cdxtStartImg)
    private ImageView mCdxtStartImg;
    @ViewById( R.id.cdxtSugestureImg)
    private ImageView mCdxtSugestureImg;
    @ViewById( R.id.qdfuzaitishi)
    private AppTextView mQdfuzaitishi;
    /**
     * Test animation panel; every panel switch in this class hides it.
     */
    @ViewById( R.id.qdxtAnimLinear)
    private LinearLayout mQdxtAnimLinear;
    /**
     * Result panel holding the chart, time, voltage and verdict.
     */
    @ViewById( R.id.qidongWholeLinear)
    private LinearLayout mQidongWholeLinear;
    @ViewById( R.id.qidongTitleContentLinear)
    private LinearLayout mQidongTitleContentLinear;
    /**
     * Panel shown while the sweep animation runs.
     */
    @ViewById( R.id.sweepAnimLinear)
    private LinearLayout mSweepAnimLinear;
    @ViewById( R.id.cirCleView)
    private CirCleView mCirCleView;
    @ViewById( R.id.sweepView)
    private SweepView mSweepView;
    @ViewById( R.id.qdTimeText)
    private AppTextView mQdTimeText;
    @ViewById( R.id.qdVText)
    private AppTextView mQdVText;


}
