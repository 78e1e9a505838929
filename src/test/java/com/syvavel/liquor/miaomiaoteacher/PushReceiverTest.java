/*
 * Sends JPush broadcasts as the push client would, addressed to the app's package and category,
 * and reads back what MyReceiver logs under its own tag, so each action's branch is recognised by
 * its log line. A second test checks through the package manager that the manifest declares the
 * receiver and the push service. Both rely on Robolectric's shadow log, toast and package manager.
 */
package com.syvavel.liquor.miaomiaoteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.syvavel.liquor.miaomiaoteacher.activity.MyReceiver;
import com.syvavel.liquor.miaomiaoteacher.activity.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** JPush broadcasts as the push client sends them, reaching MyReceiver through the manifest. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private static final String PKG = "com.syvavel.liquor.miaomiaoteacher";

    private static List<String> send(Intent intent) {
        // Clearing the log first leaves only the lines written for this one broadcast.
        ShadowLog.clear();
        Application app = RuntimeEnvironment.getApplication();
        // The category and package match what the manifest's filter resolves, as the second test
        // checks.
        app.sendBroadcast(intent.addCategory(PKG).setPackage(PKG));
        // Idling runs the receiver before its log lines are read.
        AppTestBase.idle();
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyReceiver")) {
            logged.add(item.msg);
        }
        return logged;
    }

    @Test
    public void eachPushActionReachesItsBranch() {
        assertEquals("[JPush 用户注册成功]", send(new Intent(JPushInterface.ACTION_REGISTRATION_ID)).toString());
        assertEquals("[接受到推送下来的自定义消息]", send(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)).toString());
        // Neither registration nor a custom message shows a toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        Intent notice = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "新课程")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"id\":\"7\"}");
        // The alert is missing: it is logged as null.
        assertEquals("[接受到推送下来的通知,  title : 新课程, message : null, extras : {\"id\":\"7\"}]",
                send(notice).toString());

        assertEquals("[用户点击打开了通知]", send(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)).toString());
        // Opening a notification is the branch that shows a toast.
        assertEquals("aaaa", ShadowToast.getTextOfLatestToast());

        // An action the manifest does not list reaches the receiver only when addressed to it.
        Intent other = new Intent("cn.jpush.android.intent.CONNECTION");
        // A copy is sent so the setClass below does not change what this send used; with an action
        // the manifest does not list and no class, nothing receives it and the log stays empty.
        assertEquals("[]", send(new Intent(other)).toString());
        // Addressed to the class, the intent reaches the receiver's fallback branch, which logs
        // the unknown action.
        assertEquals("[Unhandled intent - cn.jpush.android.intent.CONNECTION]",
                send(other.setClass(RuntimeEnvironment.getApplication(), MyReceiver.class)).toString());
    }

    @Test
    public void manifestRegistersReceiverAndService() {
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(
                new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(PKG).setPackage(PKG), 0);
        // Exactly one receiver matches, so no other component also gets these broadcasts.
        assertEquals(1, receivers.size());
        assertEquals(MyReceiver.class.getName(), receivers.get(0).activityInfo.name);
        ResolveInfo service = app.getPackageManager().resolveService(
                new Intent("cn.jiguang.user.service.action").setPackage(PKG), 0);
        assertEquals(PushService.class.getName(), service.serviceInfo.name);
        // The push service resolves by its action and is enabled.
        assertTrue(service.serviceInfo.enabled);
    }
}
