/*
 * Shows the news detail layout bound by ContentView and sets its toolbar title; the data and event
 * hooks have empty bodies.
 */
package com.syvavel.liquor.miaomiaoteacher.module.news;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_zxzx_detail)
public class NewsDetailActivity extends AppActivity {

    @Override
    protected void InitializeComponent() {
        setToolbarTitle("最新资讯");
    }

    @Override
    protected void InitializeData() {

    }

    @Override
    protected void InitializeEvent() {

    }
}
