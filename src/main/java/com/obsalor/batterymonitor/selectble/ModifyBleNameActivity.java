/*
 * Collects a new name for one BLE device chosen on the device list and returns it as an activity
 * result. The device's current name and address arrive as intent extras, and are read only when
 * the intent carries the expected action. OK checks that the trimmed input is not empty, builds
 * the new name and returns it with the unchanged address under result code 203. Cancel closes the
 * screen without setting a result. The activity is registered with EventBus for its whole lifetime
 * so that language-change events can refresh the visible texts.
 */
package com.obsalor.batterymonitor.selectble;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.uitils.ioc.OnClick;
import com.obsalor.batterymonitor.uitils.ioc.ViewById;
import com.obsalor.batterymonitor.uitils.ioc.ViewUtils;
import com.obsalor.batterymonitor.uitils.morelanguage.AppTextView;
import com.obsalor.batterymonitor.uitils.morelanguage.ClassEvent;
import com.obsalor.batterymonitor.uitils.morelanguage.ViewUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyBleNameActivity extends Activity {
    @ViewById(R.id.modifyBleNameOk)
    private LinearLayout mModifyBleNameOk;
    @ViewById(R.id.modifyBleNameCancel)
    private LinearLayout mModifyBleNameCancel;
    @ViewById(R.id.modifyBleName)
    private EditText mModifyBleName;
    @ViewById(R.id.modifyBleNameTitle)
    private AppTextView mModifyBleNameTitle;
    /**
     * Filled by getIntentData only for the expected action; otherwise both fields stay null.
     */
    private String deviceName;
    private String deviceAddress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout. activity_modify_ble_name);
        ViewUtils.bind(this);
        // Must stay paired with the unregister call in onDestroy, or the bus keeps a reference to
        // a finished activity.
        EventBus.getDefault().register(this);
        getIntentData();
    }
    /**
     * 更新语言
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent classEvent) {
        Log.d("test", "LangeChangeActivity got message:" + classEvent);
        // Re-applies the current language to every view under the content root.
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    private void getIntentData() {
        Intent intent=getIntent();
        String action=intent.getAction();
        if(action!=null&&!action.isEmpty()){
            if(action.equals("SELECTBLETOMODIFYBLENAMEACTION")){
                deviceName=intent.getStringExtra("deviceName").trim();
                deviceAddress=intent.getStringExtra("deviceAddress");
                Log.e("getIntentData","deviceName"+deviceName);
            }
        }
    }
    @OnClick({R.id.modifyBleNameCancel,R.id.modifyBleNameOk})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.modifyBleNameOk:
                // Appending "" turns the Editable into a plain String before it is trimmed.
                String bleName=mModifyBleName.getText()+"";
                bleName=bleName.trim();
                // Input that is only spaces trims to empty, so it is rejected here with a toast
                // and the screen stays open.
                if(bleName==null||bleName.isEmpty()){
                    Toast.makeText(this,getString(R.string.modifyBleNameNullPoint),Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent=new Intent(this, SelectBleActivity.class);
                   // The first character of this device's own name is kept and the typed text is
                   // appended to it. For example, "L123" with input "Car" gives "LCar".
                   String devName=deviceName;
                    devName=devName.substring(0, 1);
                    devName=devName+bleName;
                    intent.putExtra("MODIFYBLENAME",devName);
                    intent.putExtra("MODIFYBLEADDRESS",deviceAddress);
                    // 203 is the result code SelectBleActivity.onActivityResult checks for,
                    // together with request code 103, before it reads the two extras.
                    setResult(203,intent);
                    finish();
                }
                break;
            case R.id.modifyBleNameCancel:
                finish();
                break;
            default:
                break;
        }
    }

}
