/*
 * Exercises the live course list and its three cases when a row's watch button is tapped: a free
 * course that has started, one not yet started, and a paid one. The paid course is then bought: a
 * WeChat tap, an Alipay attempt that leaves it unpaid, then the balance, with the server's paid
 * flag and balance read through api before and after. The watches helper starts the live screen
 * with the tapped intent and checks the URL its web view loads.
 */
package com.syvavel.liquor.miaomiaoteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.syvavel.liquor.miaomiaoteacher.activity.LiveWebActivity;
import com.syvavel.liquor.miaomiaoteacher.activity.MainActivity;
import com.syvavel.liquor.miaomiaoteacher.module.account.LoginActivity;
import com.syvavel.liquor.miaomiaoteacher.module.livecourse.LiveCourseListActivity;
import com.syvavel.liquor.miaomiaoteacher.module.livecourse.LiveCoursePurchaseActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** The live course list, watching a live course, and buying a paid one. */
@Config(qualifiers = "h2000dp")
public class LiveCourseTest extends AppTestBase {

    /**
     * The course id is appended to this prefix, so course 3 loads "...live.php?id=3".
     */
    private static final String LIVE = "https://live.example/api/live.php?id=";

    private static View watch(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.watch);
    }

    /** Opens the live page and checks its title and the page it shows. */
    private static void watches(Intent intent, String id, String title) {
        assertEquals(LIVE + id, intent.getStringExtra("url"));
        LiveWebActivity live = start(LiveWebActivity.class, intent);
        assertEquals(title, text(live, R.id.toolbar_title));
        ViewGroup holder = live.findViewById(R.id.linearLayout);
        // The web view sits two levels down: the first child of the holder's first child.
        WebView web = (WebView) ((ViewGroup) holder.getChildAt(0)).getChildAt(0);
        assertEquals(LIVE + id, web.getUrl());
    }

    /**
     * Takes key and value pairs as fields and returns the data.info object of the server's reply.
     */
    private static JsonObject info(String... fields) {
        return api(fields).getAsJsonObject("data").getAsJsonObject("info");
    }

    @Test
    public void liveListShowsCoursesAndOpensTheFreeOneThatStarted() {
        MainActivity main = launch();
        // Drops whatever the launch started, so the next check sees only the live list.
        shadowOf(main).clearNextStartedActivities();
        click(main.findViewById(R.id.layout_zbkc));
        LiveCourseListActivity lives = open(main, LiveCourseListActivity.class);
        RecyclerView list = rows(lives, 3);
        View first = list.getChildAt(0);
        assertEquals("幼儿园一日生活组织", text(first, R.id.title));
        assertEquals("张伟", text(first, R.id.teacher));
        // The start time varies, so only its "yyyy-MM-dd HH:mm" shape is checked.
        assertTrue(text(first, R.id.time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("免费", text(first, R.id.price));
        assertEquals(R.mipmap.mfzb, image(first, R.id.isPay));
        assertEquals("¥ 39.00", text(list.getChildAt(2), R.id.price));
        assertEquals(R.mipmap.ffzb, image(list.getChildAt(2), R.id.isPay));

        // Row 0 is free and started, row 1 has not started yet, and row 2 is paid with the user
        // logged out.
        click(watch(list, 0));
        watches(nextStarted(lives, LiveWebActivity.class), "1", "幼儿园一日生活组织");
        click(watch(list, 1));
        assertEquals("未到开播时间", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(lives).getNextStartedActivity());
        click(watch(list, 2));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        nextStarted(lives, LoginActivity.class);
    }

    @Test
    public void aPaidLiveCourseIsBoughtByBalanceThenWatched() {
        // The token is reused for the api calls that read the paid flag and the balance.
        String token = logIn(TEACHER);
        LiveCourseListActivity lives = open(LiveCourseListActivity.class);
        RecyclerView list = rows(lives, 3);
        click(watch(list, 2));
        Intent intent = waitStarted(lives, LiveCoursePurchaseActivity.class);
        assertEquals("请先购买", ShadowToast.getTextOfLatestToast());
        LiveCoursePurchaseActivity purchase = start(LiveCoursePurchaseActivity.class, intent);
        assertEquals("游戏化教学实战", text(purchase, R.id.title));
        assertEquals("赵明", text(purchase, R.id.name));
        assertEquals("39.00", text(purchase, R.id.money));
        assertEquals("http://static.example/img/live3.png", intent.getStringExtra("picUrl"));

        payWithoutAMethodIsRefused(purchase);
        View pay = purchase.findViewById(R.id.pay);
        // The WeChat tap and its pay tap are followed by no check of their own.
        click(purchase.findViewById(R.id.wx));
        click(pay);
        click(purchase.findViewById(R.id.zfb));
        click(pay);
        // The Alipay attempt is judged done once anything has been logged under the "msp" tag.
        waitUntil("Alipay's answer", () -> !ShadowLog.getLogsForTag("msp").isEmpty());
        idle();
        // After the Alipay attempt the screen stays open and the server still reports is_pay as
        // "0".
        assertFalse(purchase.isFinishing());
        String[] isPaid = {"a", "islivetype", "token", token, "livetypez_id", "3"};
        assertEquals("0", info(isPaid).get("is_pay").getAsString());

        // BigDecimal keeps the money exact rather than in floating point.
        BigDecimal before = new BigDecimal(info("a", "mymoney", "token", token).get("mymoney").getAsString());
        click(purchase.findViewById(R.id.balance));
        click(pay);
        waitUntil("paid", purchase::isFinishing);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", info(isPaid).get("is_pay").getAsString());
        // BigDecimal.equals also compares scale, so the balance after must be reported with the
        // same scale as the difference; from "100.00" it must read "61.00".
        assertEquals(before.subtract(new BigDecimal("39.00")),
                new BigDecimal(info("a", "mymoney", "token", token).get("mymoney").getAsString()));

        click(watch(list, 2));
        // Once paid, the same button opens the live page for course 3.
        watches(waitStarted(lives, LiveWebActivity.class), "3", "游戏化教学实战");
    }
}
