package com.syvavel.liquor.miaomiaoteacher.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lornenex.liquorslib.adapter.CommonAdaper;
import com.lornenex.liquorslib.adapter.CommonViewHolder;
import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.model.TypeEntity;

import java.util.List;

/**
 * Rows of the category drop-down (popup_type): one category name each. The caller handles the
 * taps through the ListView.
 */
public class GoodsTypeAdapter extends CommonAdaper<TypeEntity.DataBean.ListsBean> {

    /**
     * @param list the categories; null (not loaded yet) shows no rows
     */
    public GoodsTypeAdapter(List<TypeEntity.DataBean.ListsBean> list, Context context) {
        super(context, list, new CommonAdaper.OnItemViewListener<TypeEntity.DataBean.ListsBean>() {
            @Override
            public int itemLayout() {
                return R.layout.item_goods_type;
            }

            @Override
            public void itemView(CommonViewHolder holder, int position, TypeEntity.DataBean.ListsBean item) {
                TextView name = holder.getView(R.id.type_name);
                name.setText(item.getClassname());
            }
        });
    }
}
