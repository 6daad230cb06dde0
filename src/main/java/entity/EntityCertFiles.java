/*
 * Each ListBean pairs a certificate type id with its display name. data has neither a setter nor a
 * getter in this class.
 */
package entity;

import java.util.List;

/**
 * 证件类型列表（certFiles）
 */
public class EntityCertFiles {

    private List<ListBean> data;

    public static class ListBean {
        private String cert_id;
        private String name;

        public String getCert_id() {
            return cert_id;
        }

        public String getName() {
            return name;
        }
    }
}
