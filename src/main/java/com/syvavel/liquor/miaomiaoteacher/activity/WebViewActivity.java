/*
 * Hosts a JavaScript-enabled bridge web view for a given url and, depending on the "flag" extra,
 * adds either video collection controls or a purchase bar. For "视频" it records browsing history,
 * asks whether the video is collected and toggles collection through the toolbar's right image.
 * For "商城" the buy and car buttons open a bottom popup with a quantity stepper and a stock figure.
 * Its confirm either forwards buyList to the u5546u57ce_u786eu8ba4u652fu4ed8 activity or posts an
 * addcar request and opens u5546u57ce_u8d2du7269u8f66. The shared type field records which button
 * opened the popup and is read when confirm is tapped.
 */
package com.syvavel.liquor.miaomiaoteacher.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.helper.GlideImageUtils;
import com.syvavel.liquor.miaomiaoteacher.model.BaseEntity;
import com.syvavel.liquor.miaomiaoteacher.model.GoodsEntity;
import com.syvavel.liquor.miaomiaoteacher.model.ShowCollectionEntity;
import com.syvavel.liquor.miaomiaoteacher.model.TotalCountBean;
import com.syvavel.liquor.miaomiaoteacher.module.account.LoginActivity;
import com.syvavel.liquor.miaomiaoteacher.module.u5546u57ce.u5546u57ce_u786eu8ba4u652fu4ed8;
import com.syvavel.liquor.miaomiaoteacher.module.u5546u57ce.u5546u57ce_u8d2du7269u8f66;
import com.syvavel.liquor.miaomiaoteacher.network.NetworkManager;
import com.syvavel.liquor.miaomiaoteacher.network.OnNetworkListener;
import com.syvavel.liquor.miaomiaoteacher.utils.MyPopupWindow;
import com.syvavel.liquor.miaomiaoteacher.utils.MyWebChromeClient;
import com.lornenex.liquorslib.view.window.DialogView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.webview)
public class WebViewActivity extends AppActivity {

    @ViewInject(R.id.linearLayout)
    private LinearLayout linearLayout;
    private WebSettings webSettings;
    @ViewInject(R.id.bridge)
    private BridgeWebView bridge;
    /**
     * This becomes the toolbar title when the intent carries no "title" extra.
     */
    private String title = "详情";
    private String url = "https://www.baidu.com";
    @ViewInject(R.id.mall)
    private LinearLayout mall;
    @ViewInject(R.id.buy)
    private TextView buy;
    @ViewInject(R.id.car)
    private TextView car;

    /**
     * Holds "0" after the buy button and "1" after the car button. The popup and dialog confirm
     * handlers read it at tap time to choose between checkout and adding to the cart. Neither
     * branch runs while it is still empty.
     */
    private String type = "";

    /**
     * Each buy or car tap replaces this with a newly built window.
     */
    MyPopupWindow popupWindow;

    private Intent intent;

    /**
     * Filled from the "bundle" extra. Only its first entry gets the chosen quantity, and then the
     * whole list is passed on to checkout.
     */
    private List<GoodsEntity.DataBean.InfoBean> buyList = new ArrayList<>();

    String goodid = "";

    DialogView dialogView;
    /**
     * Assigned when the dialog_add content is converted, so it is only valid while that dialog
     * exists.
     */
    EditText info; //编辑框

    /**
     * These views belong to the pop_buy popup and are bound by its find-view callback each time
     * showPopupWindow builds it. addCar reads count from here, so it depends on the popup having
     * been built.
     */
    ImageView img;
    TextView name; //名称
    TextView totalCount;  //库存

    ImageView cancel;
    TextView minus;
    TextView add;
    EditText count;
    TextView confirm;

    /**
     * Set from the server reply in showCollection, then flipped locally on each toolbar tap as the
     * matching add or delete request is sent.
     */
    boolean isCollect = false;

    /**
     * Filled from the "vid" extra only for the "视频" flag. When empty, showCollection and
     * addHistory send nothing.
     */
    private String course_id = ""; //视频id

    /**
     * Reads the intent extras once. Every listed flag except "商城" hides the mall bar, and "商城"
     * shows it; an unlisted flag or no flag keeps the layout's default. Only "视频" sends the
     * history and collection-state requests at once and makes the right toolbar image a collection
     * toggle.
     */
    @Override
    protected void InitializeComponent() {
        Intent intent = getIntent();

        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title");
        }
        setToolbarTitle(title);
        if (intent.hasExtra("url")) {
            url = intent.getStringExtra("url");
        }

