package com.syvavel.liquor.miaomiaoteacher.model;

/**
 * The frame of every server reply, {"code", "info", "data"}: code "0" is success, info the
 * server's message. Replies that only report an outcome are read as this class; the others
 * extend it with their own data.
 */
public class BaseEntity {

    private String code;
    private String info;

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }
}
