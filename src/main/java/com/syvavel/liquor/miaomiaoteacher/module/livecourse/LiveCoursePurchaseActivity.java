/*
 * Shows a live course's picture, title, teacher and price from the launching Intent, lets the user
 * pick one of three payment methods, and then buys the course. Three toggle listeners keep the
 * isBalance, isWx and isZfb flags and paymode in step. The pay button then dispatches on paymode
 * to wx(), zfb() or balance(). Each of those posts the same "livepay" request with the stored
 * token, the Intent's liveId and paymode, and they differ only in how the reply is used. WeChat
 * gets a PayReq, Alipay runs PayTask on a worker thread and reports back through mHandler, and
 * balance shows the server's message and closes.
 */
package com.syvavel.liquor.miaomiaoteacher.module.livecourse;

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

@ContentView(R.layout.activity_buy_live)
public class LiveCoursePurchaseActivity extends AppActivity {
    Intent mIntent;
    @ViewInject(R.id.img)
    private ImageView img;
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.money)
    private TextView money;
    @ViewInject(R.id.wx)
    private TextShowView wx;
    @ViewInject(R.id.zfb)
    private TextShowView zfb;
    @ViewInject(R.id.balance)
    private TextShowView balance;
    @ViewInject(R.id.pay)
    private TextView pay;
    /**
     * Together with paymode these flags keep one invariant: at most one flag is true. paymode is
     * "3" for balance, "1" for WeChat, "2" for Alipay, or "" when nothing is selected.
     */
    boolean isBalance = false;
    boolean isWx = false;
    boolean isZfb = false;
    /**
     * paymode drives the pay button's switch and is also sent to the server as the "paymode"
     * parameter, so both sides rely on the same codes.
     */
    String paymode = "";

    /**
     * Fills the header views straight from the Intent extras "picUrl", "name", "teacher" and
     * "price". The price string is shown as given, with no formatting.
     */
    @Override
    protected void InitializeComponent() {
        mIntent = getIntent();
        GlideImageUtils.display(this, img, mIntent.getStringExtra("picUrl"));
        title.setText(mIntent.getStringExtra("name"));
        name.setText(mIntent.getStringExtra("teacher"));
        money.setText(mIntent.getStringExtra("price"));
    }

    @Override
    protected void InitializeData() {

    }

    /**
     * Wires the three mutually exclusive payment rows and the pay button; the selected row is
     * marked only by its right image being select or unselect.
     */
    @Override
    protected void InitializeEvent() {
        balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the already selected row clears it and resets paymode to "". The other
                // flags are already false under the invariant, so they are left alone.
                if (isBalance) {
                    balance.setRightImage(R.mipmap.unselect);
                    isBalance = false;
                    paymode = "";
                } else {
                    // Selecting this row also unselects the other two rows and clears their flags,
                    // so switching from WeChat to balance leaves only balance marked and paymode
                    // "3".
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
            public void onClick(View view) {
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
        zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
                // With nothing selected no request is made; the toast asks the user to choose a
                // payment method.
                if ("".equals(paymode)) {
                    ToastShort("请选择支付方式");
                } else {
                    // There is no default branch, because the toggles only ever set paymode to "",
                    // "1", "2" or "3", and "" is handled above.
                    switch (paymode) {
                        case "1":
                            wx();
                            break;
                        case "2":
                            zfb();
                            break;
                        case "3":
                            balance();
                            break;
                    }
                }
            }
        });
    }

    /**
     * Created anew on each wxPay call rather than in the lifecycle methods.
     */
    IWXAPI api;

    private void wx() {
        // An empty stored token means the user is not logged in, so the login screen opens and no
        // order is requested.
        if ("".equals(getUSER("token"))) {
            ToastShort("请先登录");
            startActivity(LoginActivity.class);
        } else {
            if ("".equals(paymode)) {
                ToastShort("请选择支付方式");
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("a", "livepay");
                map.put("token", getUSER("token"));
                map.put("livetypez_id", getIntent().getStringExtra("liveId"));
                map.put("paymode", paymode);
                NetworkManager.post("https://teacher-api.example/api/index.php", map, WxPayEntity.class, new OnNetworkListener<WxPayEntity>() {
                    @Override
                    public void onSuccess(WxPayEntity entity) {
                        if (entity == null) {
                            ToastShort("暂无数据");
                            return;
                        }
                        // Each getter chain expects data and wxpay to be present in a non-null
                        // reply. The numeric timestamp is turned into a String because
                        // PayReq.timeStamp is a String field.
                        wxPay(entity.getData().getWxpay().getAppid(), entity.getData().getWxpay().getPartnerid(), entity.getData().getWxpay().getPrepayid(), entity.getData().getWxpay().getPackageX(), entity.getData().getWxpay().getNoncestr(), String.valueOf(entity.getData().getWxpay().getTimestamp()), entity.getData().getWxpay().getSign());
                    }

                    @Override
                    public void onError(String errorMsg) {
                        ToastShort(errorMsg);
                    }
                });
            }
        }
    }

    /**
     * Copies the server-signed order fields into a PayReq and hands it to the WeChat app with
     * sendReq. Nothing in this class handles the WeChat response, and the activity is not finished
     * here.
     */
    private void wxPay(String appId, String partnerId, String prepayId, String packages, String nonceStr, String timestamp, String sign) {
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.packageValue = packages;
        request.nonceStr = nonceStr;
        request.timeStamp = timestamp;
        request.sign = sign;
        api.sendReq(request);
    }

    /**
     * The message codes mHandler switches on; alipay() sends SDK_PAY_FLAG with the raw payV2
     * result map as msg.obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * The Handler is created while the activity object is being constructed on the main thread.
     * This lets handleMessage show toasts and call finish() after the Alipay call returns on its
     * worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastShort("支付成功");
                        finish();
                    } else {
                        // Only status 9000 closes the screen. Status 6001 shows a cancel toast,
                        // and every other status leaves the screen open with no message.
                        if ("6001".equals(resultStatus)) {
                            ToastShort("取消支付");
                        }
                    }
                    break;
                }
                // The authorization branch requires both status "9000" and result code "200", and
                // on success it only writes a log line.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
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

    /**
     * Sends the same request as wx(), but the reply is parsed as AliPayEntity, whose data.info
     * carries the order string passed to the Alipay SDK.
     */
    private void zfb() {
        if ("".equals(getUSER("token"))) {
            ToastShort("请先登录");
            startActivity(LoginActivity.class);
        } else {
            if ("".equals(paymode)) {
                ToastShort("请选择支付方式");
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("a", "livepay");
                map.put("token", getUSER("token"));
                map.put("livetypez_id", getIntent().getStringExtra("liveId"));
                map.put("paymode", paymode);
                NetworkManager.post("https://teacher-api.example/api/index.php", map, AliPayEntity.class, new OnNetworkListener<AliPayEntity>() {
                    @Override
                    public void onSuccess(AliPayEntity entity) {
                        if (entity == null) {
                            ToastShort("暂无数据");
                            return;
                        }
                        alipay(entity.getData().getInfo());
                    }

                    @Override
                    public void onError(String errorMsg) {
                        ToastShort(errorMsg);
                    }
                });
            }
        }
    }

    /**
     * payV2 blocks until the user completes or leaves the Alipay flow, so it runs on a new thread
     * instead of the UI thread. Its second argument, true, asks the SDK to show its loading
     * indicator.
     */
    private void alipay(String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(LiveCoursePurchaseActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // The result map cannot update views from this thread, so it is posted to
                // mHandler, whose SDK_PAY_FLAG case reads resultStatus from it.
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
     * The charge is done by the server in this one request, with no client SDK involved.
     */
    private void balance() {
        if ("".equals(getUSER("token"))) {
            ToastShort("请先登录");
            startActivity(LoginActivity.class);
        } else {
            if ("".equals(paymode)) {
                ToastShort("请选择支付方式");
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("a", "livepay");
                map.put("token", getUSER("token"));
                map.put("livetypez_id", getIntent().getStringExtra("liveId"));
                map.put("paymode", paymode);
                NetworkManager.post("https://teacher-api.example/api/index.php", map, BlancePayEntity.class, new OnNetworkListener<BlancePayEntity>() {
                    @Override
                    public void onSuccess(BlancePayEntity entity) {
                        // Any non-null reply counts as finished: its info text is toasted and the
                        // screen closes. Errors reported through onError only show a toast and
                        // keep the screen open.
                        if (entity == null) {
                            ToastShort("暂无数据");
                            return;
                        }
                        ToastShort(entity.getInfo());
                        finish();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        ToastShort(errorMsg);
                    }
                });
            }
        }
    }
}
