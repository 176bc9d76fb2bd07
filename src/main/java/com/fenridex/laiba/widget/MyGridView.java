/*
 * Lets the grid take the height of all its rows instead of scrolling inside a bounded height.
 */
package com.fenridex.laiba.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/** 
     * 设置不滚动 
     */  
	@Override  
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // 讓GridView重新計算自己的高度
        int expandSpec = MeasureSpec.makeMeasureSpec(
                        Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The shift keeps the size within the 30 bits a MeasureSpec leaves beside its two mode
        // bits.
        super.onMeasure(widthMeasureSpec, expandSpec);
	}  
}
