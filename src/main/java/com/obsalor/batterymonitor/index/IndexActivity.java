/*
 * Runs the app's main screen: it binds BleService, forwards app-wide broadcast actions to it, and
 * handles its scan and connection callbacks. Each broadcast action maps to one service call, and
 * each call is skipped while the static bleService is null, which lasts until the binding
 * completes. Scan results are rebroadcast and cached in scanDevices by address. On a successful
 * connection that cache is searched for the device's advertised name, which goes into preferences
 * and drives the start button and device label. Failures clear the connection keys, broadcast the
 * change and show a dialog at most once per 3-second window, and the chosen language is applied to
 * the resources and announced over EventBus.
 */
package com.obsalor.batterymonitor.index;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.base.BaseActivity;
import com.obsalor.batterymonitor.base.Constans;
import com.obsalor.batterymonitor.ble.BleService;
import com.obsalor.batterymonitor.ble.CmdUtils;
import com.obsalor.batterymonitor.ble.OnBleOpenListener;
import com.obsalor.batterymonitor.ble.OnBleStatusListener;
import com.obsalor.batterymonitor.ble.OnDeviceConnectListener;
import com.obsalor.batterymonitor.ble.OnDeviceScanListener;
import com.obsalor.batterymonitor.ble.model.AdRecord;
import com.obsalor.batterymonitor.ble.model.AdRecordStore;
import com.obsalor.batterymonitor.ble.model.BluetoothLeDevice;
import com.obsalor.batterymonitor.help.HelpActivity;
import com.obsalor.batterymonitor.history.HistoryActivity;
import com.obsalor.batterymonitor.language.LanguageActivity3;
import com.obsalor.batterymonitor.selectble.SelectBleActivity;
import com.obsalor.batterymonitor.start.StartActivity;
import com.obsalor.batterymonitor.uitils.DialogActivity;
import com.obsalor.batterymonitor.uitils.PreferenceUtils;
import com.obsalor.batterymonitor.uitils.ioc.OnClick;
import com.obsalor.batterymonitor.uitils.ioc.ViewById;
import com.obsalor.batterymonitor.uitils.ioc.ViewUtils;
import com.obsalor.batterymonitor.uitils.morelanguage.AppTextView;
import com.obsalor.batterymonitor.uitils.morelanguage.ClassEvent;
import com.obsalor.batterymonitor.uitils.morelanguage.ViewUtil;
import com.obsalor.batterymonitor.uitils.wheelview.common.WheelData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements all four BLE listener interfaces; setBleManager registers this instance with the
 * service for each of them, so no callback arrives before a scan has been started through
 * setBleManager.
 */
