/*
 * Lists the user's saved courses vertically and lets each one be removed. initData posts a
 * collection request and replaces the shared list with the reply. delData posts a removal for one
 * video id and, on success, calls initData so the list matches the server. Item taps and remove
 * taps are wired up in the adapter's binding callback, and pull-to-refresh also goes through
 * initData.
 */
package com.syvavel.liquor.miaomiaoteacher.module.u6211u7684;

import android.annotation.SuppressLint;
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
import com.syvavel.liquor.miaomiaoteacher.model.CollectionEntity;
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

@ContentView(R.layout.activity_mine_wdsc_list)
public class u6211u7684u6536u85cf extends AppActivity {
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.refresh)
    private SmartRefreshLayout refresh;
    //列表
    private RecyclerAdapter<CollectionEntity.DataBean.InfoBean> recyclerAdapter;
    //页
    private int page = 1;
    /**
     * Backing list shared with the adapter; onSuccess clears and refills it in place so the
     * adapter keeps the same reference.
     */
    private List<CollectionEntity.DataBean.InfoBean> list = new ArrayList<>();

    @Override
    protected void InitializeComponent() {
        setToolbarTitle("我的收藏");
    }

    @Override
    protected void InitializeData() {

        // Must come before initData, since the fetch callback uses recyclerAdapter, which is only
        // created in initRecyclerView.
        initRecyclerView();
        initData();
    }

    @Override
    protected void InitializeEvent() {
        // Load-more is off, so the list only ever holds what one collection request returns.
        refresh.setEnableLoadMore(false);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The indicator stops immediately; the list updates later when the reply arrives.
                refresh.finishRefresh();
                initData();
            }
        });

    }

    private void initRecyclerView() {

        //列表
        recyclerAdapter = new RecyclerAdapter<CollectionEntity.DataBean.InfoBean>(oThis, list, new RecyclerAdapter.OnItemViewListener<CollectionEntity.DataBean.InfoBean>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void itemView(RecyclerViewHolder holder, final int position, final CollectionEntity.DataBean.InfoBean item) {
                ImageView img = holder.getView(R.id.img);
                TextView title = holder.getView(R.id.title);
                TextView teacher = holder.getView(R.id.teacher);
                TextView Classification = holder.getView(R.id.Classification);
                LinearLayout del = holder.getView(R.id.del);
                LinearLayout linearLayout = holder.getView(R.id.linearLayout);


                GlideImageUtils.display(oThis, img, item.getPicurl());
                title.setText(item.getName());
                teacher.setText("主讲导师：" + item.getLecturer());
                // The raw type value is shown as the category label.
                Classification.setText("课程分类：" + item.getType());
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(u6211u7684u6536u85cf.this, WebViewActivity.class);
                        // The link is read from the shared list by position at click time, and the
                        // vid from the bound item; the remove button uses the same vid.
                        intent.putExtra("url", list.get(position).getLinkurl());
                        intent.putExtra("flag", "视频");
                        intent.putExtra("vid", item.getVid());
                        startActivity(intent);
                    }
                });
                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removal is keyed by the item's vid and runs at once, with no
                        // confirmation step.
                        delData(item.getVid());
                    }
                });
            }

            @Override
            public int itemLayout() {
                return R.layout.item_mine_wdsc_list;
            }
        });
        RecyclerViewHelper helper = new RecyclerViewHelper(oThis, recyclerView);
        helper.setListViewForVertical(recyclerAdapter);
        helper.setSpaceList(0, 0, 10, 10);
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("a", "collection");
        map.put("token", getUSER("token"));
        // Nothing in this class changes page, so every fetch asks for page 1.
        map.put("page", String.valueOf(page));
        NetworkManager.post("https://server.example/api/index.php", map, CollectionEntity.class, new OnNetworkListener<CollectionEntity>() {
            @Override
            public void onSuccess(CollectionEntity entity) {
                list.clear();
                // The reply's info list is added as returned, replacing the previous rows rather
                // than appending to them.
                list.addAll(entity.getData().getInfo());
                recyclerAdapter.setData(list);
            }

            @Override
            public void onError(String result) {
                ToastShort(result);
            }
        });
    }

    private void delData(String id) {
        // The loading overlay is dismissed in both callbacks, so it closes whether the removal
        // succeeds or fails.
        ShowLoading();
        Map<String, String> map = new HashMap<>();
        map.put("a", "delcollection");
        map.put("token", getUSER("token"));
        map.put("vid", id);
        // The removal reply is parsed as CollectionEntity, and only its info message is used.
        NetworkManager.post("https://server.example/api/index.php", map, CollectionEntity.class, new OnNetworkListener<CollectionEntity>() {
            @Override
            public void onSuccess(CollectionEntity entity) {
                DismissLoading();
                // The refetch starts before the toast, and since it is asynchronous the message
                // appears while the new list is still loading.
                initData();
                ToastShort(entity.getInfo());
            }

            @Override
            public void onError(String result) {
                DismissLoading();
                // On failure the list is not refetched, so the row stays visible.
                ToastShort(result);
            }
        });
    }
}
