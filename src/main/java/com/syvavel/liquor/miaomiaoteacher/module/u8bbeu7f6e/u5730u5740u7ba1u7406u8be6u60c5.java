/*
 * Edit form for one shipping address, used both to create one and to change one. InitializeData
 * fills the fields from intent extras, which are absent when adding, and the mr field follows the
 * default switch as 0 or 1. On save, the handler checks the login token and each field in turn;
 * then the "flag" extra chooses add for "0" or update for "1". Both paths check the phone with
 * MobileUtils, post the same form keys and finish on success, so the list screen refetches when it
 * resumes.
 */
package com.syvavel.liquor.miaomiaoteacher.module.u8bbeu7f6e;

import android.view.View;
import android.widget.TextView;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppActivity;
import com.syvavel.liquor.miaomiaoteacher.model.BaseEntity;
import com.syvavel.liquor.miaomiaoteacher.network.NetworkManager;
import com.syvavel.liquor.miaomiaoteacher.network.OnNetworkListener;
import com.syvavel.liquor.miaomiaoteacher.utils.MobileUtils;
import com.syvavel.liquor.miaomiaoteacher.utils.SelectorAddress;
import com.lornenex.liquorslib.view.custom.EditSingleView;
import com.lornenex.liquorslib.view.custom.SwitchView;
import com.lornenex.liquorslib.view.custom.TextShowView;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_setting_dzgl_detail)
public class u5730u5740u7ba1u7406u8be6u60c5 extends AppActivity {

    //收货人
    @ViewInject(R.id.name)
    EditSingleView name;
    //选择省市区
    @ViewInject(R.id.select_address)
    TextShowView selectAddress;
    //联系人电话
    @ViewInject(R.id.mobile)
    EditSingleView mobile;
    //详细地址
    @ViewInject(R.id.address_details)
    EditSingleView addressDetails;
    //保存
    @ViewInject(R.id.save)
    TextView save;
    //默认地址开关
    @ViewInject(R.id.isDefault)
    SwitchView isDefault;


    /**
     * Default flag sent as the "mr" parameter: 1 means default, 0 means not. It starts at 0 and
     * becomes 1 only from an "mr" extra of "1" or when the switch is turned on.
     */
    int mr = 0;

    @Override
    protected void InitializeComponent() {
        setToolbarTitle("收货地址详情");


    }

    @Override
    protected void InitializeData() {
        name.setValue(getIntent().getStringExtra("name"));
        mobile.setValue(getIntent().getStringExtra("mobile"));
        selectAddress.setValue(getIntent().getStringExtra("selectAddress"));
        addressDetails.setValue(getIntent().getStringExtra("addressDetails"));
        // Same rule as the list screen: only the exact string "1" counts as default, so a missing
        // extra leaves the switch off and mr at 0.
        if ("1".equals(getIntent().getStringExtra("mr"))) {
            isDefault.setChecked(true);
            mr = 1;
        } else {
            isDefault.setChecked(false);
        }

    }

    @Override
    protected void InitializeEvent() {

        selectAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on these three literal region names, whatever the field
                // holds; the string it returns replaces the field's value.
                SelectorAddress selectorAddress = new SelectorAddress(u5730u5740u7ba1u7406u8be6u60c5.this, "辽宁省", "沈阳市", "浑南区");
                selectorAddress.setOnAddressListener(new SelectorAddress.OnAddressListener() {
                    @Override
                    public void onAddress(String address) {
                        selectAddress.setValue(address);
                    }
                });
                selectorAddress.showView();
            }
        });

        isDefault.setOnCheckedChangedListener(new SwitchView.onCheckedChangedListener() {
            @Override
            public void onChecked(boolean isChecked) {
                // Keeps mr in step with the switch, so save always sends its current state.
                if (isChecked) {
                    mr = 1;
                } else {
                    mr = 0;
                }
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and return at the first failure, so one tap shows one
                // toast; an empty token is treated as not logged in.
                if ("".equals(getUSER("token"))) {
                    ToastShort("请先登录");
                    return;
                }
                if ("".equals(name.getValue())) {
                    ToastShort("请输入收货人");
                    return;
                }
                if ("".equals(selectAddress.getValue())) {
                    ToastShort("请选择所在地区");
                    return;
                }
                if ("".equals(mobile.getValue())) {
                    ToastShort("请输入联系人电话");
                    return;
                }
                if ("".equals(addressDetails.getValue())) {
                    ToastShort("请输入详细地址");
                    return;
                }

                // "0" comes from the list's add button and "1" from a row's edit control; any
                // other value matches no case and save does nothing.
                switch (getIntent().getStringExtra("flag")) {
                    case "0":

                        add();

                        break;
                    case "1":

                        update();

                        break;
                }


            }
        });

    }

    private void add() {

        // A false result returns before the loading indicator is shown or any request is sent.
        if (!MobileUtils.isPhone(u5730u5740u7ba1u7406u8be6u60c5.this, mobile.getValue())) {
            return;
        }
        ShowLoading();
        Map<String, String> map = new HashMap<>();
        map.put("a", "addaddress");
        map.put("token", getUSER("token"));
        map.put("cnname", name.getValue());
        map.put("mobile", mobile.getValue());
        map.put("area", selectAddress.getValue());
        map.put("address", addressDetails.getValue());
        // String.valueOf turns mr into "0" or "1".
        map.put("mr", String.valueOf(mr));
        NetworkManager.post("https://app-server.example/api/index.php", map, BaseEntity.class, new OnNetworkListener<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity data) {
                DismissLoading();
                ToastShort(data.getInfo());
                // Finishing returns to the list screen, whose onResume reloads the addresses.
                finish();
            }

            @Override
            public void onError(String error) {
                DismissLoading();
                ToastShort(error);
            }
        });

    }

    private void update() {
        if (!MobileUtils.isPhone(u5730u5740u7ba1u7406u8be6u60c5.this, mobile.getValue())) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("a", "modaddress");
        map.put("token", getUSER("token"));
        // Unlike add, update sends the id passed from the list row and uses the "modaddress"
        // action; the other keys are the same.
        map.put("id", getIntent().getStringExtra("id"));
        map.put("cnname", name.getValue());
        map.put("mobile", mobile.getValue());
        map.put("area", selectAddress.getValue());
        map.put("address", addressDetails.getValue());
        map.put("mr", String.valueOf(mr));
        NetworkManager.post("https://app-server.example/api/index.php", map, BaseEntity.class, new OnNetworkListener<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity data) {
                DismissLoading();
                finish();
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
