/*
 * Confirms an order for goods passed in the launching Intent, then pays for it from the balance,
 * through WeChat or through Alipay. A RecyclerView shows the goods rows between a header holding
 * the shipping address and a footer holding the totals and the payment-method switches. The Intent
 * extra "a" ("buy" or "car") is read again at several steps: to pick the list key, to compute
 * totals and to build the goods parameters. Clicks in the header and footer set the shared
 * addressId and paymode, and the pay button checks both before posting. Alipay results come back
 * from a worker thread through mHandler, while the chosen address comes back through
 * onActivityResult with request code 100.
 */
package com.syvavel.liquor.miaomiaoteacher.module.u5546u57ce;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppActivity;
import com.syvavel.liquor.miaomiaoteacher.helper.GlideImageUtils;
import com.syvavel.liquor.miaomiaoteacher.model.AliPayEntity;
import com.syvavel.liquor.miaomiaoteacher.model.BlancePayEntity;
import com.syvavel.liquor.miaomiaoteacher.model.GoodsEntity;
import com.syvavel.liquor.miaomiaoteacher.model.ShippingAddressEntity;
import com.syvavel.liquor.miaomiaoteacher.model.WxPayEntity;
import com.syvavel.liquor.miaomiaoteacher.module.mine.MyOrderActivity;
import com.syvavel.liquor.miaomiaoteacher.network.NetworkManager;
import com.syvavel.liquor.miaomiaoteacher.network.OnNetworkListener;
import com.syvavel.liquor.miaomiaoteacher.utils.AuthResult;
import com.syvavel.liquor.miaomiaoteacher.utils.PayResult;
import com.lornenex.liquorslib.adapter.RecyclerHFAdapter;
import com.lornenex.liquorslib.adapter.RecyclerViewHelper;
import com.lornenex.liquorslib.adapter.RecyclerViewHolder;
import com.lornenex.liquorslib.view.custom.TextShowView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_shopping_qrzf)
public class u5546u57ce_u786eu8ba4u652fu4ed8 extends AppActivity {

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    /**
     * These view fields are reassigned on every bind, so after binding they point at the most
     * recently bound row, header or footer.
     */
    LinearLayout headerItem;
    ImageView goodImg;
    TextView goodName,goodCount,goodsSalePrice,goodsShowPrice;
    private TextView name,mobile,address;

    /**
     * buyList is null when the adapter is built and is only filled in afterwards by InitializeData
     * through setData.
     */
    RecyclerHFAdapter<GoodsEntity.DataBean.InfoBean> adapter;
    List<GoodsEntity.DataBean.InfoBean> buyList;
    private TextShowView showPrice,salePrice,freight,balance,wx,zfb;

    @ViewInject(R.id.pay)
    private TextView pay;

    /**
     * The three flags act like a radio group: selecting one clears the other two, and deselecting
     * the selected one resets paymode to "" again.
     */
    boolean isBalance = false;
    boolean isWx = false;
    boolean isZfb = false;
    /**
     * "" means nothing is chosen; the footer handlers set "1" for WeChat, "2" for Alipay and "3"
     * for balance.
     */
    String paymode = "";
    /**
     * Stays "" until a default address is found or one is picked, and the pay button refuses to
     * continue while it is "".
     */
    String addressId = "";

    @Override
    protected void InitializeComponent() {
        setToolbarTitle("订单页");
    }

    @Override
    protected void InitializeData() {
        // The adapter must exist before setData is called below, so initRecyclerView runs first.
        initRecyclerView();
        Intent intent = getIntent();
        Bundle bundleExtra = intent.getBundleExtra("bundle");
        String type = intent.getStringExtra("a");
        // "buy" and "car" read the list from different Bundle keys but treat it the same way; any
        // other value leaves buyList unset.
        switch (type){
            case "buy":
                buyList = (List<GoodsEntity.DataBean.InfoBean>) bundleExtra.getSerializable("buyList");
                adapter.setData(buyList);
                break;
            case "car":
                buyList = (List<GoodsEntity.DataBean.InfoBean>) bundleExtra.getSerializable("goodList");
                adapter.setData(buyList);
                break;
        }
    }

