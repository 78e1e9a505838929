/*
 * Shows a list of entries for one category, with the category id taken from the launching intent's
 * "cate_id" extra and the toolbar title from its "title" extra, or an empty title when that extra
 * is null. InitializeData makes the first request, and each pull-to-refresh makes the same request
 * again. A successful response replaces the list field and builds a new adapter over it. Load-more
 * is switched off, so one request returns everything shown.
 */
package com.syvavel.liquor.miaomiaoteacher.module.u89c6u9891;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppActivity;
import com.syvavel.liquor.miaomiaoteacher.adapter.u5907u8bfeu4e0au8bfeu5206u7c7bu9002u914du5668;
import com.syvavel.liquor.miaomiaoteacher.model.PrepareSubclassEntity;
import com.syvavel.liquor.miaomiaoteacher.network.NetworkManager;
import com.syvavel.liquor.miaomiaoteacher.network.OnNetworkListener;
import com.syvavel.liquor.miaomiaoteacher.utils.MyListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_category)
public class u5907u8bfeu4e0au8bfeu5206u7c7b extends AppActivity {

    @ViewInject(R.id.refresh)
    SmartRefreshLayout refresh;
    @ViewInject(R.id.lv)
    MyListView lv;
    private List<PrepareSubclassEntity.DataBean.ListsBean> list;

    @Override
    protected void InitializeComponent() {
        setToolbarTitle(getIntent().getStringExtra("title") == null ? "" : getIntent().getStringExtra("title"));
    }

    @Override
    protected void InitializeData() {
        initData();
    }

    @Override
    protected void InitializeEvent() {
        refresh.setEnableLoadMore(false);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh indicator is closed before the request is sent, not when the
                // response arrives.
                refresh.finishRefresh();
                initData();
            }
        });
    }

    private void initData() {
        Map<String,String> map = new HashMap<>();
        map.put("a", "goodsdrandcate");
        map.put("cate_id", getIntent().getStringExtra("cate_id"));
        NetworkManager.post("https://teacher-app.example/api/index.php", map, PrepareSubclassEntity.class, new OnNetworkListener<PrepareSubclassEntity>() {
            @Override
            public void onSuccess(PrepareSubclassEntity data) {
                // When lists is null, the method returns before touching the adapter, so rows from
                // an earlier load stay on screen after a refresh that returns nothing.
                if (data.getData().getLists() == null){
                    ToastShort("暂无数据");
                    return;
                }
                list = data.getData().getLists();
                // A new adapter is built on every success, so a refresh replaces the rows rather
                // than appending to them.
                lv.setAdapter(new u5907u8bfeu4e0au8bfeu5206u7c7bu9002u914du5668(list, oThis));
            }

            @Override
            public void onError(String msg) {
                ToastShort(msg);
            }
        });
    }
}
