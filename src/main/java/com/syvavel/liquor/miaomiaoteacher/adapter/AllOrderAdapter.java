/*
 * Binds each order's number, state label, picture, title, quantity and price into item_order_all.
 * It also installs a tap handler that starts OrderWebActivity with the order's link, number and
 * type. state() turns the type code into the label shown, and any type other than "2" or "4" shows
 * an empty label. The constructor's Context serves for image loading and for starting the
 * activity.
 */
package com.syvavel.liquor.miaomiaoteacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornenex.liquorslib.adapter.CommonAdaper;
import com.lornenex.liquorslib.adapter.CommonViewHolder;
import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.OrderWebActivity;
import com.syvavel.liquor.miaomiaoteacher.helper.GlideImageUtils;
import com.syvavel.liquor.miaomiaoteacher.model.OrderEntity;

import java.util.List;

/**
 * Rows of the goods order tabs (全部, 待收货, 已完成). A tap opens the order's page in
 * OrderWebActivity, which offers 确认收货 for an order of type "2".
 */
public class AllOrderAdapter extends CommonAdaper<OrderEntity.DataBean.InfoBean> {

    public AllOrderAdapter(final Context context, List<OrderEntity.DataBean.InfoBean> list) {
        super(context, list, new CommonAdaper.OnItemViewListener<OrderEntity.DataBean.InfoBean>() {
            @Override
            public int itemLayout() {
                return R.layout.item_order_all;
            }

            @Override
            public void itemView(CommonViewHolder holder, int position, final OrderEntity.DataBean.InfoBean item) {
                // The holder caches each lookup, so on a recycled row these calls return the
                // stored views without searching the tree again.
                TextView ordernum = holder.getView(R.id.ordernum);
                TextView state = holder.getView(R.id.state);
                ImageView img = holder.getView(R.id.img);
                TextView title = holder.getView(R.id.title);
                TextView num = holder.getView(R.id.num);
                TextView price = holder.getView(R.id.price);

                ordernum.setText("订单号:" + item.getOrdernum());
                state.setText(state(item.getType()));
                GlideImageUtils.display(context, img, item.getPicurl());
                title.setText(item.getTitle());
                num.setText("x " + item.getNum());
                price.setText("¥ " + item.getPrice());

                // A new listener replaces the one left from the row's previous item; item is
                // final, so a tap opens the order bound now, not an earlier one.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // OrderWebActivity keeps its defaults for extras that are absent, so missing
                        // values are left out rather than put as null.
                        Intent intent = new Intent(context, OrderWebActivity.class);
                        if (item.getLinkurl() != null) {
                            intent.putExtra("url", item.getLinkurl());
                        }
                        if (item.getOrdernum() != null) {
                            intent.putExtra("ordernum", item.getOrdernum());
                        }
                        if (item.getType() != null) {
                            intent.putExtra("type", item.getType());
                        }
                        context.startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * The order states the tabs ask for: "2" waits for receipt, "4" is completed.
     */
    private static String state(String type) {
        // equals is called on the constant, so a null type falls through to the empty label
        // instead of throwing.
        if ("2".equals(type)) {
            return "待收货";
        }
        if ("4".equals(type)) {
            return "已完成";
        }
        return "";
    }
}
