// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShareTheme (Mob OnekeyShare module, not to be had).
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
