/*
 * Holds a list of per-event ranking entries, each carrying the event name, rank, points and id as
 * Strings.
 */
package entity;

import java.util.List;

public class UserRankDetail {
    /**
     * event_info is public and also exposed through accessors. It stays null until set, so callers
     * iterating it must check for null first.
     */
    public List<EventInfo> event_info;
    public List<EventInfo> getEvent_info() {
        return event_info;
    }

    public void setEvent_info(List<EventInfo> event_info) {
        this.event_info = event_info;
    }

    /**
     * EventInfo is a non-static inner class, so creating one outside an instance method needs an
     * enclosing object: detail.new EventInfo().
     */
    public class EventInfo {
            public String event_name;
            public String event_rank;
            public String event_integral;
            public String event_id;

            public String getEvent_name() {
                return event_name;
            }

            public void setEvent_name(String event_name) {
                this.event_name = event_name;
            }

            public String getEvent_rank() {
                return event_rank;
            }

            public void setEvent_rank(String event_rank) {
                this.event_rank = event_rank;
            }

            public String getEvent_integral() {
                return event_integral;
            }

            public void setEvent_integral(String event_integral) {
                this.event_integral = event_integral;
            }

            public String getEvent_id() {
                return event_id;
            }

            public void setEvent_id(String event_id) {
                this.event_id = event_id;
            }
    }
}
