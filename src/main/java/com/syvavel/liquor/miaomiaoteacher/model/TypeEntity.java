package com.syvavel.liquor.miaomiaoteacher.model;

import java.util.List;

/**
 * Category lists: goods types (a=goodstype) and news classes (a=newsclass); the video and
 * 名园建设 categories come in the same shape (PrepareSubclassEntity, FamousCircleCategoryEntity).
 */
public class TypeEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListsBean> lists;

        public List<ListsBean> getLists() {
            return lists;
        }

        public static class ListsBean {
            private String id;
            private String classname;

            public String getId() {
                return id;
            }

            public String getClassname() {
                return classname;
            }
        }
    }
}
