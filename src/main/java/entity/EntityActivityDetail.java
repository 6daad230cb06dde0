/*
 * Holds the details of one activity as mostly String fields plus two nested lists, and lets the
 * whole object cross Android component boundaries through Parcel. writeToParcel writes every field
 * in a fixed sequence, and the protected Parcel constructor reads them back in that same sequence.
 * CREATOR is the entry point Android uses to reach that constructor. The nested Need_field and
 * Route_info types are Parcelable themselves; the outer object writes them with writeTypedList and
 * rebuilds them with createTypedArrayList and their CREATORs. All other methods only store or
 * return a field.
 */
package entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Every field starts as null, or 0 for collect, until a setter runs or a Parcel is read. Nothing
 * here checks values, so numbers, coordinates and times come in and go out as whatever strings
 * were stored.
 */
public class EntityActivityDetail implements Parcelable {
    /**
     * Kept under this name as an opaque string. It is the first value in the parcel layout, so
     * moving it would shift every later field.
     */
    private String Stringro;
    private String riding_id;
    private String image;
    private String name;
    private String cost;
    private String sort;
    private String organizer;
    private String begin_time;
    private String end_time;
    private String apply_end_time;
    private String address;
    private String contact;
    private String contact_tel;
    private String member_num;//活动已报名人数
    /**
     * Coordinates are held as Strings here, unlike the doubles in Route_info, so callers must
     * parse them before doing any arithmetic.
     */
    private String lng;//经度
    private String lat;//纬度
    private String ins_unit_cost;//保险费用信息
    /**
     * Held as a String, so the 0/1 check needs a string comparison such as "1".equals(ins_flag),
     * not an int comparison.
     */
    private String ins_flag;//是否展示保险费用信息 0为不展示   1为展示
    private String cost_type;
    private String date_type;
    private String share_url;
    private String organizers_info;
    private String note_url;
    private String intro_url;
    /**
     * May be null. When written, a null list is encoded as a count of -1 and comes back as null
     * rather than as an empty list.
     */
    private List<Need_field> need_field;//活动个人信息展示
    private String regist_num;

    /**
     * Ordered list of points, each a lat/lon pair of doubles. A list of two points is parcelled as
     * the count 2 followed by each point's lat and lon.
     */
    private List<Route_info> route_info;
    /**
     * The only int among the top-level fields, so it is written with writeInt and must be read
     * with readInt at the same position.
     */
    private int collect;//是否收藏

    private String regist;//报名中  可报名，人数已满，活动已关闭   报名结束
    private String distance;
    private String riding_time;
    // 总活动类型
    private String event_grade;
    private String opinion_num;
    //	活动收藏状态 0代表未收藏  1代表收藏
    private String opinion_flag;

    private String event_level;   //  活动级别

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

    public String getEvent_level() {
        return event_level;
    }

    public void setEvent_level(String event_level) {
        this.event_level = event_level;
    }

    public String getRiding_time() {
        return riding_time;
    }

