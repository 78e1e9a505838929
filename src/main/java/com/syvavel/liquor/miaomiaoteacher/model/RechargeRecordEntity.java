/*
 * Maps the recharge history: data.info holds one row per recharge, with its time, payment mode and
 * amount.
 */
package com.syvavel.liquor.miaomiaoteacher.model;

import java.util.List;

/**
 * Reply of a=rechargerecord: the user's recharges.
 */
public class RechargeRecordEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<InfoBean> info;

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {
            private String time;
            /**
             * paymode and money are both text. Compare paymode with equals, and parse money, e.g.
             * "50", before any sum.
             */
            private String paymode;
            private String money;

            public String getTime() {
                return time;
            }

            public String getPaymode() {
                return paymode;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
