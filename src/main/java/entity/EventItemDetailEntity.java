/*
 * Carries the full detail of one event as a bean of private fields with matching getters and
 * setters, laid out for Gson, which by default binds each JSON key to the field of the same name.
 * Almost every value, counts and coordinates included, is kept as a String, so callers parse it
 * themselves; is_collected is the only int. Nested data lives in non-static inner classes: Tags,
 * Contact with ContactBean, EventMemberLimint and PopularNews. Each of them is Serializable like
 * the outer class, so one detail object and everything under it serialize together. No accessor
 * validates or copies its value, and none has to be called before another.
 */
package entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 赛事详情
 */
public class EventItemDetailEntity implements Serializable {
    /**
     * The class declares no constructor, so Java supplies the no-argument one, and every field
     * starts null until it is set, except is_collected, which starts at 0.
     */
    private String name;  //赛事名称
    private String address;  //赛事地址

    private String address_type;  //赛事类别
    private String organizer_name;  //主办方名称
    private String introduce_url;  //介绍页地址
    private String introduction;  //简介
    private String apply_begin_time;  //报名开始时间
    private String apply_end_time;  //报名结束时间
    private String image_url;  //赛事缩略图

    /**
     * Counts such as watch_num and storage_num are Strings, so a consumer has to parse them, e.g.
     * Integer.parseInt("12") gives 12, and must handle null or non-numeric text on its own.
     */
    private String watch_num;  //浏览量
    private String event_begin_time;  //比赛开始时间
    private String event_end_time;  //比赛结束时间

    private String event_level;  //赛事级别
    private String event_phase;  //赛事阶段

    private String storage_num;  //收藏次数
    private String event_start_flag;  //比赛开始状态

    private String event_register_flag;  //报名按钮状态
    private String group_type;  //组别


    private String relation_image_url;  //相关赛事
    /**
     * A single PopularNews object rather than a list; it stays null when the payload has no
     * news_detail.
     */
    private PopularNews news_detail;  //赛事动态

    private String share_url;  //分享地址
    private String status;  //比赛状态

    /**
     * Gson binds this field by its name, location, but its accessors are spelled getLoaction and
     * setLoaction.
     */
    private EventDetailLocation location;

   /**
    * This field has package access rather than private, so other classes in entity can read or
    * replace it without going through the accessors.
    */
   ArrayList<String>image_url_arr;


    private String event_type;  //赛事类型


    /**
     * The only primitive field. It reads 0 when it is never set or when the JSON omits it, whereas
     * the String fields would stay null, so a stored 0 cannot be told apart from a missing value.
     */
    private int is_collected;  //是否收藏
    /**
     * The nested EventMemberLimint carries a single value, min, and holds it as a String.
     */
    private EventMemberLimint event_member_limit;  //报名人数
    /**
     * Coordinates are Strings: parse them, e.g. Double.parseDouble("30.5"), before any numeric
     * use, and expect null when the payload has none.
     */
    private String lng;  //经度
    private String lat;  //纬度
    private String area_code;

    private String integration_rule;
    private String opinion_flag;  //投票是否开启标识 0-关闭 1-开启

    private String opinion_num; //投票数量
    private String event_grade; //赛事等级

    /**
     * Returns the same list that the public tags field holds, so a change made through either one
     * is seen by both.
     */
    public ArrayList<Tags> getTags() {
        return tags;
    }

    public void setTags(ArrayList<Tags> tags) {
        this.tags = tags;
    }

    public String getEvent_phase() {
        return event_phase;
    }

    public void setEvent_phase(String event_phase) {
        this.event_phase = event_phase;
    }


    /**
     * A non-static inner class, so code outside needs an enclosing instance to create one, as in
     * detail.new Tags(). It is a separate type from EventPartListEntitiy.Tags even though both
     * hold tag and note.
     */
    public class Tags implements Serializable {
        private String tag;
        private String note;

        @Override
        public String toString() {
            // Quotes both values, and a missing one prints as the text null, e.g. Tags{tag='A',
            // note='null'}.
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


    public String getRemind_alert() {
        return remind_alert;
    }

    public void setRemind_alert(String remind_alert) {
        this.remind_alert = remind_alert;
    }

    /**
     * remind_alert and remind_id are declared after their accessors; the order of declaration has
     * no effect on access or on Gson binding.
     */
    private String remind_alert;

    public String getRemind_id() {
        return remind_id;
    }

    public void setRemind_id(String remind_id) {
        this.remind_id = remind_id;
    }

    private String remind_id;

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }
    public String getIntegration_rule() {
        return integration_rule;
    }

