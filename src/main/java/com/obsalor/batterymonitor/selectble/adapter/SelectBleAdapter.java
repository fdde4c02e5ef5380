/*
 * Backs a RecyclerView list of scanned BLE devices. Each row shows the device name with spaces
 * removed and a leading "L" or "V" stripped. The row whose address equals the static
 * connectingDeviceAddressAda is highlighted and shows its edit icon. Row views come from annotated
 * fields filled by ViewUtils.bind. One click listener, given through setOnClickListener, is shared
 * by every row's name text and edit icon, and both views carry the row position and device address
 * as tags.
 */
package com.obsalor.batterymonitor.selectble.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.selectble.entity.BleScanDeviceEntity;
import com.obsalor.batterymonitor.uitils.ioc.ViewById;
import com.obsalor.batterymonitor.uitils.ioc.ViewUtils;
import com.obsalor.batterymonitor.uitils.morelanguage.AppTextView;

import java.util.List;

public class SelectBleAdapter extends RecyclerView.Adapter {
    /**
     * Public and static, so every adapter instance shares it and outside code can set it. Rows
     * only pick up a change when they are rebound, for example after notifyDataSetChanged. A null
     * or empty value means no row is highlighted.
     */
    public static String connectingDeviceAddressAda="";
    private  Context context;
    /**
     * Held by reference, so later changes to the caller's list appear once the adapter is
     * notified.
     */
    private  List<BleScanDeviceEntity> bleScanDeviceEntities;
    private final LayoutInflater inflater;
    /**
     * Null until setOnClickListener is called, and rows only receive it when they are bound.
     */
    private View.OnClickListener onClickListener;
    public SelectBleAdapter(Context context, List<BleScanDeviceEntity> bleScanDeviceEntities){
        this.context = context;
        this.bleScanDeviceEntities = bleScanDeviceEntities;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mview = inflater.inflate(R.layout.selectbleitem_layout,parent,false);
        return new SelectBleHolder(mview);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectBleHolder selectBleHolder = (SelectBleHolder) holder;
        // A null entry is skipped, so a recycled holder keeps the text and styling from its
        // previous bind.
        BleScanDeviceEntity bleScanDeviceEntity = bleScanDeviceEntities.get(position);
        if(bleScanDeviceEntity!=null){
            String deviceName = bleScanDeviceEntity.getDeviceName();
            String deviceAddress=bleScanDeviceEntity.getDeviceAddress();
            // For example, "L 12V Mon" becomes "L12VMon" here and then "12VMon" after the prefix
            // check below.
            deviceName = deviceName.replace(" ","");
            deviceName = deviceName.trim();
            // Drop the leading "L"/"V" device type prefix from the shown name
            if (deviceName.length()>0&&(deviceName.startsWith("L")||deviceName.startsWith("V"))){
                deviceName = deviceName.substring(1,deviceName.length());
            }
            selectBleHolder.mBleNameText.setText(deviceName);
            // Every branch sets all four styling properties, so a recycled holder never keeps a
            // previous row's highlight.
            if ((connectingDeviceAddressAda!=null)&&(!connectingDeviceAddressAda.isEmpty())){
                if(deviceAddress.equals(connectingDeviceAddressAda)){
                    selectBleHolder.mGreenline.setVisibility(View.VISIBLE);
                    selectBleHolder.mBleNameText.setTextColor(Color.argb(255,58,229,255));
                    selectBleHolder.mBleNameText.setTextSize(30);
                    selectBleHolder.mBleNameModifyImg.setVisibility(View.VISIBLE);
                }else{
                    selectBleHolder.mGreenline.setVisibility(View.GONE);
                    selectBleHolder.mBleNameText.setTextColor(Color.WHITE);
                    selectBleHolder.mBleNameText.setTextSize(21);
                    selectBleHolder.mBleNameModifyImg.setVisibility(View.GONE);
                }
            }else{
                selectBleHolder.mGreenline.setVisibility(View.GONE);
                selectBleHolder.mBleNameText.setTextColor(Color.WHITE);
                selectBleHolder.mBleNameText.setTextSize(21);
                selectBleHolder.mBleNameModifyImg.setVisibility(View.GONE);
            }
            // The position is stored under the bleNameModifyImg id key and the address under key
            // -1, so the shared listener can tell which row and which device was tapped.
            selectBleHolder.mBleNameModifyImg.setTag(R.id.bleNameModifyImg,position);
            selectBleHolder.mBleNameModifyImg.setTag(-1,deviceAddress);
            selectBleHolder.mBleNameModifyImg.setOnClickListener(onClickListener);

            // The name text keeps its position as the plain tag, while the icon keeps it under a
            // key. A listener must therefore read getTag() for the text and
            // getTag(R.id.bleNameModifyImg) for the icon.
            selectBleHolder.mBleNameText.setTag(position);
            selectBleHolder.mBleNameText.setTag(-1,deviceAddress);
            selectBleHolder.mBleNameText.setOnClickListener(onClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return bleScanDeviceEntities.size();
    }

    class SelectBleHolder extends RecyclerView.ViewHolder{
        @ViewById(R.id.bleItemLinear)
        private LinearLayout mBleItemLinear;
        @ViewById(R.id.greenline)
        private View mGreenline;
        @ViewById(R.id.bleNameText)
        private AppTextView mBleNameText;
        @ViewById(R.id.bleNameModifyImg)
        private ImageView mBleNameModifyImg;
        @ViewById(R.id.bleNameModifyImgRepl)
        private ImageView mBleNameModifyImgRepl;
        public SelectBleHolder(View itemView) {
            super(itemView);
            // Fills the @ViewById fields from this row's inflated view once, so binding a row only
            // sets values.
            ViewUtils.bind(this,itemView);
        }
    }
    /**
     * Call this before rows are bound, because the listener is attached only in onBindViewHolder.
     */
    public void setOnClickListener(View.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }
}
