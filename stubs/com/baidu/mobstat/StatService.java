// Stand-in for Baidu Mobile Statistics' com.baidu.mobstat.StatService (vendor mobstat jar, not to be had): the
// page statistics are not collected; both calls do nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
