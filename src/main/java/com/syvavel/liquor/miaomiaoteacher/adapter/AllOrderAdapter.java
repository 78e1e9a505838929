package com.syvavel.liquor.miaomiaoteacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.OrderWebActivity;
import com.syvavel.liquor.miaomiaoteacher.helper.GlideImageUtils;
import com.syvavel.liquor.miaomiaoteacher.model.OrderEntity;

import java.util.List;

/**
 * Rows of the goods order tabs (全部, 待收货, 已完成). A tap opens the order's page in
 * OrderWebActivity, which offers 确认收货 for an order of type "2".
 */
public class AllOrderAdapter extends BaseAdapter {

    private Context context;
    private List<OrderEntity.DataBean.InfoBean> list;

    public AllOrderAdapter(Context context, List<OrderEntity.DataBean.InfoBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public OrderEntity.DataBean.InfoBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_all, parent, false);
            holder = new ViewHolder();
            holder.ordernum = (TextView) convertView.findViewById(R.id.ordernum);
            holder.state = (TextView) convertView.findViewById(R.id.state);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final OrderEntity.DataBean.InfoBean item = getItem(position);
        holder.ordernum.setText("订单号:" + item.getOrdernum());
        holder.state.setText(state(item.getType()));
        GlideImageUtils.display(context, holder.img, item.getPicurl());
        holder.title.setText(item.getTitle());
        holder.num.setText("x " + item.getNum());
        holder.price.setText("¥ " + item.getPrice());

        convertView.setOnClickListener(new View.OnClickListener() {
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
        return convertView;
    }

    /**
     * The order states the tabs ask for: "2" waits for receipt, "4" is completed.
     */
    private static String state(String type) {
        if ("2".equals(type)) {
            return "待收货";
        }
        if ("4".equals(type)) {
            return "已完成";
        }
        return "";
    }

    private static class ViewHolder {
        TextView ordernum;
        TextView state;
        ImageView img;
        TextView title;
        TextView num;
        TextView price;
    }
}
