/*
 * Reads the external storage state. isSdCardMounted is true only for MEDIA_MOUNTED, so a read-only
 * mount counts as not mounted.
 */
package app.core;

import android.os.Environment;

public class FileUtils {

    public static String getExternalStorageState() {
        return Environment.getExternalStorageState();
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(getExternalStorageState());
    }
}
