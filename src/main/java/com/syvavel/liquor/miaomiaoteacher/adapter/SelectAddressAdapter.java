package com.syvavel.liquor.miaomiaoteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.model.ShippingAddressEntity;

import java.util.List;

/**
 * Rows of 选择收货地址: receiver, phone, address, and a mark on the default address. The caller
 * handles the taps through the ListView.
 */
public class SelectAddressAdapter extends BaseAdapter {

    private Context context;
    private List<ShippingAddressEntity.DataBean.InfoBean> list;

    public SelectAddressAdapter(Context context, List<ShippingAddressEntity.DataBean.InfoBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ShippingAddressEntity.DataBean.InfoBean getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_address, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.mobile = (TextView) convertView.findViewById(R.id.mobile);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.isDefault = (TextView) convertView.findViewById(R.id.is_default);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ShippingAddressEntity.DataBean.InfoBean item = getItem(position);
        holder.name.setText(item.getName());
        holder.mobile.setText(item.getMobile());
        holder.address.setText(item.getArea() + item.getAddress());
        holder.isDefault.setVisibility("1".equals(item.getMr()) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView mobile;
        TextView address;
        TextView isDefault;
    }
}
