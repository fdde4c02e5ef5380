/*
 * Runs a bound Android service that owns one static Bluetooth LE GATT connection. It scans through
 * the adapter, connects to a device by address, and drives multi-step command sequences on
 * background threads that write bytes to characteristics, sleep between steps and read values
 * back. Replies reach the GATT callback, where broadcastUpdate picks a decoder by payload length
 * and by a CmdUtils state field that each read helper sets just before it reads. The static fields
 * mConnectState, modifyDeviceNameState and isReseting are shared by the worker threads, the GATT
 * callback and three static Handlers, and linkTimeHandler serves as a 15-second connect timeout.
 * getBleManage must run first, because it fills the static adapter and context that scanning,
 * connecting and the handlers rely on.
 */
package com.obsalor.batterymonitor.ble;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.base.Constans;
import com.obsalor.batterymonitor.ble.model.BluetoothLeDevice;
import com.obsalor.batterymonitor.uitils.CmdUtil;
import com.obsalor.batterymonitor.uitils.PreferenceUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Most connection state here is static, so every instance of the service, and the static helper
 * methods and handlers, read and write the same adapter, GATT client, listeners and flags.
 */
public class   BleService extends Service {
    private String Tag = "BleService";

    public static final int BLUELOCATIONREQUESTCODE = 11;
    /**
     * Static context filled by getBleManage; myHandler, setISLINKHandler and several
     * PreferenceUtils calls dereference it, so it must be set before any of them runs.
     */
    public static Context mContext;
    private BluetoothManager mBluetoothManager = null;
    /**
     * Null until getBleManage obtains it and set back to null by reSetBle; cancelScan and connect
     * check it before use.
     */
    public static BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Set by connect and cleared when a disconnect or error callback arrives or when the connect
     * timeout fires; sendBytesToUUID and readBytesFromUUID return false while it is null.
     */
    public static BluetoothGatt mBluetoothGatt = null;
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    /**
     * Broadcast from onServicesDiscovered before its status is checked, so receivers get it for
     * failed discoveries as well.
     */
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";

    private bleResetRunnable bleResetRunnable;
    private startDestroyBleResetRunnable mStartDestroyBleResetRunnable;
    private Thread bleResetRunnableThread;
    private Thread startDestroyBleResetRunnableThread;
    /**
     * Address of the device last passed to connect; the reset sequences store it in preferences,
     * and the two reconnect methods broadcast only when it is non-null.
     */
    private String mBlueAddress;
    /**
     * Static, although its setter assigns it through this, so the latest setter call on any
     * instance replaces it for all. The connection callbacks call it without a null check, so it
     * has to be set before connect.
     */
    public static OnBleStatusListener onBleStatusListener;

    /**
     * Codes passed to OnBleStatusListener.bleStatus; within this class only BLE_STATUS_CONNECT,
     * BLE_STATUS_DISCONNECT and BLE_STATUS_BLECLOSE are ever sent.
     */
    public static final int BLE_STATUS_DISCONNECT = 0; //连接断开
    public static final int BLE_STATUS_BLEOPEN = 1; //蓝牙已开启
    public static final int BLE_STATUS_CONNECT = 2; //蓝牙已连接
    public static final int BLE_STATUS_BLECLOSE = 3; //蓝牙关闭
    public static final int BLE_STATUS_SCANING = 4; //蓝牙扫描开启
    public static final int BLE_STATUS_STOPSCAN = 5; //蓝牙扫描关闭
    public static final int BLE_STATUS_NOTSUPPORT = 6; //蓝牙不支持

    /**
     * Both scan and connect listeners are static and are called without null checks, from
     * onLeScan, onConnectionStateChange, onServicesDiscovered and linkTimeHandler.
     */
    public static OnDeviceConnectListener onDeviceConnectListener;
    public static OnDeviceScanListener onDeviceScanListener;

    private Activity mActivity;

    /**
     * Copies of the last onConnectionStateChange arguments, kept so linkTimeHandler can report a
     * timeout through onConnectFailed; gattC stays null if the timeout fires before any state
     * callback.
     */
    public static BluetoothGatt gattC;
    public static int statusC;
    public static int newStateC;
    private OnBleOpenListener onBleOpenListener;
    private OnDeviceDataListener onDeviceDataListener;

    private Thread dCDYJC255RunnableThread;
    private Thread dataThread;
    private int positon2;
    private int qdPositon;
    private int qdTime;
    private Integer qdV2;

    public void setOnBleOpenListener(OnBleOpenListener onBleOpenListener) {
        this.onBleOpenListener = onBleOpenListener;
    }

    public void setOnBleStatusListener(OnBleStatusListener onBleStatusListener) {
        this.onBleStatusListener = onBleStatusListener;
    }

    public void setOnDeviceDataListener(OnDeviceDataListener onDeviceDataListener) {
        this.onDeviceDataListener = onDeviceDataListener;
    }

    public void setOnDeviceScanListener(OnDeviceScanListener onDeviceScanListener) {
        this.onDeviceScanListener = onDeviceScanListener;
    }

    public void setOnDeviceConnectListener(OnDeviceConnectListener onDeviceConnectListener) {
        this.onDeviceConnectListener = onDeviceConnectListener;
    }

    /**
     * 搜索BLE终端
     */
    public static BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        // Runs for every advertisement while a scan is active. Each result is wrapped with its
        // RSSI, raw scan record and arrival time in milliseconds and handed to the static scan
        // listener, which must be set before startScan.
        @Override
        public void onLeScan(final BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {
            // new String(bytes) is only for the log line; the raw record bytes go to
            // BluetoothLeDevice unchanged.
            Log.e("deviceBle", "onLeScan->bluetoothDevice=" + bluetoothDevice.toString() + ",rssi=" + rssi + ",scanRecord=" + new String(bytes)
                    +","+bluetoothDevice.getBondState()
            );
            onDeviceScanListener.onScanSuccess(new BluetoothLeDevice(bluetoothDevice, rssi, bytes, System.currentTimeMillis()));
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a fresh binder; its getBleService hands back this running service.
        return new BleBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding stops any scan, closes the GATT client and reports BLE_STATUS_BLECLOSE when
        // the adapter is switched off, before the default unbind handling.
        destroy();
        return super.onUnbind(intent);
    }

    /**
     * 获取蓝牙使能
     *
     * @param mContext
     * @return
     */
    public BluetoothManager getBleManage(Activity mContext) {
        // Initialises only once. A later call with a different activity returns the cached manager
        // and keeps the first activity as mActivity, until reSetBle nulls mBluetoothManager and
        // the next call fills everything again.
        if (mBluetoothManager == null) {
            // Writes the static mContext through this, so the activity becomes the context for
            // every static handler as well.
            this.mContext = mContext;
            this.mActivity = mContext;
            mBluetoothManager = (BluetoothManager) this.mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = mBluetoothManager.getAdapter();
        }
        return mBluetoothManager;
    }

    /**
     * Drops the references without closing the GATT client. Because mBluetoothManager becomes null
     * as well, the next getBleManage call fetches a new manager and adapter.
     */
    public void reSetBle() {
        cancelScan();
        // The GATT reference is cleared only when the adapter is non-null too; with no adapter it
        // is left as is.
        if (mBluetoothAdapter != null && mBluetoothGatt != null) {
            mBluetoothGatt = null;
        }
        if (mBluetoothManager != null) {
            mBluetoothManager = null;
        }
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter = null;
        }

    }

