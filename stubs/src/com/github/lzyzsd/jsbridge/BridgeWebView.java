// Stand-in for JsBridge's com.github.lzyzsd.jsbridge.BridgeWebView (not served by any registry). The app only
// uses it as a WebView from a layout (getSettings, setWebChromeClient, loadUrl, onPause), so it is a WebView
// that, like the library's, keeps link navigation inside itself; the JavaScript bridge is not used.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebView extends WebView {

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setWebViewClient(new WebViewClient());
    }
}
