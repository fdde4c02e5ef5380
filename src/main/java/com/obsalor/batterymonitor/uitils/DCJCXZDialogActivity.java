/*
 * Shows a notice screen with one OK button wired through ViewUtils' @OnClick binding. While it is
 * alive it listens on the default EventBus for ClassEvent and re-applies the language to its whole
 * content tree.
 */
package com.obsalor.batterymonitor.uitils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.uitils.ioc.OnClick;
import com.obsalor.batterymonitor.uitils.ioc.ViewUtils;
import com.obsalor.batterymonitor.uitils.morelanguage.ClassEvent;
import com.obsalor.batterymonitor.uitils.morelanguage.ViewUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 电池检测选择页面上的提示dialog，点确定关闭
 */
public class DCJCXZDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcjcxz_dialog);
        // Must follow setContentView so that btnOKbase exists when the click binding is made.
        ViewUtils.bind(this);
        // Unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * MAIN delivers on the UI thread, which the handler needs because it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent event) {
        Log.d("test", "LangeChangeActivity got message:" + event);
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; without it the bus keeps a reference to the closed
        // screen and goes on delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The button only closes the screen; no result is returned.
     */
    @OnClick(R.id.btnOKbase)
    private void click(View view) {
        finish();
    }
}
