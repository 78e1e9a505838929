/*
 * Robolectric tests drive the app's video screens against the server the base class talks to: from
 * the video tab through a category and its course grid to a course page, through the purchase
 * screen and its three payment choices, and through the video page's login check, watch history
 * and favourite star. Screens are started from the intents they were seen to launch, so each step
 * passes on the extras the previous screen really sent. The server keeps its state for the whole
 * JVM, so the checks read balance, purchase and favourite state back from the server through api()
 * rather than relying on seed values.
 */
package com.syvavel.liquor.miaomiaoteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.syvavel.liquor.miaomiaoteacher.activity.MainActivity;
import com.syvavel.liquor.miaomiaoteacher.activity.WebViewActivity;
import com.syvavel.liquor.miaomiaoteacher.module.account.LoginActivity;
import com.syvavel.liquor.miaomiaoteacher.module.coursepurchase.CoursePurchaseActivity;
import com.syvavel.liquor.miaomiaoteacher.module.u89c6u9891.u5907u8bfeu4e0au8bfeu5206u7c7b;
import com.syvavel.liquor.miaomiaoteacher.module.u89c6u9891.u5907u8bfeu4e0au8bfeu5217u8868;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** The video tab down to a course, buying a course, and the video page. */
@Config(qualifiers = "h2000dp")
public class VideoCourseTest extends AppTestBase {

    /** The course list of a video sub-category, opened as the category screen opens it. */
    private static u5907u8bfeu4e0au8bfeu5217u8868 courses(String id, String title) {
        return open(u5907u8bfeu4e0au8bfeu5217u8868.class, "id", id, "categoryTitle", title);
    }

    /**
     * Reads data.info.mymoney as a BigDecimal, so the later equals check compares value and scale:
     * "32.00" matches 100.00 minus 68.00, but "32.0" would not.
     */
    private static BigDecimal balance(String token) {
        JsonObject info = api("a", "mymoney", "token", token).getAsJsonObject("data").getAsJsonObject("info");
        return new BigDecimal(info.get("mymoney").getAsString());
    }

    /**
     * The server reports is_buy "1" for free courses as well as for paid ones bought with a
     * settled payment.
     */
    private static boolean bought(String token, String course) {
        JsonObject reply = api("a", "iscoursebuy", "token", token, "course_id", course);
        return "1".equals(reply.getAsJsonObject("data").getAsJsonObject("info").get("is_buy").getAsString());
    }

    /**
     * Always asks about course 101, the course whose video page the last test opens.
     */
    private static boolean favourite(String token) {
        return "1".equals(api("a", "displaycollection", "token", token, "vid", "101").getAsJsonObject("data")
                .getAsJsonObject("info").get("iscollection").getAsString());
    }

    @Test
    public void videoTabLeadsToCoursesAndTheirPages() throws Exception {
        MainActivity main = launch();
        // Drops the activities started during launch, so nextStarted sees only what the following
        // clicks start.
        shadowOf(main).clearNextStartedActivities();
        click(main.findViewById(R.id.relativeLayout_video));
        View top = rows(main, 2).getChildAt(0);
        assertEquals("备课", text(top, R.id.title));
        click(top.findViewById(R.id.item));
        Intent intent = nextStarted(main, u5907u8bfeu4e0au8bfeu5206u7c7b.class);
        // The top category's id travels as cate_id; the category screen uses it to ask for its
        // sub-categories.
        assertEquals("1", intent.getStringExtra("cate_id"));

        u5907u8bfeu4e0au8bfeu5206u7c7b category = start(u5907u8bfeu4e0au8bfeu5206u7c7b.class, intent);
        assertEquals("备课", text(category, R.id.toolbar_title));
        ListView subs = category.findViewById(R.id.lv);
        waitUntil("sub-categories", () -> subs.getChildCount() == 2);
        assertEquals("语言领域", text(subs.getChildAt(0), R.id.title));
        click(subs.getChildAt(0));
        intent = nextStarted(category, u5907u8bfeu4e0au8bfeu5217u8868.class);

        u5907u8bfeu4e0au8bfeu5217u8868 list = start(u5907u8bfeu4e0au8bfeu5217u8868.class, intent);
        assertEquals("语言领域", text(list, R.id.toolbar_title));
        RecyclerView courses = rows(list, 4);
        // Two columns, so child 2 is the first course of the second row, and page 1's four courses
        // fill two rows.
        assertEquals(2, ((GridLayoutManager) courses.getLayoutManager()).getSpanCount());
        assertEquals("绘本《好饿的毛毛虫》", text(courses.getChildAt(0), R.id.title));
        assertEquals("免费", text(courses.getChildAt(0), R.id.price));
        assertEquals("¥ 19.90", text(courses.getChildAt(2), R.id.price));

        // A pull past the end appends page 2; a pull-down goes back to page 1.
        pullUp(list);
        // Pages hold four courses, so the first course of page 2 is appended as child 4.
        assertEquals("早期阅读策略", text(rows(list, 5).getChildAt(4), R.id.title));
        pullDown(list);
        // The list is checked again for four rows, which means a pull-down leaves only page 1.
        rows(list, 4);

        // A free course goes straight to its page; no login or purchase check comes first.
        click(courses.getChildAt(0).findViewById(R.id.linearLayout));
        intent = nextStarted(list, WebViewActivity.class);
        assertEquals("http://static.example/course/101.html", intent.getStringExtra("url"));
        assertEquals("视频", intent.getStringExtra("flag"));
        assertEquals("101", intent.getStringExtra("vid"));

        // A paid course asks the login first, then whether it is bought.
        click(courses.getChildAt(2).findViewById(R.id.linearLayout));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        nextStarted(list, LoginActivity.class);
        logIn(TEACHER);
        click(courses.getChildAt(2).findViewById(R.id.linearLayout));
        // The purchase screen opens only after the server answers whether the course is bought, so
        // the test waits for the start instead of expecting it at once.
        intent = waitStarted(list, CoursePurchaseActivity.class);
        CoursePurchaseActivity purchase = start(CoursePurchaseActivity.class, intent);
        assertEquals("故事表演游戏", text(purchase, R.id.title));
        assertEquals("王芳", text(purchase, R.id.name));
        assertEquals("语言领域", text(purchase, R.id.course_name));
        assertEquals("19.90", text(purchase, R.id.money));
        assertEquals("103", intent.getStringExtra("course_id"));
        assertEquals("http://static.example/img/course103.png", intent.getStringExtra("img"));
    }

