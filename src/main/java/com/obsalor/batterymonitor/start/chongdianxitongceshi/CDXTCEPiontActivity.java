/*
 * Runs the screen shown before the charging-system test. initData registers for the two reply
 * actions and then broadcasts "CDXTCSSTARTACTION". The sweep animation stays on screen until
 * "QDXTCSSTARTKZACTION" arrives, and then the prompt panel replaces it. The next button opens
 * ChongDianXTCSActivity with the action that activity checks for, and then closes this screen.
 * "BLEDISCONNECTACTION" or the back image closes the screen. The EventBus registration made in
 * setContentView and the receiver registration made in initData are both released in onDestroy.
 */
package com.obsalor.batterymonitor.start.chongdianxitongceshi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.base.BaseActivity;
import com.obsalor.batterymonitor.uitils.ioc.OnClick;
import com.obsalor.batterymonitor.uitils.ioc.ViewById;
import com.obsalor.batterymonitor.uitils.ioc.ViewUtils;
import com.obsalor.batterymonitor.uitils.morelanguage.AppTextView;
import com.obsalor.batterymonitor.uitils.morelanguage.ClassEvent;
import com.obsalor.batterymonitor.uitils.morelanguage.ViewUtil;
import com.obsalor.batterymonitor.uitils.view.CirCleView;
import com.obsalor.batterymonitor.uitils.view.SweepView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CDXTCEPiontActivity extends BaseActivity {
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

	@ViewById(R.id.cdxtcsPointLinear)
	private LinearLayout mCdxtcsPointLinear;
	@ViewById(R.id.cdnextText)
	private AppTextView mCdnextText;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_cdxtcepiont);
		ViewUtils.bind(this);
		EventBus.getDefault().register(this);

	}

	/**
	 * Dispatches on the action string. Each case matches one of the two actions added in
	 * initRegisterBroadCast, so a new action must be added in both places.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getAction()) {
			case "QDXTCSSTARTKZACTION":
				initShowCdxtcsPoint();
				break;
			case "BLEDISCONNECTACTION":
				finish();
				break;
			}
		}
	};

	/**
	 * Does the reverse of the visibility swap in startWeepAnim: it hides the animation panel and
	 * shows the prompt panel that holds the next button.
	 */
	private void initShowCdxtcsPoint() {
		mSweepAnimLinear.setVisibility(View.GONE);
		mCdxtcsPointLinear.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		// Registration comes before the start broadcast, so a fast "QDXTCSSTARTKZACTION" reply
		// cannot arrive while no receiver is listening.
		initRegisterBroadCast();
		iniSendCDBroadCast();
	}

	private void initRegisterBroadCast() {
		IntentFilter registerFilter = new IntentFilter();
		registerFilter.addAction("QDXTCSSTARTKZACTION");
		registerFilter.addAction("BLEDISCONNECTACTION");
		registerAppReceiver(receiver, registerFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Releases the receiver registered in initRegisterBroadCast. Without this the anonymous
		// receiver would outlive the finished activity.
		unregisterReceiver(receiver);
	}

	@Override
	protected void initTitle() {
		mToolBarCenterTextView.setText(getString(R.string.chongDianXiTongCeShi));
	}

	@Override
	protected void initView() {
		startWeepAnim();
	}

	/**
	 * Sets the starting state: the animation panel is visible and the prompt panel is gone. It
	 * stays that way until initShowCdxtcsPoint runs.
	 */
	public void startWeepAnim() {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.sweepviewanim);
		mSweepView.startAnimation(anim);
		mSweepAnimLinear.setVisibility(View.VISIBLE);
		mCdxtcsPointLinear.setVisibility(View.GONE);
	}

	// 发送充电监测广播
	private void iniSendCDBroadCast() {
		Intent intent = new Intent("CDXTCSSTARTACTION");
		sendBroadcast(intent);
	}

	/**
	 * Runs on the main thread because updateViewLanguage changes views. It re-applies language
	 * text to the whole content tree.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onStringEvent(ClassEvent event) {
		Log.d("test", "LangeChangeActivity got message:" + event);
		ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
	}

	/**
	 * Both ids must appear in the annotation for the bound click method to be called for them.
	 */
	@OnClick({ R.id.toolBarCenterLeftImg, R.id.cdnextText })
	private void click(View view) {
		switch (view.getId()) {
		case R.id.cdnextText:
			initCdxtNext();
			break;
		case R.id.toolBarCenterLeftImg:
			finish();
			break;
		}
	}

	// 去充电测试界面
	private void initCdxtNext() {
		Intent intent = new Intent(this, ChongDianXTCSActivity.class);
		// ChongDianXTCSActivity.initGetIntent starts its sweep animation only for this action
		// string.
		intent.setAction("DCCSSELECTTOCDXTACTIVITY");
		startActivity(intent);
		// Finishing here means that pressing back on the test screen does not return to this
		// prompt.
		finish();
	}
}
