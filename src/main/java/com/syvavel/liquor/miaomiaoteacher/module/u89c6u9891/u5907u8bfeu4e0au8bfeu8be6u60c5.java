/*
 * Shows its layout with a fixed toolbar title. Its data and event hooks are empty, so it makes no
 * requests and reacts to nothing.
 */
package com.syvavel.liquor.miaomiaoteacher.module.u89c6u9891;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_bksk_detail)
public class u5907u8bfeu4e0au8bfeu8be6u60c5 extends AppActivity {

    @Override
    protected void InitializeComponent() {
        setToolbarTitle("备课上课详情");
    }

    @Override
    protected void InitializeData() {

    }

    @Override
    protected void InitializeEvent() {

    }
}
