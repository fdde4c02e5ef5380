package com.obsalor.batterymonitor.uitils.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsalor.batterymonitor.uitils.wheelview.common.WheelData;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮适配器：每项一个居中的 TextView，显示 WheelData 的名字
 */
public class SimpleWheelAdapter extends BaseAdapter {

    private final Context context;
    private List<WheelData> list = new ArrayList<>();
    private int itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public SimpleWheelAdapter(Context context) {
        this.context = context;
    }

    /**
     * 由 WheelView 设置数据和行高
     */
    public void setList(List<WheelData> list) {
        // Null becomes an empty list, so getCount never throws. The list is kept by reference, so
        // later outside changes appear only after notifyDataSetChanged.
        this.list = list != null ? list : new ArrayList<WheelData>();
        notifyDataSetChanged();
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public WheelData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Any recycled TextView is reused. Gravity and size are set only when a view is created;
        // layout params and text are set on every bind.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(18);
        }
        // The row height comes from WheelView through setItemHeight. Until then rows wrap their
        // content. AbsListView params match the ListView parent.
        textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        // Every item must be a WheelData with a name, since it is read here for each row.
        textView.setText(getItem(position).getName());
        return textView;
    }
}
