/*
 * Covers the cart u5546u57ce_u8d2du7269u8f66, the confirm-and-pay screen
 * u5546u57ce_u786eu8ba4u652fu4ed8 with its address choice through u9009u62e9u6536u8d27u5730u5740,
 * and MyOrderActivity with OrderWebActivity, all against ApiServer. Cart rows are set up with
 * addcar and checked with getcar, orders with myorderlists by type, and the balance with mymoney,
 * so assertions compare the server before and after each step. cart opens the cart and waits for
 * its rows, and confirmCart buys the whole one-row cart through tv_buy. Where a test adds an
 * address or cart row that its flow does not use up, it deletes it again.
 */
package com.syvavel.liquor.miaomiaoteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lornenex.liquorslib.view.custom.TextShowView;
import com.syvavel.liquor.miaomiaoteacher.activity.OrderWebActivity;
import com.syvavel.liquor.miaomiaoteacher.model.GoodsEntity;
import com.syvavel.liquor.miaomiaoteacher.module.account.LoginActivity;
import com.syvavel.liquor.miaomiaoteacher.module.mine.MyOrderActivity;
import com.syvavel.liquor.miaomiaoteacher.module.mine.MyOrderAllFragment;
import com.syvavel.liquor.miaomiaoteacher.module.mine.MyOrderCompletedFragment;
import com.syvavel.liquor.miaomiaoteacher.module.mine.MyOrderPendingFragment;
import com.syvavel.liquor.miaomiaoteacher.module.u5546u57ce.u5546u57ce_u786eu8ba4u652fu4ed8;
import com.syvavel.liquor.miaomiaoteacher.module.u5546u57ce.u5546u57ce_u8d2du7269u8f66;
import com.syvavel.liquor.miaomiaoteacher.module.u5546u57ce.u9009u62e9u6536u8d27u5730u5740;
import com.syvavel.liquor.miaomiaoteacher.module.u8bbeu7f6e.u5730u5740u7ba1u7406u8be6u60c5;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Cart, confirm and pay with the address choice, and the goods orders. */
public class CartOrderTest extends AppTestBase {

    /**
     * The footer total is parsed as a double, and callers compare it with a 0.001 tolerance
     * because the screen shows values such as "0.0".
     */
    static double total(Activity cart) {
        return Double.parseDouble(text(cart, R.id.total));
    }

    static u5546u57ce_u8d2du7269u8f66 cart(int count) {
        u5546u57ce_u8d2du7269u8f66 cart = open(u5546u57ce_u8d2du7269u8f66.class);
        // rows waits until both the adapter's count and the laid-out children equal count.
        rows(cart, count);
        return cart;
    }

    static View row(Activity cart, int i) {
        // Idling first lets the list rebind after a click. Only laid-out rows are reached, since
        // this reads the RecyclerView's child at i.
        idle();
        return ((RecyclerView) cart.findViewById(R.id.recyclerView)).getChildAt(i);
    }

    /** The confirm screen for the whole cart, as the cart's 结算 opens it. */
    static u5546u57ce_u786eu8ba4u652fu4ed8 confirmCart() {
        // Expects exactly one cart row. select_all ticks it before tv_buy, and open checks that
        // the confirm screen was asked for.
        u5546u57ce_u8d2du7269u8f66 cart = cart(1);
        click(cart.findViewById(R.id.select_all));
        click(cart.findViewById(R.id.tv_buy));
        u5546u57ce_u786eu8ba4u652fu4ed8 confirm = open(cart, u5546u57ce_u786eu8ba4u652fu4ed8.class);
        idle();
        return confirm;
    }

    static String value(Activity a, int id) {
        // TextShowView holds its shown value apart from its label, and getValue returns just the
        // value.
        return ((TextShowView) a.findViewById(id)).getValue();
    }

    static JsonArray orders(String token, String type) {
        // In these tests type "1" lists unpaid orders, "2" orders paid and awaiting receipt, and
        // "4" orders whose receipt is confirmed.
        return api("a", "myorderlists", "token", token, "type", type).getAsJsonObject("data").getAsJsonArray("info");
    }

    static BigDecimal balance(String token) {
        // A BigDecimal keeps the server's scale, so subtracting "29.00" gives a value that equals
        // the server's later answer.
        return api("a", "mymoney", "token", token).getAsJsonObject("data").getAsJsonObject("info")
                .get("mymoney").getAsBigDecimal();
    }

