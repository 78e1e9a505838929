/*
 * Maps the collection check for one video into data.info, a single object with one flag.
 */
package com.syvavel.liquor.miaomiaoteacher.model;

/**
 * Reply of a=displaycollection: info.iscollection is "1" when the video is collected.
 */
public class ShowCollectionEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {
            private String iscollection;

            /**
             * Tested as "1".equals(...), any value but "1", null included, means not collected.
             */
            public String getIscollection() {
                return iscollection;
            }
        }
    }
}
