/*
 * Home screen with four bottom tabs (home, store, video, mine), whose fragments are registered
 * once with a FragmentHelper that hosts them in R.id.frameLayout. A tab click runs one of isHome,
 * isStore, isVideo or isMine, which recolours all four tab icons and labels, switches the fragment
 * and resets the toolbar title and right icon. The store tab and the toolbar icons check the USER
 * store's token and role before navigating. The first back press only shows a toast, and a delayed
 * handler message re-arms that toast after two seconds. Write-storage permission is requested at
 * start-up.
 */
package com.syvavel.liquor.miaomiaoteacher.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.fragment.MainHomeFragment;
import com.syvavel.liquor.miaomiaoteacher.fragment.MainMineFragment;
import com.syvavel.liquor.miaomiaoteacher.fragment.MainStoreFragment;
import com.syvavel.liquor.miaomiaoteacher.fragment.MainVideoFragment;
import com.syvavel.liquor.miaomiaoteacher.module.u5546u57ce.u5546u57ce_u8d2du7269u8f66;
import com.syvavel.liquor.miaomiaoteacher.module.u6211u7684.u6211u7684u6d88u606f;
import com.syvavel.liquor.miaomiaoteacher.module.account.LoginActivity;
import com.lornenex.liquorslib.adapter.FragmentHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main)
public class MainActivity extends AppActivity {

    /**
     * Message code the handler uses to re-arm the back key; only this value resets flag.
     */
    private static final int WHAT_RESET_BACK = 1;

    /**
     * Holds the four tab fragments added in initFragment, and every tab switch goes through it.
     */
    private FragmentHelper fragmentHelper;
    private MainHomeFragment 首页;
    private MainStoreFragment 商城;
    private MainVideoFragment 视频;
    private MainMineFragment 我的;


    @ViewInject(R.id.imageView_home)
    private ImageView imageView_home;
    @ViewInject(R.id.textView_home)
    private TextView textView_home;
    @ViewInject(R.id.relativeLayout_home)
    private RelativeLayout relativeLayout_home;
    @ViewInject(R.id.imageView_store)
    private ImageView imageView_store;
    @ViewInject(R.id.textView_store)
    private TextView textView_store;
    @ViewInject(R.id.relativeLayout_store)
    private RelativeLayout relativeLayout_store;
    @ViewInject(R.id.imageView_video)
    private ImageView imageView_video;
    @ViewInject(R.id.textView_video)
    private TextView textView_video;
    @ViewInject(R.id.relativeLayout_video)
    private RelativeLayout relativeLayout_video;
    @ViewInject(R.id.imageView_mine)
    private ImageView imageView_mine;
    @ViewInject(R.id.textView_mine)
    private TextView textView_mine;
    @ViewInject(R.id.relativeLayout_mine)
    private RelativeLayout relativeLayout_mine;

    // 为 true 时，下一次点击“返回键”只提示而不退出
    private boolean flag = true;


    /**
     * The handler is created while the activity is constructed on the main thread, so the delayed
     * reset also runs there and changes flag on the same thread as onKeyUp.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.e("TAG", "handleMessage");
            // Any other message code is ignored.
            if (msg.what == WHAT_RESET_BACK) {
                flag = true;    // 重置
            }
        }
    };


    /**
     * initFragment also selects the home tab, which needs the injected tab views to be bound
     * already.
     */
    @Override
    protected void InitializeComponent() {
        checkPermission();//6.0以上版本 动态申请权限
        initFragment();
    }

    @Override
    protected void InitializeData() {

    }

