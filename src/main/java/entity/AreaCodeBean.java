/*
 * Area-code reply: data holds groups, each with an initial and its countries. The server fields
 * have no setters, so only reflection can fill them. Only top_title and showTitle can be set, and
 * they are set on the client.
 */
package entity;

import java.util.List;

/**
 * 国家/地区区号列表（user/area_code），按首字母分组
 */
public class AreaCodeBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One initial-letter group together with the countries listed under it.
     */
    public static class DataBean {
        private String initial;// 首字母
        private List<AreaInfoBean> area_info;

        public String getInitial() {
            return initial;
        }

        public List<AreaInfoBean> getArea_info() {
            return area_info;
        }

        /**
         * One country entry. country, area_code and country_code are read-only strings as sent,
         * while the two display fields below start as null and false until a caller sets them.
         */
        public static class AreaInfoBean {
            private String country;
            private String area_code;
            private String country_code;
            /**
             * 本地使用：所属首字母（列表分组标题）及是否为该组第一项
             */
            private String top_title;
            private boolean showTitle;

            public String getCountry() {
                return country;
            }

            public String getArea_code() {
                return area_code;
            }

            public String getCountry_code() {
                return country_code;
            }

            public String getTop_title() {
                return top_title;
            }

            public void setTop_title(String top_title) {
                this.top_title = top_title;
            }

            public boolean isShowTitle() {
                return showTitle;
            }

            public void setShowTitle(boolean showTitle) {
                this.showTitle = showTitle;
            }
        }
    }
}
