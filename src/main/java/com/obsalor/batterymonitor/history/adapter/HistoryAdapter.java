/*
 * Shows history records as grouped sections in two levels of RecyclerView. The outer adapter binds
 * one HistoryShowEntity per row: it sets the row's title and gives its nested ScroolRecyclerView a
 * new HistoryItemAdapter, built from that section's HistoryEntity list and the section's position.
 * Each inner row shows a device name and a formatted timestamp. It also carries its own position
 * and its section's position as tags, and gets the click listener stored on the outer adapter. The
 * static neiItemPosition and waiItemPosition are shared by every instance and are read during
 * inner binds.
 */
package com.obsalor.batterymonitor.history.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.dao.HistoryEntity;
import com.obsalor.batterymonitor.history.entity.HistoryShowEntity;
import com.obsalor.batterymonitor.uitils.NumUtils;
import com.obsalor.batterymonitor.uitils.ScroolRecyclerView;
import com.obsalor.batterymonitor.uitils.ioc.ViewById;
import com.obsalor.batterymonitor.uitils.ioc.ViewUtils;
import com.obsalor.batterymonitor.uitils.morelanguage.AppTextView;

import java.util.List;

public class HistoryAdapter  extends RecyclerView.Adapter {

    private Context context;
    private List<HistoryShowEntity> historyEntities;
    private final LayoutInflater inflater;
    /**
     * Shared across all adapter instances, starting at -1; inner binds compare waiItemPosition
     * with the section position and neiItemPosition with the row position.
     */
    public static int neiItemPosition = -1;
    public static int waiItemPosition = -1;

    /**
     * Keeps the given list by reference, so later changes to it reach the screen only after the
     * adapter is notified.
     */
    public HistoryAdapter(Context context,List<HistoryShowEntity> historyEntities){
        this.context = context;
        this.historyEntities = historyEntities;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.historyitem_layout,parent, false);
        return new HistoryMainHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HistoryMainHolder historyMainHolder = (HistoryMainHolder) holder;
        HistoryShowEntity entity = historyEntities.get(position);
        if(entity != null){
            historyMainHolder.mHistoryItemTimeTitle.setText(entity.getShowTitleTime());
            // Each bind installs a fresh layout manager and inner adapter, so a recycled holder
            // never keeps the previous section's rows; passing position ties every inner row to
            // this section. A null entity skips this block and leaves the holder as it was last
            // bound.
            historyMainHolder.mHistoryItemContentRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            HistoryItemAdapter historyItemAdapter = new HistoryItemAdapter(context, entity.getHistoryEntities(),position);
            historyMainHolder.mHistoryItemContentRecyclerView.setAdapter(historyItemAdapter);
        }
    }

    @Override
    public int getItemCount() {
        return historyEntities.size();
    }

    class HistoryMainHolder extends  RecyclerView.ViewHolder{

        @ViewById(R.id.historyItemTimeTitle)
        private AppTextView mHistoryItemTimeTitle;

        @ViewById(R.id.historyItemContentRecyclerView)
        private ScroolRecyclerView mHistoryItemContentRecyclerView;

        public HistoryMainHolder(View itemView) {
            super(itemView);
            ViewUtils.bind(this,itemView);
        }
    }

    /**
     * Not static, so its binds read the outer adapter's current onClickListener field rather than
     * a value captured at construction.
     */
    public class HistoryItemAdapter  extends RecyclerView.Adapter{

        private List<HistoryEntity> historyItemEntities;
        private Context mContext;
        private LayoutInflater mInflater;
        private int waiPosition;

        public HistoryItemAdapter(Context context,List<HistoryEntity> historyEntities,int waiPosition){
            mContext = context;
            historyItemEntities = historyEntities;
            mInflater = LayoutInflater.from(mContext);
            this.waiPosition = waiPosition;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.historyineritem_layout,parent, false);
            return new HistoryItemHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HistoryItemHolder itemHolder = (HistoryItemHolder) holder;
            HistoryEntity entity = historyItemEntities.get(position);

            if(entity != null){
                // The name must not be null here, since length() and startsWith() are called on
                // it.
                String nameTrim = entity.getHisLinkBleName();
                Log.e("nameTrim","nameTrim="+nameTrim);
                // Drop the one-letter device type prefix from the name
                if(nameTrim.length() >0){
                    // Only one leading L or V is cut: "LV12" becomes "V12", and a name that is
                    // just "L" becomes empty.
                    if(nameTrim.startsWith("L") || nameTrim.startsWith("V")){
                        nameTrim = nameTrim.substring(1,nameTrim.length());
                    }
                }

                itemHolder.mHistoryItemContentTitle.setText(nameTrim);
                String time = NumUtils.stampToDateNoSs(entity.getTimeStanp());
               itemHolder.mHistoryItemContentTitime.setText(time);

                if(waiPosition == waiItemPosition){
                    if(position  == neiItemPosition){
                        itemHolder.mHistoryItemContentLinear.setVisibility(View.GONE);
                    }else{
                        itemHolder.mHistoryItemContentLinear.setVisibility(View.GONE);
                    }
                }else{
                    itemHolder.mHistoryItemContentLinear.setVisibility(View.GONE);
                }
            }

            // The plain tag is the row's position inside its section, and the keyed tag below
            // holds the section's position. A click listener can read both, e.g. the third row of
            // section 1 carries 2 and 1.
            itemHolder.mHistoryItemLinear.setTag(position);
            // View.setTag(int, Object) only rejects keys whose top byte is 0x00 or 0x01; -1 has
            // 0xFF there, so it is accepted although it is no resource id.
            itemHolder.mHistoryItemLinear.setTag(-1,waiPosition);
            // Attaches the listener held at bind time. If setOnClickListener is called later, rows
            // already bound keep the old one until they are rebound.
            itemHolder.mHistoryItemLinear.setOnClickListener(onClickListener);
        }

        @Override
        public int getItemCount() {
            return historyItemEntities.size();
        }

        class HistoryItemHolder  extends RecyclerView.ViewHolder{

            @ViewById(R.id.historyItemLinear)
            private LinearLayout mHistoryItemLinear;

            @ViewById(R.id.historyItemContentLinear)
            private LinearLayout mHistoryItemContentLinear;

            @ViewById(R.id.historyItemContentTitle)
            private AppTextView mHistoryItemContentTitle;


            @ViewById(R.id.historyItemContentTitime)
            private AppTextView mHistoryItemContentTitime;

            @ViewById(R.id.historyItemContentAppTextView)
            private AppTextView mHistoryItemContentAppTextView;

            public HistoryItemHolder(View itemView) {
                super(itemView);
                ViewUtils.bind(this,itemView);
            }
        }
    }



    private View.OnClickListener onClickListener;

    /**
     * Call this before rows are bound, since inner binds copy this field onto each row as it is
     * bound.
     */
    public void setOnClickListener(View.OnClickListener listener){
        this.onClickListener = listener;
    }

}
