/*
 * Binds the detail layout, and all three setup hooks are empty, so the screen shows only that
 * static layout.
 */
package com.syvavel.liquor.miaomiaoteacher.module.famouscircle;

import com.syvavel.liquor.miaomiaoteacher.R;
import com.syvavel.liquor.miaomiaoteacher.activity.AppActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_myjs_detail)
public class FamousCircleDetailActivity extends AppActivity {

    @Override
    protected void InitializeComponent() {

    }

    @Override
    protected void InitializeData() {

    }

    @Override
    protected void InitializeEvent() {

    }
}
