package com.fenridex.laiba.ui.order;

import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * Shows one long toast each for cancel, success and error. The platform and codes passed in are
 * ignored.
 */
class ShareResultListener implements PlatformActionListener {
    final ShareActionListener shareAction;

    ShareResultListener(ShareActionListener paramShareActionListener) {
        this.shareAction = paramShareActionListener;
    }

    public void onCancel(Platform platform, int paramInt) {
        Toast.makeText(this.shareAction.fragment.getActivity(), "微信分享取消", Toast.LENGTH_LONG).show();
    }

    public void onComplete(Platform platform, int paramInt, HashMap<String, Object> paramHashMap) {
        Toast.makeText(this.shareAction.fragment.getActivity(), "微信分享成功", Toast.LENGTH_LONG).show();
    }

    public void onError(Platform platform, int paramInt, Throwable paramThrowable) {
        Toast.makeText(this.shareAction.fragment.getActivity(), "微信分享错误", Toast.LENGTH_LONG).show();
    }
}
