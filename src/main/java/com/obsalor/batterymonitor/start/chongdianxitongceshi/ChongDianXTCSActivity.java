/*
 * Shows the outcome of the charging-system test. When opened with "DCCSSELECTTOCDXTACTIVITY", it
 * starts a sweep animation, resets the shared start state and waits for "CDXTCSFINISHACTION". On
 * that broadcast, initUpdateUI reads the charging samples and the no-load voltage (both mV) from
 * the CmdUtils singleton. It shows the loaded voltage, ripple and no-load voltage, plots the
 * samples, and grades the no-load voltage into one of four results. When opened with
 * "HISTORYTOACTION", it only reveals the result panel. onDestroy always broadcasts
 * "CDXTCSSTOPACTION" and releases EventBus and the receiver.
 */
package com.obsalor.batterymonitor.start.chongdianxitongceshi;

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

public class ChongDianXTCSActivity extends BaseActivity {
	@ViewById(R.id.toolBar)
	private Toolbar mToolBar;// 顶部标题背景
	@ViewById(R.id.toolBarLinear)
	private LinearLayout mToolBarLinear;
	@ViewById(R.id.toolBarCenterLeftImg)
	private ImageView mToolBarCenterLeftImg;
	@ViewById(R.id.toolBarCenterTextView)
	private AppTextView mToolBarCenterTextView;
	@ViewById(R.id.toolBarCenterRightImg0)
	private ImageView mToolBarCenterRightImg0;
	@ViewById(R.id.toolBarCenterRightImg1)
	private ImageView mToolBarCenterRightImg1;
	@ViewById(R.id.toolBarCenterRightAppTextView)
	private AppTextView mToolBarCenterRightAppTextView;

	@ViewById(R.id.sweepAnimLinear)
	private LinearLayout mSweepAnimLinear;
	@ViewById(R.id.cirCleView)
	private CirCleView mCirCleView;
	@ViewById(R.id.sweepView)
	private SweepView mSweepView;

	@ViewById(R.id.cdxtWholeLinear)
	private LinearLayout mCdxtWholeLinear;
	@ViewById(R.id.youzaidianyaTitle)
	private AppTextView mYouzaidianyaTitle;
	@ViewById(R.id.youzaidianyaContent)
	private AppTextView mYouzaidianyaContent;
	@ViewById(R.id.boWenDianYaContent)
	private AppTextView mBoWenDianYaContent;
	@ViewById(R.id.kongzaidianyaTitle)
	private AppTextView mKongzaidianyaTitle;
	@ViewById(R.id.kongzaidianyaContent)
	private AppTextView mKongzaidianyaContent;
	@ViewById(R.id.kongzaidianyaXiaTitle)
	private AppTextView mKongzaidianyaXiaTitle;

	@ViewById(R.id.kongzaidianyaXiaRel)
	private RelativeLayout mKongzaidianyaXiaRel;
	@ViewById(R.id.cdxtResultBg)
	private ImageView mCdxtResultBg;
	@ViewById(R.id.cdxtResultTextView)
	private AppTextView mCdxtResultTextView;
	@ViewById(R.id.cdxtCoordinateRel)
	private RelativeLayout mCdxtCoordinateRel;
	@ViewById(R.id.cdxtCoordinateXTitle)
	private AppTextView mCdxtCoordinateXTitle;
	@ViewById(R.id.cdxtCoordinateYTitle)
	private AppTextView mCdxtCoordinateYTitle;
	@ViewById(R.id.chart1)
	private LineChart mChart;

	private String historyId;

