/*
 * Shows the store tab: a grid of goods loaded page by page from the goodslists action, filtered by
 * a category id. initData and loadMore share the page counter, typeId and list. initData resets to
 * page 1 and replaces the list, while loadMore advances the page, appends, and rolls the page back
 * when nothing comes back. getType loads the categories that fill a dropdown popup, and picking
 * one sets typeId and reloads. Pull to refresh clears the filter, and tapping a goods item opens
 * WebViewActivity with that item's details and a one-item buyList.
 */
package com.syvavel.liquor.miaomiaoteacher.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppFragment;
import com.syvavel.liquor.miaomiaoteacher.activity.WebViewActivity;
import com.syvavel.liquor.miaomiaoteacher.adapter.GoodsTypeAdapter;
import com.syvavel.liquor.miaomiaoteacher.helper.GlideImageUtils;
import com.syvavel.liquor.miaomiaoteacher.model.GoodsEntity;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 商城
 */
@ContentView(R.layout.fragment_main_store)
public class MainStoreFragment extends AppFragment {
    /**
     * Holds the page last requested. initData sets it to 1 and loadMore advances it, so both
     * loaders share this one counter.
     */
    int page =1;
    /**
     * Category id sent with every goods request. It is empty on the first load and after pull to
     * refresh, and is overwritten by getType's callback or by picking a category.
     */
    String typeId = "";

    @ViewInject(R.id.refresh)
    private SmartRefreshLayout refresh;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    private RecyclerAdapter<GoodsEntity.DataBean.InfoBean> recyclerAdapter;
    /**
     * list backs the adapter and is replaced or appended to by the loaders. buyList is reused to
     * carry only the tapped item to WebViewActivity.
     */
    private List<GoodsEntity.DataBean.InfoBean> list = new ArrayList<>();
    private List<GoodsEntity.DataBean.InfoBean> buyList = new ArrayList<>();

    @ViewInject(R.id.show_type)
    private TextView showType;
    @ViewInject(R.id.select_type)
    private LinearLayout selectType;
    /**
     * Stays null until getType succeeds. The category popup reads it each time it opens.
     */
    private List<TypeEntity.DataBean.ListsBean> typeList;

    @Override
    protected void InitializeComponent() {

    }

    /**
     * initRecyclerView must run before initData, because the request callbacks call
     * recyclerAdapter.setData. initData takes typeId's value at this moment, so a value written
     * later by getType's callback only reaches later loadMore calls.
     */
    @Override
    protected void InitializeData() {
        initRecyclerView();
        //商品类型
        getType();
        //获取数据
        initData(typeId);

    }

