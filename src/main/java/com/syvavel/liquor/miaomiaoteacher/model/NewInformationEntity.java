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

        /** One row: a news item, the same row as the home tab's. */
        public static class InfoBean extends HomeEntity.DataBean.NewsBean {
        }
    }
}