    @Override
    protected void InitializeEvent() {
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is checked before the payment method, so a user missing both sees
                // only the address prompt.
                if ("".equals(addressId)) {
                    ToastShort("请选择收货地址");
                    return;
                }
                if ("".equals(paymode)) {
                    ToastShort("请选择支付方式");
                    return;
                }

                // "1" and "2" both go to order(), which branches on paymode again to choose the
                // WeChat or Alipay request; "3" goes to the balance request.
                switch (paymode){
                    case "1":
                        order();
                        break;
                    case "2":
                        order();
                        break;
                    case "3":
                        balancePay();
                        break;
                }
            }
        });
    }

    private void initRecyclerView() {
        adapter = new RecyclerHFAdapter<>(oThis, buyList, new RecyclerHFAdapter.OnItemViewListener<GoodsEntity.DataBean.InfoBean>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void itemView(RecyclerViewHolder holder, int position, GoodsEntity.DataBean.InfoBean infoBean) {
                RelativeLayout item = holder.getView(R.id.item);
                // Each bind overwrites the shared fields, so the footer later reads the price and
                // count views of the last row bound, not of any particular item.
                goodImg = holder.getView(R.id.good_img);
                goodName = holder.getView(R.id.good_name);
                goodCount = holder.getView(R.id.good_count);
                goodsShowPrice = holder.getView(R.id.goods_show_price);
                goodsSalePrice = holder.getView(R.id.goods_sale_price);

                if (infoBean != null) {
                    GlideImageUtils.display(oThis, goodImg, infoBean.getPicurl());
                    goodName.setText(infoBean.getTitle());
                    // The "x " prefix makes this text non-empty whenever a row is bound, so the
                    // footer's empty check on goodCount only fails before any row exists.
                    goodCount.setText("x " + infoBean.getNum());
                    goodsShowPrice.setText(infoBean.getMarketprice());
                    goodsSalePrice.setText(infoBean.getSalesprice());
                }
            }

            @Override
            public int itemLayout() {
                return R.layout.item_shopping_qrzf_normal;
            }
        });
        adapter.addHeaderView(new RecyclerHFAdapter.OnHeaderViewListener() {
            @Override
            public void itemView(RecyclerViewHolder holder) {
                // getMyAddress runs only on the first header bind. If it ran again on a later
                // bind, it would overwrite an address already chosen through onActivityResult.
                boolean firstBind = name == null; // 默认地址在头部绑定后再取，回来时 name 等已就绪
                headerItem = holder.getView(R.id.linearLayout);
                name = holder.getView(R.id.name);
                mobile = holder.getView(R.id.mobile);
                address = holder.getView(R.id.address);
                if (firstBind) {
                    getMyAddress();
                }
                headerItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 100 must match the check in onActivityResult; otherwise the
                        // picked address is ignored.
                        Intent intent = new Intent(u5546u57ce_u786eu8ba4u652fu4ed8.this,u9009u62e9u6536u8d27u5730u5740.class);
                        startActivityForResult(intent,100);
                    }
                });
            }

            @Override
            public int itemLayout() {
                return R.layout.item_shopping_qrzf_header;
            }
        });
        adapter.addFooterView(new RecyclerHFAdapter.OnFooterViewListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void itemView(RecyclerViewHolder holder) {
                showPrice = holder.getView(R.id.show_price);
                salePrice = holder.getView(R.id.sale_price);
                freight = holder.getView(R.id.freight);
                balance = holder.getView(R.id.balance);
                wx = holder.getView(R.id.wx);
                zfb = holder.getView(R.id.zfb);

                // The totals depend on the item rows having been bound already, because they read
                // the row views rather than buyList.
                if (TextUtils.isEmpty(goodsShowPrice.getText().toString()) || TextUtils.isEmpty(goodCount.getText())) {
                    ToastShort("商品价格和数量不能为空");
                    return;
                } else {
                    // Double.valueOf throws NumberFormatException if the market or sales price
                    // text is not numeric.
                    double unitShowPrice = Double.valueOf(goodsShowPrice.getText().toString());
                    double unitSalePrice = Double.valueOf(goodsSalePrice.getText().toString());
                    Intent intent = getIntent();
                    String type = intent.getStringExtra("a");
                    switch (type){
                        case "buy":
                            // Only the first entry's count is used. For example, a unit price of
                            // 12.5 with count 2 shows "¥ 25.0", because the double is concatenated
                            // without formatting.
                            double count = Double.valueOf(buyList.get(0).getNum());
                            showPrice.setValue("¥ " + unitShowPrice * count);
                            salePrice.setValue("¥ " + unitSalePrice * count);
                            break;
                        case "car":
                            Double showTotal = 0.0;
                            Double saleTotal = 0.0;
                            // Sums price × num over every entry. For example, (10 × 2) + (3.5 × 1)
                            // = 23.5 is shown as "23.50", with no "¥ " prefix and with the device
                            // locale's decimal separator.
                            for (int i = 0; i < buyList.size(); i++) {
                                showTotal = showTotal + Double.parseDouble(buyList.get(i).getMarketprice()) * Double.parseDouble(buyList.get(i).getNum());
                                saleTotal = saleTotal + Double.parseDouble(buyList.get(i).getSalesprice()) * Double.parseDouble(buyList.get(i).getNum());
                            }
                            showPrice.setValue(String.format("%.2f", showTotal));
                            salePrice.setValue(String.format("%.2f", saleTotal));
                            break;
                    }
                }

                // Clicking the selected method deselects it; clicking another one selects it and
                // clears the other two icons and flags.
                balance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isBalance) {
                            balance.setRightImage(R.mipmap.unselect);
                            isBalance = false;
                            paymode = "";
                        }else {
                            balance.setRightImage(R.mipmap.select);
                            wx.setRightImage(R.mipmap.unselect);
                            zfb.setRightImage(R.mipmap.unselect);
                            isBalance = true;
                            isWx = false;
                            isZfb = false;
                            paymode = "3";
                        }
                    }
                });

                wx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isWx) {
                            wx.setRightImage(R.mipmap.unselect);
                            isWx = false;
                            paymode = "";
                        }else {
                            paymode = "1";
                            balance.setRightImage(R.mipmap.unselect);
                            wx.setRightImage(R.mipmap.select);
                            zfb.setRightImage(R.mipmap.unselect);
                            isWx = true;
                            isZfb = false;
                            isBalance = false;
                        }
                    }
                });
                //支付宝
                zfb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same toggle as the balance and WeChat handlers, with paymode "2".
                        if (isZfb) {
                            zfb.setRightImage(R.mipmap.unselect);
                            isZfb = false;
                            paymode = "";
                        }else {
                            paymode = "2";
                            balance.setRightImage(R.mipmap.unselect);
                            wx.setRightImage(R.mipmap.unselect);
                            zfb.setRightImage(R.mipmap.select);
                            isWx = false;
                            isZfb = true;
                            isBalance = false;
                        }
                    }
                });
            }

            @Override
            public int itemLayout() {
                return R.layout.item_shopping_qrzf_footer;
            }
        });
        // The helper attaches the adapter with a vertical layout, and binding the header is what
        // starts the default-address request.
        new RecyclerViewHelper(oThis, recyclerView).setListViewForVertical(adapter);
    }

    // 获取我的地址
    private void getMyAddress() {
        // Posts action "myaddress" with the stored user token; the response lists every saved
        // address.
        Map<String,String> params = new HashMap<>();
        params.put("a","myaddress");
        params.put("token",getUSER("token"));
        NetworkManager.post("https://shop.example/api/index.php", params, ShippingAddressEntity.class, new OnNetworkListener<ShippingAddressEntity>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(ShippingAddressEntity bean) {
                if (bean == null) {
                    ToastShort("请设置收货地址");
                    return;
                }
                // Each address whose mr field is "1" fills the header, so if several match, the
                // last one wins. If none match, addressId stays "" and paying is blocked.
                list = bean.getData().getInfo();
                for (int i = 0; i < list.size(); i++) {
                    if ("1".equals(list.get(i).getMr())) {
                        addressId = list.get(i).getId();
                        name.setText("收货人:" + list.get(i).getName());
                        mobile.setText("联系电话:" + list.get(i).getMobile());
                        address.setText("地址:" + list.get(i).getArea() + list.get(i).getAddress());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                ToastShort(msg);
            }
        });
    }

    /**
     * Holds the most recent address list from getMyAddress.
     */
    private List<ShippingAddressEntity.DataBean.InfoBean> list;

    // 余额支付
    private void balancePay() {
        if ("".equals(paymode)) {
            ToastShort("请选择支付方式");
            return;
        }
        // The loading indicator is dismissed in both the success and the error callbacks.
        ShowLoading();
        Map<String,String> params = new HashMap<>();
        params.put("a", "pay");
        params.put("token",getUSER("token"));

        Intent intent = getIntent();
        String type = intent.getStringExtra("a");
        switch (type){
            // A single purchase takes the goods id and count straight from the Intent extras
            // "goodid" and "count" rather than from buyList.
            case "buy":
                params.put("goodsid",getIntent().getStringExtra("goodid"));
                params.put("goodscount",getIntent().getStringExtra("count"));
                break;
            case "car":
                String goodsId = "";
                String goodsCount = "";
                // Joins ids and counts with commas and trims the trailing comma. For example, ids
                // 7 and 9 with nums 2 and 1 give goodsid "7,9" and goodscount "2,1", so the two
                // strings line up by position.
                for (int i = 0; i < buyList.size(); i++) {
                    goodsId = goodsId + buyList.get(i).getId() + ",";
                    goodsCount = goodsCount + buyList.get(i).getNum() + ",";
                }
                goodsId = goodsId.substring(0,goodsId.length() - 1);
                goodsCount = goodsCount.substring(0,goodsCount.length() - 1);
                params.put("goodsid",goodsId);
                params.put("goodscount",goodsCount);
                break;
        }
        params.put("aid",addressId);
        params.put("paymode",paymode);
        NetworkManager.post("https://shop.example/api/index.php", params, BlancePayEntity.class, new OnNetworkListener<BlancePayEntity>() {
            @Override
            public void onSuccess(BlancePayEntity bean) {
                // A null response counts as failure. Otherwise the server's info text is shown,
                // this screen is finished and the order list is opened.
                if (bean == null) {
                    DismissLoading();
                    ToastShort("支付失败");
                    return;
                }else {
                    DismissLoading();
                    ToastShort(bean.getInfo());
                    finish();
                    startActivity(MyOrderActivity.class);
                }
            }

            @Override
            public void onError(String msg) {
                DismissLoading();
                ToastShort(msg);
            }
        });
    }

    // 提交订单
    private void order() {
        if ("".equals(paymode)) {
            ToastShort("请选择支付方式");
            return;
        }
        Map<String,String> params = new HashMap<>();
        params.put("a", "pay");
        params.put("token",getUSER("token"));
        Intent intent = getIntent();
        String type = intent.getStringExtra("a");
        switch (type){
            case "buy":
                params.put("goodsid",getIntent().getStringExtra("goodid"));
                params.put("goodscount",getIntent().getStringExtra("count"));
                break;
            case "car":
                String goodsId = "";
                String goodsCount = "";
                for (int i = 0; i < buyList.size(); i++) {
                    goodsId = goodsId + buyList.get(i).getId() + ",";
                    goodsCount = goodsCount + buyList.get(i).getNum() + ",";
                }
                goodsId = goodsId.substring(0,goodsId.length() - 1);
                goodsCount = goodsCount.substring(0,goodsCount.length() - 1);
                params.put("goodsid",goodsId);
                params.put("goodscount",goodsCount);
                break;
        }
        params.put("aid",addressId);
        params.put("paymode",paymode);
        switch (paymode) {
            case "1":
                NetworkManager.post("https://shop.example/api/index.php", params, WxPayEntity.class, new OnNetworkListener<WxPayEntity>() {
                    @Override
                    public void onSuccess(WxPayEntity bean) {
                        // A missing wxpay block means the server refused to create the payment, so
                        // its info message is shown and no request is sent.
                        if (bean.getData().getWxpay() == null) {
                            ToastShort(bean.getInfo());
                            return;
                        }
                        // Passes the server-signed fields through unchanged, turning the numeric
                        // timestamp into the String that PayReq expects.
                        wxPay(bean.getData().getWxpay().getAppid(),bean.getData().getWxpay().getPartnerid(),bean.getData().getWxpay().getPrepayid(),bean.getData().getWxpay().getPackageX(),bean.getData().getWxpay().getNoncestr(),String.valueOf(bean.getData().getWxpay().getTimestamp()),bean.getData().getWxpay().getSign());
                    }

                    @Override
                    public void onError(String msg) {
                        ToastShort(msg);
                    }
                });
                break;
            case "2":
                NetworkManager.post("https://shop.example/api/index.php", params, AliPayEntity.class, new OnNetworkListener<AliPayEntity>() {
                    @Override
                    public void onSuccess(AliPayEntity bean) {
                        // An empty pay string is treated as refusal; otherwise it is the signed
                        // order string that Alipay's PayTask consumes.
                        if (TextUtils.isEmpty(bean.getData().getPay())) {
                            ToastShort(bean.getInfo());
                            return;
                        }
                        String orderInfo = bean.getData().getPay();
                        alipay(orderInfo);
                    }

                    @Override
                    public void onError(String msg) {
                        ToastShort(msg);
                    }
                });
                break;
        }
    }

    IWXAPI api;

    /**
     * Creates and registers the WeChat API on each call, then hands the PayReq to the WeChat app.
     * Only checkArgs and the sendReq return value are logged, and the payment outcome is not
     * handled in this class.
     */
    private void wxPay(String appid, String partnerid, String prepayid, String packageS, String noncestr, String timestamp, String sign) {
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WX_APP_ID");
        PayReq payReq = new PayReq();
        payReq.appId = appid;
        payReq.partnerId = partnerid;
        payReq.prepayId = prepayid;
        payReq.packageValue = packageS;
        payReq.nonceStr = noncestr;
        payReq.timeStamp = timestamp;
        payReq.sign = sign;
        Log.d("pay", "check args " + payReq.checkArgs());
        boolean sent = api.sendReq(payReq);
        Log.d("pay", "send return :" + sent);
    }


    /**
     * Message codes for mHandler; within this class only alipay() posts a message, and it uses
     * SDK_PAY_FLAG.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * PayTask.payV2 blocks while the Alipay flow runs, so it runs on a new thread, and the result
     * map is sent to mHandler so the UI is updated on the main thread.
     */
    private void alipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(u5546u57ce_u786eu8ba4u652fu4ed8.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created in a field initializer, so it is tied to the looper of the thread that constructs
     * the activity and handles messages on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastShort("支付成功");
                        startActivity(MyOrderActivity.class);
                    } else {
                        // Status "6001" gets a cancel message, and every other non-success status
                        // is ignored silently. On success the order list opens, but unlike the
                        // balance path this screen is not finished.
                        if ("6001".equals(resultStatus)) {
                            ToastShort("取消支付");
                        }
                    }
                    break;
                }
                case SDK_AUTH_FLAG:
                {
                    // Only logs when both the status and the result code match; no other state
                    // changes.
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Log.e(TAG, "handleMessage: 12123123" );
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Extras are set into the header as they arrive, without the label prefixes that
        // getMyAddress adds. A canceled pick leaves the previous address and addressId in place.
        if (100 == requestCode && resultCode == RESULT_OK) {
            addressId = data.getStringExtra("addressId");
            name.setText(data.getStringExtra("name"));
            mobile.setText(data.getStringExtra("mobile"));
            address.setText(data.getStringExtra("address"));
        }
    }
}
