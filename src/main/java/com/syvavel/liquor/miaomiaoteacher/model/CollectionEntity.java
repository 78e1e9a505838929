/*
 * Holds the collected-video reply. BaseEntity supplies code and info, and data.info is the list of
 * rows, each with a video key, name, lecturer, type, picture and link, all kept as strings.
 */
package com.syvavel.liquor.miaomiaoteacher.model;

import java.util.List;

/**
 * Reply of a=collection (the user's collected videos) and of a=delcollection.
 */
public class CollectionEntity extends BaseEntity {

    private DataBean data;

    /**
     * data has no default and is not checked here, so callers must test it for null before calling
     * getInfo().
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<InfoBean> info;

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {
            private String vid;
            private String name;
            private String lecturer;
            /**
             * type is a String, so compare it with equals, as in "1".equals(type), not with ==.
             */
            private String type;
            private String picurl;
            private String linkurl;

            public String getVid() {
                return vid;
            }

            public String getName() {
                return name;
            }

            public String getLecturer() {
                return lecturer;
            }

            public String getType() {
                return type;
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
