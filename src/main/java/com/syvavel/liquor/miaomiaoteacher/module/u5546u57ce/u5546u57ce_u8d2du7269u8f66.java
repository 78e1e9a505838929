/*
 * Shows the user's cart as a refreshable list loaded from the server with the "getcar" action. The
 * user can tick items, change quantities and delete items. The figure in total is never recomputed
 * from the whole list, except by the select-all row; each tick, untick, add or minus adjusts the
 * number already shown, so the select flags in list and the text in total must stay in step.
 * initData resets both on a non-empty reply: all flags become false and total becomes "0.0". The
 * buy button passes either the whole list or only the ticked items to
 * u5546u57ce_u786eu8ba4u652fu4ed8 inside a Bundle.
 */
package com.syvavel.liquor.miaomiaoteacher.module.u5546u57ce;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppActivity;
import com.syvavel.liquor.miaomiaoteacher.helper.GlideImageUtils;
import com.syvavel.liquor.miaomiaoteacher.model.BaseEntity;
import com.syvavel.liquor.miaomiaoteacher.model.GoodsEntity;
import com.syvavel.liquor.miaomiaoteacher.module.account.LoginActivity;
import com.syvavel.liquor.miaomiaoteacher.network.NetworkManager;
import com.syvavel.liquor.miaomiaoteacher.network.OnNetworkListener;
import com.syvavel.liquor.miaomiaoteacher.utils.MyPopupWindow;
import com.lornenex.liquorslib.adapter.RecyclerAdapter;
import com.lornenex.liquorslib.adapter.RecyclerViewHelper;
import com.lornenex.liquorslib.adapter.RecyclerViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout comes from the xUtils ContentView annotation, and each ViewInject field below is
 * filled by xUtils view injection from that layout.
 */
