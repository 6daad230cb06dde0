/*
 * Holds the option data for an event entry as plain values. Six lists of nested element types are
 * stored and returned by reference by the outer getters and setters, and each is null until set.
 * The nested types carry ids, names, prices and limits, mostly as strings. Only Opt_serve and
 * INS_item have logic beyond accessors: each keeps a list of chosen ids whose getter creates an
 * empty list on first call, whose addPerson appends an id only if the list exists and lacks it,
 * and whose removePerson drops one match. Their count fields sit beside those lists and change
 * only through setters.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EntityNewServe implements Serializable {

    /**
     * Stays null until setOpt_serve is called, and getOpt_serve then returns null;
     * Opt_serve.getChoosePerson instead builds an empty list when none is set.
     */
    private List<Opt_serve> opt_serve;
    private List<Style> style;
    private List<Member_limit> member_limit;
    private List<Favo_combi> favo_combi;
    private List<Favo_concat> favo_concat;
    private List<Favo_multi> favo_multi;

    /**
     * Keeps the caller's list itself rather than a copy, so later changes made through either
     * reference are seen by both.
     */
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

    public void setMember_limit(List<Member_limit> member_limit) {
        this.member_limit = member_limit;
    }

    public List<Member_limit> getMember_limit() {
        return member_limit;
    }

    public void setFavo_combi(List<Favo_combi> favo_combi) {
        this.favo_combi = favo_combi;
    }

    public List<Favo_combi> getFavo_combi() {
        return favo_combi;
    }

    public void setFavo_concat(List<Favo_concat> favo_concat) {
        this.favo_concat = favo_concat;
    }

    public List<Favo_concat> getFavo_concat() {
        return favo_concat;
    }

    public void setFavo_multi(List<Favo_multi> favo_multi) {
        this.favo_multi = favo_multi;
    }

    public List<Favo_multi> getFavo_multi() {
        return favo_multi;
    }

    /**
     * A non-static inner class, like most nested types here. Each instance needs an enclosing
     * EntityNewServe to be created, written as outer.new Mulit(), and Java serialization writes
     * that enclosing object along with it.
     */
    public class Mulit implements Serializable {

        private String multi_id;
        /**
         * standard_num and relief are strings that nothing in this class parses or relates to each
         * other, so any numeric meaning is left to the callers.
         */
        private String standard_num;
        private String relief;

        public void setMulti_id(String multi_id) {
            this.multi_id = multi_id;
        }

        public String getMulti_id() {
            return multi_id;
        }

        public void setStandard_num(String standard_num) {
            this.standard_num = standard_num;
        }

        public String getStandard_num() {
            return standard_num;
        }

        public void setRelief(String relief) {
            this.relief = relief;
        }

        public String getRelief() {
            return relief;
        }
    }

    public class Favo_concat implements Serializable {

        private String concat_id;
        /**
         * Holds event group ids as strings in the same shape as Favo_combi's list, while
         * Member_limit and Favo_multi each refer to a single event_group_id.
         */
        private List<String> event_group_id_arr;
        private String relief;

        public void setConcat_id(String concat_id) {
            this.concat_id = concat_id;
        }

        public String getConcat_id() {
            return concat_id;
        }

        public void setEvent_group_id_arr(List<String> event_group_id_arr) {
            this.event_group_id_arr = event_group_id_arr;
        }

        public List<String> getEvent_group_id_arr() {
            return event_group_id_arr;
        }

        public void setRelief(String relief) {
            this.relief = relief;
        }

        public String getRelief() {
            return relief;
        }
    }

    public class Favo_combi implements Serializable {

        private String combi_id;
        /**
         * Stored as given; no code in this class reads combo or checks it against
         * event_group_id_arr.
         */
        private String combo;
        private List<String> event_group_id_arr;

        public void setCombi_id(String combi_id) {
            this.combi_id = combi_id;
        }

        public String getCombi_id() {
            return combi_id;
        }

        public void setCombo(String combo) {
            this.combo = combo;
        }

        public String getCombo() {
            return combo;
        }

        public void setEvent_group_id_arr(List<String> event_group_id_arr) {
            this.event_group_id_arr = event_group_id_arr;
        }

        public List<String> getEvent_group_id_arr() {
            return event_group_id_arr;
        }
    }

    public class Member_limit implements Serializable {

        private String name;
        private String event_group_id;
        /**
         * min and max default to 0 when never set, and the setters store any int without checking
         * that min stays at or below max.
         */
        private int min;
        private int max;

        public void setEvent_group_id(String event_group_id) {
            this.event_group_id = event_group_id;
        }

        public String getEvent_group_id() {
            return event_group_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public int getMin() {
            return min;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public int getMax() {
            return max;
        }
    }

    /**
     * Static nested, so unlike the inner classes it can be created without an EntityNewServe. It
     * does not implement Serializable and only pairs a url with a name.
     */
    public static class explain {

        private String url;
        private String name;

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Has the same fields and accessors as explain, and is likewise static and not Serializable.
     */
    public static class disclaimer {

        private String url;
        private String name;

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }



    /**
     * Links an event group id to one Mulit. It implements Serializable, so an EntityNewServe whose
     * favo_multi list holds instances can be written with Java serialization.
     */
    public class Favo_multi implements Serializable {

        private String event_group_id;
        /**
         * Refers to an inner Mulit, which holds its own reference to an enclosing EntityNewServe,
         * so serializing this object writes that enclosing object as well.
         */
        private Mulit mulit;

        public void setEvent_group_id(String event_group_id) {
            this.event_group_id = event_group_id;
        }

        public String getEvent_group_id() {
            return event_group_id;
        }

        public void setMulit(Mulit mulit) {
            this.mulit = mulit;
        }

        public Mulit getMulit() {
            return mulit;
        }
    }

    public class Opt implements Serializable {

        /**
         * This id is an int, whereas Style and Opt_serve keep their ids as strings.
         */
        private int event_style_opt_id;
        private String name;

        public void setEvent_style_opt_id(int event_style_opt_id) {
            this.event_style_opt_id = event_style_opt_id;
        }

        public int getEvent_style_opt_id() {
            return event_style_opt_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns only the name, so a printed list of Opt shows names; it returns null when name
         * was never set.
         */
        @Override
        public String toString() {
            return this.getName();
        }
    }

    public class Style implements Serializable {

        private String event_style_id;
        private String name;
        private List<Opt> opt;
        /**
         * Starts at 0 and changes only through setCount; nothing in Style ties it to the size of
         * opt.
         */
        private int count = 0;//选中了几个

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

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

        public void setOpt(List<Opt> opt) {
            this.opt = opt;
        }

        public List<Opt> getOpt() {
            return opt;
        }
    }

    public class Opt_serve implements Serializable {

        private String event_opt_serve_id;
        private String name;
        /**
         * The price is kept as a string, so callers must parse it before doing any arithmetic.
         */
        private String price;
        private List<String> choosePerson;
        /**
         * Starts at 0 and changes only through setCount. addPerson and removePerson leave it
         * alone, so it need not match the size of choosePerson.
         */
        private int count = 0;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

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

        /**
         * On the first call with no list set, creates and stores an empty ArrayList, then returns
         * that same list each time. Callers may add to the returned list directly, which bypasses
         * the duplicate check in addPerson.
         */
        public List<String> getChoosePerson() {
            if (this.choosePerson == null) {
                this.choosePerson = new ArrayList<>();
                return this.choosePerson;
            } else {
                return this.choosePerson;
            }

        }

        public void setChoosePerson(List<String> choosePerson) {
            this.choosePerson = choosePerson;
        }

        /**
         * Does nothing when no list exists. Otherwise List.remove(Object) drops the first element
         * equal to id and keeps the rest in order; for example, [a, b, a] minus a gives [b, a].
         */
        public void removePerson(String id) {
            if (this.choosePerson != null) {
                this.choosePerson.remove(id);
            }

        }

        /**
         * Adds only when the list already exists and lacks id, so call getChoosePerson or
         * setChoosePerson first, because with a null list the id is silently dropped. Example:
         * with [a], addPerson(a) leaves [a] and addPerson(b) gives [a, b].
         */
        public void addPerson(String id) {
            if (this.choosePerson != null && !this.choosePerson.contains(id)) {
                this.choosePerson.add(id);
            }
        }
    }

    /**
     * Has the same standard_num and relief strings as Mulit, plus its own relief id.
     */
    public class Event_multi implements Serializable {

        private String event_multi_relief_id;
        private String standard_num;
        private String relief;

        public String getStandard_num() {
            return standard_num;
        }

        public void setStandard_num(String standard_num) {
            this.standard_num = standard_num;
        }

        public String getEvent_multi_relief_id() {
            return event_multi_relief_id;
        }

        public void setEvent_multi_relief_id(String event_multi_relief_id) {
            this.event_multi_relief_id = event_multi_relief_id;
        }

        public String getRelief() {
            return relief;
        }

        public void setRelief(String relief) {
            this.relief = relief;
        }
    }

    public class Id_bias implements Serializable {

        /**
         * The only double among these cost values; cost and bias_cost are strings, and nothing
         * here converts between them.
         */
        private double bargin_cost;
        private String cost;
        private String id_bias;
        private String event_group_id;
        private String bias_cost;

        public double getBargin_cost() {
            return bargin_cost;
        }

        public void setBargin_cost(double bargin_cost) {
            this.bargin_cost = bargin_cost;
        }

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public String getId_bias() {
            return id_bias;
        }

        public void setId_bias(String id_bias) {
            this.id_bias = id_bias;
        }

        public String getEvent_group_id() {
            return event_group_id;
        }

        public void setEvent_group_id(String event_group_id) {
            this.event_group_id = event_group_id;
        }

        public String getBias_cost() {
            return bias_cost;
        }

        public void setBias_cost(String bias_cost) {
            this.bias_cost = bias_cost;
        }
    }

    /**
     * Static nested, so it can be built without an EntityNewServe. It has only the five-argument
     * constructor and no no-argument constructor.
     */
    public static class INS_item implements Serializable {

        //保险名称
        private String case_name;
        //选中次数
        private int chooseCount;
        //选中的人员
        private List<String> choosePerson;
        private String name;
        //保险项目单价
        private String unit_cost;

        /**
         * The constructor does not set des_url, instruction_url or insMsg, so they stay null until
         * their setters run.
         */
        private String des_url;
        private String instruction_url;
        private String insMsg;

        /**
         * Behaves lazily like Opt_serve: a null list, including a null passed to the constructor,
         * is replaced by a new empty ArrayList on the first call.
         */
        public List<String> getChoosePerson() {
            if (this.choosePerson == null) {
                this.choosePerson = new ArrayList<>();
                return this.choosePerson;
            } else {
                return this.choosePerson;
            }

        }

        public String getInsMsg() {
            return insMsg;
        }

        public void setInsMsg(String insMsg) {
            this.insMsg = insMsg;
        }

        public String getDes_url() {
            return des_url;
        }

        public void setDes_url(String des_url) {
            this.des_url = des_url;
        }

        public String getInstruction_url() {
            return instruction_url;
        }

        public void setInstruction_url(String instruction_url) {
            this.instruction_url = instruction_url;
        }

        public void setChoosePerson(List<String> choosePerson) {
            this.choosePerson = choosePerson;
        }

        /**
         * Stores the given list reference without copying, so later addPerson and removePerson
         * calls change the caller's list too. Passing null leaves no list until getChoosePerson
         * creates one.
         */
        public INS_item(String case_name, int chooseCount, List<String> choosePerson, String name, String unit_cost) {
            this.case_name = case_name;
            this.chooseCount = chooseCount;
            this.choosePerson = choosePerson;
            this.name = name;
            this.unit_cost = unit_cost;
        }

        public String getCase_name() {
            return case_name;
        }

        public void setCase_name(String case_name) {
            this.case_name = case_name;
        }

        public int getChooseCount() {
            return chooseCount;
        }

        /**
         * chooseCount is independent of choosePerson; only the constructor and this setter change
         * it.
         */
        public void setChooseCount(int chooseCount) {
            this.chooseCount = chooseCount;
        }

        public String getUnit_cost() {
            return unit_cost;
        }

        public void setUnit_cost(String unit_cost) {
            this.unit_cost = unit_cost;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }


        /**
         * The parameter shadows the name field, so this removes the first equal value from
         * choosePerson, if that list exists, and leaves the name field unchanged.
         */
        public void removePerson(String name) {
            if (this.choosePerson != null) {
                this.choosePerson.remove(name);

            }

        }

        /**
         * Appends only when the list exists and does not already hold the value. As in
         * removePerson, the parameter shadows the name field, which stays unchanged.
         */
        public void addPerson(String name) {
            if (this.choosePerson != null && !this.choosePerson.contains(name)) {
                this.choosePerson.add(name);
            }
        }


    }
}
