package com.syvavel.liquor.miaomiaoteacher.model;

import java.util.List;

/**
 * Reply of a=myorderlists: the user's goods orders. type is the order state ("2" waiting
 * for receipt, "4" completed, as the tabs ask for them); linkurl is the order detail page.
 */
public class OrderEntity extends BaseEntity {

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
            private String ordernum;
            private String title;
            private String picurl;
            private String num;
            private String price;
            private String type;
            private String linkurl;

            public String getOrdernum() {
                return ordernum;
            }

            public String getTitle() {
                return title;
            }

            public String getPicurl() {
                return picurl;
            }

            public String getNum() {
                return num;
            }

            public String getPrice() {
                return price;
            }

            public String getType() {
                return type;
            }

            public String getLinkurl() {
                return linkurl;
            }
        }
    }
}
