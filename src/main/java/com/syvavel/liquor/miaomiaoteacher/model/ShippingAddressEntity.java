/*
 * Maps the address book reply: data.info is a list of addresses, each with id, name, mobile
 * number, area, street address and the default flag.
 */
package com.syvavel.liquor.miaomiaoteacher.model;

import java.util.List;

/**
 * Reply of a=myaddress: the user's addresses. mr "1" marks the default one.
 */
public class ShippingAddressEntity extends BaseEntity {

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
            private String id;
            private String name;
            private String mobile;
            private String area;
            private String address;
            /**
             * "1".equals(getMr()) finds the default row without a null check. Nothing here limits
             * the flag to one row, so zero rows or several rows may carry it.
             */
            private String mr;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getArea() {
                return area;
            }

            public String getAddress() {
                return address;
            }

            public String getMr() {
                return mr;
            }
        }
    }
}
