/*
 * Turns the help list into RecyclerView rows: position 0 becomes a header, and every other
 * position becomes a question row whose title and answer text are chosen by the entry's helpType.
 * The static itemPostion, together with each entry's isOpen flag, decides whether a row's answer
 * panel is shown. Every question row is tagged with its position and given the listener supplied
 * by the activity, so click handling stays outside the adapter.
 */
package com.obsalor.batterymonitor.help.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.help.entity.HelpEntity;
import com.obsalor.batterymonitor.uitils.ioc.ViewById;
import com.obsalor.batterymonitor.uitils.ioc.ViewUtils;
import com.obsalor.batterymonitor.uitils.morelanguage.AppTextView;

import java.util.List;

/**
 * @Desc 帮助适配器
 */

public class HelpAdapter extends RecyclerView.Adapter {

    /**
     * getItemViewType returns only Type0 or Type1. So onCreateViewHolder builds a head holder for
     * position 0 and a content holder for every other position.
     */
    private int Type0 = 0;
    private int Type1 = 1;
    private int Type2 = 2;
    private int Type3 = 3;
    private Context context;
    private final LayoutInflater inflater;
    /**
     * The same list object the activity passed in, with a null header slot at index 0.
     */
    private List<HelpEntity> helpEntities;
    private View.OnClickListener onClickListener;
    /**
     * The position of the one row allowed to show its answer panel. At the starting value of -1 no
     * position matches, so every panel is hidden. Because it is static, all adapter instances
     * share it.
     */
    public static int itemPostion = -1;

