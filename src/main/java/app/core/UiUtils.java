/*
 * UI and general helpers: a single shared toast, Gson parsing, status bar tinting, great-circle
 * distance, a two-button confirm dialog wired to ConfirmCallback, the current hour and a phone
 * number pattern check.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenridex.laiba.R;

import java.util.Calendar;
import java.util.regex.Pattern;

public class UiUtils {
    public static Toast toast = null;
    private static double EARTH_RADIUS_KM = 6378.137;

    public static void showToast(Context context, String message) {
        // Cancelling the previous toast first means only one message shows at a time instead of a
        // queue of them building up.
        if (toast != null)
            toast.cancel();
        // A null context still cancels the showing toast but shows nothing new.
        if (context == null)
            return;
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(Context context, int resId) {
        if (toast != null)
            toast.cancel();
        toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * The first argument is the JSON text itself, not a lookup key.
     */
    public static <T> T fromJson(String key, Class<T> clazz){
        return new Gson().fromJson(key,clazz);
    }

    public static void setStatusBarPrimary(Activity ctx){
        // Below KitKat these status bar helpers do nothing. Each call builds a new
        // SystemBarTintManager for the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(ctx);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.primary);
        }
    }
    public static void setStatusBarColor(Activity ctx,int color){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(ctx);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(color);
        }
    }
    public static void setStatusBarTransparent(Activity ctx){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(ctx);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.transparent);
        }
    }

    private static double toRadians(double d) {
        return (d * Math.PI) / 180.0;
    }

    /**
     * Great-circle distance by the haversine formula on a sphere of radius EARTH_RADIUS_KM.
     */
    public static float distanceKm(float fromLat, float fromLng, float toLat, float toLng) {
        double radFromLat = toRadians(fromLat);
        double radToLat = toRadians(toLat);
        double latDiff = radFromLat - radToLat;
        double lngDiff = toRadians(fromLng) - toRadians(toLng);
        // Example: points one degree of longitude apart on the equator give s =
        // 2·asin(sin(0.0087266)) ≈ 0.017453 rad, which is about 111.32 km after scaling.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(latDiff / 2), 2)
                + Math.cos(radFromLat) * Math.cos(radToLat)
                * Math.pow(Math.sin(lngDiff / 2), 2)));
        s = s * EARTH_RADIUS_KM;
        // The kilometre value goes through PriceUtil.roundTo with 2 before being narrowed to
        // float.
        return (float) PriceUtil.roundTo(s, 2);
    }

    public static void showConfirmDialog(Context activity, String message, String positiveTxt, String negtiveTxt,
                                         final ConfirmCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        // The positive button maps to onConfirm and the negative one to onCancel. The callback is
        // shared by both listeners.
        builder.setPositiveButton(positiveTxt, new ConfirmClickListener(callback));
        builder.setNegativeButton(negtiveTxt, new CancelClickListener(callback));
        builder.create().show();
    }

    /**
     * Hour of day from 0 to 23 in the device's default time zone.
     */
    public static int getCurrentHour() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY);
    }

    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * Requires exactly 11 digits: a three-digit prefix of 13x, 145 or 147, 170 or 176–178, 15x
     * with x not 4, or 18x, followed by 8 digits. For example, "13812345678" matches and
     * "15412345678" does not.
     */
    public static boolean isPhoneNumber(String number) {
        String regex = "^((13[0-9])|(14[5,7])|(17[0,6-8])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
        return Pattern.compile(regex).matcher(number).matches();
    }

}
