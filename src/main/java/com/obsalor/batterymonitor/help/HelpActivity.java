/*
 * Shows a fixed help screen: a header row followed by seven question rows, fed to a swipe list
 * through HelpAdapter. setContentView inflates the layout, binds the annotated view fields and
 * registers on EventBus, and initSetHelpData relies on those bound fields. Each row is tagged with
 * its position, which the click listener uses to open either the question detail screen, passing
 * the HelpEntity, or the user manual screen. ClassEvent posts on the bus make the screen re-apply
 * its language text, and onDestroy unregisters from the bus.
 */
package com.obsalor.batterymonitor.help;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.base.BaseActivity;
import com.obsalor.batterymonitor.help.adapter.HelpAdapter;
import com.obsalor.batterymonitor.help.entity.HelpEntity;
import com.obsalor.batterymonitor.help.questiondetail.QuestionDetailActivity;
import com.obsalor.batterymonitor.help.usermanual.UserManualActivity;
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

/**
 * 帮助Activity
 */
public class HelpActivity extends BaseActivity implements SwipeRecyclerView.OnLoadListener {
    /**
     * Fields marked with ViewById stay null until ViewUtils.bind runs in setContentView; after
     * that each holds the view with that id from activity_help.
     */
    @ViewById(R.id.toolBarCenterRightImg0)
    private ImageView mToolBarCenterRightImg0;
    @ViewById(R.id.toolBarCenterTextView)
    private AppTextView mToolBarCenterTextView;
    @ViewById(R.id.toolBarCenterRightImg1)
    private ImageView mToolBarCenterRightImg1;
    @ViewById(R.id.toolBarCenterRightAppTextView)
    private AppTextView mToolBarCenterRightAppTextView;
    @ViewById(R.id.toolBarCenterLeftImg)
    private ImageView mToolBarCenterLeftImg;
    @ViewById(R.id.toolBar)
    private Toolbar mToolBar;
    @ViewById(R.id.toolBarLinear)
    private LinearLayout mToolBarLinear;
    @ViewById(R.id.normalQuestionsText)
    private AppTextView mNormalQuestionsText;
    @ViewById(R.id.normalQuestionsRelat)
    private RelativeLayout mNormalQuestionsRelat;
    @ViewById(R.id.normalQuestionsSwipeRecyclerView)
    private SwipeRecyclerView mNormalQuestionsSwipeRecyclerView;
    /**
     * Shared with the adapter: index 0 is a null slot for the header row and indices 1 to 7 hold
     * entries, so a row's adapter position is also its index here.
     */
    private List<HelpEntity> helpEntities;
    private HelpAdapter mHelpAdapter;

    @Override
    protected void initView() {

    }


    @Override
    protected void initData() {
        initSetHelpData();
    }

    /**
     * 初始卡帮助数据
     */
    private void initSetHelpData() {
        helpEntities = new ArrayList<>();

        // i=0 adds null for the header, and i=1..7 add closed entries with helpType i-1. So
        // position 1 gets type 0 and position 7 gets type 6.
        for (int i = 0; i < 8; i++) {
            if (i == 0) {
                //头部
                helpEntities.add(null);
            } else {
                //内容
                helpEntities.add(new HelpEntity(i - 1, false));
            }
        }
        mNormalQuestionsSwipeRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        // Calls complete() on the container and then turns off load-more and pull-to-refresh,
        // because the list content is fixed.
        mNormalQuestionsSwipeRecyclerView.complete();
        mNormalQuestionsSwipeRecyclerView.setLoadMoreEnable(false);
        mNormalQuestionsSwipeRecyclerView.setRefreshEnable(false);
        mHelpAdapter = new HelpAdapter(this, helpEntities);
        mNormalQuestionsSwipeRecyclerView.setAdapter(mHelpAdapter);
        // Both row kinds tag their clickable view with their adapter position, and this single
        // listener reads the tag back to pick the next screen.
        mHelpAdapter.setOnClickListener(v -> {
            switch (v.getId()) {
                case R.id.helpItemLinear:
                    //内容点击事件
                    int position = (int) v.getTag();
                    // The tag is the adapter position, which is also the list index. The header at
                    // position 0 is never given this listener, so the entry found here is never
                    // the null slot.
                    HelpEntity helpEntity = helpEntities.get(position);
                    switch (position) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            //打开问题详情
                            Intent aIntent = new Intent(this, QuestionDetailActivity.class);
                            // The detail screen gets this action string and the entity as a
                            // Parcelable extra under the key helpEntity. For example, tapping
                            // position 3 sends the entity with helpType 2.
                            aIntent.setAction("HelpToQuestionDetail");
                            aIntent.putExtra("helpEntity", helpEntity);
                            startActivity(aIntent);
                            break;
                        // Position 7 holds helpType 6, the user-manual row, so it opens the manual
                        // screen instead of a detail page.
                        case 7:
                            /** 7 用户手册*/
                            goActivity(UserManualActivity.class);
                            break;
                        default:
                            break;
                    }
                    break;
                // A tap on the other-item row goes to the same user manual screen as position 7.
                case R.id.helpOtherItemLinear:
                    //其他
                    /** 7 用户手册*/
                    goActivity(UserManualActivity.class);
                    break;
                default:
                    break;
            }
        });

    }

    @Override
    protected void initTitle() {
        mToolBarCenterTextView.setText(getString(R.string.indexhelp));
    }

    /**
     * Only ends the refresh state and keeps load-more off, since the help list is never reloaded.
     */
    @Override
    public void onRefresh() {
        //刷新
        mNormalQuestionsSwipeRecyclerView.complete();
        mNormalQuestionsSwipeRecyclerView.setLoadMoreEnable(false);
    }

    /**
     * Left empty because load-more is turned off in initSetHelpData.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * The layout must be inflated before ViewUtils.bind so the annotated fields can find their
     * views. Registering here pairs with the unregister call in onDestroy.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_help);
        ViewUtils.bind(this);
        //注册event
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus delivers each ClassEvent on the main thread, so the walk over the content view tree
     * that re-applies language text can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent event) {
        //订阅event接收 ClassEvent类型的数据
        Log.d("test", "LangeChangeActivity got message:" + event);
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }

    /**
     * Only the toolbar's left image is wired up, and tapping it closes the screen.
     */
    @OnClick(value = {
            R.id.toolBarCenterLeftImg
    })
    private void click(View view) {
        switch (view.getId()) {
            case R.id.toolBarCenterLeftImg:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销event
        EventBus.getDefault().unregister(this);
    }
}
