package com.syvavel.liquor.miaomiaoteacher.model;

/**
 * Reply of a=stock: the stock of one goods item in data.info.
 */
public class TotalCountBean extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String info;

        public String getInfo() {
            return info;
        }
    }
}
