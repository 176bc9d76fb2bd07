/*
 * Helpers for the push feature. They read manifest meta-data, keep the bind flag and a log text in
 * default SharedPreferences, and split comma lists. They also start the background threads that
 * save or delete the push ids held in BaseApplication.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.fenridex.laiba.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class PushUtil {
    public static final String LOG_TAG = "PushDemoActivity";
    public static final String METHOD_KEY = "method";
    public static final String CONTENT_KEY = "content";
    public static final String ERRCODE_KEY = "errcode";
    protected static final String ACTION_LOGIN = "com.baidu.pushdemo.action.LOGIN";
    public static final String ACTION_MESSAGE = "com.baiud.pushdemo.action.MESSAGE";
    public static final String ACTION_RESPONSE = "bccsclient.action.RESPONSE";
    public static final String ACTION_SHOW_MESSAGE = "bccsclient.action.SHOW_MESSAGE";
    protected static final String ACCESS_TOKEN_KEY = "access_token";
    public static final String MESSAGE_KEY = "message";
    public static String pendingLog = "";


    /**
     * Returns null when either argument is null, when the package lookup fails or when the
     * manifest has no string under the key.
     */
    public static String getMetaData(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }

        String value = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = (appInfo != null) ? appInfo.metaData : null;
            value = (bundle != null) ? bundle.getString(key) : null;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return value;
    }

    /**
     * True only when the stored bind_flag equals "ok", ignoring case. If nothing was ever stored,
     * the empty default gives false.
     */
    public static boolean isBound(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String isBind = sp.getString("bind_flag", "");
        return "ok".equalsIgnoreCase(isBind);
    }

    public static void setBound(Context context, boolean bound) {
        String flag = bound ? "ok" : "not";
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("bind_flag", flag);
        // commit writes synchronously and blocks the caller until the value is stored.
        editor.commit();
    }

    /**
     * Returns null rather than an empty list for null or empty input. Empty fields are kept:
     * "a,,b" gives "a", "", "b", and "a," gives "a", "".
     */
    public static List<String> splitCsv(String text) {
        if (text == null || text.equals("")) {
            return null;
        }
        List<String> vals = new ArrayList<String>();
        int nPos = -1;
        int nLastPos = 0;
        // The search always starts at 0 because the consumed prefix is cut off each time. For
        // example, "a,b,c" yields "a", then "b", and leaves "c" for the final add.
        while (-1 != (nPos = text.indexOf(',', nLastPos))) {
            vals.add(text.substring(0, nPos));
            text = text.substring(nPos + 1);
        }
        vals.add(text);
        return vals;
    }

    public static String getLogText(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("log_text", "");
    }

    public static void setLogText(Context context, String text) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("log_text", text);
        editor.commit();
    }

    public static void retryRequest(int userId) {
        // Each retry is a new thread, so the caller returns at once and sees no result.
        new RetryThread(userId).start();
    }

    public static void stopPush(Context ctx) {
        // The thread must be constructed before the ids below are cleared, because it copies
        // BaseApplication.pid and cid when it is created.
        new UnbindThread(ctx).start();
        // Logging out also wipes the user preferences and resets the global login state and push
        // ids at once, without waiting for the server delete.
        PrefsHelper.getInstance(ctx.getApplicationContext(), PrefsHelper.userKey).clear();
        BaseApplication.isLogin = false;
        BaseApplication.cid = "";
        BaseApplication.pid = "";
    }
}