    /**
     * 检查蓝牙功能是否开启
     *
     * @param mContext
     * @return
     */
    public boolean checkIsOpenBle(Context mContext) {
        // Queries the system adapter through the argument context each time instead of using the
        // cached adapter. A null argument counts as disabled.
        boolean isEnable = false;
        if (mContext != null) {
            isEnable = ((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().isEnabled();
        }
        if (isEnable) {
            return isEnable;
        } else {
            // The toast uses the static mContext rather than the argument, so the message appears
            // whenever the adapter is off or the argument is null.
            Toast.makeText(this.mContext, getString(R.string.bleopenpoint), Toast.LENGTH_SHORT).show();
            return isEnable;
        }
    }

    //检查设备是否支持蓝牙功能
    public boolean checkIsSupport(Context mContext) {
        // Fails either when the platform lacks the BLE feature or when the system returns no
        // adapter; in both cases a toast is shown and false returned.
        if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                || ((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter() == null) {
            Toast.makeText(mContext, "the device don`t support", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * From API 21 a scan needs coarse location permission and a non-null mActivity. When
     * permission is missing, this call shows a rationale toast or requests the permission with
     * code 11, and does not start a scan; with a null activity it does nothing.
     */
    public void startScan() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (mActivity != null) {
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                            Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        Toast.makeText(mContext, getString(R.string.locationpermission), Toast.LENGTH_SHORT).show();
                    } else {
                        //请求权限
                        ActivityCompat.requestPermissions(mActivity, new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION}, BLUELOCATIONREQUESTCODE);
                    }
                } else {
                    startLeScan(mActivity);
                }
            }

        } else {
            startLeScan(mActivity);
        }
    }

    /**
     * Starts the legacy adapter scan with the shared static callback, so results arrive in
     * mLeScanCallback. checkIsOpenBle shows its own toast when the adapter is off, so no second
     * message appears here.
     */
    private void startLeScan(Context mContext) {

        if (checkIsSupport(mContext)) {

            if (checkIsOpenBle(mContext)) {
                mBluetoothAdapter.startLeScan(mLeScanCallback);
                Log.e("BleService", "开始扫描mLeScanCallback");
            }

        } else {
            Toast.makeText(mContext, getString(R.string.deviceblenotsupport), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 停止扫描BLE终端
     */
    public static void cancelScan() {
        // Stopping has to pass the same callback instance that started the scan, which is why
        // mLeScanCallback is a static field.
        if (mBluetoothAdapter != null)
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
    }


    /**
     * 断开当前连接
     */
    public void disconnect() {
        // Releases the client through close() while leaving mBluetoothGatt set; only the
        // connection callbacks and linkTimeHandler set it back to null.
        if (mBluetoothAdapter != null && mBluetoothGatt != null)
            mBluetoothGatt.close();
    }

    public void closeGatt() {
        if (mBluetoothGatt != null)
            mBluetoothGatt.close();
    }


    /**
     * 蓝牙已关闭时通知状态
     */
    public void closeBle() {
        // Reports BLE_STATUS_BLECLOSE only when an adapter exists and is switched off; with the
        // adapter on or missing, nothing is reported.
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            if (onBleStatusListener != null)
                onBleStatusListener.bleStatus(BLE_STATUS_BLECLOSE);
        }

    }

    /**
     * 释放连接
     */
    public void destroy() {
        // Scanning is stopped first so no new results arrive while the client is being closed; the
        // close status is reported last.
        cancelScan();
        disconnect();
        closeBle();
    }


    /**
     * 连接设备
     *
     * @param deviceAddress
     */
    public void connect(Context context, String deviceAddress) {
        // deviceAddress must not be null, since trim() is called on it. An address that is empty
        // or only whitespace is just logged and no connection is tried.
        if (deviceAddress.trim() != null && !deviceAddress.trim().isEmpty()) {
            Log.e("bleconnect", "deviceAddress.trim() != null");
            Log.e("modifyDeviceName", "deviceAddress.trim() != null");
            if (mBluetoothAdapter != null) {
                Log.e("bleconnect", "deviceAddress.trim() != null");
                // getRemoteDevice throws IllegalArgumentException for a string that is not a valid
                // Bluetooth address, so callers must pass a well-formed address.
                BluetoothDevice remoteDevice = mBluetoothAdapter.getRemoteDevice(deviceAddress);
                Log.e("modifyDeviceName", "mBluetoothAdapter != null");
                if (remoteDevice != null) {
                    linkQTime = System.currentTimeMillis();
                    // autoConnect false asks for a direct connection; the outcome arrives later in
                    // bluetoothGattCallback.onConnectionStateChange, which also starts service
                    // discovery.
                    mBluetoothGatt = remoteDevice.connectGatt(context, false, bluetoothGattCallback);
                    Log.e("modifyDeviceName", "remoteDevice != null");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mBluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH); //连接优先级高
                    }
                    // Stored so the reset sequences can save it under BLESELFCONNECTADDRESS and
                    // the reconnect methods know a device was in use.
                    mBlueAddress = remoteDevice.getAddress();
                    Log.e("bleconnect", "remoteDevice != null");
                } else {
                    Log.e("bleconnect", "remoteDevice == null");
                    Log.e("modifyDeviceName", "remoteDevice == null");
                }


            } else {
                Log.e("modifyDeviceName", "deviceAddress.trim() == null");
                Log.e("bleconnect", "mBluetoothAdapter == null");
            }

        } else {
            Log.e("modifyDeviceName", "deviceAddress.trim() == null");
            Log.e("connect", "deviceAddress.trim() == null");
        }
    }

    private long linkQTime;

    /**
     * Runs the rename on a new thread because the steps are spaced by sleeps: write the name,
     * write the save byte, save the address, write the reset byte, then wait 3 s and ask for a
     * rescan. GATT operations are asynchronous and one at a time, so each write needs its gap;
     * failures become toasts posted to myHandler, because a worker thread has no Looper for Toast.
     */
    public void modifyDeviceName(Context con, UUID service_uuid, String name) {


        new Thread(() -> {
            try {
                // 0 arms linkTimeHandler: if no STATE_CONNECTED arrives within 15 s, message 0
                // finds mConnectState still 0 and reports a timeout.
                modifyDeviceNameState = 0;
                mConnectState = 0;
                // While true, the disconnect caused by the device reset does not call
                // onConnectFailed or set mConnectState to 1; modifyDeviceNameReConnect clears it.
                isReseting = true;
                Log.e("bleconnect", "resetSystem");
                // ISLINK true marks a connection in progress; it is cleared on STATE_CONNECTED, or
                // 1.5 s after a reported failure by setISLINKHandler.
                PreferenceUtils.setBoolean(mContext, "ISLINK", true);
                // What 0 is the connect timeout; STATE_CONNECTED and every reported failure remove
                // it before it fires.
                linkTimeHandler.sendEmptyMessageDelayed(0, 15000);
                boolean b0 = writeNameToBle(service_uuid, name);  //蓝牙名变更
                Thread.sleep(500);
                boolean b1 = saveData(); //数据保持
                Log.e("modifyDeviceName", "saveData");
                Thread.sleep(500);
                PreferenceUtils.setString(mActivity, "BLESELFCONNECTADDRESS", mBlueAddress);
                // resetSystem writes its preference markers and EventBus post before sending the
                // byte, so they are recorded even when the write fails.
                boolean b2 = resetSystem(); //系统重置

                if (!b2) {
                    myHandler.post(() -> Toast.makeText(con, getString(R.string.fwfaild), Toast.LENGTH_SHORT).show());
                }
                Log.e("modifyDeviceName", "resetSystem");
                // Message 10 becomes a RESETSTARTBASEACTION broadcast in myHandler.
                myHandler.sendEmptyMessage(10);

                Log.e("sendBytesToUUIDfs", "b0=" + b0 + ",b1=" + b1 + ",b2=" + b2);
                Thread.sleep(3000); //系统复位后延时
                modifyDeviceNameReConnect(); //重新连接蓝牙

                Log.e("modifyDeviceName", "modifyDeviceNameReConnect");
                // The rename failure is shown only after the reset and rescan steps have run,
                // since the sequence continues whatever b0 is.
                if (!b0) {
                    myHandler.post(() -> Toast.makeText(con, getString(R.string.modifyNameFail), Toast.LENGTH_SHORT).show());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Clears isReseting first, so a disconnect reported from here on counts as a real failure,
     * then asks receivers of BLESTARTSCANTAG to take over the reconnection.
     */
    private void modifyDeviceNameReConnect() {
        if (mBlueAddress != null) {
            isReseting = false;
            mContext.sendBroadcast(new Intent("BLESTARTSCANTAG"));
            Log.e("modifyDeviceName", "sendBroadcast BLESTARTSCANTAG");
        }
    }


    /**
     * Same as modifyDeviceNameReConnect but broadcasts BLESTARTRECONECTTAG, used after the plain
     * reset and the DCDYJCPL sequence.
     */
    private void reConnect() {
        if (mBlueAddress != null) {
            isReseting = false;
            mContext.sendBroadcast(new Intent("BLESTARTRECONECTTAG"));
        }
    }

    /**
     * Caches the outer service on first call; the activity argument is not used.
     */
    public class BleBinder extends Binder {
        private BleService mBleService;

        /**
         * Returns the running service this binder belongs to.
         */
        public BleService getBleService(Activity mContext) {
            if (mBleService == null) {
                mBleService = BleService.this;
            }
            return mBleService;
        }
    }

    //0 等待重连, 1 断开, 2 已连接, 3 连接超时
    public static int mConnectState;
    /**
     * Starts at -1 and becomes 0 only while a rename runs; STATE_CONNECTED sets it to 1.
     * linkTimeHandler message 1 acts only when it is 0.
     */
    public static int modifyDeviceNameState = -1;    //0是在写蓝牙名字，其他不是
    /**
     * Set to true by every sequence that resets the device, so the disconnect that follows is not
     * reported as a connection failure.
     */
    public static boolean isReseting = false;

    private BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {


        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            // Saved before any branching so linkTimeHandler can pass the latest gatt and status to
            // onConnectFailed.
            gattC = gatt;
            statusC = status;
            newStateC = newState;
            Log.e("deviceBle", "onConnectionStateChange->gatt=" + gatt + ",status=" + status + ",newState=" + newState + ",status=" + status + ",deviceAddress=" + gatt.getDevice().getAddress());
            // Any non-zero status goes to the else branch as an error, whatever newState says.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // On success the timeout is cancelled, state becomes 2, scanning stops and service
                // discovery starts. onConnectSuccess and BLE_STATUS_CONNECT are reported here and
                // again from onServicesDiscovered, so listeners get them twice per connection.
                if (newState == BluetoothProfile.STATE_CONNECTED) {    //连接成功后报的状态
                    PreferenceUtils.setBoolean(mContext, "ISLINK", false);
                    linkTimeHandler.removeMessages(0);
                    mConnectState = 2;
                    modifyDeviceNameState = 1;
                    Log.e("bleconnect", "onConnectionSUCCESS");
                    cancelScan();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mBluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);  //连接优先级高
                    }
                    // Until onServicesDiscovered runs, getService returns null, so sendBytesToUUID
                    // and readBytesFromUUID return false.
                    mBluetoothGatt.discoverServices();
                    onBleStatusListener.bleStatus(BLE_STATUS_CONNECT);
                    onDeviceConnectListener.onConnectSuccess(gatt, status);
                    Log.e("modifyDeviceName", "STATE_CONNECTED,status=" + status + ",newState=" + newState);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED)    //连接已断开
                {
                    Log.e("bleconnect", "onConnectionDISCONNECTED111");
                    // Closing and nulling here makes later sends and reads fail fast instead of
                    // using a dead client.
                    if (mBluetoothGatt != null) {
                        mBluetoothGatt.close();
                        mBluetoothGatt = null;
                    }

                    // Outside a reset, the failure is reported, the timeout is cancelled and
                    // ISLINK is cleared 1.5 s later; during a reset only BLE_STATUS_DISCONNECT
                    // goes out.
                    if (!isReseting) {
                        mConnectState = 1;
                        linkTimeHandler.removeMessages(0);
                        onDeviceConnectListener.onConnectFailed(gatt, status);
                        setISLINKHandler.sendEmptyMessageDelayed(0, 1500);
                    }
                    // Zeroes the cached readings in both CmdUtils and CmdUtil so no value from the
                    // lost connection is shown.
                    initResetDCJCNum();
                    Log.e("CmdCCA", "STATE_DISCONNECTED.one111=");
                    onBleStatusListener.bleStatus(BLE_STATUS_DISCONNECT);


                    cancelScan();
                    Log.e("modifyDeviceName", "STATE_DISCONNECTED,status=" + status + ",newState=" + newState);
                }
            } else    //status==非0  连接异常
            {
                Log.e("bleconnect", "onConnectionDISCONNECTED222,status=" + status + ",newState=" + newState + ",status=" + status + ",newState=" + newState);
                // The error path releases the client the same way as a clean disconnect, so a new
                // connect starts from a null mBluetoothGatt.
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                }

                if (!isReseting) {
                    mConnectState = 1;
                    linkTimeHandler.removeMessages(0);
                    onDeviceConnectListener.onConnectFailed(gatt, status);
                    setISLINKHandler.sendEmptyMessageDelayed(0, 1500);
                }

                Log.e("CmdCCA", "STATE_DISCONNECTED.one=");
                onBleStatusListener.bleStatus(BLE_STATUS_DISCONNECT);
                Log.e("CmdCCA", "STATE_DISCONNECTED.one222=");
                initResetDCJCNum();
                cancelScan();
                Log.e("modifyDeviceName", "STATE_DISCONNECTED-->2,status=" + status + ",newState=" + newState);

            }

        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            Intent intent = new Intent(ACTION_GATT_SERVICES_DISCOVERED);
            sendBroadcast(intent);
            Log.e("deviceBle", "onServicesDiscovered->gatt=" + gatt + ",status=" + status);

            // A failed discovery is reported like a lost connection, but the GATT client stays
            // open and mBluetoothGatt keeps its reference.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                onBleStatusListener.bleStatus(BLE_STATUS_CONNECT);
                onDeviceConnectListener.onConnectSuccess(gatt, status);
            } else {//其他错误码

                onBleStatusListener.bleStatus(BLE_STATUS_DISCONNECT);

                if (!isReseting) {
                    mConnectState = 1;
                    linkTimeHandler.removeMessages(0);
                    onDeviceConnectListener.onConnectFailed(gatt, status);
                    setISLINKHandler.sendEmptyMessageDelayed(0, 1500);
                }

            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            Log.e(Tag, "onCharacteristicRead->gatt=" + gatt + ",characteristic=" + characteristic + ",status=" + status);
            Log.e("BleCharacterReadCCA", "onCharacteristicRead->" + Arrays.toString(characteristic.getValue()));
            // Only successful reads are decoded. The reply runs on a Bluetooth binder thread while
            // the worker thread that asked for it is still sleeping.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.e(ContentValues.TAG, ">>>>读取字符:" + characteristic);
                broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
            }

        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            Log.e(Tag, "onCharacteristicChanged->gatt=" + gatt + ",characteristic=" + characteristic);

            Log.e("CharacteristicRead", "onCharacteristicChanged->" + Arrays.toString(characteristic.getValue()));

            // Notifications hand the raw bytes to onDeviceDataListener, which must be set, and are
            // then decoded exactly like read replies.
            onDeviceDataListener.dataRead(characteristic.getValue());

            broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
        }


        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Write results are only logged; the command sequences rely on fixed sleeps rather
            // than this callback to pace their writes.
            super.onCharacteristicWrite(gatt, characteristic, status);
            Log.e("BleCharacterReadCCA", "onCharacteristicWrite->gatt=" + gatt + ",characteristicgetValue=" + Arrays.toString(characteristic.getValue()) + ",status=" + status);
            Log.e("BleCharacterReadCCA", "onCharacteristicWrite->" + Arrays.toString(characteristic.getValue()));

        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // This and the descriptor-write, MTU, PHY, RSSI and reliable-write callbacks only call
            // super and log; none of them changes state.
            super.onDescriptorRead(gatt, descriptor, status);
            Log.e(Tag, "onDescriptorRead->gatt=" + gatt + ",descriptor=" + descriptor + ",status=" + status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            Log.e(Tag, "onDescriptorWrite->gatt=" + gatt + ",descriptor=" + descriptor + ",status=" + status);
        }


        //////////////////其他回调方法
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            Log.e(Tag, "onMtuChanged->gatt=" + gatt + ",mtu=" + mtu + ",status=" + status);

        }

