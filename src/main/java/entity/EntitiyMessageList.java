/*
 * The fields have no setters, so only reflection can fill them. The target_type flag decides which
 * id is meaningful for a message. create_at is a string of seconds, so a caller multiplies it by
 * 1000 before using it as milliseconds.
 */
package entity;

import java.util.List;

/**
 * 订单消息列表：data 中的 list 为各条消息
 */
public class EntitiyMessageList {

    private List<ListBean> list;

    /**
     * One message. Every field is a string, including the type flag and the timestamp.
     */
    public static class ListBean {
        /**
         * 0 订单消息（order_id），1 赛事消息（event_id）
         */
        private String target_type;
        private String order_id;
        private String event_id;
        private String title;
        private String content;
        private String image_url;
        private String create_at;// 秒

        public String getTarget_type() {
            return target_type;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getEvent_id() {
            return event_id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getCreate_at() {
            return create_at;
        }
    }
}
