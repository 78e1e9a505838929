package com.syvavel.liquor.miaomiaoteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.syvavel.liquor.miaomiaoteacher.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stubs.server.ApiServer;

/**
 * Shared test helpers: the back-end stand-in is started once and the app pointed at it through the
 * api.server setting; answers from x.http() are waited for by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static final String TEACHER = "13800000001";
    public static final String PRINCIPAL = "13800000002";
    public static final String PASSWORD = "123456";

    @BeforeClass
    public static void startServer() {
        System.setProperty("api.server", ApiServer.start());
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /** Runs the steps with the server out of reach (a closed port), then waits for their failure's toast. */
    public static void offline(Runnable steps) {
        String server = System.getProperty("api.server");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("api.server", "http://127.0.0.1:" + closed.getLocalPort());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        try {
            steps.run();
        } finally {
            System.setProperty("api.server", server);
        }
        waitForToast("网络连接失败，请稍后重试");
    }

    public static void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A pay screen's pay button with no method, then with one ticked and unticked again, asks for one. */
    public static void payWithoutAMethodIsRefused(Activity screen) {
        View pay = screen.findViewById(R.id.pay);
        click(pay);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        click(screen.findViewById(R.id.balance));
        click(screen.findViewById(R.id.balance));
        ShadowToast.reset();
        click(pay);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
    }

    /** Posts one action straight to the stand-in, as a test's own check of the server's state. */
    public static JsonObject api(String... fields) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                        .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(ApiServer.start() + ApiServer.PATH).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return new Gson().fromJson(s.useDelimiter("\\A").next(), JsonObject.class);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in on the server and stores the user where the screens read it, as LoginActivity does. */
    public static String logIn(String mobile) {
        JsonObject reply = api("a", "login", "mobile", mobile, "password", PASSWORD);
        assertEquals("0", reply.get("code").getAsString());
        JsonObject data = reply.getAsJsonObject("data");
        SharedPreferences.Editor user = RuntimeEnvironment.getApplication()
                .getSharedPreferences("USER", 0).edit();
        for (String key : new String[]{"token", "role", "username", "avatar"}) {
            user.putString(key, data.get(key).getAsString());
        }
        user.putString("isLogin", "1").commit();
        return data.get("token").getAsString();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the activity asked to open next, checked by class. */
    public static Intent nextStarted(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The app as the launcher starts it. */
    public static MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        return start(MainActivity.class, launcher);
    }

    /** The main screen's tab fragment now showing. */
    public static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    /** Starts the screen afresh; extras as name/value pairs. */
    public static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return start(screen, intent);
    }

    /** Starts the screen the activity asked to open next. */
    public static <T extends Activity> T open(Activity from, Class<T> screen) {
        return start(screen, nextStarted(from, screen));
    }

    /** As nextStarted, once the activity has asked (after a server answer). */
    public static Intent waitStarted(Activity from, Class<?> expected) {
        waitUntil(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return nextStarted(from, expected);
    }

    /** The text of the TextView with that id, in the view or the screen. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The drawable resource the ImageView with that id shows. */
    public static int image(View parent, int id) {
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The screen's list once its adapter holds and it shows count rows. */
    public static RecyclerView rows(Activity screen, int count) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitUntil(count + " rows", () -> list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    /** How many rows the server lists for the action. */
    public static int rows(String token, String action) {
        return api("a", action, "token", token).getAsJsonObject("data").getAsJsonArray("info").size();
    }

    /** A pull up past the end of the screen's list (its R.id.refresh), which asks for more. */
    public static void pullUp(Activity screen) {
        View refresh = screen.findViewById(R.id.refresh);
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 900}, {MotionEvent.ACTION_MOVE, 700}, {MotionEvent.ACTION_UP, 700}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }

    /** A pull down on the screen's R.id.refresh, as SwipeRefreshLayout reports it when the pull is let go. */
    public static void pullDown(Activity screen) throws Exception {
        pullDown(screen.getWindow().getDecorView());
    }

    /** The same within one view, such as a tab's fragment. */
    public static void pullDown(View screen) throws Exception {
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(screen.findViewById(R.id.refresh))).onRefresh();
    }
}
