/*
 * Maps one page of messages: data.info is a list of rows, each with a title, a posting time and a
 * url.
 */
package com.syvavel.liquor.miaomiaoteacher.model;

import java.util.List;

/**
 * Reply of a=msg: one page of the user's messages.
 */
public class MessageEntity extends BaseEntity {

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
            /**
             * posttime is plain text, shown or parsed by the caller; nothing here checks its
             * format.
             */
            private String posttime;
            private String url;

            public String getTitle() {
                return title;
            }

            public String getPosttime() {
                return posttime;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
