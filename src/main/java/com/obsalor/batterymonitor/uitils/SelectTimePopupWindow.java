/*
 * Full-screen popup that lets the user pick hours and minutes on two wheels and writes the result
 * into two TextViews supplied by the caller. The constructor inflates the layout, sets up both
 * wheels, and wires the buttons, the outside-touch check and the selection listeners; setData then
 * loads the hour and minute items. Each wheel selection stores the item's trimmed name in hourNum
 * or muniteNum, and OK turns those into a label and a total in minutes. OK and Cancel both dismiss
 * and report to the OnTimeFinishListener, so it must be set before either button is tapped.
 */
package com.obsalor.batterymonitor.uitils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.uitils.wheelview.adapter.SimpleWheelAdapter;
import com.obsalor.batterymonitor.uitils.wheelview.common.WheelData;
import com.obsalor.batterymonitor.uitils.wheelview.widget.WheelView;

import java.util.ArrayList;

public class SelectTimePopupWindow extends PopupWindow {
    private OnTimeFinishListener onTimeFinishListener;
    private Context context;
    private final View mMenuViewKefu;
    private final LinearLayout btnOk, btnCancel;
    private final WheelView hourWheel, muniteWheel;
    private View.OnClickListener itemsOnClick;
    /**
     * Last selected wheel names; each stays null until its wheel reports a selection, and both
     * must parse as integers when OK is tapped.
     */
    private String hourNum;
    private String muniteNum;
    /**
     * Receives the hours-and-minutes label when OK is tapped.
     */
    private TextView mDcdyjcJLPLText;
    /**
     * Receives the total in minutes, as text, when OK is tapped.
     */
    private TextView mDcdyjcJLPLTextRep;

    public SelectTimePopupWindow(Context context, View.OnClickListener itemsOnClick, TextView dcdyjcJLPLText, TextView dcdyjcJLPLTextQuep) {
        super(context);
        this.context = context;
        this.itemsOnClick = itemsOnClick;
        this.mDcdyjcJLPLText = dcdyjcJLPLText;
        this.mDcdyjcJLPLTextRep = dcdyjcJLPLTextQuep;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuViewKefu = inflater.inflate(R.layout.alert_dialog_selecttime, null);
        btnCancel = mMenuViewKefu
                .findViewById(R.id.selectTimeCancel);
        btnOk = mMenuViewKefu.findViewById(R.id.selectTimeOk);

        hourWheel = mMenuViewKefu.findViewById(R.id.selectTimeHourWheelView);
        hourWheel.setWheelAdapter(new SimpleWheelAdapter(context));
        hourWheel.setSkin(WheelView.Skin.Holo);
        hourWheel.setWheelSize(3);
        // setSelection(1) preselects index 1, the second item of the wheel.
        hourWheel.setSelection(1);

        muniteWheel = mMenuViewKefu.findViewById(R.id.selectTimeMuniteWheelView);
        muniteWheel.setWheelAdapter(new SimpleWheelAdapter(context));
        muniteWheel.setSkin(WheelView.Skin.Holo);
        muniteWheel.setWheelSize(3);
        muniteWheel.setSelection(1);

        initSetStyle(hourWheel);
        initSetStyle(muniteWheel);
        // 取消按钮
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
                // Cancel reports false and writes nothing into the two TextViews.
                onTimeFinishListener.timeFinish(false);
            }
        });
        // 确定按钮
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Total minutes from the two names: hour "1" and minute "30" give 1*60+30 = 90,
                // shown as "1小时30分" and "90". Integer.parseInt throws if either name is null or
                // not a number.
                int rep = Integer.parseInt(hourNum) * 60 + Integer.parseInt(muniteNum);
                mDcdyjcJLPLText.setText(hourNum + "小时" + muniteNum + "分");
                mDcdyjcJLPLTextRep.setText("" + rep);
                dismiss();
                // 设置成功
                onTimeFinishListener.timeFinish(true);
            }
        });
        // 设置SelectTimePopupWindow的View
        this.setContentView(mMenuViewKefu);
        // 设置SelectTimePopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectTimePopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectTimePopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置SelectTimePopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置SelectTimePopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuViewKefu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getTop, getBottom, getLeft and getRight are relative to the button row's parent,
                // while the event is in mMenuViewKefu coordinates; the two agree when that row
                // sits directly inside the root view.
                int height = mMenuViewKefu.findViewById(R.id.pop_layoutbuttonlinear).getTop();
                int y = (int) event.getY();
                int y_buttom = mMenuViewKefu.findViewById(R.id.pop_layoutbuttonlinear).getBottom();
                int x_left = mMenuViewKefu.findViewById(R.id.pop_layoutbuttonlinear).getLeft();
                int x_right = mMenuViewKefu.findViewById(R.id.pop_layoutbuttonlinear).getRight();
                int x = (int) event.getX();
                // Only a finger lift outside that box dismisses, for example y above its top edge;
                // this path does not call the listener, so the caller hears of neither OK nor
                // Cancel.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > y_buttom || x < x_left || x > x_right) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root view, inside the box or not.
                return true;
            }
        });
        hourWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<WheelData>() {
            @Override
            public void onItemSelected(int index, WheelData data) {
                Log.e("onItemSelected", "data=" + data + ",getName=" + data
                        .getName() + ",getId=" + data.getId() + ",position=" + index);
                if (data != null) {
                    Log.e("onItemSelected", "data=" + data + ",getName=" + data
                            .getName() + ",getId=" + data.getId() + ",position=" + index);
                    // Only the trimmed name is kept: " 08 " becomes "08", which parseInt later
                    // reads as 8.
                    hourNum = data.getName().trim();
                }
            }
        });
        muniteWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<WheelData>() {
            @Override
            public void onItemSelected(int index, WheelData data) {
                Log.e("onItemSelected", "data=" + data + ",getName=" + data
                        .getName() + ",getId=" + data.getId() + ",position=" + index);
                if (data != null) {
                    // Minute selections are stored the same way, as the trimmed item name.
                    muniteNum = data.getName().trim();
                }
            }
        });
    }

    /**
     * Selected text is opaque white on a transparent background with no holo border; the other
     * text uses the same white with textAlpha set to 0.2.
     */
    private void initSetStyle(WheelView wheelView) {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.argb(255, 255, 255, 255);
        style.backgroundColor = Color.TRANSPARENT;
/***
 * Color.argb(255, 255, 255, 255)以ARGB算法来混合颜色,按照需求调整画笔的颜色
 * ，A是透明度（0~255）R是红（0~255）G是绿（0~255）B是蓝（0~255）
*/
        style.holoBorderColor = Color.TRANSPARENT;
        style.textColor = Color.argb(255, 255, 255, 255);
        style.textAlpha = (float) 0.2;
        wheelView.setStyle(style);

    }

    /**
     * timeFinish(true) comes after OK has written both values, and timeFinish(false) after Cancel.
     */
    public interface OnTimeFinishListener {
        void timeFinish(boolean flag);
    }


    public void setOnTimeFinishListener(OnTimeFinishListener onTimeFinishListener) {
        this.onTimeFinishListener = onTimeFinishListener;
    }

    /**
     * Loads the wheel items, then applies the style again to both wheels; item names must be
     * numeric strings for OK's parsing to succeed.
     */
    public void setData(ArrayList<WheelData> hours, ArrayList<WheelData> munites) {
        hourWheel.setWheelData(hours);
        muniteWheel.setWheelData(munites);
        initSetStyle(hourWheel);
        initSetStyle(muniteWheel);
    }

}
