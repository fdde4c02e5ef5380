/*
 * Hub screen with four test buttons. Each button animates when tapped, then opens its test screen
 * only if a connected device address is stored in preferences; otherwise it shows a toast.
 * onResume reloads the stored device name and the DCJCISTEST flag. Together they set the
 * battery-test button's background, and on click they decide whether that button opens a dialog
 * activity, a tips dialog or the test selection screen. A broadcast receiver closes the screen on
 * device reset or disconnect. An EventBus subscriber reapplies the current language to the layout.
 */
package com.obsalor.batterymonitor.start;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.base.BaseActivity;
import com.obsalor.batterymonitor.start.chongdianxitongceshi.CDXTCEPiontActivity;
import com.obsalor.batterymonitor.start.dianchidianyajiance.DCDYJCActivity;
import com.obsalor.batterymonitor.start.dianchijiance.DianChiJianCeSelectActivity;
import com.obsalor.batterymonitor.start.qidongxitongceshi.QDXTCSActivity;
import com.obsalor.batterymonitor.uitils.DCJCFWDialogActivity;
import com.obsalor.batterymonitor.uitils.PreferenceUtils;
import com.obsalor.batterymonitor.uitils.dialog.BatteryTipsDialog;
import com.obsalor.batterymonitor.uitils.ioc.OnClick;
import com.obsalor.batterymonitor.uitils.ioc.ViewById;
import com.obsalor.batterymonitor.uitils.ioc.ViewUtils;
import com.obsalor.batterymonitor.uitils.morelanguage.AppTextView;
import com.obsalor.batterymonitor.uitils.morelanguage.ClassEvent;
import com.obsalor.batterymonitor.uitils.morelanguage.ViewUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartActivity extends BaseActivity {
    @ViewById(R.id.chongDianXiTongButton)
    private ViewGroup mChongDianXiTongButton;
    @ViewById(R.id.qiDongXiTongButton)
    private ViewGroup mQiDongXiTongButton;
    @ViewById(R.id.dianChiDianYaButton)
    private ViewGroup mDianChiDianYaButton;
    @ViewById(R.id.dianChiJianCeImgButton)
    private ViewGroup mDianChiJianCeImgButton;
    @ViewById(R.id.toolBar)
    private Toolbar mToolBar;
    @ViewById(R.id.toolBarLinear)
    private LinearLayout mToolBarLinear;
    @ViewById(R.id.toolBarCenterTextView)
    private AppTextView mToolBarCenterTextView;
    @ViewById(R.id.toolBarCenterRightAppTextView)
    private AppTextView mToolBarCenterRightAppTextView;
    /**
     * Set in initGetDcjcIsTest on every resume, so it holds the latest stored name by the time a
     * button is clicked.
     */
    protected String deviceName;
    private AppTextView mDianChiDianYaText;
    @ViewById(R.id.dianChiJianCehText)
    private AppTextView mDianChiJianCehText;
    @Override
    protected void initData() {
        // The receiver registered here is unregistered in onDestroy.
        initRegisterBroadCast();
    }
    private void initRegisterBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        // Only these four actions reach the receiver; the filter drops any other broadcast.
        intentFilter.addAction("BLERESETSUCCESSACTION");
        intentFilter.addAction("BLERESETFAILACTION");
        intentFilter.addAction("BLEDISCONNECTACTION");
        intentFilter.addAction("DCJCBLERESETINGACTION");
        registerAppReceiver(reciver,intentFilter);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in setContentView, so EventBus stops holding and delivering to
        // this destroyed activity.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(reciver);
    }

    @Override
    protected void initTitle() {
        mToolBarCenterTextView.setText(getString(R.string.dianchiceshi));
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_start);
        ViewUtils.bind(this);
        // Registered after ViewUtils.bind, so a delivered event can find the bound layout.
        EventBus.getDefault().register(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent event){
        Log.d("test", "LangeChangeActivity got message:" + event);
        // Passes the root content view so the language update covers the whole layout.
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }
    @OnClick({R.id.chongDianXiTongButton,R.id.qiDongXiTongButton,R.id.dianChiDianYaButton,R.id.dianChiJianCeImgButton,R.id.toolBarCenterLeftImg})
    private void click(View view){
        // Read once per click. A null or empty value means no device is connected, and every test
        // button then shows the bleconnectPoint toast instead of navigating.
        String connectedAddress = PreferenceUtils.getString(StartActivity.this,"BLEDEVICECONECTEDADDRESS");
        switch (view.getId()){
            case R.id.chongDianXiTongButton:
                scaleAnim(mChongDianXiTongButton,R.anim.indexbtnlinearsuoxiaoanim);
                if ((connectedAddress!=null)&&!TextUtils.isEmpty(connectedAddress)){
                    goActivity(CDXTCEPiontActivity.class);
                }else{
                    Toast.makeText(StartActivity.this,getString(R.string.bleconnectPoint),Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.qiDongXiTongButton:
                scaleAnim(mQiDongXiTongButton,R.anim.indexbtnlinearsuoxiaoanim);
                if ((connectedAddress!=null)&&!TextUtils.isEmpty(connectedAddress)){
                    Intent intent = new Intent(StartActivity.this, QDXTCSActivity.class);
                    intent.setAction("DCCSSELECTTOQDXTCSACTIVITY");
                    // Request code 105 is matched in onActivityResult to report a failed
                    // start-system test.
                    startActivityForResult(intent,105);
                }else{
                    Toast.makeText(StartActivity.this,getString(R.string.bleconnectPoint),Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.dianChiDianYaButton:
                scaleAnim(mDianChiDianYaButton,R.anim.indexbtnlinearsuoxiaoanim);
                if ((connectedAddress!=null)&&!TextUtils.isEmpty(connectedAddress)){
                    Intent intent = new Intent(StartActivity.this,DCDYJCActivity.class);
                    intent.setAction("DCCSSELECTTODCDYJCACTIVITY");
                    startActivity(intent);
                }else{
                    Toast.makeText(StartActivity.this,getString(R.string.bleconnectPoint),Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.dianChiJianCeImgButton:
                scaleAnim(mDianChiJianCeImgButton,R.anim.indexbtnlinearsuoxiaoanim);
                if ((connectedAddress!=null)&&!TextUtils.isEmpty(connectedAddress)){
                    // When DCJCISTEST is true, DCJCFWDialogActivity opens whatever the device name
                    // is. The "V" check only runs when the flag is false.
                    boolean dcjcIsTest = PreferenceUtils.getBoolean(StartActivity.this,"DCJCISTEST");
                    if (dcjcIsTest){
                        goActivity(DCJCFWDialogActivity.class);
                    }else{
                        // "V" devices do not support the battery test
                        if(deviceName.startsWith("V")){
                            new BatteryTipsDialog(this).show();
                        }else{
                            Intent intent = new Intent(StartActivity.this,DianChiJianCeSelectActivity.class);
                            intent.setAction("STARTTODCJCSELECT");
                            startActivity(intent);
                        }
                    }
                }else{
                    Toast.makeText(StartActivity.this,getString(R.string.bleconnectPoint),Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.toolBarCenterLeftImg:
                // The back image closes the screen without needing a connected device.
                finish();
                break;
        }
    }

    /**
     * The animation is loaded even when the view is null, but it is only started on a non-null
     * view.
     */
    public void scaleAnim(ViewGroup viewGroup, int animId){
        Animation animation = AnimationUtils.loadAnimation(StartActivity.this,animId);
        if (viewGroup!=null){
            viewGroup.startAnimation(animation);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading on each resume lets the button reflect flag or device changes made on other
        // screens.
        initGetDcjcIsTest();
    }

    private void initGetDcjcIsTest() {
        boolean dcjcisTest = PreferenceUtils.getBoolean(StartActivity.this,"DCJCISTEST");
        deviceName = PreferenceUtils.getString(StartActivity.this,"CONNECTINGDEVICENAME");
        // A "V" device always gets test_bg_activity, the same as a non-"V" device with DCJCISTEST
        // set. Only a non-"V" device with the flag false gets test_no_bg_activity.
        if (deviceName.startsWith("V")){
            mDianChiJianCeImgButton.setBackgroundResource(R.mipmap.test_bg_activity);
        }else{
            if (dcjcisTest){
                mDianChiJianCeImgButton.setBackgroundResource(R.mipmap.test_bg_activity);
            }else{
                mDianChiJianCeImgButton.setBackgroundResource(R.mipmap.test_no_bg_activity);
            }
        }
    }
    private BroadcastReceiver reciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action){
                // Clears both test flags before closing, so the next visit starts with the
                // battery-test button in its not-tested state for non-"V" devices.
                case "BLERESETSUCCESSACTION":
                    PreferenceUtils.setBoolean(StartActivity.this,"DCJCISTEST",false);
                    PreferenceUtils.setBoolean(StartActivity.this,"QDXTISTEST",false);
                        finish();
                    break;
                // A failed reset leaves the screen open and the flags unchanged.
                case "BLERESETFAILACTION":
                    break;
                case "DCJCBLERESETINGACTION":
                        finish();
                    break;
                case "BLEDISCONNECTACTION":
                    finish();
                    break;
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 205 from the start-system test launched with request 105 shows the qdxterror
        // message; any other result is ignored.
        if ((requestCode==105)&&(resultCode==205)){
            showDialog(getString(R.string.qdxterror));
        }
    }
}
