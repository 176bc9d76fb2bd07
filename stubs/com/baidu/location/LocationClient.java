// Stand-in for Baidu Location's com.baidu.location.LocationClient (vendor locSDK jar, not to be had): a device
// stand-in. start() and each requestLocation()/requestOfflineLocation() hand one network fix (synchronously,
// on the caller's thread) to the registered listeners, at the device's position: by default a fixed campus
// point, or what the host set with LocationClient.setPosition(lat, lng, city, address). No periodic fixes.
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private static double latitude = 30.5130;
    private static double longitude = 114.4130;
    private static String city = "武汉市";
    private static String address = "湖北省武汉市洪山区珞喻路";

    /** Sets the device's position (gcj02) for every later fix. */
    public static synchronized void setPosition(double lat, double lng, String cityName, String addr) {
        latitude = lat;
        longitude = lng;
        city = cityName;
        address = addr;
    }

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started = false;

    public LocationClient(android.content.Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        deliver(BDLocation.TypeNetWorkLocation);
    }

    public void stop() {
        started = false;
    }

    /** @return 0 when a fix was handed out, 1 when the client is not started */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        deliver(BDLocation.TypeNetWorkLocation);
        return 0;
    }

    /** @return 0 when a fix was handed out, 1 when the client is not started */
    public int requestOfflineLocation() {
        if (!started) {
            return 1;
        }
        deliver(BDLocation.TypeOffLineLocation);
        return 0;
    }

    private void deliver(int locType) {
        BDLocation location;
        synchronized (LocationClient.class) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            location = new BDLocation(time, locType, latitude, longitude, 40f,
                    option.isNeedAddress ? city : null, option.isNeedAddress ? address : null);
        }
        List<BDLocationListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<BDLocationListener>(listeners);
        }
        for (BDLocationListener listener : copy) {
            listener.onReceiveLocation(location);
        }
    }
}
