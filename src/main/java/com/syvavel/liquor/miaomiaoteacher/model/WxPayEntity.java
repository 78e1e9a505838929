/*
 * Maps the WeChat payment reply: data.wxpay is a single object whose fields a caller copies into
 * the WeChat pay request.
 */
package com.syvavel.liquor.miaomiaoteacher.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of a WeChat payment (paymode "1"): the server-signed fields of the WeChat pay request in
 * data.wxpay.
 */
public class WxPayEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private WxpayBean wxpay;

        public WxpayBean getWxpay() {
            return wxpay;
        }

        public static class WxpayBean {
            private String appid;
            private String partnerid;
            private String prepayid;
            // "package" is a Java keyword, so the field takes another name.
            @SerializedName("package")
            private String packageX;
            private String noncestr;
            /**
             * timestamp alone is a long. A caller that needs it as text must convert it, so 12345
             * becomes "12345".
             */
            private long timestamp;
            /**
             * The server signed the other six values together, so each must reach WeChat exactly
             * as received. Changing any one of them makes the sign fail to match.
             */
            private String sign;

            public String getAppid() {
                return appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            /**
             * Read through getPackageX, because the field name differs from the JSON key.
             */
            public String getPackageX() {
                return packageX;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public long getTimestamp() {
                return timestamp;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
