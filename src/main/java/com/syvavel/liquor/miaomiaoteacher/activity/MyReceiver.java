/*
 * Broadcast receiver for JPush intents: onReceive compares the intent action with the JPush action
 * constants and logs which kind arrived. For a received notification it also logs the title, alert
 * text and extras from the intent's bundle, and an opened notification shows a short toast. The
 * NotificationManager is fetched on the first broadcast and kept in a field.
 */
package com.syvavel.liquor.miaomiaoteacher.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.helper.Logger;

import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";

	private NotificationManager nm;

	@Override
	public void onReceive(Context context, Intent intent) {

		// Looked up once per receiver instance, and later broadcasts to the same instance reuse
		// it.
		if (null == nm) {
			nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		Bundle bundle = intent.getExtras();

		// Each comparison calls equals on the constant, so a null action reaches the final else
		// branch and is logged as "null".
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			Logger.d(TAG, "JPush 用户注册成功");
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Logger.d(TAG, "接受到推送下来的自定义消息");
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Logger.d(TAG, "接受到推送下来的通知");
			//打印通知
			receivingNotification(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Logger.d(TAG, "用户点击打开了通知");
			Toast.makeText(context, "aaaa", Toast.LENGTH_SHORT).show();

		} else {
			Logger.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	// 打印通知的标题、内容和附加字段
	private void receivingNotification(Context context, Bundle bundle){
		// Needs a non-null bundle, and any missing key logs as null.
		Logger.d(TAG, " title : " + bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
		Logger.d(TAG, "message : " + bundle.getString(JPushInterface.EXTRA_ALERT));
		Logger.d(TAG, "extras : " + bundle.getString(JPushInterface.EXTRA_EXTRA));
	}

	//用户点击后
	private void openNotification(Context context, Bundle bundle){

		try {
			// Parses the extras string as JSON; any exception from parsing is caught, logged as a
			// warning, and the method returns.
			JSONObject extrasJson = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
			extrasJson.optString("myKey");

		} catch (Exception e) {
			Logger.w(TAG, "Unexpected: extras is not a valid json" + e.getMessage());
			return;
		}


	}
}
