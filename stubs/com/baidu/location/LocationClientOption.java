// Stand-in for Baidu Location's com.baidu.location.LocationClientOption (vendor locSDK jar, not to be had):
// the request settings handed to LocationClient.setLocOption.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        /** network location only (no GPS) */
        Battery_Saving
    }

    LocationMode locationMode = LocationMode.Battery_Saving;
    String coorType = "gcj02";
    int scanSpan = 0;
    boolean isNeedAddress = false;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
