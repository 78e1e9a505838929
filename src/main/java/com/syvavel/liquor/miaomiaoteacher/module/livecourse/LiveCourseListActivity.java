/*
 * Lists live courses fetched by a POST to the course API and lets the user open a live stream.
 * initData sends the list request and fills the adapter that initRecyclerView builds, switching an
 * empty-state label on or off, and pull-to-refresh repeats the request. Tapping watch on a free
 * course checks the start time and opens the web player. For other courses it first asks the
 * server whether the logged-in user has paid, then opens either the player or the purchase screen.
 */
package com.syvavel.liquor.miaomiaoteacher.module.livecourse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppActivity;
import com.syvavel.liquor.miaomiaoteacher.activity.LiveWebActivity;
import com.syvavel.liquor.miaomiaoteacher.helper.GlideImageUtils;
import com.syvavel.liquor.miaomiaoteacher.model.IsBuyEntity;
import com.syvavel.liquor.miaomiaoteacher.model.LiveEntity;
import com.syvavel.liquor.miaomiaoteacher.module.account.LoginActivity;
import com.syvavel.liquor.miaomiaoteacher.network.NetworkManager;
import com.syvavel.liquor.miaomiaoteacher.network.OnNetworkListener;
import com.syvavel.liquor.miaomiaoteacher.utils.DateUtils;
import com.lornenex.liquorslib.adapter.RecyclerAdapter;
import com.lornenex.liquorslib.adapter.RecyclerViewHelper;
import com.lornenex.liquorslib.adapter.RecyclerViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/*
 * 直播课列表页面
 * */
