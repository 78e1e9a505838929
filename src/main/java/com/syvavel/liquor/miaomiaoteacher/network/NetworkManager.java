package com.syvavel.liquor.miaomiaoteacher.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

/**
 * Form-field requests through xUtils x.http(). Every reply is {"code", "info", "data"}: code "0"
 * parses the whole reply with Gson into the class asked for and hands it to onSuccess; any other
 * code hands "info" to onError; a failed request or an unreadable reply hands onError a message.
 * xUtils calls back on the main thread.
 *
 * When the system property api.server is set (e.g. http://127.0.0.1:8089), the scheme, host and
 * port of every URL are replaced by it, path and query kept; when it is not, URLs stay as given.
 */
public class NetworkManager {

    private static final String TAG = "NetworkManager";
    private static final String SERVER_PROPERTY = "api.server";

    private static final Gson gson = new Gson();

    /** GET; the fields of map (if any) are added to the query of url. */
    public static <T> void get(String url, Map<String, String> map, Class<T> cls, OnNetworkListener<T> listener) {
        RequestParams params = new RequestParams(serverUrl(url));
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addQueryStringParameter(entry.getKey(), entry.getValue());
            }
        }
        x.http().get(params, new ReplyCallback<>(cls, listener));
    }

    /** POST; the fields of map are sent as a url-encoded form. */
    public static <T> void post(String url, Map<String, String> map, Class<T> cls, OnNetworkListener<T> listener) {
        RequestParams params = new RequestParams(serverUrl(url));
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }
        x.http().post(params, new ReplyCallback<>(cls, listener));
    }

    /** url with its scheme://host[:port] replaced by the api.server setting, where it is set. */
    static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().isEmpty() || url == null) {
            return url;
        }
        server = server.trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        int rest = url.length();
        for (char c : new char[]{'/', '?', '#'}) {
            int i = url.indexOf(c, schemeEnd + 3);
            if (i >= 0 && i < rest) {
                rest = i;
            }
        }
        return server + url.substring(rest);
    }

    private static class ReplyCallback<T> implements Callback.CommonCallback<String> {

        private final Class<T> cls;
        private final OnNetworkListener<T> listener;

        ReplyCallback(Class<T> cls, OnNetworkListener<T> listener) {
            this.cls = cls;
            this.listener = listener;
        }

        @Override
        public void onSuccess(String result) {
            T data;
            try {
                JsonElement root = JsonParser.parseString(result);
                if (!root.isJsonObject()) {
                    throw new IllegalStateException("reply is not a JSON object");
                }
                JsonObject reply = root.getAsJsonObject();
                String code = text(reply.get("code"));
                if (!"0".equals(code)) {
                    String info = text(reply.get("info"));
                    listener.onError(info == null || info.isEmpty() ? "请求失败" : info);
                    return;
                }
                data = gson.fromJson(reply, cls);
            } catch (RuntimeException e) {
                Log.w(TAG, "unreadable reply: " + result, e);
                listener.onError("数据解析失败");
                return;
            }
            listener.onSuccess(data);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            if (isOnCallback) {
                // Thrown by the screen's own onSuccess/onError, not by the request: let it surface
                // instead of answering the same request a second time.
                throw ex instanceof RuntimeException ? (RuntimeException) ex : new RuntimeException(ex);
            }
            Log.w(TAG, "request failed", ex);
            if (ex instanceof HttpException) {
                listener.onError("网络请求失败(" + ((HttpException) ex).getCode() + ")");
            } else {
                listener.onError("网络连接失败，请稍后重试");
            }
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }

        private static String text(JsonElement element) {
            if (element == null || element.isJsonNull()) {
                return null;
            }
            return element.isJsonPrimitive() ? element.getAsString() : element.toString();
        }
    }
}