        if (intent.hasExtra("flag")) {
            switch (getIntent().getStringExtra("flag")) {
                case "消息":
                    mall.setVisibility(View.GONE);
                    break;

                case "理念及课程":
                    mall.setVisibility(View.GONE);
                    break;

                case "明园建设":
                    mall.setVisibility(View.GONE);
                    break;

                case "独家特色课":
                    mall.setVisibility(View.GONE);
                    break;

                case "加入联盟":
                    mall.setVisibility(View.GONE);
                    break;

                case "最新资讯":
                    mall.setVisibility(View.GONE);
                    break;

                case "关于我们":
                    mall.setVisibility(View.GONE);
                    break;
                case "视频":

                    course_id = getIntent().getStringExtra("vid");
                    addHistory();  //添加浏览历史
                    showCollection(); //是否收藏
                    mall.setVisibility(View.GONE);

                    toolbar_rightImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (isCollect) {
                                setToolbarRightImage(R.mipmap.uncollection);
                                delCollection();
                                isCollect = false;
                            } else {
                                setToolbarRightImage(R.mipmap.collection);
                                addCollection();
                                isCollect = true;
                            }
                        }
                    });
                    break;

                case "banner":
                    mall.setVisibility(View.GONE);
                    break;
                case "商城":
                    mall.setVisibility(View.VISIBLE);
                    break;
            }
        }

        if (intent.hasExtra("bundle")) {
            Bundle bundle = intent.getBundleExtra("bundle");
            buyList = (List<GoodsEntity.DataBean.InfoBean>) bundle.getSerializable("buyList");
        }

        if (intent.hasExtra("goodid")) {
            goodid = getIntent().getStringExtra("goodid");
        }
    }

    @Override
    protected void InitializeData() {
        initView();
    }

    @Override
    protected void InitializeEvent() {
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow(buy);
                // type is set after the popup is shown, which is fine because the popup's confirm
                // reads it only when tapped.
                type = "0";
            }
        });

        car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow(car);
                type = "1";
            }
        });
    }


    /**
     * Turns on JavaScript, zoom with built-in controls, DOM storage and database storage, and lets
     * scripts open windows. It then attaches MyWebChromeClient and loads url.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        webSettings = bridge.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        bridge.setWebChromeClient(new MyWebChromeClient(this));
        bridge.loadUrl(url);
    }

    /**
     * A centered dialog_add dialog with the same type-based branching as the popup's confirm. It
     * only rejects an empty quantity and does no stock comparison.
     */
    private void showDialog() {
        dialogView = new DialogView(this, R.layout.dialog_add, Gravity.CENTER) {
            @Override
            public void convert(View contentView) {
                TextView cancel = contentView.findViewById(R.id.cancel);
                TextView confirm = contentView.findViewById(R.id.confirm);
                // info is kept in a field so the confirm listener below can read the typed
                // quantity.
                info = contentView.findViewById(R.id.info);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogView.dismiss();
                    }
                });

                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("".equals(info.getText().toString())) {
                            ToastShort("请填写购买数量");
                            return;
                        }


                        switch (type) {
                            case "0":

                                if ("".equals(getUSER("token"))) {
                                    ToastShort("请先登录");
                                    startActivity(LoginActivity.class);
                                    return;
                                }

                                // Only the first goods entry receives the typed quantity, so
                                // buyList must hold at least one item, as supplied through the
                                // "bundle" extra.
                                buyList.get(0).setNum(info.getText().toString());
                                dialogView.dismiss();
                                intent = new Intent();
                                intent.setClass(WebViewActivity.this, u5546u57ce_u786eu8ba4u652fu4ed8.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("buyList", (Serializable) buyList);
                                intent.putExtra("goodid", goodid);
                                intent.putExtra("count", info.getText().toString());
                                // Checkout receives goodid, the raw count text, an "a" marker of
                                // "buy" and the bundle holding buyList.
                                intent.putExtra("a", "buy");
                                intent.putExtra("bundle", bundle);
                                startActivity(intent);

                                break;
                            case "1":

                                if ("".equals(getUSER("token"))) {
                                    ToastShort("请先登录");
                                    startActivity(LoginActivity.class);
                                    return;
                                }

                                dialogView.dismiss();
                                addCar();
                                break;
                        }
                    }
                });
            }
        };
        dialogView.show();
    }

    /**
     * Builds a full-width, wrap-height pop_buy window that dims the background to 0.7 and closes
     * on an outside touch. The find-view callback binds the views, fills the picture and name from
     * the "picUrl" and "name" extras, and requests the stock.
     */
    private void showPopupWindow(View parentView) {
        popupWindow = new MyPopupWindow.Builder(WebViewActivity.this).setView(R.layout.pop_buy).setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setBackGroundLevel(0.7f).setOutsideTouchable(true).setFindViewListener(new MyPopupWindow.FindViewListener() {
            @Override
            public void itemView(View view) {
                img = view.findViewById(R.id.img);
                name = view.findViewById(R.id.name);
                totalCount = view.findViewById(R.id.total_count);
                cancel = view.findViewById(R.id.cancel);
                minus = view.findViewById(R.id.minus);
                add = view.findViewById(R.id.add);
                count = view.findViewById(R.id.count);
                confirm = view.findViewById(R.id.confirm);

                GlideImageUtils.display(oThis, img, getIntent().getStringExtra("picUrl"));
                name.setText(getIntent().getStringExtra("name"));

                // Stock arrives asynchronously and is written into totalCount only when the reply
                // comes back.
                showTotalCount();

                minus.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onClick(View view) {

                        // An empty field becomes 1. Otherwise the count drops by one but never
                        // below 1, e.g. 3 → 2 → 1 → stays 1.
                        if ("".equals(count.getText().toString())) {
                            count.setText("1");
                        } else {
                            int i = Integer.parseInt(count.getText().toString());
                            if (1 != i) {
                                i -= 1;
                                count.setText(i + "");
                            }
                        }
                    }
                });

                add.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onClick(View view) {
                        // An empty field becomes 1. Otherwise the count rises by one, e.g. 1 → 2,
                        // with no upper limit here; stock is checked only on confirm.
                        if ("".equals(count.getText().toString())) {
                            count.setText("1");
                        } else {
                            int i = Integer.parseInt(count.getText().toString());
                            i += 1;
                            count.setText(i + "");
                        }
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.disappear();
                    }
                });

                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Two checks come before branching. An empty count is rejected, and then
                        // the count may not exceed the stock figure: with stock 5, a count of 6 is
                        // refused while 5 passes.
                        if ("".equals(count.getText().toString())) {
                            ToastShort("请填写购买数量");
                            return;
                        }

                        //判断购买数量不能大于库存数量
                        if (Integer.parseInt(totalCount.getText().toString()) < Integer.parseInt(count.getText().toString())) {
                            ToastShort("购买数量不能大于库存数量");
                            return;
                        }

                        switch (type) {
                            case "0":

                                if ("".equals(getUSER("token"))) {
                                    ToastShort("请先登录");
                                    startActivity(LoginActivity.class);
                                    return;
                                }

                                // Unlike the dialog path, the popup stays open while checkout
                                // starts.
                                buyList.get(0).setNum(count.getText().toString());
                                intent = new Intent();
                                intent.setClass(WebViewActivity.this, u5546u57ce_u786eu8ba4u652fu4ed8.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("buyList", (Serializable) buyList);
                                intent.putExtra("goodid", goodid);
                                intent.putExtra("count", count.getText().toString());
                                intent.putExtra("a", "buy");
                                intent.putExtra("bundle", bundle);
                                startActivity(intent);
                                break;
                            case "1":

                                if ("".equals(getUSER("token"))) {
                                    ToastShort("请先登录");
                                    startActivity(LoginActivity.class);
                                    return;
                                }

                                addCar();
                                break;
                        }
                    }
                });
            }
        }).build();
        // The window takes input-method focus and resizes for the keyboard, so the count field can
        // be typed into while the window sits at the bottom of the screen.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtScreenBottom(parentView);
    }



    /**
     * Sends a GET for stock with goods_id taken from the "goodid" extra in the query string; the
     * parameter map is empty. A null or empty info is shown as "0", so missing stock reads as zero
     * in the confirm check. Errors are only logged.
     */
    private void showTotalCount() {
        Map<String, String> map = new HashMap<>();
        NetworkManager.get("https://backend.example/api/index.php?a=stock&goods_id=" + getIntent().getStringExtra("goodid"), map, TotalCountBean.class, new OnNetworkListener<TotalCountBean>() {
            @Override
            public void onSuccess(TotalCountBean model) {
                if (model.getData().getInfo() == null || "".equals(model.getData().getInfo())) {
                    totalCount.setText("0");
                } else {
                    totalCount.setText(model.getData().getInfo());
                }
            }

            @Override
            public void onError(String msg) {
                Log.e(TAG, "onError: " + msg);
            }
        });
    }

    /**
     * Posts addcar with the token, the "goodid" extra and the popup's count. Only a reply code of
     * "0" shows the message and opens u5546u57ce_u8d2du7269u8f66; any other code is silent.
     */
    private void addCar() {
        if ("".equals(getUSER("token"))) {
            ToastShort("请先登录");
            finish();
            startActivity(LoginActivity.class);
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("a", "addcar");
        map.put("token", getUSER("token"));
        map.put("id", getIntent().getStringExtra("goodid"));
        map.put("num", count.getText().toString());
        NetworkManager.post("https://backend.example/api/index.php", map, BaseEntity.class, new OnNetworkListener<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity model) {
                if ("0".equals(model.getCode())) {
                    ToastShort(model.getInfo());
                    intent = new Intent(WebViewActivity.this, u5546u57ce_u8d2du7269u8f66.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(String msg) {
                ToastShort(msg);
            }
        });
    }


    /**
     * Without a token the page closes and login opens, and an empty course_id sends nothing. A
     * reply iscollection of "1" shows the collected icon and sets isCollect, and "0" does the
     * opposite. Any other value changes neither.
     */
    private void showCollection() {
        if ("".equals(getUSER("token"))) {
            ToastShort("请先登录");
            finish();
            startActivity(LoginActivity.class);
            return;
        }

        if ("".equals(course_id)) return;

        Map<String, String> map = new HashMap<>();
        map.put("a", "displaycollection");
        map.put("token", getUSER("token"));
        map.put("vid", course_id);
        NetworkManager.post("https://backend.example/api/index.php", map, ShowCollectionEntity.class, new OnNetworkListener<ShowCollectionEntity>() {
            @Override
            public void onSuccess(ShowCollectionEntity model) {
                String iscollection = model.getData().getInfo().getIscollection();
                switch (iscollection) {
                    case "1":
                        setToolbarRightImage(R.mipmap.collection);
                        isCollect = true;
                        break;
                    case "0":
                        setToolbarRightImage(R.mipmap.uncollection);
                        isCollect = false;
                        break;
                }
            }

            @Override
            public void onError(String msg) {
                ToastShort(msg);
            }
        });
    }

    /**
     * 添加收藏
     */
    private void addCollection() {
        // Adding and removing a collection both require a token. Without one, login opens and this
        // page closes.
        if (TextUtils.isEmpty(getUSER("token"))) {
            ToastShort("请先登录");
            startActivity(LoginActivity.class);
            finish();
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("a", "addcollection");
        map.put("token", getUSER("token"));
        // The "vid" extra is read directly, which is the same value stored in course_id for the
        // video flag.
        map.put("vid", getIntent().getStringExtra("vid"));
        NetworkManager.post("https://backend.example/api/index.php", map, BaseEntity.class, new OnNetworkListener<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity model) {
                ToastShort(model.getInfo());
            }

            @Override
            public void onError(String msg) {
                ToastShort(msg);
            }
        });
    }

    /**
     * 取消收藏
     */
    private void delCollection() {
        if (TextUtils.isEmpty(getUSER("token"))) {
            ToastShort("请先登录");
            startActivity(LoginActivity.class);
            finish();
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Mirrors addCollection with the delcollection action. The tap handler has already flipped
        // the icon and isCollect before this request, whatever its outcome.
        map.put("a", "delcollection");
        map.put("token", getUSER("token"));
        map.put("vid", getIntent().getStringExtra("vid"));
        NetworkManager.post("https://backend.example/api/index.php", map, BaseEntity.class, new OnNetworkListener<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity model) {
                ToastShort(model.getInfo());
            }

            @Override
            public void onError(String msg) {
                ToastShort(msg);
            }
        });
    }


    /**
     * 浏览历史
     */
    private void addHistory() {
        // Without a token the page just closes, with no toast or login screen.
        if (TextUtils.isEmpty(getUSER("token"))) {
            finish();
            return;
        }

        if ("".equals(course_id)) return;

        Map<String, String> map = new HashMap<>();
        map.put("a", "history");
        map.put("token", getUSER("token"));
        map.put("course_id", course_id);
        NetworkManager.post("https://backend.example/api/index.php", map, BaseEntity.class, new OnNetworkListener<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity model) {
                // A successful history write is only logged, not shown to the user.
                Log.e(TAG, "onSuccess: " + model.getInfo());
            }

            @Override
            public void onError(String msg) {
                ToastShort(msg);
            }
        });
    }


    @Override
    protected void onPause() {
        // The bridge web view is paused before the activity's own pause and resumed after
        // super.onResume, so its lifecycle stays paired with the activity.
        bridge.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bridge.onResume();
    }

}