@ContentView(R.layout.activity_shopping_gwc)
public class u5546u57ce_u8d2du7269u8f66 extends AppActivity {
    @ViewInject(R.id.refresh)
    private SmartRefreshLayout refresh;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.img_select_all)
    private ImageView imgSelectAll ;
    @ViewInject(R.id.select_all)
    private LinearLayout selectAll ;
    @ViewInject(R.id.total)
    private TextView total ;
    @ViewInject(R.id.tv_buy)
    private TextView tv_buy ;
    /**
     * This same list instance is handed to the adapter at construction, and initData clears and
     * refills it in place rather than replacing it.
     */
    private List<GoodsEntity.DataBean.InfoBean> list = new ArrayList<>();
    private RecyclerAdapter<GoodsEntity.DataBean.InfoBean> recyclerAdapter;
    /**
     * isSelectAll is true while the select-all icon shows selected, and it decides whether the buy
     * button sends the whole list unfiltered; isCheckAll holds the result of the all-ticked scan
     * in a row's tick handler.
     */
    boolean isSelectAll = false;
    boolean isCheckAll =false;

    /**
     * These view fields are reassigned on every row bind in itemView, so they point at the views
     * of the row bound most recently; each listener is attached inside the same bind call.
     */
    private LinearLayout item ;
    private ImageView img ;
    private TextView title ;
    private TextView content ;
    private TextView number ;
    private TextView price ;
    private TextView del ;
    private TextView add ;
    private TextView minus ;
    private MyPopupWindow popupWindow ;

    @Override
    protected void InitializeComponent() {
        setToolbarTitle("购物车");
    }

    @Override
    protected void InitializeData() {
        // initRecyclerView must run first, because initData's success callback calls
        // recyclerAdapter.setData, and recyclerAdapter is still null until the adapter is built.
        initRecyclerView();
        initData();

    }

    @Override
    protected void InitializeEvent() {
        // The cart is fetched whole by initData, so only pull-to-refresh is enabled.
        refresh.setEnableLoadMore(false);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh indicator closes at once instead of waiting for the reply; initData
                // resets the selection and the total itself when the reply arrives.
                refresh.finishRefresh();
                initData();
            }
        });
        tv_buy.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {

                // With select-all on, every item is ticked, so the whole list is sent without
                // filtering; the cast relies on ArrayList being Serializable.
                if (isSelectAll) {
                    Intent intent = new Intent(oThis,u5546u57ce_u786eu8ba4u652fu4ed8.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("goodList", (Serializable) list);
                    intent.putExtra("bundle",bundle);
                    intent.putExtra("a","car");
                    startActivity(intent);

                } else {

                    List<GoodsEntity.DataBean.InfoBean> tempList = new ArrayList<>();
                    if (list==null){
                        ToastShort("购物车没有商品");
                        return;
                    }
                    // Collects ticked items in list order; with A ticked, B unticked and C ticked,
                    // tempList becomes [A, C].
                    for (int i = 0; i <list.size() ; i++) {
                        if (list.get(i).isSelect()){
                            tempList.add(list.get(i));
                        }

                    }

                    // An empty selection shows a toast and leaves the confirm screen unopened.
                    if (tempList.size()>0){
                        Intent intent = new Intent(oThis,u5546u57ce_u786eu8ba4u652fu4ed8.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("goodList", (Serializable) tempList);
                        intent.putExtra("bundle",bundle);
                        intent.putExtra("a","car");
                        startActivity(intent);
                    }else {
                        ToastShort("请选择要购买的商品");
                    }




                }
            }
        } );

        selectAll.setOnClickListener( new View.OnClickListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onClick( View v ) {
              // Turning select-all off clears every flag and sets total to "0.0". Turning it on
              // ticks every item and rebuilds total from zero. With an empty list, the loop body
              // never runs, so the icon flips but total keeps its previous text.
              if (isSelectAll){
                  imgSelectAll.setImageResource(R.mipmap.icon_unselected);
                  isSelectAll = false ;
                  for (GoodsEntity.DataBean.InfoBean infoBean :list){
                      infoBean.setSelect(false);
                      recyclerAdapter.notifyDataSetChanged();
                      total.setText("0.0");
                  }
              }else {
                  imgSelectAll.setImageResource(R.mipmap.icon_selected);
                  isSelectAll = true ;
                  double sum =0 ;
                  for (GoodsEntity.DataBean.InfoBean infoBean :list){
                      infoBean.setSelect(true);
                      recyclerAdapter.notifyDataSetChanged();
                      // Example: prices "12.5" and "3" with quantities "2" and "4" give 25.0 +
                      // 12.0 = 37.0, shown as "37.00". Double.valueOf throws NumberFormatException
                      // on an empty or non-numeric price or quantity.
                      sum = sum+(Double.valueOf(infoBean.getMarketprice())*Double.valueOf(infoBean.getNum()));
                      total.setText(String.format("%.2f", sum));

                  }

              }

            }
        } );
    }

    /**
     * Builds the adapter over list using the item_shopping_gwc_list row layout. On each bind,
     * listeners are attached again, and each one captures that row's infoBean.
     */
    private void initRecyclerView() {
        recyclerAdapter = new RecyclerAdapter<>(oThis, list, new RecyclerAdapter.OnItemViewListener<GoodsEntity.DataBean.InfoBean>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void itemView(RecyclerViewHolder holder, int position, GoodsEntity.DataBean.InfoBean infoBean) {
                final ImageView selectIcon = holder.getView(R.id.is_select);
                item = holder.getView(R.id.item);
                img =  holder.getView(R.id.img);
                title =  holder.getView(R.id.title);
                content =  holder.getView(R.id.content);
                number =  holder.getView(R.id.number);
                price =  holder.getView(R.id.price);
                add =  holder.getView(R.id.add);
                minus =  holder.getView(R.id.minus);

                GlideImageUtils.display(oThis,img,infoBean.getPicurl());
                title.setText(infoBean.getTitle());
                // Cleared on every bind so that a recycled row never shows text from an earlier
                // item.
                content.setText("");
                // getNum returns a String, so setText takes the CharSequence overload and not the
                // resource-id one.
                number.setText(infoBean.getNum());
                price.setText("¥ "+infoBean.getMarketprice());

                if (infoBean.isSelect()){
                    selectIcon.setImageResource(R.mipmap.icon_selected);
                }else {
                    selectIcon.setImageResource(R.mipmap.icon_unselected);
                }
                // A long press opens a confirm dialog inflated from kh_layout. Sure deletes this
                // row's item by id through delGood, and cancel only dismisses. Returning false
                // leaves the long click unconsumed.
                item.setOnLongClickListener( new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick( View v ) {

                        View view = LayoutInflater.from(u5546u57ce_u8d2du7269u8f66.this).inflate(R.layout.kh_layout,null);

                       AlertDialog    alertDialog =    new AlertDialog.Builder(u5546u57ce_u8d2du7269u8f66.this).setView(view).show();
                       TextView cancel =  view.findViewById(R.id.cancel) ;
                       TextView sure =  view.findViewById(R.id.sure) ;

                       cancel.setOnClickListener( new View.OnClickListener() {
                           @Override
                           public void onClick( View v ) {
                               alertDialog.dismiss();
                           }
                       } );
                       sure.setOnClickListener( new View.OnClickListener() {
                           @Override
                           public void onClick( View v ) {
                               delGood(infoBean.getId());

                               alertDialog.dismiss();
                           }
                       } );





                        return false ;
                    }
                } );

                selectIcon.setOnClickListener( new View.OnClickListener() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onClick( View v ) {

                        // Unticking always clears select-all and subtracts price times quantity
                        // from the shown total; for example, a total of "37.00" minus an item at
                        // 12.5 × 2 leaves "12.00". An empty total skips the subtraction.
                        if (infoBean.isSelect()){
                            selectIcon.setImageResource(R.mipmap.icon_unselected);
                            infoBean.setSelect(false);
                            isSelectAll = false ;
                            imgSelectAll.setImageResource(R.mipmap.icon_unselected);
                            if (!"".equals(total.getText().toString())){
                                Double currentTotal = Double.valueOf(total.getText().toString());
                                Double itemTotal = (Double.valueOf(infoBean.getMarketprice())*Double.valueOf(infoBean.getNum()));
                                total.setText(String.format("%.2f", currentTotal-itemTotal));
                            }
                        }else {
                            selectIcon.setImageResource(R.mipmap.icon_selected);
                            infoBean.setSelect(true);
                            // The scan stops at the first unticked item; if every item is ticked,
                            // isCheckAll ends true and the select-all icon turns on.
                            for (int i = 0; i <list.size() ; i++) {
                                if (!list.get(i).isSelect()){
                                    isCheckAll = false ;
                                    break ;
                                }else {
                                    isCheckAll = true ;
                                }
                            }
                            if (isCheckAll){
                                isSelectAll = true ;
                                imgSelectAll.setImageResource(R.mipmap.icon_selected);
                            }else {
                                isSelectAll = false ;
                                imgSelectAll.setImageResource(R.mipmap.icon_unselected);
                            }

                            // With an empty total, the shown total becomes this item's subtotal
                            // alone; otherwise the subtotal is added to the current value, e.g.
                            // 12.00 + 3 × 4 gives "24.00".
                            if ("".equals(total.getText().toString())){
                                total.setText(String.format("%.2f", Double.valueOf(infoBean.getMarketprice())*Double.valueOf(infoBean.getNum())));
                            }else {
                                total.setText(String.format("%.2f", Double.valueOf(infoBean.getMarketprice())*Double.valueOf(infoBean.getNum())+Double.valueOf(total.getText().toString())));
                            }

                        }

                    }
                } );
                add.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        // An empty quantity becomes "1" and the total is left unchanged.
                        if ("".equals(infoBean.getNum())){
                            infoBean.setNum("1");
                            recyclerAdapter.notifyDataSetChanged();
                        }else {
                            // Integer.parseInt throws on a non-integer quantity. When the row is
                            // ticked, one unit price is added to the total, formatted by
                            // String.valueOf without two decimals; for example, 37.0 + 12.5 shows
                            // "49.5".
                            int n = Integer.parseInt(infoBean.getNum())+1 ;
                            infoBean.setNum(n+"");
                            if (infoBean.isSelect()){
                                if ("".equals(total.getText().toString())||"".equals(infoBean.getMarketprice())){

                                }else { total.setText(String.valueOf(Double.valueOf(total.getText().toString())+Double.valueOf(infoBean.getMarketprice()))); }
                            }
                            recyclerAdapter.notifyDataSetChanged();
                        }

                    }
                } );
                minus.setOnClickListener( new View.OnClickListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onClick( View v ) {

                        if ("".equals(infoBean.getNum())){
                            infoBean.setNum("1");
                            recyclerAdapter.notifyDataSetChanged();
                        }else {
                            // A quantity of exactly "1" is left unchanged, so this button never
                            // takes it from 1 to 0.
                            if ("1".equals(infoBean.getNum())){

                            }else {
                                // For a ticked row, one unit price is taken off the total; for
                                // example, 49.5 − 12.5 shows "37.0".
                                int n = Integer.parseInt(infoBean.getNum())-1 ;
                                infoBean.setNum(n+"");
                                if (infoBean.isSelect()){
                                    if ("".equals(total.getText().toString())||"".equals(infoBean.getMarketprice())){

                                    }else { total.setText(String.valueOf(Double.valueOf(total.getText().toString())-Double.valueOf(infoBean.getMarketprice()))); }
                                }
                                recyclerAdapter.notifyDataSetChanged();

                            }

                        }

                    }
                } );

            }

            @Override
            public int itemLayout() {
                return R.layout.item_shopping_gwc_list;
            }
        });
        RecyclerViewHelper helper = new RecyclerViewHelper(oThis, recyclerView);
        helper.setListViewForVertical(recyclerAdapter);
    }

    /**
     * 购物车列表
     */
    private void initData() {

        Map<String, String> data = new HashMap<>();
        data.put("a","getcar");
        // getUSER("token") supplies the stored login token that the server uses to find this
        // user's cart.
        data.put("token",getUSER("token"));
        NetworkManager.post("https://api.example/api/index.php", data, GoodsEntity.class, new OnNetworkListener<GoodsEntity>() {
            @Override
            public void onSuccess(GoodsEntity entity) {
               // A null info field is treated as an empty cart: list is cleared and the adapter is
               // refreshed, but total and select-all are left as they were.
               if (entity.getData().getInfo()==null){
                   list.clear();
                   recyclerAdapter.setData(list);
                   ToastShort("暂无数据");
                   return;
               }

                list.clear();
                list.addAll(entity.getData().getInfo());
                // Every select flag is forced to false so the fresh rows match total "0.0" and the
                // unticked select-all icon set next.
                for (int i = 0; i <list.size() ; i++) {
                  list.get(i).setSelect(false);
                }
                total.setText("0.0");
                isSelectAll = false ;
                imgSelectAll.setImageResource(R.mipmap.icon_unselected);


                // setData runs after the flags are reset, so the rows bind with unticked icons.
                recyclerAdapter.setData(list);
            }

            @Override
            public void onError(String msg) {
                ToastShort(msg);
            }
        });

    }



    private void delGood(String id) {
        // With an empty token, the user is sent to LoginActivity and no delete request is made.
        if ("".equals(getUSER("token"))){
            ToastShort("请先登录");
            startActivity(new Intent(u5546u57ce_u8d2du7269u8f66.this,LoginActivity.class));
            return;
        }

        Map<String, String> data = new HashMap<>();
        data.put("a","delcar");
        data.put("token",getUSER("token"));
        data.put("id",id);

        NetworkManager.post("https://api.example/api/index.php", data, BaseEntity.class, new OnNetworkListener<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity entity) {
                // A null reply does nothing. Otherwise, the server's message is shown and the cart
                // is fetched again.
                if (entity!=null){
                    ToastShort(entity.getInfo());
                    initData();
                    // These resets run at once, before the refetch replies; initData resets them
                    // again if its reply is non-empty.
                    total.setText("0.0");
                    isSelectAll = false ;
                    imgSelectAll.setImageResource(R.mipmap.icon_unselected);

                }

            }

            @Override
            public void onError(String msg) {
                ToastShort(msg);
            }
        });
    }

}
