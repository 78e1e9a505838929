/*
 * Shows the viewing history for the stored token as a two-column grid and lets the user clear it.
 * InitializeData builds the adapter over the shared list field first, then initData refills that
 * same list from a GET request and hands it back to the adapter. The toolbar's right-hand text
 * opens a confirm dialog. Its confirm button posts a clear request, whose success callback reloads
 * the grid through initData. Pull-to-refresh also reloads, and load-more is turned off.
 */
package com.syvavel.liquor.miaomiaoteacher.module.u6211u7684;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppActivity;
import com.syvavel.liquor.miaomiaoteacher.activity.WebViewActivity;
import com.syvavel.liquor.miaomiaoteacher.helper.GlideImageUtils;
import com.syvavel.liquor.miaomiaoteacher.model.BaseEntity;
import com.syvavel.liquor.miaomiaoteacher.model.HistoryEntity;
import com.syvavel.liquor.miaomiaoteacher.module.account.LoginActivity;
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

@ContentView(R.layout.activity_mine_lsjl_list)
public class u5386u53f2u8bb0u5f55 extends AppActivity {
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.refresh)
    private SmartRefreshLayout refresh;
    //列表
    private RecyclerAdapter<HistoryEntity.DataBean.InfoBean> recyclerAdapter;
    /**
     * Backing list shared by the adapter and the network callbacks; it is cleared and refilled in
     * place rather than replaced, so the adapter keeps pointing at the same object.
     */
    private List<HistoryEntity.DataBean.InfoBean> list = new ArrayList<>();

    @Override
    protected void InitializeComponent() {
        setToolbarTitle("观看记录");
        setToolbarRightValue("清空");
    }

    @Override
    protected void InitializeData() {
        // Must run before initData, because the success callback calls recyclerAdapter.setData and
        // the adapter is only created here.
        initRecyclerView();
        initData();
    }

    @Override
    protected void InitializeEvent() {
        // The right-hand toolbar text acts as the clear-all button; nothing is sent until the
        // dialog's confirm button is tapped.
        toolbar_rightValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = LayoutInflater.from(u5386u53f2u8bb0u5f55.this).inflate(R.layout.kh_layout, null);
                // Kept final so both button listeners below can dismiss this same dialog instance.
                final AlertDialog dialog = new AlertDialog.Builder(u5386u53f2u8bb0u5f55.this)
                        .setView(view)
                        .show();
                TextView cancel = view.findViewById(R.id.cancel);
                TextView sure = view.findViewById(R.id.sure);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request is asynchronous, so the dialog closes at once and the grid
                        // refreshes later from clearHistory's callback.
                        clearHistory();
                        dialog.dismiss();
                    }
                });
            }
        });

        // The history request carries no page parameter, so only pull-to-refresh is offered.
        refresh.setEnableLoadMore(false);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The indicator is stopped right away instead of waiting for the reply; a failed
                // reload is reported only by toast.
                refresh.finishRefresh();
                initData();
            }
        });

    }

    private void initRecyclerView() {

        //列表
        recyclerAdapter = new RecyclerAdapter<HistoryEntity.DataBean.InfoBean>(oThis, list, new RecyclerAdapter.OnItemViewListener<HistoryEntity.DataBean.InfoBean>() {
            @Override
            public void itemView(RecyclerViewHolder holder, final int position, final HistoryEntity.DataBean.InfoBean item) {
                LinearLayout layout = holder.getView(R.id.linearLayout);
                ImageView img = holder.getView(R.id.img);
                TextView title = holder.getView(R.id.title);
                TextView teacher = holder.getView(R.id.teacher);
                TextView money = holder.getView(R.id.money);
                GlideImageUtils.display(oThis, img, item.getPicurl());
                title.setText(item.getName());
                teacher.setText("主讲人：" + item.getLecturer());

                // Type "1" shows the free label in green; any other value, including null, shows
                // the price after a currency sign in red.
                if ("1".equals(item.getType())) {
                    money.setText("免费");
                    money.setTextColor(getResources().getColor(R.color.green));
                } else {
                    money.setText("¥ " + item.getPrice());
                    money.setTextColor(getResources().getColor(R.color.red));
                }
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(u5386u53f2u8bb0u5f55.this, WebViewActivity.class);
                        // The link is read from the shared list at click time using the bound
                        // position, while the id comes from the item captured when the row was
                        // bound.
                        intent.putExtra("url", list.get(position).getLinkurl());
                        intent.putExtra("flag", "视频");
                        intent.putExtra("vid", item.getId());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public int itemLayout() {
                return R.layout.item_mine_lsjl_list;
            }
        });
        RecyclerViewHelper helper = new RecyclerViewHelper(oThis, recyclerView);
        // The grid uses two columns.
        helper.setGridView(2, recyclerAdapter);
        helper.setSpaceGrid(2, 10, true);
    }

    private void initData() {
        // The token goes in the query string of a GET request and the parameter map stays empty;
        // unlike clearHistory, a missing token is not checked before fetching.
        String url = "https://server.example/api/index.php?a=historylists&token=" + getUSER("token");
        Map<String, String> map = new HashMap<>();
        NetworkManager.get(url, map, HistoryEntity.class, new OnNetworkListener<HistoryEntity>() {
            @Override
            public void onSuccess(HistoryEntity entity) {
                // A null info array means no history: the list is emptied so old rows disappear,
                // and a no-data toast is shown.
                if (entity.getData().getInfo() == null) {
                    list.clear();
                    recyclerAdapter.setData(list);
                    ToastShort("暂无数据");
                    return;
                }

                // Cleared before adding so a reload replaces the rows instead of appending
                // duplicates.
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

    private void clearHistory() {
        // With no stored token the user is sent to login and no clear request is made.
        if ("".equals(getUSER("token"))) {
            startActivity(LoginActivity.class);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("a", "emptyhistory");
        map.put("token", getUSER("token"));
        NetworkManager.post("https://server.example/api/index.php", map, BaseEntity.class, new OnNetworkListener<BaseEntity>() {

            @Override
            public void onSuccess(BaseEntity entity) {
                // The reply body may be null, so its message is only shown when present.
                if (entity != null) {
                    ToastShort(entity.getInfo());
                }
                // Runs whether or not the reply had a body, so the grid is refetched after any
                // successful clear.
                initData();
            }

            @Override
            public void onError(String result) {
                // On failure the grid is left as it was and only the error text is shown.
                ToastShort(result);
            }
        });
    }
}
