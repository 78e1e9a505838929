/*
 * Shows the live course detail screen: its layout comes from the ContentView annotation and only
 * the toolbar title is set, while the data and event hooks do nothing.
 */
package com.syvavel.liquor.miaomiaoteacher.module.livecourse;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppActivity;

import org.xutils.view.annotation.ContentView;

/*
 * 直播课详情页面
 * */
@ContentView(R.layout.activity_zb_detail)
public class LiveCourseDetailActivity extends AppActivity {
    @Override
    protected void InitializeComponent() {
        setToolbarTitle("直播课详情");
    }

    @Override
    protected void InitializeData() {
    }

    @Override
    protected void InitializeEvent() {

    }
}
