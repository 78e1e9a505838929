/*
 * Shows a paged two-column grid of courses for the intent's "id" extra. It keeps one list that the
 * adapter also uses: initData resets to page 1 and replaces the list's contents, and loadMore
 * requests the next page and appends it. Tapping a course whose type is "1" opens the web view
 * with its link URL. Tapping any other course first needs a stored login token. It then asks the
 * server whether the course was bought, and opens the web view with the video URL if it was, or
 * the purchase screen if not.
 */
package com.syvavel.liquor.miaomiaoteacher.module.u89c6u9891;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppActivity;
import com.syvavel.liquor.miaomiaoteacher.activity.WebViewActivity;
import com.syvavel.liquor.miaomiaoteacher.helper.GlideImageUtils;
import com.syvavel.liquor.miaomiaoteacher.model.IsBuyEntity;
import com.syvavel.liquor.miaomiaoteacher.model.u5907u8bfeu4e0au8bfeu5217u8868Entity;
import com.syvavel.liquor.miaomiaoteacher.module.account.LoginActivity;
import com.syvavel.liquor.miaomiaoteacher.module.coursepurchase.CoursePurchaseActivity;
import com.syvavel.liquor.miaomiaoteacher.network.NetworkManager;
import com.syvavel.liquor.miaomiaoteacher.network.OnNetworkListener;
import com.lornenex.liquorslib.adapter.RecyclerAdapter;
import com.lornenex.liquorslib.adapter.RecyclerViewHelper;
import com.lornenex.liquorslib.adapter.RecyclerViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bksk_list)
public class u5907u8bfeu4e0au8bfeu5217u8868 extends AppActivity {
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refresh)
    private SmartRefreshLayout refresh;
    private RecyclerAdapter<u5907u8bfeu4e0au8bfeu5217u8868Entity.DataBean.InfoBean> recyclerAdapter;
    /**
     * Holds the last page number requested. loadMore moves it ahead before sending and moves it
     * back when that page fails or comes back empty.
     */
    int page = 1;
    /**
     * Holds the is_buy value from the latest purchase check.
     */
    String isBuy = "";
    /**
     * Backing list passed to the adapter. It is changed in place, then handed to setData after
     * each load.
     */
    private List<u5907u8bfeu4e0au8bfeu5217u8868Entity.DataBean.InfoBean> list = new ArrayList<>();

    @Override
    protected void InitializeComponent() {
        setToolbarTitle(getIntent().getStringExtra("categoryTitle"));
    }

    @Override
    protected void InitializeData() {
        // The adapter must exist before initData runs, because its success callback calls
        // recyclerAdapter.setData.
        initRecyclerView();
        initData();
    }

    @Override
    protected void InitializeEvent() {
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh.finishRefresh();
                initData();
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore();
                // The load-more indicator is closed right after the request is sent, not when its
                // response arrives.
                refresh.finishLoadMore();
            }
        });
    }

    private void initRecyclerView() {
        recyclerAdapter = new RecyclerAdapter<u5907u8bfeu4e0au8bfeu5217u8868Entity.DataBean.InfoBean>(oThis, list, new RecyclerAdapter.OnItemViewListener<u5907u8bfeu4e0au8bfeu5217u8868Entity.DataBean.InfoBean>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void itemView(RecyclerViewHolder holder, int position, u5907u8bfeu4e0au8bfeu5217u8868Entity.DataBean.InfoBean data) {
                LinearLayout linearLayout = holder.getView(R.id.linearLayout);
                ImageView img = holder.getView(R.id.img);
                TextView title = holder.getView(R.id.title);
                TextView host = holder.getView(R.id.host);
                TextView price = holder.getView(R.id.price);
                GlideImageUtils.display(oThis, img, data.getPicurl());
                title.setText(data.getName());
                host.setText("主讲人:" + data.getLecturer());
                // Both branches set text and colour, so a recycled holder never keeps the free
                // label or the paid colour from an earlier item.
                if ("1".equals(data.getType())) {
                    price.setText("免费");
                    price.setTextColor(getResources().getColor(R.color.textColor_green));
                } else {
                    price.setText("¥ " + data.getPrice());
                    price.setTextColor(getResources().getColor(R.color.textColor_red));
                }
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap handler captures data and position at bind time. Free items go
                        // straight to the web view, and other items go through the purchase check
                        // using that position.
                        if ("1".equals(data.getType())) {
                            Intent intent = new Intent(u5907u8bfeu4e0au8bfeu5217u8868.this, WebViewActivity.class);
                            //跳转视频
                            intent.putExtra("url", list.get(position).getLinkurl());
                            intent.putExtra("flag", "视频");
                            intent.putExtra("vid", data.getId());
                            startActivity(intent);
                        } else {
                            //查看视频是否已经购买
                            checkCourseIsBuy(data.getId(), position);
                        }
                    }
                });
            }

            @Override
            public int itemLayout() {
                return R.layout.item_bksk_list;
            }
        });
        RecyclerViewHelper recyclerViewHelper = new RecyclerViewHelper(oThis, recyclerView);
        // Lays the items out in two columns.
        recyclerViewHelper.setGridView(2, recyclerAdapter);
        recyclerViewHelper.setSpaceGrid(2, 10, true);
    }

    private void initData() {
        // Resetting here makes a refresh always ask for the first page. For example, after
        // load-more has reached page 3, a refresh requests page 1 and the next load-more asks for
        // page 2.
        page = 1;
        Map<String, String> map = new HashMap<>();
        map.put("a", "course");
        map.put("id", getIntent().getStringExtra("id"));
        map.put("page", String.valueOf(page));
        NetworkManager.post("https://teacher-app.example/api/index.php", map, u5907u8bfeu4e0au8bfeu5217u8868Entity.class, new OnNetworkListener<u5907u8bfeu4e0au8bfeu5217u8868Entity>() {
            @Override
            public void onSuccess(u5907u8bfeu4e0au8bfeu5217u8868Entity data) {
                if (data.getData().getInfo() == null) {
                    ToastShort("暂无数据");
                    return;
                }
                // Clearing before adding makes a refresh replace the rows instead of stacking them
                // on top of older pages.
                list.clear();
                list.addAll(data.getData().getInfo());
                recyclerAdapter.setData(list);
            }

            @Override
            public void onError(String msg) {
                ToastShort(msg);
            }
        });
    }

    private void loadMore() {
        // The page is raised before the request. For example, page 1 becomes 2, and if page 2
        // fails or returns no info, the callbacks lower it back to 1 so the next load-more asks
        // for page 2 again.
        page++;
        Map<String, String> map = new HashMap<>();
        map.put("a", "course");
        map.put("id", getIntent().getStringExtra("id"));
        map.put("page", String.valueOf(page));
        NetworkManager.post("https://teacher-app.example/api/index.php", map, u5907u8bfeu4e0au8bfeu5217u8868Entity.class, new OnNetworkListener<u5907u8bfeu4e0au8bfeu5217u8868Entity>() {
            @Override
            public void onSuccess(u5907u8bfeu4e0au8bfeu5217u8868Entity data) {
                if (data.getData().getInfo() == null) {
                    page--;
                    ToastShort("暂无数据");
                    return;
                }
                // Appends the new page after the rows already loaded.
                list.addAll(data.getData().getInfo());
                recyclerAdapter.setData(list);
            }

            @Override
            public void onError(String msg) {
                page--;
                ToastShort(msg);
            }
        });
    }

    /**
     * 验证课程是否已经购买
     *
     * @param courseId 课程id
     */
    private void checkCourseIsBuy(String courseId, final int position) {
        // An empty stored token counts as not logged in. The user is sent to the login screen and
        // no purchase request is made.
        if ("".equals(getUSER("token"))) {
            ToastShort("请先登录");
            startActivity(LoginActivity.class);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("a", "iscoursebuy");
        map.put("token", getUSER("token"));
        map.put("course_id", courseId);
        NetworkManager.post("https://teacher-app.example/api/index.php", map, IsBuyEntity.class, new OnNetworkListener<IsBuyEntity>() {
            @Override
            public void onSuccess(IsBuyEntity data) {
                // The result is kept in the isBuy field, and only the value "1" counts as bought.
                isBuy = data.getData().getInfo().getIs_buy();
                if ("1".equals(isBuy)) {
                    Intent intent = new Intent(u5907u8bfeu4e0au8bfeu5217u8868.this, WebViewActivity.class);
                    //跳转视频
                    intent.putExtra("url", list.get(position).getVideourl());
                    intent.putExtra("flag", "视频");
                    intent.putExtra("vid", list.get(position).getId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(u5907u8bfeu4e0au8bfeu5217u8868.this, CoursePurchaseActivity.class);
                    // The purchase screen gets the course id, picture, name, lecturer and price
                    // from the list entry at the tapped position, plus the category title this
                    // screen was opened with.
                    intent.putExtra("course_id", list.get(position).getId());
                    intent.putExtra("img", list.get(position).getPicurl());
                    intent.putExtra("title", list.get(position).getName());
                    intent.putExtra("teacher", list.get(position).getLecturer());
                    intent.putExtra("category", getIntent().getStringExtra("categoryTitle"));
                    intent.putExtra("price", list.get(position).getPrice());
                    startActivity(intent);
                }
            }

            @Override
            public void onError(String msg) {
                ToastShort(msg);
            }
        });
    }
}
