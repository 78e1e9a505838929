/*
 * Drives the mine tab's account screen, the recharge and consumption record lists and the course
 * orders against ApiServer, and checks each screen against what the server reports through api().
 * The helpers read a screen's R.id.recyclerView. count waits safely on an adapter that is not yet
 * set, and row binds any position with the screen's own adapter. unboughtCourse walks PAID asking
 * iscoursebuy, and buy opens CoursePurchaseActivity for the course it returns, ticks a payment
 * method and presses pay. Purchases and unpaid orders stay on the server, so each test reads
 * balances and row counts first and asserts on the change rather than on fixed totals.
 */
package com.syvavel.liquor.miaomiaoteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lornenex.liquorslib.view.custom.SelectorView;
import com.syvavel.liquor.miaomiaoteacher.activity.MainActivity;
import com.syvavel.liquor.miaomiaoteacher.module.account.LoginActivity;
import com.syvavel.liquor.miaomiaoteacher.module.coursepurchase.CoursePurchaseActivity;
import com.syvavel.liquor.miaomiaoteacher.module.mine.ConsumptionRecord;
import com.syvavel.liquor.miaomiaoteacher.module.mine.CourseOrder;
import com.syvavel.liquor.miaomiaoteacher.module.mine.MyAccount;
import com.syvavel.liquor.miaomiaoteacher.module.mine.RechargeRecord;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** My account (recharge), the recharge and consumption records, and the course orders. */
public class AccountRecordsTest extends AppTestBase {

    /** Paid seed courses, cheapest first: id, name, price. */
    private static final String[][] PAID = {{"107", "图形分类游戏", "15.00"}, {"103", "故事表演游戏", "19.90"},
            {"109", "打击乐入门", "25.00"}, {"105", "早期阅读策略", "29.00"}};

    /** Opens the mine tab and taps one of its entries; the screen it asks for is started. */
    static <T extends Activity> T fromMineTab(int entry, Class<T> screen) {
        // The mine tab is selected before its entry is clicked. open then checks that the entry
        // asked for exactly screen and starts the screen from that intent.
        MainActivity main = launch();
        click(main.findViewById(R.id.relativeLayout_mine));
        click(main.findViewById(entry));
        return open(main, screen);
    }

    /**
     * Returns -1 while the list has no adapter. A wait such as count(a) == n therefore keeps
     * waiting until the adapter is set, even when the server has 0 rows.
     */
    static int count(Activity a) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** Row pos of the screen's list, bound by the screen's own adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View row(Activity a, int pos) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is created and bound, so any position can be read, including rows the
        // RecyclerView has not laid out, without scrolling. getItemViewType(pos) picks the layout
        // the adapter would use at that position.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(pos));
        adapter.bindViewHolder(holder, pos);
        return holder.itemView;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The balance is read as the server's string, so comparing it with the screen text also checks
     * its formatting, such as two decimals.
     */
    private static String mymoney(String token) {
        return api("a", "mymoney", "token", token).getAsJsonObject("data").getAsJsonObject("info")
                .get("mymoney").getAsString();
    }

    /**
     * Courses are tried cheapest first and the first with is_buy "0" is returned. Each balance
     * purchase uses up one course, so after all four are bought the tests that call this fail
     * here.
     */
    private static String[] unboughtCourse(String token) {
        for (String[] c : PAID) {
            JsonObject info = api("a", "iscoursebuy", "token", token, "course_id", c[0])
                    .getAsJsonObject("data").getAsJsonObject("info");
            if ("0".equals(info.get("is_buy").getAsString())) {
                return c;
            }
        }
        throw new AssertionError("every paid course is bought already");
    }