    @Test
    public void balancePaysForACourseWhenItSufficesOtherMethodsLeaveItUnpaid() {
        // The principal's 50.00 is too small for this 68.00 course.
        String token = logIn(PRINCIPAL);
        u5907u8bfeu4e0au8bfeu5217u8868 list = courses("22", "美术活动");
        // Child 1 is the right-hand course of the first row, the paid one in this category.
        View paid = rows(list, 2).getChildAt(1).findViewById(R.id.linearLayout);
        click(paid);
        CoursePurchaseActivity purchase = start(CoursePurchaseActivity.class, waitStarted(list, CoursePurchaseActivity.class));
        payWithoutAMethodIsRefused(purchase);
        View pay = purchase.findViewById(R.id.pay);

        // The three methods exclude each other; balance is chosen last.
        int[] methods = {R.id.wx, R.id.zfb, R.id.balance};
        // After each click, only the clicked method shows the select icon. The loop ends on
        // balance, so the first pay attempt uses balance.
        for (int chosen : methods) {
            click(purchase.findViewById(chosen));
            for (int m : methods) {
                assertEquals(m == chosen ? R.mipmap.select : R.mipmap.unselect,
                        image(purchase.findViewById(m), R.id.imageView_right));
            }
        }
        click(pay);
        // The refusal comes from the server, so the screen stays open and nothing is recorded as
        // bought.
        waitForToast("余额不足，请先充值");
        assertFalse(purchase.isFinishing());
        assertFalse(bought(token, "111"));

        token = logIn(TEACHER);
        click(paid);
        // The same list view is clicked again, now with the teacher's token, so a new purchase
        // screen is started.
        purchase = start(CoursePurchaseActivity.class, waitStarted(list, CoursePurchaseActivity.class));
        pay = purchase.findViewById(R.id.pay);
        // WeChat and Alipay hand the order to their SDKs; the course stays unbought.
        click(purchase.findViewById(R.id.wx));
        click(pay);
        click(purchase.findViewById(R.id.zfb));
        click(pay);
        // Waits until something is logged under the tag "msp"; idle() then lets pending
        // main-thread work run before the screen is checked.
        waitUntil("Alipay's answer", () -> !ShadowLog.getLogsForTag("msp").isEmpty());
        idle();
        assertFalse(purchase.isFinishing());
        assertFalse(bought(token, "111"));

        // The starting balance is read rather than assumed, because other tests in the same JVM
        // may have spent from it.
        BigDecimal before = balance(token);
        click(purchase.findViewById(R.id.balance));
        click(pay);
        waitUntil("paid", purchase::isFinishing);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before.subtract(new BigDecimal("68.00")), balance(token));
        assertTrue(bought(token, "111"));

        // Bought, the course opens on its video.
        click(paid);
        Intent video = waitStarted(list, WebViewActivity.class);
        // Once bought, the course opens its video URL instead of its description page, and it
        // keeps the same vid.
        assertEquals("http://static.example/video/111.mp4", video.getStringExtra("url"));
        assertEquals("111", video.getStringExtra("vid"));
    }

    @Test
    public void videoPageRecordsHistoryAndTogglesTheFavourite() {
        // The same extras the free course passed when it was clicked in the first test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "http://static.example/course/101.html").putExtra("flag", "视频").putExtra("vid", "101");
        // Logged out it asks the login.
        WebViewActivity page = start(WebViewActivity.class, intent);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Logged out, the page finishes itself as well as sending the user to login.
        assertTrue(page.isFinishing());
        nextStarted(page, LoginActivity.class);

        String token = logIn(TEACHER);
        // The star's current state is read from the server, since earlier runs in this JVM may
        // have changed it.
        boolean favourite = favourite(token);
        // Course 102 is put at the front of the history first, so finding 101 at the front proves
        // the page recorded its own visit.
        api("a", "history", "token", token, "course_id", "102");
        page = start(WebViewActivity.class, intent);
        View star = page.findViewById(R.id.toolbar_rightImage);
        waitUntil("favourite shown", () -> star.getVisibility() == View.VISIBLE);
        waitUntil("watched first", () -> "101".equals(api("a", "historylists", "token", token).getAsJsonObject("data")
                .getAsJsonArray("info").get(0).getAsJsonObject().get("id").getAsString()));
        // Each tap turns the favourite over on the server, the icon following; two taps restore it.
        for (int i = 0; i < 3; i++) {
            assertEquals(favourite ? R.mipmap.collection : R.mipmap.uncollection,
                    image(page.getWindow().getDecorView(), R.id.toolbar_rightImage));
            if (i < 2) {
                click(star);
                waitForToast(favourite ? "取消收藏成功" : "收藏成功");
                favourite = !favourite;
                assertEquals(favourite, favourite(token));
            }
        }
    }
}
