/*
 * Maps the live course list reply: data.info is a list of rows with id, name, tutor, start time,
 * picture, type and price, all strings.
 */
package com.syvavel.liquor.miaomiaoteacher.model;

import java.util.List;

/**
 * Reply of a=livelists: the live courses. type "1" is free, "2" paid; posttime is the
 * start time, yyyy-MM-dd HH:mm (read by DateUtils.compareDate).
 */
public class LiveEntity extends BaseEntity {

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
            private String tutor;
            /**
             * Kept as text, and turned into a time only where it is compared.
             */
            private String posttime;
            private String picurl;
            /**
             * Test it with equals: "2".equals(type) marks a paid course. price stays text and
             * needs parsing before any arithmetic.
             */
            private String type;
            private String price;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getTutor() {
                return tutor;
            }

            public String getPosttime() {
                return posttime;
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
        }
    }
}
