// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (Mob vendor jar, not to be had). The only platform
// is WeChat friends (Wechat.NAME); any other name has no platform (null).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    /**
     * Empty in this stub; the real initSDK sets up the SDK.
     */
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        return null;
    }
}
