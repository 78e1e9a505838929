/*
 * Screen that opens a web page named by the launching intent. InitializeComponent sets the toolbar
 * title from the "title" extra and reads the "url" extra. InitializeData then builds an AgentWeb
 * view inside linearLayout with the default progress indicator and loads that url.
 */
package com.syvavel.liquor.miaomiaoteacher.activity;

import android.content.Intent;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.syvavel.liquor.miaomiaoteacher.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_live_web)
public class LiveWebActivity extends AppActivity {

    /**
     * Stays "" when the intent carries no url extra, and that empty string is what go() then
     * receives.
     */
    String url = "";
    Intent mIntent;

    @ViewInject(R.id.linearLayout)
    private LinearLayout linearLayout;

    /**
     * The url is read here because InitializeData, which loads the page, runs after this hook.
     */
    @Override
    protected void InitializeComponent() {
        setToolbarTitle(getIntent().getStringExtra("title"));

        mIntent = getIntent();
        if(mIntent.hasExtra("url")){
            url = mIntent.getStringExtra("url");
        }
    }

    @Override
    protected void InitializeData() {
        initView();
    }

    @Override
    protected void InitializeEvent() {

    }
    protected void initView() {
        //linearLayout你的父控件，用于承载WebView
        //new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)宽高
        //useDefaultIndicator()是否使用默认进度条
        //createAgentWeb() 创建AgentWeb，主要get和set进度条、WebView
        //ready() 实现各项配置
        //go(url) 打开新链接

        AgentWeb.with(this)//传入activity
                .setAgentWebParent(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件 ,如果父控件为RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams ,第一个参数和第二个参数应该对应。
                .useDefaultIndicator()//使用默认进度条
                .createAgentWeb()//创建AgentWeb
                .ready()
                .go(url);//打开新链接
    }
}
