// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (Mob OnekeyShare module, not to be had). The
// real one shows a grid of the installed share platforms; this device has none (see Platform), so show()
// shows nothing and shares nothing.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {

    /**
     * These setters ignore their arguments; the real OnekeyShare keeps them as share parameters.
     */
    public void setTheme(OnekeyShareTheme theme) {
    }

    public void setSilent(boolean silent) {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void show(Context context) {
    }
}