    public void setRiding_time(String riding_time) {
        this.riding_time = riding_time;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object and anything
     * parcelled from it afterwards.
     */
    public List<Route_info> getRoute_info() {
        return route_info;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show up
     * here.
     */
    public void setRoute_info(List<Route_info> route_info) {
        this.route_info = route_info;
    }

    public String getNote_url() {
        return note_url;
    }

    public void setNote_url(String note_url) {
        this.note_url = note_url;
    }

    public String getOrganizers_info() {
        return organizers_info;
    }

    public void setOrganizers_info(String organizers_info) {
        this.organizers_info = organizers_info;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getDate_type() {
        return date_type;
    }

    public void setDate_type(String date_type) {
        this.date_type = date_type;
    }

    public String getCost_type() {
        return cost_type;
    }

    public void setCost_type(String cost_type) {
        this.cost_type = cost_type;
    }

    public List<Need_field> getNeed_field() {
        return need_field;
    }

    public void setNeed_field(List<Need_field> need_field) {
        this.need_field = need_field;
    }

    public String getIns_flag() {
        return ins_flag;
    }

    public void setIns_flag(String ins_flag) {
        this.ins_flag = ins_flag;
    }

    public String getIns_unit_cost() {
        return ins_unit_cost;
    }

    public void setIns_unit_cost(String ins_unit_cost) {
        this.ins_unit_cost = ins_unit_cost;
    }

    public String getApply_end_time() {
        return apply_end_time;
    }

    public void setApply_end_time(String apply_end_time) {
        this.apply_end_time = apply_end_time;
    }

    public String getIntro_url() {
        return intro_url;
    }

    public void setIntro_url(String intro_url) {
        this.intro_url = intro_url;
    }

    public String getRegist_num() {
        return regist_num;
    }

    public void setRegist_num(String regist_num) {
        this.regist_num = regist_num;
    }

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

    public String getRegist() {
        return regist;
    }

    public void setRegist(String regist) {
        this.regist = regist;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public void setStringro(String Stringro) {
        this.Stringro = Stringro;
    }

    public String getStringro() {
        return Stringro;
    }

    public void setRiding_id(String riding_id) {
        this.riding_id = riding_id;
    }

    public String getRiding_id() {
        return riding_id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getCost() {
        return cost;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSort() {
        return sort;
    }

    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }

    public String getOrganizer() {
        return organizer;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContact() {
        return contact;
    }

    public void setContact_tel(String contact_tel) {
        this.contact_tel = contact_tel;
    }

    public String getContact_tel() {
        return contact_tel;
    }

    public void setMember_num(String member_num) {
        this.member_num = member_num;
    }

    public String getMember_num() {
        return member_num;
    }

    /**
     * Leaves every field at its default, null for references and 0 for collect, so the getters
     * return null until values are set.
     */
    public EntityActivityDetail() {
    }

    @Override
    public int describeContents() {
        // Zero tells Android that the parcelled contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel format, and the Parcel constructor reads the same fields in
        // the same order. Adding, removing or reordering a write without the matching read shifts
        // every later value into the wrong field.
        dest.writeString(this.Stringro);
        dest.writeString(this.riding_id);
        dest.writeString(this.image);
        dest.writeString(this.name);
        dest.writeString(this.cost);
        dest.writeString(this.sort);
        dest.writeString(this.organizer);
        dest.writeString(this.begin_time);
        dest.writeString(this.end_time);
        dest.writeString(this.apply_end_time);
        dest.writeString(this.address);
        dest.writeString(this.contact);
        dest.writeString(this.contact_tel);
        dest.writeString(this.member_num);
        dest.writeString(this.lng);
        dest.writeString(this.lat);
        dest.writeString(this.ins_unit_cost);
        dest.writeString(this.ins_flag);
        dest.writeString(this.cost_type);
        dest.writeString(this.date_type);
        dest.writeString(this.share_url);
        dest.writeString(this.organizers_info);
        dest.writeString(this.note_url);
        dest.writeString(this.intro_url);
        // writeTypedList writes the element count and then each element through
        // Need_field.writeToParcel, so Need_field's own write order is also part of this format.
        dest.writeTypedList(need_field);
        dest.writeString(this.regist_num);
        dest.writeTypedList(this.route_info);
        dest.writeInt(this.collect);
        dest.writeString(this.regist);
        dest.writeString(this.distance);
        dest.writeString(this.riding_time);
        dest.writeString(this.event_grade);
        dest.writeString(this.opinion_num);
        dest.writeString(this.opinion_flag);
        dest.writeString(this.event_level);
    }

    /**
     * Mirrors writeToParcel field for field.
     */
    protected EntityActivityDetail(Parcel in) {
        // Each read here must stay in step with the write at the same position in writeToParcel. A
        // mismatch raises no error but fills fields with neighbouring values.
        this.Stringro = in.readString();
        this.riding_id = in.readString();
        this.image = in.readString();
        this.name = in.readString();
        this.cost = in.readString();
        this.sort = in.readString();
        this.organizer = in.readString();
        this.begin_time = in.readString();
        this.end_time = in.readString();
        this.apply_end_time = in.readString();
        this.address = in.readString();
        this.contact = in.readString();
        this.contact_tel = in.readString();
        this.member_num = in.readString();
        this.lng = in.readString();
        this.lat = in.readString();
        this.ins_unit_cost = in.readString();
        this.ins_flag = in.readString();
        this.cost_type = in.readString();
        this.date_type = in.readString();
        this.share_url = in.readString();
        this.organizers_info = in.readString();
        this.note_url = in.readString();
        this.intro_url = in.readString();
        // createTypedArrayList builds a new ArrayList through Need_field.CREATOR, or returns null
        // when the written count was -1.
        need_field = in.createTypedArrayList(Need_field.CREATOR);
        this.regist_num = in.readString();
        this.route_info = in.createTypedArrayList(Route_info.CREATOR);
        this.collect = in.readInt();
        this.regist = in.readString();
        this.distance = in.readString();
        this.riding_time = in.readString();
        this.event_grade = in.readString();
        this.opinion_num = in.readString();
        this.opinion_flag = in.readString();
        this.event_level = in.readString();
    }

    /**
     * Android finds this public static field by name to rebuild objects from a Parcel.
     * createFromParcel defers to the protected constructor, and newArray returns an array whose
     * slots are all null.
     */
    public static final Creator<EntityActivityDetail> CREATOR = new Creator<EntityActivityDetail>() {
        @Override
        public EntityActivityDetail createFromParcel(Parcel source) {
            return new EntityActivityDetail(source);
        }

        @Override
        public EntityActivityDetail[] newArray(int size) {
            return new EntityActivityDetail[size];
        }
    };

    /**
     * One entry of need_field: three strings, parcelled in the order name, label, value.
     */
    public static class Need_field implements Parcelable {
        private String name;
        private String label;
        private String value;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order must match the reads in the Parcel constructor below: name, then label,
            // then value.
            dest.writeString(this.name);
            dest.writeString(this.label);
            dest.writeString(this.value);
        }

        public Need_field() {
        }

        protected Need_field(Parcel in) {
            this.name = in.readString();
            this.label = in.readString();
            this.value = in.readString();
        }

        /**
         * Used by the outer class's Parcel constructor to rebuild each need_field element.
         */
        public static final Creator<Need_field> CREATOR = new Creator<Need_field>() {
            @Override
            public Need_field createFromParcel(Parcel source) {
                return new Need_field(source);
            }

            @Override
            public Need_field[] newArray(int size) {
                return new Need_field[size];
            }
        };
    }

    /**
     * One route point as two doubles, both 0.0 until set. It is written lat first, then lon, each
     * as an 8-byte double.
     */
    public static class Route_info implements Parcelable {
        private double lat;
        private double lon;

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(this.lat);
            dest.writeDouble(this.lon);
        }

        public Route_info() {
        }

        /**
         * Reads lat before lon, matching writeToParcel. Swapping them would silently transpose
         * every point.
         */
        protected Route_info(Parcel in) {
            this.lat = in.readDouble();
            this.lon = in.readDouble();
        }

        /**
         * Used by the outer Parcel constructor to rebuild each route_info element.
         */
        public static final Creator<Route_info> CREATOR = new Creator<Route_info>() {
            @Override
            public Route_info createFromParcel(Parcel source) {
                return new Route_info(source);
            }

            @Override
            public Route_info[] newArray(int size) {
                return new Route_info[size];
            }
        };
    }
}
