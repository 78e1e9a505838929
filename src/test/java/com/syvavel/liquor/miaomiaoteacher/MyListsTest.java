/*
 * Drives the favourites, watch-history, messages and feedback screens reached from the mine tab
 * against the test back end, checking what the rows show and, after deletes, what the server still
 * holds. The list tests first set up server state through api calls and take the expected row
 * count from rows(). They then wait for the screen's adapter to reach that count before reading
 * row views. A row click is checked through the WebViewActivity intent it starts, with its url,
 * vid and flag extras. The titles, prices, page sizes and texts asserted here come from the back
 * end's seeded data.
 */
package com.syvavel.liquor.miaomiaoteacher;

import static com.syvavel.liquor.miaomiaoteacher.AccountRecordsTest.count;
import static com.syvavel.liquor.miaomiaoteacher.AccountRecordsTest.fromMineTab;
import static com.syvavel.liquor.miaomiaoteacher.AccountRecordsTest.row;
import static com.syvavel.liquor.miaomiaoteacher.AccountRecordsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvavel.liquor.miaomiaoteacher.activity.WebViewActivity;
import com.syvavel.liquor.miaomiaoteacher.module.account.LoginActivity;
import com.syvavel.liquor.miaomiaoteacher.module.u6211u7684.u5386u53f2u8bb0u5f55;
import com.syvavel.liquor.miaomiaoteacher.module.u6211u7684.u610fu89c1u53cdu9988;
import com.syvavel.liquor.miaomiaoteacher.module.u6211u7684.u6211u7684u6536u85cf;
import com.syvavel.liquor.miaomiaoteacher.module.u6211u7684.u6211u7684u6d88u606f;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Favourites, watch history, messages and feedback. */
public class MyListsTest extends AppTestBase {

    /** A finger moved on the view from one height to another. */
    private static void drag(View v, float fromY, float toY) {
        // One timestamp t is the down time of every event, so the view treats them as one gesture;
        // each event time then steps 20 ms further on.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // Ten moves split the distance evenly; from 400 to 100 the y values run 370, 340 and so on
        // down to 100, so the last move already reaches toY.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        // The up comes at t+250, 50 ms after the last move at t+200, and idle then lets any load
        // started by the release run before the caller checks the list.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 100, toY, 0));
        idle();
    }

    /**
     * Clicks the row, takes the next activity it started, which must be WebViewActivity, and
     * checks its url and vid extras; the intent is returned so callers can check other extras such
     * as flag.
     */
    private static Intent opensVideo(Activity a, View row, String url, String vid) {
        click(row);
        Intent web = nextStarted(a, WebViewActivity.class);
        assertEquals(url, web.getStringExtra("url"));
        assertEquals(vid, web.getStringExtra("vid"));
        return web;
    }

    @Test
    public void favouritesListOpenAndDelete() {
        String token = logIn(PRINCIPAL);
        // Deleting before adding makes the add work whether or not 108 was left as a favourite by
        // an earlier run, so it is listed exactly once.
        api("a", "delcollection", "token", token, "vid", "108");
        api("a", "addcollection", "token", token, "vid", "108");
        // The expected count comes from the server, so the wait below holds however many other
        // favourites the account has.
        int n = rows(token, "collection");
        u6211u7684u6536u85cf fav = fromMineTab(R.id.textShowView_wdsc, u6211u7684u6536u85cf.class);
        waitUntil("favourite rows", () -> count(fav) == n);
        // Row 0 is expected to be course 108, the favourite just added.
        View top = row(fav, 0);
        assertEquals("律动《小星星》", text(top, R.id.title));
        assertEquals("主讲导师：孙悦", text(top, R.id.teacher));
        assertEquals("课程分类：音乐活动", text(top, R.id.Classification));
        assertEquals("视频", opensVideo(fav, top, "http://static.example/course/108.html", "108")
                .getStringExtra("flag"));

        click(top.findViewById(R.id.del));
        waitUntil("the row removed", () -> count(fav) == n - 1);
        // Checking the server's list for the quoted id shows the delete button reached the server
        // and did not only drop the row on screen.
        assertFalse(api("a", "collection", "token", token).toString().contains("\"108\""));
    }

