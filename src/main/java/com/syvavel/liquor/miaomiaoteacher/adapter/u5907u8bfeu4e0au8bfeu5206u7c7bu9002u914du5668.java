/*
 * Binds each sub-category's classname into item_bksk_category and makes the whole row start
 * u5907u8bfeu4e0au8bfeu5217u8868. The sub-category's id and classname go along as extras. The
 * listener is replaced on every bind, so a recycled row opens the category it now shows. The
 * Context passed in both inflates the rows and starts the activity.
 */
package com.syvavel.liquor.miaomiaoteacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lornenex.liquorslib.adapter.CommonAdaper;
import com.lornenex.liquorslib.adapter.CommonViewHolder;
import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.model.PrepareSubclassEntity;
import com.syvavel.liquor.miaomiaoteacher.module.u89c6u9891.u5907u8bfeu4e0au8bfeu5217u8868;

import java.util.List;

/**
 * 备课上课分类适配器: one row per video sub-category. A tap opens 备课上课列表 for that category
 * (extras id and categoryTitle).
 */
public class u5907u8bfeu4e0au8bfeu5206u7c7bu9002u914du5668 extends CommonAdaper<PrepareSubclassEntity.DataBean.ListsBean> {

    public u5907u8bfeu4e0au8bfeu5206u7c7bu9002u914du5668(List<PrepareSubclassEntity.DataBean.ListsBean> list, final Context context) {
        super(context, list, new CommonAdaper.OnItemViewListener<PrepareSubclassEntity.DataBean.ListsBean>() {
            @Override
            public int itemLayout() {
                return R.layout.item_bksk_category;
            }

            @Override
            public void itemView(CommonViewHolder holder, int position, final PrepareSubclassEntity.DataBean.ListsBean item) {
                TextView title = holder.getView(R.id.title);
                title.setText(item.getClassname());

                // The listener sits on the row's root view, so a tap anywhere in the row opens the
                // category.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, u5907u8bfeu4e0au8bfeu5217u8868.class);
                        // These key names have to match the ones the started activity reads.
                        intent.putExtra("id", item.getId());
                        intent.putExtra("categoryTitle", item.getClassname());
                        context.startActivity(intent);
                    }
                });
            }
        });
    }
}
