/*
 * Maps one page of a category's videos: data.info is a list of rows with id, name, lecturer,
 * picture, type, price and two urls. HistoryEntity's rows subclass InfoBean, so a field changed
 * here changes the watch history too.
 */
package com.syvavel.liquor.miaomiaoteacher.model;

import java.util.List;

/**
 * Reply of a=course: one page of the videos of a category. type "1" is free; linkurl is
 * opened for free videos, videourl for bought ones.
 */
public class u5907u8bfeu4e0au8bfeu5217u8868Entity extends BaseEntity {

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
            /**
             * Compare type with equals: "1".equals(type) is the free case, and a null type then
             * counts as not free.
             */
            private String type;
            /**
             * price stays text, e.g. "20", and must be parsed before any arithmetic.
             */
            private String price;
            private String linkurl;
            private String videourl;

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

            public String getVideourl() {
                return videourl;
            }
        }
    }
}