    /**
     * The intent carries the PAID row's id, name and price as strings. method is the view id of
     * the payment choice (R.id.balance or R.id.wx in these tests). The activity is returned so the
     * caller can wait for it to finish.
     */
    private static CoursePurchaseActivity buy(String[] course, int method) {
        CoursePurchaseActivity buy = start(CoursePurchaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CoursePurchaseActivity.class)
                        .putExtra("course_id", course[0]).putExtra("title", course[1]).putExtra("price", course[2]));
        click(buy.findViewById(method));
        click(buy.findViewById(R.id.pay));
        return buy;
    }

    @Test
    public void accountShowsBalanceAndARechargeStaysUnpaid() {
        // The balance and the number of recharges are read first, so the end of the test can show
        // that no payment went through.
        String token = logIn(TEACHER);
        String money = mymoney(token);
        int recharges = rows(token, "rechargerecord");
        MainActivity main = launch();
        click(main.findViewById(R.id.relativeLayout_mine));
        TextView balance = main.findViewById(R.id.balance);
        // The mine tab loads the balance from the server, so the test waits until it equals the
        // value api() returned.
        waitUntil("the balance", () -> money.equals(balance.getText().toString()));
        click(main.findViewById(R.id.textShowView_wdzh));
        MyAccount account = start(MyAccount.class, nextStarted(main, MyAccount.class));
        // The account screen shows the same balance with a prefix.
        assertEquals("余额" + money, ((TextView) account.findViewById(R.id.balance)).getText().toString());

        // The checks come in order: an empty amount is refused first, then amount "0" with no
        // method ticked. Only with a method ticked is the amount itself refused, and that toast is
        // waited for rather than read at once.
        View pay = account.findViewById(R.id.pay);
        click(pay);
        assertEquals("请输入充值金额", toast());
        EditText amount = account.findViewById(R.id.money);
        amount.setText("0");
        click(pay);
        assertEquals("请选择支付方式", toast());
        SelectorView wx = account.findViewById(R.id.wx);
        SelectorView zfb = account.findViewById(R.id.zfb);
        // wx and zfb act as a pair: ticking one unticks the other, as the checks after the zfb and
        // the later wx clicks show.
        click(wx.findViewById(R.id.linearLayout));
        assertTrue(wx.isState());
        click(zfb.findViewById(R.id.linearLayout));
        assertTrue(zfb.isState());
        assertFalse(wx.isState());
        click(pay);
        waitForToast("请输入正确的充值金额");

        amount.setText("50");
        click(pay);
        // Handing the order to Alipay leaves no result on screen, so the test waits for a log line
        // under the "msp" tag.
        waitUntil("the order handed to Alipay", () -> !ShadowLog.getLogsForTag("msp").isEmpty());
        click(wx.findViewById(R.id.linearLayout));
        assertFalse(zfb.isState());
        click(pay);
        // The WeChat handoff is detected by a "sendReq" log line under its SDK's tag.
        waitUntil("the order handed to WeChat", () -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")
                .stream().anyMatch(log -> log.msg.startsWith("sendReq")));
        // Neither handoff completes a payment, so the balance and the recharge rows must still
        // equal the values read at the start.
        assertEquals(money, mymoney(token));
        assertEquals(recharges, rows(token, "rechargerecord"));

        // Each record entry must ask for its own screen. nextStarted takes the started intents in
        // order.
        click(account.findViewById(R.id.relativeLayout_czjl));
        nextStarted(account, RechargeRecord.class);
        click(account.findViewById(R.id.relativeLayout_xfjl));
        nextStarted(account, ConsumptionRecord.class);
    }

    @Test
    public void recordsShowTheServersRowsAndABalancePayment() throws Exception {
        String token = logIn(TEACHER);
        RechargeRecord recharges = open(RechargeRecord.class);
        int n = rows(token, "rechargerecord");
        // The list is full once it holds as many rows as the server's rechargerecord. Its last
        // row, n - 1, must be the seeded 200.00 WeChat recharge, so the oldest entry sits at the
        // bottom.
        waitUntil("recharge rows", () -> count(recharges) == n);
        View seed = row(recharges, n - 1);
        assertEquals("2024-05-06 10:20:00", text(seed, R.id.time));
        assertEquals("微信充值", text(seed, R.id.pay_type));
        assertEquals("200.00", text(seed, R.id.money));

        ConsumptionRecord spent = open(ConsumptionRecord.class);
        // The consumption count is taken before the purchase, and the list is loaded with that
        // many rows.
        int before = rows(token, "consumptionhistory");
        waitUntil("consumption rows", () -> count(spent) == before);
        String[] course = unboughtCourse(token);
        String money = mymoney(token);
        CoursePurchaseActivity buy = buy(course, R.id.balance);
        // The purchase screen finishes after the server accepts the balance payment, and the
        // success toast is then read.
        waitUntil("the purchase", buy::isFinishing);
        assertEquals("购买成功", toast());
        // BigDecimal keeps the scale of two, so for example 100.00 - 15.00 gives "85.00", which
        // matches the server's string exactly.
        assertEquals(new BigDecimal(money).subtract(new BigDecimal(course[2])).toString(),
                mymoney(token));

        // The list was loaded before the purchase, so only a pull-down reload shows the new row.
        // It lands at position 0 (newest first).
        pullDown(spent);
        waitUntil("the new row", () -> count(spent) == before + 1);
        View top = row(spent, 0);
        assertEquals(course[1], text(top, R.id.title));
        assertEquals("余额支付", text(top, R.id.pay_type));
        // A consumption row shows the price with a leading minus.
        assertEquals("-" + course[2], text(top, R.id.money));
        assertFalse(text(top, R.id.time).isEmpty());
    }

    @Test
    public void courseOrdersListTheUsersCourses() {
        // No logIn has run yet in this test, so the screen toasts and asks for LoginActivity.
        CourseOrder out = open(CourseOrder.class);
        assertEquals("请先登录", toast());
        nextStarted(out, LoginActivity.class);

        String token = logIn(TEACHER);
        int before = rows(token, "courselist");
        String[] course = unboughtCourse(token);
        // Choosing WeChat leaves an unpaid order behind.
        buy(course, R.id.wx);
        // Choosing WeChat does not complete the payment, but the server lists the order at once.
        // The test waits for courselist to grow by one.
        waitUntil("the order", () -> rows(token, "courselist") == before + 1);

        // This time the screen is reached through the mine tab's course order entry.
        CourseOrder orders = fromMineTab(R.id.textShowView_kcdd, CourseOrder.class);
        waitUntil("order rows", () -> count(orders) == before + 1);
        View top = row(orders, 0);
        assertEquals(course[1], text(top, R.id.name));
        // The new order is shown as unpaid, and its paid-price field has a fixed prefix before the
        // course price.
        assertEquals("待支付", text(top, R.id.state));
        assertEquals(course[2], text(top, R.id.price));
        assertEquals("实付款:¥ " + course[2], text(top, R.id.sale_price));
    }
}