        @Override
        public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            super.onPhyRead(gatt, txPhy, rxPhy, status);
            Log.e(Tag, "onPhyRead->gatt=" + gatt + ",txPhy=" + txPhy + ",rxPhy=" + rxPhy + ",status=" + status);
        }

        @Override
        public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            super.onPhyUpdate(gatt, txPhy, rxPhy, status);
            Log.e(Tag, "onPhyUpdate->gatt=" + gatt + ",txPhy=" + txPhy + ",rxPhy=" + rxPhy + ",status=" + status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            Log.e(Tag, "onReadRemoteRssi->gatt=" + gatt + ",status=" + status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
            Log.e(Tag, "onReliableWriteCompleted->gatt=" + gatt + ",status=" + status);
        }
    };


    /**
     * Decodes a read or notified value into the CmdUtils and CmdUtil singletons, where the worker
     * threads pick it up. The intent built here is not sent in any branch.
     */
    private void broadcastUpdate(final String action, BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);
        if (Constans.UUID_HEART_RATE_MEASUREMENT.equals(characteristic.getUuid())) {
            // Handles the standard Heart Rate Measurement layout: bit 0 of the flags byte picks
            // UINT16 or UINT8 at offset 1. For [0x00, 0x48] the flag bit is clear, so heartRate
            // reads one byte, 72.
            int flag = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            int format = -1;
            if ((flag & 0x01) != 0) {
                format = BluetoothGattCharacteristic.FORMAT_UINT16;
                Log.e("ContentValues", "Heart rate format UINT16.");
            } else {
                format = BluetoothGattCharacteristic.FORMAT_UINT8;
                Log.e("ContentValues", "Heart rate format UINT8.");
            }
            final int heartRate = characteristic.getIntValue(format, 1);
            System.out.println("Received heart rate: %d" + heartRate);
            Log.e("ContentValues", String.format("Received heart rate: %d", heartRate));
        } else {
            // For all other characteristics, decode the data by its length.
            final byte[] data = characteristic.getValue();
            Log.e("ContentValues", ">>>>测试转换 data.length:" + data.length + ",Arrays.toString(data=" + Arrays.toString(data));
            if (data != null && data.length > 0) {
                // Builds a hex dump for logging; %02X prints a byte as unsigned, so -1 gives "FF "
                // and 10 gives "0A ".
                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data)
                    stringBuilder.append(String.format("%02X ", byteChar));


                Log.e("ContentValues", ">>>>测试转换:" + Arrays.toString(data) + ",stringBuilder=" + stringBuilder.toString());
                String final_str = "";

                // A 12-byte value fills the three adc_b and three adc_c readings in both
                // singletons.
                if (data.length == 12) {
                    Log.e("DataADC", "ADC10=" + Arrays.toString(data) + ",ADC16=" + stringBuilder.toString());

                    CmdUtils.getInstance().decodeByte12(data);

                    CmdUtil.getInstance().decodeByte12(data);

                    final_str = "adc b:" + CmdUtils.getInstance().adc_b.one + "|" + CmdUtils.getInstance().adc_b.two + "|" + CmdUtils.getInstance().adc_b.three +
                            "\n" + "adc c:" + CmdUtils.getInstance().adc_c.one + "|" + CmdUtils.getInstance().adc_c.two + "|" + CmdUtils.getInstance().adc_c.three;

                } else if (data.length == 2) {
                    // A 2-byte value sets adc_a.avg in both singletons.
                    CmdUtils.getInstance().decodeByte2(data);
                    CmdUtil.getInstance().decodeByte2(data);
                    final_str = "adc a:" + CmdUtils.getInstance().adc_a.avg;
                    Log.e(ContentValues.TAG, ">>>>测试转换:, hex[]=" + Arrays.toString(data) + "\n" + final_str);
                } else if (data.length == 6) {
                    // A 6-byte value sets delay0, delay1 and vol of the config in both singletons.
                    CmdUtils.getInstance().decodeByte6(data);
                    CmdUtil.getInstance().decodeByte6(data);
                    final_str = "delay 0:" + CmdUtils.getInstance().config.delay0 + "\n" +
                            "delay 1:" + CmdUtils.getInstance().config.delay1 + "\n" +
                            "vol:" + CmdUtils.getInstance().config.vol;
                } else if (data.length == 20) {
                    // The 20-byte decoder runs on CmdUtils only; CmdUtil is not updated for this
                    // length.
                    CmdUtils.getInstance().decodeByte20(data);
                    final_str = "delay 0:" + CmdUtils.getInstance().config.delay0 + "\n" +
                            "delay 1:" + CmdUtils.getInstance().config.delay1 + "\n" +
                            "vol:" + CmdUtils.getInstance().config.vol;
                } else if (data.length == 8) {
                    // Eight bytes can mean several things, so the meaning comes from
                    // CmdUtils.state, which the read helper set just before reading. If two reads
                    // overlap, the later helper's state decides for both replies.
                    CmdUtils.getInstance().decodeByte8(data);
                    CmdUtil.getInstance().decodeByte8(data);
                    // 只有生产日期会写入 final_str，其余状态的结果只在本分支内使用
                    switch (CmdUtils.getInstance().state) {
                        case CmdUtils.STATE_PRODUCT_DATE: {
                            String str = "PRODUCT_DATE:" + CmdUtils.getInstance().product.productDate;
                            final_str = "PRODUCT_DATE:" + CmdUtils.getInstance().product.productDate;

                            break;
                        }
                        case CmdUtils.STATE_PRODUCT_NO: {
                            String str = "PRODUCT_NO:" + CmdUtils.getInstance().product.productNo;

                            break;
                        }
                        case CmdUtils.STATE_BAT_NAME: {
                            String str = "BAT_NAME:" + CmdUtils.getInstance().product.batName;

                            break;
                        }
                        case CmdUtils.STATE_BAT_CURRENT: {
                            String str = "BAT_CURRENT:" + CmdUtils.getInstance().product.batCurrent;

                            break;
                        }
                        case CmdUtils.STATE_BAT_NO: {
                            String str = "BAT_NO:" + CmdUtils.getInstance().product.batNo;

                            break;
                        }
                        case CmdUtils.STATE_CONFIG: {
                            String str = "delay 0:" + CmdUtils.getInstance().config.delay0 + "\n" +
                                    "delay 1:" + CmdUtils.getInstance().config.delay1 + "\n" +
                                    "vol:" + CmdUtils.getInstance().config.vol + "\n" +
                                    "rest:" + CmdUtils.getInstance().config.rest;

                            // Message 3 becomes a DCDYCSCSFINISHACTION broadcast, marking that the
                            // config read issued by readConfig has been decoded.
                            Message msg = new Message();
                            msg.what = 3;
                            myHandler.sendMessage(msg);
                            Log.e("STATE_CONFIG", ">>>>>>>>>>>>>读取完成!");
                            Log.e("STATE_CONFIG", "final_str=" + str + ",data=" + data.toString());
                            break;
                        }
                        case CmdUtils.STATE_BAT_DCDYJCValue: {
                            String str = "DCDYJCValue:" + CmdUtils.getInstance().product.batCurrent;
                            break;
                        }

                        default: {
                            String str = "normal_data:" + CmdUtils.getInstance().normal_data;
                            break;
                        }
                    }
                    // Only 8-byte replies reset state, so a later 8-byte reply with no fresh state
                    // set falls to the default case; other lengths leave the state as it was.
                    CmdUtils.getInstance().state = CmdUtils.STATE_NORMAL;
                    Log.e("BluetoolLeService", "final_str2Ser=" + final_str + ",CmdUtil.getInstance().product.productDate=" + CmdUtils.getInstance().product.productDate);
                } else {
                    // Any remaining length is packed into an int by ByteToInt and turned into a
                    // voltage by IntToVol; CmdUtil is fed the int computed by CmdUtils.
                    CmdUtils.getInstance().IntToVol(CmdUtils.getInstance().ByteToInt(data));
                    CmdUtil.getInstance().IntToVol(CmdUtils.getInstance().ByteToInt(data));

                    System.out.println("ppp" + new String(data) + "\n" + stringBuilder.toString());
                }
            }
        }


    }


    Thread readThread = new Thread() {
        @Override
        public void run() {
        }
    };

    /**
     * Sends only the reset byte and its preference markers on a new thread, with no connect
     * timeout, no isReseting flag and no reconnect afterward.
     */
    public void startDestroyBleReset() {
        CmdUtils.getInstance().finish_flag = false;
        mStartDestroyBleResetRunnable = new startDestroyBleResetRunnable();
        startDestroyBleResetRunnableThread = new Thread(mStartDestroyBleResetRunnable);
        startDestroyBleResetRunnableThread.start();
    }

    /**
     * Full reset: arms the 15 s timeout, marks isReseting, resets the device, clears the two test
     * flags, then asks for a reconnect after 6 s.
     */
    public void startBleReset() {
        CmdUtils.getInstance().finish_flag = false;
        bleResetRunnable = new bleResetRunnable();
        bleResetRunnableThread = new Thread(bleResetRunnable);
        bleResetRunnableThread.start();
    }

    /**
     * Message 10 is sent right after the reset write and message 7 (BLERESETSUCCESSACTION) 100 ms
     * later; the 6 s wait gives the device time to restart before reConnect broadcasts.
     */
    private class bleResetRunnable implements Runnable {

        @Override
        public void run() {
            try {
                mConnectState = 0;
                isReseting = true;
                Log.e("bleconnect", "resetSystem");
                PreferenceUtils.setBoolean(mContext, "ISLINK", true);
                linkTimeHandler.sendEmptyMessageDelayed(0, 15000);
                Log.e(ContentValues.TAG, ">>>>>>>>>>>>>开始读取!");
                PreferenceUtils.setString(mActivity, "BLESELFCONNECTADDRESS", mBlueAddress);
                resetSystem();
                myHandler.sendEmptyMessage(10);

                Log.e("sendBytesToUUIDfs", ",b2=");
                Thread.sleep(100);
                // Clearing both test flags means neither test counts as in progress after the
                // device has reset.
                PreferenceUtils.setBoolean(mContext, "DCJCISTEST", false);
                PreferenceUtils.setBoolean(mContext, "QDXTISTEST", false);
                myHandler.sendEmptyMessage(7);  //蓝牙复位成功
                Thread.sleep(6000);
                reConnect(); //重新连接蓝牙
            } catch (
                    Exception e) {
                e.printStackTrace();
                CmdUtils.getInstance().finish_flag = false;
                Log.v("cmd", "read thread error!");
            }
        }
    }

    /**
     * Runs only resetSystem; the result is logged, and an exception clears finish_flag.
     */
    private class startDestroyBleResetRunnable implements Runnable {

        @Override
        public void run() {
            try {
                Log.e(ContentValues.TAG, ">>>>>>>>>>>>>开始读取!");
                boolean b2 = resetSystem();
                Log.e("sendBytesToUUIDfs", ",b2=" + b2);
            } catch (
                    Exception e) {
                e.printStackTrace();
                CmdUtils.getInstance().finish_flag = false;
                Log.v("cmd", "read thread error!");
            }
        }
    }

    /**
     * Each start creates a new runnable and thread and replaces the previous reference, so a run
     * still going keeps going unstopped.
     */
    public void startDCDYJCTest() {
        CmdUtils.getInstance().finish_flag = false;
        dCDYJCRunnable = new DCDYJCRunnable();
        dCDYJCRunnableThread = new Thread(dCDYJCRunnable);
        dCDYJCRunnableThread.start();
    }

    private DCDYJCRunnable dCDYJCRunnable;
    private Thread dCDYJCRunnableThread;

    public void startDCDYJCPLTest() {
        CmdUtils.getInstance().finish_flag = false;
        dCDYJCPLRunnable = new DCDYJCPLRunnable();
        dCDYJCPLRunnableThread = new Thread(dCDYJCPLRunnable);
        dCDYJCPLRunnableThread.start();
    }

    private DCDYJCPLRunnable dCDYJCPLRunnable;
    private Thread dCDYJCPLRunnableThread;

    /**
     * The thread is kept so stopCDXTCSTest can interrupt it during its long waits.
     */
    public void startCDXTCSTest() {
        CmdUtils.getInstance().finish_flag = false;
        cdXTCSRunnable = new CDXTCSRunnable();
        cdXTCSThread = new Thread(cdXTCSRunnable);
        cdXTCSThread.start();
    }

    /**
     * Interrupting wakes the current Thread.sleep; the runnable catches InterruptedException and
     * returns, and stopThread waits for that.
     */
    public void stopCDXTCSTest() {
        if (cdXTCSThread != null) {
            stopThread(cdXTCSThread);
        }
    }

    private CDXTCSRunnable cdXTCSRunnable;
    private Thread cdXTCSThread;

    /**
     * Marks finish_flag false and runs the QDXTCS sequence on its own thread, which stopQDXTCSTest
     * can interrupt.
     */
    public void startQDXTCSTest() {
        CmdUtils.getInstance().finish_flag = false;
        qDXTCSRunnable = new QDXTCSRunnable();
        qDXTCSThread = new Thread(qDXTCSRunnable);
        qDXTCSThread.start();
    }

    public void stopQDXTCSTest() {
        if (qDXTCSThread != null) {
            stopThread(qDXTCSThread);
        }
    }


    private QDXTCSRunnable qDXTCSRunnable;
    private Thread qDXTCSThread;

    /**
     * Does nothing for a thread that has ended or never started. Otherwise it interrupts and
     * joins, so the caller blocks until run returns, normally at once because the worker's sleep
     * throws InterruptedException.
     */
    public void stopThread(Thread thread) {
        if (thread.isAlive()) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same shape as the rename sequence, but the first write sends the time setting from
     * dcdyselectTime to Constans.DCDYCE_FWA_UUID, and the wait before reconnecting is 5 s instead
     * of 3 s.
     */
    private class DCDYJCPLRunnable implements Runnable {

        @Override
        public void run() {
            try {
                mConnectState = 0;
                isReseting = true;
                Log.e("bleconnect", "resetSystem");
                PreferenceUtils.setBoolean(mContext, "ISLINK", true);
                linkTimeHandler.sendEmptyMessageDelayed(0, 15000);
                Log.e(ContentValues.TAG, ">>>>>>>>>>>>>开始读取!");
                boolean b0 = sendSSReset(Constans.DCDYCE_FWA_UUID, CmdUtils.sendSSReset(CmdUtils.getInstance().dcdyselectTime)); //SS 时间设置
                Log.e("STATE_CONFIG", "time=" + CmdUtils.getInstance().dcdyselectTime);
                Thread.sleep(500);

                boolean b1 = saveData(); //数据保持
                Thread.sleep(500);
                PreferenceUtils.setString(mActivity, "BLESELFCONNECTADDRESS", mBlueAddress);
                boolean b2 = resetSystem();
                myHandler.sendEmptyMessage(10);

                Log.e("sendBytesToUUIDfs", ",b1=" + b1 + ",b2=" + b2);
                Thread.sleep(5000);

                reConnect(); //重新连接蓝牙

            } catch (
                    Exception e) {
                e.printStackTrace();
                CmdUtils.getInstance().finish_flag = false;
                Log.v("cmd", "read thread error!");
            }
        }
    }

    /**
     * Starts no thread; it clears the flags, state, averages, counters and the five collected
     * lists, and sets DCJCISTEST, so a following measurement begins from zero.
     */
    public void startDCJCDTest() {
        CmdUtils.getInstance().finish_flag = false;
        CmdUtil.getInstance().finish_flag = false;
        CmdUtils.getInstance().state = CmdUtils.STATE_NORMAL;
        CmdUtils.getInstance().adc_a.avg = 0;
        CmdUtils.getInstance().dcjcNum = 0;
        PreferenceUtils.setBoolean(mContext, "DCJCISTEST", true);
        CmdUtils.getInstance().dcjcCCANum0s.clear();
        CmdUtils.getInstance().dcjcCCANum1s.clear();
        CmdUtils.getInstance().dcjcCCANum2s.clear();
        CmdUtils.getInstance().dcjcCCANum3s.clear();
        CmdUtils.getInstance().dcjcSums.clear();
    }


    public void stopDCJCDTest() {
        if (readThread != null) {
            stopThread(readThread);
        }
    }

    /**
     * Each read's reply is decoded on the callback thread during the sleep after it, so the sleeps
     * are the only thing ensuring getVol sees the value just read.
     */
    private class DCDYJCRunnable implements Runnable {

        @Override
        public void run() {
            try {
                Log.e(ContentValues.TAG, ">>>>>>>>>>>>>开始读取!");
                CmdUtils.getInstance().adc_a.avg = 0; //初始化

                CmdUtils.getInstance().dcdyV.clear();

                Thread.sleep(5000); //延时
                readRate(Constans.RATE_UUID);  //读校准系数
                Thread.sleep(100);
                sendTestVol(Constans.BASE_UUID, CmdUtils.sendTestVol());  //测试电压
                Thread.sleep(100);
                readDCDYJCValue(Constans.QDCSREAD_UUID);  //读取电压
                Thread.sleep(1000);
                // getVol is computed from whatever the decoders stored during the previous 1000
                // ms; a reply that had not arrived by then leaves an older value in dcdy_val.
                CmdUtils.getInstance().dcdy_val = CmdUtils.getInstance().getVol();
                // Sets STATE_CONFIG, so the 8-byte reply posts message 3 from broadcastUpdate
                // while this sequence is still running.
                readConfig(Constans.UUID_CONFIG);  //读配置
                Thread.sleep(500);

                Log.e("getVol", "getVol=" + CmdUtils.getInstance().getVol() / 1000.0f);

                // Twenty-five rounds, each passing its index to CmdUtils.sendDCDYV255; every round
                // sleeps 100 + 100 + 50 ms, so the loop lasts at least 6250 ms.
                for (int i = 0; i < 25; i++) {
                    CmdUtils.getInstance().dcdy_shishi_val = 0; //初始化
                    sendDCDYV255(Constans.BASE_UUID, CmdUtils.sendDCDYV255(i)); // 起动电压
                    Thread.sleep(100);
                    readRate(Constans.RATE_UUID);  //读校准系数
                    Thread.sleep(100);
                    readDCDYJC250Value(Constans.QDCSREAD_UUID);
                    Thread.sleep(50);
                }
                Thread.sleep(200);

                Log.e("dcdyV", "dcdyV" + CmdUtils.getInstance().dcdyV.size());

                // Message 6 becomes DCDYCS255CSFINISHACTION once all rounds and the final 200 ms
                // wait are done.
                myHandler.sendEmptyMessage(6);
            } catch (
                    Exception e) {
                e.printStackTrace();
                CmdUtils.getInstance().finish_flag = false;
                Log.v("cmd", "read thread error!");
            }
        }
    }

    /**
     * Measures twice around a pause: cd_yzvol first, then, after other code moves cd_startState
     * off -1, cd_kzvol. Only InterruptedException is caught, so any other exception ends the
     * thread without a finish message.
     */
    private class CDXTCSRunnable implements Runnable {

        @Override
        public void run() {
            try {
                CmdUtils.getInstance().adc_a.avg = 0; //初始化
                CmdUtils.getInstance().cd_startState = -1;
                CmdUtils.getInstance().cd_state = -1;
                CmdUtils.getInstance().cdV.clear();
                Thread.sleep(5000); //延时
                Log.e("cmdUtils", "ss1=" + Calendar.getInstance().get(Calendar.SECOND));
                readRate(Constans.RATE_UUID);  //读校准系数
                Thread.sleep(100);
                sendTestVol(Constans.BASE_UUID, CmdUtils.sendTestVol());  //测试电压
                Thread.sleep(100);
                readDCDYJCValue(Constans.QDCSREAD_UUID);  //读取电压
                Thread.sleep(100);
                CmdUtils.getInstance().cd_yzvol = CmdUtils.getInstance().getVol();


                // Twenty rounds with cd_state set to STATE_CD_YZ before each, each sleeping 300
                // ms, so about 6 s before message 4 is sent.
                for (int i = 0; i < 20; i++) {
                    CmdUtils.getInstance().cd_state = CmdUtils.STATE_CD_YZ;
                    readRate(Constans.RATE_UUID);  //读校准系数
                    Thread.sleep(100);
                    sendTestVol(Constans.BASE_UUID, CmdUtils.sendTestVol());  //测试电压
                    Thread.sleep(100);
                    readDCDYJCValue(Constans.QDCSREAD_UUID);  //读取电压
                    Thread.sleep(100);
                    CmdUtils.getInstance().getVol();
                }
                // Message 4 broadcasts QDXTCSSTARTKZACTION; the loop below polls once a second
                // until cd_startState changes, and stopCDXTCSTest can break the wait.
                myHandler.sendEmptyMessage(4);
                while (CmdUtils.getInstance().cd_startState == -1) {
                    Thread.sleep(1000);
                }

                Log.e("cmdUtils", "ss2=" + Calendar.getInstance().get(Calendar.SECOND));
                // The state changes to STATE_CD_KZ before the second measurement so the decoders
                // can tell the two phases apart.
                CmdUtils.getInstance().cd_state = CmdUtils.STATE_CD_KZ;


                sendTestVol(Constans.BASE_UUID, CmdUtils.sendTestVol());  //测试电压
                Thread.sleep(100);
                readRate(Constans.RATE_UUID);  //读校准系数
                Thread.sleep(100);

                readDCDYJCValue(Constans.QDCSREAD_UUID);  //读取电压
                Thread.sleep(100);
                CmdUtils.getInstance().cd_kzvol = CmdUtils.getInstance().getVol();
                Log.e("cmdUtils", ",cd_yzvol=" + CmdUtils.getInstance().cd_yzvol + ",cd_kzvol=" + CmdUtils.getInstance().cd_kzvol);

                myHandler.sendEmptyMessage(2);
            } catch (
                    InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Zeroing, a start write, a wait for QDStart_TAG, a polling loop bounded to 10 rounds, then 25
     * result reads; the outcome picks message 1 or 5.
     */
    private class QDXTCSRunnable implements Runnable {

        @Override
        public void run() {
            try {
                CmdUtils.getInstance().adc_a.avg = 0; //初始化
                CmdUtils.getInstance().qdV.clear();
                CmdUtils.getInstance().QDStart_TAG = -1;
                // QDStart_FINISH_TAG is a static on CmdUtils, reset to 0 here; the loop below runs
                // until it passes 100.
                CmdUtils.QDStart_FINISH_TAG = 0;

                PreferenceUtils.setBoolean(mContext, "QDXTISTEST", true);

                Thread.sleep(1000);
                readRate(Constans.RATE_UUID);  //读校准系数
                Log.e("CmdUtils", "*********************************获取数据矫正参数");
                Thread.sleep(500);
                sendQDCS(Constans.BASE_UUID, CmdUtils.startQDCS());
                Log.e("CmdUtils", "*********************************启动清零");
                Thread.sleep(1000);

                // Message 9 broadcasts QDXTSHOWOKACTION; the thread then polls every 100 ms until
                // QDStart_TAG is no longer -1.
                myHandler.sendEmptyMessage(9);

                while (CmdUtils.getInstance().QDStart_TAG == -1) {
                    Thread.sleep(100);
                }

                Thread.sleep(3000);

                int tag = 0;
                // Each round writes, reads and sleeps 400 ms, plus 1000 ms while not finished. If
                // ten rounds pass without the tag exceeding 100, it is forced to 200; the worst
                // case is 10 × 1.4 s = 14 s.
                while (CmdUtils.QDStart_FINISH_TAG <= 100) {

                    sendTestVol(Constans.BASE_UUID, CmdUtils.sendQDCSTest());
                    Thread.sleep(200);
                    readQDCSValue(Constans.QDCSREAD_UUID);
                    Thread.sleep(200);
                    tag++;
                    if (CmdUtils.QDStart_FINISH_TAG <= 100) {
                        Thread.sleep(1000);
                    }
                    // 读取 10 次仍未完成则强制结束
                    if (tag == 10 && CmdUtils.QDStart_FINISH_TAG <= 100) {
                        CmdUtils.QDStart_FINISH_TAG = 200;
                    }

                    Log.e("CmdUtils", "*********************************250获取数据\nCmdUtils.QDStart_FINISH_TAG=" + CmdUtils.QDStart_FINISH_TAG);
                }


                // A byte index covers 0 to 24; each round resets qd_state and sleeps 160 ms, so
                // the loop takes about 4 s.
                for (byte i = 0; i < 25; i++) {
                    CmdUtils.getInstance().qd_state = 0.0f;
                    sendQDCSReadTest(Constans.BASE_UUID, CmdUtils.sendQDCSReadTest(i)); //获取最后测试结果
                    Thread.sleep(80);
                    readQDXTCSValue(Constans.QDCSREAD_UUID);
                    Thread.sleep(80);
                }

                Thread.sleep(1000);
                // Success needs at least one collected value in qdV and isEqual true; message 1
                // resets qd_state to -1 and broadcasts QDXTCSFINISHACTION, message 5 broadcasts
                // QDXTERRORACTION.
                if (CmdUtils.getInstance().qdV.size() > 0 && CmdUtils.getInstance().isEqual()) {
                    myHandler.sendEmptyMessage(1);
                } else {
                    myHandler.sendEmptyMessage(5);
                }
            } catch (
                    InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Like the read helpers below, it sets CmdUtils.state before issuing the read, because the
     * reply arrives later on the callback thread and broadcastUpdate interprets it by that state.
     */
    private boolean readDCDYJC250Value(UUID uuid) {
        CmdUtils.getInstance().state = CmdUtils.STATE_BAT_DCDYJC250Value;
        return readBytesFromUUID(uuid);
    }

    /**
     * Thin wrapper: writes the bytes to the characteristic inside Constans.SERVICE_UUID.
     */
    private boolean sendDCDYV255(UUID uuid, byte[] data) {
        return sendBytesToUUID(uuid, data);
    }


    private boolean readDCDYJCValue(final UUID uuid) {
        CmdUtils.getInstance().state = CmdUtils.STATE_BAT_DCDYJCValue;
        return readBytesFromUUID(uuid);
    }

    private boolean readQDXTCSValue(final UUID uuid) {
        CmdUtils.getInstance().state = CmdUtils.STATE_BAT_QDXTCSValue;
        return readBytesFromUUID(uuid);
    }

    private boolean readQDCSValue(final UUID uuid) {
        CmdUtils.getInstance().state = CmdUtils.STATE_BAT_QDVALUE;
        return readBytesFromUUID(uuid);
    }

    /**
     * The read result is ignored; the STATE_CONFIG branch of broadcastUpdate posts message 3 once
     * the reply is decoded.
     */
    private void readConfig(final UUID uuid) {
        CmdUtils.getInstance().state = CmdUtils.STATE_CONFIG;
        readBytesFromUUID(uuid);
        Log.v("cmd", "Read Config");
    }

    /**
     * Sets no state, so an 8-byte reply here is interpreted by whatever state the previous helper
     * left.
     */
    public static boolean readADC_A(final UUID uuid) {
        return readBytesFromUUID(uuid);
    }

    public static boolean readADC_B_one(final UUID uuid) {
        CmdUtils.getInstance().state = CmdUtils.readADC_B_one;
        return readBytesFromUUID(uuid);
    }

    /**
     * Static so the static dcjcThread can call it as well as the inner runnables.
     */
    public static boolean readRate(final UUID uuid) {
        CmdUtils.getInstance().state = CmdUtils.STATE_RATE;
        return readBytesFromUUID(uuid);
    }

    /**
     * Static nested thread using only static helpers, so it needs no service instance, only a live
     * mBluetoothGatt and a set mContext for the final broadcast.
     */
    public static class dcjcThread extends Thread {
        @Override
        public void run() {
            try {
                Log.e(ContentValues.TAG, ">>>>>>>>>>>>>开始读取!");
                // The 5 s sleep after the test command gives the device time before the current
                // reading is taken.
                sendCmdTestBat(Constans.BASE_UUID, CmdUtils.sendCmdTestBat());
                Thread.sleep(5000);
                //读取电流
                BleService.readADC_B_one(Constans.ADC_B_UUID);
                Thread.sleep(2000);
                BleService.readRate(Constans.RATE_UUID);  //读校准系数
                Thread.sleep(500);
                BleService.sendTestVol(Constans.BASE_UUID, CmdUtils.sendTestVolDCJC());  //测试电压
                Thread.sleep(500);
                BleService.readADC_A(Constans.ADC_A_UUID);  //读取电压
                Thread.sleep(1000);


                CmdUtils.getInstance().m_vol = CmdUtils.getInstance().getVol();

                Log.e("getVol", "getVol=" + CmdUtils.getInstance().getVol() / 1000.0f);

                // getVol is in thousandths of a volt: 12600 gives 12.6 and takes the CCA branch
                // with message 0, while 30000 gives 30.0 and takes the else branch.
                if (CmdUtils.getInstance().getVol() / 1000.0f <= 25.0f) {
                    Log.e("ABDBLEservice", "list=" + CmdUtils.getInstance().list);

                    CmdUtils.getInstance().m_cca = CmdUtils.getInstance().getCCA();
                    CmdUtils.getInstance().finish_flag = true;
                    CmdUtils.getInstance().dcjcNum = 0;
                    Message msg = new Message();
                    msg.what = 0;
                    myHandler.sendMessage(msg);
                    Log.e(ContentValues.TAG, ">>>>>>>>>>>>>读取完成!");
                } else {
                    CmdUtils.getInstance().dcjcNum = 0;
                    Log.e(ContentValues.TAG, "" + (CmdUtils.getInstance().getVol() / 1000.0f));
                    CmdUtils.getInstance().finish_flag = true;
                    Message msg = new Message();
                    // myHandler has no case for 65535, so this message ends in its default branch
                    // and no broadcast is sent; finish_flag is still set to true.
                    msg.what = 65535;
                    myHandler.sendMessage(msg);
                }
            } catch (
                    Exception e) {
                e.printStackTrace();
                CmdUtils.getInstance().finish_flag = false;
                Log.v("cmd", "read thread error!");
            }
        }
    }

    /**
     * Static so both the static thread and the instance runnables can use it; it returns whether
     * the write was queued.
     */
    public static boolean sendTestVol(final UUID uuid, byte[] data) {
        return sendBytesToUUID(uuid, data);
    }

    public static boolean sendCmdTestBat(final UUID uuid, byte[] data) {
        return sendBytesToUUID(uuid, data);
    }


    private boolean sendQDCS(final UUID uuid, byte[] data) {
        return sendBytesToUUID(uuid, data);
    }

    /**
     * startTag is reset before each result request so the next reply is decoded fresh.
     */
    private boolean sendQDCSReadTest(final UUID uuid, byte[] data) {
        CmdUtils.getInstance().startTag = 0;
        return sendBytesToUUID(uuid, data);
    }

    private boolean sendSSReset(final UUID uuid, byte[] data) {
        return sendBytesToUUID(uuid, data);
    }

    private boolean sendCmdClose(final UUID uuid, byte[] data) {
        return sendBytesToUUID(uuid, data);
    }

    /**
     * Str2Bytes turns the name into bytes; the UUID argument is looked up as a characteristic
     * inside Constans.SERVICE_UUID, whatever the caller named it.
     */
    private boolean writeNameToBle(final UUID uuid, String name) {
        byte[] data = CmdUtils.Str2Bytes(name);
        return sendBytesToUUID(uuid, data);
    }

    /**
     * Writes the single command byte 0x04 to Constans.BASE_UUID and returns whether the write was
     * queued.
     */
    private boolean saveData() {
        byte[] data = {0x04};
        return sendBytesToUUID(Constans.BASE_UUID, data);
    }

    /**
     * Clears CONNECTINGDEVICENAME, records the reset markers and address in preferences and posts
     * "BLERESETTAG" on EventBus before writing the byte 0x02, so the markers exist even if the
     * write fails.
     */
    private boolean resetSystem() {
        PreferenceUtils.setString(mActivity, "CONNECTINGDEVICENAME", null);
        PreferenceUtils.setInt(mActivity, "BLERESETTAG", 1);
        EventBus.getDefault().post("BLERESETTAG");
        PreferenceUtils.setString(mActivity, "BLERESETTAGADDRESS", mBlueAddress);
        PreferenceUtils.setInt(mActivity, "BLERESETINTTAG", 1);

        byte[] data = {0x02};
        return sendBytesToUUID(Constans.BASE_UUID, data);
    }

    /**
     * @param uuid
     * @param data
     * @return
     * @description 向 uuid 地址发送对应的指令
     */
    public static boolean sendBytesToUUID(UUID uuid, byte[] data) {
        Log.e("FromUUIDCS", "开始发送*************************************************");
        if (mBluetoothGatt == null) {
            Log.e("FromUUIDCS", "sendmBluetoothGatt= null");
            return false;
        }
        BluetoothGattService gattService = mBluetoothGatt.getService(Constans.SERVICE_UUID);
        Log.e("sendBytesToUUIDfs", "gattService=" + gattService);
        if (gattService == null) {
            Log.e("FromUUIDCS", "sendgattService= null");
            return false;
        }
        BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(uuid);
        Log.e("sendBytesToUUIDfs", "characteristic=" + characteristic + "\n**********************************************************");
        if (characteristic == null) {
            Log.e("FromUUIDCS", "sendcharacteristic= null");
            return false;
        }
        if (!characteristic.setValue(data)) {
            Log.e("FromUUIDCS", "sendsetValue =false");
        }
        boolean status = mBluetoothGatt.writeCharacteristic(characteristic);
        if (!status) {
            Log.e("FromUUIDCS", "sendwriteCharacteristic =false");
        }
        Log.e("FromUUIDCS", "*************************************************");
        Log.e("FromUUIDCS", "*************************************************");
        Log.e("FromUUIDCS", "*************************************************");
        return status;
    }

    /**
     * 读是异步操作，读取结果在回调方法
     * onCharacteristicRead(BluetoothGatt gatt,BluetoothGattCharacteristic characteristic, int status) 中返回。
     *
     * @param uuid
     */
    public static boolean readBytesFromUUID(UUID uuid) {
        Log.e("FromUUIDCS", "开始读*************************");
        if (mBluetoothGatt == null) {
            Log.e("FromUUIDCS", "mBluetoothGatt= null");
            return false;
        }
        BluetoothGattService gattService = mBluetoothGatt.getService(Constans.SERVICE_UUID);
        if (gattService == null) {
            Log.e("FromUUIDCS", "gattService= null");
            return false;
        }
        BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(uuid);

        if (characteristic == null) {
            Log.e("FromUUIDCS", "characteristic= null");
            return false;
        }
        boolean status = mBluetoothGatt.readCharacteristic(characteristic);
        if (!status) {
            Log.e("modifyDeviceName", "readCharacteristic =false");
            Log.e("FromUUIDCS", "readCharacteristic =false");
        }
        Log.e("FromUUIDCS", "*************************************************");
        Log.e("FromUUIDCS", "*************************************************");
        Log.e("FromUUIDCS", "*************************************************");
        return status;
    }


    //设置 连接 发生异常时的延迟通知
    public static Handler setISLINKHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0: {

                    PreferenceUtils.setBoolean(mContext, "ISLINK", false);

                    break;

                }
                default:
                    break;
            }
        }

    };

    //连接计时通知处理
    public static Handler linkTimeHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0: {
                    // Acts only if no callback has moved mConnectState off 0 since the timeout was
                    // armed. It reports failure with the last saved gattC and statusC, then sets 3
                    // so a repeat message does nothing.
                    if (mConnectState == 0) {
                        Log.e("bleconnect", "Connection fail mConnectState == 0");
                        onDeviceConnectListener.onConnectFailed(gattC, statusC);

                        initResetDCJCNum();
                        mConnectState = 3;
                        onBleStatusListener.bleStatus(BLE_STATUS_DISCONNECT);

                        if (mBluetoothGatt != null) {
                            Log.e("bleconnect", "onConnectionDISCONNECTEDlinkTimeHandler");
                            mBluetoothGatt.disconnect();
                            mBluetoothGatt.close();
                            mBluetoothGatt = null;
                        }
                        cancelScan();
                        Log.e("CmdCCA", "STATE_DISCONNECTED.onelinkTimeHandler=");
                    }

                    break;

                }
                case 1: {
                    // Acts only while a rename is marked in progress, and resets
                    // modifyDeviceNameState to 1 so it handles the rename just once.
                    if (modifyDeviceNameState == 0) {
                        if (mBluetoothGatt != null) {
                            mBluetoothGatt.disconnect();
                            mBluetoothGatt.close();
                            mBluetoothGatt = null;
                        }
                        Log.e("modifyDeviceName", "Connection fail modifyDeviceNameState == 0");
                        Log.e("bleconnect", "onConnectionDISCONNECTED");
                        if (!isReseting) {
                            mConnectState = 1;
                            linkTimeHandler.removeMessages(0);
                            onDeviceConnectListener.onConnectFailed(gattC, statusC);

                            setISLINKHandler.sendEmptyMessageDelayed(0, 1500);

                        }
                        initResetDCJCNum();
                        modifyDeviceNameState = 1;
                        Log.e("CmdCCA", "STATE_DISCONNECTED.one=");
                        onBleStatusListener.bleStatus(BLE_STATUS_DISCONNECT);
                        cancelScan();
                    }

                    break;

                }
                default:
                    break;
            }
        }

    };


    /**
     * Zeroes the same eight fields in both CmdUtils and CmdUtil; the connection callbacks and
     * linkTimeHandler call it on each disconnect or timeout.
     */
    public static void initResetDCJCNum() {
        CmdUtils.getInstance().adc_a.avg = 0;
        CmdUtils.getInstance().rate.vrate = 0;
        CmdUtils.getInstance().adc_b.one = 0;
        CmdUtils.getInstance().adc_b.two = 0;
        CmdUtils.getInstance().adc_b.three = 0;
        CmdUtils.getInstance().adc_c.one = 0;
        CmdUtils.getInstance().adc_c.two = 0;
        CmdUtils.getInstance().adc_c.three = 0;
        CmdUtil.getInstance().adc_a.avg = 0;
        CmdUtil.getInstance().rate.vrate = 0;
        CmdUtil.getInstance().adc_b.one = 0;
        CmdUtil.getInstance().adc_b.two = 0;
        CmdUtil.getInstance().adc_b.three = 0;
        CmdUtil.getInstance().adc_c.one = 0;
        CmdUtil.getInstance().adc_c.two = 0;
        CmdUtil.getInstance().adc_c.three = 0;
    }

    //把测试进度转发为广播，通知界面更新
    public static Handler myHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0: {

                    mContext.sendBroadcast(new Intent("DCJCUIUPDATEACTION"));
                    break;
                }
                case 1: {
                    // qd_state is reset before the finish broadcast so receivers see the ended
                    // state.
                    CmdUtils.getInstance().qd_state = -1.0f;
                    mContext.sendBroadcast(new Intent("QDXTCSFINISHACTION"));
                    break;
                }
                case 2: {
                    mContext.sendBroadcast(new Intent("CDXTCSFINISHACTION"));
                    break;
                }
                case 3: {
                    mContext.sendBroadcast(new Intent("DCDYCSCSFINISHACTION"));
                    break;
                }
                case 4: {
                    mContext.sendBroadcast(new Intent("QDXTCSSTARTKZACTION"));
                    break;
                }
                case 5: {

                    mContext.sendBroadcast(new Intent("QDXTERRORACTION"));
                    break;
                }
                case 6: {
                    mContext.sendBroadcast(new Intent("DCDYCS255CSFINISHACTION"));
                    break;
                }
                case 7://蓝牙复位成功
                {
                    mContext.sendBroadcast(new Intent("BLERESETSUCCESSACTION"));
                    break;
                }

                case 8://蓝牙复位失败
                {
                    mContext.sendBroadcast(new Intent("BLERESETFAILACTION"));
                    break;
                }
                case 112: {

                    mContext.sendBroadcast(new Intent("DCJCBLERESETINGACTION"));
                    break;
                }
                case 9: {

                    mContext.sendBroadcast(new Intent("QDXTSHOWOKACTION"));
                    break;
                }
                case 10: {

                    mContext.sendBroadcast(new Intent("RESETSTARTBASEACTION"));
                    break;
                }


                default:
                    break;
            }
        }

    };

}
