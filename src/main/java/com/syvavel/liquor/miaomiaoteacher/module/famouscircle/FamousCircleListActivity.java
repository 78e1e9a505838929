/*
 * Shows a paged list of entries for the category id passed in the "classid" extra, and opens each
 * entry's link in WebViewActivity. initData resets to page 1 and replaces the rows. loadMore asks
 * for the next page and appends its rows. Both send the same action and classid and differ only in
 * the page number and whether the list is cleared first. The `page` field is the shared state
 * linking them.
 */
package com.syvavel.liquor.miaomiaoteacher.module.famouscircle;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppActivity;
import com.syvavel.liquor.miaomiaoteacher.activity.WebViewActivity;
import com.syvavel.liquor.miaomiaoteacher.helper.GlideImageUtils;
import com.syvavel.liquor.miaomiaoteacher.model.FamousCircleListEntity;
import com.syvavel.liquor.miaomiaoteacher.network.NetworkManager;
import com.syvavel.liquor.miaomiaoteacher.network.OnNetworkListener;
import com.lornenex.liquorslib.adapter.RecyclerAdapter;
import com.lornenex.liquorslib.adapter.RecyclerViewHelper;
import com.lornenex.liquorslib.adapter.RecyclerViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_myjs_list)
public class FamousCircleListActivity extends AppActivity {
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refresh)
    private SmartRefreshLayout refresh;
    private List<FamousCircleListEntity.DataBean.InfoBean> list = new ArrayList<>();
    private RecyclerAdapter<FamousCircleListEntity.DataBean.InfoBean> recyclerAdapter;
    /**
     * Number of the last page requested: 1 after initData, then 2, 3, and so on with each
     * load-more. For example, after two load-mores it is 3, and a pull-to-refresh sets it back to
     * 1.
     */
    int page = 1;

    @Override
    protected void InitializeComponent() {
        setToolbarTitle("名园建设列表");
    }

    @Override
    protected void InitializeData() {
        initRecyclerView();
        initData();
    }

    @Override
    protected void InitializeEvent() {
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
                // This is called right after initData starts the request, without waiting for the
                // reply.
                refresh.finishRefresh();
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
                // This is called right after loadMore starts the request, not from its callbacks.
                refresh.finishLoadMore();

            }
        });
    }
    //适配器
    private void initRecyclerView(){
        recyclerAdapter = new RecyclerAdapter<FamousCircleListEntity.DataBean.InfoBean>(oThis, list, new RecyclerAdapter.OnItemViewListener<FamousCircleListEntity.DataBean.InfoBean>() {
            @Override
            public int itemLayout() {
                return R.layout.item_myjs_list;
            }

            @Override
            public void itemView(RecyclerViewHolder holder, int position, FamousCircleListEntity.DataBean.InfoBean item) {
                LinearLayout linearLayout = holder.getView(R.id.linearLayout);
                ImageView img = holder.getView(R.id.img);
                TextView title = holder.getView(R.id.title);
                TextView teacher = holder.getView(R.id.teacher);
                TextView category = holder.getView(R.id.category);
                GlideImageUtils.display(oThis,img,item.getPicurl());
                title.setText(item.getTitle());
                teacher.setText(item.getLecturer());
                category.setText(item.getContent());
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FamousCircleListActivity.this,WebViewActivity.class);
                        intent.putExtra("url",item.getLinkurl());
                        intent.putExtra("flag","明园建设");
                        startActivity(intent);
                    }
                });
            }
        });
        RecyclerViewHelper recyclerViewHelper = new RecyclerViewHelper(oThis, recyclerView);
        recyclerViewHelper.setListViewForVertical(recyclerAdapter);
        // Passes 10 for each of the four sides as spacing around the rows.
        recyclerViewHelper.setSpaceList(10,10,10,10);
    }

    //名园建设列表Entity
    private void initData() {
        // The reset is needed so that a refresh after several load-mores reloads the first page
        // and later load-mores continue from 2.
        page=1;
        Map<String, String> params = new HashMap<>();
        params.put("a", "famouscircle");
        params.put("page",String.valueOf(page));
        // The category id comes from the launching intent, where the category screen stored it
        // under the same key.
        params.put("classid",getIntent().getStringExtra("classid"));
        NetworkManager.post("https://api.example/api/index.php", params, FamousCircleListEntity.class,new OnNetworkListener<FamousCircleListEntity>() {
            @Override
            public void onSuccess(FamousCircleListEntity entity) {
                // A null info field keeps the old rows and only shows a toast. It does not reset
                // the list.
                if (entity.getData().getInfo() == null) {
                    DismissLoading();
                    ToastShort("暂无数据");

                    return;
                } else {
                    // The list is cleared before adding, so a refresh replaces all previously
                    // appended pages instead of stacking on them.
                    list.clear();
                    list.addAll(entity.getData().getInfo());
                    recyclerAdapter.setData(list);

                    DismissLoading();
                }
            }

            @Override
            public void onError(String message) {
                DismissLoading();
                ToastShort(message);

            }
        });
    }

    //上拉加载
    private void loadMore() {
        // The page is incremented before the request so the parameter names the next page. onError
        // rolls it back if the request fails.
        page++;
        Map<String, String> params = new HashMap<>();
        params.put("a", "famouscircle");
        params.put("page", String.valueOf(page));
        params.put("classid",getIntent().getStringExtra("classid"));
        NetworkManager.post("https://api.example/api/index.php", params, FamousCircleListEntity.class,new OnNetworkListener<FamousCircleListEntity>() {
            @Override
            public void onSuccess(FamousCircleListEntity entity) {
                // Here page keeps its incremented value, so the next load-more asks for the page
                // after this one.
                if (entity.getData().getInfo() == null) {
                    DismissLoading();
                    ToastShort("暂无数据");

                    return;
                } else {
                    // Rows are appended without clearing, so pages accumulate in the order their
                    // replies arrive.
                    list.addAll(entity.getData().getInfo());
                    recyclerAdapter.setData(list);
                }
            }

            @Override
            public void onError(String message) {
                // This undoes the increment so a retry asks for the same page. For example, with
                // page 2 loaded, a failed request for 3 sets page back to 2, and the next
                // load-more asks for 3 again.
                page--;
                ToastShort(message);

            }
        });


    }
}
