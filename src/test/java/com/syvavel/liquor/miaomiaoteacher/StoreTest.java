/*
 * Tests the store tab, which is for a principal account only, and a goods page opened from it with
 * its buy and cart pop-up, against the test back end. grid() switches to the store tab and waits
 * until page 1 (four goods) is loaded and laid out. The tests then follow each click through the
 * intent it starts or the pop-up it shows, and check cart changes on the server. The store
 * fragment is looked up again on each use, since a new view may replace the old one.
 */
package com.syvavel.liquor.miaomiaoteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.lornenex.liquorslib.view.custom.TextShowView;
import com.syvavel.liquor.miaomiaoteacher.activity.MainActivity;
import com.syvavel.liquor.miaomiaoteacher.activity.WebViewActivity;
import com.syvavel.liquor.miaomiaoteacher.fragment.MainStoreFragment;
import com.syvavel.liquor.miaomiaoteacher.model.GoodsEntity;
import com.syvavel.liquor.miaomiaoteacher.module.account.LoginActivity;
import com.syvavel.liquor.miaomiaoteacher.module.u5546u57ce.u5546u57ce_u786eu8ba4u652fu4ed8;
import com.syvavel.liquor.miaomiaoteacher.module.u5546u57ce.u5546u57ce_u8d2du7269u8f66;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The store tab (principal only) and a goods page with its buy bar and pop-up. */
public class StoreTest extends AppTestBase {

    /**
     * Searches the fragments the activity holds for the store fragment and fails the test when
     * none is added yet.
     */
    static View storeView(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainStoreFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no store fragment");
    }

