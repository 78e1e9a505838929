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

        /** One row: the same fields as the home tab's exclusive course row. */
        public static class InfoBean extends HomeEntity.DataBean.ExclusiveBean {
        }
    }
}
