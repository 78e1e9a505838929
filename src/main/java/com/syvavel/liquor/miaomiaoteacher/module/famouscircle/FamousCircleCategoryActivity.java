/*
 * Fetches the category names with one POST request, shows them in a vertical list, and opens
 * FamousCircleListActivity for the tapped category. InitializeData builds the adapter over the
 * `list` field first, then requests data. The success callback refills that same list and passes
 * it back to the adapter. Pull-to-refresh re-runs the same request. Load-more is switched off, so
 * this screen has no paging.
 */
package com.syvavel.liquor.miaomiaoteacher.module.famouscircle;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppActivity;
import com.syvavel.liquor.miaomiaoteacher.model.FamousCircleCategoryEntity;
import com.syvavel.liquor.miaomiaoteacher.network.NetworkManager;
import com.syvavel.liquor.miaomiaoteacher.network.OnNetworkListener;
import com.lornenex.liquorslib.adapter.RecyclerAdapter;
import com.lornenex.liquorslib.adapter.RecyclerViewHelper;
import com.lornenex.liquorslib.adapter.RecyclerViewHolder;
import com.lornenex.liquorslib.view.custom.TextShowView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_myjs_type)
public class FamousCircleCategoryActivity extends AppActivity {
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refresh)
    private SmartRefreshLayout refresh;
    /**
     * Backing rows shared with the adapter. Each load clears and refills this same object in place
     * rather than assigning a new list.
     */
    private List<FamousCircleCategoryEntity.DataBean.ListsBean> list = new ArrayList<>();
    private RecyclerAdapter<FamousCircleCategoryEntity.DataBean.ListsBean> recyclerAdapter;
    @Override
    protected void InitializeComponent() {
        setToolbarTitle("名园建设分类");

    }

    @Override
    protected void InitializeData() {
        // The adapter must exist before the request starts, because the success callback calls
        // recyclerAdapter.setData.
        initRecyclerView();
        initData();
    }

    @Override
    protected void InitializeEvent() {
        refresh.setEnableLoadMore(false);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下拉刷新调用
                refresh.finishRefresh();
                initData();

            }
        });
    }
    //适配器
    private void initRecyclerView(){
        recyclerAdapter = new RecyclerAdapter<FamousCircleCategoryEntity.DataBean.ListsBean>(oThis, list, new RecyclerAdapter.OnItemViewListener<FamousCircleCategoryEntity.DataBean.ListsBean>() {
            @Override
            public int itemLayout() {
                return R.layout.item_myjs_type;
            }

            @Override
            public void itemView(RecyclerViewHolder holder, int position, FamousCircleCategoryEntity.DataBean.ListsBean item) {
                LinearLayout linearLayout = holder.getView(R.id.linearLayout);
                TextShowView name = holder.getView(R.id.name);
                name.setLabel(item.getClassname());
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FamousCircleCategoryActivity.this,FamousCircleListActivity.class);
                        // The id is stored under "classid". FamousCircleListActivity reads it with
                        // getStringExtra and sends it as the classid request parameter.
                        intent.putExtra("classid",item.getId());
                        startActivity(intent);
                    }
                });
            }
        });
        RecyclerViewHelper recyclerViewHelper = new RecyclerViewHelper(oThis, recyclerView);
        recyclerViewHelper.setListViewForVertical(recyclerAdapter);
    }

   //名园建设分类Entity
    private void initData() {
        ShowLoading();
        Map<String, String> params = new HashMap<>();
        // "a" selects the server action. No page parameter is sent, so one reply carries every
        // category.
        params.put("a", "famouscirclecate");
        NetworkManager.post("https://api.example/api/index.php",params, FamousCircleCategoryEntity.class, new OnNetworkListener<FamousCircleCategoryEntity>() {
            @Override
            public void onSuccess(FamousCircleCategoryEntity entity) {
                // A null lists field leaves the previous rows on screen and only shows a toast. A
                // non-null empty list still clears the rows.
                if (entity.getData().getLists()==null){
                    ToastShort("暂无数据");
                    DismissLoading();
                    return;
                }else {
                    list.clear();
                    list.addAll(entity.getData().getLists());
                    recyclerAdapter.setData(list);
                    DismissLoading();
                }
            }

            @Override
            public void onError(String message) {
                // On failure the current rows stay as they are, and the server's message is shown.
                DismissLoading();
                ToastShort(message);
            }
        });
    }
}
