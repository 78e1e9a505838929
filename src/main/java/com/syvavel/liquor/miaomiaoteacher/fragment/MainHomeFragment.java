/*
 * Builds the home screen by fetching one home payload on every resume and on each pull-to-refresh,
 * then spreading its parts across a banner, a scrolling notice ticker, two feature-course cards
 * and a news list. The AppFragment hooks set things up: InitializeComponent grabs the host,
 * InitializeData builds the news adapter and InitializeEvent wires the tiles. Each response
 * replaces the lists held in fields, and the click handlers read them later: card taps read
 * exclusiveList, banner taps index bannerLinkList by position, and news rows carry their own bean.
 * Most tiles open a list activity or WebViewActivity with "flag", "url" and sometimes "title"
 * extras, while two tiles hand off to MainActivity.
 */
package com.syvavel.liquor.miaomiaoteacher.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppFragment;
import com.syvavel.liquor.miaomiaoteacher.activity.MainActivity;
import com.syvavel.liquor.miaomiaoteacher.activity.WebViewActivity;
import com.syvavel.liquor.miaomiaoteacher.helper.GlideImageUtils;
import com.syvavel.liquor.miaomiaoteacher.model.HomeEntity;
import com.syvavel.liquor.miaomiaoteacher.module.famouscircle.FamousCircleCategoryActivity;
import com.syvavel.liquor.miaomiaoteacher.module.news.NewsListActivity;
import com.syvavel.liquor.miaomiaoteacher.module.featurecourse.FeatureCourseListActivity;
import com.syvavel.liquor.miaomiaoteacher.module.livecourse.LiveCourseListActivity;
import com.syvavel.liquor.miaomiaoteacher.network.NetworkManager;
import com.syvavel.liquor.miaomiaoteacher.network.OnNetworkListener;
import com.syvavel.liquor.miaomiaoteacher.utils.NoticeView;
import com.lornenex.liquorslib.adapter.RecyclerAdapter;
import com.lornenex.liquorslib.adapter.RecyclerViewHelper;
import com.lornenex.liquorslib.adapter.RecyclerViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_main_home)
public class MainHomeFragment extends AppFragment {

