package com.syvavel.liquor.miaomiaoteacher.model;

import java.util.List;

/**
 * Reply of a=news: one page of news items.
 */
public class NewInformationEntity extends BaseEntity {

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
            private String title;
            private String picurl;
            private String time;
            private String hits;
            private String url;

            public String getTitle() {
                return title;
            }

            public String getPicurl() {
                return picurl;
            }

            public String getTime() {
                return time;
            }

            public String getHits() {
                return hits;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
