/*
 * Lists feature courses fetched page by page from a POST endpoint with action "exclusiveall", and
 * shows each one as a card that opens its link in WebViewActivity. InitializeData builds the
 * adapter over the shared list before the first fetch, so later replies can change that list and
 * pass it back to the adapter. Pull-to-refresh resets page to 1 and replaces the list; pull-up
 * raises page and appends. The refresh and load-more indicators are closed as soon as the request
 * call returns, not from the network callback.
 */
package com.syvavel.liquor.miaomiaoteacher.module.featurecourse;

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
import com.syvavel.liquor.miaomiaoteacher.model.FeatureEntity;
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

@ContentView(R.layout.activity_djtsk_list)
public class FeatureCourseListActivity extends AppActivity{
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refresh)
    private SmartRefreshLayout refresh;

    private RecyclerAdapter<FeatureEntity.DataBean.InfoBean> recyclerAdapter;
    /**
     * Number of the page last requested; initData sets it to 1, loadMore raises it before sending
     * and lowers it again on error.
     */
    int page = 1;

    /**
     * The single list the adapter was built over: initData clears and refills it, loadMore appends
     * to it, and both then pass this same list to setData.
     */
    private List<FeatureEntity.DataBean.InfoBean> list = new ArrayList<>();

    @Override
    protected void InitializeComponent() {
        setToolbarTitle("独家特色课");
    }

    @Override
    protected void InitializeData() {
        // The adapter must exist before initData runs, because its success callback calls
        // recyclerAdapter.setData.
        initRecyclerView();
        initData();
    }

    @Override
    protected void InitializeEvent() {
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                initData();
                // Runs right after the request is issued, so the indicator closes without waiting
                // for the reply.
                refresh.finishRefresh();
            }
        });

        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
                refresh.finishLoadMore();
            }
        });
    }


    private void initRecyclerView() {
        recyclerAdapter = new RecyclerAdapter<>(oThis, list, new RecyclerAdapter.OnItemViewListener<FeatureEntity.DataBean.InfoBean>() {
            @Override
            public void itemView(RecyclerViewHolder holder, int position, final FeatureEntity.DataBean.InfoBean item) {
                LinearLayout linearLayout = holder.getView(R.id.linearLayout);
                TextView lecturer = holder.getView(R.id.lecturer);
                TextView title = holder.getView(R.id.title);
                TextView content = holder.getView(R.id.content);
                ImageView img = holder.getView(R.id.img);

                lecturer.setText("主讲师:" + item.getLecturer());
                title.setText(item.getTitle());
                content.setText(item.getContent());
                GlideImageUtils.display(oThis, img, item.getPicurl());

                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the screen caption as "flag" and the course link as "url" to the
                        // web view.
                        Intent intent = new Intent(FeatureCourseListActivity.this, WebViewActivity.class);
                        intent.putExtra("flag", "独家特色课");
                        intent.putExtra("url", item.getLinkurl());
                        startActivity(intent);
                    }
                });


            }

            @Override
            public int itemLayout() {
                return R.layout.item_djtsk_list;
            }
        });
        RecyclerViewHelper helper = new RecyclerViewHelper(oThis, recyclerView);
        helper.setListViewForVertical(recyclerAdapter);
        // Sets a spacing of 10 on all four sides between list items.
        helper.setSpaceList(10, 10, 10, 10);
    }

    private void initData() {

        // Resetting here means a refresh after several load-mores asks for page 1 again, and the
        // next pull-up then asks for page 2.
        page = 1;

        Map<String, String> params = new HashMap<>();
        params.put("a", "exclusiveall");
        params.put("page", String.valueOf(page));

        NetworkManager.post("https://app.example/api/index.php", params, FeatureEntity.class, new OnNetworkListener<FeatureEntity>() {
            @Override
            public void onSuccess(FeatureEntity result) {

                // A null info array shows a toast and leaves the current items on screen; an empty
                // array passes this check and clears the list.
                if (result.getData().getInfo() == null) {
                    ToastShort("暂无数据");
                    return;
                }
                // Clearing first makes a refresh replace the items rather than add to them.
                list.clear();
                list.addAll(result.getData().getInfo());
                recyclerAdapter.setData(list);

            }

            @Override
            public void onError(String msg) {
                ToastShort(msg);
            }
        });

    }

    /**
     * Appends the next page. page stays raised after a null reply and steps back after an error, so
     * the next pull asks for that page again; an empty array appends nothing.
     */
    private void loadMore() {

        // Example: after initData page is 1; the first pull-up sends page 2, and if it fails page
        // returns to 1.
        page++;

        Map<String, String> params = new HashMap<>();
        params.put("a", "exclusiveall");
        params.put("page", String.valueOf(page));

        NetworkManager.post("https://app.example/api/index.php", params, FeatureEntity.class, new OnNetworkListener<FeatureEntity>() {
            @Override
            public void onSuccess(FeatureEntity result) {

                if (result.getData().getInfo() == null) {
                    ToastShort("暂无数据");
                    return;
                }

                // Appends in reply order; nothing removes items that page 1 already returned.
                list.addAll(result.getData().getInfo());
                recyclerAdapter.setData(list);

            }

            @Override
            public void onError(String msg) {
                page--;
                ToastShort(msg);
            }
        });
    }
}
