/*
 * Collects a feedback message and a phone number and posts them, with the stored token, as a
 * feedback action. All of the logic lives in the commit button's listener, which validates both
 * fields, sends the request and closes the screen once the server replies successfully.
 */
package com.syvavel.liquor.miaomiaoteacher.module.u6211u7684;

import android.view.View;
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

@ContentView(R.layout.activity_mine_yjfk)
public class u610fu89c1u53cdu9988 extends AppActivity {
    @ViewInject(R.id.content)
    EditText content;
    @ViewInject(R.id.mobile)
    EditText mobile;
    @ViewInject(R.id.commit)
    TextView commit;

    @Override
    protected void InitializeComponent() {
        setToolbarTitle("意见反馈");
    }

    @Override
    protected void InitializeData() {

    }

    @Override
    protected void InitializeEvent() {
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is rejected; text made of spaces passes. Content is
                // checked before the phone number, so with both empty only the first message
                // shows.
                if ("".equals(content.getText().toString())) {
                    ToastShort("反馈内容不能为空");
                    return;
                }
                if ("".equals(mobile.getText().toString())) {
                    ToastShort("手机号不能为空");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("a", "feedback");
                // The token is sent as stored with no login check, so the request goes out even
                // without one.
                map.put("token", getUSER("token"));
                map.put("content", content.getText().toString());
                map.put("mobile", mobile.getText().toString());
                NetworkManager.post("https://server.example/api/index.php", map, BaseEntity.class, new OnNetworkListener<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity entity) {
                        ToastShort(entity.getInfo());
                        // The screen closes only on success; on error it stays open with the typed
                        // text so the user can send again.
                        finish();
                    }

                    @Override
                    public void onError(String result) {
                        ToastShort(result);
                    }
                });
            }
        });
    }
}
