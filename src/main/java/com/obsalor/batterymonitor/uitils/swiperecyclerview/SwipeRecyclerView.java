package com.obsalor.batterymonitor.uitils.swiperecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 包一层 RecyclerView 的列表控件，带下拉刷新、加载更多的开关
 */
public class SwipeRecyclerView extends FrameLayout {

    private RecyclerView recyclerView;
    private boolean refreshEnable = true;
    private boolean loadMoreEnable = true;
    /** 是否正在刷新或加载更多 */
    private boolean isLoading;

    public SwipeRecyclerView(Context context) {
        // Delegating here means the inner RecyclerView is created on every constructor path.
        this(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        // The list fills the frame. No layout manager is set here, so the caller must set one
        // through getRecyclerView() before items appear.
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setRefreshEnable(boolean refreshEnable) {
        this.refreshEnable = refreshEnable;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
    }

    /**
     * 刷新或加载更多完成
     */
    public void complete() {
        // This only clears isLoading. Call it after each refresh or load-more finishes.
        isLoading = false;
    }

    /**
     * 下拉刷新和加载更多的回调
     */
    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }
}
