/*
 * Lists the user's past top-ups with pull-to-refresh, using the same screen layout as the
 * consumption history. InitializeData posts a "rechargerecord" request with the stored token and
 * then builds the adapter. Each successful reply replaces the list field and is given to the
 * adapter. A swipe issues the same request again.
 */
package com.syvavel.liquor.miaomiaoteacher.module.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppActivity;
import com.syvavel.liquor.miaomiaoteacher.model.RechargeRecordEntity;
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

//充值记录
@ContentView(R.layout.activity_mine_wdzh_czjl_list)
public class RechargeRecord extends AppActivity {

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refresh)
    private SwipeRefreshLayout refresh;

    private List<RechargeRecordEntity.DataBean.InfoBean> list;
    private RecyclerAdapter<RechargeRecordEntity.DataBean.InfoBean> recyclerAdapter;

    @Override
    protected void InitializeComponent() {
        setToolbarTitle("充值记录");
    }

    /**
     * The adapter is created after the request is sent; onSuccess calls recyclerAdapter.setData,
     * so the adapter must be in place when a reply is delivered.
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
                // Stops the spinner as soon as the request is issued rather than when data
                // returns.
                refresh.setRefreshing(false);
            }
        });
    }

    /**
     * No token check is made here; whatever getUSER returns for "token" is sent. A null reply
     * shows a toast and keeps the rows already shown.
     */
    private void initData() {
        Map<String, String> post = new HashMap<>();
        post.put("a", "rechargerecord");
        post.put("token", getUSER("token"));

        NetworkManager.post("https://app.example/api/index.php", post, RechargeRecordEntity.class, new OnNetworkListener<RechargeRecordEntity>() {
            @Override
            public void onSuccess(RechargeRecordEntity rechargeRecordEntity) {
                if (rechargeRecordEntity == null) {
                    ToastShort("暂无数据");
                    return;
                }
                // Replaces the whole list, so refreshed rows never pile up.
                list = rechargeRecordEntity.getData().getInfo();
                recyclerAdapter.setData(list);
            }

            @Override
            public void onError(String msg) {
                ToastShort(msg);
            }
        });
    }

    private void initRecyclerView() {
        recyclerAdapter = new RecyclerAdapter<>(oThis, list, new RecyclerAdapter.OnItemViewListener<RechargeRecordEntity.DataBean.InfoBean>() {
            @Override
            public void itemView(RecyclerViewHolder holder, int position, RechargeRecordEntity.DataBean.InfoBean infoBean) {
                LinearLayout item = holder.getView(R.id.item);
                TextView title = holder.getView(R.id.title);
                TextView time = holder.getView(R.id.time);
                TextView payType = holder.getView(R.id.pay_type);
                TextView money = holder.getView(R.id.money);

                // Each row shows the record time, the pay mode with "充值" appended (a mode "X"
                // becomes "X充值"), and the amount as received, without the minus sign that
                // consumption rows add.
                time.setText(infoBean.getTime());
                payType.setText(infoBean.getPaymode() + "充值");
                money.setText(infoBean.getMoney());

            }

            @Override
            public int itemLayout() {
                return R.layout.item_mine_wdzh_czjl_list;
            }
        });
        new RecyclerViewHelper(oThis, recyclerView)
                .setListViewForVertical(recyclerAdapter);
    }
}
