/*
 * Reads a purchase check: data.info holds both flags, and a caller reads only the one that belongs
 * to the action it sent.
 */
package com.syvavel.liquor.miaomiaoteacher.model;

/**
 * Reply of a=iscoursebuy (info.is_buy) and a=islivetype (info.is_pay): "1" means bought.
 */
public class IsBuyEntity extends BaseEntity {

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
            private String is_buy;
            private String is_pay;

            /**
             * "1".equals(getIs_buy()) tests the flag without a null check. Anything but "1", null
             * included, then counts as not bought.
             */
            public String getIs_buy() {
                return is_buy;
            }

            public String getIs_pay() {
                return is_pay;
            }
        }
    }
}
