/*
 * Shows the account balance passed in by the launching screen and lets the user top it up through
 * WeChat or Alipay. Two selector views act as a radio pair that writes payMode ("1" WeChat, "2"
 * Alipay, "" none). The pay button validates amount, payment mode and login, then dispatches on
 * payMode. Both payment paths post a "recharge" request with the amount and mode. The WeChat path
 * turns the reply into a PayReq for the WeChat SDK, while the Alipay path runs the SDK's blocking
 * pay call on a worker thread and reports the outcome back through mHandler on the main thread.
 */
package com.syvavel.liquor.miaomiaoteacher.module.mine;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppActivity;
import com.syvavel.liquor.miaomiaoteacher.model.AliPayEntity;
import com.syvavel.liquor.miaomiaoteacher.model.WxPayEntity;
import com.syvavel.liquor.miaomiaoteacher.module.account.LoginActivity;
import com.syvavel.liquor.miaomiaoteacher.network.NetworkManager;
import com.syvavel.liquor.miaomiaoteacher.network.OnNetworkListener;
import com.syvavel.liquor.miaomiaoteacher.utils.AuthResult;
import com.syvavel.liquor.miaomiaoteacher.utils.PayResult;
import com.lornenex.liquorslib.view.custom.SelectorView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//我的账户
@ContentView(R.layout.activity_mine_wdzh)
public class MyAccount extends AppActivity {

    @ViewInject(R.id.balance)
    private TextView balance;
    @ViewInject(R.id.wx)
    private SelectorView wx;
    @ViewInject(R.id.zfb)
    private SelectorView zfb;
    @ViewInject(R.id.relativeLayout_czjl)
    private RelativeLayout relativeLayout_czjl;
    @ViewInject(R.id.relativeLayout_xfjl)
    private RelativeLayout relativeLayout_xfjl;
    @ViewInject(R.id.money)
    private EditText money;
    @ViewInject(R.id.pay)
    private TextView pay;

    /**
     * The balance text comes from the "balance" string extra of the launching intent and is not
     * fetched here.
     */
    @Override
    @SuppressLint("SetTextI18n")
    protected void InitializeComponent() {
        setToolbarTitle("我的账户");
        //余额
        balance.setText("余额" + getIntent().getStringExtra("balance"));
    }

    @Override
    protected void InitializeData() {

    }

    /**
     * Shared between the selectors and the pay flow: "1" means WeChat, "2" means Alipay, and an
     * empty string means nothing is chosen, which blocks payment.
     */
    String payMode = "";

