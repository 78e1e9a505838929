/*
 * Shows the exclusive feature-course detail layout bound by ContentView and sets its toolbar
 * title; the data and event hooks have empty bodies.
 */
package com.syvavel.liquor.miaomiaoteacher.module.featurecourse;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_djtsk_detail)
public class FeatureCourseDetailActivity extends AppActivity{
    @Override
    protected void InitializeComponent() {
        setToolbarTitle("独家特色课详情");
    }

    @Override
    protected void InitializeData() {

    }

    @Override
    protected void InitializeEvent() {

    }
}
