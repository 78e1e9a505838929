/*
 * Maps the spending history reply: data.info is a list of rows with name, time, type and amount,
 * all strings as the server sent them.
 */
package com.syvavel.liquor.miaomiaoteacher.model;

import java.util.List;

/**
 * Reply of a=consumptionhistory: what the user has paid for.
 */
public class PayRecordBean extends BaseEntity {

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
            private String name;
            private String time;
            private String type;
            /**
             * consumption is text, e.g. "12.50", so summing rows means parsing each one. type is
             * compared with equals.
             */
            private String consumption;

            public String getName() {
                return name;
            }

            public String getTime() {
                return time;
            }

            public String getType() {
                return type;
            }

            public String getConsumption() {
                return consumption;
            }
        }
    }
}
