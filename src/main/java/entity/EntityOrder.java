/*
 * Carries one order: cost totals and currency as strings, lists of base and relief items, payment
 * and status strings, insurance entries, and an Info with contact details, entrants with their
 * players, and chosen services. Fields are plain with getters and setters, and the only logic is
 * toString, which prints part of the state. The outer class and its static nested classes
 * implement Serializable.
 */
package entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization uses one computed from the class
 * structure. Adding or removing fields changes that value and stops older serialized forms from
 * being read back.
 */
public class EntityOrder implements Serializable{

    /**
     * base_cost, relief and final_cost are stored as given; nothing here derives final_cost from
     * the other two.
     */
    private String base_cost;
    private String relief;
    private String final_cost;
    private String currency;
    /**
     * Every list in this class is null until set, and the getters return the stored list itself,
     * so callers should check for null before iterating.
     */
    private List<Base_items> base_items;
    private List<Relief_items> relief_items;

    private String order_id;
    private String it_b_pay;
    private String unit_flag;
    private String event_name;
    /**
     * Gson reads and writes this field under the JSON key ins_info instead of the field name; with
     * default Gson settings, the other fields use their own names as keys.
     */
    @SerializedName("ins_info")
    private List<Ininfos> insinfo;
    private String ins_status;
    //本地报名标识
    private String local_flag;
    //线下审核状态
    private String offline_payment_state;

    public String getIns_status() {
        return ins_status;
    }

    public void setIns_status(String ins_status) {
        this.ins_status = ins_status;
    }

    public List<Ininfos> getInsinfo() {
        return insinfo;
    }

    public void setInsinfo(List<Ininfos> insinfo) {
        this.insinfo = insinfo;
    }

    public String getOffline_payment_state() {
        return offline_payment_state;
    }

    public void setOffline_payment_state(String offline_payment_state) {
        this.offline_payment_state = offline_payment_state;
    }

    /**
     * The info field is declared below these accessors; Java allows fields in any position, so
     * this order has no effect.
     */
    public void setInfo(Info info) {
        this.info = info;
    }

    public Info getInfo() {
        return info;
    }

    private Info info;


    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getLocal_flag() {
        return local_flag;
    }

    public void setLocal_flag(String local_flag) {
        this.local_flag = local_flag;
    }

    public void setBase_cost(String base_cost) {
        this.base_cost = base_cost;
    }

    public String getBase_cost() {
        return base_cost;
    }

    public void setRelief(String relief) {
        this.relief = relief;
    }

    public String getRelief() {
        return relief;
    }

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

    public void setBase_items(List<Base_items> base_items) {
        this.base_items = base_items;
    }

    public List<Base_items> getBase_items() {
        return base_items;
    }

    public void setRelief_items(List<Relief_items> relief_items) {
        this.relief_items = relief_items;
    }

