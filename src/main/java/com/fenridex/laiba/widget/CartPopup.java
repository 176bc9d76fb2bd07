/*
 * Shows the cart as a focusable popup that lists only foods with a nonzero count, sized to leave
 * room for a bottom bar and the status bar. The CartAdapter receives the filtered list, and
 * callers attach the quantity and clear-cart listeners through the two setters after construction.
 * A touch released above the list dismisses the popup.
 */
package com.fenridex.laiba.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.adapter.CartAdapter;
import app.core.ScreenUtils;

import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.CanteenFood;

import java.util.ArrayList;
import java.util.List;

public class CartPopup extends PopupWindow {
	
	private View contentView;

	private LinearLayout clearCartLayout;
    public CartAdapter adapter;
    /**
     * Package-private so the touch listener can read the list's top edge.
     */
    ListView listView;
	
	public CartPopup(Context context, List<CanteenFood> foods){  
		super(context);

        // Zero-count foods are left out, but the same food objects are shared with the caller's
        // list, so a count change shows in both.
        List<CanteenFood> cartFoods = new ArrayList<>();
        for(CanteenFood f: foods) {
            if(f.getCount() != 0)
                cartFoods.add(f);
        }
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		contentView = inflater.inflate(R.layout.canteen_popupwindow, null);
		listView = contentView.findViewById(R.id.canteen_pop_listview);
        clearCartLayout = contentView.findViewById(R.id.canteen_pop_ll_clear_cart);
        adapter = new CartAdapter(context);
        adapter.foods = cartFoods;
		listView.setAdapter(adapter);
			        
		//设置弹出窗体的View  
        this.setContentView(contentView);
        //设置弹出窗体的宽  
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);  
        //设置弹出窗体的高  
        this.setHeight(ScreenUtils.getDisplaySize(context).y - ScreenUtils.dpToPx(context, 50.5f)
				- ScreenUtils.getStatusBarHeight(context));
        //设置弹出窗体可点击 
        this.setFocusable(true);  
        //设置弹出窗体动画效果  
        this.setAnimationStyle(R.style.popupWindow_animation); 
        //设置弹出窗体的背景  
        this.setBackgroundDrawable(new ColorDrawable(0x77000000));  
		this.setOutsideTouchable(true);

        contentView.setOnTouchListener(new CartTouchListener(this));
	}
	
	//添加点击事件      
    public void setOnItemListener(CartAdapter.OnQuantityChangeListener listener) {    
        adapter.setListener(listener);
    }

    public void setOnClearCartListener(View.OnClickListener listener) {
        clearCartLayout.setOnClickListener(listener);
    }

}
