/*
 * Adds pull-up load-more to the pull-down refresh layout. Touch dispatch records the raw Y of the
 * down event and the latest move. On release, and on every scroll callback of a ListView child,
 * canTriggerLoad checks four things: the end of the content is reached, no load is running, the
 * finger moved up far enough and loading is enabled. triggerLoad then marks loading, shows the
 * footer on a ListView child and calls the listener. The caller must call setLoading(false) once
 * the data arrives before another load can start.
 */
package com.fenridex.laiba.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.fenridex.laiba.R;

public class MySwipeRefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener{
    /**
     * 觸發上拉加載的最小滑動距離
     */
    private int touchSlop;

    /**
     * 正在加載中
     */
    public boolean loading = false;

    /**
     * Set by dispatchTouchEvent and reset to 0 by setLoading(false).
     */
    private int downRawY;
    private int moveRawY;

    /**
     * ListView 的 footer view;
     */
    private View footerView;

    /**
     *  開始/停止 加載更多數據
     */
    public boolean loadEnabled = false;

    /**
     * 顯示在屏幕中的ListView
     */
    private ListView listView;

    /**
     * 加載更多的回調接口
     */
    private OnLoadListener onLoadListener;

    public interface OnLoadListener {
        void onLoad();
    }
    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The system touch slop doubles as the minimum upward pull needed for load-more.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Inflated once with no parent; setLoading adds it to the ListView the first time and only
        // toggles its visibility afterward.
        footerView = LayoutInflater.from(context).inflate(R.layout.listview_footer, null, false);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 獲取ListView對象
        if (listView == null) {
            // Looked up after layout because the children exist by then. setLoading shows the footer
            // only on a ListView child.
            getListView();
        }
    }

    /**
     * 獲取ListView對象
     */
    private void getListView() {
        int childs = getChildCount();
        if (childs > 0) {
            // Only the first child is checked; any other type (a RecyclerView) leaves listView null
            // and loads more once it cannot scroll further down.
            View childView = getChildAt(0);
            if (childView instanceof ListView) {
                listView = (ListView) childView;
                // 設置ListView的滑動監聽
                listView.setOnScrollListener(this);
            }
        }
    }

    /**
     * 處理分發事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // down時記錄rawY
                downRawY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // move時記錄rawY
                moveRawY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (canTriggerLoad()) {
                    triggerLoad();
                }
                break;
            default:
                break;
        }
        // Events are only observed here; super still dispatches every one, so refresh and
        // scrolling behave as usual.
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 判斷是否可以觸發加載更多
     * @return true為可以觸發加載更多
     */
    private boolean canTriggerLoad() {
        return isLastItemVisible() && !loading && isPulledEnough() && loadEnabled;
    }

    /**
     * ListView 中的最後一個item是否可見
     * @return true為最後一個item可見
     */
    private boolean isLastItemVisible(){
        if (listView != null && listView.getAdapter() != null) {
            // For an adapter of 20 items this holds once position 19 is the last visible row.
            return listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1;
        } else {
            // A ListView without an adapter gives false; with no ListView, the first child counts
            // as at the end when it cannot scroll further down.
            return listView == null && !getChildAt(0).canScrollVertically(1);
        }
    }

    /**
     * 是否已經上拉滑動到一定距離可以觸發加載更多
     * @return true為可以觸發加載更多
     */
    private boolean isPulledEnough() {
        // Positive when the finger moved up: a down at 800 and a last move at 760 give a 40 px
        // pull, enough for a slop of 24.
        if (downRawY - moveRawY >= touchSlop) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 開始加載更多數據
     */
    private void triggerLoad() {
        // loading is set before the listener runs, so repeated onScroll and touch checks cannot
        // start a second load meanwhile; it stays set even when no listener is registered.
        setLoading(true);
        if (onLoadListener != null && loadEnabled) {
            onLoadListener.onLoad();
        }
    }

    public void setLoading(boolean isLoading) {
        loading = isLoading;
        if (loading && listView != null) {
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView);
            } else {
                footerView.setVisibility(View.VISIBLE);
            }
        } else {
            footerView.setVisibility(View.GONE);

            // Clearing both positions makes the recorded pull 0, so the next load needs a fresh
            // upward drag.
            downRawY = 0;
            moveRawY = 0;
        }
    }

    /**
     * 設置加載更多的回調接口
     * @param listener 回調接口
     */
    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) { }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (canTriggerLoad()) {
            triggerLoad();
        }
    }
}
