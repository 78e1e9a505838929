// Stand-in for the JPush Android SDK class cn.jpush.android.service.JCommonService (not served by any registry).
// The app's PushService extends it; without the vendor's server it is a plain Service that binds to nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
