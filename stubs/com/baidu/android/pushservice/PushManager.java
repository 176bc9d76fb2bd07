// Stand-in for Baidu Push's com.baidu.android.pushservice.PushManager (vendor pushservice jar, not to be had).
// startWork binds this device as the push service would and hands the ids to the app's PushMessageReceiver
// (declared in the manifest for PushMessageReceiver.ACTION_RECEIVE) through a broadcast, which reaches onBind.
// The device's ids are fixed: USER_ID and CHANNEL_ID.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PushManager {

    public static final String APP_ID = "1000001";
    public static final String USER_ID = "1000000000000000001";
    public static final String CHANNEL_ID = "3000000000000000001";

    /** The error code of a bind without an api key ("request parameters invalid"). */
    private static final int ERROR_INVALID_PARAMS = 30602;

    private static int requestCount = 0;
    private static final Map<Integer, CustomPushNotificationBuilder> builders =
            new HashMap<Integer, CustomPushNotificationBuilder>();

    /**
     * loginType is ignored and any non-empty apiKey binds here; the real service checks the key
     * with its server.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_METHOD, PushMessageReceiver.METHOD_BIND);
        intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, nextRequestId());
        if (TextUtils.isEmpty(apiKey)) {
            intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, ERROR_INVALID_PARAMS);
        } else {
            intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
            intent.putExtra(PushMessageReceiver.EXTRA_APP_ID, APP_ID);
            intent.putExtra(PushMessageReceiver.EXTRA_USER_ID, USER_ID);
            intent.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, CHANNEL_ID);
        }
        context.sendBroadcast(intent);
    }

    /**
     * Stored but never read in this stub, so no notification uses it, unlike the real PushManager.
     */
    public static void setNotificationBuilder(Context context, int notificationBuilderId,
            CustomPushNotificationBuilder notificationBuilder) {
        synchronized (builders) {
            builders.put(notificationBuilderId, notificationBuilder);
        }
    }

    private static synchronized String nextRequestId() {
        requestCount++;
        return String.valueOf(requestCount);
    }
}
