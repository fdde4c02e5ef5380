// Stand-in for the support library's ViewPager: a FrameLayout that shows the current page of its FragmentPagerAdapter, pages on a sideways swipe and tells its OnPageChangeListeners.
package android.support.v4.view;

import android.app.Fragment;
import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private final List<Object> mItems = new ArrayList<>();
    private final List<OnPageChangeListener> mListeners = new ArrayList<>();
    private int mCurItem;
    private float mDownX;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        mItems.clear();
        mCurItem = 0;
        // Every page is instantiated at once. The library keeps only the current page and its
        // offscreen neighbours, one on each side by default.
        for (int i = 0; i < adapter.getCount(); i++) {
            mItems.add(adapter.instantiateItem(this, i));
        }
        adapter.finishUpdate(this);
        showCurrent();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item) {
        item = Math.max(0, Math.min(item, mItems.size() - 1));
        if (item == mCurItem) {
            return;
        }
        mCurItem = item;
        showCurrent();
        // Only onPageSelected is called; onPageScrolled and onPageScrollStateChanged never are.
        // The library reports scroll offsets and drag and settle states while paging.
        for (OnPageChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onPageSelected(item);
        }
    }

    // Fragment 的 view 由 FragmentManager 加进来，加进来时按当前页显示或隐藏
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showCurrent();
    }

    private void showCurrent() {
        for (int i = 0; i < mItems.size(); i++) {
            View view = ((Fragment) mItems.get(i)).getView();
            if (view != null) {
                view.setVisibility(i == mCurItem ? VISIBLE : GONE);
            }
        }
    }

    // 横向滑过 touchSlop 就接管触摸，抬起时翻到上一页或下一页
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        }
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - mDownX;
            if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                setCurrentItem(dx < 0 ? mCurItem + 1 : mCurItem - 1);
            }
        }
        return true;
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
