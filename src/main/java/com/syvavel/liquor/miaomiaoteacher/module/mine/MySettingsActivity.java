/*
 * Settings screen where five rows and a logout button all route through one onClick switch. The
 * rows open profile editing, password change, the u5730u5740u7ba1u7406u5217u8868 screen, an about
 * page in WebViewActivity, and a clear-cache confirmation. InitializeData builds both confirmation
 * dialogs that onClick later shows, so they must exist before a click arrives. The clear-cache row
 * shows the cache size, which is read once at start and again after each clear.
 */
package com.syvavel.liquor.miaomiaoteacher.module.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppActivity;
import com.syvavel.liquor.miaomiaoteacher.activity.WebViewActivity;
import com.syvavel.liquor.miaomiaoteacher.module.u8bbeu7f6e.u5730u5740u7ba1u7406u5217u8868;
import com.syvavel.liquor.miaomiaoteacher.module.account.ProfileEditActivity;
import com.syvavel.liquor.miaomiaoteacher.module.account.ChangePasswordActivity;
import com.syvavel.liquor.miaomiaoteacher.module.account.LoginActivity;
import com.lornenex.liquorslib.utils.Utils_Cache;
import com.lornenex.liquorslib.view.custom.TextShowView;
import com.lornenex.liquorslib.view.window.DialogShow;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的设置
 */

@ContentView(R.layout.activity_mine_wdsz)
public class MySettingsActivity extends AppActivity implements View.OnClickListener{

    @ViewInject(R.id.textShowView_grxx)
    private TextShowView textShowView_grxx;
    @ViewInject(R.id.textShowView_xgmm)
    private TextShowView textShowView_xgmm;
    @ViewInject(R.id.textShowView_dzgl)
    private TextShowView textShowView_dzgl;
    @ViewInject(R.id.textShowView_gywm)
    private TextShowView textShowView_gywm;
    @ViewInject(R.id.textShowView_qchc)
    private TextShowView textShowView_qchc;
    @ViewInject(R.id.button)
    private TextView button;

    /**
     * Both dialogs are built once and reused on every show.
     */
    private DialogShow logoutDialog;
    private DialogShow clearcacheDialog;

    @Override
    protected void InitializeComponent() {

        setToolbarTitle("我的设置");

    }

    @Override
    protected void InitializeData() {

        // Fills the clear-cache row's value before any clearing happens.
        getCache();
        // On confirm, the cache is cleared and then its size is read again, so the row shows what
        // remains.
        clearcacheDialog=new DialogShow(oThis, "提示", "是否清除缓存？", new DialogShow.OnDialogListener() {
            @Override
            public void onDialog() {

                //清除缓存
                Utils_Cache.clearAllCache(oThis);

                //刷新缓存大小
                getCache();

            }

        });


        // On confirm, stored user values are cleared first and isLogin is written afterwards, so
        // the clear cannot remove the flag the logout button checks.
        logoutDialog = new DialogShow(oThis, "提示", "是否退出登录？", new DialogShow.OnDialogListener() {
            @Override
            public void onDialog() {
                //退出登录操作
                clearUSER();
                setUSER("isLogin","0");
                startActivity(LoginActivity.class);
                // Finishing removes settings from the back stack, so backing out of login does not
                // return to this screen.
                finish();
            }
        });

    }

    @Override
    protected void InitializeEvent() {

        // All six views share this activity as their listener; onClick tells them apart by view
        // id.
        textShowView_grxx.setOnClickListener(this);
        textShowView_xgmm.setOnClickListener(this);
        textShowView_dzgl.setOnClickListener(this);
        textShowView_gywm.setOnClickListener(this);
        textShowView_qchc.setOnClickListener(this);
        button.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.textShowView_grxx:
                startActivity(ProfileEditActivity.class);

                break;

            case R.id.textShowView_xgmm:
                startActivity(ChangePasswordActivity.class);
                break;

            case R.id.textShowView_dzgl:
                startActivity(u5730u5740u7ba1u7406u5217u8868.class);
                break;

            case R.id.textShowView_gywm:

                // The title and flag extras carry the same text, and the url extra names the page
                // to load.
                Intent intent = new Intent(oThis, WebViewActivity.class);
                intent.putExtra("title", "关于我们");
                intent.putExtra("flag","关于我们");
                intent.putExtra("url"," https://web.example/api/about.php");
                startActivity(intent);

                break;

            case R.id.textShowView_qchc:

                clearcacheDialog.show();
                break;

            case R.id.button:

                // Only the exact value "0" counts as logged out. Any other value, including an
                // empty one, opens the logout dialog.
                if("0".equals(getUSER("isLogin"))){

                    ToastShort("还未登录");

                }else {

                    logoutDialog.show();

                }


                break;

            default:
                break;

        }

    }

    /**
     * Reads the total cache size as display text into the row's value. Any exception is printed,
     * and the row keeps its previous text.
     */
    private void getCache() {

        try {
            String cacheSize = Utils_Cache.getTotalCacheSize(oThis);
            textShowView_qchc.setValue(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
