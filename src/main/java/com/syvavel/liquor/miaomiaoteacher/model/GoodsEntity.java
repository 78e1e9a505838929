package com.syvavel.liquor.miaomiaoteacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * Goods lists: a page of the store (a=goodslists) and the shopping cart (a=getcar, where num is
 * the count in the cart).
 */
public class GoodsEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<InfoBean> info;

        public List<InfoBean> getInfo() {
            return info;
        }

        /**
         * Serializable: screens hand lists of goods to each other in a Bundle.
         */
        public static class InfoBean implements Serializable {
            private String id;
            private String title;
            private String picurl;
            private String marketprice;
            private String salesprice;
            private String linkurl;
            private String num;
            // Chosen in the cart; the server does not send it.
            private boolean select;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPicurl() {
                return picurl;
            }

            public String getMarketprice() {
                return marketprice;
            }

            public String getSalesprice() {
                return salesprice;
            }

            public String getLinkurl() {
                return linkurl;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
