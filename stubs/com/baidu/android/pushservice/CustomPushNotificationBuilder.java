// Stand-in for Baidu Push's com.baidu.android.pushservice.CustomPushNotificationBuilder (vendor pushservice
// jar, not to be had): holds the notification layout and flags the app registers with PushManager.
package com.baidu.android.pushservice;

/**
 * Values are only stored; nothing in this stub reads them, while the real builder lays out
 * notifications with them.
 */
public class CustomPushNotificationBuilder {
    private int layoutId;
    private int layoutIconId;
    private int layoutTitleId;
    private int layoutTextId;
    private int notificationFlags;
    private int notificationDefaults;
    private int statusbarIcon;
    private int layoutIconDrawable;

    public CustomPushNotificationBuilder(int layoutId, int layoutIconId, int layoutTitleId, int layoutTextId) {
        this.layoutId = layoutId;
        this.layoutIconId = layoutIconId;
        this.layoutTitleId = layoutTitleId;
        this.layoutTextId = layoutTextId;
    }

    public void setNotificationFlags(int flags) {
        this.notificationFlags = flags;
    }

    public void setNotificationDefaults(int defaults) {
        this.notificationDefaults = defaults;
    }

    public void setStatusbarIcon(int icon) {
        this.statusbarIcon = icon;
    }

    public void setLayoutDrawable(int drawableId) {
        this.layoutIconDrawable = drawableId;
    }
}
