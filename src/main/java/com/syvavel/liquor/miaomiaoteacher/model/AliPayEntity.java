package com.syvavel.liquor.miaomiaoteacher.model;

/**
 * Reply of an Alipay payment (paymode "2"): the signed order string handed to the Alipay SDK.
 * buycourse, livepay and recharge put it in data.info, the goods payment (a=pay) in data.pay.
 */
public class AliPayEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String info;
        private String pay;

        public String getInfo() {
            return info;
        }

        public String getPay() {
            return pay;
        }
    }
}
