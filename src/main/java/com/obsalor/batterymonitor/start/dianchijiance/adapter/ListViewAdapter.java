/*
 * Lists string codes in a popup's list using the platform's one-line row layout, reusing recycled
 * rows through convertView.
 */
package com.obsalor.batterymonitor.start.dianchijiance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * JIS型号列表: one text row per code in the popup; the caller handles the item clicks and closes
 * the popup.
 */
public class ListViewAdapter extends BaseAdapter {
    private Context context;
    private List<String> data;
    private PopupWindow popupWindow;

    public ListViewAdapter(Context context, List<String> data, PopupWindow popupWindow) {
        this.context = context;
        this.data = data;
        this.popupWindow = popupWindow;
    }

    @Override
    public int getCount() {
        // Null data shows an empty list instead of throwing.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // No null check, unlike getCount; the list only asks for positions below getCount.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays stable only while the list order does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false, because the list adds the row itself.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        // simple_list_item_1 holds its single TextView under android.R.id.text1.
        TextView textView = convertView.findViewById(android.R.id.text1);
        textView.setText(data.get(position));
        return convertView;
    }
}
