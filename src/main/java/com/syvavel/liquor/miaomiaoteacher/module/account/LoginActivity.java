/*
 * Signs a user in by mobile number and password. login() rejects empty fields and posts them with
 * the action login. On a code "0" reply it stores the returned token, role, username and avatar
 * through setUSER, then closes. ChangePasswordActivity and ProfileEditActivity read these stored
 * values, and they treat an empty token as signed out. The forget link only opens
 * u5fd8u8bb0u5bc6u7801.
 */
package com.syvavel.liquor.miaomiaoteacher.module.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppActivity;
import com.syvavel.liquor.miaomiaoteacher.model.LoginEntity;
import com.syvavel.liquor.miaomiaoteacher.module.u8bbeu7f6e.u5fd8u8bb0u5bc6u7801;
import com.syvavel.liquor.miaomiaoteacher.network.NetworkManager;
import com.syvavel.liquor.miaomiaoteacher.network.OnNetworkListener;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 用户登录
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends AppActivity {

    //手机号
    @ViewInject(R.id.mobile)
    EditText mobile;
    //密码
    @ViewInject(R.id.password)
    EditText password;
    //登录按钮
    @ViewInject(R.id.login)
    Button login;
    //忘记密码
    @ViewInject(R.id.forget)
    TextView forget;

    @Override
    protected void InitializeComponent() {
        setToolbarTitle("用户登录");
    }

    @Override
    protected void InitializeData() {

    }

    @Override
    protected void InitializeEvent() {
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(u5fd8u8bb0u5bc6u7801.class);
            }
        });
    }

    private void login() {
        // Only emptiness is checked. The number is neither trimmed nor validated here, so "  " is
        // sent as typed.
        if ("".equals(mobile.getText().toString())) {
            ToastShort("请输入手机号码");
            return;
        }
        if ("".equals(password.getText().toString())) {
            ToastShort("请输入密码");
            return;
        }
        ShowLoading();
        Map<String, String> map = new HashMap<>();
        map.put("a", "login");
        map.put("mobile", mobile.getText().toString());
        map.put("password", password.getText().toString());
        NetworkManager.post("https://server.example/api/index.php", map, LoginEntity.class, new OnNetworkListener<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity data) {
                DismissLoading();
                // A code "0" reply without a non-empty token still counts as a failure. Nothing is
                // stored, so the user stays signed out.
                if (data.getData() == null || data.getData().getToken() == null || "".equals(data.getData().getToken())) {
                    ToastShort("登录失败");
                    return;
                }
                setUSER("token", data.getData().getToken());
                // A null role, username or avatar is stored as "". ProfileEditActivity.showRole
                // shows such a role as a blank label.
                setUSER("role", data.getData().getRole() == null ? "" : data.getData().getRole());
                setUSER("username", data.getData().getUsername() == null ? "" : data.getData().getUsername());
                setUSER("avatar", data.getData().getAvatar() == null ? "" : data.getData().getAvatar());
                // isLogin is set to "1" last, only after the token has been stored.
                setUSER("isLogin", "1");
                ToastShort(data.getInfo());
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
