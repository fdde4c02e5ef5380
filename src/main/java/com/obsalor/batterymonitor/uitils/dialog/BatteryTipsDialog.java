package com.obsalor.batterymonitor.uitils.dialog;

import android.content.Context;
import android.view.View;

import com.obsalor.batterymonitor.R;

/**
 * "V" 开头的设备不支持电池检测时的提示框，点确定关闭
 */
public class BatteryTipsDialog extends BaseDialog {

    public BatteryTipsDialog(Context context) {
        super(context);
        // The content is set in the constructor so that getView below finds the button.
        // BaseDialog.show() then sizes the dialog to 85% of the screen width.
        setContentView(R.layout.dialog_battery_tips);
        setCancelable(true);
        getView(R.id.batteryTipsOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