    public HelpAdapter(Context context, List<HelpEntity> helpEntities) {
        this.context = context;
        this.helpEntities = helpEntities;
        this.inflater = LayoutInflater.from(context);
    }

    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == Type0) {
            //头部
            View headView = inflater.inflate(R.layout.helphead_layout, parent, false);
            return new HelpHeadHolder(headView);
        } else {
            //内容
            View contentView = inflater.inflate(R.layout.helpitem_layout, parent, false);
            return new HelpHolder(contentView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (0 == position) {
            //头部
            return Type0;
        } else {
            return Type1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header layout carries no data, so nothing is bound for it.
        if (getItemViewType(position) == Type0 || getItemViewType(position) == Type2) {
            //头部
        } else if (getItemViewType(position) == Type3) {
            //其他
            HelpOtherItemHolder helpOtherItemHolder = (HelpOtherItemHolder) holder;
            helpOtherItemHolder.mHelpOtherItemLinear.setTag(position);
            helpOtherItemHolder.mHelpOtherItemLinear.setOnClickListener(onClickListener);
        } else {
            //内容
            HelpHolder helpHolder = (HelpHolder) holder;
            HelpEntity helpEntity = helpEntities.get(position);
            // A null slot skips the text and panel setup, but the row is still tagged and wired
            // below.
            if (null != helpEntity) {
                int helpType = helpEntity.getHelpType();
                // Types 0 to 5 map to helpTitle1..6 and helpContent1..6; for example, type 2 shows
                // helpTitle3 and helpContent3. Type 6 sets only a title, prefixed with "7. ".
                switch (helpType) {
                    case 0:
                        helpHolder.mHelpItemContentTitle.setText(context.getString(R.string.helpTitle1));
                        helpHolder.mHelpItemContentAppTextView.setText(context.getString(R.string.helpContent1));
                        break;
                    case 1:
                        helpHolder.mHelpItemContentTitle.setText(context.getString(R.string.helpTitle2));
                        helpHolder.mHelpItemContentAppTextView.setText(context.getString(R.string.helpContent2));
                        break;
                    case 2:
                        helpHolder.mHelpItemContentTitle.setText(context.getString(R.string.helpTitle3));
                        helpHolder.mHelpItemContentAppTextView.setText(context.getString(R.string.helpContent3));
                        break;
                    case 3:
                        helpHolder.mHelpItemContentTitle.setText(context.getString(R.string.helpTitle4));
                        helpHolder.mHelpItemContentAppTextView.setText(context.getString(R.string.helpContent4));
                        break;
                    case 4:
                        helpHolder.mHelpItemContentTitle.setText(context.getString(R.string.helpTitle5));
                        helpHolder.mHelpItemContentAppTextView.setText(context.getString(R.string.helpContent5));
                        break;
                    case 5:
                        helpHolder.mHelpItemContentTitle.setText(context.getString(R.string.helpTitle6));
                        helpHolder.mHelpItemContentAppTextView.setText(context.getString(R.string.helpContent6));
                        break;
                    case 6:
                        /** 6 其他:用户手册*/
                        helpHolder.mHelpItemContentTitle.setText("7. " + context.getString(R.string.helpOtherUserManual));
                        break;
                    default:
                        break;
                }
                // The panel is visible only when this row equals itemPostion and its entity is
                // open. For example, with itemPostion 3, row 3 shows its panel if isOpen is true,
                // and all other rows stay collapsed. The arrow image is the same in all three
                // branches.
                boolean isOpen = helpEntity.isOpen();
                if (itemPostion == position) {
                    if (isOpen) {
                        //点开状态
                        helpHolder.mHelpItemUpDownImg.setImageResource(R.mipmap.arrowright);
                        helpHolder.mHelpItemContentLinear.setVisibility(View.VISIBLE);
                    } else {
                        //关闭状态
                        helpHolder.mHelpItemUpDownImg.setImageResource(R.mipmap.arrowright);
                        helpHolder.mHelpItemContentLinear.setVisibility(View.GONE);
                    }
                } else {
                    //全部关闭
                    helpHolder.mHelpItemUpDownImg.setImageResource(R.mipmap.arrowright);
                    helpHolder.mHelpItemContentLinear.setVisibility(View.GONE);
                }

            }
            // Tagging the row with its adapter position lets the activity's shared listener look
            // up the entry and pick the target screen. The listener attached is whichever one is
            // set when the row is bound.
            helpHolder.mHelpItemLinear.setTag(position);
            helpHolder.mHelpItemLinear.setOnClickListener(onClickListener);

        }
    }

    /**
     * 点击状态监听事件
     *
     * @param onClickListener
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // The listener is only stored here. Rows pick it up in onBindViewHolder, so it reaches
        // rows bound after this call.
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        // Includes the null header slot, so a list of eight entries gives eight rows.
        return helpEntities.size();
    }

    /**
     * 内容
     */
    class HelpHolder extends RecyclerView.ViewHolder {
        /**
         * Filled by ViewUtils.bind in the constructor from helpitem_layout. mHelpItemLinear is the
         * tap target, and mHelpItemContentLinear is the panel that is shown or hidden.
         */
        @ViewById(R.id.helpItemUpDownImg)
        private ImageView mHelpItemUpDownImg;
        @ViewById(R.id.helpItemContentTitle)
        private AppTextView mHelpItemContentTitle;
        @ViewById(R.id.helpItemContentAppTextView)
        private AppTextView mHelpItemContentAppTextView;
        @ViewById(R.id.helpItemContentLinear)
        private LinearLayout mHelpItemContentLinear;
        @ViewById(R.id.helpItemLinear)
        private LinearLayout mHelpItemLinear;

        public HelpHolder(View itemView) {
            super(itemView);
            ViewUtils.bind(this, itemView);
        }
    }

    class HelpHeadHolder extends RecyclerView.ViewHolder {
        /**
         * The header row has no views to bind.
         */
        public HelpHeadHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 其他
     */
    class HelpOtherHolder extends RecyclerView.ViewHolder {
        public HelpOtherHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 其他
     */
    class HelpOtherItemHolder extends RecyclerView.ViewHolder {
        /**
         * Filled from the row view in the constructor. When bound, mHelpOtherItemLinear gets the
         * position tag and the click listener, which HelpActivity treats as the user-manual entry.
         */
        @ViewById(R.id.helpOtherItemLinear)
        private LinearLayout mHelpOtherItemLinear;
        @ViewById(R.id.helpOtherItemContentTitle)
        private AppTextView mHelpOtherItemContentTitle;

        public HelpOtherItemHolder(View itemView) {
            super(itemView);
            ViewUtils.bind(this, itemView);
        }
    }
}
