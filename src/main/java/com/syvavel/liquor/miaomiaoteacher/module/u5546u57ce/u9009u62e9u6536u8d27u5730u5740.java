/*
 * Lets the user pick a shipping address from the server's "myaddress" list and returns it to the
 * caller as an activity result. The list reloads in onResume, so an address added through the add
 * button shows up when this screen returns. Tapping a row puts that row's id, name, mobile and
 * combined address into the intent, sets RESULT_OK and finishes.
 */
package com.syvavel.liquor.miaomiaoteacher.module.u5546u57ce;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppActivity;
import com.syvavel.liquor.miaomiaoteacher.adapter.SelectAddressAdapter;
import com.syvavel.liquor.miaomiaoteacher.model.ShippingAddressEntity;
import com.syvavel.liquor.miaomiaoteacher.module.u8bbeu7f6e.u5730u5740u7ba1u7406u8be6u60c5;
import com.syvavel.liquor.miaomiaoteacher.network.NetworkManager;
import com.syvavel.liquor.miaomiaoteacher.network.OnNetworkListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_select_address)
public class u9009u62e9u6536u8d27u5730u5740 extends AppActivity{

    @ViewInject(R.id.lv)
    private ListView lv;
    @ViewInject(R.id.add)
    private TextView add ;
    /**
     * Replaced on each successful load; the row click listener reads this field, so it indexes the
     * list the adapter was just built from.
     */
    private List<ShippingAddressEntity.DataBean.InfoBean> list ;
    @Override
    protected void InitializeComponent() {
        setToolbarTitle("选择收货地址");
    }

    @Override
    protected void InitializeData() {

    }

    /**
     * Loading here instead of in InitializeData means the list is fetched on first display and
     * fetched again after returning from the address editor.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getMyAddress();
    }

    @Override
    protected void InitializeEvent() {
        add.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                Intent intent = new Intent(u9009u62e9u6536u8d27u5730u5740.this,u5730u5740u7ba1u7406u8be6u60c5.class);
                // The editor opens with flag "0", the only value this screen passes.
                intent.putExtra("flag","0");
                startActivity(intent);
            }
        } );
    }




    private void getMyAddress() {
        ShowLoading();

        Map<String, String> data = new HashMap<>();
        data.put("a","myaddress");
        data.put("token",getUSER("token"));
        NetworkManager.post("https://api.example/api/index.php", data, ShippingAddressEntity.class, new OnNetworkListener<ShippingAddressEntity>() {
            @Override
            public void onSuccess(ShippingAddressEntity entity) {
                DismissLoading();
                // A null reply shows a toast and sets no adapter, so any list loaded earlier stays
                // on screen.
                if (entity == null) {
                    DismissLoading();
                    ToastShort("请设置收货地址");
                    return;
                }
                list= entity.getData().getInfo() ;
                lv.setAdapter(new SelectAddressAdapter(oThis,list));

                lv.setOnItemClickListener( new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick( AdapterView<?> adapterView , View view , int i , long l ) {

                        // getIntent() is reused as the result intent, so the extras that started
                        // this screen go back to the caller along with the four added here.
                        Intent intent = getIntent() ;
                        intent.putExtra("addressId",list.get(i).getId());
                        intent.putExtra("name",list.get(i).getName());
                        intent.putExtra("mobile",list.get(i).getMobile());
                        // Area and street are joined directly, with no separator between them.
                        intent.putExtra("address",list.get(i).getArea()+list.get(i).getAddress());
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                } );
            }

            @Override
            public void onError(String msg) {
                DismissLoading();
                ToastShort(msg);
            }
        });



    }

}
