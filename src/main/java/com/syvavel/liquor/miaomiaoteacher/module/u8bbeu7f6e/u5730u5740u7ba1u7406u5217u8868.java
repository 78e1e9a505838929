/*
 * Shows the signed-in user's shipping addresses in a pull-to-refresh list and opens the detail
 * activity to add or edit an address. The list is fetched with the "myaddress" action each time
 * the activity resumes, so it reloads after returning from the detail screen. The success callback
 * clears the shared list field, refills it and hands it to the adapter. Each row's edit control
 * passes that entry's fields as intent extras with flag "1", and the bottom button opens the same
 * screen with flag "0". Each row's delete control sends "deladdress" for that entry's id and then
 * fetches the list again.
 */
package com.syvavel.liquor.miaomiaoteacher.module.u8bbeu7f6e;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppActivity;
import com.syvavel.liquor.miaomiaoteacher.model.BaseEntity;
import com.syvavel.liquor.miaomiaoteacher.model.ShippingAddressEntity;
import com.syvavel.liquor.miaomiaoteacher.network.NetworkManager;
import com.syvavel.liquor.miaomiaoteacher.network.OnNetworkListener;
import com.lornenex.liquorslib.adapter.RecyclerAdapter;
import com.lornenex.liquorslib.adapter.RecyclerViewHelper;
import com.lornenex.liquorslib.adapter.RecyclerViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_setting_dzgl_list)
public class u5730u5740u7ba1u7406u5217u8868 extends AppActivity {

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * Backing data shared by the adapter and the row click handlers; it is only changed in place
     * with clear and addAll, so every holder of the reference sees the same contents.
     */
    private List<ShippingAddressEntity.DataBean.InfoBean> list = new ArrayList<>();
    private RecyclerAdapter<ShippingAddressEntity.DataBean.InfoBean> recyclerAdapter;
    @ViewInject(R.id.refresh)
    private SmartRefreshLayout refresh;
    @ViewInject(R.id.button)
    private TextView button;

    @Override
    protected void InitializeComponent() {
        setToolbarTitle("收货地址列表");
    }

    @Override
    protected void InitializeData() {
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in InitializeData also reloads the list when the detail
        // activity finishes and this one comes back to the front.
        myaddress();
    }

    /**
     * 初始化事件
     */
    @Override
    protected void InitializeEvent() {
        // Only pull-down refresh is offered, because one response carries the whole address list
        // and there is no paging.
        refresh.setEnableLoadMore(false);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh spinner closes at once, before the request returns; the rows change
                // later, when the myaddress callback replaces the list.
                refresh.finishRefresh();
                myaddress();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(u5730u5740u7ba1u7406u5217u8868.this, u5730u5740u7ba1u7406u8be6u60c5.class);
                // Flag "0" makes the detail screen call its add path on save, and it opens with no
                // pre-filled extras.
                i.putExtra("flag", "0");
                startActivity(i);
            }
        });
    }

    /***
     * 初始化recyclerView配置效果
     */
    private void initRecyclerView() {
        recyclerAdapter = new RecyclerAdapter<ShippingAddressEntity.DataBean.InfoBean>(oThis, list, new RecyclerAdapter.OnItemViewListener<ShippingAddressEntity.DataBean.InfoBean>() {
            @Override
            public int itemLayout() {
                return R.layout.item_setting_dzgl_list;
            }

            @Override
            public void itemView(RecyclerViewHolder holder, final int position, ShippingAddressEntity.DataBean.InfoBean data) {
                LinearLayout linearLayout = holder.getView(R.id.linearLayout);
                TextView name = holder.getView(R.id.name);
                TextView mobile = holder.getView(R.id.mobile);
                TextView address = holder.getView(R.id.address);
                RelativeLayout layoutDelete = holder.getView(R.id.layout_delete);
                RelativeLayout layoutEditor = holder.getView(R.id.layout_editor);
                ImageView imageView = holder.getView(R.id.imageView_default);
                name.setText(data.getName());
                mobile.setText(data.getMobile());
                // Area and detail address are joined with no separator, so area "AB" and address
                // "12" display as "AB12".
                address.setText(data.getArea() + data.getAddress());

                // Only the exact string "1" marks the default address; null or any other value
                // shows the normal icon.
                if ("1".equals(data.getMr())) {
                    imageView.setImageResource(R.mipmap.activity_dzgl_address_select);
                } else {
                    imageView.setImageResource(R.mipmap.activity_dzgl_address_normal);
                }

                layoutEditor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(u5730u5740u7ba1u7406u5217u8868.this, u5730u5740u7ba1u7406u8be6u60c5.class);
                        // Reads the entry from list at click time. Each extra pre-fills a field on
                        // the detail screen, and the id is sent back there by the update request.
                        i.putExtra("id", list.get(position).getId());
                        i.putExtra("name", list.get(position).getName());
                        i.putExtra("mobile", list.get(position).getMobile());
                        i.putExtra("selectAddress", list.get(position).getArea());
                        i.putExtra("addressDetails", list.get(position).getAddress());
                        i.putExtra("mr", list.get(position).getMr());
                        // Flag "1" makes the detail screen call its update path on save.
                        i.putExtra("flag", "1");
                        startActivity(i);
                    }
                });

                layoutDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes by index into the current list, so the row must still match that
                        // index when the tap happens.
                        delAddress(position);
                    }
                });
            }
        });
        // Attaches the adapter to the RecyclerView as a vertical list.
        RecyclerViewHelper helper = new RecyclerViewHelper(oThis, recyclerView);
        helper.setListViewForVertical(recyclerAdapter);
    }

    /**
     * 获取收货地址列表
     */
    private void myaddress() {
        Map<String, String> map = new HashMap<>();
        map.put("a", "myaddress");
        map.put("token", getUSER("token"));
        // On success the info array replaces the whole list; on error only a toast is shown and
        // the old rows stay.
        NetworkManager.post("https://app-server.example/api/index.php", map, ShippingAddressEntity.class, new OnNetworkListener<ShippingAddressEntity>() {
            @Override
            public void onSuccess(ShippingAddressEntity data) {
                list.clear();
                list.addAll(data.getData().getInfo());
                recyclerAdapter.setData(list);
            }

            @Override
            public void onError(String error) {
                ToastShort(error);
            }
        });
    }


    /**
     * 删除地址
     */
    private void delAddress(int position) {
        ShowLoading();
        // The action, token and id are put in the URL query string, and the parameter map is left
        // empty.
        NetworkManager.get("https://app-server.example/api/index.php" + "?a=deladdress&token=" + getUSER("token") + "&id=" + list.get(position).getId(), new HashMap<>(),
                BaseEntity.class, new OnNetworkListener<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity data) {
                        DismissLoading();
                        // The list is refetched, not edited locally, so the removed row disappears
                        // only after the server confirms the delete.
                        myaddress();
                        ToastShort(data.getInfo());
                    }

                    @Override
                    public void onError(String error) {
                        DismissLoading();
                        ToastShort(error);
                    }
                });
    }
}
