/*
 * Holds the detail of one event registration order as a plain data bean shaped for Gson, which
 * matches JSON keys to field names except where @SerializedName overrides one. The top-level order
 * carries status, payment, contact and event fields. It nests lists of Groups (each with its
 * entrants), Style entries with their Sele and Opt lists, Opt_serve items and insurance items,
 * plus single Explain and Contact objects. Nothing is computed: each method only stores or returns
 * a field, so callers give the codes their meaning.
 */
package entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *   赛事订单BEAN
 */
public class EntityMyApplyDetail
{
    /**
     * Defaults to 0, which is not one of the listed codes, so an order whose JSON omits the key
     * reads as no known status.
     */
    private int order_status = 0;		//订单状态  待付款=10 已取消=20订单重复提交=21 待审核=30付款时间超时=60 审核未通过=70
    private String order_status_text = ""; //订单状态描述
    private String order_id = "";
    private String event_id = "";
    private String event_name = "";
    private String league_name = "";
    private String contact_name = "";
    private String contact_tel = "";
    /**
     * Kept as a String, so its values arrive as text such as "1" rather than as an int, and the
     * empty default matches neither listed value.
     */
    private String it_b_pay = "";		//是否B支付1：是2：否
    /**
     * Stored as an int, unlike the String event_begin_time and event_end_time below; 0 is the
     * default when the key is absent.
     */
    private int valid_end_time = 0; //支付截止
    /**
     * Unlike the fields above, this field and the ones after it up to currency start as null
     * rather than "", so callers must null-check them when the JSON leaves them out.
     */
    private String event_type; //赛事类型
    private String audit_flag; //当pay_mode为微信支付且order_status状态为通知审核时1为自动审核，2为手动审核,3,审核未通过
    private String modify_flag; //是否显示修改
    private String organizer_name; //主办方名称
    private String organizer_tel; //主办方电话
    private String remark = ""; //备注
    private String currency;
    /**
     * An int here, while EntityMyApplyOrderList keeps its opinion_flag as a String, so the two
     * can't be compared directly.
     */
    private int opinion_flag;//异议申请按钮 2隐藏
    /**
     * This is the order-level flag, separate from the time_flag that each Groups entry carries.
     */
    private String time_flag;//时间相关请聊天窗按钮 2隐藏
    private String unit_flag;//单位变更请聊天窗按钮 2隐藏
    private String event_begin_time;
    private String event_end_time;

    /**
     * Gson maps the JSON key sub_order_status_text to this camel-case field. No setter exists, so
     * deserialization is the only way it gets a value, and it stays null when the key is missing.
     */
    @SerializedName("sub_order_status_text")
    private String subOrderStatusText;

    /**
     * Starts as an empty list rather than null, but setGroups can replace it with any list,
     * including null. getGroups returns this same list object, so changes made through the getter
     * change this order.
     */
    private List<Groups> groups = new ArrayList<Groups>();//项目
    /**
     * A double: both setRelief overloads write here, and getRelief reads it back.
     */
    private double total_relief = 0;
    private String final_cost = "";
    private int create_at = 0;
    /**
     * The default 0 matches none of the listed modes, so it means no mode was sent.
     */
    private int pay_mode = 0; // 支付类型(1:支付宝 2:微信 3:第三方 4:第三方微信 5:高额分期 6:普通分期 7:信用卡 8:储蓄卡 9:兴业银行网银 10工行分期)
    private Explain explain;

    /**
     * A non-static inner class, so building one with new needs an enclosing EntityMyApplyDetail
     * (outer.new Explain()). It holds only a name and a url.
     */
    public class Explain {
        private String name;
        private String url;
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Also non-static, and its Organizer and Yetu classes are inner classes of it. Building an
     * Organizer by hand therefore needs a Contact, which in turn needs an EntityMyApplyDetail. Its
     * lists have no default and stay null until set.
     */
    public class Contact {
        private List<Organizer> organizer;
        private String organizer_flag;
        private List<Yetu> yetu;

        public class Organizer {
            private String name;
            private String info;
            private String contact;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public String getContact() {
                return contact;
            }

            public void setContact(String contact) {
                this.contact = contact;
            }
        }

        public class Yetu {
            private String name;
            private String way;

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
        }

        public List<Organizer> getOrganizer() {
            return organizer;
        }

        public void setOrganizer(List<Organizer> organizer) {
            this.organizer = organizer;
        }

        public String getOrganizer_flag() {
            return organizer_flag;
        }

        public void setOrganizer_flag(String organizer_flag) {
            this.organizer_flag = organizer_flag;
        }

