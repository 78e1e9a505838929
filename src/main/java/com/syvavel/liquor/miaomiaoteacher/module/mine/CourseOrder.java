/*
 * Lists the user's course orders, each row with a cover image, course name, lecturer, status and
 * price, under a refresh layout that only supports pull-down. Loading goes through initData, which
 * first requires a non-empty token and otherwise sends the user to LoginActivity. A successful
 * "courselist" reply replaces the list field and is pushed into the adapter built by
 * initRecyclerView. Pull-to-refresh calls initData again, so the login check is repeated each
 * time.
 */
package com.syvavel.liquor.miaomiaoteacher.module.mine;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppActivity;
import com.syvavel.liquor.miaomiaoteacher.helper.GlideImageUtils;
import com.syvavel.liquor.miaomiaoteacher.model.CourseEntity;
import com.syvavel.liquor.miaomiaoteacher.module.account.LoginActivity;
import com.syvavel.liquor.miaomiaoteacher.network.NetworkManager;
import com.syvavel.liquor.miaomiaoteacher.network.OnNetworkListener;
import com.lornenex.liquorslib.adapter.RecyclerAdapter;
import com.lornenex.liquorslib.adapter.RecyclerViewHelper;
import com.lornenex.liquorslib.adapter.RecyclerViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mine_kcdd_list)
public class CourseOrder extends AppActivity {

    private List<CourseEntity.DataBean.InfoBean> list;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    private RecyclerAdapter<CourseEntity.DataBean.InfoBean> recyclerAdapter;

    @ViewInject(R.id.refresh)
    private SmartRefreshLayout refresh;

    @Override
    protected void InitializeComponent() {
        setToolbarTitle("课程订单");
    }

    /**
     * initData runs before initRecyclerView; since the success callback calls
     * recyclerAdapter.setData, the adapter must be built before the reply is delivered. When the
     * token is empty no request is sent, and the adapter is still created with the unset list.
     */
    @Override
    protected void InitializeData() {
        initData();
        initRecyclerView();
    }

    @Override
    protected void InitializeEvent() {
        /*
         * Smart刷新控件控制
         * */
        refresh.setEnableLoadMore(false);
        // finishRefresh is called before the new request starts, so the refresh header closes at
        // once instead of waiting for the data.
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh.finishRefresh();
                initData();
            }
        });
    }

    private void initRecyclerView() {
        // Binds one CourseEntity InfoBean per row; the adapter takes the list field as it stands
        // at construction, and later data reaches it only through setData.
        recyclerAdapter = new RecyclerAdapter<>(oThis, list, new RecyclerAdapter.OnItemViewListener<CourseEntity.DataBean.InfoBean>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void itemView(RecyclerViewHolder holder, int position, CourseEntity.DataBean.InfoBean infoBean) {

                // Views are looked up by id inside item_mine_kcdd_list. The text fields below are
                // filled straight from the bean, and the paid-amount line adds a label and yuan
                // sign, e.g. a price of "99" shows as "实付款:¥ 99".
                LinearLayout item = holder.getView(R.id.item);
                ImageView img = holder.getView(R.id.img);
                TextView title = holder.getView(R.id.title);
                TextView state = holder.getView(R.id.state);
                TextView name = holder.getView(R.id.name);
                TextView lecturer = holder.getView(R.id.lecturer);
                TextView course_category = holder.getView(R.id.course_category);
                TextView price = holder.getView(R.id.price);
                TextView sale_price = holder.getView(R.id.sale_price);

                //封面
                GlideImageUtils.display(oThis, img, infoBean.getPic());
                //标题
                title.setText(infoBean.getClassname());
                //状态
                state.setText(infoBean.getStatus());
                //课程名称
                name.setText(infoBean.getName());
                //讲师
                lecturer.setText(infoBean.getLecturer());
                //课程
                course_category.setText(infoBean.getClassname());
                //原价
                price.setText(infoBean.getPrice());
                //实付款
                sale_price.setText("实付款:¥ " + infoBean.getPrice());
            }

            @Override
            public int itemLayout() {
                return R.layout.item_mine_kcdd_list;
            }
        });
        new RecyclerViewHelper(oThis, recyclerView)
                .setListViewForVertical(recyclerAdapter);
    }

    private void initData() {
        // An empty stored token means no signed-in user: a toast asks the user to log in,
        // LoginActivity is opened, and no request is made.
        if ("".equals(getUSER("token"))) {
            ToastShort("请先登录");
            startActivity(LoginActivity.class);
            return;
        }

        Map<String, String> post = new HashMap<>();
        post.put("a", "courselist");
        post.put("token", getUSER("token"));

        // Posts the "courselist" action with the token and parses the reply as CourseEntity;
        // errors surface only as a toast carrying the message from the network layer.
        NetworkManager.post("https://app.example/api/index.php", post, CourseEntity.class, new OnNetworkListener<CourseEntity>() {
            @Override
            public void onSuccess(CourseEntity courseEntity) {

                if (courseEntity == null) {
                    ToastShort("暂无数据");
                    return;
                }

                // Replaces rather than merges, so each refresh shows exactly the latest server
                // list.
                list = courseEntity.getData().getInfo();
                recyclerAdapter.setData(list);
            }

            @Override
            public void onError(String msg) {
                ToastShort(msg);
            }
        });
    }


}