    /**
     * The latest pop-up window the application showed, which must still be showing.
     */
    static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p.getContentView();
    }

    /** The goods grid of the principal's store tab, page 1 loaded. */
    static RecyclerView grid(MainActivity main) {
        click(main.findViewById(R.id.relativeLayout_store));
        RecyclerView grid = storeView(main).findViewById(R.id.recyclerView);
        // Waiting for laid-out children as well as four items lets callers use getChildAt(0) at
        // once.
        waitUntil("goods", () -> grid.getAdapter().getItemCount() == 4 && grid.getChildCount() > 0);
        return grid;
    }

    @Test
    public void storeTabListsGoodsByCategoryAndPage() throws Exception {
        MainActivity main = launch();
        // Logged out, both the store tab and the cart icon lead to LoginActivity.
        click(main.findViewById(R.id.relativeLayout_store));
        nextStarted(main, LoginActivity.class);
        click(main.findViewById(R.id.toolbar_rightImage));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        nextStarted(main, LoginActivity.class);

        logIn(PRINCIPAL);
        RecyclerView grid = grid(main);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View tile = grid.getChildAt(0);
        assertEquals("蒙氏数学教具套装", text(tile, R.id.title));
        assertEquals("¥128.00", text(tile, R.id.show_price));
        assertEquals("VIP  98.00", text(tile, R.id.vip_price));

        // Scrolled to its end, the grid appends page 2.
        grid.scrollBy(0, 10000);
        // Page 2 adds three goods to the four of page 1, giving 7.
        waitUntil("page 2", () -> grid.getAdapter().getItemCount() == 7);

        // A tile opens its goods page.
        click(grid.getChildAt(0));
        Intent page = nextStarted(main, WebViewActivity.class);
        assertEquals("商城", page.getStringExtra("flag"));
        assertEquals("http://static.example/goods/1.html", page.getStringExtra("url"));

        // The drop-down lists the server's categories; a choice shows only its goods.
        View select = storeView(main).findViewById(R.id.select_type);
        // A one-element array lets the lambda hand the list view out, since a captured local must
        // stay unchanged.
        ListView[] types = new ListView[1];
        // The drop-down is clicked again on each try until the categories have arrived from the
        // server and it lists 3 entries.
        waitUntil("categories", () -> {
            click(select);
            types[0] = popup().findViewById(R.id.lv);
            return types[0].getAdapter().getCount() == 3;
        });
        assertEquals("教具玩具", ((TextView) types[0].getAdapter().getView(1, null, types[0])).getText());
        // Choosing position 2 sets the label and reloads the grid with that category's two goods.
        types[0].performItemClick(null, 2, 2);
        idle();
        assertEquals("绘本图书", text(storeView(main), R.id.show_type));
        waitUntil("category 2", () -> grid.getAdapter().getItemCount() == 2);
        idle();
        assertEquals("幼儿园教学绘本(10册)", text(grid.getChildAt(0), R.id.title));

        // A pull-down shows all goods again, as its label says.
        pullDown(storeView(main));
        assertEquals("全部", text(storeView(main), R.id.show_type));
        waitUntil("all goods", () -> grid.getAdapter().getItemCount() == 4);

        click(main.findViewById(R.id.toolbar_rightImage));
        nextStarted(main, u5546u57ce_u8d2du7269u8f66.class);
    }

    @Test
    public void goodsPageBuysOrAddsToCart() {
        MainActivity main = launch();
        logIn(PRINCIPAL);
        click(grid(main).getChildAt(0));
        Intent page = nextStarted(main, WebViewActivity.class);
        WebViewActivity web = start(WebViewActivity.class, page);
        // A goods page opened with the store flag shows the buy bar and loads the goods url into
        // its web view.
        assertEquals(View.VISIBLE, web.findViewById(R.id.mall).getVisibility());
        assertEquals("http://static.example/goods/1.html",
                shadowOf((WebView) web.findViewById(R.id.bridge)).getLastLoadedUrl());

        click(web.findViewById(R.id.buy));
        View pop = popup();
        assertEquals("蒙氏数学教具套装", text(pop, R.id.name));
        // The stock of 30 arrives asynchronously, and the limit check below relies on it.
        waitUntil("stock", () -> "30".equals(text(pop, R.id.total_count)));
        TextView count = pop.findViewById(R.id.count);
        // Minus at 1 keeps the count at 1; two adds then give 3 and one more minus gives 2.
        click(pop.findViewById(R.id.minus));
        assertEquals("1", count.getText().toString());
        click(pop.findViewById(R.id.add));
        click(pop.findViewById(R.id.add));
        assertEquals("3", count.getText().toString());
        click(pop.findViewById(R.id.minus));
        // An empty count is refused, then 31 is refused because it is above the stock of 30, and 2
        // passes.
        count.setText("");
        click(pop.findViewById(R.id.confirm));
        assertEquals("请填写购买数量", ShadowToast.getTextOfLatestToast());
        count.setText("31");
        click(pop.findViewById(R.id.confirm));
        assertEquals("购买数量不能大于库存数量", ShadowToast.getTextOfLatestToast());
        count.setText("2");
        click(pop.findViewById(R.id.confirm));
        Intent buy = nextStarted(web, u5546u57ce_u786eu8ba4u652fu4ed8.class);
        assertEquals("1", buy.getStringExtra("goodid"));
        assertEquals("2", buy.getStringExtra("count"));
        // The goods list travels serialized inside a bundle, with the chosen quantity in each
        // entry.
        List<GoodsEntity.DataBean.InfoBean> goods =
                (List<GoodsEntity.DataBean.InfoBean>) buy.getBundleExtra("bundle").getSerializable("buyList");
        assertEquals("2", goods.get(0).getNum());

        // The confirm screen totals one goods bought at once.
        u5546u57ce_u786eu8ba4u652fu4ed8 confirm = start(u5546u57ce_u786eu8ba4u652fu4ed8.class, buy);
        idle();
        assertEquals("x 2", text(confirm.findViewById(R.id.item), R.id.good_count));
        // The totals follow the page-1 prices times 2: 128 × 2 = 256 and, at the VIP price, 98 × 2
        // = 196.
        assertEquals("¥ 256.0", ((TextShowView) confirm.findViewById(R.id.show_price)).getValue());
        assertEquals("¥ 196.0", ((TextShowView) confirm.findViewById(R.id.sale_price)).getValue());

        // Adding puts the goods in the server's cart and opens the cart.
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("USER", 0).getString("token", "");
        click(web.findViewById(R.id.car));
        View pop2 = popup();
        waitUntil("stock", () -> "30".equals(text(pop2, R.id.total_count)));
        // Confirming without changing the count adds the goods to the server's cart.
        click(pop2.findViewById(R.id.confirm));
        waitForToast("加入购物车成功");
        nextStarted(web, u5546u57ce_u8d2du7269u8f66.class);
        boolean found = false;
        for (JsonElement row : api("a", "getcar", "token", token).getAsJsonObject("data").getAsJsonArray("info")) {
            found |= "1".equals(row.getAsJsonObject().get("id").getAsString());
        }
        assertTrue(found);
        // Removing the item again keeps the cart as it was for later runs; code "0" means the
        // server accepted it.
        assertEquals("0", api("a", "delcar", "token", token, "id", "1").get("code").getAsString());

        // Logged out, both ask to log in.
        RuntimeEnvironment.getApplication().getSharedPreferences("USER", 0).edit().clear().commit();
        for (int id : new int[]{R.id.buy, R.id.car}) {
            click(web.findViewById(id));
            View p = popup();
            waitUntil("stock", () -> "30".equals(text(p, R.id.total_count)));
            click(p.findViewById(R.id.confirm));
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            nextStarted(web, LoginActivity.class);
        }
        // Asking to log in starts LoginActivity but leaves the goods page open.
        assertFalse(web.isFinishing());
    }
}
