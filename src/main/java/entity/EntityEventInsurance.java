/*
 * Reaching one entrant's insurance goes through three levels: data, then a plan in list, then an
 * entry in items. Each level can be null if the reply leaves it out. Costs, statuses and times all
 * stay strings as sent, and data has no getter in this class.
 */
package entity;

import java.util.List;

/**
 * 订单的保险信息：data 中的 list 为各保险方案，每个方案的 items 为投保的参赛人
 */
public class EntityEventInsurance {

    private DataBean data;

    public static class DataBean {
        private List<ListBean> list;

        /**
         * 一个保险方案
         */
        public static class ListBean {
            private String name;
            /**
             * Unit cost as a string, so it must be parsed before any arithmetic.
             */
            private String ins_unit_cost;
            private String des_url;// 保险条款页面
            private List<ItemsBean> items;

            public String getName() {
                return name;
            }

            public String getIns_unit_cost() {
                return ins_unit_cost;
            }

            public String getDes_url() {
                return des_url;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            /**
             * 一个参赛人的投保情况
             */
            public static class ItemsBean {
                /**
                 * Only reflection fills these fields. policyNo and pdfUrl can be empty for
                 * statuses without a policy, and error holds whatever text the server sends.
                 */
                private String name;
                private String status_text;
                /**
                 * 投保状态 0-5，1 与 3 时有保单号
                 */
                private String app_ins_status;
                private String policyNo;
                private String startTime;// 秒
                private String error;
                private String pdfUrl;

                public String getName() {
                    return name;
                }

                public String getStatus_text() {
                    return status_text;
                }

                public String getApp_ins_status() {
                    return app_ins_status;
                }

                public String getPolicyNo() {
                    return policyNo;
                }

                public String getStartTime() {
                    return startTime;
                }

                public String getError() {
                    return error;
                }

                public String getPdfUrl() {
                    return pdfUrl;
                }
            }
        }
    }
}
