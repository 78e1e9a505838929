package com.syvavel.liquor.miaomiaoteacher.network;

/**
 * Answer of one NetworkManager request, always on the main thread: onSuccess with the whole reply
 * parsed into the class asked for when its "code" is "0", otherwise onError with a message.
 */
public interface OnNetworkListener<T> {

    void onSuccess(T t);

    void onError(String message);
}
