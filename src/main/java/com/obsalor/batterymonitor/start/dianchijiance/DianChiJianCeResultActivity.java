/*
 * Runs one battery test and shows its result, or shows a saved result again. setContentView binds
 * the views and posts size measurements. initData then registers a broadcast receiver and branches
 * on the launching Intent's action. For a new test, the chosen standard, battery type and rated
 * capacity are stored, and a sweep animation and an 11-second countdown run. When the countdown
 * ends, voltage and CCA are read from the CmdUtils singleton and converted, and SOC, SOH and a
 * verdict are derived. Two bars are animated and a HistoryEntity is saved. A history entry loads
 * its stored strings into the same instance fields and runs only the display path, so nothing is
 * saved.
 */
package com.obsalor.batterymonitor.start.dianchijiance;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.base.BaseActivity;
import com.obsalor.batterymonitor.ble.CmdUtils;
import com.obsalor.batterymonitor.dao.HistoryEntity;
import com.obsalor.batterymonitor.uitils.BroadSingleDialog;
import com.obsalor.batterymonitor.uitils.DisplayUtils;
import com.obsalor.batterymonitor.uitils.NumUtils;
import com.obsalor.batterymonitor.uitils.PhotoUtils;
import com.obsalor.batterymonitor.uitils.PreferenceUtils;
import com.obsalor.batterymonitor.uitils.SQLUtils;
import com.obsalor.batterymonitor.uitils.ScreenUtils;
import com.obsalor.batterymonitor.uitils.frameimgview.FrameAnimation;
import com.obsalor.batterymonitor.uitils.ioc.OnClick;
import com.obsalor.batterymonitor.uitils.ioc.ViewById;
import com.obsalor.batterymonitor.uitils.ioc.ViewUtils;
import com.obsalor.batterymonitor.uitils.morelanguage.AppTextView;
import com.obsalor.batterymonitor.uitils.morelanguage.ClassEvent;
import com.obsalor.batterymonitor.uitils.morelanguage.ViewUtil;
import com.obsalor.batterymonitor.uitils.view.CirCleView;
import com.obsalor.batterymonitor.uitils.view.SweepView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Frame-animation callbacks are received here. A stop callback hides the result overlay after 500
 * ms, the same message the verdict path sends after 3000 ms.
 */
public class DianChiJianCeResultActivity extends BaseActivity implements FrameAnimation.OnFrameFinishedListener {

    @ViewById(R.id.toolBar)
    private Toolbar mToolBar;

    @ViewById(R.id.sweepView)
    private SweepView mSweepView;

    @ViewById(R.id.gifresultimg)
    private ImageView mGifresultimg;

    /**
     * Set in setContentView to 300 dp converted to pixels for this display.
     */
    private float mPercent;

    @ViewById(R.id.dianChiResultBg)
    private ImageView mDianChiResultBg;

    @ViewById(R.id.dianChiResultTextView)
    private AppTextView mDianChiResultTextView;

    @ViewById(R.id.cirCleView)
    private CirCleView mCirCleView;

    @ViewById(R.id.dianChiSOCPercTextView)
    private AppTextView mDianChiSOCPercTextView;

    @ViewById(R.id.dianChiSOHPercTextView)
    private AppTextView mDianChiSOHPercTextView;

    @ViewById(R.id.dianChiDianYaTextView)
    private AppTextView mDianChiDianYaTextView;

    @ViewById(R.id.dianChiCCATextView)
    private AppTextView mDianChiCCATextView;

    @ViewById(R.id.dianChiCeShiZhiTextView)
    private AppTextView mDianChiCeShiZhiTextView;

    @ViewById(R.id.dianChiNeiZuTextView)
    private AppTextView mDianChiNeiZuTextView;

    @ViewById(R.id.neiDCJCSOHBar)
    private ImageView mNeiDCJCSOHBar;

    /**
     * Filled by getBarNumHandler from the posted measurements in initGetBarAndNum. Each stays 0
     * until its message arrives after the first layout pass.
     */
    private int mWaiDCJCSOHBarHeight;
    private int mWaiDCJCSOHBarTop;
    private int mDcjcSOHCarHeight;
    private int mNeiDCJCSOCBarHeight;
    private int mNeiDCJCSOCBarTop;
    private int mDcjcSOCCarHeight;

    @ViewById(R.id.waiDCJCSOHBar)
    private ImageView mWaiDCJCSOHBar;

    @ViewById(R.id.waiDCJCSOHBar2)
    private ImageView mWaiDCJCSOHBar2;

    @ViewById(R.id.dcjcSOHCar)
    private ImageView mDcjcSOHCar;

