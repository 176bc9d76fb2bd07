/*
 * Shows a full-screen, focusable popup holding a swipeable pager of the given ad images, with a
 * row of dot indicators. The constructor inflates the layout, builds one dot per image and
 * connects the pager to a BannerPagerAdapter. It also installs a touch listener that dismisses the
 * popup when a touch is released outside the pager. The page-change listener moves the highlighted
 * dot through the shared dotViews list, whose order matches the image order. Window dimming is
 * left to callers through setWindowAlpha, and every dismissal restores full opacity.
 */
package com.fenridex.laiba.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.adapter.BannerPagerAdapter;
import app.core.ScreenUtils;

import com.fenridex.laiba.R;

import java.util.ArrayList;
import java.util.List;

public class AdPopup extends PopupWindow implements PopupWindow.OnDismissListener{

	private Context context;
	private View contentView;

    /**
     * Dot indicator views, one per ad image in the same order, so a page index picks its dot
     * directly.
     */
    private List<View> dotViews;
	
	public AdPopup(Context context,List<ImageView> ads){
		super(context);

        this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		contentView = inflater.inflate(R.layout.popupwindow_ad, null);
		BannerPagerAdapter adapter = new BannerPagerAdapter(ads);
		adapter.setPageClickListener(new AdPageListener(this));
        dotViews = new ArrayList<View>();
		ViewPager vp = contentView.findViewById(R.id.find_vp);
        LinearLayout layoutDot = contentView.findViewById(R.id.find_ll_dots);
        layoutDot.removeAllViews();
        // Each dot is 7dp square with 5dp of margin on both sides, so neighbouring dots sit 10dp
        // apart.
        for(int i=0; i<ads.size(); i++) {
            View view = new View(context);
            int size = ScreenUtils.dpToPx(context, 7f);
            int margin = ScreenUtils.dpToPx(context, 5f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (size, size);
            params.setMargins(margin, 0, margin, 0);
            view.setBackgroundResource(R.mipmap.point_unchecked);
            view.setLayoutParams(params);
            layoutDot.addView(view);
            dotViews.add(view);
        }
        // Highlights the first dot to match the pager's starting page; ads must not be empty, or
        // this get(0) throws.
        dotViews.get(0).setBackgroundResource(R.mipmap.point_checked);
		vp.setAdapter(adapter);
		vp.setOffscreenPageLimit(3);
		vp.setOnPageChangeListener(new AdPageChangeListener());
			        
		//设置弹出窗体的View  
        this.setContentView(contentView);
        //设置弹出窗体的宽  
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);  
        //设置弹出窗体的高  
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);  
        //设置弹出窗体可点击 
        this.setFocusable(true);  
        //设置弹出窗体动画效果  
        this.setAnimationStyle(R.style.popupWindow_animation_gift); 
        //设置弹出窗体的背景  
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  
        this.setOutsideTouchable(true);
        this.setOnDismissListener(this);
        
        contentView.setOnTouchListener(new AdTouchListener(this, vp));
	}
	
    /**
     * Remembers the last selected page so only that dot is reset when a new page is selected.
     */
    private class AdPageChangeListener implements ViewPager.OnPageChangeListener{
    	private int currentPage=0;

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int index) {

            dotViews.get(currentPage).setBackgroundResource(R.mipmap.point_unchecked);
            dotViews.get(index).setBackgroundResource(R.mipmap.point_checked);

        	currentPage=index;
        }
    }
    
    /**
     * 设置窗口透明度
     */
    public void setWindowAlpha(float alpha) {
        // The context must be an Activity; any other context fails at this cast.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

	@Override
	public void onDismiss() {
		setWindowAlpha(1.0f);
	}
}
