/*
 * Runs the course-purchase screen: it shows the course passed in through the launching intent,
 * lets the user pick one payment method, and then posts a buy-course request to the server. The
 * three click listeners keep paymode and the three selection flags in step, and the pay button
 * uses paymode to pick one of three request methods. A balance payment ends once the server
 * replies. A WeChat payment hands the server's signed fields to the WeChat SDK. An Alipay payment
 * runs the SDK on a worker thread and returns its result to the main thread through mHandler,
 * which closes the screen on success.
 */
package com.syvavel.liquor.miaomiaoteacher.module.coursepurchase;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppActivity;
import com.syvavel.liquor.miaomiaoteacher.helper.GlideImageUtils;
import com.syvavel.liquor.miaomiaoteacher.model.AliPayEntity;
import com.syvavel.liquor.miaomiaoteacher.model.BlancePayEntity;
import com.syvavel.liquor.miaomiaoteacher.model.WxPayEntity;
import com.syvavel.liquor.miaomiaoteacher.module.account.LoginActivity;
import com.syvavel.liquor.miaomiaoteacher.network.NetworkManager;
import com.syvavel.liquor.miaomiaoteacher.network.OnNetworkListener;
import com.syvavel.liquor.miaomiaoteacher.utils.AuthResult;
import com.syvavel.liquor.miaomiaoteacher.utils.PayResult;
import com.lornenex.liquorslib.view.custom.TextShowView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_buy_video)
public class CoursePurchaseActivity extends AppActivity {
    @ViewInject(R.id.money)
    private TextView money;
    @ViewInject(R.id.img)
    private ImageView img;
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.course_name)
    private TextView courseName;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.balance)
    private TextShowView balance;
    @ViewInject(R.id.wx)
    private TextShowView wx;
    @ViewInject(R.id.zfb)
    private TextShowView zfb;
    @ViewInject(R.id.pay)
    private TextView pay;
    /**
     * At most one of these three flags is true at a time, because every listener that selects a
     * method clears the other two flags.
     */
    boolean isBalance = false;
    boolean isWx = false;
    boolean isZfb = false;
    // "1" = WeChat Pay, "2" = Alipay, "3" = account balance
    String paymode = "";
    /**
     * Set only when a WeChat payment starts, and replaced on every later attempt.
     */
    IWXAPI api;

    @Override
    protected void InitializeComponent() {
        setToolbarTitle("课程购买");
    }

    /**
     * Holds the launching intent, although the methods below call getIntent() again instead of
     * reading this field.
     */
    Intent mIntent;

    @Override
    protected void InitializeData() {
        // Every value shown here comes from string extras set by the caller. The course_id extra
        // is read later, when a request is built.
        mIntent = getIntent();
        GlideImageUtils.display(oThis, img, getIntent().getStringExtra("img"));
        title.setText(getIntent().getStringExtra("title"));
        name.setText(getIntent().getStringExtra("teacher"));
        courseName.setText(getIntent().getStringExtra("category"));
        money.setText(getIntent().getStringExtra("price"));


    }

    @Override
    protected void InitializeEvent() {
        // Each payment row acts as a toggle. Tapping the selected row clears it, and tapping
        // another row moves the selection there. For example, tapping balance and then WeChat
        // leaves only isWx true and paymode "1".
        balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBalance) {
                    balance.setRightImage(R.mipmap.unselect);
                    isBalance = false;
                    paymode = "";
                } else {
                    balance.setRightImage(R.mipmap.select);
                    // The other two row icons are reset together with their flags, so the
                    // checkmarks always match the single active flag.
                    wx.setRightImage(R.mipmap.unselect);
                    zfb.setRightImage(R.mipmap.unselect);
                    isBalance = true;
                    isWx = false;
                    isZfb = false;
                    paymode = "3";
                }
            }
        });
        // Works the same way as the balance row, but here paymode is assigned before the icons
        // change. The order has no effect because all of this runs on the click thread.
        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWx) {
                    wx.setRightImage(R.mipmap.unselect);
                    isWx = false;
                    paymode = "";
                } else {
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
        // Works like the other two rows and selects Alipay as paymode "2". Tapping it a second
        // time resets paymode to empty.
        zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isZfb) {
                    zfb.setRightImage(R.mipmap.unselect);
                    isZfb = false;
                    paymode = "";
                } else {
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
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // paymode is empty while no method is selected.
                if ("".equals(paymode)) {
                    ToastShort("请选择支付方式");
                } else {
                    // paymode is only ever "", "1", "2" or "3", so once the empty case is excluded
                    // one branch always runs. For example, selecting Alipay and pressing pay calls
                    // getOrder.
                    switch (paymode) {
                        case "1":
                            payByWechat();
                            break;
                        case "2":
                            getOrder();
                            break;
                        case "3":
                            Pay();
                            break;
                    }
                }
            }
        });
    }

    /**
     * Handles the balance method. The buy-course request is the whole payment, and the server's
     * info text is shown as the result.
     */
    private void Pay() {
        // All three request methods share this guard: with no stored token, the user is sent to
        // login and no request is made.
        if ("".equals(getUSER("token"))) {
            ToastShort("请先登录");
            startActivity(LoginActivity.class);
        } else {
            ShowLoading();
            Map<String, String> params = new HashMap<>();
            params.put("a", "buycourse");
            params.put("token", getUSER("token"));
            params.put("course_id", getIntent().getStringExtra("course_id"));
            params.put("paymode", paymode);
            // The same endpoint and the same four parameters are used by all three methods. Only
            // the response class differs, and it decides how the reply is parsed.
            NetworkManager.post("https://api.example/api/index.php", params, BlancePayEntity.class, new OnNetworkListener<BlancePayEntity>() {
                @Override
                public void onSuccess(BlancePayEntity result) {
                    // A null result gets a generic toast and leaves the screen open, so the user
                    // can try again.
                    if (result == null) {
                        DismissLoading();
                        ToastShort("暂无数据");
                    } else {
                        DismissLoading();
                        ToastShort(result.getInfo());
                        // Closes the screen after any non-null reply, whatever its info text says.
                        finish();
                    }
                }

                @Override
                public void onError(String msg) {
                    DismissLoading();
                    ToastShort(msg);
                }
            });
        }
    }

    /**
     * Handles the WeChat method. The server replies with the signed order fields that the WeChat
     * SDK needs, and these are passed to wxPay.
     */
    private void payByWechat() {
        if ("".equals(getUSER("token"))) {
            ToastShort("请先登录");
            startActivity(LoginActivity.class);
        } else {
            ShowLoading();
            Map<String, String> params = new HashMap<>();
            params.put("a", "buycourse");
            params.put("token", getUSER("token"));
            params.put("course_id", getIntent().getStringExtra("course_id"));
            params.put("paymode", paymode);
            NetworkManager.post("https://api.example/api/index.php", params, WxPayEntity.class, new OnNetworkListener<WxPayEntity>() {
                @Override
                public void onSuccess(WxPayEntity result) {
                    if (result == null) {
                        DismissLoading();
                        ToastShort("暂无数据");
                    } else {
                        DismissLoading();
                        // The numeric timestamp is converted to a string because PayReq.timeStamp
                        // is a String field.
                        wxPay(result.getData().getWxpay().getAppid(), result.getData().getWxpay().getPartnerid(), result.getData().getWxpay().getPrepayid(), result.getData().getWxpay().getPackageX(), result.getData().getWxpay().getNoncestr(), String.valueOf(result.getData().getWxpay().getTimestamp()), result.getData().getWxpay().getSign());
                    }
                }

                @Override
                public void onError(String msg) {
                    DismissLoading();
                    ToastShort(msg);
                }
            });
        }
    }

    /**
     * Copies the server-signed fields unchanged into a PayReq. Any change to them would break the
     * signature that the WeChat app checks.
     */
    private void wxPay(final String appId, final String partnerId, final String prepayId, final String packageX, final String nonce, final String time, final String sign) {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        final PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.packageValue = packageX;
        request.nonceStr = nonce;
        request.timeStamp = time;
        request.sign = sign;
        // sendReq only hands the request to the WeChat app. This activity receives no result from
        // it here and stays open.
        api.sendReq(request);
    }


    /**
     * Handles the Alipay method. The server reply carries a prepared order string in data.info,
     * which goes to alipay().
     */
    private void getOrder() {
        if ("".equals(getUSER("token"))) {
            ToastShort("请先登录");
            startActivity(LoginActivity.class);
        } else {
            ShowLoading();
            Map<String, String> params = new HashMap<>();
            params.put("a", "buycourse");
            params.put("token", getUSER("token"));
            params.put("course_id", getIntent().getStringExtra("course_id"));
            params.put("paymode", paymode);
            NetworkManager.post("https://api.example/api/index.php", params, AliPayEntity.class, new OnNetworkListener<AliPayEntity>() {
                @Override
                public void onSuccess(AliPayEntity result) {
                    if (result == null) {
                        DismissLoading();
                        ToastShort("暂无数据");
                    } else {
                        DismissLoading();
                        alipay(result.getData().getInfo());
                    }
                }

                @Override
                public void onError(String msg) {
                    DismissLoading();
                    ToastShort(msg);
                }
            });
        }
    }

    /**
     * These values go in Message.what so handleMessage can tell which kind of SDK result is in
     * msg.obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Created with no explicit looper while the activity is built on the main thread, so its
     * messages are handled on the main thread. This lets the handler show toasts and call
     * finish().
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj holds the result map from PayTask.payV2, which is posted by the
                    // runnable in alipay().
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastShort("支付成功");
                        // The screen closes only on status 9000.
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if ("6001".equals(resultStatus)) {
                            ToastShort("取消支付");
                        }
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastShort("支付成功");

                    } else {
                        // 其他状态值则为授权失败
                        if ("6001".equals(resultStatus)) {
                            ToastShort("取消支付");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * payV2 blocks until the Alipay flow finishes, so it runs on a new thread rather than the UI
     * thread. The result is then posted to mHandler.
     */
    private void alipay(final String orderstring) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(CoursePurchaseActivity.this);
                // The second argument, true, is the SDK's flag for showing its loading indicator
                // while the payment opens.
                Map<String, String> result = alipay.payV2(orderstring, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Sent as SDK_PAY_FLAG, so the handler parses the map as a PayResult and not as an
                // AuthResult.
                mHandler.sendMessage(msg);
            }
        };

        // A new thread is started for each payment attempt, and no reference to it is kept.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