    public void setIntegration_rule(String integration_rule) {
        this.integration_rule = integration_rule;
    }
    public String getOpinion_flag() {
        return opinion_flag;
    }

    public void setOpinion_flag(String opinion_flag) {
        this.opinion_flag = opinion_flag;
    }
    public String getEvent_grade() {
        return event_grade;
    }

    public void setEvent_grade(String event_grade) {
        this.event_grade = event_grade;
    }
    public String getOpinion_num() {
        return opinion_num;
    }

    public void setOpinion_num(String opinion_num) {
        this.opinion_num = opinion_num;
    }
    /**
     * Public as well as reachable through getTags and setTags, so callers may assign it directly;
     * nothing here replaces a null list with an empty one.
     */
    public ArrayList<Tags> tags;


    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }


    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getAlert_flag() {
        return alert_flag;
    }

    public void setAlert_flag(String alert_flag) {
        this.alert_flag = alert_flag;
    }


    /**
     * Bound to the JSON key concat rather than contact, while Java callers use the name contact.
     * Changing the annotation value changes which key fills this object.
     */
    @SerializedName("concat")
    private Contact contact;
    private String alert; //温馨提示
    private String alert_flag;

    /**
     * Groups two lists of ContactBean, organizer and yetu, together with organizer_flag. The lists
     * are stored and returned by reference, so editing a returned list changes this object.
     */
    public class Contact implements Serializable {

        List<ContactBean> organizer;
        List<ContactBean> yetu;
        /**
         * These three fields have package access, unlike the private fields of ContactBean.
         */
        String organizer_flag;

        public List<ContactBean> getOrganizer() {
            return organizer;
        }

        public void setOrganizer(List<ContactBean> organizer) {
            this.organizer = organizer;
        }

        public List<ContactBean> getYetu() {
            return yetu;
        }

        public void setYetu(List<ContactBean> yetu) {
            this.yetu = yetu;
        }

        public String getOrganizer_flag() {
            return organizer_flag;
        }

        public void setOrganizer_flag(String organizer_flag) {
            this.organizer_flag = organizer_flag;
        }

        /**
         * Nested two levels deep, so creating one directly needs a Contact instance, as in c.new
         * ContactBean(). Its field named contact is a plain String and is not the outer Contact
         * type.
         */
        public class ContactBean implements Serializable {
            private String info;
            private String name;
            private String way;
            private String contact;
            private String type;

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getWay() {
                return way;
            }

            public void setWay(String way) {
                this.way = way;
            }

            public String getContact() {
                return contact;
            }

            public void setContact(String contact) {
                this.contact = contact;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }


    /**
     * Declared as List<String>, unlike the ArrayList used for image_url_arr, so any List
     * implementation can be set here.
     */
    public List<String> getBicycle_type() {
        return bicycle_type;
    }

    public void setBicycle_type(List<String> bicycle_type) {
        this.bicycle_type = bicycle_type;
    }

    public String getYoung_flag() {
        return young_flag;
    }

    public void setYoung_flag(String young_flag) {
        this.young_flag = young_flag;
    }

    public String getYoung() {
        return young;
    }

    public void setYoung(String young) {
        this.young = young;
    }

    public String getOnline_flag() {
        return online_flag;
    }

    public void setOnline_flag(String online_flag) {
        this.online_flag = online_flag;
    }

    public String getOnline_url() {
        return online_url;
    }

    public void setOnline_url(String online_url) {
        this.online_url = online_url;
    }

    public String getOnline_regist_flag() {
        return online_regist_flag;
    }

    public void setOnline_regist_flag(String online_regist_flag) {
        this.online_regist_flag = online_regist_flag;
    }

    private String young_flag;

    private List<String> bicycle_type;

    private String young;

    private String online_flag;   //线上报名开启标志位,    0:关闭状态，1:开启状态
    private String online_url;  //线上报名地址

    private String online_regist_flag;  //报名标示 0:无  1：线上报名 2:线下报名

    public String getRelation_image_url() {
        return relation_image_url;
    }

