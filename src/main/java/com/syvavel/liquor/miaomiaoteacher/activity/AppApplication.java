/*
 * Application start-up: after the framework's onCreate, it initialises xUtils with its debug
 * output off, then turns on JPush debug mode and initialises JPush.
 */
package com.syvavel.liquor.miaomiaoteacher.activity;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import org.xutils.x;

public class AppApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        initXUtils();

        /**
         * 注册极光推送
         */
        JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
    }

    private void initXUtils() {
        // 在AppApplication的onCreate方法中初始化, 并且在注册到manifest中
        x.Ext.init(this);
        // xUtils debug output is off regardless of the JPush debug setting above.
        x.Ext.setDebug(false); // 是否输出debug日志, 开启debug会影响性能.
    }
}
