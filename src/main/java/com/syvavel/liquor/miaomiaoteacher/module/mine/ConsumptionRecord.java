/*
 * Shows the signed-in user's consumption history as a vertical list with pull-to-refresh. On
 * start, InitializeData sends a "consumptionhistory" request with the stored token and then builds
 * the adapter. Each successful reply replaces the list field and hands it to the adapter. The
 * swipe gesture repeats the same request. The list field is shared by two places: the adapter
 * constructor receives it while it is still unset, and the success callback reassigns it.
 */
package com.syvavel.liquor.miaomiaoteacher.module.mine;

import android.annotation.SuppressLint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppActivity;
import com.syvavel.liquor.miaomiaoteacher.model.PayRecordBean;
import com.syvavel.liquor.miaomiaoteacher.network.NetworkManager;
import com.syvavel.liquor.miaomiaoteacher.network.OnNetworkListener;
import com.lornenex.liquorslib.adapter.RecyclerAdapter;
import com.lornenex.liquorslib.adapter.RecyclerViewHelper;
import com.lornenex.liquorslib.adapter.RecyclerViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mine_wdzh_czjl_list)
public class ConsumptionRecord extends AppActivity {
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refresh)
    private SwipeRefreshLayout refresh;

    private List<PayRecordBean.DataBean.InfoBean> list;
    private RecyclerAdapter<PayRecordBean.DataBean.InfoBean> recyclerAdapter;

    @Override
    protected void InitializeComponent() {
        setToolbarTitle("消费记录");
    }

    /**
     * Sends the request first and then creates the adapter; onSuccess writes into recyclerAdapter,
     * so the adapter has to exist by the time a reply is delivered.
     */
    @Override
    protected void InitializeData() {
        initData();
        initRecyclerView();
    }

    @Override
    protected void InitializeEvent() {
        refresh.setColorSchemeResources(R.color.colorPrimary);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
                // The spinner is stopped right after the request is issued, not from the callback,
                // so it does not track when the reply arrives.
                refresh.setRefreshing(false);
            }
        });
    }

    /**
     * Posts the form fields to the API endpoint and parses the reply as PayRecordBean; a null
     * result only shows a toast and leaves the current rows in place.
     */
    private void initData() {
        Map<String, String> post = new HashMap<>();
        // The "a" field selects the server action; the recharge and course screens send the same
        // form shape with a different action name.
        post.put("a", "consumptionhistory");
        post.put("token", getUSER("token"));

        NetworkManager.post("https://app.example/api/index.php", post, PayRecordBean.class, new OnNetworkListener<PayRecordBean>() {
            @Override
            public void onSuccess(PayRecordBean payRecordBean) {
                if (payRecordBean == null) {
                    ToastShort("暂无数据");
                    return;
                }
                // The whole list is swapped on each reply, so a refresh replaces rows rather than
                // appending them.
                list = payRecordBean.getData().getInfo();
                recyclerAdapter.setData(list);
            }

            @Override
            public void onError(String msg) {
                ToastShort(msg);
            }
        });
    }

    private void initRecyclerView() {
        recyclerAdapter = new RecyclerAdapter<>(oThis, list, new RecyclerAdapter.OnItemViewListener<PayRecordBean.DataBean.InfoBean>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void itemView(RecyclerViewHolder holder, int position, PayRecordBean.DataBean.InfoBean infoBean) {
                LinearLayout item = holder.getView(R.id.item);
                TextView title = holder.getView(R.id.title);
                TextView time = holder.getView(R.id.time);
                TextView payType = holder.getView(R.id.pay_type);
                TextView money = holder.getView(R.id.money);

                title.setText(infoBean.getName());
                time.setText(infoBean.getTime());
                payType.setText(infoBean.getType() + "支付");
                // Amounts are shown as money spent, e.g. a consumption of "30" renders as "-30";
                // the type text gets "支付" appended, so a type "X" shows as "X支付".
                money.setText("-" + infoBean.getConsumption());
            }

            @Override
            public int itemLayout() {
                return R.layout.item_mine_wdzh_xfjl_list;
            }
        });
        new RecyclerViewHelper(oThis, recyclerView)
                .setListViewForVertical(recyclerAdapter);
    }
}
