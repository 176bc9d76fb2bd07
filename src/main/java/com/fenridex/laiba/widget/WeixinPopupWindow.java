/*
 * Share popup. initView inflates weixin_popupwindow, gives it full width and content height, and
 * makes it focusable with a slide animation and a translucent background. It also registers this
 * class as its own dismiss listener. An icon click goes through WeixinIconClickListener to
 * shareListener.onShare, and the cancel view gets a DismissClickListener. setBackgroundAlpha
 * changes the alpha of the host Activity's window, and onDismiss puts it back to 1.
 */
package com.fenridex.laiba.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.fenridex.laiba.R;

public class WeixinPopupWindow extends PopupWindow implements OnDismissListener {

    private Context context;
    private View contentView;
    private ImageView iconView;
    private TextView cancelView;
    /**
     * Stays null until setShareListener is called. WeixinIconClickListener calls it without a null
     * check on each icon click.
     */
    ShareListener shareListener;

    public interface ShareListener {
        void onShare();
    }

    public WeixinPopupWindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.weixin_popupwindow, null);
        iconView = contentView.findViewById(R.id.weixin_pop_iv);
        cancelView = contentView.findViewById(R.id.weixin_pop_tv_cancel);
        setContentView(contentView);
        // 设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        setFocusable(true);
        // 设置弹出窗体动画效果
        setAnimationStyle(R.style.popupWindow_anim_slide);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x77000000);

        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);

        // Because a background drawable is set, a touch outside the popup dismisses it, and that
        // runs onDismiss.
        setOutsideTouchable(true);
        // 当popupWindow消失时，让背景变回为原来的背景
        setOnDismissListener(this);

        iconView.setOnClickListener(new WeixinIconClickListener(this));

        cancelView.setOnClickListener(new DismissClickListener(this));
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // The cast requires the context passed to the constructor to be an Activity. Window alpha
        // runs from 0, fully transparent, to 1, opaque.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        // Restores full opacity however the popup closed, for example by an outside touch or by
        // dismiss().
        setBackgroundAlpha(1f);
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }
}
