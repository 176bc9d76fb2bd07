/*
 * Reports the outcome of the WeChat share started by ShareActionListener as a long toast on the
 * detail fragment's activity, with one fixed message each for cancel, success and error; the
 * platform, action code and result map are not used.
 */
package com.fenridex.laiba.ui.order;

import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareResultListener implements PlatformActionListener {
    final ShareActionListener shareAction;

    ShareResultListener(ShareActionListener shareAction) {
        this.shareAction = shareAction;
    }

    public void onCancel(Platform platform, int action) {
        Toast.makeText(this.shareAction.fragment.getActivity(), "微信分享取消", Toast.LENGTH_LONG).show();
    }

    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        Toast.makeText(this.shareAction.fragment.getActivity(), "微信分享成功", Toast.LENGTH_LONG).show();
    }

    public void onError(Platform platform, int action, Throwable throwable) {
        Toast.makeText(this.shareAction.fragment.getActivity(), "微信分享错误", Toast.LENGTH_LONG).show();
    }
}
