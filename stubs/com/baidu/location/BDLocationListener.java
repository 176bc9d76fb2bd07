// Stand-in for Baidu Location's com.baidu.location.BDLocationListener (vendor locSDK jar, not to be had).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
