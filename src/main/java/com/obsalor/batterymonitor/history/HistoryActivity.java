/*
 * Lists saved test records grouped by their title time and opens the matching result screen for a
 * tapped record. initSetHistoryData loads every record through SQLUtils and groups them with
 * HistorySortUtils. It fills the list the HistoryAdapter already holds, then offers a delete icon
 * when groups exist. A tap opens one of four test activities with action "HISTORYTOACTION" and the
 * record id as a string extra. The activity registers with EventBus when its layout is set and
 * unregisters in onDestroy, so ClassEvent messages re-apply the UI language while it exists.
 */
package com.obsalor.batterymonitor.history;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.base.BaseActivity;
import com.obsalor.batterymonitor.dao.HistoryEntity;
import com.obsalor.batterymonitor.history.adapter.HistoryAdapter;
import com.obsalor.batterymonitor.history.entity.HistoryShowEntity;
import com.obsalor.batterymonitor.start.chongdianxitongceshi.ChongDianXTCSActivity;
import com.obsalor.batterymonitor.start.dianchidianyajiance.DCDYJCActivity;
import com.obsalor.batterymonitor.start.dianchijiance.DianChiJianCeResultActivity;
import com.obsalor.batterymonitor.start.qidongxitongceshi.QDXTCSActivity;
import com.obsalor.batterymonitor.uitils.SQLUtils;
import com.obsalor.batterymonitor.uitils.ioc.OnClick;
import com.obsalor.batterymonitor.uitils.ioc.ViewById;
import com.obsalor.batterymonitor.uitils.ioc.ViewUtils;
import com.obsalor.batterymonitor.uitils.morelanguage.AppTextView;
import com.obsalor.batterymonitor.uitils.morelanguage.ClassEvent;
import com.obsalor.batterymonitor.uitils.morelanguage.ViewUtil;
import com.obsalor.batterymonitor.uitils.swiperecyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryActivity extends BaseActivity {


    @ViewById(R.id.historySwipeRecyclerView)
    private SwipeRecyclerView mHistorySwipeRecyclerView;
    @ViewById(R.id.toolBarCenterLeftImg)
    private ImageView mToolBarCenterLeftImg;
    @ViewById(R.id.toolBarCenterTextView)
    private AppTextView mToolBarCenterTextView;
    @ViewById(R.id.toolBarCenterRightImg0)
    private ImageView mToolBarCenterRightImg0;
    @ViewById(R.id.toolBarCenterRightImg1)
    private ImageView mToolBarCenterRightImg1;
    @ViewById(R.id.toolBarCenterRightAppTextView)
    private AppTextView mToolBarCenterRightAppTextView;
    @ViewById(R.id.toolBarLinear)
    private LinearLayout mToolBarLinear;
    @ViewById(R.id.toolBar)
    private Toolbar mToolBar;
    /**
     * Bound to the same view id as mToolBarCenterRightImg0, so both fields refer to one toolbar
     * image. This one gets the delete icon and its listener.
     */
    @ViewById(R.id.toolBarCenterRightImg0)
    ImageView rightBtn;
    private HistoryAdapter mHistoryAdapter;
    /**
     * The same list instance is handed to the adapter. It is changed in place and followed by
     * notifyDataSetChanged, never reassigned, so the adapter keeps showing it.
     */
    List<HistoryShowEntity> mHistoryShowEntities;

    private boolean isOpenContent = false;

    @Override
    protected void initData() {
        //初始化历史记录的数据
        initSetHistoryData();
    }

    /**
     * The list and adapter are attached before any data is added, so the later addAll plus notify
     * updates a RecyclerView that is already wired. The title view is set up after loading because
     * it checks whether any group was added.
     */
    private void initSetHistoryData() {
        mHistoryShowEntities = new ArrayList<>();
        mHistorySwipeRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mHistoryAdapter = new HistoryAdapter(this, mHistoryShowEntities);
        mHistorySwipeRecyclerView.setAdapter(mHistoryAdapter);
        //禁止下拉刷新
        mHistorySwipeRecyclerView.setRefreshEnable(false);
        //禁止加载更多
        mHistorySwipeRecyclerView.setLoadMoreEnable(false);
        //数据进行添加
        List<HistoryEntity> historyEntities = SQLUtils.listAllHistoryEntity();
        // historySort removes entries from the list it is given. historyEntities is therefore
        // empty after this call and only the returned groups hold the records.
        if (historyEntities.size() > 0) {
            List<HistoryShowEntity> historyShowEntities = HistorySortUtils.historySort(historyEntities);
            if (historyShowEntities.size() > 0) {
                // Groups are appended to the adapter's own list rather than replacing it.
                mHistoryShowEntities.addAll(historyShowEntities);
                mHistoryAdapter.notifyDataSetChanged();
            }
        }
        // 有记录时设置删除图标
        initHisTitleView();
        //设置单击事件监听
        mHistoryAdapter.setOnClickListener(v -> {
            // 判断点击是哪个布局更改值
            if (v.getId() == R.id.historyItemLinear) {
                // Each item view's plain tag holds the record's index within its group, and its
                // tag under key -1 holds the group's index. For example, itemTag 0 with parentTag
                // 1 selects the first record of the second group.
                int itemTag = (int) v.getTag();
                int parentTag = (int) v.getTag(-1);
                // The tapped positions are stored on the adapter in neiItemPosition and
                // waiItemPosition.
                mHistoryAdapter.neiItemPosition = itemTag;
                mHistoryAdapter.waiItemPosition = parentTag;
                HistoryShowEntity historyShowEntity = mHistoryShowEntities.get(parentTag);
                if (historyShowEntity != null) {
                    List<HistoryEntity> groupEntities = historyShowEntity.getHistoryEntities();
                    if (groupEntities.size() > 0) {
                        HistoryEntity historyEntity = groupEntities.get(itemTag);
                        if (historyEntity != null) {
                            String testType = historyEntity.getTestType();
                            Long id = historyEntity.getId();
                            // Each known test type opens its own result activity. A type not
                            // listed here does nothing on tap.
                            switch (testType) {
                                case "TYPE_DCJC":
                                    Intent intent1 = new Intent(this, DianChiJianCeResultActivity.class);
                                    intent1.setAction("HISTORYTOACTION");
                                    // The id travels as text through string concatenation. For
                                    // example, id 42 is sent as "42" under "historyId".
                                    intent1.putExtra("historyId", id + "");
                                    startActivity(intent1);
                                    Log.e("historyId", "id=" + id);
                                    break;
                                case "TYPE_QDXTCS":
                                    Intent intent2 = new Intent(this, QDXTCSActivity.class);
                                    intent2.setAction("HISTORYTOACTION");
                                    intent2.putExtra("historyId", id + "");
                                    startActivity(intent2);
                                    break;
                                case "TYPE_CDXTCS":
                                    Intent intent3 = new Intent(this, ChongDianXTCSActivity.class);
                                    intent3.setAction("HISTORYTOACTION");
                                    intent3.putExtra("historyId", id + "");
                                    startActivity(intent3);
                                    break;
                                case "TYPE_DCDYJC":
                                    Intent intent = new Intent(this, DCDYJCActivity.class);
                                    intent.setAction("HISTORYTOACTION");
                                    intent.putExtra("historyId", id + "");
                                    startActivity(intent);
                                    break;
                            }
                        }
                    }
                }
            }

        });
    }

    /**
     * With no groups, no icon or listener is set here and the button keeps its layout state.
     */
    private void initHisTitleView() {
        if (mHistoryShowEntities.size() > 0) {
            rightBtn.setImageResource(R.mipmap.icon_delete);
            rightBtn.setOnClickListener(v -> {
                // Clears the on-screen list and deletes every stored record. The icon and listener
                // stay in place after the list empties.
                mHistoryShowEntities.clear();
                SQLUtils.deletAllHistoryEntity();
                mHistoryAdapter.notifyDataSetChanged();
            });
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initTitle() {
        // Sets the toolbar title from the history string resource.
        mToolBarCenterTextView.setText(getString(R.string.history));
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_history);
        // Registration happens here together with binding. onDestroy unregisters it.
        ViewUtils.bind(this);
        //EventBus注册
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread, so it can touch views directly. It re-applies the current
     * language to every view under the content root.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent event) {
        Log.d("test", "LangeChangeActivity got message:" + event);
        //修改语言内容
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from delivering language events to this finished activity.
        super.onDestroy();
        //EventBus解绑
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the toolbar's left image is handled, and it closes the screen.
     */
    @OnClick({R.id.toolBarCenterLeftImg})
    private void click(View view) {
        if (view.getId() == R.id.toolBarCenterLeftImg) {
            finish();
        }
    }


}
