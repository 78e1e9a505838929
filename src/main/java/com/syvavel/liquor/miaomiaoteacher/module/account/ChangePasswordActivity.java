/*
 * Lets a signed-in user change their password. A click on the confirm button runs changePassword,
 * which checks the stored token and the three fields on the device, then posts them through
 * NetworkManager with the action changepwd. A screen without a token sends the user to
 * LoginActivity and closes. NetworkManager calls onSuccess only for a reply whose code is "0", so
 * the screen closes only after the server accepts the change. Any failure leaves the fields as
 * typed so the user can retry.
 */
package com.syvavel.liquor.miaomiaoteacher.module.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppActivity;
import com.syvavel.liquor.miaomiaoteacher.model.BaseEntity;
import com.syvavel.liquor.miaomiaoteacher.network.NetworkManager;
import com.syvavel.liquor.miaomiaoteacher.network.OnNetworkListener;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改密码
 */
@ContentView(R.layout.activity_change_password)
public class ChangePasswordActivity extends AppActivity {

    //原密码
    @ViewInject(R.id.old_password)
    EditText oldPassword;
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
        setToolbarTitle("修改密码");
    }

    @Override
    protected void InitializeData() {

    }

    @Override
    protected void InitializeEvent() {
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
    }

    private void changePassword() {
        // The token is checked before the fields, so a signed-out user is sent to log in rather
        // than told about empty fields. finish() removes this screen, so leaving the login screen
        // does not come back to it.
        if ("".equals(getUSER("token"))) {
            ToastShort("请先登录");
            startActivity(LoginActivity.class);
            finish();
            return;
        }
        if ("".equals(oldPassword.getText().toString())) {
            ToastShort("原密码不能为空");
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
        // This runs only once all three fields are non-empty. The match is exact because no field
        // is trimmed, so "abc " and "abc" count as different.
        if (!newPassword.getText().toString().equals(confirmNewPassword.getText().toString())) {
            ToastShort("两次输入的新密码不一致");
            return;
        }
        ShowLoading();
        Map<String, String> map = new HashMap<>();
        map.put("a", "changepwd");
        map.put("token", getUSER("token"));
        map.put("oldpassword", oldPassword.getText().toString());
        map.put("password", newPassword.getText().toString());
        map.put("repassword", confirmNewPassword.getText().toString());
        NetworkManager.post("https://server.example/api/index.php", map, BaseEntity.class, new OnNetworkListener<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity data) {
                DismissLoading();
                ToastShort(data.getInfo());
                finish();
            }

            @Override
            public void onError(String error) {
                // Loading is dismissed on both outcomes. On error the screen stays open and the
                // message from NetworkManager is shown.
                DismissLoading();
                ToastShort(error);
            }
        });
    }

}