@ContentView(R.layout.activity_zb_list)
public class LiveCourseListActivity extends AppActivity {
    /**
     * Views bound by the ViewInject annotations; none is the empty-state label.
     */
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refresh)
    private SmartRefreshLayout refresh;
    @ViewInject(R.id.none)
    private TextView none;

    /**
     * Created once in initRecyclerView; initData replaces its rows through setData on each
     * successful response.
     */
    private RecyclerAdapter<LiveEntity.DataBean.InfoBean> recyclerAdapter;
    private List<LiveEntity.DataBean.InfoBean> list;
    /**
     * Reused for every navigation from this screen and overwritten on each tap.
     */
    Intent mIntent;

    /**
     * Base address of the live player page with the course id appended, so id "12" gives this
     * string followed by 12.
     */
    String url = "https://live.example/api/live.php?id=";
    /**
     * Last is_pay value from the purchase check; only "1" counts as paid.
     */
    String isBuy = "";

    @Override
    protected void InitializeComponent() {
        setToolbarTitle("直播课列表");
        none.setVisibility(View.GONE);
    }

    @Override
    protected void InitializeData() {
        initData();
        initRecyclerView();
    }

    @Override
    protected void InitializeEvent() {

        refresh.setEnableLoadMore(false);//禁用上拉加载
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The spinner closes at once, before the new request is sent, so it does not wait
                // for the response.
                refresh.finishRefresh();//刷新完成
                initData();
            }
        });
    }

    private void initData() {
        // Action "livelists" selects the course list on the shared API endpoint, the same address
        // that checkIsBuy posts to.
        Map<String, String> mapData = new HashMap();
        mapData.put("a", "livelists");
        OnNetworkListener onGetInfoListener = new OnNetworkListener<LiveEntity>() {
            @Override
            public void onSuccess(LiveEntity entity) {
                if (entity == null) {
                    ToastShort("暂无数据");
                    return;
                }

                // The fetched list replaces both the field and the adapter rows, and the empty
                // label shows when the list is null or has no items.
                list = entity.getData().getInfo();
                recyclerAdapter.setData(list);
                if (list != null && list.size() >= 1) {
                    none.setVisibility(View.GONE);
                } else {
                    none.setVisibility(View.VISIBLE);
                }
            }

            // Network errors only show their message as a toast, and the current rows stay.
            @Override
            public void onError(String message) {
                ToastShort(message);
            }
        };
        NetworkManager.post("https://api.example/api/index.php", mapData, LiveEntity.class, onGetInfoListener);
    }

    private void initRecyclerView() {
        RecyclerAdapter.OnItemViewListener<LiveEntity.DataBean.InfoBean> listener = new RecyclerAdapter.OnItemViewListener<LiveEntity.DataBean.InfoBean>() {
            @Override
            public void itemView(RecyclerViewHolder holder, final int i, final LiveEntity.DataBean.InfoBean data) {
                LinearLayout linearLayout = holder.getView(R.id.linearLayout);
                ImageView img = holder.getView(R.id.img);
                ImageView isPay = holder.getView(R.id.isPay);
                TextView title = holder.getView(R.id.title);
                TextView time = holder.getView(R.id.time);
                TextView teacher = holder.getView(R.id.teacher);
                TextView price = holder.getView(R.id.price);
                TextView watch = holder.getView(R.id.watch);

                title.setText(data.getName());
                time.setText(data.getPosttime());
                teacher.setText(data.getTutor());
                GlideImageUtils.display(oThis, img, data.getPicurl());
                // Type "1" shows the free icon and a green "免费". Type "2" shows the paid icon and
                // the price in red, so price 99 becomes "¥ 99". Any other type sets neither the
                // icon nor the price.
                switch (data.getType()) {
                    case "1"://免费
                        isPay.setImageResource(R.mipmap.mfzb);
                        price.setText("免费");
                        price.setTextColor(getResources().getColor(R.color.green));
                        break;
                    case "2"://非免费
                        isPay.setImageResource(R.mipmap.ffzb);
                        price.setText("¥ " + data.getPrice());
                        price.setTextColor(getResources().getColor(R.color.red));
                        break;
                }
                watch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Free courses skip the purchase check; every other type, not only "2",
                        // goes to checkIsBuy.
                        if ("1".equals(data.getType())) {
                            try {
                                // compareDate can throw ParseException, which is only logged, so
                                // an unreadable post time gives the user no feedback. A true
                                // result is taken to mean the stream has started.
                                boolean hasStarted = DateUtils.compareDate(data.getPosttime());
                                if (hasStarted) {
                                    mIntent = new Intent(LiveCourseListActivity.this, LiveWebActivity.class);
                                    // The player receives the base URL plus the course id, and the
                                    // course name as its title.
                                    mIntent.putExtra("url", url + data.getId());
                                    mIntent.putExtra("title", data.getName());
                                    startActivity(mIntent);
                                } else {
                                    ToastShort("未到开播时间");
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else {
                            checkIsBuy(data.getId(), data.getPosttime(), data.getPicurl(), data.getName(), data.getTutor(), data.getPrice());
                        }
                    }
                });
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

            }

            @Override
            public int itemLayout() {
                return R.layout.item_zb_list;
            }
        };

        // list is null here unless a response has already arrived; setData in initData supplies
        // the rows.
        recyclerAdapter = new RecyclerAdapter<LiveEntity.DataBean.InfoBean>(oThis, list, listener);
        RecyclerViewHelper helper = new RecyclerViewHelper(oThis, recyclerView);
        helper.setListViewForVertical(recyclerAdapter);   //设置RecyclerView为列表形式
        helper.setSpaceList(0, 0, 10, 10);//设置item上下左右间距

    }

    /**
     * Called for non-free courses. All six values are passed in so they can be forwarded to the
     * purchase screen if the user has not paid.
     */
    private void checkIsBuy(final String liveId, final String liveTime, final String picUrl, final String title, final String teacher, final String price) {
        // An empty stored token is treated as not logged in, so the user is sent to LoginActivity
        // and no request is made.
        if ("".equals(getUSER("token"))) {
            ToastShort("请先登录");
            startActivity(LoginActivity.class);
        } else {
            Map<String, String> mapData = new HashMap();
            mapData.put("a", "islivetype");
            mapData.put("token", getUSER("token"));
            // The course id is sent as livetypez_id, together with the token, under the action
            // "islivetype".
            mapData.put("livetypez_id", liveId);
            OnNetworkListener onGetInfoListener = new OnNetworkListener<IsBuyEntity>() {
                @Override
                public void onSuccess(IsBuyEntity entity) {
                    // A missing entity, data or info is reported as no data, and nothing is
                    // opened.
                    if (entity == null || entity.getData() == null || entity.getData().getInfo() == null) {
                        ToastShort("暂无数据");
                        return;
                    }
                    isBuy = entity.getData().getInfo().getIs_pay();
                    // Paid users get the same start-time check as free courses; any other value,
                    // including null, leads to the purchase screen.
                    if ("1".equals(isBuy)) {
                        try {
                            boolean hasStarted = DateUtils.compareDate(liveTime);
                            if (hasStarted) {
                                mIntent = new Intent(LiveCourseListActivity.this, LiveWebActivity.class);
                                mIntent.putExtra("url", url + liveId);
                                mIntent.putExtra("title", title);
                                startActivity(mIntent);
                            } else {
                                ToastShort("未到开播时间");
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastShort("请先购买");
                        // The purchase screen receives the id, picture, name, teacher and price
                        // under these extra keys.
                        mIntent = new Intent(LiveCourseListActivity.this, LiveCoursePurchaseActivity.class);
                        mIntent.putExtra("liveId", liveId);
                        mIntent.putExtra("picUrl", picUrl);
                        mIntent.putExtra("name", title);
                        mIntent.putExtra("teacher", teacher);
                        mIntent.putExtra("price", price);
                        startActivity(mIntent);
                    }
                }

                @Override
                public void onError(String message) {
                    ToastShort(message);
                }
            };
            NetworkManager.post("https://api.example/api/index.php", mapData, IsBuyEntity.class, onGetInfoListener);
        }
    }
}
