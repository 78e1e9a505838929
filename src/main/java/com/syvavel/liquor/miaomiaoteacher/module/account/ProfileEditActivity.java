/*
 * Shows and edits the signed-in user's profile. InitializeData sends a user with an empty stored
 * token to LoginActivity. Otherwise it fills the name, role and avatar from the values
 * LoginActivity stored, then calls getUserInfo, whose reply overwrites them and adds the mobile
 * number. saveInfo posts only the trimmed username with the action saveinfo. On success it writes
 * that name back into the stored username, so later screens show the new name.
 */
package com.syvavel.liquor.miaomiaoteacher.module.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppActivity;
import com.syvavel.liquor.miaomiaoteacher.helper.GlideImageUtils;
import com.syvavel.liquor.miaomiaoteacher.model.BaseEntity;
import com.syvavel.liquor.miaomiaoteacher.model.UserInfoEntity;
import com.syvavel.liquor.miaomiaoteacher.network.NetworkManager;
import com.syvavel.liquor.miaomiaoteacher.network.OnNetworkListener;
import com.syvavel.liquor.miaomiaoteacher.utils.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 个人信息
 */
@ContentView(R.layout.activity_profile_edit)
public class ProfileEditActivity extends AppActivity {

    //头像
    @ViewInject(R.id.avatar)
    CircleImageView avatar;
    //用户名
    @ViewInject(R.id.username)
    EditText username;
    //手机号
    @ViewInject(R.id.mobile)
    TextView mobile;
    //会员身份
    @ViewInject(R.id.role)
    TextView role;
    //保存
    @ViewInject(R.id.save)
    Button save;

    @Override
    protected void InitializeComponent() {
        setToolbarTitle("个人信息");
    }

    @Override
    protected void InitializeData() {
        // The return stops getUserInfo from running with an empty token after finish().
        if ("".equals(getUSER("token"))) {
            ToastShort("请先登录");
            startActivity(LoginActivity.class);
            finish();
            return;
        }
        // What is stored shows at once; the server's answer replaces it.
        username.setText(getUSER("username"));
        showRole(getUSER("role"));
        GlideImageUtils.display(oThis, avatar, getUSER("avatar"));
        getUserInfo();
    }

    @Override
    protected void InitializeEvent() {
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveInfo();
            }
        });
    }

    /**
     * Maps the role code to its label: "1" gives 老师 and "2" gives 园长. Null or any other value, for
     * example "3", blanks the field.
     */
    private void showRole(String value) {
        if ("1".equals(value)) {
            role.setText("老师");
        } else if ("2".equals(value)) {
            role.setText("园长");
        } else {
            role.setText("");
        }
    }

    private void getUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("a", "userinfo");
        map.put("token", getUSER("token"));
        NetworkManager.post("https://server.example/api/index.php", map, UserInfoEntity.class, new OnNetworkListener<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity data) {
                // No loading indicator is shown for this request, so neither branch dismisses one.
                // A null data leaves the stored values on screen.
                if (data.getData() == null) {
                    ToastShort("暂无数据");
                    return;
                }
                // These replace the values on screen only. Nothing here writes them back through
                // setUSER.
                username.setText(data.getData().getUsername());
                mobile.setText(data.getData().getMobile());
                showRole(data.getData().getRole());
                GlideImageUtils.display(oThis, avatar, data.getData().getAvatar());
            }

            @Override
            public void onError(String error) {
                ToastShort(error);
            }
        });
    }

    private void saveInfo() {
        // The name is trimmed once and kept final, so the callback stores exactly the name that
        // was sent. For example, " Ann " is sent and stored as "Ann".
        final String name = username.getText().toString().trim();
        if ("".equals(name)) {
            ToastShort("请输入用户名");
            return;
        }
        ShowLoading();
        Map<String, String> map = new HashMap<>();
        map.put("a", "saveinfo");
        map.put("token", getUSER("token"));
        map.put("username", name);
        NetworkManager.post("https://server.example/api/index.php", map, BaseEntity.class, new OnNetworkListener<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity data) {
                DismissLoading();
                setUSER("username", name);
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
