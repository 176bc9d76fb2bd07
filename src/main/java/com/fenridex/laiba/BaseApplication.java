/*
 * Prepares process-wide state at startup. It makes sure the camera directory exists on external
 * storage and loads the login flag and the pid/cid pair from preferences into static fields. When
 * both ids are present it asks LaiBaApi for a push token, then registers a listener on a Baidu
 * LocationClient. Each fix the listener receives is shown in statusView, if one is attached, and
 * saved to the location preferences.
 */
package com.fenridex.laiba;

import android.app.Application;
import android.os.Environment;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.fenridex.laiba.http.LaiBaApi;

import app.core.FileUtils;
import app.core.PrefsHelper;

import java.io.File;

public class BaseApplication extends Application {
	
	/**
	 * Static, so the values are reachable without an instance; they keep whatever onCreate loaded
	 * until something assigns them again.
	 */
	public static boolean isLogin = false;
	public static String pid = "";
	public static String cid = "";
	
    public LocationClient locationClient;
    public LocationReceiver locationListener;
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        initStorage();

        PrefsHelper userPrefs = PrefsHelper.getInstance(getApplicationContext(), PrefsHelper.userKey);
        PrefsHelper deviceInfoPrefs = PrefsHelper.getInstance(getApplicationContext(), PrefsHelper.deviceKey);
		isLogin = userPrefs.getBoolean("isLogin", false);
		pid = deviceInfoPrefs.getStringOrDefault("pid", "");
		cid = deviceInfoPrefs.getStringOrDefault("cid", "");
		// Both ids must be non-empty: with pid "abc" and cid "" no request is made. A failing
		// request is caught and printed, so startup still continues.
		if (!pid.equals("") && !cid.equals("")) {
			try {
				LaiBaApi.getPushToken(getApplicationContext(), pid, cid, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
        locationClient = new LocationClient(getApplicationContext());
        locationListener = new LocationReceiver();
        locationClient.registerLocationListener(locationListener);
    }
    
    /**
     * Creates CAMERA_DIR and any missing parent folders only when storage reports MEDIA_MOUNTED;
     * otherwise a toast says no SD card was found, so caching and avatars will not work.
     */
    private void initStorage() {
    	String sdStatus = FileUtils.getExternalStorageState();
    	if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
    		File file = new File(ServerUrls.CAMERA_DIR);
    		if (file.exists() == false) {
    			file.mkdirs();
    		}
    	} else {
    		Toast.makeText(this, "未检测到SD卡，将无法使用缓存、头像等功能", Toast.LENGTH_SHORT).show();
    	}
    }
    
    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored, leaving the status text and the stored location unchanged.
            if (location != null){
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.getTime());
                sb.append("\nerror code : ");
                sb.append(location.getLocType());
                sb.append("\nlatitude : ");
                sb.append(location.getLatitude());
                sb.append("\nlontitude : ");
                sb.append(location.getLongitude());
                sb.append("\nradius : ");
                sb.append(location.getRadius());
                if (location.getLocType() == BDLocation.TypeGpsLocation){
                    sb.append("\nspeed : ");
                    sb.append(location.getSpeed());
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
                    sb.append("\naddr : ");
                    sb.append(location.getAddrStr());
                }
                
                setStatusText(location.getAddrStr());
                
                PrefsHelper ph = PrefsHelper.getInstance(getApplicationContext(), PrefsHelper.locationKey);
                ph.putString("city", location.getCity());
                // Coordinates are narrowed from double to float, keeping only about seven
                // significant digits.
                ph.putFloat("lat", (float) location.getLatitude());
                ph.putFloat("lng", (float) location.getLongitude());
            }
        }
    }
    
    /**
     * Assigned from outside; while it is null setStatusText does nothing, and an exception from
     * setText is caught and printed.
     */
    public TextView statusView;
    public void setStatusText(String text) {
        try {
            if (statusView != null){
                statusView.setText(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