        public List<Yetu> getYetu() {
            return yetu;
        }

        public void setYetu(List<Yetu> yetu) {
            this.yetu = yetu;
        }
    }
    /**
     * Unlike the list fields below, contact has no default and is null until something sets it.
     */
    private Contact contact; //联系方式
    /**
     * These three lists start empty, so their getters return an empty list rather than null unless
     * a setter has stored null.
     */
    private List<Opt_serve> opt_serve = new ArrayList<>(); //可选服务
    private List<Style> style = new ArrayList<>(); //项目属性
    /**
     * INS_item holds the lower-case inner class insurance, which is non-static, so each element is
     * bound to an enclosing order instance.
     */
    private List<insurance> INS_item = new ArrayList<>(); //保险属性

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public String getAudit_flag() {
        return audit_flag;
    }

    public void setAudit_flag(String audit_flag) {
        this.audit_flag = audit_flag;
    }

    public int getOpinion_flag() {
        return opinion_flag;
    }

    public void setOpinion_flag(int opinion_flag) {
        this.opinion_flag = opinion_flag;
    }

    public String getUnit_flag() {
        return unit_flag;
    }

    public void setUnit_flag(String unit_flag) {
        this.unit_flag = unit_flag;
    }

    public String getTime_flag() {
        return time_flag;
    }

    public void setTime_flag(String time_flag) {
        this.time_flag = time_flag;
    }

    /**
     * Getter only: organizer_name has no setter, so only reflective population such as Gson fills
     * it.
     */
    public String getOrganizerName() {
        return organizer_name;
    }

    public Explain getExplain() {
        return explain;
    }

    public void setExplain(Explain explain) {
        this.explain = explain;
    }