    @ViewById(R.id.neiDCJCSOCBar)
    private ImageView mNeiDCJCSOCBar;

    @ViewById(R.id.waiDCJCSOCBar)
    private ImageView mWaiDCJCSOCBar;

    @ViewById(R.id.waiDCJCSOCBar2)
    private ImageView mWaiDCJCSOCBar2;

    @ViewById(R.id.dcjcSOCCar)
    private ImageView mDcjcSOCCar;

    @ViewById(R.id.toolBarLinear)
    private LinearLayout mToolBarLinear;

    @ViewById(R.id.toolBarCenterLeftImg)
    private ImageView mToolBarCenterLeftImg;

    @ViewById(R.id.toolBarCenterRightAppTextView)
    private AppTextView mToolBarCenterRightAppTextView;

    @ViewById(R.id.toolBarCenterTextView)
    private AppTextView mToolBarCenterTextView;

    @ViewById(R.id.toolBarCenterRightImg0)
    private ImageView mToolBarCenterRightImg0;

    @ViewById(R.id.toolBarCenterRightImg1)
    private ImageView mToolBarCenterRightImg1;

    @ViewById(R.id.dianchijianceLinearLayout)
    private LinearLayout mDianchijianceLinearLayout;

    @ViewById(R.id.sweepAnimLinear)
    private LinearLayout mSweepAnimLinear;

    @ViewById(R.id.resultDeadTime)
    private TextView resultDeadTime;

    /**
     * The receiver is registered before the Intent is read, so a disconnect broadcast during the
     * countdown that follows finishes the activity.
     */
    @Override
    protected void initData() {
        registerBroadCast();
        initGetIntent();
    }

    /**
     * socValueCur and sohValue are fractions clamped to 0..1 by the animation methods and saved as
     * text. ccaConvertOk records whether a standard was chosen, and it gates the save in getCCA.
     */
    private float socValueCur;
    private float sohValue;
    private boolean ccaConvertOk;

