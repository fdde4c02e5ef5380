/*
 * Shows battery standard names in a RecyclerView, one inflated row per list entry. The row whose
 * index equals the static btnItemPosition gets the selected background and white text, and every
 * other row gets the normal style. Each row's container carries its index as a tag and shares the
 * one listener given to setOnClickListener. Nothing in this adapter changes btnItemPosition:
 * outside code must set it and rebind the rows to move the highlight.
 */
package com.obsalor.batterymonitor.start.dianchijiance.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.start.dianchijiance.entity.BatteryStandardSelectEntity;
import com.obsalor.batterymonitor.uitils.ioc.ViewById;
import com.obsalor.batterymonitor.uitils.ioc.ViewUtils;
import com.obsalor.batterymonitor.uitils.morelanguage.AppTextView;

import java.util.List;

public class BatteryStandardSelectAdapter extends RecyclerView.Adapter {

    private List<BatteryStandardSelectEntity> batteryStandardSelectEntities;
    private final LayoutInflater mInflater;
    /**
     * Static, so every instance of this adapter shares one selected index. The starting value of
     * -1 matches no position, so no row is highlighted until it is set.
     */
    public static int btnItemPosition = -1;
    private Context context;
    private View.OnClickListener onClickListener;

    public BatteryStandardSelectAdapter(Context context, List<BatteryStandardSelectEntity> batteryStandardSelectEntities) {
        this.context=context;
        this.batteryStandardSelectEntities=batteryStandardSelectEntities;
        mInflater = LayoutInflater.from(context);
    }

    class BatteryStandardSelectHolder extends RecyclerView.ViewHolder{

        public BatteryStandardSelectHolder(View view) {
            super(view);
            ViewUtils.bind(this, view);
        }

        @ViewById(R.id.batteryStandardSelectItemLinear)
        private LinearLayout mBatteryStandardSelectItemLinear;
        @ViewById(R.id.batteryStandardSelectItemText)
        private AppTextView mBatteryStandardSelectItemText;

    }

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.batterystandardselect_layout, parent, false);
        return new BatteryStandardSelectHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast assumes every holder came from onCreateViewHolder in this adapter, which only
		// builds this holder type.
		final BatteryStandardSelectHolder batteryStandardSelectHolder = (BatteryStandardSelectHolder) holder;
        BatteryStandardSelectEntity batteryStandardSelectEntity=batteryStandardSelectEntities.get(position);
        // A null entry skips setting the text, but the selection style below is still applied.
        if(batteryStandardSelectEntity!=null){
            String standardName=batteryStandardSelectEntity.getStandardName();
            batteryStandardSelectHolder.mBatteryStandardSelectItemText.setText(standardName);
        }
        // Both branches set the background and the text colour, because a recycled row may still
        // carry the other style.
        if(btnItemPosition == position){
            batteryStandardSelectHolder.mBatteryStandardSelectItemLinear.setBackgroundResource(R.mipmap.item_type_selected);
            batteryStandardSelectHolder.mBatteryStandardSelectItemText.setTextColor(ContextCompat.getColor(context,R.color.whitecolor));
        }else{
            batteryStandardSelectHolder.mBatteryStandardSelectItemLinear.setBackgroundResource(R.mipmap.item_type_normol);
            batteryStandardSelectHolder.mBatteryStandardSelectItemText.setTextColor(ContextCompat.getColor(context,R.color.indextextcolor));
        }
        // The tag is the position at bind time, for example 2 for the third row, so a single
        // shared listener can tell the rows apart.
        batteryStandardSelectHolder.mBatteryStandardSelectItemLinear.setTag(position);
        // The listener is read here at bind time, so one set after rows are bound reaches only
        // rows that are bound later.
        batteryStandardSelectHolder.mBatteryStandardSelectItemLinear.setOnClickListener(onClickListener);
	}

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
	public int getItemCount() {
		// The row count follows the list handed to the constructor, which is stored by reference
		// rather than copied.
		return batteryStandardSelectEntities.size();
	}
}