    @Override
    protected void InitializeEvent() {
        //微信支付
        wx.setOnSelectorListener(new SelectorView.OnSelectorListener() {
            @Override
            public void onSelector(boolean state) {
                // The other selector is switched off first, so the two act as a radio pair and
                // this listener's assignment is the last write to payMode.
                zfb.setState(false);
                if (state) {
                    payMode = "1";
                } else {
                    payMode = "";
                }
            }
        });


        zfb.setOnSelectorListener(new SelectorView.OnSelectorListener() {
            @Override
            public void onSelector(boolean state) {
                wx.setState(false);
                if (state) {
                    payMode = "2";
                } else {
                    payMode = "";
                }
            }
        });

        //充值记录
        relativeLayout_czjl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(RechargeRecord.class);
            }
        });

        //消费记录
        relativeLayout_xfjl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(ConsumptionRecord.class);
            }
        });


        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in the order amount, mode, login, and the first failure stops with a
                // toast; the amount is only checked for emptiness, and its text goes to the server
                // as typed.
                if ("".equals(money.getText().toString())) {
                    ToastShort("请输入充值金额");
                    return;
                }

                if ("".equals(payMode)) {
                    ToastShort("请选择支付方式");
                    return;
                }

                if ("".equals(getUSER("token"))) {
                    ToastShort("请先登录");
                    startActivity(LoginActivity.class);
                    return;
                }

                // A payMode other than "1" or "2" matches no case and does nothing; the selector
                // listeners only ever set these two values or the empty string.
                switch (payMode) {
                    case "1":
                        wx();
                        break;
                    case "2":
                        zfbPay();
                        break;
                }
            }
        });
    }


    /**
     * Reassigned with a new instance on each wxPay call.
     */
    IWXAPI api;

    /**
     * Repeats the login and mode checks so the method holds up outside the pay button path; the
     * reply's wxpay block supplies every field of the WeChat payment request.
     */
    private void wx() {

        if ("".equals(getUSER("token"))) {
            ToastShort("请先登录");
            startActivity(LoginActivity.class);
            return;
        }

        if ("".equals(payMode)) {
            ToastShort("请选择支付方式");
            return;
        }

        Map<String, String> post = new HashMap<>();
        post.put("a", "recharge");
        post.put("token", getUSER("token"));

        post.put("money", money.getText().toString());
        post.put("paymode", payMode);

        NetworkManager.post("https://app.example/api/index.php", post, WxPayEntity.class, new OnNetworkListener<WxPayEntity>() {
            @Override
            public void onSuccess(WxPayEntity entity) {
                if (entity == null) {
                    ToastShort("暂无数据");
                    return;
                }

                // Arguments follow the order of wxPay's parameters; the timestamp goes through
                // String.valueOf because PayReq.timeStamp is a String field.
                wxPay(
                        entity.getData().getWxpay().getAppid(),
                        entity.getData().getWxpay().getPartnerid(),
                        entity.getData().getWxpay().getPrepayid(),
                        entity.getData().getWxpay().getPackageX(),
                        entity.getData().getWxpay().getNoncestr(),
                        String.valueOf(entity.getData().getWxpay().getTimestamp()),
                        entity.getData().getWxpay().getSign()
                );
            }

            @Override
            public void onError(String msg) {
                ToastShort(msg);
            }
        });
    }


    //微信支付
    private void wxPay(String appid, String partnerid, String prepayid, String packageX, String noncestr, String timestamp, String sign) {
        // The app is registered with the WeChat SDK before sending; sendReq hands the request to
        // the WeChat client, and no result comes back to this class through the code here.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WX_APP_ID");

        PayReq payReq = new PayReq();

        payReq.appId = appid;
        payReq.partnerId = partnerid;
        payReq.prepayId = prepayid;
        payReq.packageValue = packageX;
        payReq.nonceStr = noncestr;
        payReq.timeStamp = timestamp;
        payReq.sign = sign;

        api.sendReq(payReq);
    }

    //支付宝支付
    private void zfbPay() {
        // Sends the same "recharge" form as wx() but parses the reply as AliPayEntity; login and
        // mode were already checked by the pay button.
        Map<String, String> post = new HashMap<>();
        post.put("a", "recharge");
        post.put("token", getUSER("token"));

        post.put("money", money.getText().toString());
        post.put("paymode", payMode);

        NetworkManager.post("https://app.example/api/index.php", post, AliPayEntity.class, new OnNetworkListener<AliPayEntity>() {
            @Override
            public void onSuccess(AliPayEntity entity) {
                // A null order string ends the flow silently, without a toast.
                if (entity.getData().getInfo() == null) {
                    return;
                }
                alipay(entity.getData().getInfo());
            }

            @Override
            public void onError(String msg) {
                ToastShort(msg);
            }
        });
    }

    /**
     * Message codes that tell mHandler which result type msg.obj carries; SDK_PAY_FLAG is the one
     * sent from this class.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * PayTask.payV2 blocks until the user finishes in the Alipay UI, so it runs on a new thread;
     * its result map cannot touch views there and is posted to mHandler instead.
     */
    private void alipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MyAccount.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // The result map travels as msg.obj, with what set to SDK_PAY_FLAG to select the
                // parsing branch in handleMessage.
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
     * Built during activity construction on the main thread, so handleMessage runs on the main
     * thread and may show toasts.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    // Only two statuses produce feedback: "9000" shows success and "6001" shows
                    // cancelled; any other status ends with no message.
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为9000时提示支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastShort("支付成功");
                    } else {
                        if ("6001".equals(resultStatus)) {
                            ToastShort("取消支付");
                        }
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // Parses msg.obj as an auth result and logs only when the status is "9000" and
                    // the result code is "200".
                    String resultStatus = authResult.getResultStatus();

                    // resultStatus 为“9000”且result_code 为“200”时记录日志
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Log.e(TAG, "handleMessage: 12123123");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
