/*
 * Shows an hour picker and a minute picker in a dialog-style screen and returns the chosen span to
 * the caller as minutes. Each picker's change callback stores that picker's displayed content as a
 * string, and the OK handler reads both strings. OK refuses a span where both strings are "0" and
 * otherwise packs the total minutes plus labelled hour and minute texts into the result. While the
 * screen is alive it listens on the default EventBus for language events and re-labels its views.
 */
package com.obsalor.batterymonitor.start.dianchidianyajiance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.uitils.NumberPickerView;
import com.obsalor.batterymonitor.uitils.NumberPickerView2;
import com.obsalor.batterymonitor.uitils.ioc.OnClick;
import com.obsalor.batterymonitor.uitils.ioc.ViewById;
import com.obsalor.batterymonitor.uitils.ioc.ViewUtils;
import com.obsalor.batterymonitor.uitils.morelanguage.ClassEvent;
import com.obsalor.batterymonitor.uitils.morelanguage.ViewUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置时间对话框
 */
public class SelectTimeDialogActivity extends Activity implements NumberPickerView.OnValueChangeListener,
        NumberPickerView2.OnValueChangeListener {

    /**
     * Filled by ViewUtils.bind from the matching layout id, so it is null until onCreate has bound
     * the views.
     */
    @ViewById(R.id.picker_hour)
    private NumberPickerView mPickerHour;
    @ViewById(R.id.picker_minute)
    private NumberPickerView2 mPickerMinute;
    @ViewById(R.id.selectTimeOk)
    private LinearLayout mSelectTimeOk;
    @ViewById(R.id.selectTimeCancel)
    private LinearLayout mSelectTimeCancel;
    /**
     * Both start at "0", so pressing OK before either picker reports a change hits the zero check
     * and shows the toast.
     */
    private String hourNum = "0";
    private String muniteNum = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_time_dialog);
        // Must run after setContentView, which supplies the views, and before the listener calls
        // below, which would otherwise dereference null fields.
        ViewUtils.bind(this);
        // Paired with the unregister in onDestroy, so the bus keeps no reference to a finished
        // activity.
        EventBus.getDefault().register(this);

        mPickerHour.setOnValueChangedListener(this);
        mPickerMinute.setOnValueChangedListener(this);

        initSetData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent event) {
        Log.d("test", "LangeChangeActivity got message:" + event);
        // Walks the whole content view and applies the current language to its texts.
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initSetData() {
        // Sets value ranges rather than displayed texts; both pickers start at value 0.
        setData(mPickerHour, 0, 48, 0);
        setData2(mPickerMinute, 0, 50, 0);
    }

    private void setData(NumberPickerView pickerView, int minValue, int maxValue, int defaultValue) {
        pickerView.setMinValue(minValue);
        pickerView.setMaxValue(maxValue);
        pickerView.setValue(defaultValue);
    }

    private void setData2(NumberPickerView2 pickerView, int minValue, int maxValue, int defaultValue) {
        pickerView.setMinValue(minValue);
        pickerView.setMaxValue(maxValue);
        pickerView.setValue(defaultValue);
    }

    /**
     * The hour picker changed: it writes hourNum.
     */
    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        // Stores the picker's displayed content rather than newVal, because that text is what OK
        // later parses and shows.
        hourNum = picker.getContentByCurrValue() + "";
        Log.e("onValueChangeTime", "oldVal=" + oldVal + ",newVal=" + newVal + "---getContentByCurrValue-->" + picker.getContentByCurrValue() + "\nhourNum=" + hourNum + "\nmuniteNum=" + muniteNum);
    }

    @OnClick({R.id.selectTimeCancel, R.id.selectTimeOk})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.selectTimeCancel:
                this.finish();
                break;
            case R.id.selectTimeOk:
                Log.e("onValueChangeTime", "hourNum=" + hourNum + ",muniteNum=" + muniteNum);
                // Rejects only when both parts read "0"; trim lets padded content still match.
                if (hourNum.trim().equals("0") && muniteNum.trim().equals("0")) {
                    Toast.makeText(SelectTimeDialogActivity.this, getString(R.string.notsame0), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(SelectTimeDialogActivity.this, DCDYJCActivity.class);
                    // For example, hourNum "2" and muniteNum "30" give 2 * 60 + 30 = 150, sent as
                    // the string "150".
                    int totalMinutes = Integer.parseInt(hourNum) * 60 + Integer.parseInt(muniteNum);

                    intent.putExtra("timeRep", totalMinutes + "");
                    intent.putExtra("hourNum", hourNum + getString(R.string.hour));
                    intent.putExtra("muniteNum", muniteNum + getString(R.string.minute));
                    // The caller receives code 204 with the extras; Cancel finishes without
                    // setResult, so the caller gets the default cancelled result.
                    setResult(204, intent);
                    this.finish();
                }
                break;
        }

    }

    /**
     * Returns true when at least one part is not "0", which is the inverse of the test the OK
     * handler uses to reject.
     */
    public boolean isValidate() {
        if (!muniteNum.trim().equals("0") || !hourNum.trim().equals("0")) {
            return true;
        }
        return false;
    }

    /**
     * The minute picker changed: it writes muniteNum.
     */
    @Override
    public void onValueChange(NumberPickerView2 picker, int oldVal, int newVal) {
        muniteNum = picker.getContentByCurrValue() + "";
        Log.e("onValueChangeTime", "oldVal=" + oldVal + ",newVal=" + newVal + "---getContentByCurrValue-->" + picker.getContentByCurrValue() + "\nhourNum=" + hourNum + "\nmuniteNum=" + muniteNum);
    }
}
