/*
 * Resets a password with an SMS code. The send-code button requires a mobile number, posts
 * "sendcode" with smstype "2" and starts a 30-second countdown that blocks the button. The confirm
 * button runs findPassword, which requires all four fields to be non-empty and then posts
 * "backpwd" with the mobile, code and both password entries, finishing the activity on success.
 * Server info and errors are shown as toasts.
 */
package com.syvavel.liquor.miaomiaoteacher.module.u8bbeu7f6e;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppActivity;
import com.syvavel.liquor.miaomiaoteacher.model.BaseEntity;
import com.syvavel.liquor.miaomiaoteacher.network.NetworkManager;
import com.syvavel.liquor.miaomiaoteacher.network.OnNetworkListener;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_forget)
public class u5fd8u8bb0u5bc6u7801 extends AppActivity {

    //手机号
    @ViewInject(R.id.mobile)
    EditText mobile;
    //验证码
    @ViewInject(R.id.code)
    EditText code;
    //发送验证码
    @ViewInject(R.id.send_code)
    TextView sendCode;
    //新密码
    @ViewInject(R.id.new_password)
    EditText newPassword;
    //确认新密码
    @ViewInject(R.id.confirm_new_password)
    EditText confirmNewPassword;
    //确定按钮
    @ViewInject(R.id.confirm)
    Button confirm;

    @Override
    protected void InitializeComponent() {

    }

    @Override
    protected void InitializeData() {

    }

    @Override
    protected void InitializeEvent() {
        sendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(mobile.getText().toString())) {
                    ToastShort("请输入手机号码");
                    return;
                }

                // The request is queued and the countdown starts right away, without waiting for
                // the response, so the button is blocked even if sending fails.
                sendCode();

                // 30000 ms in total, ticking every 1000 ms; the integer division l / 1000 shows
                // whole seconds, so l = 29400 displays 29.
                CountDownTimer countDownTimer = new CountDownTimer(30000, 1000) {
                    @Override
                    public void onTick(long l) {
                        // The button is disabled on each tick and re-enabled only in onFinish,
                        // which stops repeat sends during the countdown.
                        sendCode.setEnabled(false);
                        sendCode.setText("已发送(" + l / 1000 + ")");
                    }

                    @Override
                    public void onFinish() {
                        sendCode.setEnabled(true);
                        sendCode.setText("重新获取验证码");
                    }
                };
                countDownTimer.start();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findPassword();
            }
        });
    }


    private void sendCode() {
        Map<String, String> map = new HashMap<>();
        map.put("a", "sendcode");
        map.put("mobile", mobile.getText().toString());
        // The literal "2" is sent as the SMS type for this screen's requests.
        map.put("smstype", "2");

        NetworkManager.post("https://app-server.example/api/index.php", map, BaseEntity.class, new OnNetworkListener<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity data) {
                ToastShort(data.getInfo());
            }

            @Override
            public void onError(String error) {
                ToastShort(error);
            }
        });

    }


    private void findPassword() {
        // Each check returns at the first empty field, so only one toast appears per tap.
        if ("".equals(mobile.getText().toString())) {
            ToastShort("手机号不能为空");
            return;
        }
        if ("".equals(code.getText().toString())) {
            ToastShort("验证码不能为空");
            return;
        }
        if ("".equals(newPassword.getText().toString())) {
            ToastShort("新密码不能为空");
            return;
        }
        if ("".equals(confirmNewPassword.getText().toString())) {
            ToastShort("确认新密码不能为空");
            return;
        }
        ShowLoading();
        Map<String, String> map = new HashMap<>();
        map.put("a", "backpwd");
        map.put("smscode", code.getText().toString());
        map.put("mobile", mobile.getText().toString());
        map.put("password", newPassword.getText().toString());
        // Both password values are sent as typed; the four emptiness tests above are the only
        // checks made before sending.
        map.put("repassword", confirmNewPassword.getText().toString());
        NetworkManager.post("https://app-server.example/api/index.php", map, BaseEntity.class, new OnNetworkListener<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity data) {
                DismissLoading();
                ToastShort(data.getInfo());
                // Closing the screen only after success keeps the entered values in place when the
                // server returns an error.
                finish();
            }

            @Override
            public void onError(String error) {
                DismissLoading();
                ToastShort(error);
            }
        });

    }

}
