package com.fenridex.laiba.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 滚动控件自我测量解决办法
 */
public class WrapContentLayoutManager extends LinearLayoutManager {

    public WrapContentLayoutManager(Context context) {
        super(context);
    }

    /**
     * Size comes from the first view only. Width is widthSpec's size and height is that one view's
     * measured height, e.g. 48px whatever the item count. With no item, super.onMeasure measures.
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        View view = state.getItemCount() > 0 ? recycler.getViewForPosition(0) : null;
        // 如果有一个view存在再测量并设置宽高，否则按默认测量
        if (view != null) {
            measureChild(view, widthSpec, heightSpec);
            int measuredWidth = View.MeasureSpec.getSize(widthSpec);

            int measuredHeight = view.getMeasuredHeight();
            setMeasuredDimension(measuredWidth, measuredHeight);
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }
}
