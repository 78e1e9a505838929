/*
 * Maps the wallet reply: data.info is a single object, not a list, with three amounts held as
 * strings.
 */
package com.syvavel.liquor.miaomiaoteacher.model;

/**
 * Reply of a=mymoney: balance, total recharged and total spent.
 */
public class MoneyEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {
            /**
             * The amounts stay text, e.g. "100.00". Parse them, with BigDecimal for exact cents,
             * before adding or comparing them.
             */
            private String mymoney;
            private String myrecharge;
            private String consumption;

            public String getMymoney() {
                return mymoney;
            }

            public String getMyrecharge() {
                return myrecharge;
            }

            public String getConsumption() {
                return consumption;
            }
        }
    }
}
