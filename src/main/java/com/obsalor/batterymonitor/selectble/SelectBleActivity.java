/*
 * Lists nearby BLE devices whose advertised complete local name starts with L or V, and lets the
 * user connect to one or rename it. It does not use Bluetooth directly: it sends the broadcasts
 * BLESTARTSCANTAG, BLESTARTCONNECTTAG and BLEDEVICEMODIFYTAG, passes their parameters through
 * PreferenceUtils keys, and receives scan results and connection status through a registered
 * receiver. mBleScanDeviceEntities is the same list object the adapter draws from, so every change
 * to it is followed by notifyDataSetChanged. A stored connected device is shown on its own without
 * starting a scan; otherwise a scan is requested. Once a connected broadcast arrives, the screen
 * updates the list and closes.
 */
package com.obsalor.batterymonitor.selectble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.base.BaseActivity;
import com.obsalor.batterymonitor.base.Constans;
import com.obsalor.batterymonitor.ble.model.AdRecord;
import com.obsalor.batterymonitor.ble.model.AdRecordStore;
import com.obsalor.batterymonitor.ble.model.BluetoothLeDevice;
import com.obsalor.batterymonitor.selectble.adapter.SelectBleAdapter;
import com.obsalor.batterymonitor.selectble.entity.BleScanDeviceEntity;
import com.obsalor.batterymonitor.uitils.BroadDialog;
import com.obsalor.batterymonitor.uitils.PreferenceUtils;
import com.obsalor.batterymonitor.uitils.ioc.OnClick;
import com.obsalor.batterymonitor.uitils.ioc.ViewById;
import com.obsalor.batterymonitor.uitils.ioc.ViewUtils;
import com.obsalor.batterymonitor.uitils.morelanguage.AppTextView;
import com.obsalor.batterymonitor.uitils.morelanguage.ClassEvent;
import com.obsalor.batterymonitor.uitils.morelanguage.ViewUtil;
import com.obsalor.batterymonitor.uitils.swiperecyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectBleActivity extends BaseActivity {
    @ViewById(R.id.toolBar)
    private Toolbar mToolBar;
    @ViewById(R.id.toolBarLinear)
    private LinearLayout mToolBarLinear;
    @ViewById(R.id.toolBarCenterLeftImg)
    private ImageView mToolBarCenterLeftImg;
    @ViewById(R.id.toolBarCenterRightImg0)
    private ImageView mToolBarCenterRightImg0;
    @ViewById(R.id.toolBarCenterTextView)
    private AppTextView mToolBarCenterTextView;
    @ViewById(R.id.toolBarCenterRightImg1)
    private ImageView mToolBarCenterRightImg1;
    @ViewById(R.id.toolBarCenterRightAppTextView)
    private AppTextView mToolBarCenterRightAppTextView;
    @ViewById(R.id.bleCurrentLinear)
    private LinearLayout mBleCurrentLinear;
    @ViewById(R.id.bleSwipeRecyclerView)
    private SwipeRecyclerView mBleSwipeRecyclerView;
    @ViewById(R.id.bleCurrentTitle)
    private AppTextView mBleCurrentTitle;
    @ViewById(R.id.bleCurrentText)
    private AppTextView mBleCurrentText;
    @ViewById(R.id.bleCurrentRelat)
    private RelativeLayout mBleCurrentRelat;
    /**
     * Handed to SelectBleAdapter's constructor, so rows are added, updated and removed in place
     * here and the adapter is then notified.
     */
    private List<BleScanDeviceEntity> mBleScanDeviceEntities;
    private SelectBleAdapter mSelectBleAdapter;
    /**
     * Row whose rename screen was opened last. It is read back in onActivityResult because the
     * result intent carries only the name and address.
     */
    private int bleItemPenPosition;
    @Override
    protected void initView() {
    }
    @Override
    protected void initData() {
        initSetViewData();
        // Depends on the list and adapter that initSetViewData creates on the line above.
        getConnectingData();
        initRegisterReciver();
    }
    /**
     * 开启扫描
     */

    private void initSendScan() {
        Intent mIntent=new Intent("BLESTARTSCANTAG");
        sendBroadcast(mIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Teardown order matters: the receiver is unregistered last, after the list has been
        // cleared and set to null.
        mBleScanDeviceEntities.clear();
        mSelectBleAdapter.connectingDeviceAddressAda=null;
        mBleScanDeviceEntities=null;
        initSendStopScan();
        unregisterReceiver(receiver);
    }
    /**
     * 获取正在连接的设备
     */

    private void getConnectingData() {
     // Because the list is cleared here, the size check below always passes.
     mBleScanDeviceEntities.clear();
     String connectingDeviceName= PreferenceUtils.getString(this,"CONNECTINGDEVICENAME");
     String connectingDeviceAddress= PreferenceUtils.getString(this,"CONNECTINGDEVICEADDRESS");
     int connectingDeviceRssi= PreferenceUtils.getInt(this,"CONNECTINGDEVICERSSI");
     if(connectingDeviceName!=null&&!connectingDeviceName.isEmpty()&&connectingDeviceAddress!=null&&!connectingDeviceAddress.isEmpty()){
         if(mBleScanDeviceEntities.size()==0){
             // A stored signal of -101 or lower counts as out of range, the same threshold
             // initAddDevice uses. For example, -100 shows the row and -101 shows nothing, and in
             // that case no scan is requested either.
             if(connectingDeviceRssi>-101){
                 BleScanDeviceEntity mBleScanDeviceEntity=new BleScanDeviceEntity(connectingDeviceName,connectingDeviceAddress,connectingDeviceRssi);
                 mBleScanDeviceEntities.add(mBleScanDeviceEntity);
                 mSelectBleAdapter.notifyDataSetChanged();
                 // The adapter uses this address to mark which row is the connected device.
                 mSelectBleAdapter.connectingDeviceAddressAda=connectingDeviceAddress;
                 mSelectBleAdapter.notifyDataSetChanged();
             }
         }
     }else {
         // With no stored connection, the scanning side is asked to start, and results come back
         // as BLESCANTAGRESULTSHOW broadcasts.
         initSendScan();
     }
    }
    private void initSetViewData() {
        mBleScanDeviceEntities=new ArrayList<>();
        mBleSwipeRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mBleSwipeRecyclerView.setLoadMoreEnable(false);
        mBleSwipeRecyclerView.setRefreshEnable(false);
        mSelectBleAdapter=new SelectBleAdapter(this,mBleScanDeviceEntities);
        mBleSwipeRecyclerView.setAdapter(mSelectBleAdapter);
        // The adapter supplies the row data as view tags. A name tap carries the position as the
        // plain tag and the address under key -1. The rename icon carries the position under its
        // own view id.
        mSelectBleAdapter.setOnClickListener((v)->{
            final int bleItemPosition;
            final String bleItemAddress;
            switch (v.getId()){
                case R.id.bleNameText:
                    bleItemPosition=(int) v.getTag();
                    bleItemAddress=(String) v.getTag(-1);
                    String connectingDeviceAddress= PreferenceUtils.getString(this,"CONNECTINGDEVICEADDRESS");
                    // The confirmation dialog is shown only for a device other than the stored
                    // connected one; tapping the connected row does nothing.
                    if(connectingDeviceAddress==null|| TextUtils.isEmpty(connectingDeviceAddress)||!connectingDeviceAddress.equals(bleItemAddress)){
                        BroadDialog mBroadDialog= BroadDialog.getInstance();
                        mBroadDialog=mBroadDialog.baseDialog(this,getString(R.string.tishi),getString(R.string.areyoulink),getString(R.string.cancel),getString(R.string.ok));
                        mBroadDialog.setOnClickListener(new BroadDialog.OnClickListener() {
                            @Override
                            public void okClick(View view) {
                            // The captured position and address are checked again in
                            // initSendConnect, because the list may change while the dialog is
                            // open.
                            initSendConnect(bleItemPosition,bleItemAddress);
                            }
                            @Override
                            public void canceleClick(View view) {

                            }
                        });
                    }
                    break;
                case R.id.bleNameModifyImg:
                    bleItemPenPosition=(int) v.getTag(R.id.bleNameModifyImg);
                    BleScanDeviceEntity mBleScanDeviceEntity=mBleScanDeviceEntities.get(bleItemPenPosition);
                    if(mBleScanDeviceEntity!=null){
                        String deviceName=mBleScanDeviceEntity.getDeviceName();
                        String deviceAddress=mBleScanDeviceEntity.getDeviceAddress();
                        Intent intent=new Intent(this,ModifyBleNameActivity.class);
                        intent.setAction("SELECTBLETOMODIFYBLENAMEACTION");
                        intent.putExtra("deviceName",deviceName);
                        intent.putExtra("deviceAddress",deviceAddress);
                        // Request code 103 is matched in onActivityResult.
                        startActivityForResult(intent,103);
                    }

                    break;
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled rename returns without result code 203, so nothing happens.
        if(requestCode==103){
            if(resultCode==203){
                String deviceName=data.getStringExtra("MODIFYBLENAME");
                String deviceAddress=data.getStringExtra("MODIFYBLEADDRESS");
                if(deviceName!=null&&!deviceName.isEmpty()&&deviceAddress!=null&&!deviceAddress.isEmpty()){
                    // The position comes from the field set when the rename screen was opened; the
                    // address comes from the result.
                    initSendModifyDevice(bleItemPenPosition,deviceAddress,deviceName);
                }
            }
        }
    }
    /**
     * 修改名字连接
     * @param bleItemPosition
     * @param bleItemAddress
     */

    private void initSendModifyDevice(int bleItemPosition, String bleItemAddress, String deviceName) {
        // Before broadcasting, the row's address is checked against the returned address. A row
        // removed or shifted while the rename screen was open makes the rename silently do
        // nothing.
        if(mBleScanDeviceEntities.size()>bleItemPosition){
            BleScanDeviceEntity mBleScanDeviceEntity=mBleScanDeviceEntities.get(bleItemPosition);
            if(mBleScanDeviceEntity!=null){
                if(mBleScanDeviceEntity.getDeviceAddress().trim().equals(bleItemAddress.trim())){
                    showProgress(getString(R.string.Connecting));
                    // The modify broadcast carries no extras, so its receiver reads the name,
                    // address and position from these preference keys.
                    PreferenceUtils.setString(this,"BLEDEVICEMODIFYNAME",deviceName.trim());
                    PreferenceUtils.setString(this,"BLEDEVICEMODIFYADDRESS",bleItemAddress.trim());
                    PreferenceUtils.setInt(this,"BLEDEVICEMODIFYPOSITION",bleItemPosition);
                    Intent mIntent=new Intent("BLEDEVICEMODIFYTAG");
                    sendBroadcast(mIntent);
                }
            }
        }
    }

    /**
     * 开始连接
     */


    private void initSendConnect(int position,String connectaddress) {
        // Guards against a stale position. If row 2 was tapped and the list now has two rows,
        // nothing is sent; if another device now sits at that index, the address comparison fails.
        if(mBleScanDeviceEntities.size()>position){
            BleScanDeviceEntity mBleScanDeviceEntity=mBleScanDeviceEntities.get(position);
            if(mBleScanDeviceEntity!=null){
                if(mBleScanDeviceEntity.getDeviceAddress().trim().equals(connectaddress.trim())){
                    showProgress(getString(R.string.Connecting));
                    // The name sent is the one the row holds now, not one captured at tap time.
                    PreferenceUtils.setString(this,"BLESTARTCONNECTNAME",mBleScanDeviceEntity.getDeviceName().trim());
                    PreferenceUtils.setString(this,"BLESTARTCONNECTADDRESS",connectaddress.trim());
                    PreferenceUtils.setInt(this,"BLESTARTCONNECTPOSITION",position);
                    Intent mIntent=new Intent("BLESTARTCONNECTTAG");
                    sendBroadcast(mIntent);
                }
            }
        }

    }

    /**
     * 显示进度菜
     */
    public void showProgress() {
        showProgress(getString(R.string.Connecting));
    }

    /**
     * Marks address as connected in the adapter and drops rows whose address equals lastaddress,
     * comparing after trimming.
     */
    private void initShowDeviceConected(String address,String lastaddress) {

        mSelectBleAdapter.connectingDeviceAddressAda=address;
        for(int i=0;i<mBleScanDeviceEntities.size();i++){
            if(mBleScanDeviceEntities.get(i).getDeviceAddress().trim().equals(lastaddress.trim())){
                mBleScanDeviceEntities.remove(mBleScanDeviceEntities.get(i));
            }
        }
        mSelectBleAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_select_ble);
        // Binding fills the @ViewById fields, so they can only be used after this call.
        ViewUtils.bind(this);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        mBleSwipeRecyclerView.setRefreshEnable(false);
        mBleSwipeRecyclerView.setLoadMoreEnable(false);
    }

    @Override
    protected void initTitle() {
        mToolBarCenterTextView.setText(getString(R.string.selectBle));
    }
    /**
     * 更新语言
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent classEvent) {
        Log.d("test", "LangeChangeActivity got message:" + classEvent);
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }
    @OnClick({R.id.toolBarCenterLeftImg})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.toolBarCenterLeftImg:
                finish();
                break;
            default:
                break;
        }
    }
    private void initRegisterReciver() {
        IntentFilter mIntentFilter=new IntentFilter();
        mIntentFilter.addAction("BLESCANTAGRESULTSHOW");
        mIntentFilter.addAction("BLEDEVICECONECTEDTAG");
        mIntentFilter.addAction("BLESTARTCONNECTSHOWPROGRESSTAG");
        // These three actions are the only ones the switch in receiver handles.
        registerAppReceiver(receiver,mIntentFilter);
    }

    //停止扫描
    private void initSendStopScan() {

    }
    private BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            switch (action){
                case "BLESCANTAGRESULTSHOW":
                    // The scanned device travels as a parcelable under the Constans.bleScanDevice
                    // key.
                    final BluetoothLeDevice mBluetoothLeDevice = intent.getParcelableExtra(Constans.bleScanDevice);
                    initAddDevice(mBluetoothLeDevice);
                    break;
                case "BLEDEVICECONECTEDTAG":
                    dismissProgress();
                    // The connected and previous addresses are read from preferences, not from the
                    // intent.
                    String connectedaddress= PreferenceUtils.getString(SelectBleActivity.this,"BLEDEVICECONECTEDADDRESS");
                    String lastaddress=PreferenceUtils.getString(SelectBleActivity.this,"BLEDEVICECONECTEDLASTADDRESS");
                    initShowDeviceConected(connectedaddress,lastaddress);
                    // The screen closes right after the list update.
                    SelectBleActivity.this.finish();

                    break;
                case "BLESTARTCONNECTSHOWPROGRESSTAG":
                    showProgress();
                    break;
            }
        }
    };
    /**
     * Only advertising records whose readable type, with spaces removed, is
     * "Completelocaldevicename." are used. A new address with an L or V name adds a row. A known
     * address is removed at -101 or lower, and otherwise updated only when the name changed. For
     * example, a row "L1" at -60 that sees "L1" at -70 stays as it is, while "L2" at -70 updates
     * both the name and the signal.
     */
    private void initAddDevice(BluetoothLeDevice mBluetoothLeDevice) {
        String bleDevAdress = mBluetoothLeDevice.getAddress();
        int bleDevRssi = mBluetoothLeDevice.getRssi();
        AdRecordStore mAdRecordStore = mBluetoothLeDevice.getAdRecordStore();
        if(mAdRecordStore!=null){
            Collection<AdRecord> mCollection = mAdRecordStore.getRecordsAsCollection();
            if(mCollection!=null&&mCollection.size()>0){
                for (AdRecord mAdRecord:mCollection ) {
                    if(mAdRecord!=null){
                        String recordType=mAdRecord.getHumanReadableType().trim().replace(" ","");
                        if(recordType!=null&&recordType.equals("Completelocaldevicename.")){
                            // new String(byte[]) decodes with the platform default charset; spaces
                            // are stripped, so "L 12" becomes "L12".
                            String mDataName=new String(mAdRecord.getData()).replace(" ","").trim();
                            if(mDataName!=null&&(mDataName.startsWith("L")||mDataName.startsWith("V"))){
                                if(!(isContainDevice(bleDevAdress))){
                                    mBleScanDeviceEntities.add(new BleScanDeviceEntity(mDataName,bleDevAdress,bleDevRssi));
                                    mSelectBleAdapter.notifyDataSetChanged();
                                    // Moves on to the next record of the same advertisement.
                                    continue;
                                }else {
                                    for (int i=0;i<mBleScanDeviceEntities.size();i++){
                                        BleScanDeviceEntity mBleScanDeviceEntity=mBleScanDeviceEntities.get(i);
                                        String rowAddress=mBleScanDeviceEntity.getDeviceAddress();
                                        if(rowAddress.equals(bleDevAdress)){
                                            if(bleDevRssi<=-101){
                                                    mBleScanDeviceEntities.remove(mBleScanDeviceEntity);
                                                    mSelectBleAdapter.notifyDataSetChanged();
                                            }else {
                                                if(!mDataName.equals(mBleScanDeviceEntity.getDeviceName().trim())){
                                                    mBleScanDeviceEntity.setDeviceName(mDataName);
                                                    mBleScanDeviceEntity.setRssi(bleDevRssi);
                                                    // Writes back the same object that was modified
                                                    // above, so the list reference stays the same.
                                                    mBleScanDeviceEntities.set(i,mBleScanDeviceEntity);
                                                    mSelectBleAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Compares addresses exactly, without trimming, unlike the checks in initSendConnect and
     * initSendModifyDevice.
     */
    public boolean isContainDevice(String bleDevAdress) {
        boolean isHas=false;
        for (BleScanDeviceEntity mBleScanDeviceEntity:mBleScanDeviceEntities ) {
            if(mBleScanDeviceEntity.getDeviceAddress().equals(bleDevAdress)){
                isHas=true;
                break;
            }
        }
        return  isHas;
    }
    /**
     * Closes the activity when it receives a message whose what is 0; any other message is
     * ignored.
     */
    private Handler timeHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                finish();
            }
        }
    };
}
