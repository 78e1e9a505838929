package com.syvavel.liquor.miaomiaoteacher.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's JavaScript alert and confirm boxes as dialogs of the activity holding the
 * WebView (a WebView with no chrome client drops them).
 */
public class MyWebChromeClient extends WebChromeClient {

    private final Activity mActivity;

    public MyWebChromeClient(Activity activity) {
        mActivity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder dialog = dialog(message, result);
        if (dialog != null) {
            dialog.show();
        }
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder dialog = dialog(message, result);
        if (dialog != null) {
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            }).show();
        }
        return true;
    }

    /** The box with its message and 确定; null, with the page answered, once the activity is closing. */
    private AlertDialog.Builder dialog(String message, final JsResult result) {
        if (mActivity.isFinishing()) {
            result.cancel();
            return null;
        }
        return new AlertDialog.Builder(mActivity)
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
    }
}
