/*
 * Shows battery type names in a RecyclerView, one inflated row per list entry. The row whose index
 * equals btnItemPosition gets the checked image background and white text, and every other row
 * gets the plain background and normal text colour. Each row's image carries its index as a tag
 * and shares the one listener given to setOnClickListener. Outside code must update
 * btnItemPosition and rebind the rows for the highlight to move.
 */
package com.obsalor.batterymonitor.start.dianchijiance.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.start.dianchijiance.entity.BatteryTypeSelectEntity;
import com.obsalor.batterymonitor.uitils.ioc.ViewById;
import com.obsalor.batterymonitor.uitils.ioc.ViewUtils;
import com.obsalor.batterymonitor.uitils.morelanguage.AppTextView;

import java.util.List;

public class BatteryTypeSelectAdapter extends RecyclerView.Adapter {

    private List<BatteryTypeSelectEntity> batteryTypeSelectEntities;
    private final LayoutInflater mInflater;
    /**
     * This is per instance, unlike the static field in the standard adapter. It starts at 0, so
     * the first row is highlighted from the start.
     */
    public int btnItemPosition=0;
    private Context context;
    private View.OnClickListener onClickListener;

    public BatteryTypeSelectAdapter(Context context, List<BatteryTypeSelectEntity> batteryTypeSelectEntities) {
        this.context=context;
        this.batteryTypeSelectEntities=batteryTypeSelectEntities;
        mInflater = LayoutInflater.from(context);
    }

    class BatteryTypeSelectHolder extends RecyclerView.ViewHolder{

        public BatteryTypeSelectHolder(View view) {
            super(view);
            ViewUtils.bind(this, view);
        }

        @ViewById(R.id.batteryTypeSelectItemLinear)
        private RelativeLayout mBatteryTypeSelectItemLinear;
        @ViewById(R.id.batteryTypeSelectItemImg)
        private ImageView mBatteryTypeSelectItemImg;
        @ViewById(R.id.batteryTypeSelectItemText)
        private AppTextView mBatteryTypeSelectItemText;
    }

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.batterytypeselectitem_layout, parent, false);
        return new BatteryTypeSelectHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final BatteryTypeSelectHolder batteryTypeSelectHolder = (BatteryTypeSelectHolder) holder;
        BatteryTypeSelectEntity batteryTypeSelectEntity=batteryTypeSelectEntities.get(position);
        // A null entry leaves the text untouched, but it still gets a selection style.
        if(batteryTypeSelectEntity!=null){
            String typeName=batteryTypeSelectEntity.getTypeName();
            batteryTypeSelectHolder.mBatteryTypeSelectItemText.setText(typeName);
        }
        // Only the image background and the text colour switch here; the outer layout keeps its
        // own look in both cases.
        if(btnItemPosition == position){
            batteryTypeSelectHolder.mBatteryTypeSelectItemImg.setBackgroundResource(R.mipmap.battery_test_checked);
            batteryTypeSelectHolder.mBatteryTypeSelectItemText.setTextColor(ContextCompat.getColor(context,R.color.whitecolor));
        }else{
            batteryTypeSelectHolder.mBatteryTypeSelectItemImg.setBackgroundResource(R.mipmap.battery_test_item_bg);
            batteryTypeSelectHolder.mBatteryTypeSelectItemText.setTextColor(ContextCompat.getColor(context,R.color.indextextcolor));
        }
        // The tag and the listener sit on the image, not on the outer layout. For example, tapping
        // the image in row 1 hands the listener a view whose tag is 1.
        batteryTypeSelectHolder.mBatteryTypeSelectItemImg.setTag(position);
        batteryTypeSelectHolder.mBatteryTypeSelectItemImg.setOnClickListener(onClickListener);
	}

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
	public int getItemCount() {
		// The row count follows the caller's list, which is held by reference, so changes to it
		// show up after a rebind.
		return batteryTypeSelectEntities.size();
	}
}