    public List<Relief_items> getRelief_items() {
        return relief_items;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setIt_b_pay(String it_b_pay) {
        this.it_b_pay = it_b_pay;
    }

    public String getIt_b_pay() {
        return it_b_pay;
    }

    public void setUnit_flag(String unit_flag) {
        this.unit_flag = unit_flag;
    }

    public String getUnit_flag() {
        return unit_flag;
    }

    /**
     * Prints most scalar fields plus the lists and info, but leaves out currency, ins_status,
     * local_flag and offline_payment_state. Base_items, Relief_items and Info do not override
     * toString, so their entries print as class name and hash code, and null fields print as null.
     */
    @Override
    public String toString() {
        return "EntityOrder{" +
                "base_cost='" + base_cost + '\'' +
                ", relief='" + relief + '\'' +
                ", final_cost='" + final_cost + '\'' +
                ", base_items=" + base_items +
                ", relief_items=" + relief_items +
                ", insinfo=" + insinfo +
                ", order_id='" + order_id + '\'' +
                ", it_b_pay='" + it_b_pay + '\'' +
                ", unit_flag='" + unit_flag + '\'' +
                ", event_name='" + event_name + '\'' +
                ", info=" + info +
                '}';
    }

    /**
     * Keeps cost, name, num, type and cost_state as strings; nothing here multiplies cost by num.
     */
    public static class Base_items implements Serializable{

        private String cost;
        private String name;
        private String num;
        private String type;
        /**
         * cost_state appears on Base_items and Entrant_list but not on Relief_items, and it is
         * stored as given.
         */
        private String cost_state;

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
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

        public void setNum(String num) {
            this.num = num;
        }

        public String getNum() {
            return num;
        }

        public String getCost_state() {
            return cost_state;
        }

        public void setCost_state(String cost_state) {
            this.cost_state = cost_state;
        }
    }

    /**
     * Has the same fields as Base_items except cost_state.
     */
    public static class Relief_items implements Serializable{

        private String cost;
        private String name;
        private String num;
        private String type;

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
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

        public void setNum(String num) {
            this.num = num;
        }

        public String getNum() {
            return num;
        }
    }

    /**
     * Reached through EntityOrder.info; entrant_list and event_opt_serve_arr are null until set.
     */
    public static class Info implements Serializable{

        private String league_name;
        private String contact_name;
        private String contact_tel;
        private String remark;
        /**
         * Each Entrant_list holds its own Player list, so an order's players sit two levels down:
         * info, then entrant_list, then player.
         */
        private List<Entrant_list> entrant_list;
        private List<Event_opt_serve_arr> event_opt_serve_arr;

        public void setEntrant_list(List<Entrant_list> entrant_list) {
            this.entrant_list = entrant_list;
        }

        public List<Entrant_list> getEntrant_list() {
            return entrant_list;
        }

        public void setEvent_opt_serve_arr(List<Event_opt_serve_arr> event_opt_serve_arr) {
            this.event_opt_serve_arr = event_opt_serve_arr;
        }

        public List<Event_opt_serve_arr> getEvent_opt_serve_arr() {
            return event_opt_serve_arr;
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

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRemark() {
            return remark;
        }
    }

    /**
     * people_num and price are strings, so counts and amounts need parsing, and nothing here
     * checks that people_num matches the size of the player list.
     */
    public static class Entrant_list implements Serializable{

        private String group_name;
        private String people_num;
        private String price;
        private List<Player> player;
        private String cost_state;

        public String getPeople_num() {
            return people_num;
        }

        public void setPeople_num(String people_num) {
            this.people_num = people_num;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPlayer(List<Player> player) {
            this.player = player;
        }

        public List<Player> getPlayer() {
            return player;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getCost_state() {
            return cost_state;
        }

        public void setCost_state(String cost_state) {
            this.cost_state = cost_state;
        }
    }

    /**
     * Phone, sex and area code stay separate strings, and nothing here joins area_code with tel.
     */
    public static class Player implements Serializable{

        private String user_entrant_name;
        private String tel;
        private String sex;
        private String area_code;
        private String style_opt;

        public String getStyle_opt() {
            return style_opt;
        }

        /**
         * Sets the style_opt field that getStyle_opt returns.
         */
        public void setStyle_opt_opt(String style_opt) {
            this.style_opt = style_opt;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setUser_entrant_name(String user_entrant_name) {
            this.user_entrant_name = user_entrant_name;
        }

        public String getUser_entrant_name() {
            return user_entrant_name;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getSex() {
            return sex;
        }

        public String getArea_code() {
            return area_code;
        }

        public void setArea_code(String area_code) {
            this.area_code = area_code;
        }
    }

    /**
     * order_entrant holds strings and is returned by reference, so edits to the returned list
     * change this object; num and price are strings as well.
     */
    public static class Event_opt_serve_arr implements Serializable{

        private String name;
        private String id;
        private String num;
        private String price;
        private List<String> order_entrant;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getNum() {
            return num;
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

        public List<String> getOrder_entrant() {
            return order_entrant;
        }

        public void setOrder_entrant(List<String> order_entrant) {
            this.order_entrant = order_entrant;
        }
    }
    /**
     * Holds a people_num and price pair as strings, the same shape as those two fields in
     * Entrant_list.
     */
    public static class Other implements Serializable
    {
        private String people_num;
        private String price;

        public void setPeople_num(String people_num) {
            this.people_num = people_num;
        }

        public String getPeople_num() {
            return people_num;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice() {
            return price;
        }
    }
}
