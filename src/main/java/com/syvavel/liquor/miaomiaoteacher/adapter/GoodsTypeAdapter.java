package com.syvavel.liquor.miaomiaoteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.model.TypeEntity;

import java.util.List;

/**
 * Rows of the category drop-down (popup_type): one category name each. The caller handles the
 * taps through the ListView.
 */
public class GoodsTypeAdapter extends BaseAdapter {

    private List<TypeEntity.DataBean.ListsBean> list;
    private Context context;

    /**
     * @param list the categories; null (not loaded yet) shows no rows
     */
    public GoodsTypeAdapter(List<TypeEntity.DataBean.ListsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public TypeEntity.DataBean.ListsBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_type, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.type_name);
        name.setText(getItem(position).getClassname());
        return convertView;
    }
}