    /**
     * A null or empty action matches no branch, so no test runs and no result is shown.
     */
    private void initGetIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        if (null != action && !action.isEmpty()) {
            if (action.equals("DCJCFWTO")) {
                // TODO 发送停止自动发送指令
                sendBroadcast(new Intent("DCJCSNOFWACTION"));
                // Both new-test actions read the same three extras. A missing extra leaves a field
                // null; ratedCapacityStr is later treated as "0" in that case.
                standardName = intent.getStringExtra("standardName");
                typeName = intent.getStringExtra("typeName");
                ratedCapacityStr = intent.getStringExtra("ratedCapacityStr");
                Log.e("DCJCResultActivity", "standardName=" + standardName + ",typeName=" + "," + "ratedCapacityStr=" + ratedCapacityStr);
                initSendTest();
            } else if (action.equals("STARTTODCJCSELECT")) {
                standardName = intent.getStringExtra("standardName");
                typeName = intent.getStringExtra("typeName");
                ratedCapacityStr = intent.getStringExtra("ratedCapacityStr");
                Log.e("DCJCResultActivity", "standardName=" + standardName + ",typeName=" + "," + "ratedCapacityStr=" + ratedCapacityStr);
                initSendTest();
            } else if (action.equals("HISTORYTOACTION")) {
                // The history branch skips the sweep and countdown and shows the result layout at
                // once.
                mDianchijianceLinearLayout.setVisibility(View.VISIBLE);
                mSweepAnimLinear.setVisibility(View.GONE);
                List<HistoryEntity> historyEntities = SQLUtils.listAllHistoryEntity();
                historyId = intent.getStringExtra("historyId");
                // historyId must hold a decimal long, because Long.parseLong throws on anything
                // else, including null.
                HistoryEntity historyEntity = SQLUtils.listHistoryEntityById(Long.parseLong(historyId));
                if (null != historyEntity) {
                    dcjcVCur = historyEntity.getDcjcDcdy_valCur();
                    String ccaValueCurStr = historyEntity.getDcjcCcaValueCur();
                    String sohValueS = historyEntity.getSohValue();
                    String socValueS = historyEntity.getSocValue();
                    ccaType = historyEntity.getCcaType();
                    // Columns missing from older records fall back to "CCA(A)" and "0" here, so
                    // the parse calls below do not see null.
                    if (null == ccaType) {
                        ccaType = "CCA(A)";
                    }
                    if (null == sohValueS) {
                        sohValueS = "0";
                    }
                    if (null == socValueS) {
                        socValueS = "0";
                    }
                    if (null == ccaValueCurStr) {
                        ccaValueCurStr = "0";
                    }
                    // The stored CCA text must be an integer string, because Integer.parseInt
                    // rejects decimals.
                    ccaValueCur = Integer.parseInt(ccaValueCurStr);
                    ratedCapacityStr = historyEntity.getDcjcRatedCapacityStr();
                    dcjcNeiZu = historyEntity.getDcjcNeiZu();
                    // The copy in dcjcNeiZuHis makes initStartSetBatteryHeath show the stored
                    // resistance. initUpdateResultUI clears it before a live result.
                    dcjcNeiZuHis = dcjcNeiZu;
                    resultStr = historyEntity.getDcjcResult();
                    sohValue = Float.parseFloat(sohValueS);
                    socValueCur = Float.parseFloat(socValueS);
                    // The posted display code recomputes sohValue and socValueCur from the stored
                    // voltage and CCA, and rebuilds the verdict, overwriting the values parsed
                    // above. initSaveData is reached only from getCCA, so viewing history adds no
                    // record.
                    initSetBatteryHeath();
                }
                Log.e("DCJCResultActivity", "historySize=" + historyEntities.size());
            }
        }
    }

    /**
     * Divides the raw reading by the standard's factor, truncates it to an int, then rounds down
     * to a multiple of 5 by integer division. Example for MCA with 500: 500 / 0.77 = 649.35, which
     * becomes 649 and then 645. A null or empty standard shows a dialog and returns false. An
     * unknown standard leaves ccaValueCur and ccaType as they were and still returns true.
     */
    private boolean initConutCCA(String standardStr, int ccaCur) {
        if (null != standardStr && !standardStr.isEmpty()) {
            switch (standardStr) {
                case "CCA":
                    ccaValueCur = ccaCur;
                    ccaValueCur = ccaValueCur / 5 * 5;
                    ccaType = "CCA";
                    break;
                case "JIS":
                    ccaValueCur = ccaCur;
                    ccaType = "CCA";
                    ccaValueCur = ccaValueCur / 5 * 5;
                    break;
                case "MCA":
                    ccaValueCur = (int) (ccaCur / 0.77);
                    ccaType = "MCA(A)";
                    ccaValueCur = ccaValueCur / 5 * 5;
                    break;
                case "IEC":
                    ccaValueCur = (int) (ccaCur / 1.58);
                    ccaType = "IEC(A)";
                    ccaValueCur = ccaValueCur / 5 * 5;
                    break;
                case "SAE":
                    ccaValueCur = (int) (ccaCur / 1.00);
                    ccaType = "SAE(A)";
                    ccaValueCur = ccaValueCur / 5 * 5;
                    break;
                case "DIN":
                    ccaValueCur = (int) (ccaCur / 1.78);
                    ccaType = "DIN(A)";
                    ccaValueCur = ccaValueCur / 5 * 5;
                    break;
                case "CA":
                    ccaValueCur = (int) (ccaCur / 0.80);
                    ccaType = "CA(A)";
                    ccaValueCur = ccaValueCur / 5 * 5;
                    break;
                case "BCI":
                    ccaValueCur = (int) (ccaCur / 1.00);
                    ccaType = "BCI(A)";
                    ccaValueCur = ccaValueCur / 5 * 5;
                    break;
                // In the Ah case the raw reading is only rounded to a multiple of 5. The rated
                // capacity text is rewritten through changeAh instead, so the verdict ratio
                // compares like with like. Non-integer capacity text makes parseInt throw.
                case "Ah":
                    ccaValueCur = ccaCur;
                    if (null == ratedCapacityStr) {
                        ratedCapacityStr = "0";
                    }
                    ratedCapacityStr = changeAh(Integer.parseInt(ratedCapacityStr));
                    ccaType = "CCA";
                    ccaValueCur = ccaValueCur / 5 * 5;
                    break;
                case "EN":
                    ccaValueCur = (int) (ccaCur / 1.08);
                    ccaType = "EN(A)";
                    ccaValueCur = ccaValueCur / 5 * 5;
                    break;
                default:
                    break;
            }
            return true;
        }
        BroadSingleDialog.getInstance().baseDialog(DianChiJianCeResultActivity.this, getString(R.string.tishi), getString(R.string.dcjcselectinfo), getString(R.string.cancel), getString(R.string.ok));
        return false;
    }

    /**
     * Maps an Ah rating to a rated value. Below 90 the rating is multiplied by 8, so 60 gives
     * "480" and 0 gives "0". Each band above that returns a fixed value, and 200 or more gives
     * "1100".
     */
    private String changeAh(int aHValue) {
        if (aHValue < 90) {
            return "" + 8 * aHValue;
        } else if (aHValue >= 90 && aHValue < 100) {
            return "660";
        } else if (aHValue >= 100 && aHValue < 120) {
            return "700";
        } else if (aHValue >= 120 && aHValue < 135) {
            return "760";
        } else if (aHValue >= 135 && aHValue < 150) {
            return "820";
        } else if (aHValue >= 150 && aHValue < 165) {
            return "900";
        } else if (aHValue >= 165 && aHValue < 180) {
            return "950";
        } else if (aHValue >= 180 && aHValue < 195) {
            return "1000";
        } else if (aHValue >= 195 && aHValue < 200) {
            return "1050";
        } else if (aHValue >= 200 && aHValue < 220) {
            return "1100";
        }
        return "1100";
    }

    /**
     * registerAppReceiver comes from BaseActivity. onDestroy undoes it with unregisterReceiver.
     */
    private void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DCJCUIUPDATEACTION");
        intentFilter.addAction("BLEDISCONNECTACTION");
        registerAppReceiver(receiver, intentFilter);
    }

    /**
     * The update action is accepted but does nothing. A BLE disconnect closes the screen, which
     * also cancels the countdown in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "DCJCUIUPDATEACTION":
                    break;
                case "BLEDISCONNECTACTION":
                    finish();
                    break;
                default:
            }
        }
    };

    /**
     * Runs when the countdown finishes. Clearing dcjcNeiZuHis makes the freshly computed
     * resistance be displayed, not a value left over from history.
     */
    private void initUpdateResultUI() {
        dcjcNeiZuHis = null;
        mDianchijianceLinearLayout.setVisibility(View.VISIBLE);
        mSweepAnimLinear.setVisibility(View.GONE);
        initGetData();
    }

    /**
     * The values are kept as the text shown on screen and written to the database. ccaType stays
     * null until initConutCCA or a history record sets it.
     */
    private String dcjcVCur = "0";
    private String dcjcNeiZu = "0";
    private String standardName = "";
    private String typeName = "";
    private String ratedCapacityStr = "0";
    private String resultStr = "";
    private String ccaType;
    private float dcjcV;
    private int ccaValue;
    private int ccaValueCur;
    private int ccaValueYS = 0;
    private String dcjcNeiZuHis = null;

    private void initGetData() {
        initGetDataInfo();
    }

    /**
     * getV must run before getCCA, because the display code posted from getCCA parses dcjcVCur for
     * SOC and the verdict.
     */
    private void initGetDataInfo() {
        Log.e("====eeeeee===", dcjcVCur);
        getV();
        Log.e("====eeeeee===", dcjcVCur);
        getCCA();
        Log.e("====eeeeee===", dcjcVCur);
    }

    /**
     * Internal resistance is 3000 divided by the raw reading truncated to a multiple of 5. For
     * example, 612.7 becomes 612, then 610, giving 3000 / 610 ≈ 4.918 before NumUtils formats it.
     */
    private void getCCA() {
        float cca = CmdUtils.getInstance().m_cca;
        Log.e("DataADC", "m_ccaCur=" + cca + ",ccaValue=" + ccaValue + ",ccaValue*0.826=" + (int) (ccaValue * 0.826));
        int ccaCur = (int) cca;
        ccaValueYS = ccaCur / 5 * 5;
        // A zero reading would divide to infinity, so a fixed "0.0" is shown and saved instead.
        if (ccaValueYS != 0) {
            DecimalFormat df = NumUtils.getDecimalFormat();
            double neizuCur = (double) 3000 / ccaValueYS;
            dcjcNeiZu = df.format(neizuCur);
            Log.e("dcjcNeiZu", "neizuCur=" + neizuCur + ",dcjcNeiZu=" + dcjcNeiZu + ",ccaValueCur=" + ccaValueCur);
        } else {
            dcjcNeiZu = "0.0";
        }
        // Order matters here. initConutCCA converts the raw reading to the selected standard
        // first. initCountBatterType then scales that converted value. Only after both does the
        // result screen read ccaValueCur. The record is saved by a second post, after the posted
        // code has set SOH, SOC and the verdict, and only when the conversion succeeded.
        ccaConvertOk = initConutCCA(standardName, ccaCur);
        initCountBatterType(typeName);
        if (initSetBatteryHeath() && ccaConvertOk) {
            mWaiDCJCSOHBar.post(this::initSaveData);
        }
    }

    /**
     * Any type other than the normal-battery string scales the converted value by 0.826, rounds it
     * to a whole number with DecimalFormat, then rounds down to a multiple of 5. For example, 645
     * × 0.826 = 532.77, which becomes 533 and then 530. A null or empty type leaves the value
     * unchanged.
     */
    private void initCountBatterType(String battType) {
        if (null != battType && !battType.isEmpty()) {
            if (!battType.equals(getString(R.string.normalBattery))) {
                double value = ccaValueCur * 0.826;
                DecimalFormat decimalFormat = new DecimalFormat("0");
                ccaValueCur = Integer.parseInt(decimalFormat.format(value));
                ccaValueCur = ccaValueCur / 5 * 5;
            }
        }
    }

    /**
     * The work is posted so the bar and marker heights are read after layout has measured them.
     * The method always returns true, so in getCCA the save depends only on ccaConvertOk.
     */
    private boolean initSetBatteryHeath() {
        mWaiDCJCSOHBar.post(new Runnable() {
            @Override
            public void run() {
                int waiDCJCSOHBarHeight = mWaiDCJCSOHBar.getMeasuredHeight();
                int dcjcSOHCarHeight = mDcjcSOHCar.getMeasuredHeight();
                // The marker's travel range is the outer SOH bar height minus the marker height.
                // The SOC animation reuses the same range.
                int barSumHeight = waiDCJCSOHBarHeight - dcjcSOHCarHeight;
                Log.e("initGetBarAndNum", "waiDCJCSOHBarHeight=" + waiDCJCSOHBarHeight + ",dcjcSOHCarHeight=" + dcjcSOHCarHeight + ",barSumHeight=" + barSumHeight);
                initStartSetBatteryHeath(barSumHeight);
            }
        });
        return true;
    }

    /**
     * The rated-value view shows ratedCapacityStr, which is already rewritten in the Ah case. The
     * measured view shows ccaValueCur, and both use ccaType as the unit.
     */
    private void initStartSetBatteryHeath(int barSumHeight) {
        mDianChiDianYaTextView.setText(dcjcVCur + " V");
        mDianChiCCATextView.setText(ratedCapacityStr + " " + ccaType);
        if (null != dcjcNeiZuHis && !TextUtils.isEmpty(dcjcNeiZuHis.trim())) {
            dcjcNeiZu = dcjcNeiZuHis;
        }
        Log.e("cmd", "ccaValueCur=" + ccaValueCur);
        Log.e("dcjcNeiZu", "dcjcNeiZu=" + dcjcNeiZu + ",ccaValueCur=" + ccaValueCur);
        mDianChiCeShiZhiTextView.setText(ccaValueCur + " " + ccaType);
        mDianChiNeiZuTextView.setText(dcjcNeiZu + " mΩ");
        // Both animations also set sohValue and socValueCur before their animators start, and
        // initSaveData reads those fields afterwards.
        initSOHAnim(barSumHeight);
        initSOCAnim(barSumHeight);
        // Cleared so the verdict saved afterwards always comes from this run's branch below.
        resultStr = "";
        // TODO 电压大于12.4 小于12.4
        if (null == dcjcVCur) {
            dcjcVCur = "0";
        }
        if (null == ratedCapacityStr) {
            ratedCapacityStr = "0";
        }
        // The result is good only when both the voltage and the ratio of measured to rated value
        // pass. For example, 12.5 V with 500 / 600 = 0.83 passes. A rated value of "0" makes the
        // ratio infinite for any positive reading.
        if (Float.parseFloat(dcjcVCur) >= 12.4f && ccaValueCur / Float.parseFloat(ratedCapacityStr) >= 0.8) {
            mDianChiResultBg.setBackgroundResource(R.mipmap.jiancehao);
            mDianChiResultTextView.setText(getString(R.string.greenBattery));
            resultStr = getString(R.string.greenBattery);
            showResult(R.drawable.duide);
            mGifresultimg.setImageResource(R.mipmap.dui);
            // Each branch schedules message 0 after 3000 ms, which hides the result overlay and
            // reveals the static image.
            resultHandler.sendEmptyMessageDelayed(0, 3000);
        } else if ((Float.parseFloat(dcjcVCur) < 12.4f && Float.parseFloat(dcjcVCur) > 12.0) || (ccaValueCur / Float.parseFloat(ratedCapacityStr)) < 0.8 && (ccaValueCur / Float.parseFloat(ratedCapacityStr)) > 0.75) {
            // The milder warning needs the voltage in that band and the ratio at or above 0.8,
            // such as 12.2 V with 0.83. Every other case here, including a mid-band voltage with a
            // low ratio, gets the stronger warning.
            if (Float.parseFloat(dcjcVCur) < 12.4f && Float.parseFloat(dcjcVCur) > 12.0 && ccaValueCur / Float.parseFloat(ratedCapacityStr) >= 0.8) {
                mDianChiResultBg.setBackgroundResource(R.mipmap.result_tips_bg);
                mGifresultimg.setImageResource(R.mipmap.jingao);
                mDianChiResultTextView.setText(getString(R.string.yellowgoodBattery));
                resultStr = getString(R.string.yellowgoodBattery);
            } else {
                mDianChiResultBg.setBackgroundResource(R.mipmap.result_tips_bg);
                mGifresultimg.setImageResource(R.mipmap.jingao);
                mDianChiResultTextView.setText(getString(R.string.yellowbadBattery));
                resultStr = getString(R.string.yellowbadBattery);
            }
            showResult(R.drawable.jinggao);
            resultHandler.sendEmptyMessageDelayed(0, 3000);
        } else {
            // Reached when neither test passes, for example 11.8 V, or a ratio of 0.75 or less
            // while the voltage is at least 12.4 V.
            mDianChiResultBg.setBackgroundResource(R.mipmap.jiancecha);
            mDianChiResultTextView.setText(getString(R.string.redBattery));
            resultStr = getString(R.string.redBattery);
            showResult(R.drawable.cuode);
            mGifresultimg.setImageResource(R.mipmap.cuo);
            resultHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    /**
     * Created during construction on the main thread, so its messages run there and may touch
     * views.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                dismissResult();
                mGifresultimg.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * The month is 1-based and not zero-padded, so March gives a key ending in "-3".
     */
    private void initSaveData() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        String yearMonth = year + "-" + month;
        String deviceAddress = PreferenceUtils.getString(this, "CONNECTINGDEVICEADDRESS");
        String deviceName = PreferenceUtils.getString(this, "CONNECTINGDEVICENAME");
        Log.e("initSaveData", "dcjcNeiZu=" + dcjcNeiZu + ",ccaValueCur=" + ccaValueCur);
        // The argument order must follow the HistoryEntity constructor. The history branch of
        // initGetIntent reads these same columns back.
        SQLUtils.insertHistoryEntity(new HistoryEntity(null
                , yearMonth
                , "TYPE_DCJC"
                , System.currentTimeMillis()
                , deviceAddress
                , deviceName
                , dcjcVCur
                , ccaValueCur + ""
                , ratedCapacityStr
                , dcjcNeiZu
                , sohValue + ""
                , socValueCur + ""
                , resultStr
                , ccaType));
        // The full list is read back only to log it and does not affect the screen.
        List<HistoryEntity> historyEntities = SQLUtils.listAllHistoryEntity();
        for (HistoryEntity entity : historyEntities) {
            Log.e("DCJCResultActivity", "entity=" + entity.toString());
        }
        Log.e("DCJCResultActivity", "historyEntities.size=" + historyEntities.size());
    }

    /**
     * The separator is forced to '.' so that Float.parseFloat can read dcjcVCur in any locale. The
     * raw m_vol is divided by 1000, so 12560 formats as "12.56".
     */
    private void getV() {
        DecimalFormat df = new DecimalFormat("#0.00");
        DecimalFormatSymbols symbol = new DecimalFormatSymbols();
        symbol.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(symbol);
        dcjcV = CmdUtils.getInstance().m_vol / 1000.0f;
        Log.e("=====ooooooooo===", dcjcV + "");
        dcjcVCur = df.format(dcjcV);
        Log.e("====eeeeee===", dcjcVCur);
    }

    /**
     * SOC is linear in voltage: 12.6 V gives 1, 12.0 V gives 0, and 12.3 V gives 0.5, clamped to
     * 0..1. The animator runs from 0 to that share of the travel range over 2000 ms, so the label
     * ends at SOC × 100.
     */
    public void initSOCAnim(int barSumHeight) {
        if (null == dcjcVCur) {
            dcjcVCur = "0";
        }
        socValueCur = (float) (1 - (12.6 - Float.parseFloat(dcjcVCur)) / 0.6);
        if (socValueCur >= 1.0f) socValueCur = 1.0f;
        if (socValueCur < 0.0f) socValueCur = 0.0f;
        Log.e("initGetBarAndNum", "div=" + barSumHeight + ",barSumHeightVur=" + barSumHeight);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, barSumHeight * socValueCur);
        valueAnimator.setDuration(2000); //设置动画时长
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            float percent = (float) animation.getAnimatedValue();
            // The marker moves up as the value grows, because its Y offset is the range minus the
            // animated height.
            float heightValue = barSumHeight - percent;
            mDcjcSOCCar.setY(heightValue);
            ViewGroup.LayoutParams layoutParams = mWaiDCJCSOCBar2.getLayoutParams();
            // The covering bar ends 40 px below the marker's top so the two overlap.
            layoutParams.height = (int) (heightValue + 40);
            mWaiDCJCSOCBar2.setLayoutParams(layoutParams);
            mWaiDCJCSOCBar2.requestLayout();
            String param = NumUtils.getIntNumPoint((percent * 100) / barSumHeight);
            mDianChiSOCPercTextView.setText(param + "%");
        });
        valueAnimator.start();
    }

    /**
     * SOH is the square of measured over rated, clamped to 0..1. For example, 500 / 600 = 0.833
     * gives 0.694, and the label ends near 69%.
     */
    public void initSOHAnim(int barSumHeight) {
        if (null == ratedCapacityStr) {
            ratedCapacityStr = "0";
        }
        sohValue = ccaValueCur / Float.parseFloat(ratedCapacityStr) * (ccaValueCur / Float.parseFloat(ratedCapacityStr));
        if (sohValue >= 1.0f) sohValue = 1.0f;
        if (sohValue < 0.0f) sohValue = 0.0f;
        Log.e("initGetBarAndNum", "div=" + barSumHeight + ",barSumHeightVur=" + barSumHeight);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, barSumHeight * sohValue);
        valueAnimator.setDuration(2000); //设置动画时长
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            float percent = (float) animation.getAnimatedValue();
            float heightValue = barSumHeight - percent;
            mDcjcSOHCar.setY(heightValue);
            ViewGroup.LayoutParams layoutParams = mWaiDCJCSOHBar2.getLayoutParams();
            layoutParams.height = (int) (heightValue + 40);
            mWaiDCJCSOHBar2.setLayoutParams(layoutParams);
            mWaiDCJCSOHBar2.requestLayout();
            String param = NumUtils.getIntNumPoint((percent * 100) / barSumHeight);
            mDianChiSOHPercTextView.setText(param + "%");
        });
        valueAnimator.start();
    }

    private String historyId;

    /**
     * The start callback swaps to the sweep layout and hides the result layout until
     * initUpdateResultUI swaps them back.
     */
    public void startWeepAnim() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.sweepviewanim);
        // 开始运行这个Animation
        mSweepView.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mDianchijianceLinearLayout.setVisibility(View.GONE);
                mSweepAnimLinear.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The countdown runs for 11 s with 1 s ticks. The visible number is the remaining whole
     * seconds halved, so it counts from 5 to 0. onFinish then builds the live result.
     */
    CountDownTimer countDownTimer = new CountDownTimer(11000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            Log.e("millisUntilFinished"
                    , "millisUntilFinished=" + millisUntilFinished);
            resultDeadTime.setText((millisUntilFinished / 1000 / 2) + "");
        }

        @Override
        public void onFinish() {
            resultDeadTime.setText("0");
            initUpdateResultUI();
        }
    };

    /**
     * Sets the DCJCISTEST preference to true before the countdown starts.
     */
    private void initSendTest() {
        // TODO 发送动画
        startWeepAnim();
        PreferenceUtils.setBoolean(DianChiJianCeResultActivity.this, "DCJCISTEST", true);
        countDownTimer.start();
    }

    @Override
    protected void initTitle() {
        mToolBarCenterTextView.setText(getString(R.string.dianchijiance));
    }

    /**
     * The share button asks for storage permission first. onRequestPermissionsResult resumes the
     * share once it is granted.
     */
    @Override
    protected void initView() {
        mToolBarCenterRightImg1.setVisibility(View.VISIBLE);
        mToolBarCenterRightImg1.setImageResource(R.mipmap.inersearchshareimg);
        mToolBarCenterRightImg1.setOnClickListener(v -> {
            if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
            } else {
                shareSingleImage();
            }
        });
    }

    private String batteryTestImgPath;

    /**
     * The screenshot is taken before the storage check, and without external storage the share
     * stops silently.
     */
    public void shareSingleImage() {
        String imgFilePath = ScreenUtils.screenshot(this, "batteryTestImg");
        if (!PhotoUtils.hasSdcard()) {
            return;
        }
        Uri imageUri;
        // From Android M up, a content URI comes from the FileProvider authority, which must match
        // the manifest. Older versions pass a file URI directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imageUri = FileProvider.getUriForFile(this, "com.obsalor.batterymonitor.fileprovider", new File(imgFilePath));
        } else {
            imageUri = Uri.fromFile(new File(imgFilePath));
        }
        Log.e("share", "uri:" + imageUri);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("image/*");
        startActivity(Intent.createChooser(shareIntent, getString(R.string.shareTo)));
    }

    private static final int IMG_REQUEST_CODE = 0;

    /**
     * Must match the code passed to requestPermissions in initView, so that the result is routed
     * back to the share.
     */
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSIONS_REQUEST_CODE) {
            // An empty grant array, which occurs when the request is interrupted, is treated as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareSingleImage();
            } else {
                Toast.makeText(this, getString(R.string.openprivicy), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Each view's measurement is posted, so it runs after layout. The result is sent as message 0
     * to 3 to getBarNumHandler. The outer SOH bar height and the SOH marker height are also saved
     * to preferences.
     */
    private void initGetBarAndNum() {
        mWaiDCJCSOHBar.post(() -> {
            int waiDCJCSOHBarHeight = mWaiDCJCSOHBar.getMeasuredHeight();
            PreferenceUtils.setString(DianChiJianCeResultActivity.this, "SOHCBARSUMHEIGHT", "" + waiDCJCSOHBarHeight);
            int waiDCJCSOHBarTop = mWaiDCJCSOHBar.getTop();
            Log.e("initGetBarAndNum", "waiDCJCSOHBarHeight=" + waiDCJCSOHBarHeight + ",waiDCJCSOHBarTop=" + waiDCJCSOHBarTop);
            Message msg = new Message();
            msg.what = 0;
            msg.arg1 = waiDCJCSOHBarHeight;
            msg.arg2 = waiDCJCSOHBarTop;
            getBarNumHandler.sendMessage(msg);
        });
        mDcjcSOHCar.post(() -> {
            int dcjcSOHCarHeight = mDcjcSOHCar.getMeasuredHeight();
            PreferenceUtils.setString(DianChiJianCeResultActivity.this, "SOHCCARBARHEIGHT", "" + dcjcSOHCarHeight);
            Log.e("initGetBarAndNum", "dcjcSOHCarHeight=" + dcjcSOHCarHeight);
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = dcjcSOHCarHeight;
            getBarNumHandler.sendMessage(msg);
        });
        mNeiDCJCSOCBar.post(() -> {
            int neiDCJCSOCBarHeight = mNeiDCJCSOCBar.getMeasuredHeight();
            int neiDCJCSOCBarTop = mNeiDCJCSOCBar.getTop();
            Message msg = new Message();
            msg.what = 2;
            msg.arg1 = neiDCJCSOCBarHeight;
            msg.arg2 = neiDCJCSOCBarTop;
            getBarNumHandler.sendMessage(msg);
        });
        mDcjcSOCCar.post(() -> {
            int dcjcSOCCarHeight = mDcjcSOCCar.getMeasuredHeight();
            Message msg = new Message();
            msg.what = 3;
            msg.arg1 = dcjcSOCCarHeight;
            getBarNumHandler.sendMessage(msg);
        });
    }

    /**
     * Copies each measurement into its field on the main thread; unknown codes are ignored.
     */
    private Handler getBarNumHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mWaiDCJCSOHBarHeight = msg.arg1;
                    mWaiDCJCSOHBarTop = msg.arg2;
                    break;
                case 1:
                    mDcjcSOHCarHeight = msg.arg1;
                    break;
                case 2:
                    mNeiDCJCSOCBarHeight = msg.arg1;
                    mNeiDCJCSOCBarTop = msg.arg2;
                    break;
                case 3:
                    mDcjcSOCCarHeight = msg.arg1;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Views must be bound before initGetBarAndNum posts on them, and before initData runs.
     * EventBus registration is undone in onDestroy.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_dian_chi_jian_ce_result);
        ViewUtils.bind(this);
        EventBus.getDefault().register(this);
        mPercent = DisplayUtils.dip2px(this, 300);
        // TODO init Bar
        initGetBarAndNum();
    }

    /**
     * Subscribed on the main thread, so the view tree under the content root can be re-labelled
     * directly when the language changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent event) {
        Log.d("test", "LangeChangeActivity got message:" + event);
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The toolbar's left image works as a back button and closes this screen.
     */
    @OnClick(R.id.toolBarCenterLeftImg)
    private void click(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen closed during the countdown measures and stores nothing.
        countDownTimer.cancel();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(receiver);
    }

    @Override
    public void onAnimStart() {
        Log.e("FrameAnimation", "start1");
    }

    @Override
    public void onAnimStop() {
        Log.e("FrameAnimation", "stop1");
        // Hides the result overlay 500 ms after a frame animation stops.
        resultHandler.sendEmptyMessageDelayed(0, 500);
    }
}
