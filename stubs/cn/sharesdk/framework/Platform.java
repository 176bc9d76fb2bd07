// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (Mob vendor jar, not to be had). Sharing needs the
// platform's client app, which this device does not have: share() answers at once, on the caller's thread,
// with the listener's onError(platform, ACTION_SHARE, reason), as ShareSDK does when the client is missing.
package cn.sharesdk.framework;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * params is never read in this stub; the real share() sends its title, text, image and url to
     * the platform.
     */
    public void share(ShareParams params) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE,
                    new Exception(getName() + " client is not installed on this device"));
        }
    }

    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String imageUrl;
        private String url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
