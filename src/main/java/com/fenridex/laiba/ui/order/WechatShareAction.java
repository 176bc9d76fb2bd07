/*
 * Shares the order's coupon as a WeChat webpage through ShareSDK. It initialises the SDK with the
 * fragment's activity and fills ShareParams from the "title", "content", "img" and "url" entries
 * of the order's couponShare map. It then shares on the Wechat platform, with WechatShareCallback
 * reporting the outcome.
 */
package com.fenridex.laiba.ui.order;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.fenridex.laiba.widget.WeixinPopupWindow;

class WechatShareAction implements WeixinPopupWindow.ShareListener {
    final BreakfastOrderDetailFragment page;

    WechatShareAction(BreakfastOrderDetailFragment fragment) {
        page = fragment;
    }

    @Override
    public void onShare() {
        ShareSDK.initSDK(page.getActivity());
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // Needs orderDetail to be loaded with a non-null couponShare, which holds whenever the
        // fragment has made the red packet visible.
        sp.setTitle((String) page.orderDetail.getCouponShare().get("title"));
        sp.setText((String) page.orderDetail.getCouponShare().get("content"));
        sp.setImageUrl((String) page.orderDetail.getCouponShare().get("img"));
        sp.setUrl((String) page.orderDetail.getCouponShare().get("url"));

        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new WechatShareCallback(this));
        wechat.share(sp);
    }
}