	/**
	 * Holds the same list object as CmdUtils.getInstance().cdV, not a copy, so sorting it also
	 * reorders the singleton's data.
	 */
	private List<Float> cdV;// 充电数据
	private float kzV;// 空载电压
	/**
	 * Ripple in mV, computed as (largest sample − smallest sample) / 6.
	 */
	private float bwV;
	/**
	 * Smallest charging sample in mV, clamped to 0. It is shown in volts.
	 */
	private Float yzV;
	/**
	 * Holds the same text that initSetResult writes to mCdxtResultTextView.
	 */
	private String resultStr;// 测试结果

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_chong_dian_xtcs);
		ViewUtils.bind(this);
		EventBus.getDefault().register(this);
		// Must run after ViewUtils.bind, because initSetCharView dereferences mChart.
		initSetCharView();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getAction()) {
			case "CDXTCSFINISHACTION":
				initUpdateUI();
				break;
			case "BLEDISCONNECTACTION":
				finish();
				break;
			}
		}
	};

	private void initUpdateUI() {
		mSweepAnimLinear.setVisibility(View.GONE);
		mCdxtWholeLinear.setVisibility(View.VISIBLE);

		// 有载电压
		cdV = CmdUtils.getInstance().cdV;
		Log.e("CDXT", "cdV=" + cdV.toString());
		// 数据不为空且含有有载电压的情况下
		yzV = 0f;
		if (cdV.size() > 0) {
			// 更新有载电压值
			Collections.sort(cdV);
			yzV = cdV.get(0);
			if (yzV < 0) {
				yzV = 0f;
			}
			mYouzaidianyaContent.setText(NumUtils.getDecimalFormat().format(yzV / 1000) + "V");
			// 更新波纹电压值
			Float firstV, lastV;
			// With one or two samples, firstV equals lastV and the ripple is 0. With three or
			// more, the example above gives (13200 − 12950) / 6 ≈ 41.67 mV.
			if (cdV.size() > 2) {
				lastV = cdV.get(cdV.size() - 1);
				firstV = cdV.get(0);
			} else {
				firstV = lastV = cdV.get(0);
			}
			bwV = (lastV - firstV) / 6;
			if (bwV < 0) {
				bwV = 0f;
			}
			mBoWenDianYaContent.setText(NumUtils.getDecimalFormat().format(bwV) + "mV");
		}

		// 空载电压
		kzV = CmdUtils.getInstance().cd_kzvol;
		// Clamping a negative reading to 0 sends it to the final else branch of initSetResult.
		if (kzV < 0) {
			kzV = 0f;
		}
		mKongzaidianyaContent.setText(NumUtils.getDecimalFormat().format(kzV / 1000) + "V");

		// 更新公用的View
		// 曲线图
		initSetCharData(cdV);
		// 测试结果
		initSetResult(kzV);

	}

	// 传入充电数据
	private void initSetCharData(List<Float> chargedata) {
		// One point per charging sample (mV), plotted in volts within the y-axis range set in
		// initSetCharView.
		List<Entry> yVals = new ArrayList<Entry>();
		for (int i = 0; i < chargedata.size(); i++) {
			// The x value is the sample index. The y value is the mV sample converted to volts,
			// formatted by NumUtils and parsed back, so the plotted value is rounded the same way
			// as the displayed text.
			yVals.add(new Entry(i, Float.parseFloat(NumUtils.getDecimalFormat().format(chargedata.get(i) / 1000))));
		}
		LineDataSet set1;
		set1 = new LineDataSet(yVals, getString(R.string.chongDianXiTongCeShi));
		set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
		set1.setColor(Color.rgb(7, 211, 248));
		set1.setLabel("");
		set1.setDrawValues(false);
		set1.setDrawCircles(false);
		LineData data1 = new LineData(set1);
		// set data
		mChart.animateX(4000);
		mChart.animateY(3000);
		mChart.animateXY(3000, 3000);
		// setData replaces any earlier data set, and invalidate forces a redraw with it.
		mChart.setData(data1);
		mChart.invalidate();
	}

	// 传入空载电压(mV)
	private void initSetResult(float kzVoltage) {
		resultStr = "";
		if (kzVoltage / 1000 > 14.7) {
			mCdxtResultBg.setBackgroundResource(R.mipmap.jiancecha);
			mCdxtResultTextView.setText(getString(R.string.cdpiangao));
			resultStr = getString(R.string.cdpiangao);
		} else if (kzVoltage / 1000 >= 13.5 && kzVoltage / 1000 <= 14.7) {// 13.5-14.7V
			mCdxtResultBg.setBackgroundResource(R.mipmap.jiancehao);
			mCdxtResultTextView.setText(getString(R.string.cdpianok));
			resultStr = getString(R.string.cdpianok);
		} else if (kzVoltage / 1000 > 12.8f && kzVoltage / 1000 < 13.5) {
			mCdxtResultBg.setBackgroundResource(R.mipmap.jiancezhong);
			mCdxtResultTextView.setText(getString(R.string.cdpiandi));
			resultStr = getString(R.string.cdpiandi);
		} else {
			mCdxtResultBg.setBackgroundResource(R.mipmap.jiancecha);
			mCdxtResultTextView.setText(getString(R.string.cdfdjerror));
			resultStr = getString(R.string.cdfdjerror);
		}
	}

	@Override
	protected void initData() {
		// The receiver is registered before initGetIntent starts the animation, so the finish
		// broadcast has a listener.
		initRegisterBroadCast();
		initGetIntent();
	}

	public void startWeepAnim() {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.sweepviewanim);
		mSweepView.startAnimation(anim);
		// 每次进入该界面，把startState重置0
		CmdUtils.getInstance().cd_startState = 0;
	}

	private void initGetIntent() {
		String act = getIntent().getAction();
		// A null or empty action leaves the views in the state the layout gives them.
		if (act == null || act.isEmpty()) {
		} else if (act.equals("DCCSSELECTTOCDXTACTIVITY")) {
			Log.e("DCJCResultActivity", "DCCSSELECTTOQDXTCSACTIVITY=");
			startWeepAnim();
		} else if (act.equals("HISTORYTOACTION")) {
			// Shows the result panel without calling initUpdateUI, so its values are not filled in
			// here.
			mSweepAnimLinear.setVisibility(View.GONE);
			mCdxtWholeLinear.setVisibility(View.VISIBLE);
		}

	}

	private void initRegisterBroadCast() {
		IntentFilter registerFilter = new IntentFilter();
		registerFilter.addAction("CDXTCSFINISHACTION");
		registerFilter.addAction("BLEDISCONNECTACTION");
		registerAppReceiver(receiver, registerFilter);
	}

	// 发送充电监测广播
	private void iniSendCDBroadCast() {
		Intent intent = new Intent("CDXTCSSTARTACTION");
		sendBroadcast(intent);
	}

	/**
	 * Intentionally empty: the animation is started from initGetIntent, and only for the
	 * test-start action.
	 */
	@Override
	protected void initView() {
	}

	@Override
	protected void initTitle() {
		mToolBarCenterTextView.setText(getString(R.string.chongDianXiTongCeShi));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onStringEvent(ClassEvent event) {
		Log.d("test", "LangeChangeActivity got message:" + event);
		ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
	}

	/**
	 * Hides tick labels on both axes and disables the right axis, so only the dashed grid and the
	 * 10–16 V left-axis range frame the curve.
	 */
	private void initSetCharView() {
		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.removeAllLimitLines(); // reset all limit lines to avoid
										// overlapping lines
		leftAxis.enableGridDashedLine(5f, 5f, 1f);
		leftAxis.setAxisLineColor(Color.rgb(28, 98, 108));
		leftAxis.setAxisLineWidth(2f);
		// The axis runs from 10 to 16 V, so chart values must fall in this range to be visible.
		leftAxis.setAxisMinimum(10f);
		leftAxis.setLabelCount(3);
		leftAxis.setDrawLabels(false);
		leftAxis.setAxisMaximum(16f);
		leftAxis.setDrawZeroLine(false);
		leftAxis.setTextSize(8);

		leftAxis.setTextColor(Color.WHITE);
		XAxis xAxis = mChart.getXAxis();
		xAxis.setAxisLineColor(Color.rgb(28, 98, 108));
		xAxis.setAxisLineWidth(2f);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.enableGridDashedLine(5, 5f, 1f);
		xAxis.setAvoidFirstLastClipping(true);
		xAxis.setLabelRotationAngle(5f);
		xAxis.setDrawLabels(false);
		xAxis.setTextSize(8);
		xAxis.setTextColor(Color.WHITE);

		YAxis rightAxis = mChart.getAxisRight();
		rightAxis.setEnabled(false);
	}

	@OnClick({ R.id.toolBarCenterLeftImg })
	private void click(View view) {
		switch (view.getId()) {
		case R.id.toolBarCenterLeftImg:
			finish();
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 释放资源操作
		initSendStopThread();
		EventBus.getDefault().unregister(this);
		unregisterReceiver(receiver);
	}

	private void initSendStopThread() {
		Intent intent = new Intent("CDXTCSSTOPACTION");
		sendBroadcast(intent);
	}

	private void initSaveData() {

	}
}
