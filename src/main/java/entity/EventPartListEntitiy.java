/*
 * Summarises one event group for a list: its id, name, distance, start time, notes, child_num,
 * score_type and a list of Tags, all held as Strings or lists behind plain accessors. The class
 * itself does not implement Serializable, although its inner Tags does. That Tags is a separate
 * type from the one in EventItemDetailEntity, so a list of one cannot be assigned to a field
 * expecting the other.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 赛事分组信息
 */
public class EventPartListEntitiy {


    private String name;  //组名称

    private String  score_type; //成绩排名显示规则
    /**
     * Public, and also reachable through getTags and setTags, which read and write this same
     * reference.
     */
    public ArrayList<Tags> tags;

    private String begin_time;  //开始时间

    private String time_flag;

    public String getTime_flag() {
        return time_flag;
    }

    public void setTime_flag(String time_flag) {
        this.time_flag = time_flag;
    }

    public String getScore_type() {
        return score_type;
    }

    public void setScore_type(String score_type) {
        this.score_type = score_type;
    }
    public ArrayList<Tags> getTags() {
        return tags;
    }

    public void setTags(ArrayList<Tags> tags) {
        this.tags = tags;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    private String distance;  //组里程

    public String getEvent_group_id() {
        return event_group_id;
    }

    public void setEvent_group_id(String event_group_id) {
        this.event_group_id = event_group_id;
    }

    private String event_group_id;

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getOther_note() {
        return other_note;
    }

    public void setOther_note(String other_note) {
        this.other_note = other_note;
    }
    private String other_note;  //其他注意

    public String getChild_num() {
        return child_num;
    }

    public void setChild_num(String child_num) {
        this.child_num = child_num;
    }
    /**
     * A String like the other counts, so parse it before any arithmetic.
     */
    private String child_num;

    /**
     * A non-static inner class, so creating one needs an outer instance, as in group.new Tags().
     */
    public class Tags implements Serializable {
        private String tag;
        private String note;

        @Override
        public String toString() {
            // Missing values print as the text null, e.g. Tags{tag='A', note='null'}.
            return "Tags{" +
                    "tag='" + tag + '\'' +
                    ", note='" + note + '\'' +
                    '}';
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getNote() {
            return note;
        }
    }

}