    public void setRelation_image_url(String relation_image_url) {
        this.relation_image_url = relation_image_url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
//0:赛事报名未开始
// 1：赛事报名中
//2：已报名
//3：报名已满


    public String getEvent_register_flag() {
        return event_register_flag;
    }

    public void setEvent_register_flag(String event_register_flag) {
        this.event_register_flag = event_register_flag;
    }

    public String getGroup_type() {
        return group_type;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }

    /**
     * Returns null when the payload has no event_member_limit, so check for null before calling
     * getMin() on the result.
     */
    public EventMemberLimint getEvent_member_limit() {
        return event_member_limit;
    }

    public void setEvent_member_limit(EventMemberLimint event_member_limit) {
        this.event_member_limit = event_member_limit;
    }

    public PopularNews getNews_detail() {
        return news_detail;
    }

    public void setNews_detail(PopularNews news_detail) {
        this.news_detail = news_detail;
    }

    /**
     * Returns the stored list itself, so adding to it or removing from it changes this entity.
     */
    public ArrayList<String> getImage_url_arr() {
        return image_url_arr;
    }

    public void setImage_url_arr(ArrayList<String> image_url_arr) {
        this.image_url_arr = image_url_arr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_type() {
        return address_type;
    }

    public void setAddress_type(String address_type) {
        this.address_type = address_type;
    }

    public String getOrganizer_name() {
        return organizer_name;
    }

    public void setOrganizer_name(String organizer_name) {
        this.organizer_name = organizer_name;
    }

    public String getIntroduce_url() {
        return introduce_url;
    }

    public void setIntroduce_url(String introduce_url) {
        this.introduce_url = introduce_url;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getApply_begin_time() {
        return apply_begin_time;
    }

    public void setApply_begin_time(String apply_begin_time) {
        this.apply_begin_time = apply_begin_time;
    }

    public String getApply_end_time() {
        return apply_end_time;
    }

    public void setApply_end_time(String apply_end_time) {
        this.apply_end_time = apply_end_time;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getEvent_begin_time() {
        return event_begin_time;
    }

    public void setEvent_begin_time(String event_begin_time) {
        this.event_begin_time = event_begin_time;
    }

    public String getEvent_end_time() {
        return event_end_time;
    }

    public void setEvent_end_time(String event_end_time) {
        this.event_end_time = event_end_time;
    }

    public String getWatch_num() {
        return watch_num;
    }

    public void setWatch_num(String watch_num) {
        this.watch_num = watch_num;
    }

    public String getEvent_level() {
        return event_level;
    }

    public void setEvent_level(String event_level) {
        this.event_level = event_level;
    }

    public String getEvent_start_flag() {
        return event_start_flag;
    }

    public void setEvent_start_flag(String event_start_flag) {
        this.event_start_flag = event_start_flag;
    }

    public String getStorage_num() {
        return storage_num;
    }

    public void setStorage_num(String storage_num) {
        this.storage_num = storage_num;
    }

    public int getIs_collected() {
        return is_collected;
    }

    public void setIs_collected(int is_collected) {
        this.is_collected = is_collected;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    /**
     * The only getter for location: there is no getLocation, so callers must use this spelling.
     */
    public EventDetailLocation getLoaction() {
        return location;
    }

    public void setLoaction(EventDetailLocation location) {
        this.location = location;
    }

    /**
     * Holds a single String, min; code that needs a number must parse it and handle null.
     */
    public class EventMemberLimint implements Serializable {
        private String min;

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }
    }

    /**
     * One news entry: the author's icon and nickname, a creation time, the text content and two
     * image lists. file_url and file_url_thumb are independent lists: nothing here keeps them the
     * same length or in matching order, so code that pairs them by index should check both sizes.
     */
    public class PopularNews implements Serializable {
        private String dynamic_id;
        private String icon_url;
        private String nickname;
        private String create_time;
        private String content;
        private ArrayList<String> file_url;
        private ArrayList<String> file_url_thumb;

        public String getDynamic_id() {
            return dynamic_id;
        }

        public void setDynamic_id(String dynamic_id) {
            this.dynamic_id = dynamic_id;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Returns the list reference, not a copy.
         */
        public ArrayList<String> getFile_url() {
            return file_url;
        }

        public void setFile_url(ArrayList<String> file_url) {
            this.file_url = file_url;
        }

        public ArrayList<String> getFile_url_thumb() {
            return file_url_thumb;
        }

        public void setFile_url_thumb(ArrayList<String> file_url_thumb) {
            this.file_url_thumb = file_url_thumb;
        }
    }

}