    @Test
    public void cartSelectsCountsDeletesAndBuys() throws Exception {
        String token = logIn(PRINCIPAL);
        // Goods 4 twice and goods 7 once. Row 0 must be goods 4 at 39.00 each.
        api("a", "addcar", "token", token, "id", "4", "num", "2");
        api("a", "addcar", "token", token, "id", "7", "num", "1");
        u5546u57ce_u8d2du7269u8f66 cart = cart(2);
        assertEquals("手工彩泥套装", text(row(cart, 0), R.id.title));
        assertEquals("2", text(row(cart, 0), R.id.number));
        assertEquals("¥ 39.00", text(row(cart, 0), R.id.price));

        // Worked totals: row 0 alone is 2 x 39 = 78. Both rows give 126, so row 1 is 48. Unticking
        // row 0 leaves 48, and unticking row 1 leaves 0. select_all ticks both (126), and a second
        // click clears them, shown as "0.0".
        click(row(cart, 0).findViewById(R.id.is_select));
        assertEquals(78.0, total(cart), 0.001);
        click(row(cart, 1).findViewById(R.id.is_select));
        assertEquals(126.0, total(cart), 0.001);
        click(row(cart, 0).findViewById(R.id.is_select));
        assertEquals(48.0, total(cart), 0.001);
        click(row(cart, 1).findViewById(R.id.is_select));
        assertEquals(0.0, total(cart), 0.001);
        click(cart.findViewById(R.id.select_all));
        assertEquals(126.0, total(cart), 0.001);
        click(cart.findViewById(R.id.select_all));
        assertEquals("0.0", text(cart, R.id.total));

        click(row(cart, 1).findViewById(R.id.is_select));
        // add raises row 1 to 2, giving 96. The first minus brings it back to 1, and the second
        // leaves it at 1, so the total returns to 48.
        click(row(cart, 1).findViewById(R.id.add));
        assertEquals("2", text(row(cart, 1), R.id.number));
        assertEquals(96.0, total(cart), 0.001);
        click(row(cart, 1).findViewById(R.id.minus));
        click(row(cart, 1).findViewById(R.id.minus));
        assertEquals("1", text(row(cart, 1), R.id.number));
        assertEquals(48.0, total(cart), 0.001);

        click(cart.findViewById(R.id.tv_buy));
        // Only the ticked row goes into the intent: action "car", with a one-item goodList whose
        // id is "7".
        Intent buy = nextStarted(cart, u5546u57ce_u786eu8ba4u652fu4ed8.class);
        assertEquals("car", buy.getStringExtra("a"));
        List<GoodsEntity.DataBean.InfoBean> goods =
                (List<GoodsEntity.DataBean.InfoBean>) buy.getBundleExtra("bundle").getSerializable("goodList");
        assertEquals(1, goods.size());
        assertEquals("7", goods.get(0).getId());

        // A pull-down reloads the rows unselected, and the total and select-all with them.
        click(cart.findViewById(R.id.select_all));
        // After the reload, the total resets to "0.0" and tv_buy refuses with no row ticked, even
        // though select_all was clicked before it.
        pullDown(cart);
        waitUntil("total cleared", () -> "0.0".equals(text(cart, R.id.total)));
        click(cart.findViewById(R.id.tv_buy));
        assertEquals("请选择要购买的商品", ShadowToast.getTextOfLatestToast());

        // A long press asks, then deletes the row on the server; the reloaded rows are all unselected.
        click(cart.findViewById(R.id.select_all));
        // The long press opens a confirm dialog. Its sure button deletes the row on the server,
        // and the list reloads with one row, matching getcar.
        row(cart, 0).performLongClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        click(ask.findViewById(R.id.sure));
        waitForToast("删除成功");
        RecyclerView list = cart.findViewById(R.id.recyclerView);
        waitUntil("one row", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, rows(token, "getcar"));
        // The last row is deleted straight on the server. Buying still finds nothing ticked and
        // starts no screen; the earlier confirm intent was already taken by nextStarted.
        api("a", "delcar", "token", token, "id", "7");
        click(cart.findViewById(R.id.tv_buy));
        assertEquals("请选择要购买的商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void payByBalanceMakesTheOrder() {
        String token = logIn(TEACHER);
        BigDecimal before = balance(token);
        // The count of paid orders awaiting receipt, before this purchase.
        int orders = orders(token, "2").size();
        api("a", "addcar", "token", token, "id", "4", "num", "1");
        u5546u57ce_u786eu8ba4u652fu4ed8 confirm = confirmCart();
        // The confirm screen loads the user's address from the server, so the header is waited
        // for.
        waitUntil("address", () -> text(confirm, R.id.name).length() > 0);
        assertEquals("收货人:王老师", text(confirm, R.id.name));
        assertEquals("联系电话:13800000001", text(confirm, R.id.mobile));
        assertEquals("地址:辽宁省沈阳市浑南区创新路100号", text(confirm, R.id.address));
        // One item, shown at its market price 39.00 and sold at 29.00, which is what the balance
        // pays.
        assertEquals("x 1", text(confirm, R.id.good_count));
        assertEquals("39.00", value(confirm, R.id.show_price));
        assertEquals("29.00", value(confirm, R.id.sale_price));

        click(confirm.findViewById(R.id.balance));
        click(confirm.findViewById(R.id.pay));
        waitForToast("支付成功");
        // A balance payment finishes the screen and opens MyOrderActivity. The balance drops by
        // the sale price, one paid order is added, and the cart is emptied.
        assertTrue(confirm.isFinishing());
        nextStarted(confirm, MyOrderActivity.class);
        assertEquals(before.subtract(new BigDecimal("29.00")), balance(token));
        assertEquals(orders + 1, orders(token, "2").size());
        assertEquals(0, rows(token, "getcar"));
    }

    @Test
    public void payNeedsAddressMethodAndBalance() {
        String token = logIn(PRINCIPAL);
        // Goods with no market price can't be summed: the footer says so.
        Bundle unpriced = new Bundle();
        // A "buy" intent with a buyList item whose marketprice is empty makes the screen toast as
        // soon as it starts.
        unpriced.putSerializable("buyList", new ArrayList<>(Collections.singletonList(new Gson().fromJson(
                "{id: '1', title: '彩泥', marketprice: '', salesprice: '36.00', num: '1'}", GoodsEntity.DataBean.InfoBean.class))));
        start(u5546u57ce_u786eu8ba4u652fu4ed8.class, new Intent(RuntimeEnvironment.getApplication(), u5546u57ce_u786eu8ba4u652fu4ed8.class)
                .putExtra("a", "buy").putExtra("bundle", unpriced));
        idle();
        assertEquals("商品价格和数量不能为空", ShadowToast.getTextOfLatestToast());

        int unpaid = orders(token, "1").size();
        api("a", "addcar", "token", token, "id", "1", "num", "1");
        u5546u57ce_u786eu8ba4u652fu4ed8 confirm = confirmCart();
        // The principal has no address yet, so paying is refused until one is chosen.
        click(confirm.findViewById(R.id.pay));
        waitForToast("请选择收货地址");

        // The address chosen in 选择收货地址 comes back into the header.
        api("a", "addaddress", "token", token, "cnname", "李园长", "mobile", PRINCIPAL, "area", "北京市东城区",
                "address", "长安街1号", "mr", "1");
        click(confirm.findViewById(R.id.linearLayout));
        Intent choose = nextStarted(confirm, u9009u62e9u6536u8d27u5730u5740.class);
        u9009u62e9u6536u8d27u5730u5740 select = start(u9009u62e9u6536u8d27u5730u5740.class, choose);
        ListView lv = select.findViewById(R.id.lv);
        waitUntil("addresses", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        click(select.findViewById(R.id.add));
        // The add button opens u5730u5740u7ba1u7406u8be6u60c5 with flag "0".
        assertEquals("0", nextStarted(select, u5730u5740u7ba1u7406u8be6u60c5.class).getStringExtra("flag"));
        // Tapping the address finishes the chooser with RESULT_OK. receiveResult then delivers
        // that result intent to the confirm screen, which updates its header.
        lv.performItemClick(null, 0, 0);
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        shadowOf(confirm).receiveResult(choose, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("李园长", text(confirm, R.id.name));
        // The area and the street address are joined without a separator.
        assertEquals("北京市东城区长安街1号", text(confirm, R.id.address));

        try {
            // payWithoutAMethodIsRefused leaves balance unticked, so the next click ticks it. The
            // principal's balance is too small for this item, and the screen stays open.
            payWithoutAMethodIsRefused(confirm);
            click(confirm.findViewById(R.id.balance));
            click(confirm.findViewById(R.id.pay));
            waitForToast("余额不足，请先充值");
            assertFalse(confirm.isFinishing());

            // WeChat and Alipay make an unpaid order and hand it to their SDKs.
            for (int way : new int[]{R.id.wx, R.id.zfb}) {
                // The expected count is taken from the server before each method, so each pass
                // waits for exactly one new unpaid order.
                int want = orders(token, "1").size() + 1;
                click(confirm.findViewById(way));
                click(confirm.findViewById(R.id.pay));
                waitUntil("unpaid order", () -> orders(token, "1").size() == want);
                idle();
            }
            assertEquals(unpaid + 2, orders(token, "1").size());
            // Neither handoff finishes the screen or starts another, and two unpaid orders were
            // added in all.
            assertFalse(confirm.isFinishing());
            assertNull(shadowOf(confirm).getNextStartedActivity());
        } finally {
            // Deletes the first address the server lists, which is the one added above, and the
            // cart row for goods 1.
            JsonObject mine = api("a", "myaddress", "token", token).getAsJsonObject("data");
            api("a", "deladdress", "token", token, "id",
                    mine.getAsJsonArray("info").get(0).getAsJsonObject().get("id").getAsString());
            api("a", "delcar", "token", token, "id", "1");
        }
    }

    @Test
    public void goodsOrdersListAndConfirmReceipt() {
        // Logged out, the orders screen toasts and asks for LoginActivity.
        MyOrderActivity out = start(MyOrderActivity.class, new Intent());
        waitForToast("请先登录");
        nextStarted(out, LoginActivity.class);

        String token = logIn(TEACHER);
        // Pays for goods 4 straight on the server with paymode "3", then takes the ordernum of the
        // first paid order in the list.
        assertEquals("0", api("a", "pay", "token", token, "goodsid", "4", "goodscount", "1", "aid", "1",
                "paymode", "3").get("code").getAsString());
        String ordernum = orders(token, "2").get(0).getAsJsonObject().get("ordernum").getAsString();

        MyOrderActivity orders = start(MyOrderActivity.class, new Intent());
        TabLayout tabs = orders.findViewById(R.id.tabLayout_coupon);
        assertEquals("全部", tabs.getTabAt(0).getText());
        assertEquals("待收货", tabs.getTabAt(1).getText());
        assertEquals("已完成", tabs.getTabAt(2).getText());
        // The all tab and the awaiting-receipt tab both show this order in their first row.
        View all = tab(orders, MyOrderAllFragment.class, 0);
        assertEquals("订单号:" + ordernum, text(all, R.id.ordernum));
        assertEquals("待收货", text(all, R.id.state));
        assertEquals("x 1", text(all, R.id.num));
        assertEquals("¥ 29.00", text(all, R.id.price));
        assertEquals("订单号:" + ordernum, text(tab(orders, MyOrderPendingFragment.class, 1), R.id.ordernum));

        click(all);
        // Tapping a row opens OrderWebActivity with the order number, and with a detail URL that
        // ends in ?ordernum= plus that number.
        Intent detail = nextStarted(orders, OrderWebActivity.class);
        assertEquals(ordernum, detail.getStringExtra("ordernum"));
        assertEquals("http://static.example/order.html?ordernum=" + ordernum, detail.getStringExtra("url"));
        OrderWebActivity web = start(OrderWebActivity.class, detail);
        // The receipt button is shown for an order awaiting receipt. Confirming finishes the page
        // and moves the order to type "4".
        assertEquals(View.VISIBLE, web.findViewById(R.id.confirm).getVisibility());
        click(web.findViewById(R.id.confirm));
        waitForToast("确认收货成功");
        assertTrue(web.isFinishing());
        assertEquals(ordernum, orders(token, "4").get(0).getAsJsonObject().get("ordernum").getAsString());

        // Back on the orders (resumed, so reloaded), the finished order has no confirm button.
        orders = start(MyOrderActivity.class, new Intent());
        View done = tab(orders, MyOrderCompletedFragment.class, 2);
        assertEquals("已完成", text(done, R.id.state));
        click(done);
        web = start(OrderWebActivity.class, nextStarted(orders, OrderWebActivity.class));
        // A completed order's detail page hides the receipt button.
        assertEquals(View.GONE, web.findViewById(R.id.confirm).getVisibility());
    }

    /** The first row of the tab at that position, once loaded. */
    static View tab(MyOrderActivity orders, Class<? extends Fragment> type, int position) {
        ((ViewPager) orders.findViewById(R.id.viewPager_coupon)).setCurrentItem(position);
        // Selecting the page makes the ViewPager create that tab's fragment, and idling lets it
        // attach before the fragments are searched.
        idle();
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                ListView lv = f.getView().findViewById(R.id.lv);
                // The fragment's ListView fills after the server answers, so the test waits for a
                // laid-out row. If no fragment of that type exists, the method throws instead.
                waitUntil("order rows", () -> lv.getChildCount() > 0);
                return lv.getChildAt(0);
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }
}
