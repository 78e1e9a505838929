/*
 * Lists the top-level video categories in a pull-to-refresh list and opens
 * u5907u8bfeu4e0au8bfeu5206u7c7b for the tapped row. InitializeData builds the adapter over the
 * shared field list. initData posts a=goodsdrandcate with cate_id "0" on every onResume and on
 * each pull-down, and its success callback refills that same list and hands it to the adapter. A
 * row's click sends the category's classname and id to the next screen as the extras "title" and
 * "cate_id". Loading more is switched off, so only a refresh changes the rows.
 */
package com.syvavel.liquor.miaomiaoteacher.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppFragment;
import com.syvavel.liquor.miaomiaoteacher.model.PrepareSubclassEntity;
import com.syvavel.liquor.miaomiaoteacher.module.u89c6u9891.u5907u8bfeu4e0au8bfeu5206u7c7b;
import com.syvavel.liquor.miaomiaoteacher.network.NetworkManager;
import com.syvavel.liquor.miaomiaoteacher.network.OnNetworkListener;
import com.lornenex.liquorslib.adapter.RecyclerAdapter;
import com.lornenex.liquorslib.adapter.RecyclerViewHelper;
import com.lornenex.liquorslib.adapter.RecyclerViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 视频: the top video categories (cate_id "0"). A row opens 备课上课分类 with that category's
 * sub-categories.
 */
@ContentView(R.layout.fragment_main_video)
public class MainVideoFragment extends AppFragment {

    @ViewInject(R.id.refresh)
    private SmartRefreshLayout refresh;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    private RecyclerAdapter<PrepareSubclassEntity.DataBean.ListsBean> recyclerAdapter;
    /**
     * The adapter holds this same list, so a reply refills it in place.
     */
    private List<PrepareSubclassEntity.DataBean.ListsBean> list = new ArrayList<>();

    @Override
    protected void InitializeComponent() {

    }

    @Override
    protected void InitializeData() {
        // The adapter must exist before a reply arrives, because onSuccess calls setData on it.
        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Like the home tab, the categories are fetched again whenever the screen comes back.
        initData();
    }

    @Override
    protected void InitializeEvent() {
        // One request brings every top category, so there is nothing more to load.
        refresh.setEnableLoadMore(false);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The spinner closes at once, before the request goes out. The rows change later,
                // when onSuccess runs, and a failed request only shows a toast.
                refresh.finishRefresh();
                initData();
            }
        });
    }

    private void initRecyclerView() {
        // Binds each row from list and picks item_main_video as its layout. item is final so that
        // the click listener below can still read it after binding.
        recyclerAdapter = new RecyclerAdapter<PrepareSubclassEntity.DataBean.ListsBean>(oThis, list, new RecyclerAdapter.OnItemViewListener<PrepareSubclassEntity.DataBean.ListsBean>() {
            @Override
            public void itemView(RecyclerViewHolder holder, int position, final PrepareSubclassEntity.DataBean.ListsBean item) {
                LinearLayout itemLayout = holder.getView(R.id.item);
                TextView title = holder.getView(R.id.title);

                title.setText(item.getClassname());

                // A new listener is set on each bind, so a recycled row view opens the category it
                // shows now, not the one it showed before.
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), u5907u8bfeu4e0au8bfeu5206u7c7b.class);
                        intent.putExtra("title", item.getClassname());
                        // The id goes out as a String under the same key that the request here
                        // uses for its parent, "0".
                        intent.putExtra("cate_id", item.getId());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public int itemLayout() {
                return R.layout.item_main_video;
            }
        });
        RecyclerViewHelper helper = new RecyclerViewHelper(oThis, recyclerView);
        helper.setListViewForVertical(recyclerAdapter);
        helper.setSpaceList(0, 1, 0, 0);
    }

    //视频分类
    private void initData() {
        Map<String, String> map = new HashMap<>();
        // a names the server action. cate_id "0" asks for the categories at the top, not for those
        // under one category.
        map.put("a", "goodsdrandcate");
        map.put("cate_id", "0");
        NetworkManager.post("https://teacher-app.example/api/index.php", map, PrepareSubclassEntity.class, new OnNetworkListener<PrepareSubclassEntity>() {
            @Override
            public void onSuccess(PrepareSubclassEntity data) {
                // A reply with no lists keeps the rows already shown.
                if (data.getData() == null || data.getData().getLists() == null) {
                    ToastShort("暂无数据");
                    return;
                }
                // Clearing first keeps a second fetch from adding rows: two categories fetched on
                // each of two resumes still give two rows, not four.
                list.clear();
                list.addAll(data.getData().getLists());
                recyclerAdapter.setData(list);
            }

            @Override
            public void onError(String msg) {
                // The list is left as it was, so the earlier rows stay on screen.
                ToastShort(msg);
            }
        });
    }
}
