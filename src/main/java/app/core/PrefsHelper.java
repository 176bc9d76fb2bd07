/*
 * Wraps one private SharedPreferences file, named by the key passed to getInstance, with typed
 * getters and setters; the four constants name the files in use. Each getInstance call builds a
 * new wrapper. Wrappers opened with the same key still read and write the same stored data.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的封装，每个 key 对应一个偏好文件
 */
public class PrefsHelper {
    // 用户信息（登录状态、userId、头像等）
    public static final String userKey = "user";
    // 设备信息（推送 pid/cid、token）
    public static final String deviceKey = "device";
    // 位置与选择的学校、宿舍、食堂
    public static final String locationKey = "location";
    // 每日检查的日期标记
    public static final String timeKey = "time";

    private SharedPreferences prefs;

    private PrefsHelper(Context context, String key) {
        prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    public static PrefsHelper getInstance(Context context, String key) {
        return new PrefsHelper(context, key);
    }

    public String getString(String key) {
        // A missing key reads as the empty string here rather than null.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public String getStringOrDefault(String key, String defValue) {
        return getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        // Reading a key that was stored with a different type throws ClassCastException, as
        // SharedPreferences does.
        return prefs.getInt(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        // Every put opens its own editor and applies right away. Readers see the change at once,
        // while the disk write runs in the background.
        prefs.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void clear() {
        // Empties only the file this wrapper was opened on; the files for the other keys are
        // untouched.
        prefs.edit().clear().apply();
    }
}
