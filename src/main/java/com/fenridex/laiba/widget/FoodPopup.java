/*
 * Shows a full-screen detail popup for one canteen food: title, price, description, an image pager
 * with dot indicators, and either purchase controls or a sold-out label. The constructor decides
 * what is visible from the food's sale flag, remaining stock, current count and special flag. It
 * then builds one pager page and one dot per image URL. Plus and minus clicks go to the
 * FoodCallback with the clicked view, and the public count and button fields let the callback
 * update the display. Dimming is set by callers through setWindowAlpha, and every dismissal
 * restores full window opacity.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.BannerPagerAdapter;
import app.core.ScreenUtils;

import com.bumptech.glide.Glide;

import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.CanteenFood;

import java.util.ArrayList;
import java.util.List;

public class FoodPopup extends PopupWindow implements PopupWindow.OnDismissListener {

	private View contentView;
    private Context context;
	
	/**
	 * Public so the callback can change the count text and button visibility after a click.
	 */
	public TextView countView;
    public Button minusButton;
    public Button plusButton;
    private TextView soldOutView;
    private LinearLayout buyLayout;
    /**
     * Must be set before plus or minus is tapped; a tap with no callback throws
     * NullPointerException.
     */
    private FoodCallback callback;
	RelativeLayout rootLayout;

    private List<String> imageUrls;
    private List<ImageView> imageViews;
    private List<View> dotViews;

	@SuppressWarnings("deprecation")
	public FoodPopup(Context context, CanteenFood canteenFood){  
		super(context);

        this.context = context;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		contentView = inflater.inflate(R.layout.popupwindow_food, null);
		TextView tvTitle = contentView.findViewById(R.id.popupwindow_food_tv_title);
		TextView tvDes = contentView.findViewById(R.id.popupwindow_food_tv_des);
		TextView tvPrice = contentView.findViewById(R.id.popupwindow_food_tv_price);
		ImageView ivCancel = contentView.findViewById(R.id.popupwindow_food_iv_cancel);
        rootLayout = contentView.findViewById(R.id.popupwindow_food_rl);

		countView = contentView.findViewById(R.id.popupwindow_food_tv_num);
		plusButton = contentView.findViewById(R.id.popupwindow_food_btn_plus);
		minusButton = contentView.findViewById(R.id.popupwindow_food_btn_minus);

        buyLayout = contentView.findViewById(R.id.popupwindow_food_ll_buy);
        soldOutView = contentView.findViewById(R.id.popupwindow_food_tv_sale_out);

		tvTitle.setText(canteenFood.getDishName());
		tvPrice.setText("\uffe5" + canteenFood.getPrice());
		tvDes.setText(canteenFood.getDescription());

        countView.setText(canteenFood.getCount() + "");
		ivCancel.setOnClickListener(new FoodCloseListener(this));
		
		FoodCountListener listener = new FoodCountListener();
		minusButton.setOnClickListener(listener);
		plusButton.setOnClickListener(listener);

        // Purchase controls show only when the on-sale flag is not "0" and the surplus is nonzero;
        // otherwise the sold-out label replaces them.
        if(!canteenFood.getOnSale().equals("0") && canteenFood.getSurplus() != 0) {
            soldOutView.setVisibility(View.GONE);
            buyLayout.setVisibility(View.VISIBLE);
        } else {
            soldOutView.setVisibility(View.VISIBLE);
            buyLayout.setVisibility(View.GONE);
        }

        // A nonzero count shows minus and the count. A special item already at count 1 hides plus,
        // so it shows only minus and 1, while a normal item at count 1 keeps plus.
        if(canteenFood.getCount() != 0) {
            minusButton.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
            countView.setText(canteenFood.getCount() + "");
            if(canteenFood.getIsSpecial() != 0 && canteenFood.getCount() == 1) {
                plusButton.setVisibility(View.GONE);
            } else {
                plusButton.setVisibility(View.VISIBLE);
            }
        } else {
            plusButton.setVisibility(View.VISIBLE);
            minusButton.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
        }

        ViewPager vp = contentView.findViewById(R.id.popupwindow_food_vp);
        LinearLayout layoutDot = contentView.findViewById(R.id.popupwindow_food_ll_dots);
        layoutDot.removeAllViews();

        imageViews = new ArrayList<ImageView>();
        imageUrls = new ArrayList<String>();
        // With more than one image the first one is skipped, so images [a, b, c] page as [b, c];
        // with one image or none the list is used as given.
        if(canteenFood.getImageList().size() > 1) {
            for(int i=1; i<canteenFood.getImageList().size(); i++) {
                imageUrls.add(canteenFood.getImageList().get(i));
            }
        } else {
            imageUrls = canteenFood.getImageList();
        }

        dotViews = new ArrayList<View>();
        // Each URL gets a center-cropped ImageView that Glide loads with a loading placeholder,
        // plus a 7dp dot at the same index.
        for(int i=0; i<imageUrls.size(); i++) {
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(imageUrls.get(i)).placeholder(R.mipmap.loading).crossFade().into(iv);
            imageViews.add(iv);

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

        // Guarded because a food may have no images, which leaves no dot to highlight.
        if (!dotViews.isEmpty())
            dotViews.get(0).setBackgroundResource(R.mipmap.point_checked);
        BannerPagerAdapter adapter = new BannerPagerAdapter(imageViews);
        vp.setAdapter(adapter);
        adapter.setPageClickListener(new FoodPageListener(this));
        vp.setOffscreenPageLimit(3);
        vp.setOnPageChangeListener(new FoodPageChangeListener());

		//设置弹出窗体的View  
        this.setContentView(contentView);
        //设置弹出窗体的宽  
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);  
        //设置弹出窗体的高  
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);  
        //设置弹出窗体可点击 
        this.setFocusable(true);  
        //设置弹出窗体动画效果  
        this.setAnimationStyle(R.style.popupWindow_animation_food); 
        //设置弹出窗体的背景  
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  
        this.setOutsideTouchable(true);
        this.setOnDismissListener(this);

        contentView.setOnTouchListener(new OutsideTouchListener(this));
	}

    public void setCallback(FoodCallback callback) {
        this.callback=callback;
    }

    /**
     * Passes the clicked view on, so the callback can tell plus from minus by the view it
     * receives.
     */
    private class FoodCountListener implements View.OnClickListener{

        @Override
        public void onClick(View arg0) {
            callback.onCountClick(arg0);
        }    }
    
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

    /**
     * Remembers the last selected page so only its dot is reset when another page is selected.
     */
    private class FoodPageChangeListener implements ViewPager.OnPageChangeListener{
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

    //接口
	public interface FoodCallback {

        public void onCountClick(View v);
    }
}
