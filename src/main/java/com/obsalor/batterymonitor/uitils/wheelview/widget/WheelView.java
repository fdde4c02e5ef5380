package com.obsalor.batterymonitor.uitils.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obsalor.batterymonitor.uitils.wheelview.adapter.SimpleWheelAdapter;
import com.obsalor.batterymonitor.uitils.wheelview.common.WheelData;

import java.util.List;

/**
 * 滚轮选择控件：一次显示 wheelSize 行，中间一行为选中项；
 * 滑动停止后对齐到最近的一行并回调 OnWheelItemSelectedListener。
 */
public class WheelView<T> extends ListView {

    /**
     * 皮肤：Holo 在选中行上下画两条线，Common 给选中行画底色，None 不画
     */
    public enum Skin {
        Common, Holo, None
    }

    /**
     * 样式：背景色、Holo 线的颜色、普通和选中文字颜色、非选中项透明度
     */
    public static class WheelViewStyle {
        public int backgroundColor = Color.TRANSPARENT;
        public int holoBorderColor = Color.rgb(0x1c, 0x62, 0x6c);
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
        public float textAlpha = 1f;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    /**
     * This many rows are visible. An odd count keeps one row exactly in the middle: for example, 3
     * rows of 40dp give a 120dp view.
     */
    private int wheelSize = 3;
    private int itemHeight;
    private int selection = 0;
    private Skin skin = Skin.None;
    private WheelViewStyle style = new WheelViewStyle();
    private SimpleWheelAdapter wheelAdapter;
    private OnWheelItemSelectedListener<T> onWheelItemSelectedListener;
    private final Paint skinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 40dp is converted to pixels. For example, at density 2.0 a row is 80 px.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        setVerticalScrollBarEnabled(false);
        setDivider(null);
        setDividerHeight(0);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Rows may draw into the padding, so the rows above and below the selected one stay
        // visible.
        setClipToPadding(false);
        updatePadding();
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Snapping starts a smooth scroll, which ends idle again. That second idle,
                    // now aligned, is what records the selection.
                    snapToCenter();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Colours are updated on every scroll step, so the middle row is highlighted while
                // moving.
                refreshItems();
            }
        });
    }

    /**
     * 上下留出 wheelSize/2 行的空白，第一项和最后一项也能滚到中间
     */
    private void updatePadding() {
        // This uses integer division: 3 rows give 1 row of padding, and 4 or 5 rows give 2. For
        // example, 80 px rows with wheelSize 3 give 80 px top and bottom.
        int pad = itemHeight * (wheelSize / 2);
        setPadding(getPaddingLeft(), pad, getPaddingRight(), pad);
    }

    public void setWheelAdapter(SimpleWheelAdapter adapter) {
        this.wheelAdapter = adapter;
        // Rows take the current itemHeight. setWheelData does nothing until an adapter has been
        // set here.
        adapter.setItemHeight(itemHeight);
        setAdapter(adapter);
    }

    @SuppressWarnings("unchecked")
    public void setWheelData(List<T> data) {
        if (wheelAdapter == null) {
            return;
        }
        wheelAdapter.setList((List<WheelData>) data);
        // The earlier selection is reapplied, clamped to the new size, and the listener is called.
        setSelection(selection);
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
        // Both padding and measured height depend on wheelSize, so both are redone.
        updatePadding();
        requestLayout();
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        setBackgroundColor(style.backgroundColor);
        refreshItems();
        invalidate();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.onWheelItemSelectedListener = listener;
    }

    /**
     * 选中第 position 项（滚到中间一行）并回调
     */
    @Override
    public void setSelection(int position) {
        int count = wheelAdapter != null ? wheelAdapter.getCount() : 0;
        // The position is clamped. For example, with 10 items, 15 becomes 9 and -2 becomes 0. With
        // no items, a negative position becomes 0 and any other is kept.
        selection = Math.max(0, count > 0 ? Math.min(position, count - 1) : position);
        // The top padding is wheelSize/2 rows, so placing the item at the top of the content area
        // puts it in the middle row.
        super.setSelectionFromTop(selection, 0);
        // The listener fires on every call, even when the position is unchanged.
        notifySelected();
    }

    @SuppressWarnings("unchecked")
    private void notifySelected() {
        // The bound check covers a selection left beyond a list that has since shrunk.
        if (onWheelItemSelectedListener != null && wheelAdapter != null && selection < wheelAdapter.getCount()) {
            onWheelItemSelectedListener.onItemSelected(selection, (T) wheelAdapter.getItem(selection));
        }
    }

    /**
     * 离中线最近的子项下标，没有子项时为 -1
     */
    private int centerChildIndex() {
        // The middle is taken over the whole view height, padding included.
        int center = getHeight() / 2;
        int best = -1;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // On a tie the first, upper child is kept.
            int distance = Math.abs((child.getTop() + child.getBottom()) / 2 - center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return best;
    }

    /**
     * 滑动停止后对齐到最近的一行，已对齐时更新选中项
     */
    private void snapToCenter() {
        int index = centerChildIndex();
        if (index < 0) {
            return;
        }
        View child = getChildAt(index);
        // dy is positive when the nearest row sits below the middle.
        int dy = (child.getTop() + child.getBottom()) / 2 - getHeight() / 2;
        if (dy != 0) {
            // This returns without selecting. The selection is recorded when this scroll ends idle
            // with dy at 0.
            smoothScrollBy(dy, 200);
            return;
        }
        // The child index is turned into an adapter position by adding the first visible position.
        int position = getFirstVisiblePosition() + index;
        // The listener is called only when the snapped position differs from the current one.
        if (position != selection) {
            selection = position;
            notifySelected();
        }
        refreshItems();
    }

    /**
     * 中间一行用选中颜色，其余用普通颜色和透明度
     */
    private void refreshItems() {
        int centerIndex = centerChildIndex();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof TextView)) {
                continue;
            }
            boolean selected = i == centerIndex;
            ((TextView) child).setTextColor(selected ? style.selectedTextColor : style.textColor);
            // Only the middle row is fully opaque; the others use textAlpha.
            child.setAlpha(selected ? 1f : style.textAlpha);
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Rows are recoloured after every layout, since recycled views may now show different
        // rows.
        refreshItems();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly wheelSize rows, whatever the parent allows. For example,
        // 3 rows of 80 px give 240 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * wheelSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // This is a one-row band in the middle. For example, a height of 240 with 80 px rows gives
        // 80 to 160.
        int top = getHeight() / 2 - itemHeight / 2;
        int bottom = top + itemHeight;
        if (skin == Skin.Common) {
            // The Common band is drawn before the children so the text sits on top. The Holo lines
            // are drawn after, over the rows.
            skinPaint.setColor(Color.argb(0x20, 0, 0, 0));
            canvas.drawRect(0, top, getWidth(), bottom, skinPaint);
        }
        super.dispatchDraw(canvas);
        if (skin == Skin.Holo) {
            skinPaint.setColor(style.holoBorderColor);
            // The stroke width is in pixels, not dp.
            skinPaint.setStrokeWidth(2);
            canvas.drawLine(0, top, getWidth(), top, skinPaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, skinPaint);
        }
    }
}