    /**
     * Also getter only, like getOrganizerName.
     */
    public String getOrganizerTel() {
        return organizer_tel;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Overloaded with setRelief(int) below, and both store into total_relief. A call with a double
     * argument such as 12.5 picks this overload and stores 12.5.
     */
    public void setRelief(double total_relief) {
        this.total_relief = total_relief;
    }

    public void setOrder_status(int status) {
        this.order_status = status;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getOrder_status_text() {
        return order_status_text;
    }

    public void setOrder_status_text(String order_status_text) {
        this.order_status_text = order_status_text;
    }

    public String getModify_flag() {
        return modify_flag;
    }

    public void setModify_flag(String modify_flag) {
        this.modify_flag = modify_flag;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getEvent_name() {
        return event_name;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public void setLeague_name(String league_name) {
        this.league_name = league_name;
    }

    public String getLeague_name() {
        return league_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_tel(String contact_tel) {
        this.contact_tel = contact_tel;
    }

    public String getContact_tel() {
        return contact_tel;
    }

    public void setValid_end_time(int valid_end_time) {
        this.valid_end_time = valid_end_time;
    }

    public int getValid_end_time() {
        return valid_end_time;
    }

    public void setIt_b_pay(String it_b_pay) {
        this.it_b_pay = it_b_pay;
    }

    public String getIt_b_pay() {
        return it_b_pay;
    }

    /**
     * Stores the caller's list as it is, so later changes to that list show through getGroups.
     */
    public void setGroups(List<Groups> groups) {
        this.groups = groups;
    }

    public List<Groups> getGroups() {
        return groups;
    }

    /**
     * The cost is kept as text, so any arithmetic must parse it first; Double.parseDouble on the
     * default "" throws NumberFormatException.
     */
    public void setFinal_cost(String final_cost) {
        this.final_cost = final_cost;
    }

    public String getFinal_cost() {
        return final_cost;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * An int argument picks this overload and is widened to double, so setRelief(5) stores 5.0 and
     * getRelief() then returns 5.0.
     */
    public void setRelief(int total_relief) {
        this.total_relief = total_relief;
    }

    /**
     * Returns total_relief whichever overload set it. It reads 0.0 if no setter ran and no value
     * was deserialized.
     */
    public double getRelief() {
        return total_relief;
    }

    public void setPay_mode(int pay_mode) {
        this.pay_mode = pay_mode;
    }

    public int getPay_mode() {
        return pay_mode;
    }

    /**
     * create_at is an int that defaults to 0 when unset.
     */
    public void setCreate_at(int create_at) {
        this.create_at = create_at;
    }

    public int getCreate_at() {
        return create_at;
    }

    public void setOpt_serve(List<Opt_serve> opt_serve) {
        this.opt_serve = opt_serve;
    }

    public List<Opt_serve> getOpt_serve() {
        return opt_serve;
    }

    public void setStyle(List<Style> style) {
        this.style = style;
    }

    public List<Style> getStyle() {
        return style;
    }

    public List<insurance> getINS_item() {
        return INS_item;
    }

    public void setINS_item(List<insurance> INS_item) {
        this.INS_item = INS_item;
    }

    /**
     * A static nested class, so it can be created without an order instance. Unlike Style, it does
     * not implement Serializable.
     */
    public static class Groups {
        /**
         * The only field here with an explicit default (false). Its accessor pair
         * isSelected/setSelected exposes it as a boolean property.
         */
        private boolean isSelected = false;
        private int entrant_num;
        private String begin_time;
        private String name;
        private String cost;
        private String event_group_id;
        /**
         * Has no default, so entrants stays null until set and must be null-checked before
         * iterating.
         */
        private List<entrants> entrants;
        private String distance; //距离
        private String standard_cost; //现价
        /**
         * Kept as a String, so checks must compare the text "0" or "1" rather than numbers.
         */
        private String cost_state; //0不显示原价，1显示原价
        /**
         * A per-group flag, independent of the order-level time_flag.
         */
        private String time_flag;

        public String getEvent_group_id() {
            return event_group_id;
        }

        public void setEvent_group_id(String event_group_id) {
            this.event_group_id = event_group_id;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public String getCost() {
            return cost;
        }

        public void setEntrant_num(int entrant_num) {
            this.entrant_num = entrant_num;
        }

        public int getEntrant_num() {
            return entrant_num;
        }

        public void setEntrants(List<entrants> entrants) {
            this.entrants = entrants;
        }

        public List<entrants> getEntrants() {
            return entrants;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getStandard_cost() {
            return standard_cost;
        }

        public void setStandard_cost(String standard_cost) {
            this.standard_cost = standard_cost;
        }

        public String getCost_state() {
            return cost_state;
        }

        public void setCost_state(String cost_state) {
            this.cost_state = cost_state;
        }

        public String getTime_flag() {
            return time_flag;
        }

        public void setTime_flag(String time_flag) {
            this.time_flag = time_flag;
        }
    }

    /**
     * A static nested class with a lower-case name. It is the element type of Groups.entrants and
     * holds one entrant's identity, status, certificate and refund fields.
     */
    public static class entrants {
        private String name;
        private String order_entrant_id;
        private String cert_type;
        private String cert_num;
        private String order_single_status; // 报名单订单状态(默认为改状态:5 直播未退款 6 直播的退款申请中 7直播的退款 8 直播退返现)
        private String rejection_reason;
        /**
         * The element type comes from EntityReportPerson. The list has no default and is null
         * until set.
         */
        private List<EntityReportPerson.CertFiles> cert_list;
        /**
         * This field, order_entrant_refund_id and riding_order_entrant_id are public, so other
         * code can read or write them directly without their setters. The remaining fields are
         * private.
         */
        public String apply_end_time; //退款时间
        private String birth;
        private String sex;
        private String tel;
        private String refund_flag; //1 不显示退款按钮
        public String order_entrant_refund_id; //报名单退款ID
        public String riding_order_entrant_id; //退款id，结束骑遇用的ID

        private String clothing_size;
        private String blood;

        public String getBlood() {
            return blood;
        }

        public void setBlood(String blood) {
            this.blood = blood;
        }

        public String getClothing_size() {
            return clothing_size;
        }

        public void setClothing_size(String clothing_size) {
            this.clothing_size = clothing_size;
        }

        public String getRefund_flag() {
            return refund_flag;
        }

        public String getRiding_order_entrant_id() {
            return riding_order_entrant_id;
        }

        public void setRiding_order_entrant_id(String riding_order_entrant_id) {
            this.riding_order_entrant_id = riding_order_entrant_id;
        }

        public String getOrder_entrant_refund_id() {
            return order_entrant_refund_id;
        }

        public void setOrder_entrant_refund_id(String order_entrant_refund_id) {
            this.order_entrant_refund_id = order_entrant_refund_id;
        }

        public void setRefund_flag(String refund_flag) {
            this.refund_flag = refund_flag;
        }

        public String getApply_end_time() {
            return apply_end_time;
        }

        public void setApply_end_time(String apply_end_time) {
            this.apply_end_time = apply_end_time;
        }

        public void setOrder_entrant_id(String order_entrant_id) {
            this.order_entrant_id = order_entrant_id;
        }

        public String getOrder_entrant_id() {
            return order_entrant_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setCert_type(String cert_type) {
            this.cert_type = cert_type;
        }

        public String getCert_type() {
            return cert_type;
        }

        public void setCert_num(String cert_num) {
            this.cert_num = cert_num;
        }

        public String getCert_num() {
            return cert_num;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getSex() {
            return sex;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }

        public String getBirth() {
            return birth;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getTel() {
            return tel;
        }

        public void setOrder_single_status(String order_single_status) {
            this.order_single_status = order_single_status;
        }

        public String getOrder_single_status() {
            return order_single_status;
        }

        public void setRejection_reason(String rejection_reason) {
            this.rejection_reason = rejection_reason;
        }

        public String getRejection_reason() {
            return rejection_reason;
        }

        /**
         * Stores the given list by reference; the parameter name certFiles differs from the field
         * name cert_list.
         */
        public void setCert_list(List<EntityReportPerson.CertFiles> certFiles) {
            this.cert_list = certFiles;
        }

        public List<EntityReportPerson.CertFiles> getCert_list() {
            return cert_list;
        }
    }

    /**
     * Serializable, as are Sele and Opt, the element types of its two lists. A Style can therefore
     * go through Java serialization when its list implementations are serializable too, even
     * though the outer order class is not.
     */
    public static class Style implements Serializable {
        private String event_style_id;
        private String name;
        /**
         * sele_num is an int kept separately from the sele list, and nothing here keeps it equal
         * to sele.size().
         */
        private int sele_num;
        /**
         * Each Sele carries an event_style_opt_id, the same key that Opt entries have, so a
         * selection can be matched to an entry in opt.
         */
        private List<Sele> sele;
        private List<Opt> opt;

        public void setEvent_style_id(String event_style_id) {
            this.event_style_id = event_style_id;
        }

        public String getEvent_style_id() {
            return event_style_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setSele_num(int sele_num) {
            this.sele_num = sele_num;
        }

        public int getSele_num() {
            return sele_num;
        }

        public void setSele(List<Sele> sele) {
            this.sele = sele;
        }

        public List<Sele> getSele() {
            return sele;
        }

        public void setOpt(List<Opt> opt) {
            this.opt = opt;
        }

        public List<Opt> getOpt() {
            return opt;
        }
    }

    public static class Sele implements Serializable {
        private String order_entrant_id;
        private String entrant_name;
        private String event_style_opt_id;
        private String opt_name;

        public void setOrder_entrant_id(String order_entrant_id) {
            this.order_entrant_id = order_entrant_id;
        }

        public String getOrder_entrant_id() {
            return order_entrant_id;
        }

        public void setEntrant_name(String entrant_name) {
            this.entrant_name = entrant_name;
        }

        public String getEntrant_name() {
            return entrant_name;
        }

        public void setEvent_style_opt_id(String event_style_opt_id) {
            this.event_style_opt_id = event_style_opt_id;
        }

        public String getEvent_style_opt_id() {
            return event_style_opt_id;
        }

        public void setOpt_name(String opt_name) {
            this.opt_name = opt_name;
        }

        public String getOpt_name() {
            return opt_name;
        }
    }

    public static class Opt implements Serializable {
        private String event_style_opt_id;
        private String name;

        public void setEvent_style_opt_id(String event_style_opt_id) {
            this.event_style_opt_id = event_style_opt_id;
        }

        public String getEvent_style_opt_id() {
            return event_style_opt_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Not Serializable, unlike Style. Its price and num are Strings, so totals need parsing: a
     * price "30" with num "2" must be converted before it gives 60.
     */
    public static class Opt_serve {
        private String event_opt_serve_id;
        private String name;
        private String price;
        private String num;

        public void setEvent_opt_serve_id(String event_opt_serve_id) {
            this.event_opt_serve_id = event_opt_serve_id;
        }

        public String getEvent_opt_serve_id() {
            return event_opt_serve_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice() {
            return price;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getNum() {
            return num;
        }
    }

    /**
     * A non-static inner class with a lower-case name, so instances depend on an enclosing order.
     * member_num and unit_cost are Strings: 3 members at 20 each must be parsed before multiplying
     * to 60.
     */
    public class insurance {
        private String name;
        private String member_num;
        private String unit_cost;

        public String getUnit_cost() {
            return unit_cost;
        }

        public void setUnit_cost(String unit_cost) {
            this.unit_cost = unit_cost;
        }

        public String getMember_num() {
            return member_num;
        }

        public void setMember_num(String member_num) {
            this.member_num = member_num;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * The only accessor for subOrderStatusText. It returns null when the JSON lacked
     * sub_order_status_text.
     */
    public String getSubOrderStatusText() {
        return subOrderStatusText;
    }

    /**
     * event_begin_time and event_end_time are Strings, unlike the int valid_end_time and
     * create_at, and both default to null.
     */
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
}