    @Override
    protected void InitializeEvent() {
        // Pull to refresh drops any category filter: the label goes back to 全部, typeId is emptied,
        // and page 1 is reloaded.
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                showType.setText("全部");
                typeId = "";
                initData(typeId);
                refresh.finishRefresh();
            }
        });
        // Pulling up fetches the next page of the current typeId.
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore(typeId);
                refresh.finishLoadMore();
            }
        });
        selectType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取popupWindow布局文件
                View convertView = LayoutInflater.from(oThis).inflate(R.layout.popup_type, null);
                //创建一个PopuWidow对象
                final PopupWindow popupWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                //设置可触摸
                popupWindow.setTouchable(true);
                //设置取得焦点
                popupWindow.setFocusable(true);
                //设置点击外部后关闭窗口
                popupWindow.setOutsideTouchable(true);
                //设置背景
                popupWindow.setBackgroundDrawable(new AnimationDrawable());
                //显示在分类选择下面
                popupWindow.showAsDropDown(selectType);

                // A new GoodsTypeAdapter is built from typeList each time the popup opens, so it
                // shows the categories most recently loaded.
                ListView lv = convertView.findViewById(R.id.lv);
                lv.setAdapter(new GoodsTypeAdapter(typeList,getActivity()));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Picking a category stores its id, shows its name, reloads from page 1
                        // and closes the popup.
                        typeId = typeList.get(position).getId();
                        showType.setText(typeList.get(position).getClassname());
                        initData(typeId);
                        popupWindow.dismiss();
                    }
                });
            }
        });
    }

    private void initRecyclerView() {
        // Binds each goods cell: picture, title, market price with a ¥ sign, and the sales price
        // labelled VIP.
        recyclerAdapter = new RecyclerAdapter<GoodsEntity.DataBean.InfoBean>(oThis, list, new RecyclerAdapter.OnItemViewListener<GoodsEntity.DataBean.InfoBean>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void itemView(RecyclerViewHolder holder, int position, GoodsEntity.DataBean.InfoBean item) {
                LinearLayout itemLayout = holder.getView(R.id.item);
                ImageView img = holder.getView(R.id.img);
                TextView title = holder.getView(R.id.title);
                TextView showPrice = holder.getView(R.id.show_price);
                TextView vipPrice = holder.getView(R.id.vip_price);

                GlideImageUtils.display(oThis,img,item.getPicurl());
                title.setText(item.getTitle());
                showPrice.setText("¥"+item.getMarketprice());
                vipPrice.setText("VIP  "+item.getSalesprice());

                //点击事件
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // buyList is cleared first so it holds exactly one entry, taken from list
                        // at the bound position. ArrayList is Serializable, which the cast into
                        // the Bundle relies on.
                        buyList.clear();
                        buyList.add(list.get(position));
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("buyList", (Serializable) buyList);
                        // The item's picture URL, title, link, id and the 商城 flag go in as extras,
                        // with the Bundle under "bundle".
                        Intent intent = new Intent(getActivity(),
                                WebViewActivity.class);
                        intent.putExtra("picUrl",item.getPicurl());
                        intent.putExtra("name",item.getTitle());
                        intent.putExtra("url",item.getLinkurl());
                        intent.putExtra("flag", "商城");
                        intent.putExtra("goodid", item.getId());
                        intent.putExtra("bundle",bundle);
                        startActivity(intent);
                    }
                });

            }

            @Override
            public int itemLayout() {
                return R.layout.item_main_store;
            }
        });



        RecyclerViewHelper recyclerViewHelper = new RecyclerViewHelper(oThis, recyclerView);
        recyclerViewHelper.setGridView(2, recyclerAdapter);
        recyclerViewHelper.setSpaceGrid(2, 5, true);

    }
    /**
     * Requests page 1 for typeId and replaces list with the reply. A null info only shows a toast
     * and keeps the goods already shown. An error clears the grid, so goods from an earlier
     * category are not left on screen.
     */
    private void initData(String typeId) {
        page = 1;
        Map<String, String> map = new HashMap<>();
        map.put("a", "goodslists");
        map.put("id", typeId);
        map.put("page", String.valueOf(page));

        NetworkManager.post("https://server.example/api/index.php",map,GoodsEntity.class, new OnNetworkListener<GoodsEntity>() {
            @Override
            public void onSuccess(GoodsEntity model) {
                if(model.getData().getInfo()==null){
                    ToastShort("暂无数据");
                    return;
                }
                list.clear();
                list.addAll(model.getData().getInfo());
                recyclerAdapter.setData(list);
            }

            @Override
            public void onError(String errorMessage) {
                list.clear();
                recyclerAdapter.setData(list);
                ToastShort(errorMessage);
            }
        });
    }

    /**
     * Example: after initData the page is 1, and pulling up sends page 2. If info comes back null
     * or the call fails, page drops back to 1, so the next pull asks for page 2 again instead of
     * skipping it.
     */
    private void loadMore(String typeId) {
        page++;
        Map<String, String> map = new HashMap<>();
        map.put("a", "goodslists");
        map.put("id", typeId);
        map.put("page", String.valueOf(page));

        NetworkManager.post("https://server.example/api/index.php",map,GoodsEntity.class, new OnNetworkListener<GoodsEntity>() {
            @Override
            public void onSuccess(GoodsEntity model) {
                if(model.getData().getInfo()==null){
                    page--;
                    ToastShort("暂无数据");
                    return;
                }
                // Appends to the goods already shown, and setData receives the same list instance.
                list.addAll(model.getData().getInfo());
                recyclerAdapter.setData(list);
            }

            @Override
            public void onError(String errorMessage) {
                page--;
                ToastShort(errorMessage);
            }
        });

    }



    /**
     * 获取商品分类
     */
    private void getType() {
        // Posts action "goodstype". A null or empty list only shows a toast and leaves typeList
        // and typeId unchanged. The isEmpty check also keeps get(0) from running on an empty list.
        Map<String, String> map = new HashMap<>();
        map.put("a", "goodstype");

        NetworkManager.post("https://server.example/api/index.php",map,TypeEntity.class, new OnNetworkListener<TypeEntity>() {
            @Override
            public void onSuccess(TypeEntity model) {
                if( model.getData().getLists()==null || model.getData().getLists().isEmpty()){
                    ToastShort("暂无数据");
                    return;
                }
                typeList = model.getData().getLists();
                // The first category becomes typeId, which later loadMore calls send until a
                // refresh or a pick replaces it.
                typeId = typeList.get(0).getId();
            }

            @Override
            public void onError(String errorMessage) {
                ToastShort(errorMessage);
            }
        });
    }
}
