/*
 * A dialog-style screen with two buttons. Cancel goes back to DianChiJianCeSelectActivity with
 * action "DCJCFWTO", and OK sends the "BLERESETACTION" broadcast; both then close the dialog.
 * While it exists it stays registered on EventBus, so a ClassEvent re-applies language to its
 * views.
 */
package com.obsalor.batterymonitor.uitils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.start.dianchijiance.DianChiJianCeSelectActivity;
import com.obsalor.batterymonitor.uitils.ioc.OnClick;
import com.obsalor.batterymonitor.uitils.ioc.ViewById;
import com.obsalor.batterymonitor.uitils.ioc.ViewUtils;
import com.obsalor.batterymonitor.uitils.morelanguage.AppTextView;
import com.obsalor.batterymonitor.uitils.morelanguage.ClassEvent;
import com.obsalor.batterymonitor.uitils.morelanguage.ViewUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 返回电池检测页面
 */
public class DCJCFWDialogActivity extends Activity {

    @ViewById(R.id.tishiTextView)
    private AppTextView mTishiTextView;
    @ViewById(R.id.baseContentText)
    private AppTextView mBaseContentText;
    @ViewById(R.id.btnCacelbase)
    private AppTextView mBtnCacelbase;
    @ViewById(R.id.btnOKbase)
    private AppTextView mBtnOKbase;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcjcfw_dialog);
        ViewUtils.bind(this);
        // Paired with unregister in onDestroy; the default bus keeps a reference to each
        // registered subscriber until it is removed.
        EventBus.getDefault().register(this);
    }


    /**
     * MAIN delivers the event on the UI thread, so the view update below runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent event) {
        //更新 UI，用 event 数据更新…
        Log.d("test", "LangeChangeActivity got message:" + event);
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * One handler serves both buttons and branches on the clicked view's id.
     */
    @OnClick(value = {R.id.btnOKbase,R.id.btnCacelbase})
    private void click(View view){
        switch (view.getId()){
            case R.id.btnCacelbase:
                //检测设备返回
                Intent intent = new Intent(this, DianChiJianCeSelectActivity.class);
                intent.setAction("DCJCFWTO");
                startActivity(intent);
                // Finishing after startActivity keeps the dialog from staying on the back stack
                // under the selection screen.
                finish();
                break;
            case R.id.btnOKbase:
                sendBroadcast(new Intent("BLERESETACTION"));
                finish();
                break;
        }
    }
}
