// Stand-in for the JPush Android SDK class cn.jpush.android.api.JPushInterface (not served by any registry).
// Only the members this app uses. Push needs the vendor's server, so init() only records that the client is
// ready and logs it; no registration id is ever handed out and no push ever arrives.
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.helper.Logger;

public class JPushInterface {

    // Broadcast actions and extras, named and valued as the JPush Android API defines them.
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String TAG = "JPushInterface";

    private static volatile boolean debugMode;
    private static volatile Context appContext;

    private JPushInterface() {
    }

    /** Turns the SDK's own start-up logging on or off. */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Keeps the application context; without the vendor's server there is nothing to register with. */
    public static void init(Context context) {
        if (context == null) {
            Logger.w(TAG, "init: context is null");
            return;
        }
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (debugMode) {
            Logger.d(TAG, "init: " + appContext.getPackageName() + " (stand-in, no push server)");
        }
    }
}
