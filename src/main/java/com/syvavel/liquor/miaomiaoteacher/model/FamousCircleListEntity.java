package com.syvavel.liquor.miaomiaoteacher.model;

import java.util.List;

/**
 * Reply of a=famouscircle: one page of one 名园建设 category.
 */
public class FamousCircleListEntity extends BaseEntity {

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
            private String lecturer;
            private String content;
            private String picurl;
            private String linkurl;

            public String getTitle() {
                return title;
            }

            public String getLecturer() {
                return lecturer;
            }

            public String getContent() {
                return content;
            }

            public String getPicurl() {
                return picurl;
            }

            public String getLinkurl() {
                return linkurl;
            }
        }
    }
}
