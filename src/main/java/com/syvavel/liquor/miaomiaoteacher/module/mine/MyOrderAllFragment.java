/*
 * Lists all of the user's orders in a pull-to-refresh ListView. initData runs on every resume and
 * every pull, and each successful response replaces the list's adapter. When no token is stored,
 * it shows a login prompt and opens LoginActivity instead of sending a request.
 */
package com.syvavel.liquor.miaomiaoteacher.module.mine;

import android.widget.ListView;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppFragment;
import com.syvavel.liquor.miaomiaoteacher.adapter.AllOrderAdapter;
import com.syvavel.liquor.miaomiaoteacher.model.OrderEntity;
import com.syvavel.liquor.miaomiaoteacher.module.account.LoginActivity;
import com.syvavel.liquor.miaomiaoteacher.network.NetworkManager;
import com.syvavel.liquor.miaomiaoteacher.network.OnNetworkListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 订单的fr
 */
@ContentView(R.layout.fragment_mine_wddd_list)
public class MyOrderAllFragment extends AppFragment {

    @ViewInject(R.id.lv)
    private ListView lv;
    @ViewInject(R.id.refresh)
    private SmartRefreshLayout refresh;
    /**
     * Holds the latest response's entries; each success reassigns it rather than appending to it.
     */
    List<OrderEntity.DataBean.InfoBean> list;

    @Override
    protected void InitializeComponent() {

    }

    @Override
    protected void InitializeData() {



    }

    @Override
    protected void InitializeEvent() {
        // Only pull-to-refresh is active; the request has no paging parameter to advance.
        refresh.setEnableLoadMore(false);

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The indicator closes before the request is issued, so it does not wait for the
                // reply.
                refresh.finishRefresh();
                initData();
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume keeps the list current whenever the tab or screen returns, including
        // coming back from LoginActivity.
        initData();
    }

    private void initData() {
        // An empty stored token replaces the request with a login prompt and the login screen.
        if ("".equals(getUSER("token"))){
            ToastShort("请先登录");
            startActivity(LoginActivity.class);
        }else {

            Map<String, String> params = new HashMap<>();
            params.put("a", "myorderlists");
            params.put("token", getUSER("token"));
            // The sibling tabs send the same action and token but a different type value.
            params.put("type", "all");
            NetworkManager.post("https://server.example/api/index.php", params, OrderEntity.class, new OnNetworkListener<OrderEntity>() {
                @Override
                public void onSuccess(OrderEntity data) {
                    // A null reply shows a no-data toast and leaves the current adapter in place.
                    if (data == null) {
                        ToastShort("暂无数据");
                        return;
                    }

                    list = data.getData().getInfo();
                    // A new adapter is built on every success, so earlier rows are discarded.
                    lv.setAdapter(new AllOrderAdapter(getActivity(), list));

                }

                @Override
                public void onError(String message) {
                    ToastShort(message);
                }
            });
        }
    }

}
