/*
 * Reports the outcome of the WeChat share started by WechatShareAction, and keeps that action only
 * to reach its fragment.
 */
package com.fenridex.laiba.ui.order;

import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * Shows one long toast for each share outcome (success, error or cancel), using the sharing page's
 * getActivity().
 */
class WechatShareCallback implements PlatformActionListener {
    final WechatShareAction sharer;

    WechatShareCallback(WechatShareAction action) {
        sharer = action;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // The toast needs a context, and it takes it from the fragment's current getActivity() at
        // the moment the result arrives.
        Toast.makeText(sharer.page.getActivity(), "微信分享成功", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Toast.makeText(sharer.page.getActivity(), "微信分享错误", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Toast.makeText(sharer.page.getActivity(), "微信分享取消", Toast.LENGTH_LONG).show();
    }
}
