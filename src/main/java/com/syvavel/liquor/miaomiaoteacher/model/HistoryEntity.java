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

        /** One row: a watched video, in the same row as a category's video list. */
        public static class InfoBean extends u5907u8bfeu4e0au8bfeu5217u8868Entity.DataBean.InfoBean {
        }
    }
}
