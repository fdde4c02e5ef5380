/*
 * A dialog screen whose title, body and OK label come from the launching intent when its action is
 * "DIALOGACTION"; any other action leaves the layout's own text. Pressing OK closes this dialog,
 * calls BaseActivity.finishActivity and then restarts the app through BatteryApplication. It also
 * listens on EventBus for ClassEvent and re-applies language to its views.
 */
package com.obsalor.batterymonitor.uitils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.base.BaseActivity;
import com.obsalor.batterymonitor.base.BatteryApplication;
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
 * 重要事件提醒dialog
 */
public class DialogActivity extends Activity {

    @ViewById(R.id.tishiTextView)
    private AppTextView mTishiTextView;
    @ViewById(R.id.baseContentText)
    private AppTextView mBaseContentText;
    @ViewById(R.id.btnCacelbase)
    private AppTextView mBtnCacelbase;
    @ViewById(R.id.btnOKbase)
    private AppTextView mBtnOKbase;
    private String dialogContent;
    private String dialogTtitle;
    private String dialogOk;
    private String deviceAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        ViewUtils.bind(this);
        EventBus.getDefault().register(this);
        Log.e("bleconnect", "connectDisconect");
        // Called last because it writes into the fields that ViewUtils.bind assigns; before bind,
        // those fields are still null.
        getIntentData();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent event) {
        //更新 UI，用 event 数据更新…
        Log.d("test", "LangeChangeActivity got message:" + event);
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        String action = intent.getAction();
        // The null check comes first, so a launch without an action skips the extras instead of
        // failing on equals.
        if (action != null && !action.isEmpty() && action.equals("DIALOGACTION")) {
            // The extra keys "dialogContent", "dialogTtitle" and "dialogOk" must be sent with
            // exactly this spelling.
            dialogContent = intent.getStringExtra("dialogContent");
            dialogTtitle = intent.getStringExtra("dialogTtitle");
            dialogOk = intent.getStringExtra("dialogOk");
            mBaseContentText.setText(dialogContent);
            mTishiTextView.setText(dialogTtitle);
            mBtnOKbase.setText(dialogOk);
        }

    }

    /**
     * Only OK has a handler in this class; the cancel view gets none here.
     */
    @OnClick(R.id.btnOKbase)
    private void btnOKbaseClick(AppTextView view){
        finish();
        BaseActivity.finishActivity();
        BatteryApplication.getBatteryApplication().restartApp();
    }
}