    /**
     * Set by a cast in InitializeComponent, so the fragment must be hosted by MainActivity or that
     * cast throws ClassCastException; two tiles call into it.
     */
    private MainActivity activity;
    /**
     * Starts as the host's intent, but several click handlers overwrite it as a scratch Intent
     * before each startActivity.
     */
    private Intent intent;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.refresh)
    private SmartRefreshLayout refresh;

    @ViewInject(R.id.layout_bksk)
    private RelativeLayout layout_bksk;

    @ViewInject(R.id.layout_sc)
    private RelativeLayout layout_sc;

    @ViewInject(R.id.layout_zbkc)
    private RelativeLayout layout_zbkc;

    @ViewInject(R.id.layout_jrlm)
    private RelativeLayout layout_jrlm;

    @ViewInject(R.id.layout_myjs)
    private RelativeLayout layout_myjs;

    @ViewInject(R.id.layout_zxzx)
    private RelativeLayout layout_zxzx;

    @ViewInject(R.id.layout_lnjkc)
    private RelativeLayout layout_lnjkc;

    @ViewInject(R.id.notice_view)
    private NoticeView noticeView;

    @ViewInject(R.id.banner)
    private Banner banner;

    @ViewInject(R.id.layout_djtsk)
    private RelativeLayout layout_djtsk;

    @ViewInject(R.id.djtsk_more)
    private LinearLayout djtsk_more;

    @ViewInject(R.id.one)
    private LinearLayout one;

    @ViewInject(R.id.two)
    private LinearLayout two;

    @ViewInject(R.id.zxzx_more)
    private LinearLayout zxzx_more;

    @ViewInject(R.id.role1)
    private TextView role1;

    @ViewInject(R.id.role2)
    private TextView role2;

    @ViewInject(R.id.teacher1)
    private TextView teacher1;

    @ViewInject(R.id.teacher2)
    private TextView teacher2;

    @ViewInject(R.id.specialty1)
    private TextView specialty1;

    @ViewInject(R.id.specialty2)
    private TextView specialty2;

    @ViewInject(R.id.img1)
    private ImageView img1;

    @ViewInject(R.id.img2)
    private ImageView img2;

    /**
     * Built once in initRecyclerView; each successful response hands it a fresh news list through
     * setData.
     */
    private RecyclerAdapter<HomeEntity.DataBean.NewsBean> recyclerAdapter;
    /**
     * Paging fields; load-more is switched off in InitializeEvent, so the news list shows only
     * what a single response returns.
     */
    private int page = 1;
    private String totalPage = "";
    private boolean isLoadMore = true;

    /**
     * bannerList and bannerLinkList are parallel: the picture at index i belongs to the link at
     * index i, which is what lets a banner tap use its position to pick the URL.
     */
    List<String> bannerList=new ArrayList<>();
    List<String> bannerLinkList=new ArrayList<>();
    List<HomeEntity.DataBean.NoticeBean> noticeList = new ArrayList<>();
    List<HomeEntity.DataBean.ExclusiveBean> exclusiveList = new ArrayList<>();
    List<HomeEntity.DataBean.NewsBean> newsList = new ArrayList<>();

    @Override
    protected void InitializeComponent() {

        activity = (MainActivity) getActivity();
        intent = oThis.getIntent();
    }

    @Override
    protected void InitializeData() {

        // getHome's success callback calls recyclerAdapter.setData, so the adapter has to exist
        // before the first response is handled.
        initRecyclerView();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Requesting here rather than once at creation reloads the whole screen each time the user
        // comes back from any screen it opened.
        getHome();

    }

    @Override
    protected void InitializeEvent() {

        // Only pull-to-refresh is enabled; there is no next page to load.
        refresh.setEnableLoadMore(false);

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                getHome();

                // Called right after the request is started, not in its callback, so the refresh
                // indicator closes before the new data arrives.
                refresh.finishRefresh();
            }
        });

        //独家特色课
        layout_djtsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(FeatureCourseListActivity.class);

            }
        });

        //独家特色课 更多
        djtsk_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(FeatureCourseListActivity.class);

            }
        });
        //独家特色课---第一个
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Index 0 reads whatever the last successful response put in exclusiveList; before
                // any response the list is empty and the tap does nothing.
                if (exclusiveList.size() < 1) {
                    return;
                }
                intent = new Intent(oThis, WebViewActivity.class);
                intent.putExtra("flag", "独家特色课");
                intent.putExtra("url",exclusiveList.get(0).getLinkurl());
                startActivity(intent);

            }
        });

        //独家特色课---第二个
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The second card needs at least two entries; with one or none the tap is ignored.
                if (exclusiveList.size() < 2) {
                    return;
                }
                intent = new Intent(oThis, WebViewActivity.class);
                intent.putExtra("flag", "独家特色课");
                intent.putExtra("url",exclusiveList.get(1).getLinkurl());
                startActivity(intent);

            }
        });

        layout_bksk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Handled entirely by MainActivity; this fragment only forwards the tap.
                activity.isVideo();

            }
        });

        //商城
        layout_sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                activity.isStore();

            }
        });

        //直播课程
        layout_zbkc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(LiveCourseListActivity.class);

            }
        });

        //加入联盟
        layout_jrlm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                intent = new Intent(oThis, WebViewActivity.class);
                intent.putExtra("flag", "加入联盟");
                intent.putExtra("title", "加入联盟");
                intent.putExtra("url", "https://school.example/api/join.php");
                startActivity(intent);
            }
        });

        //明园建设，仅园长可进入
        layout_myjs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The constant goes first so a missing role falls to the toast branch instead of
                // throwing; every role other than "2" is refused.
                if ("2".equals(getUSER("role"))) {
                    startActivity(FamousCircleCategoryActivity.class);
                } else {
                    ToastShort("只有园长才能进入此分类");
                }

            }
        });

        //最新资讯
        layout_zxzx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(NewsListActivity.class);

            }
        });

        //最新资讯 更多
        zxzx_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(NewsListActivity.class);

            }
        });


        //理念及课程
        layout_lnjkc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(oThis, WebViewActivity.class);
                intent.putExtra("flag", "理念及课程");
                intent.putExtra("title", "理念及课程介绍");
                intent.putExtra("url","https://school.example/api/conceptcurriculum.php");
                startActivity(intent);
            }
        });

    }

    /**
     * Data part of the latest successful response, replaced on each success.
     */
    HomeEntity.DataBean mDataBean;

    //数据请求
    private void getHome() {

        // Sends no query parameters beyond the fixed URL; the response is parsed into HomeEntity
        // and handed to one of the two callbacks.
        NetworkManager.get("https://school.example/api/index.php?a=index", new HashMap<String, String>(), HomeEntity.class, new OnNetworkListener<HomeEntity>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(HomeEntity result) {

                // A null result shows a toast and leaves everything from the previous response on
                // screen.
                if (result == null) {
                    ToastShort("暂无数据");
                    return;
                }

                mDataBean = result.getData();

                //banner
                bannerList=new ArrayList<>();
                bannerLinkList=new ArrayList<>();
                for (int i=0;i<mDataBean.getBanner().size();i++){
                    bannerList.add(mDataBean.getBanner().get(i).getPicurl());
                    bannerLinkList.add(mDataBean.getBanner().get(i).getLinkurl());
                }
                // Runs on every response, so the loader, listener and images are set again and the
                // banner restarts from the new list.
                initBanner(banner, bannerList);

                //notice
                noticeList.clear();
                // Notices keep the server's order; lableList holds only their content strings, in
                // the same order, for the ticker.
                noticeList.addAll(mDataBean.getNotice());
                List<String> lableList = new ArrayList<>();
                for (HomeEntity.DataBean.NoticeBean bean : noticeList) {
                    lableList.add(bean.getContent());
                }

                noticeView.setList(lableList);
                // Each notice stays still for 3000 ms and the switch to the next one takes 300 ms.
                noticeView.setTextStillTime(3000);
                noticeView.setAnimTime(300);
                noticeView.startAutoScroll();

                //独家特色课
                exclusiveList.clear();
                // Cleared and refilled in place so the card click listeners, which hold no copy,
                // read the new entries; the two cards show indices 0 and 1.
                exclusiveList.addAll(mDataBean.getExclusive());
                //---第一个
                teacher1.setText("主讲师:"+exclusiveList.get(0).getLecturer());
                specialty1.setText(exclusiveList.get(0).getTitle());
                GlideImageUtils.display(oThis, img1, exclusiveList.get(0).getPicurl());
                role1.setText(exclusiveList.get(0).getContent());

                //---第二个
                teacher2.setText("主讲师:"+exclusiveList.get(1).getLecturer());
                specialty2.setText(exclusiveList.get(1).getTitle());
                GlideImageUtils.display(oThis, img2, exclusiveList.get(1).getPicurl());
                role2.setText(exclusiveList.get(1).getContent());

                //最新资讯
                newsList = new ArrayList<>();
                newsList.addAll(mDataBean.getNews());
                recyclerAdapter.setData(newsList);
            }

            @Override
            public void onError(String errorInfo) {
                ToastShort(errorInfo);
            }
        });
    }

    //最新资讯
    private void initRecyclerView() {

        // Binds each news row from its bean; the row's click listener captures that bean, so a tap
        // opens the URL of the row as it was last bound.
        recyclerAdapter = new RecyclerAdapter<HomeEntity.DataBean.NewsBean>(oThis, newsList, new RecyclerAdapter.OnItemViewListener<HomeEntity.DataBean.NewsBean>() {
            @Override
            public void itemView(RecyclerViewHolder recyclerViewHolder, int position, HomeEntity.DataBean.NewsBean newsBean) {
                LinearLayout item = recyclerViewHolder.getView(R.id.item);
                ImageView img = recyclerViewHolder.getView(R.id.img);
                TextView title = recyclerViewHolder.getView(R.id.title);
                TextView date = recyclerViewHolder.getView(R.id.date);
                TextView count = recyclerViewHolder.getView(R.id.count);

                GlideImageUtils.display(oThis, img, newsBean.getPicurl());
                title.setText(newsBean.getTitle());
                date.setText(newsBean.getTime());
                count.setText(newsBean.getHits());

                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A local Intent that hides the intent field, so row taps leave that field
                        // untouched.
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("url",newsBean.getUrl());
                        intent.putExtra("flag","最新资讯");
                        startActivity(intent);
                    }
                });
            }

            @Override
            public int itemLayout() {
                return R.layout.item_home_zxzx;
            }
        });

        // The helper makes the list vertical and adds the spacing given in setSpaceList.
        RecyclerViewHelper rvHelper = new RecyclerViewHelper(oThis, recyclerView);

        rvHelper.setListViewForVertical(recyclerAdapter);

        rvHelper.setSpaceList(0, 0, 10, 10);

        // Nested scrolling is turned off so the list does not scroll on its own and moves with the
        // page instead.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }

    //轮播图
    private void initBanner(Banner view, List<String> mHeadList) {
        // Banner hands each element of the images list to BannerLoader, which is why the list must
        // hold picture URLs as strings.
        view.setImageLoader(new BannerLoader());
        view.setImages(mHeadList);
        //轮播时间
        view.setDelayTime(4000);
        //自动轮播
        view.isAutoPlay(true);
        view.setIndicatorGravity(6);
        view.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("flag", "banner");
                // Position is the index of the tapped image in bannerList, and the same index in
                // the parallel bannerLinkList gives its link.
                intent.putExtra("url",bannerLinkList.get(position));
                startActivity(intent);

            }
        });
        view.start();
    }

    //图片加载
    private class BannerLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            GlideImageUtils.display(context, imageView, (String) path);
        }
    }

}
