// Stand-in for the JPush Android SDK class cn.jpush.android.helper.Logger (not served by any registry).
// d and w hand on to android.util.Log.
package cn.jpush.android.helper;

import android.util.Log;

public class Logger {

    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
