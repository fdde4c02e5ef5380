/*
 * Feeds a RecyclerView with one row per LanguageEntity, inflating languageitem_layout for each
 * row. The static selectedPosition decides which row looks selected, so every adapter instance
 * shares that choice. All row clicks go to the one listener given to setOnClickListener, and each
 * row carries its index as a tag so that listener can tell rows apart.
 */
package com.obsalor.batterymonitor.language.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.dao.LanguageEntity;
import com.obsalor.batterymonitor.uitils.ioc.ViewById;
import com.obsalor.batterymonitor.uitils.ioc.ViewUtils;
import com.obsalor.batterymonitor.uitils.morelanguage.AppTextView;

import java.util.List;

public class LanguageAdapter  extends RecyclerView.Adapter{

    private final LayoutInflater inflater;

    private Context mContext;
    private List<LanguageEntity> languageEntities ;
    /**
     * As a static int it starts at 0, so row 0 is drawn as selected until the value changes. A new
     * value shows only on rows that are rebound afterwards.
     */
    public static int selectedPosition;
    private View.OnClickListener onClickListener;

    public LanguageAdapter(Context context,List<LanguageEntity> languageEntities){
        this.mContext = context;
        this.languageEntities = languageEntities;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.languageitem_layout, parent, false);
        return new LanguageHolder(view);
    }

    /**
     * A null entity skips the text update, so a recycled holder keeps the texts of the row it
     * showed before. The trim calls require getLanguageq and getLanguageh to return non-null
     * strings.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    LanguageHolder languageHolder = (LanguageHolder) holder;
        LanguageEntity languageEntity = languageEntities.get(position);
        if (languageEntity!= null){
        String languageq = languageEntity.getLanguageq().trim();
        String languageh = languageEntity.getLanguageh().trim();
            languageHolder.mLanguageQText.setText(languageq);
            languageHolder.mLanguageHText.setText(languageh);
        }
        // Both branches set every styled property, so a recycled holder never carries the selected
        // look over from an earlier position.
        if (selectedPosition == position){
            languageHolder.mWhiteline.setVisibility(View.GONE);
            languageHolder.mGreenline.setVisibility(View.VISIBLE);
            languageHolder.mLanguageHText.setTextSize(18);
            languageHolder.mLanguageHText.setTextColor(Color.argb(255,58,229,255));
            languageHolder.mLanguageQText.setTextSize(18);
            languageHolder.mLanguageQText.setTextColor(Color.argb(255,58,229,255));
        }else{
            languageHolder.mWhiteline.setVisibility(View.VISIBLE);
            languageHolder.mGreenline.setVisibility(View.GONE);
            languageHolder.mLanguageHText.setTextSize(15);
            languageHolder.mLanguageHText.setTextColor(Color.WHITE);
            languageHolder.mLanguageQText.setTextSize(15);
            languageHolder.mLanguageQText.setTextColor(Color.WHITE);
        }
        // The tag holds the position at bind time, for example 2 for the third row, and the shared
        // listener reads it with getTag. Rows bound before setOnClickListener keep the earlier
        // listener until they are rebound.
        languageHolder.mLanguageItemLinear.setTag(position);
        languageHolder.mLanguageItemLinear.setOnClickListener(onClickListener);
    }
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        // Throws if the list passed to the constructor was null.
        return languageEntities.size();
    }

    class LanguageHolder extends RecyclerView.ViewHolder {

        @ViewById(R.id.languageHText)
        TextView mLanguageHText;
        @ViewById(R.id.languageQText)
        AppTextView mLanguageQText;
        @ViewById(R.id.languageItemLinear)
        LinearLayout mLanguageItemLinear;
        @ViewById(R.id.whiteline)
        View mWhiteline;
        @ViewById(R.id.greenline)
        View mGreenline;

        public LanguageHolder(View itemView) {
            super(itemView);
            ViewUtils.bind(this, itemView);
        }
    }
}
