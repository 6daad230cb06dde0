/*
 * Carries the result of an activity order: ids, name, payment fields, final cost, a warning flag
 * and message, and a nested RidingInfoBean with cost, head count, insinfo entries and an entrant
 * list. Every class here implements Serializable so the object graph can go through Java
 * serialization. This works only if each List held in the fields is itself a Serializable
 * implementation with Serializable elements. Accessors just store and return references.
 */
package entity;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so the runtime derives one from the class shape. Changing fields
 * then makes earlier serialized copies fail to read back.
 */
public class EntityActivityOrder implements Serializable {

    private String opinion_flag;
    private String riding_id;
    private String riding_name;
    private String order_id;
    private String it_b_pay;
    private String pay_flag;
    /**
     * Kept as a String, so any arithmetic on the cost needs parsing first.
     */
    private String finale_cost;
    /**
     * Null until set. It is the only field here that nests further objects.
     */
    private RidingInfoBean riding_info;
    /**
     * Flag and message are independent fields; nothing in this class ties the message to the
     * flag's value.
     */
    private String warning_flag;
    private String warning_msg;

    public String getOpinion_flag() {
        return opinion_flag;
    }

    public void setOpinion_flag(String opinion_flag) {
        this.opinion_flag = opinion_flag;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getIt_b_pay() {
        return it_b_pay;
    }

    public void setIt_b_pay(String it_b_pay) {
        this.it_b_pay = it_b_pay;
    }

    public String getRiding_id() {
        return riding_id;
    }

    public void setRiding_id(String riding_id) {
        this.riding_id = riding_id;
    }

    public String getPay_flag() {
        return pay_flag;
    }

    public void setPay_flag(String pay_flag) {
        this.pay_flag = pay_flag;
    }

    public String getRiding_name() {
        return riding_name;
    }

    public void setRiding_name(String riding_name) {
        this.riding_name = riding_name;
    }

    public RidingInfoBean getRiding_info() {
        return riding_info;
    }

    public void setRiding_info(RidingInfoBean riding_info) {
        this.riding_info = riding_info;
    }

    public String getFinale_cost() {
        return finale_cost;
    }

    public void setFinale_cost(String finale_cost) {
        this.finale_cost = finale_cost;
    }

    public String getWarning_flag() {
        return warning_flag;
    }

    public void setWarning_flag(String warning_flag) {
        this.warning_flag = warning_flag;
    }

    public String getWarning_msg() {
        return warning_msg;
    }

    public void setWarning_msg(String warning_msg) {
        this.warning_msg = warning_msg;
    }

    /**
     * Static nested, so it is serialized on its own without an enclosing EntityActivityOrder. It
     * also declares no serialVersionUID.
     */
    public static class RidingInfoBean implements Serializable{

        private String riding_cost;
        /**
         * A count held as a String; parse it before comparing or adding.
         */
        private String people_num;
        private List<Ininfos> insinfo;
        private List<UserEntrantIdArrBean> user_entrant_id_arr;

        public List<Ininfos> getInsinfo() {
            return insinfo;
        }

        public void setInsinfo(List<Ininfos> insinfo) {
            this.insinfo = insinfo;
        }

        public String getRiding_cost() {
            return riding_cost;
        }

        public void setRiding_cost(String riding_cost) {
            this.riding_cost = riding_cost;
        }

        public String getPeople_num() {
            return people_num;
        }

        public void setPeople_num(String people_num) {
            this.people_num = people_num;
        }

        public List<UserEntrantIdArrBean> getUser_entrant_id_arr() {
            return user_entrant_id_arr;
        }

        public void setUser_entrant_id_arr(List<UserEntrantIdArrBean> user_entrant_id_arr) {
            this.user_entrant_id_arr = user_entrant_id_arr;
        }

        /**
         * Three strings with plain accessors. As a static nested class it serializes without an
         * outer instance.
         */
        public static class INSBeneBean implements Serializable{

            private String ins_name;
            private String ins_num;
            private String sex;

            public String getIns_name() {
                return ins_name;
            }

            public void setIns_name(String ins_name) {
                this.ins_name = ins_name;
            }

            public String getIns_num() {
                return ins_num;
            }

            public void setIns_num(String ins_num) {
                this.ins_num = ins_num;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }
        }

        /**
         * name and tel are public as well as having accessors, so they can be changed without
         * going through the setters. sex is reachable only through its getter and setter.
         */
        public static class UserEntrantIdArrBean implements Serializable {
            public String name;
            public String tel;
            private String sex;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }
        }
    }
}
