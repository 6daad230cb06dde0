/*
 * Describes one group of an event: its name, start and end times, member limit, distance, notes,
 * image addresses and a list of Bonus entries. Each value is held as a String or a list behind
 * plain accessors. Unlike EventItemDetailEntity, neither this class nor its inner Bonus implements
 * Serializable, so Java object serialization rejects both with NotSerializableException.
 */
package entity;

import java.util.ArrayList;

/**
 * 赛事分组信息
 */
public class EventPartDetailEntity {


    private String name;  //组名称
    private String begin_time;  //开始时间
    private String end_time;  //结束时间
    /**
     * A String, so a limit such as "200" must be parsed before it is compared with a count.
     */
    private String member_num;  //人数限制
    private String time_flag;

    private String group_type;


    public ArrayList<Bonus> getBonus() {
        return bonus;
    }

    public void setBonus(ArrayList<Bonus> bonus) {
        this.bonus = bonus;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    /**
     * Stored and returned by reference; getBonus gives null, not an empty list, when it was never
     * set.
     */
    private ArrayList<Bonus> bonus;
    private String other_note;  //其他注意

    private String altitude_img_url;  //海拔图片

    private String image_url;  //赛道图片

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    private String distance;  //组里程

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
    public String getMember_num() {
        return member_num;
    }

    public void setMember_num(String member_num) {
        this.member_num = member_num;
    }
    public String getTime_flag() {
        return time_flag;
    }

    public void setTime_flag(String time_flag) {
        this.time_flag = time_flag;
    }

    public String getOther_note() {
        return other_note;
    }

    public void setOther_note(String other_note) {
        this.other_note = other_note;
    }
    public String getAltitude_img_url() {
        return altitude_img_url;
    }

    public void setAltitude_img_url(String altitude_img_url) {
        this.altitude_img_url = altitude_img_url;
    }

    public String getGroup_type() {
        return group_type;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }


    /**
     * A non-static inner class, so a Bonus is created as part.new Bonus() from an existing group
     * object.
     */
    public class Bonus {

        private String bonus_name;  // 奖金名称
        private String bonus_item;  //奖项

        public String getBonus_name() {
            return bonus_name;
        }

        public void setBonus_name(String bonus_name) {
            this.bonus_name = bonus_name;
        }

        public String getBonus_item() {
            return bonus_item;
        }

        public void setBonus_item(String bonus_item) {
            this.bonus_item = bonus_item;
        }

        @Override
        public String toString() {
            // Null values print as the text null, e.g. Bonus [bonus_name=Gold, bonus_item=null].
            return "Bonus [bonus_name=" + bonus_name + ", bonus_item=" + bonus_item
                    + "]";
        }



    }
    public void setDistance_detail(String distance_detail) {
        this.distance_detail = distance_detail;
    }

    public String getDistance_detail() {
        return distance_detail;
    }
    /**
     * Declared after its setter and getter; the order of declaration has no effect on access.
     */
    private  String distance_detail; //里程详情

    /**
     *  报名填写对应的选项标志 0:原始-不展示 1:"按团队" 2：按个人
     */
    private String apply_unit_flag;

    public void setApply_unit_flag(String apply_unit_flag) {
        this.apply_unit_flag = apply_unit_flag;
    }

    public String getApply_unit_flag() {
        return apply_unit_flag;
    }
}