    @Test
    public void historyTwoToARowAndEmptied() {
        String token = logIn(PRINCIPAL);
        // Course 101 is recorded before 103, and row 0 below shows 103.
        api("a", "history", "token", token, "course_id", "101");
        api("a", "history", "token", token, "course_id", "103");
        int n = rows(token, "historylists");
        u5386u53f2u8bb0u5f55 history = fromMineTab(R.id.textShowView_gkjl, u5386u53f2u8bb0u5f55.class);
        waitUntil("history rows", () -> count(history) == n);
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // The history grid shows two rows side by side.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        View paid = row(history, 0);
        assertEquals("故事表演游戏", text(paid, R.id.title));
        assertEquals("主讲人：王芳", text(paid, R.id.teacher));
        assertEquals("¥ 19.90", text(paid, R.id.money));
        assertEquals("免费", text(row(history, 1), R.id.money));
        opensVideo(history, paid, "http://static.example/course/103.html", "103");

        View clear = history.findViewById(R.id.toolbar_rightValue);
        assertEquals("清空", ((TextView) clear).getText().toString());
        click(clear);
        // The clear button's confirmation is the latest dialog; cancelling must close it and leave
        // the server's history count at n.
        Dialog ask = ShadowDialog.getLatestDialog();
        click(ask.findViewById(R.id.cancel));
        assertFalse(ask.isShowing());
        assertEquals(n, rows(token, "historylists"));
        // A second click opens a new dialog, so the latest dialog is fetched again and its sure
        // button pressed.
        click(clear);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sure));
        waitUntil("the list emptied", () -> count(history) == 0);
        assertEquals(0, rows(token, "historylists"));
    }

    @Test
    public void messagesPageByPageAndOpen() {
        // Opened while logged out, the messages screen shows a toast and starts LoginActivity.
        u6211u7684u6d88u606f out = open(u6211u7684u6d88u606f.class);
        assertEquals("请先登录", toast());
        nextStarted(out, LoginActivity.class);

        logIn(TEACHER);
        u6211u7684u6d88u606f msgs = fromMineTab(R.id.textShowView_wdxx, u6211u7684u6d88u606f.class);
        waitUntil("page 1", () -> count(msgs) == 4);
        View first = row(msgs, 0);
        assertEquals("2024-06-15 09:00", text(first, R.id.textView_date));
        assertEquals("暑期教师培训班报名通知", text(first, R.id.textView_content));
        // Dragging from 400 up to 100 asks for the next page; the first try runs offline so its
        // load fails, and the online drag that follows must still bring page 2's rows, checked by
        // the content of row 4.
        offline(() -> drag(msgs.findViewById(R.id.refresh), 400, 100));
        drag(msgs.findViewById(R.id.refresh), 400, 100);
        waitUntil("page 2 appended", () -> count(msgs) == 6);
        assertEquals("新课上线：图形分类游戏", text(row(msgs, 4), R.id.textView_content));

        click(first);
        Intent web = nextStarted(msgs, WebViewActivity.class);
        assertEquals("http://static.example/msg/1.html", web.getStringExtra("url"));
        assertEquals("消息", web.getStringExtra("flag"));
    }

    @Test
    public void feedbackChecksFieldsAndSends() {
        logIn(TEACHER);
        u610fu89c1u53cdu9988 feedback = fromMineTab(R.id.textShowView_yjfk, u610fu89c1u53cdu9988.class);
        View send = feedback.findViewById(R.id.commit);
        // Each click reaches one more check: empty content, then empty mobile, then mobile format,
        // with one field filled in between.
        click(send);
        assertEquals("反馈内容不能为空", toast());
        ((EditText) feedback.findViewById(R.id.content)).setText("希望多一些音乐课");
        click(send);
        assertEquals("手机号不能为空", toast());
        EditText mobile = feedback.findViewById(R.id.mobile);
        mobile.setText("1380000");
        click(send);
        // This toast is waited for rather than read at once, so it may come after asynchronous
        // work; the screen stays open on an invalid number.
        waitForToast("手机号格式不正确");
        assertFalse(feedback.isFinishing());
        mobile.setText(TEACHER);
        click(send);
        waitForToast("提交成功，感谢您的反馈");
        // A successful send finishes the feedback screen.
        assertTrue(feedback.isFinishing());
    }
}
