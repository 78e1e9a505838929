/*
 * Fills item_select_address for each shipping address with the receiver's name, phone and full
 * address, and marks the default address. The adapter sets no click listeners, so selection
 * belongs to whoever owns the ListView.
 */
package com.syvavel.liquor.miaomiaoteacher.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lornenex.liquorslib.adapter.CommonAdaper;
import com.lornenex.liquorslib.adapter.CommonViewHolder;
import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.model.ShippingAddressEntity;

import java.util.List;

/**
 * Rows of 选择收货地址: receiver, phone, address, and a mark on the default address. The caller
 * handles the taps through the ListView.
 */
public class SelectAddressAdapter extends CommonAdaper<ShippingAddressEntity.DataBean.InfoBean> {

    public SelectAddressAdapter(Context context, List<ShippingAddressEntity.DataBean.InfoBean> list) {
        super(context, list, new CommonAdaper.OnItemViewListener<ShippingAddressEntity.DataBean.InfoBean>() {
            @Override
            public int itemLayout() {
                return R.layout.item_select_address;
            }

            @Override
            public void itemView(CommonViewHolder holder, int position, ShippingAddressEntity.DataBean.InfoBean item) {
                TextView name = holder.getView(R.id.name);
                TextView mobile = holder.getView(R.id.mobile);
                TextView address = holder.getView(R.id.address);
                TextView isDefault = holder.getView(R.id.is_default);

                name.setText(item.getName());
                mobile.setText(item.getMobile());
                // Area and street are joined with no separator between them.
                address.setText(item.getArea() + item.getAddress());
                // The mark is set either way on every bind, so a recycled row that showed the mark
                // hides it when its new address is not the default; a null mr also gives GONE.
                isDefault.setVisibility("1".equals(item.getMr()) ? View.VISIBLE : View.GONE);
            }
        });
    }
}
