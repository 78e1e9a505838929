/*
 * Carries the ordered-course reply: data.info is a list of rows with name, category name,
 * lecturer, picture, status and price, all strings as sent.
 */
package com.syvavel.liquor.miaomiaoteacher.model;

import java.util.List;

/**
 * Reply of a=courselist: the courses the user has ordered.
 */
public class CourseEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * No default is given, so check for null before iterating.
         */
        private List<InfoBean> info;

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {
            private String name;
            private String classname;
            private String lecturer;
            private String pic;
            private String status;
            /**
             * price stays text, e.g. "9.90", so any sum needs parsing first. status must be
             * compared with equals.
             */
            private String price;

            public String getName() {
                return name;
            }

            public String getClassname() {
                return classname;
            }

            public String getLecturer() {
                return lecturer;
            }

            public String getPic() {
                return pic;
            }

            public String getStatus() {
                return status;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
