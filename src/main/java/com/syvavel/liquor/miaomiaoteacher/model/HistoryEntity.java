package com.syvavel.liquor.miaomiaoteacher.model;

import java.util.List;

/**
 * Reply of a=historylists: the videos the user has watched. type "1" is free.
 */
public class HistoryEntity extends BaseEntity {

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
            private String lecturer;
            private String picurl;
            private String type;
            private String price;
            private String linkurl;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLecturer() {
                return lecturer;
            }

            public String getPicurl() {
                return picurl;
            }

            public String getType() {
                return type;
            }

            public String getPrice() {
                return price;
            }

            public String getLinkurl() {
                return linkurl;
            }
        }
    }
}
