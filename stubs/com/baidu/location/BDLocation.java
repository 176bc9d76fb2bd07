// Stand-in for Baidu Location's com.baidu.location.BDLocation (vendor locSDK jar, not to be had): one
// location fix, as the stand-in LocationClient hands it to the listeners.
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeOffLineLocation = 66;

    private final String time;
    private final int locType;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String city;
    private final String addrStr;

    /**
     * Unlike the real BDLocation, which has a public constructor and setters, a fix here can only
     * be made inside com.baidu.location and never changes.
     */
    BDLocation(String time, int locType, double latitude, double longitude, float radius,
            String city, String addrStr) {
        this.time = time;
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.city = city;
        this.addrStr = addrStr;
    }

    public String getTime() {
        return time;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    /** Only a GPS fix has a speed; this device has none. */
    public float getSpeed() {
        return 0f;
    }

    /** Only a GPS fix has satellites; this device has none. */
    public int getSatelliteNumber() {
        return 0;
    }

    /** null unless the option asked for the address */
    public String getAddrStr() {
        return addrStr;
    }

    /** null unless the option asked for the address */
    public String getCity() {
        return city;
    }
}
