/*
 * Shows the user's orders as three swipeable tabs, each backed by a fragment that loads its own
 * order list. InitializeComponent sets the toolbar title. InitializeData builds the pages through
 * initView, and the TabLayout takes its tabs from the ViewPager it is linked to.
 */
package com.syvavel.liquor.miaomiaoteacher.module.mine;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppActivity;
import com.lornenex.liquorslib.adapter.FragmentToTabAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的订单
 */

@ContentView(R.layout.activity_mine_wddd_list)
public class MyOrderActivity extends AppActivity {

    @ViewInject(R.id.viewPager_coupon)
    private ViewPager viewPager_coupon;        //TAB容器的控件嵌套配置
    @ViewInject(R.id.tabLayout_coupon)
    private TabLayout tabLayout_coupon;        //TAB的控件嵌套配置

    @Override
    protected void InitializeComponent() {
        setToolbarTitle("商品订单");
    }

    @Override
    protected void InitializeData() {
        initView();

    }



    private void initView() {
        // Titles and fragments are matched by position, so a new tab needs an entry at the same
        // index in both lists.
        ArrayList<String> tabTitles = new ArrayList<>();
        tabTitles.add("全部");
        tabTitles.add("待收货");
        tabTitles.add("已完成");

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new MyOrderAllFragment());
        fragments.add(new MyOrderPendingFragment());
        fragments.add(new MyOrderCompletedFragment());

        // Pairs each title with its fragment under the activity's fragment manager; this adapter
        // is what setupWithViewPager reads the tabs from.
        FragmentToTabAdapter tabAdapter = new FragmentToTabAdapter(getSupportFragmentManager(), tabTitles, fragments);
        //给ViewPager设置适配器
        viewPager_coupon.setAdapter(tabAdapter);
        //将TabLayout和ViewPager关联起来
        tabLayout_coupon.setupWithViewPager(viewPager_coupon);

    }


    @Override
    protected void InitializeEvent() {

    }
}
