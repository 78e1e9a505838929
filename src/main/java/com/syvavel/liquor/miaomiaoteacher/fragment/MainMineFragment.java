/*
 * Builds the "mine" tab, which shows the signed-in user's name, role label, avatar and account
 * figures, and routes taps on its rows to other screens. onResume reads the stored user values and
 * then calls getMoney, which posts the token and fills the balance, recharge and consumption
 * fields from the reply. InitializeEvent makes this fragment the click listener for thirteen
 * views, and onClick starts one activity per view id. Every destination except the viewing-history
 * row first checks the stored token and sends users without one to LoginActivity. Both account
 * entries pass the balance text currently shown to MyAccount, so it depends on the last getMoney
 * result.
 */
package com.syvavel.liquor.miaomiaoteacher.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppFragment;
import com.syvavel.liquor.miaomiaoteacher.helper.GlideImageUtils;
import com.syvavel.liquor.miaomiaoteacher.model.MoneyEntity;
import com.syvavel.liquor.miaomiaoteacher.module.u5546u57ce.u5546u57ce_u8d2du7269u8f66;
import com.syvavel.liquor.miaomiaoteacher.module.u6211u7684.u5386u53f2u8bb0u5f55;
import com.syvavel.liquor.miaomiaoteacher.module.u6211u7684.u610fu89c1u53cdu9988;
import com.syvavel.liquor.miaomiaoteacher.module.u6211u7684.u6211u7684u6536u85cf;
import com.syvavel.liquor.miaomiaoteacher.module.u6211u7684.u6211u7684u6d88u606f;
import com.syvavel.liquor.miaomiaoteacher.module.mine.MyOrderActivity;
import com.syvavel.liquor.miaomiaoteacher.module.mine.MySettingsActivity;
import com.syvavel.liquor.miaomiaoteacher.module.mine.MyAccount;
import com.syvavel.liquor.miaomiaoteacher.module.mine.RechargeRecord;
import com.syvavel.liquor.miaomiaoteacher.module.mine.ConsumptionRecord;
import com.syvavel.liquor.miaomiaoteacher.module.mine.CourseOrder;
import com.syvavel.liquor.miaomiaoteacher.module.account.ProfileEditActivity;
import com.syvavel.liquor.miaomiaoteacher.module.account.LoginActivity;
import com.syvavel.liquor.miaomiaoteacher.network.NetworkManager;
import com.syvavel.liquor.miaomiaoteacher.network.OnNetworkListener;
import com.syvavel.liquor.miaomiaoteacher.utils.CircleImageView;
import com.lornenex.liquorslib.view.custom.TextShowView;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Layout is inflated from fragment_main_mine through xUtils' ContentView. The fragment is its own
 * click listener, so every tappable view below is handled by the single onClick.
 */
@ContentView(R.layout.fragment_main_mine)
public class MainMineFragment extends AppFragment implements View.OnClickListener {

    /**
     * Both of these hooks are empty. Nothing is loaded at creation, and all display work happens
     * in onResume, so it repeats each time the tab returns.
     */
    @Override
    protected void InitializeComponent() {
    }

    @Override
    protected void InitializeData() {
    }

    /**
     * onResume fills the header views, and getMoney fills balance, spend and consumption.
     */
    @ViewInject(R.id.head)
    CircleImageView head;
    @ViewInject(R.id.name)
    TextView name;
    @ViewInject(R.id.identity)
    TextView identity;
    @ViewInject(R.id.balance)
    TextView balance;
    @ViewInject(R.id.spend)
    TextView spend;
    @ViewInject(R.id.consumption)
    TextView consumption;
    /**
     * person opens ProfileEditActivity. my_pay, my_recharge and my_account open ConsumptionRecord,
     * RechargeRecord and MyAccount.
     */
    @ViewInject(R.id.person)
    LinearLayout person;
    @ViewInject(R.id.my_pay)
    RelativeLayout myPay;
    @ViewInject(R.id.my_recharge)
    RelativeLayout myRecharge;
    @ViewInject(R.id.my_account)
    RelativeLayout myAccount;

