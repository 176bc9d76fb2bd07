/*
 * Drives the Baidu LocationClient owned by BaseApplication. startLocating must run first: it
 * copies the application's client into the static field and registers the status TextView on the
 * application, and only then can startClient work. The request and stop methods do nothing while
 * no client has been picked up.
 */
package app.core;

import android.app.Activity;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fenridex.laiba.BaseApplication;

public class LocationHelper {
    private static LocationClient locationClient = null;
    private static LocationClientOption.LocationMode mode = LocationClientOption.LocationMode.Battery_Saving;
    private static String coorType = "gcj02";

    public static void startLocating(Activity activity, TextView status) {
        BaseApplication app = (BaseApplication) activity.getApplication();
        // Shares the application-wide client rather than creating one, so every caller controls
        // the same location session.
        locationClient = app.locationClient;
        app.statusView = status;
        startClient();
    }

    /**
     * Fails if called before startLocating, because locationClient is still null at that point.
     */
    public static void startClient() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(mode);
        option.setCoorType(coorType);
        // Asks for a fix every 1000 ms, in battery-saving mode, with the address included.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }
    public static void requestLocation(){
        if(locationClient != null)
            locationClient.requestLocation();
    }
    public static void requestOfflineLocation(){
        if(locationClient != null)
            locationClient.requestOfflineLocation();
    }
    public static void stopLocation(){
        if(locationClient != null)
            locationClient.stop();
    }
}
