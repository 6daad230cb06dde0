/*
 * A reply is a list of these groups, each pairing a date string with the events on that day.
 * EventContent holds one event's fields as strings and is Serializable. Phase, alert and type
 * arrive as numeric codes in strings, so callers compare them as text. Only reflection can fill
 * the fields, since none has a setter.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 赛事列表：按日期分组，date 为该组日期，data 为该日期下的赛事
 */
public class EventListEntity {

    private String date;
    /**
     * Events for that date. It is null when the reply leaves the list out.
     */
    private ArrayList<EventContent> data;

    public String getDate() {
        return date;
    }

    public ArrayList<EventContent> getData() {
        return data;
    }

    /**
     * 列表中的一个赛事
     */
    public static class EventContent implements Serializable {
        /**
         * Used as the event key. CollectEventBus carries the same EventContent object, not a copy.
         */
        private String event_id;
        private String name;
        private String image_url;
        private String event_type;// 1 为活动
        private String event_level;
        private String area_code;
        private String country;
        /**
         * Begin and end times are strings as sent. This class fixes no format or unit for them.
         */
        private String event_begin_time;
        private String event_end_time;
        private String event_phase;// 0 未开始，1 报名中，2 报名结束，3 进行中，4 已结束
        private String status;
        /**
         * Compare alert_flag as the text "0", "1" or "2", not as a number. The matching alert
         * string holds the message text.
         */
        private String alert_flag;// 0 无提示，1 提示，2 取消
        private String alert;
        private String young_flag;
        private String young;
        private String remind_alert;
        private String online_flag;
        /**
         * The only list field. It is null when the reply has no bicycle types.
         */
        private List<String> bicycle_type;

        public String getEvent_id() {
            return event_id;
        }

        public String getName() {
            return name;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getEvent_type() {
            return event_type;
        }

        public String getEvent_level() {
            return event_level;
        }

        public String getArea_code() {
            return area_code;
        }

        public String getCountry() {
            return country;
        }

        public String getEvent_begin_time() {
            return event_begin_time;
        }

        public String getEvent_end_time() {
            return event_end_time;
        }

        public String getEvent_phase() {
            return event_phase;
        }

        public String getStatus() {
            return status;
        }

        public String getAlert_flag() {
            return alert_flag;
        }

        public String getAlert() {
            return alert;
        }

        public String getYoung_flag() {
            return young_flag;
        }

        public String getYoung() {
            return young;
        }

        public String getRemind_alert() {
            return remind_alert;
        }

        public String getOnline_flag() {
            return online_flag;
        }

        public List<String> getBicycle_type() {
            return bicycle_type;
        }
    }
}