    /**
     * Each menu row from liquorslib has its own case in onClick and must also be registered in
     * InitializeEvent.
     */
    @ViewInject(R.id.textShowView_gkjl)
    private TextShowView textShowView_gkjl;//观课记录
    @ViewInject(R.id.textShowView_kcdd)
    private TextShowView textShowView_kcdd;//课程点单
    @ViewInject(R.id.textShowView_wdzh)
    private TextShowView textShowView_wdzh;//我得账户
    @ViewInject(R.id.textShowView_wddd)
    private TextShowView textShowView_wddd;//我得订单
    @ViewInject(R.id.my_car)
    private TextShowView my_car;//购物车
    @ViewInject(R.id.textShowView_wdsc)
    private TextShowView textShowView_wdsc;//我的收藏
    @ViewInject(R.id.textShowView_wdxx)
    private TextShowView textShowView_wdxx;//我的消息
    @ViewInject(R.id.textShowView_wdsz)
    private TextShowView textShowView_wdsz;//我的设置
    @ViewInject(R.id.textShowView_yjfk)
    private TextShowView textShowView_yjfk;//意见反馈
    /**
     * Registers all thirteen clickable views. A view left out here never reaches onClick, even if
     * it has a case there.
     */
    @Override
    protected void InitializeEvent() {
        textShowView_wdzh.setOnClickListener(this);
        my_car.setOnClickListener(this);
        textShowView_wddd.setOnClickListener(this);
        textShowView_kcdd.setOnClickListener(this);
        textShowView_wdsc.setOnClickListener(this);
        textShowView_gkjl.setOnClickListener(this);
        textShowView_wdxx.setOnClickListener(this);
        textShowView_yjfk.setOnClickListener(this);
        textShowView_wdsz.setOnClickListener(this);
        person.setOnClickListener(this);
        myAccount.setOnClickListener(this);
        myPay.setOnClickListener(this);
        myRecharge.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // These values are read again on every resume, so a name, role or avatar changed on
        // another screen, or a new login, shows as soon as the user comes back.
        super.onResume();
        name.setText(getUSER("username"));
        // Role "1" and role "2" each select one of two identity labels. Any other value leaves
        // identity with the text it already had.
        switch (getUSER("role")) {
            case "1":
                identity.setText("会员身份:老师");
                break;
            case "2":
                identity.setText("会员身份:园长");
                break;
        }
        GlideImageUtils.display(oThis, head, getUSER("avatar"));
        // The balance figures are requested again on each resume. Without a token, getMoney sends
        // nothing and the old figures stay.
        getMoney();
    }

    @Override
    public void onClick(View view) {
        // Each case starts one screen. Every case except textShowView_gkjl treats an empty token
        // as signed out and opens LoginActivity instead.
        switch (view.getId()) {
            case R.id.my_pay:
                if (!"".equals(getUSER("token"))) {
                    startActivity(new Intent(getActivity(), ConsumptionRecord.class ));
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.my_recharge:
                if (!"".equals(getUSER("token"))) {
                    startActivity(new Intent(getActivity(), RechargeRecord.class));
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            // my_account and textShowView_wdzh do the same thing. MyAccount gets the balance
            // TextView's current text as the "balance" extra, which is whatever getMoney last
            // wrote, or the layout's initial text if no reply has arrived yet.
            case R.id.my_account:
                if (!"".equals(getUSER("token"))) {
                    Intent intent = new Intent(getActivity(), MyAccount.class);
                    intent.putExtra("balance", balance.getText().toString());
                    startActivity(intent);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.textShowView_wdzh:
                if (!"".equals(getUSER("token"))) {
                    Intent intent = new Intent(getActivity(), MyAccount.class);
                    intent.putExtra("balance", balance.getText().toString());
                    startActivity(intent);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;

            case R.id.textShowView_kcdd:
                if (!"".equals(getUSER("token"))) {
                    startActivity(CourseOrder.class );
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            // This is the only destination opened without a token check.
            case R.id.textShowView_gkjl:
                startActivity(u5386u53f2u8bb0u5f55.class);
                break;
            case R.id.textShowView_wddd:
                if (!"".equals(getUSER("token"))) {
                    startActivity(MyOrderActivity.class );
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.my_car:
                if (!"".equals(getUSER("token"))) {
                    startActivity(new Intent(getActivity(),u5546u57ce_u8d2du7269u8f66.class));
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.textShowView_wdsc:
                if (!"".equals(getUSER("token"))) {
                    startActivity(u6211u7684u6536u85cf.class );
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.textShowView_wdxx:
                if (!"".equals(getUSER("token"))) {
                    startActivity(u6211u7684u6d88u606f.class );
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.textShowView_yjfk:
                if (!"".equals(getUSER("token"))) {
                    startActivity(u610fu89c1u53cdu9988.class );
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.textShowView_wdsz:
                if (!"".equals(getUSER("token"))) {
                    startActivity(MySettingsActivity.class );
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.person:
                if (!"".equals(getUSER("token"))) {
                    startActivity(ProfileEditActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
        }
    }

    /**
     * Posts action "mymoney" with the stored token and writes three figures into the header. A
     * null model only shows a toast and leaves the earlier values on screen, and a failed call
     * shows the error message.
     */
    private void getMoney() {
        if (!"".equals(getUSER("token"))) {
            Map<String, String> map = new HashMap<>();
            map.put("a", "mymoney");
            map.put("token", getUSER("token"));
            NetworkManager.post("https://server.example/api/index.php", map, MoneyEntity.class, new OnNetworkListener<MoneyEntity>() {
                @Override
                public void onSuccess(MoneyEntity model) {
                    if (model == null) {
                        ToastShort("暂无数据");
                        return;
                    }

                    // balance takes getMymoney directly. The recharge total goes into spend and
                    // the consumption total into consumption, both passed through String.valueOf
                    // so that setText receives text.
                    balance.setText(model.getData().getInfo().getMymoney());
                    spend.setText(String.valueOf(model.getData().getInfo().getMyrecharge()));
                    consumption.setText(String.valueOf(model.getData().getInfo().getConsumption()));//消费金额
                }

                @Override
                public void onError(String errorMessage) {
                    ToastShort(errorMessage);
                }
            });
        }
    }
}