public class IndexActivity extends BaseActivity implements OnBleStatusListener, OnDeviceConnectListener,
        OnDeviceScanListener, OnBleOpenListener {
    /**
     * True only between setStartButtonColor(true) and setStartButtonColor(false); the start button
     * opens StartActivity only while it is true.
     */
    private boolean isConnecting = false;

    /**
     * onServiceConnected stores the service in the static bleService; every guarded method below
     * does nothing until then. onServiceDisconnected leaves that reference as it was.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            bleService = ((BleService.BleBinder) iBinder).getBleService(IndexActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };
    /**
     * One entry per device address, compared after trimming, with later scan results replacing
     * earlier ones; senDeviceConnected searches it for the connected device's name and RSSI.
     */
    private List<BluetoothLeDevice> scanDevices;
    private BluetoothManager bleManage;
    public static String DCJCAddress;
    /**
     * Static, so it is shared by every instance of this activity; set when the binding completes
     * and set back to null only in unRegister.
     */
    public static BleService bleService;
    private String deviceModifyName;
    /**
     * Arms the failure dialog in onConnectFailed; it is cleared when a dialog is shown and set
     * again by showDialogHandler 3 seconds later, and also in initData.
     */
    private boolean isFirstShowAliveActivity = true;
    /**
     * Starts false, so onSelfConnectFailed shows no dialog until showDialogHandler has set it.
     */
    private boolean isFirstShowSelfConnectFailed;
    /**
     * Arms the one automatic connect in onScanSuccess; set again by senDeviceConnected and by
     * showDialogHandler.
     */
    private boolean isFirstSelfConnect = true;
    private boolean isFirstSelfConnect2 = true;
    /**
     * onScanSuccess connects automatically only while this equals 1; initData and timeHandler set
     * it to 1.
     */
    private int selfConnectTime = 1;
    /**
     * Address of the last successful connection, written by senDeviceConnected and used by
     * initDeviceReConnect.
     */
    public static String connectAddress;
    /**
     * Routes each registered action to one method. QDXTERRORACTION and RESETSTARTACTION are
     * registered but have no case, so they are received and ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            switch (intent.getAction()) {
                case "BLESTARTSCANTAG"://开始扫描
                    initStartBleScan();
                    break;
                case "BLESTOPSCANTAG"://停止扫描
                    initStoptBleScan();
                    break;
                case "BLESTARTCONNECTTAG"://开始连接
                    initDeviceConnect();
                    break;
                case "BLEDEVICEMODIFYTAG"://修改蓝牙名称
                    initDeviceNameModify();
                    break;
                case "BLESERVICEDCJCTESTTACTION":
                    startDCJCDTest();
                    break;
                case "BLESERVICEQDXTCSACTION"://开始起动系统测试
                    startQDXTCSTest();
                    break;
                case "CDXTCSSTARTACTION"://开始充电系统测试
                    startCDXTCSTest();
                    break;
                case "DCDYJCSTARTACTION"://开始电池电压检测测试
                    startDCDYJCTest();
                    break;
                case "QDXTCSSTOPACTION"://结束起动系统测试
                    stopQDXTCSTest();
                    break;
                case "CDXTCSSTOPACTION"://结束充电系统测试
                    stopCDXTCSTest();
                    break;
                case "STARTSETDCJCPLACTION"://开始设置电池检测频率
                    startStartDCDYJCPLTest();
                    break;
                case "BLERESETACTION"://开始蓝牙重置
                    startBleReset();
                    break;
                case "DCJCSNOFWACTION":
                    // Goes through dcjcHandler, the same path onConnectSuccess uses with a
                    // 3-second delay, so both start the thread the same way.
                    dcjcHandler.sendEmptyMessage(0);
                    break;
                case "BLESTARTRECONECTTAG"://开始重连
                    initDeviceReConnect();
                    break;
                case "DCJCSTOPACTION":
                    stopDCJCDTest();
                    break;
            }
        }
    };

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the activity. Each message 0 starts a new BleService.dcjcThread; other message
     * codes are ignored.
     */
    private Handler dcjcHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                new BleService.dcjcThread().start();
            }
        }
    };
    /**
     * Sent 3 seconds after a failure dialog. It re-arms both dialog flags and the auto-connect
     * flag, so a later failure can show a dialog again and a later scan can connect again.
     */
    private Handler showDialogHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0)
            {
                isFirstSelfConnect=true;
                isFirstShowAliveActivity=true;
                isFirstShowSelfConnectFailed=true;
            }
        }
    };
    /**
     * Sent 3 seconds after each automatic connect attempt; it sets selfConnectTime back to 1.
     */
    private Handler timeHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0)
            {
                selfConnectTime=1;
            }
        }
    };

    /**
     * Activity 被系统杀死时被调用. 例如:当前Activity处于后台,系统资源不足(Activity位于栈底),会把Activity杀死.
     * 在被系统杀死之前保存当前Activity的状态. 在被系统杀死后又恢复Activity时,我们可以根据保存的状态进行恢复.
     * 恢复Activity状态的方法:onCreate(Bundle savedInstanceState)和 onRestoreInstanceState(Bundle savedInstanceState)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Binding is asynchronous, so bleService stays null after this method until conn is called
     * back. scanDevices is created before the receiver is registered; the first setBleManager call
     * comes from that receiver, so scan callbacks find the list in place.
     */
    @Override
    protected void initData() {
        Log.e("dbpath","dbpath="+getDatabasePath("battery.db").getPath());
        Log.e("qdzhi","in="+CmdUtils.ByteToInt(new byte[]{0x52, 0x02, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00}));
        selfConnectTime = 1;
        // initGetLanguage writes to mIndexLanguageText and mGuoqiImg, so ViewUtils.bind in
        // setContentView must have run before this point.
        initGetLanguage();
        isFirstShowAliveActivity = true;
        initBindBleService();
        initSetFounctionTest();
        scanDevices = new ArrayList<>();
        initRegisterReceiver();
        initSetDCDYPLPre();
    }

    /**
     * Called at start-up and after every connection failure, so neither test is marked as running
     * once the link is gone.
     */
    private void initSetFounctionTest() {//重置测试状态
        PreferenceUtils.setBoolean(this, "DCJCISTEST", false);
        PreferenceUtils.setBoolean(this, "QDXTISTEST", false);
    }

    /**
     * Hour wheel entries 0 to 48 (49 items) and minute entries 0 to 59 (60 items), rebuilt by each
     * initData.
     */
    public static ArrayList<WheelData> strListsHor;
    public static ArrayList<WheelData> strListsMunite;

    /**
     * Each entry's value and label are both the index, e.g. i = 5 gives WheelData(5, "5").
     */
    private void initSetDCDYPLPre() {//设置电池电压频率
        strListsHor = new ArrayList<>();
        strListsMunite = new ArrayList<>();
        for (int i = 0; i <= 48; i++) {
            strListsHor.add(new WheelData(i, i + ""));
        }
        for (int i = 0; i <= 59; i++) {
            strListsMunite.add(new WheelData(i, i + ""));
        }
    }

    /**
     * Every action listed here must also have a case in receiver to have any effect.
     */
    private void initRegisterReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BLESTARTSCANTAG"); //开始扫描标志
        intentFilter.addAction("BLESTOPSCANTAG"); //停止扫描标志
        intentFilter.addAction("BLESTARTCONNECTTAG");//开始连接
        intentFilter.addAction("BLEDEVICEMODIFYTAG");//修改蓝牙名称
        intentFilter.addAction("BLESERVICEDCJCTESTTACTION");
        intentFilter.addAction("BLESERVICEQDXTCSACTION");
        intentFilter.addAction("CDXTCSSTARTACTION");
        intentFilter.addAction("DCDYJCSTARTACTION");
        intentFilter.addAction("QDXTCSSTOPACTION");
        intentFilter.addAction("CDXTCSSTOPACTION");
        intentFilter.addAction("QDXTERRORACTION");
        intentFilter.addAction("STARTSETDCJCPLACTION");
        intentFilter.addAction("BLERESETACTION");
        intentFilter.addAction("DCJCSTOPACTION");
        intentFilter.addAction("RESETSTARTACTION");
        intentFilter.addAction("BLESTARTRECONECTTAG");
        intentFilter.addAction("DCJCSNOFWACTION");
        // From API 33, a runtime receiver has to declare whether it is exported.
        // RECEIVER_NOT_EXPORTED lets only broadcasts from this app reach the receiver.
        // Below 33 the same is done with this app's signature permission, which senders must hold.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * Releases the receiver and the binding and nulls bleService, so onDestroy then skips its own
     * release.
     */
    public void unRegister() {
        unregisterReceiver(receiver);
        unbindService(conn);
        bleService = null;
    }

    /**
     * Clears the persisted connection keys and test flags so the next launch starts in the
     * disconnected state. The RSSI key is reset to -201 rather than removed. The service is
     * released only while it is bound; unRegister has already released it otherwise.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CmdUtils.getInstance().adc_b.one = 0;
        CmdUtils.getInstance().isFirst = true;
        // Pairs with the register call in setContentView.
        EventBus.getDefault().unregister(this);
        PreferenceUtils.setString(this, "BLESELFCONNECTADDRESS", null);
        PreferenceUtils.setString(this, "CONNECTINGDEVICENAME", null);
        PreferenceUtils.setString(this, "CONNECTINGDEVICEADDRESS", null);
        PreferenceUtils.setInt(this, "CONNECTINGDEVICERSSI", -201);
        if (bleService != null) {
            bleService.destroy();
            unregisterReceiver(receiver);
            unbindService(conn);
        }

        PreferenceUtils.setBoolean(this, "DCJCISTEST", false);
        PreferenceUtils.setBoolean(this, "QDXTISTEST", false);
        clearAliveActivity();
    }

    private void startDestroyBleReset() {
        if (bleService != null) {
            bleService.startDestroyBleReset();
        }
    }

    /**
     * 绑定蓝牙服务
     */
    private void initBindBleService() {
        // BIND_AUTO_CREATE creates the service if it is not running; the result comes back later
        // through conn.
        Intent bindServiceIntent = new Intent(this, BleService.class);
        bindService(bindServiceIntent, conn, BIND_AUTO_CREATE);
    }

    /**
     * 初始化蓝牙相关
     */
    public void setBleManager() {
        bleManage = bleService.getBleManage(this);
        bleService.setOnDeviceScanListener(this);
        bleService.setOnBleStatusListener(this);
        bleService.setOnDeviceConnectListener(this);
        bleService.setOnBleOpenListener(this);
        bleService.startScan();
    }

    /**
     * Uses the address of the last successful connection; a null or empty address leaves the
     * service untouched.
     */
    private void initDeviceReConnect() {
        if (bleService != null) {
            String connectaddress = IndexActivity.connectAddress;
            if (connectaddress != null && !TextUtils.isEmpty(connectaddress)) {
                bleService.connect(this, connectaddress);
            }
        }
    }

    private void startBleReset() {
        if (bleService != null) {
            bleService.startBleReset();
        }
    }

    private void startStartDCDYJCPLTest() {
        if (bleService != null) {
            bleService.startDCDYJCPLTest();
        }
    }

    private void stopDCJCDTest() {
        if (bleService != null) {
            bleService.stopDCJCDTest();
        }
    }

    private void stopCDXTCSTest() {
        if (bleService != null) {
            bleService.stopCDXTCSTest();
        }
    }

    private void stopQDXTCSTest() {
        if (bleService != null) {
            bleService.stopQDXTCSTest();
        }
    }

    private void startDCDYJCTest() {
        if (bleService != null) {
            bleService.startDCDYJCTest();
        }
    }

    private void startCDXTCSTest() {
        if (bleService != null) {
            bleService.startCDXTCSTest();
        }
    }

    private void startQDXTCSTest() {
        if (bleService != null) {
            bleService.startQDXTCSTest();
        }
    }

    private void startDCJCDTest() {
        if (bleService != null) {
            bleService.startDCJCDTest();
        }
    }

    @ViewById(R.id.guoqiImg)
    private ImageView mGuoqiImg;
    @ViewById(R.id.indexLanguageText)
    private AppTextView mIndexLanguageText;
    @ViewById(R.id.indexStartGreenLinear)
    private LinearLayout mIndexStartGreenLinear;

    /**
     * Reads the new name from BLEDEVICEMODIFYNAME when the broadcast arrives and writes it through
     * Constans.MODIFYNAME_UUID. Only null is filtered out, so an empty name is still passed on.
     */
    private void initDeviceNameModify() {//修改设备名称
        if (bleService != null) {
            deviceModifyName = PreferenceUtils.getString(this, "BLEDEVICEMODIFYNAME");
            if (deviceModifyName != null) {
                bleService.modifyDeviceName(this, Constans.MODIFYNAME_UUID, deviceModifyName);
            }
        }
    }

    /**
     * The address is read from BLESTARTCONNECTADDRESS when the broadcast arrives, so the sender
     * has to store it before broadcasting BLESTARTCONNECTTAG.
     */
    private void initDeviceConnect() {//开始连接设备
        if (bleService != null) {
            String startconnectaddress = PreferenceUtils.getString(this, "BLESTARTCONNECTADDRESS");
            if (startconnectaddress != null) {
                bleService.connect(this, startconnectaddress);
            }
        }
    }

    /**
     * A null context counts as Bluetooth off. When the adapter is off it shows the bleopenpoint
     * toast and returns false; it does not try to enable the adapter.
     */
    public boolean checkIsOpenBle(Context context) {
        boolean is = context != null
                ? ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().isEnabled()
                : false;
        if (is) {
            return true;
        } else {
            Toast.makeText(this, getString(R.string.bleopenpoint), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    private void initStartBleScan() {
        if (bleService != null) {
            setBleManager();
        }
    }

    private void initStoptBleScan() {// 取消扫描
        if (bleService != null) {
            BleService.cancelScan();
        }
    }

    private int languagePosition;
    private Locale mLocale;

    /**
     * Maps the stored position 0 to 10 to a label, a flag image and a Locale; e.g. position 4
     * gives the deutsch label, the de flag and Locale.GERMANY. Any other position leaves the label
     * and flag unchanged, and mLocale keeps its previous value (null if none was set yet).
     * switchLanguage then posts a ClassEvent that onStringEvent handles.
     */
    private void initGetLanguage() {
        languagePosition = PreferenceUtils.getInt(this, "LANGUAGEPOSITION");
        switch (languagePosition) {
            case 0:
                mIndexLanguageText.setText(getString(R.string.simplechinese));
                mGuoqiImg.setImageResource(R.mipmap.zh);
                mLocale = Locale.CHINESE;
                break;
            case 1:
                mIndexLanguageText.setText(getString(R.string.english));
                mGuoqiImg.setImageResource(R.mipmap.en);
                mLocale = Locale.ENGLISH;
                break;
            case 2:
                mIndexLanguageText.setText(getString(R.string.nederlands));
                mGuoqiImg.setImageResource(R.mipmap.nl);
                mLocale = Constans.Locale_NL;
                break;
            case 3:
                mIndexLanguageText.setText(getString(R.string.polski));
                mGuoqiImg.setImageResource(R.mipmap.pl);
                mLocale = Constans.Locale_PL;
                break;
            case 4:
                mIndexLanguageText.setText(getString(R.string.deutsch));
                mGuoqiImg.setImageResource(R.mipmap.de);
                mLocale = Locale.GERMANY;
                break;
            case 5:
                mIndexLanguageText.setText(getString(R.string.français));
                mGuoqiImg.setImageResource(R.mipmap.fr);
                mLocale = Locale.FRANCE;
                break;
            case 6:
                mIndexLanguageText.setText(getString(R.string.russian));
                mGuoqiImg.setImageResource(R.mipmap.ru);
                mLocale = Constans.Locale_Russia;
                break;
            case 7:
                mIndexLanguageText.setText(getString(R.string.spanish));
                mGuoqiImg.setImageResource(R.mipmap.es);
                mLocale = Constans.Locale_ES;
                break;
            case 8:
                mIndexLanguageText.setText(getString(R.string.portuguese));
                mGuoqiImg.setImageResource(R.mipmap.pt);
                mLocale = Constans.Locale_PT;
                break;
            case 9:
                mIndexLanguageText.setText(getString(R.string.japanese));
                mGuoqiImg.setImageResource(R.mipmap.ja);
                mLocale = Locale.JAPAN;
                break;
            case 10:
                mIndexLanguageText.setText(getString(R.string.italian));
                mGuoqiImg.setImageResource(R.mipmap.it);
                mLocale = Locale.ITALY;
                break;
        }
        switchLanguage(mLocale);
    }

    /**
     * Both String subscribers, this one and onLaguageEvent, receive every String posted on the
     * default bus; each acts only on its own tag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRestEvent(String rest) {
        Log.e("restTag", "restTag=" + rest);
        // Only the name key is cleared here; the start button is reset through
        // setStartButtonColor(false).
        if (rest.equals("BLERESETTAG")) {//断开蓝牙连接
            PreferenceUtils.setString(this, "CONNECTINGDEVICENAME", null);
            setStartButtonColor(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLaguageEvent(String laguageMessage) {
        Log.e("laguageTag", "laguageTag=" + laguageMessage);
        if (laguageMessage.equals("LAGUAGETAG")) {
            initGetLanguage();
        }
    }

    @ViewById(R.id.toolBar)
    private Toolbar mToolBar;

    @Override
    protected void initTitle() {
    }

    /**
     * Runs for every ClassEvent, including the one switchLanguage posts. It relabels all views
     * under the content root, then shows the stored device name. A missing or blank name resets
     * the start button instead, and a leading L or V is dropped for display, e.g. "L123" is shown
     * as "123".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent classEvent) {
        Log.d("test", "LangeChangeActivity got message:" + classEvent);
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
        String connectingName = PreferenceUtils.getString(this, "CONNECTINGDEVICENAME");
        String nameTrim = connectingName != null ? connectingName.trim() : null;
        if (nameTrim == null || nameTrim.isEmpty()) {
            setStartButtonColor(false);
            return;
        }
        Log.e("nameTrim", "nameTrim=" + nameTrim);
        if (nameTrim.length() > 0) {
            if (nameTrim.startsWith("L") || nameTrim.startsWith("V")) {
                nameTrim = nameTrim.substring(1, nameTrim.length());
            }
        }
        mIndexBleText.setText(nameTrim);
    }

    @ViewById(R.id.indexBleSelectRelat)
    private RelativeLayout mIndexBleSelectRelat;
    @ViewById(R.id.indexBleLinear)
    private ViewGroup mIndexBleLinear;
    @ViewById(R.id.indexBleText)
    private AppTextView mIndexBleText;
    @ViewById(R.id.indexHisSelectRelat)
    private RelativeLayout mIndexHisSelectRelat;
    @ViewById(R.id.indexHisLinear)
    private ViewGroup mIndexHisLinear;
    @ViewById(R.id.indexHisText)
    private AppTextView mIndexHisText;
    @ViewById(R.id.indexHelpSelectRelat)
    private RelativeLayout mIndexHelpSelectRelat;
    @ViewById(R.id.indexHelpLinear)
    private ViewGroup mIndexHelpLinear;
    @ViewById(R.id.indexHelpText)
    private AppTextView mIndexHelpText;
    @ViewById(R.id.indexStartSelectRelat)
    private RelativeLayout mIndexStartSelectRelat;
    @ViewById(R.id.indexStartLinear)
    private LinearLayout mIndexStartLinear;
    @ViewById(R.id.indexStartText)
    private AppTextView mIndexStartText;
    @ViewById(R.id.indexLanguageSelectLinear)
    private ViewGroup mIndexLanguageSelectLinear;
    /**
     * Records is_launched = true in the PREFERENCES file every time the screen is built.
     */
    @Override
    protected void initView() {
        initSetNotFirstToApp();
    }


    /**
     * Loads the animation resource and starts it on the group; a null group means nothing plays.
     * fuYAnim works the same way.
     */
    public void scaleAnim(ViewGroup viewGroup, int scaleAnim) {
        Animation animation = AnimationUtils.loadAnimation(this, scaleAnim);
        if (viewGroup != null) {
            viewGroup.startAnimation(animation);
        }
    }

    public void fuYAnim(ViewGroup viewGroup, int fuyAnim) {
        Animation animation = AnimationUtils.loadAnimation(this, fuyAnim);
        if (viewGroup != null) {
            viewGroup.startAnimation(animation);
        }
    }

    private void initSetNotFirstToApp() {
        SharedPreferences sp = getSharedPreferences("PREFERENCES", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();//获取编辑器
        editor.putBoolean("is_launched", true);
        // commit writes synchronously, so the flag is on disk before this returns.
        editor.commit();//提交修改
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_index);
        ViewUtils.bind(this);
        EventBus.getDefault().register(this);
        initGetBlePermission();
    }

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothManager mBluetoothManager;

    /**
     * On API 21 and above without coarse location, it shows a toast when a rationale is due and
     * otherwise requests the permission with request code 0. It continues to startLeScan in every
     * branch. The return value only reports whether the permission was already held, and
     * setContentView does not use it.
     */
    private boolean initGetBlePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    Toast.makeText(this, getString(R.string.locationpermission), Toast.LENGTH_SHORT).show();
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            0);
                }
                startLeScan();
                return false;
            } else {
                startLeScan();
                return true;
            }
        } else {
            startLeScan();
            return true;
        }
    }

    /**
     * Starts no scan itself: it checks BLE support and, if present, lets checkIsOpenBle() try to
     * switch the adapter on.
     */
    private void startLeScan() {
        // checkIsSupport must run first, because it sets the mBluetoothAdapter field that
        // checkIsOpenBle() uses to enable the adapter.
        if (checkIsSupport()) {
            checkIsOpenBle();
        } else {
            Toast.makeText(this, getString(R.string.deviceblenotsupport), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * If the adapter is off, it asks mBluetoothAdapter to enable it and returns false at once,
     * without waiting for the result; the field is null unless checkIsSupport has run.
     */
    public boolean checkIsOpenBle() {
        BluetoothAdapter bluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        boolean is = bluetoothAdapter.isEnabled();
        if (is) {
            return true;
        } else {
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.enable();
            }
            return false;
        }
    }

    /**
     * Needs both the BLE system feature and an adapter; it also stores the manager and adapter in
     * fields for later use.
     */
    public boolean checkIsSupport() {
        mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // Checks if Bluetooth is supported on the device.
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && mBluetoothAdapter != null;
    }

    /**
     * Unlike initGetBlePermission, this requests the permission and shows the toast together. It
     * returns false so the caller does not navigate, and the user has to tap again after granting.
     */
    private boolean initGetGpsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(IndexActivity.this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        0);
                Toast.makeText(this, getString(R.string.locationpermission), Toast.LENGTH_SHORT).show();
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Each button plays the shrink animation first. The BLE button opens device selection only
     * when the adapter is on and location is granted, and the start button only while isConnecting
     * is true. The language button opens LanguageActivity3 with request code 102.
     */
    @OnClick({R.id.indexBleSelectRelat, R.id.indexHisSelectRelat, R.id.indexHelpSelectRelat, R.id.indexStartSelectRelat, R.id.indexLanguageSelectLinear})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.indexBleSelectRelat:
                scaleAnim(mIndexBleLinear, R.anim.indexbtnlinearsuoxiaoanim);
                if (checkIsOpenBle(this)) {
                    boolean isOpenGPS = initGetGpsPermission();
                    if (isOpenGPS) {
                        goActivity(SelectBleActivity.class);//执行打开页面跳转
                    }
                }
                break;
            case R.id.indexHisSelectRelat:
                scaleAnim(mIndexHisLinear, R.anim.indexbtnlinearsuoxiaoanim);

                goActivity(HistoryActivity.class);//执行打开页面跳转

                break;
            case R.id.indexHelpSelectRelat:
                scaleAnim(mIndexHelpLinear, R.anim.indexbtnlinearsuoxiaoanim);

                goActivity(HelpActivity.class);//执行打开页面跳转

                break;
            case R.id.indexStartSelectRelat:
                scaleAnim(mIndexStartLinear, R.anim.indexbtnlinearsuoxiaoanim);

                if(isConnecting) {
                    goActivity(StartActivity.class);//执行打开页面跳转
                }

                break;
            case R.id.indexLanguageSelectLinear:
                Intent languageIntent = new Intent(this, LanguageActivity3.class);
                startActivityForResult(languageIntent, 102);
                break;
        }
    }

    @Override
    public void bleStatus(int status) {

    }

    /**
     * Clearing BLESELFCONNECTADDRESS stops onScanSuccess from starting another automatic connect.
     * The DCJC thread starts 3 seconds after the connection is recorded.
     */
    @Override
    public void onConnectSuccess(BluetoothGatt gatt, int connectState) {
        PreferenceUtils.setString(this, "BLESELFCONNECTADDRESS", null);
        senDeviceConnected(gatt.getDevice().getAddress());
        dcjcHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * 设置开始按钮的颜色
     *
     * @param isConnected 是否已连接
     */
    private void setStartButtonColor(boolean isConnected) {
        String connectingName = PreferenceUtils.getString(this, "CONNECTINGDEVICENAME");
        String nameTrim = connectingName != null ? connectingName.trim() : null;
        runOnUiThread(() -> {
            if (isConnected) {
                isConnecting=true;
                mIndexStartGreenLinear.setVisibility(View.VISIBLE);
                mIndexStartText.setTextColor(Color.parseColor("#9E0303"));
                if (nameTrim == null || nameTrim.isEmpty()) {
                    mIndexBleText.setText(getString(R.string.selectTestBle));
                    return;
                }
                Log.e("nameTrim", "nameTrim=" + nameTrim);
                String showName = nameTrim;
                if (showName.length() > 0) {
                    if (showName.startsWith("L") || showName.startsWith("V")) {
                        showName = showName.substring(1, showName.length());
                    }
                }
                mIndexBleText.setText(showName);
            } else {
                isConnecting=false;
                mIndexStartGreenLinear.setVisibility(View.GONE);
                mIndexStartText.setTextColor(ContextCompat.getColor(this, R.color.indextextcolor));
                mIndexBleText.setText(getString(R.string.selectTestBle));
            }
        });
    }

    /**
     * 进行语言切换
     *
     * @param targetLang 目标语言
     */
    public void switchLanguage(Locale targetLang) {
        Configuration config = getResources().getConfiguration();
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        config.locale = targetLang;
        res.updateConfiguration(config, dm);
        ClassEvent classEvent = new ClassEvent();
        classEvent.msg = "do it";
        EventBus.getDefault().post(classEvent);
    }

    @Override
    public void onConnectFailed(BluetoothGatt gatt, int errorCode) {
        setStartButtonColor(false);
        Log.e("", "onConnectFailed");
        if (getAliveActivity() > 0) {
            Log.e("bleconnect", "isLink == true0");
            if (isFirstShowAliveActivity) {
                isFirstShowAliveActivity = false;
                Log.e("bleconnect", "isLink == true1");
                boolean isLink = PreferenceUtils.getBoolean(this, "ISLINK");
                if (isLink) {
                    Log.e("bleconnect", "isLink == true2");
                    showDialogActivity(getString(R.string.connectFail));
                    // With ISLINK true, RESETFANISHACTION is broadcast only when an automatic
                    // connect was pending; that pending address is then cleared.
                    String selfConnectAddress = PreferenceUtils.getString(this, "BLESELFCONNECTADDRESS");
                    if (selfConnectAddress != null && !selfConnectAddress.isEmpty()) {
                        Log.e("bleconnect", "isLink == true3");
                        sendBroadcast(new Intent("RESETFANISHACTION"));
                        PreferenceUtils.setString(this, "BLESELFCONNECTADDRESS", null);
                    }
                } else {
                    Log.e("bleconnect", "isLink == true4");
                    showDialogActivity(getString(R.string.connectDisconect));
                    PreferenceUtils.setString(this, "BLESELFCONNECTADDRESS", null);
                }
                showDialogHandler.sendEmptyMessageDelayed(0,3000);
            } else {
                Log.e("bleconnect", "isFirstShowAliveActivity = false");
            }
        } else {
            Log.e("bleconnect", "aliveActivity <= 0");
        }
        initSetFounctionTest();
        // The current address is kept as the last address before it is cleared, so it can still be
        // read after a disconnect.
        String disConnectedAddress = PreferenceUtils.getString(this, "BLEDEVICECONECTEDADDRESS");
        PreferenceUtils.setString(this, "BLEDEVICECONECTEDLASTADDRESS", disConnectedAddress);
        PreferenceUtils.setString(this, "BLEDEVICECONECTEDADDRESS", null);
        PreferenceUtils.setString(this, "CONNECTINGDEVICEADDRESS", null);
        sendBroadcast(new Intent("BLEDEVICECONECTEDTAG"));
        sendBroadcast(new Intent("BLEDISCONNECTACTION"));
        PreferenceUtils.setString(this, "CONNECTINGDEVICENAME", null);
    }

    /**
     * Same clean-up as onConnectFailed but uses its own one-shot flag, isFirstShowSelfConnectFailed.
     * That flag starts false, so no dialog appears here until showDialogHandler has run once.
     */
    @Override
    public void onSelfConnectFailed() {
        Log.e("onSelfConnectFailed", "onConnectFailed");
        if (getAliveActivity() > 0) {
            if (isFirstShowSelfConnectFailed) {
                isFirstShowSelfConnectFailed = false;
                showDialogActivity(getString(R.string.connectFail));
                String selfConnectAddress = PreferenceUtils.getString(this, "BLESELFCONNECTADDRESS");
                if (selfConnectAddress != null && !selfConnectAddress.isEmpty()) {
                    sendBroadcast(new Intent("RESETFANISHACTION"));
                    PreferenceUtils.setString(this, "BLESELFCONNECTADDRESS", null);
                }
                showDialogHandler.sendEmptyMessageDelayed(0,3000);
            }
        }
        initSetFounctionTest();
        String disConnectedAddress = PreferenceUtils.getString(this, "BLEDEVICECONECTEDADDRESS");
        PreferenceUtils.setString(this, "BLEDEVICECONECTEDLASTADDRESS", disConnectedAddress);
        PreferenceUtils.setString(this, "BLEDEVICECONECTEDADDRESS", null);
        PreferenceUtils.setString(this, "CONNECTINGDEVICEADDRESS", null);
        // Unlike onConnectFailed, no BLEDISCONNECTACTION is broadcast here, and the start button
        // is reset at the end rather than the start.
        sendBroadcast(new Intent("BLEDEVICECONECTEDTAG"));
        PreferenceUtils.setString(this, "CONNECTINGDEVICENAME", null);
        setStartButtonColor(false);
    }

    /**
     * The extra keys and the DIALOGACTION action must match what DialogActivity reads.
     */
    private void showDialogActivity(String content) {
        Intent dialogIntent = new Intent(this, DialogActivity.class);
        dialogIntent.setAction("DIALOGACTION");
        dialogIntent.putExtra("dialogContent", content);
        dialogIntent.putExtra("dialogTtitle", getString(R.string.tishi));
        dialogIntent.putExtra("dialogOk", getString(R.string.ok));
        startActivity(dialogIntent);
    }

    @Override
    public void onScanFailed(int errorStatus, String msg) {
    }

    @Override
    public void onScanTimeOut(long millisInFuture) {
    }

    /**
     * Starts one automatic connect when a pending BLESELFCONNECTADDRESS exists, the service is
     * bound, isFirstSelfConnect is armed and selfConnectTime is 1. Each result is then rebroadcast
     * and cached. The complete local name is taken from the ad records and used here only for
     * logging.
     */
    @Override
    public void onScanSuccess(BluetoothLeDevice bluetoothLeDevice) {
        String selfConnectAddress = PreferenceUtils.getString(this, "BLESELFCONNECTADDRESS");
        if (selfConnectAddress != null && bleService != null && isFirstSelfConnect&&selfConnectTime==1) {
            timeHandler.sendEmptyMessageDelayed(0,3000);
            bleService.connect(this, selfConnectAddress);
            Log.e("modifyDeviceName", "index bleService.connect");
            isFirstSelfConnect = false;
        }
        initAddhScanDevice(bluetoothLeDevice);
        initAddScanIndexDevice(bluetoothLeDevice);
        String bluetoothLeDeviceName = "";
        AdRecordStore adRecordStore = bluetoothLeDevice.getAdRecordStore();
        if (adRecordStore != null) {
            Collection<AdRecord> adRecords = adRecordStore.getRecordsAsCollection();
            if (adRecords != null && adRecords.size() > 0) {
                for (AdRecord adRecord : adRecords) {
                    if (adRecord == null)
                        continue;
                    String type = adRecord.getHumanReadableType();
                    // Spaces are removed before comparing, so the type text has to match
                    // "Completelocaldevicename." exactly; if several records match, the last one
                    // wins.
                    type = type.trim().replace(" ", "");
                    if (type == null)
                        continue;
                    if (!type.equals("Completelocaldevicename."))
                        continue;
                    // The name bytes are decoded with the platform default charset.
                    bluetoothLeDeviceName = new String(adRecord.getData());
                }
            }
        }
        Log.e("onScanSuccess", "name=" + bluetoothLeDevice.getName() + ",bluetoothLeDevice=" + Arrays.toString(bluetoothLeDevice.getScanRecord()) + ",bluetoothLeDeviceName=" + bluetoothLeDeviceName);
    }

    @Override
    public void onBleOpen(boolean isOpen) {
        if (isOpen) {
            initStartBleScan();
        }
    }

    /**
     * The update keeps the device in its first-seen position; if the address occurs more than
     * once, the last match is replaced.
     */
    private void initAddScanIndexDevice(BluetoothLeDevice bluetoothLeDevice) {//记录扫描到的设备
        boolean isContain = isContainScandevice(bluetoothLeDevice);
        if (!isContain) {
            scanDevices.add(bluetoothLeDevice);
        } else {
            String address = bluetoothLeDevice.getAddress();
            int index = -1;
            for (int i = 0; i < scanDevices.size(); i++) {
                if (scanDevices.get(i).getAddress().trim().equals(address.trim())) {
                    index = i;
                }
            }
            if (index != -1) {
                scanDevices.set(index, bluetoothLeDevice);
            }
        }
    }

    /**
     * Checks every entry without stopping early; addresses are compared after trimming, so " X"
     * matches "X".
     */
    public boolean isContainScandevice(BluetoothLeDevice bluetoothLeDevice) {
        boolean isContain = false;
        for (BluetoothLeDevice scanDevice : scanDevices) {
            if (scanDevice.getAddress().trim().equals(bluetoothLeDevice.getAddress().trim())) {
                isContain = true;
            }
        }
        return isContain;
    }

    /**
     * Sent for every scan result, including repeats of the same device.
     */
    private void initAddhScanDevice(BluetoothLeDevice bluetoothLeDevice) {//发送广播更新数据
        Intent scanIntent = new Intent();
        scanIntent.setAction("BLESCANTAGRESULTSHOW");
        scanIntent.putExtra(Constans.bleScanDevice, bluetoothLeDevice);
        sendBroadcast(scanIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("aliveActivity", "aliveActivitySize=" + getAliveActivity());
    }

    /**
     * Clears any pending automatic connect once back navigation has been handled.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PreferenceUtils.setString(this,"BLESELFCONNECTADDRESS",null);
    }

    /**
     * The parameter hides the static field, so this.connectAddress is used to store it. The cached
     * scan result for the address supplies the name, address and RSSI stored for the start screen,
     * and only a complete local name starting with L or V is stored. Example: a cached record
     * named "L100" stores "L100" and shows "100".
     */
    private void senDeviceConnected(String connectAddress) {
        this.connectAddress = connectAddress;
        isFirstSelfConnect = true;
        PreferenceUtils.setString(this, "BLESELFCONNECTADDRESS",null);
        PreferenceUtils.setString(this, "BLEDEVICECONECTEDLASTADDRESS", connectAddress);
        PreferenceUtils.setString(this, "BLEDEVICECONECTEDADDRESS", connectAddress);
        sendBroadcast(new Intent("BLEDEVICECONECTEDTAG"));
        sendBroadcast(new Intent("RESETFANISHACTION"));
        for (BluetoothLeDevice bluetoothLeDevice : scanDevices) {
            if (bluetoothLeDevice.getAddress().trim().equals(connectAddress.trim())) {
                int rssi = bluetoothLeDevice.getRssi();
                AdRecordStore adRecordStore = bluetoothLeDevice.getAdRecordStore();
                if (adRecordStore != null) {
                    Collection<AdRecord> adRecords = adRecordStore.getRecordsAsCollection();
                    if (adRecords != null && adRecords.size() > 0) {
                        for (AdRecord adRecord : adRecords) {
                            if (adRecord != null) {
                                String type = adRecord.getHumanReadableType();
                                type = type.trim().replace(" ", "");
                                if (type != null && type.equals("Completelocaldevicename.")) {
                                    String name = new String(adRecord.getData());
                                    if (name != null && (name.startsWith("L") || name.startsWith("V"))) {
                                        PreferenceUtils.setString(this, "CONNECTINGDEVICENAME", name);
                                        setStartButtonColor(true);
                                        PreferenceUtils.setString(this, "CONNECTINGDEVICEADDRESS", connectAddress);
                                        PreferenceUtils.setInt(this, "CONNECTINGDEVICERSSI", rssi);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs even when no cached name matched, so the start button is enabled anyway and the
        // label shows whatever name is stored, or the selection prompt when none is.
        setStartButtonColor(true);
    }
}
