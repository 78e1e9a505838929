package com.syvavel.liquor.miaomiaoteacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.model.PrepareSubclassEntity;
import com.syvavel.liquor.miaomiaoteacher.module.u89c6u9891.u5907u8bfeu4e0au8bfeu5217u8868;

import java.util.List;

/**
 * 备课上课分类适配器: one row per video sub-category. A tap opens 备课上课列表 for that category
 * (extras id and categoryTitle).
 */
public class u5907u8bfeu4e0au8bfeu5206u7c7bu9002u914du5668 extends BaseAdapter {

    private List<PrepareSubclassEntity.DataBean.ListsBean> list;
    private Context context;

    public u5907u8bfeu4e0au8bfeu5206u7c7bu9002u914du5668(List<PrepareSubclassEntity.DataBean.ListsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public PrepareSubclassEntity.DataBean.ListsBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bksk_category, parent, false);
        }
        final PrepareSubclassEntity.DataBean.ListsBean item = getItem(position);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        title.setText(item.getClassname());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, u5907u8bfeu4e0au8bfeu5217u8868.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("categoryTitle", item.getClassname());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
