/*
 * Shows news articles in a paged list filtered by category, with a dropdown of categories loaded
 * by a GET request. InitializeData builds the adapter, requests the categories, then loads page 1
 * of the "all" category. typeList stays null until the category request succeeds with a non-null
 * list. The type field holds the category id currently shown: refresh resets it to "all", picking
 * a dropdown row sets it, and loadMore sends it with the next page. Tapping an article opens its
 * URL in WebViewActivity, and the refresh indicators close as soon as the request call returns.
 */
package com.syvavel.liquor.miaomiaoteacher.module.news;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppActivity;
import com.syvavel.liquor.miaomiaoteacher.activity.WebViewActivity;
import com.syvavel.liquor.miaomiaoteacher.adapter.GoodsTypeAdapter;
import com.syvavel.liquor.miaomiaoteacher.helper.GlideImageUtils;
import com.syvavel.liquor.miaomiaoteacher.model.NewInformationEntity;
import com.syvavel.liquor.miaomiaoteacher.model.TypeEntity;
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

@ContentView(R.layout.activity_zxzx_list)
public class NewsListActivity extends AppActivity {


    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refresh)
    private SmartRefreshLayout refresh;
    @ViewInject(R.id.show_type)
    private TextView showType;
    @ViewInject(R.id.select_type)
    private LinearLayout selectType;


    private RecyclerAdapter<NewInformationEntity.DataBean.InfoBean> recyclerAdapter;

    /**
     * Page last requested for the current category: initData resets it to 1, and loadMore raises
     * it first and lowers it on error.
     */
    int page = 1;

    /**
     * Category id sent as classid; "all" is used until a row is picked.
     */
    private String type = "all";

    /**
     * Stays null until initType succeeds, and is passed as-is to the dropdown adapter.
     */
    private List<TypeEntity.DataBean.ListsBean> typeList;
    /**
     * The one list the adapter was built over; initData replaces its contents and loadMore appends
     * to it.
     */
    private List<NewInformationEntity.DataBean.InfoBean> list = new ArrayList<>();

    @Override
    protected void InitializeComponent() {
        setToolbarTitle("最新资讯");

    }

    @Override
    protected void InitializeData() {
        // The adapter must exist before initData, whose callback calls setData on it.
        initRecyclerView();
        initType();
        initData(type);
    }

    @Override
    protected void InitializeEvent() {

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting the label and type together keeps a later pull-up on the "all"
                // category instead of the one picked before.
                showType.setText("全部");
                refresh.finishRefresh();
                type = "all";
                initData("all");
            }
        });

        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Uses the current type field, so pages continue within the category on screen.
                loadMore(type);
                refresh.finishLoadMore();
            }
        });

        selectType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new popup and list are built on every tap, so each tap binds the typeList held
                // at that moment.
                View view = LayoutInflater.from(oThis).inflate(R.layout.popup_type, null);
                PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                popupWindow.setTouchable(true);
                popupWindow.setFocusable(true);
                // Focusable and outside-touchable let a touch outside the popup dismiss it.
                popupWindow.setOutsideTouchable(true);
                AnimationDrawable animationDrawable = new AnimationDrawable();
                // Gives the popup a non-null, empty background; on older platform versions
                // PopupWindow only dismisses on outside touches when a background is set.
                popupWindow.setBackgroundDrawable(animationDrawable);


                // Anchors the dropdown just below the category label.
                popupWindow.showAsDropDown(showType);

                ListView lv = view.findViewById(R.id.lv);

                lv.setAdapter(new GoodsTypeAdapter(typeList,NewsListActivity.this));


                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The row position indexes typeList directly, so the adapter's rows must
                        // follow the same order; the class name becomes the label and its id
                        // becomes the filter.
                        showType.setText(typeList.get(position).getClassname());
                        type = typeList.get(position).getId();
                        // Reloads page 1 for the new category before the popup closes.
                        initData(type);
                        popupWindow.dismiss();
                    }
                });
            }
        });
    }

    private void initRecyclerView() {
        recyclerAdapter = new RecyclerAdapter<>(oThis, list, new RecyclerAdapter.OnItemViewListener<NewInformationEntity.DataBean.InfoBean>() {
            @Override
            public void itemView(RecyclerViewHolder holder, int position, final NewInformationEntity.DataBean.InfoBean item) {
                LinearLayout linearLayout = holder.getView(R.id.linearLayout);

                ImageView img = holder.getView(R.id.img);
                TextView title = holder.getView(R.id.title);
                TextView date = holder.getView(R.id.date);
                TextView count = holder.getView(R.id.count);

                GlideImageUtils.display(oThis, img, item.getPicurl());
                title.setText(item.getTitle());
                date.setText(item.getTime());
                count.setText("浏览  " + item.getHits());

                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NewsListActivity.this, WebViewActivity.class);
                        // Passes the article URL and the screen caption to the web view.
                        intent.putExtra("url", item.getUrl());
                        intent.putExtra("flag", "最新资讯");
                        startActivity(intent);
                    }
                });


            }

            @Override
            public int itemLayout() {
                return R.layout.item_zxzx_list;
            }
        });
        RecyclerViewHelper helper = new RecyclerViewHelper(oThis, recyclerView);
        helper.setListViewForVertical(recyclerAdapter);
        // Spacing arguments differ from the feature-course list, so the two screens lay out their
        // items differently.
        helper.setSpaceList(0, 0, 10, 10);
    }

    private void initType() {

        Map<String, String> typeParams = new HashMap<>();
        // The action goes in the query string, so the parameter map is sent empty.
        NetworkManager.get("https://app.example/api/index.php?a=newsclass", typeParams, TypeEntity.class, new OnNetworkListener<TypeEntity>() {
            @Override
            public void onSuccess(TypeEntity result) {
                // A null list shows a toast and leaves typeList unchanged, which is still null if
                // this is the first reply.
                if (result.getData().getLists() == null) {
                    ToastShort("暂无数据");
                    return;
                }
                // Stores the categories in reply order; the dropdown relies on that order when a
                // row is picked.
                typeList = result.getData().getLists();

            }

            @Override
            public void onError(String msg) {
                ToastShort(msg);
            }
        });
    }

    private void initData(String type) {
        // Any category switch or refresh starts again from page 1.
        page = 1;


        Map<String, String> params = new HashMap<>();
        params.put("a", "news");
        params.put("page", String.valueOf(page));
        // Sends the category id, or "all", with every page request.
        params.put("classid", type);

        NetworkManager.post("https://app.example/api/index.php", params, NewInformationEntity.class, new OnNetworkListener<NewInformationEntity>() {
            @Override
            public void onSuccess(NewInformationEntity result) {

                // A null info array leaves the old items on screen, so after a category switch the
                // label can show the new category while the previous category's articles remain.
                if (result.getData().getInfo() == null) {
                    ToastShort("暂无数据");
                    return;
                }
                // Clears before adding so that switching category or refreshing replaces the
                // items.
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
     * Fetches the next page of the given category and appends it. page is raised before the
     * request, stays raised after a null reply and steps back after an error.
     */
    private void loadMore(String type) {
        // Example: after a category is picked page is 1; a pull-up sends page 2 with that classid,
        // and a failure puts page back to 1.
        page++;

        Map<String, String> params = new HashMap<>();
        params.put("a", "news");
        params.put("page", String.valueOf(page));
        params.put("classid", type);

        NetworkManager.post("https://app.example/api/index.php", params, NewInformationEntity.class, new OnNetworkListener<NewInformationEntity>() {
            @Override
            public void onSuccess(NewInformationEntity result) {

                if (result.getData().getInfo() == null) {
                    ToastShort("暂无数据");
                    return;
                }

                // Appends the new page to the items already shown and hands the same list back to
                // the adapter.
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
