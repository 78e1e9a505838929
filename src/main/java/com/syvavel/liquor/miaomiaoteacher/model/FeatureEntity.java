package com.syvavel.liquor.miaomiaoteacher.model;

import java.util.List;

/**
 * Reply of a=exclusiveall: one page of exclusive courses.
 */
public class FeatureEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<InfoBean> info;

        public List<InfoBean> getInfo() {
            return info;
        }

        /** One row: an exclusive course, the same row as the home tab's. */
        public static class InfoBean extends HomeEntity.DataBean.ExclusiveBean {
        }
    }
}