    @Override
    protected void InitializeEvent() {

        // Each whole tab row is clickable, and the matching is* method redraws every tab, not just
        // the chosen one.
        relativeLayout_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isHome();
            }
        });
        relativeLayout_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStore();
            }
        });
        relativeLayout_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isVideo();
            }
        });
        relativeLayout_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMine();
            }
        });
    }

    // 监听 Android 手机的按键事件
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 判断：用户是否点击了“返回键  ”
        //      并且 2 秒内没有点击过“返回键”
        if ((keyCode == KeyEvent.KEYCODE_BACK) && flag) {
            // For the first press, this shows a toast, disarms the flag and schedules the reset,
            // and returning true consumes the key. For example, presses at 0 ms and 1500 ms reach
            // super.onKeyUp on the second one, while a press at 2500 ms shows the toast again.
            ToastShort("再点击一次，退出当前应用");
            flag = false;
            handler.sendEmptyMessageDelayed(WHAT_RESET_BACK, 2000); // 发送延时消息，2秒后重置
            return true;
        }
        // Non-back keys always reach super, and so does a back press while flag is false.
        return super.onKeyUp(keyCode, event);
    }

    private void initFragment() {
        // Fragments are added in tab order to a helper that hosts them in R.id.frameLayout.
        fragmentHelper = new FragmentHelper(getSupportFragmentManager(), R.id.frameLayout);
        首页 = new MainHomeFragment();
        商城 = new MainStoreFragment();
        视频 = new MainVideoFragment();
        我的 = new MainMineFragment();

        fragmentHelper.addFragment(首页);
        fragmentHelper.addFragment(商城);
        fragmentHelper.addFragment(视频);
        fragmentHelper.addFragment(我的);

        // switchFragment_RefreshData is called for home twice at start-up, once here and once
        // inside isHome.
        fragmentHelper.switchFragment_RefreshData(首页);
        isHome();

    }

    /**
     * Icon切换到 首页状态
     */
    public void isHome() {
        //图片和文字
        imageView_home.setImageResource(R.mipmap.main_home_selected);
        // The selected tab gets the orange colour and the selected icon, and the other three are
        // reset to black and unselected, so only one tab looks active.
        textView_home.setTextColor(getResources().getColor(R.color.textColor_orange));
        imageView_store.setImageResource(R.mipmap.main_store_unselected);
        textView_store.setTextColor(getResources().getColor(R.color.textColor_black));
        imageView_video.setImageResource(R.mipmap.main_video_unselected);
        textView_video.setTextColor(getResources().getColor(R.color.textColor_black));
        imageView_mine.setImageResource(R.mipmap.main_mine_unselected);
        textView_mine.setTextColor(getResources().getColor(R.color.textColor_black));

        fragmentHelper.switchFragment_RefreshData(首页);
        setToolbarTitle("喵喵老师");
        setToolbarLeftImage(0);
        setToolbarRightImage(R.mipmap.icon_message);
        // A new listener replaces the previous one on each home or store switch. On home, the
        // right icon opens login when the USER token is "" and the message screen otherwise.
        toolbar_rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(getUSER("token"))) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(u6211u7684u6d88u606f.class);
                }
            }
        });
    }

    /**
     * 商城：未登录先去登录，role=1 不能进入
     */
    public void isStore() {
        //图片和文字
        imageView_home.setImageResource(R.mipmap.main_home_unselected);
        textView_home.setTextColor(getResources().getColor(R.color.textColor_black));
        imageView_store.setImageResource(R.mipmap.main_store_selected);
        textView_store.setTextColor(getResources().getColor(R.color.textColor_orange));
        imageView_video.setImageResource(R.mipmap.main_video_unselected);
        textView_video.setTextColor(getResources().getColor(R.color.textColor_black));
        imageView_mine.setImageResource(R.mipmap.main_mine_unselected);
        textView_mine.setTextColor(getResources().getColor(R.color.textColor_black));

        // Store access rule: an empty token opens login, role "1" only gets a toast, and any other
        // role switches to the store fragment. In the first two cases the earlier fragment stays
        // shown while the tab bar already marks store as selected.
        if ("".equals(getUSER("token"))) {
            startActivity(LoginActivity.class);
        } else {
            if("1".equals(getUSER("role"))){
                ToastShort("只有园长才能进入此分类");
            }else{
                fragmentHelper.switchFragment_RefreshData(商城);
            }
        }

        // The store title and cart icon are set whichever branch ran above.
        setToolbarTitle("商城");
        setToolbarLeftImage(0);
        setToolbarRightImage(R.mipmap.icon_gwc);
        // Without a token, the cart icon toasts and opens login; otherwise it opens
        // u5546u57ce_u8d2du7269u8f66.
        toolbar_rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(getUSER("token"))) {
                    ToastShort("请先登录");
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(u5546u57ce_u8d2du7269u8f66.class);
                }
            }
        });
    }

    public void isVideo() {
        //图片和文字
        imageView_home.setImageResource(R.mipmap.main_home_unselected);
        textView_home.setTextColor(getResources().getColor(R.color.textColor_black));
        imageView_store.setImageResource(R.mipmap.main_store_unselected);
        textView_store.setTextColor(getResources().getColor(R.color.textColor_black));
        imageView_video.setImageResource(R.mipmap.main_video_selected);
        textView_video.setTextColor(getResources().getColor(R.color.textColor_orange));
        imageView_mine.setImageResource(R.mipmap.main_mine_unselected);
        textView_mine.setTextColor(getResources().getColor(R.color.textColor_black));

        // Video and mine need no login check. setToolbarRightImage(0) hides the right icon, but
        // the listener from the last home or store switch stays attached to the hidden view.
        fragmentHelper.switchFragment_RefreshData(视频);
        setToolbarTitle("视频");
        setToolbarLeftImage(0);
        setToolbarRightImage(0);
    }

    public void isMine() {
        //图片和文字
        imageView_home.setImageResource(R.mipmap.main_home_unselected);
        textView_home.setTextColor(getResources().getColor(R.color.textColor_black));
        imageView_store.setImageResource(R.mipmap.main_store_unselected);
        textView_store.setTextColor(getResources().getColor(R.color.textColor_black));
        imageView_video.setImageResource(R.mipmap.main_video_unselected);
        textView_video.setTextColor(getResources().getColor(R.color.textColor_black));
        imageView_mine.setImageResource(R.mipmap.main_mine_selected);
        textView_mine.setTextColor(getResources().getColor(R.color.textColor_orange));

        // Like video, this tab switches unconditionally and hides both side images of the toolbar.
        fragmentHelper.switchFragment_RefreshData(我的);
        setToolbarTitle("会员中心");
        setToolbarLeftImage(0);
        setToolbarRightImage(0);
    }


    /**
     * //android 6.0 以上动态权限申请
     */
    private void checkPermission() {
        // Requests the permission only when it is not yet granted. The toast appears when
        // shouldShowRequestPermissionRationale returns true, and request code 1 goes with the
        // request.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ToastShort("请开通相关权限，否则无法正常使用本应用！");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }
}
