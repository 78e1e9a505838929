/*
 * Shows the user's message notifications as a paged vertical list. initData resets page to 1 and
 * replaces the list with the first page. loadMore advances page and appends the next one, stepping
 * back if the request fails. Both methods need a stored token and otherwise open login without
 * sending anything. The list field is only created in initRecyclerView, so that must run before
 * either request method, which InitializeData ensures by its call order.
 */
package com.syvavel.liquor.miaomiaoteacher.module.u6211u7684;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppActivity;
import com.syvavel.liquor.miaomiaoteacher.activity.WebViewActivity;
import com.syvavel.liquor.miaomiaoteacher.model.MessageEntity;
import com.syvavel.liquor.miaomiaoteacher.module.account.LoginActivity;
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

@ContentView(R.layout.activity_mine_wdxx_list)
public class u6211u7684u6d88u606f extends AppActivity {
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.refresh)
    private SmartRefreshLayout refresh;
    //页
    private int page = 1;
    //列表
    private RecyclerAdapter<MessageEntity.DataBean.InfoBean> recyclerAdapter;
    /**
     * Null until initRecyclerView creates it; the adapter and both request callbacks share this
     * one instance.
     */
    private List<MessageEntity.DataBean.InfoBean> list;

    @Override
    protected void InitializeComponent() {
        setToolbarTitle("消息通知");
    }

    @Override
    protected void InitializeData() {
        // Order matters: initData's callback touches list and recyclerAdapter, which
        // initRecyclerView creates.
        initRecyclerView();
        initData();
    }

    @Override
    protected void InitializeEvent() {
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The indicator stops at once; the first page replaces the rows when the reply
                // arrives.
                refresh.finishRefresh();
                initData();
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore();
                // Called right after loadMore only starts its request, so the indicator stops
                // before the next page arrives.
                refresh.finishLoadMore();
            }
        });
    }

    private void initRecyclerView() {
        // Created here together with the adapter so both refer to the same list object.
        list = new ArrayList<>();
        //列表
        recyclerAdapter = new RecyclerAdapter<MessageEntity.DataBean.InfoBean>(oThis, list, new RecyclerAdapter.OnItemViewListener<MessageEntity.DataBean.InfoBean>() {
            @Override
            public void itemView(RecyclerViewHolder holder, int position, final MessageEntity.DataBean.InfoBean item) {
                LinearLayout linearLayout = holder.getView(R.id.item);
                TextView title = holder.getView(R.id.textView_title);
                TextView date = holder.getView(R.id.textView_date);
                TextView content = holder.getView(R.id.textView_content);

                date.setText(item.getPosttime());
                // The message title is shown in the content view, and the post time in the date
                // view.
                content.setText(item.getTitle());
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(u6211u7684u6d88u606f.this, WebViewActivity.class);
                        // Opens the message's own url in the web view; unlike course rows, no vid
                        // is passed.
                        intent.putExtra("url", item.getUrl());
                        intent.putExtra("flag", "消息");
                        startActivity(intent);
                    }
                });
            }

            @Override
            public int itemLayout() {
                return R.layout.item_mine_wdxx_list;
            }
        });
        RecyclerViewHelper helper = new RecyclerViewHelper(oThis, recyclerView);
        helper.setListViewForVertical(recyclerAdapter);
    }

    private void initData() {
        // The reset happens before the login check, so even a blocked refresh leaves the next
        // loadMore asking for page 2.
        page = 1;
        if ("".equals(getUSER("token"))) {
            ToastShort("请先登录");
            startActivity(LoginActivity.class);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("a", "msg");
        map.put("token", getUSER("token"));
        map.put("page", String.valueOf(page));
        NetworkManager.post("https://server.example/api/index.php", map, MessageEntity.class, new OnNetworkListener<MessageEntity>() {
            @Override
            public void onSuccess(MessageEntity entity) {
                // A null reply leaves the current rows untouched and only shows a no-data toast.
                if (entity == null) {
                    ToastShort("暂无数据");
                    return;
                }
                // Cleared first so a refresh replaces the rows instead of stacking page 1 on top
                // of them.
                list.clear();
                list.addAll(entity.getData().getInfo());
                recyclerAdapter.setData(list);
            }

            @Override
            public void onError(String result) {
                ToastShort(result);
            }
        });
    }

    private void loadMore() {
        // The login check comes before the increment, so a blocked load-more leaves page
        // unchanged.
        if ("".equals(getUSER("token"))) {
            ToastShort("请先登录");
            startActivity(LoginActivity.class);
            return;
        }
        // Incremented before the request so the new number goes into the map; for example, after a
        // refresh page is 1 and this sends 2.
        page++;
        Map<String, String> map = new HashMap<>();
        map.put("a", "msg");
        map.put("token", getUSER("token"));
        map.put("page", String.valueOf(page));
        NetworkManager.post("https://server.example/api/index.php", map, MessageEntity.class, new OnNetworkListener<MessageEntity>() {
            @Override
            public void onSuccess(MessageEntity entity) {
                if (entity == null) {
                    ToastShort("暂无数据");
                    return;
                }
                // Appended after the existing rows, and the whole list is handed back to the
                // adapter.
                list.addAll(entity.getData().getInfo());
                recyclerAdapter.setData(list);
            }

            @Override
            public void onError(String result) {
                // Undoes the increment so the next attempt asks for the same page: if page 2
                // fails, page returns to 1 and the next load-more sends 2 again.
                page--;
                ToastShort(result);
            }
        });
    }
}
