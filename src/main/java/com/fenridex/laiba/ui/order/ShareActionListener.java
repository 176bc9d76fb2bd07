/*
 * When the share popup fires, shares the order's coupon as a webpage to WeChat through ShareSDK,
 * with the outcome reported by ShareResultListener.
 */
package com.fenridex.laiba.ui.order;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.fenridex.laiba.widget.WeixinPopupWindow;

class ShareActionListener implements WeixinPopupWindow.ShareListener {
    final XiadanDetailFragment fragment;
    ShareActionListener(XiadanDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onShare() {
        ShareSDK.initSDK(this.fragment.getActivity());
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        // Title, text, image and link come from the title, content, img and url entries of
        // getCouponShare(); the fragment only offers sharing when that map is non-null.
        shareParams.setTitle((String) this.fragment.orderDetail.getCouponShare().get("title"));
        shareParams.setText((String) this.fragment.orderDetail.getCouponShare().get("content"));
        shareParams.setImageUrl((String) this.fragment.orderDetail.getCouponShare().get("img"));
        shareParams.setUrl((String) this.fragment.orderDetail.getCouponShare().get("url"));
        Platform platForm = ShareSDK.getPlatform(Wechat.NAME);
        platForm.setPlatformActionListener(new ShareResultListener(this));
        platForm.share(shareParams);
    }
}
