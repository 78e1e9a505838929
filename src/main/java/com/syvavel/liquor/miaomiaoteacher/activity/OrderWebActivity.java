/*
 * Shows an order page in an embedded AgentWeb browser and lets the user confirm receipt of that
 * order. InitializeComponent reads the url, ordernum and type extras into fields. initView then
 * loads the url field, and the confirm button posts a "receiving" request with the stored token
 * and ordernum.
 */
package com.syvavel.liquor.miaomiaoteacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.model.BaseEntity;
import com.syvavel.liquor.miaomiaoteacher.module.account.LoginActivity;
import com.syvavel.liquor.miaomiaoteacher.network.NetworkManager;
import com.syvavel.liquor.miaomiaoteacher.network.OnNetworkListener;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order_web)
public class OrderWebActivity extends AppActivity {

    Intent mIntent;
    @ViewInject(R.id.linearLayout)
    private LinearLayout linearLayout;
    /**
     * This page is loaded only when the intent has no "url" extra; otherwise the extra replaces
     * it.
     */
    private String url = "https://www.baidu.com";
    @ViewInject(R.id.confirm)
    private TextView confirm;

    private String type = "";
    /**
     * If the intent has no "ordernum" extra, this stays empty and confirmReceipt posts it empty.
     */
    private String ordernum = "";

    /**
     * Only type "2" shows the confirm button and "4" hides it. Any other type, or no type extra,
     * leaves the layout's own visibility.
     */
    @Override
    protected void InitializeComponent() {
        setToolbarTitle("订单详情");

        mIntent = getIntent();
        if (mIntent.hasExtra("url")) {
            url = mIntent.getStringExtra("url");
        }

        if (mIntent.hasExtra("ordernum")){
            ordernum = mIntent.getStringExtra("ordernum");
        }
        if (mIntent.hasExtra("type")) {
            type = mIntent.getStringExtra("type");
            switch (type) {
                case "2":
                    confirm.setVisibility(View.VISIBLE);
                    break;
                case "4":
                    confirm.setVisibility(View.GONE);
                    break;
            }
        }

    }


    @Override
    protected void InitializeData() {
        initView();
    }

    @Override
    protected void InitializeEvent() {
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmReceipt();
            }
        });

    }

    private void confirmReceipt() {
        // An empty token counts as logged out, so the login screen opens and no request is sent.
        if ("".equals(getUSER("token"))) {
            ToastShort("请先登录");
            startActivity(LoginActivity.class);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("a", "receiving");
        map.put("token", getUSER("token"));
        map.put("ordernum", ordernum);
        NetworkManager.post("https://backend.example/api/index.php", map, BaseEntity.class, new OnNetworkListener<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity model) {
                ToastShort(model.getInfo());
                // The page closes only on success, so after an error toast the user can press
                // confirm again.
                finish();
            }

            @Override
            public void onError(String msg) {
                ToastShort(msg);
            }
        });
    }



    protected void initView() {
        // Attaches a web view that fills linearLayout, shows the default progress indicator and
        // starts loading url as set in InitializeComponent.
        AgentWeb.with(this)
                .setAgentWebParent(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url);
    }
}
