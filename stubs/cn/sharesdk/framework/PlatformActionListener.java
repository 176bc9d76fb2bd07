// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformActionListener (Mob vendor jar, not to be had).
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
