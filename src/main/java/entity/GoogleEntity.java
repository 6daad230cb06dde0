/*
 * To find the country, check that status equals "OK", then scan each result's address_components
 * for one whose types contain "country", and take its short_name. Any list may be null when the
 * reply leaves it out.
 */
package entity;

import java.util.List;

/**
 * Google 地理编码（geocode/json）的返回，用来由经纬度得到所在国家
 */
public class GoogleEntity {

    private String status;// OK 为成功
    private List<ResultsBean> results;

    public String getStatus() {
        return status;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {
        private List<AddressComponentsBean> address_components;

        public List<AddressComponentsBean> getAddress_components() {
            return address_components;
        }

        public static class AddressComponentsBean {
            private String short_name;// 国家时为国家代码，如 CN
            /**
             * Names the kinds of place this component is, and "country" marks the country entry.
             */
            private List<String> types;

            public String getShort_name() {
                return short_name;
            }

            public List<String> getTypes() {
                return types;
            }
        }
    }
}
