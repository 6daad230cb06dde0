/*
 * Carries one event registration's full detail: the entrant's personal and contact fields,
 * emergency contact, club, the chosen event groups, order and payment flags, and two lists of
 * optional services. Every value is a plain String except the three lists. Each setter stores the
 * reference it is given, so later changes to a passed list show through the getter. The class and
 * its inner serve type implement Serializable, so a whole instance can be written out with its
 * lists; being non-static, a serve also carries its enclosing detail object when serialized.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MyEventDetail implements Serializable{
	/**
	 * Fixed at 1; changing it makes previously serialized instances fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	private String event_id;
	private String photo;
	private String real_name;
	private String birth;
	private String cert_type;
	private String cert_num;
	private String real_sex;
	private String permanent;
	private String address;
	private String real_tel;
	private String email;
	private String home_tel;
	private String club_name;
	private String club_tel;
	private String emer_contact;
	private String emer_tel;
	private String emer_relation;
	/**
	 * Two getter/setter pairs, getEvent_group_id_arr and getEvent_group_arr, share this one field.
	 * Serializing the detail also serializes each Saiduan element, so that type must be
	 * serializable too.
	 */
	private ArrayList<Saiduan> event_group_arr;
	private String event_regist_id;
	private String order_id;
	private String event_name;
	/**
	 * Offered services, kept apart from selected_serve; nothing in this class keeps the two lists
	 * consistent with each other.
	 */
	private ArrayList<serve> opt_serve;
	/**
	 * Amount is kept as a String, so any arithmetic needs parsing outside this class.
	 */
	private String cost;
	/**
	 * This and the following flag fields are raw Strings; their values are never checked here.
	 */
	private String pay_flag;
	private String edit_flag;
	private String del_flag;
	private String pay_type_flag;
	private String it_b_pay;
	
	//选中的服务
	private ArrayList<serve> selected_serve;
	
	public String getEvent_id() {
		return event_id;
	}
	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getReal_name() {
		return real_name;
	}
	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}
	public String getBirth() {
		return birth;
	}
	public void setBirth(String birth) {
		this.birth = birth;
	}
	public String getCert_type() {
		return cert_type;
	}
	public void setCert_type(String cert_type) {
		this.cert_type = cert_type;
	}
	public String getCert_num() {
		return cert_num;
	}
	public void setCert_num(String cert_num) {
		this.cert_num = cert_num;
	}
	public String getReal_sex() {
		return real_sex;
	}
	public void setReal_sex(String real_sex) {
		this.real_sex = real_sex;
	}
	public String getPermanent() {
		return permanent;
	}
	public void setPermanent(String permanent) {
		this.permanent = permanent;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getReal_tel() {
		return real_tel;
	}
	public void setReal_tel(String real_tel) {
		this.real_tel = real_tel;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getHome_tel() {
		return home_tel;
	}
	public void setHome_tel(String home_tel) {
		this.home_tel = home_tel;
	}
	public String getClub_name() {
		return club_name;
	}
	public void setClub_name(String club_name) {
		this.club_name = club_name;
	}
	public String getClub_tel() {
		return club_tel;
	}
	public void setClub_tel(String club_tel) {
		this.club_tel = club_tel;
	}
	public String getEmer_contact() {
		return emer_contact;
	}
	public void setEmer_contact(String emer_contact) {
		this.emer_contact = emer_contact;
	}
	public String getEmer_tel() {
		return emer_tel;
	}
	public void setEmer_tel(String emer_tel) {
		this.emer_tel = emer_tel;
	}
	public String getEmer_relation() {
		return emer_relation;
	}
	public void setEmer_relation(String emer_relation) {
		this.emer_relation = emer_relation;
	}
	/**
	 * Same field as getEvent_group_arr: setting through either pair replaces the list seen by
	 * both.
	 */
	public ArrayList<Saiduan> getEvent_group_id_arr() {
		return event_group_arr;
	}
	public void setEvent_group_id_arr(ArrayList<Saiduan> event_group_id_arr) {
		this.event_group_arr = event_group_id_arr;
	}	
	public String getEvent_regist_id() {
		return event_regist_id;
	}
	public void setEvent_regist_id(String event_regist_id) {
		this.event_regist_id = event_regist_id;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getEvent_name() {
		return event_name;
	}
	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}
	public ArrayList<Saiduan> getEvent_group_arr() {
		return event_group_arr;
	}
	public void setEvent_group_arr(ArrayList<Saiduan> event_group_arr) {
		this.event_group_arr = event_group_arr;
	}
	public ArrayList<serve> getOpt_serve() {
		return opt_serve;
	}
	public void setOpt_serve(ArrayList<serve> opt_serve) {
		this.opt_serve = opt_serve;
	}
	public String getCost() {
		return cost;
	}
	public void setCost(String cost) {
		this.cost = cost;
	}
	public String getPay_flag() {
		return pay_flag;
	}
	public void setPay_flag(String pay_flag) {
		this.pay_flag = pay_flag;
	}
	public String getEdit_flag() {
		return edit_flag;
	}
	public void setEdit_flag(String edit_flag) {
		this.edit_flag = edit_flag;
	}
	public String getDel_flag() {
		return del_flag;
	}
	public void setDel_flag(String del_flag) {
		this.del_flag = del_flag;
	}
	public String getPay_type_flag() {
		return pay_type_flag;
	}
	public void setPay_type_flag(String pay_type_flag) {
		this.pay_type_flag = pay_type_flag;
	}
	public String getIt_b_pay() {
		return it_b_pay;
	}
	public void setIt_b_pay(String it_b_pay) {
		this.it_b_pay = it_b_pay;
	}
	
	/**
	 * Prints only event_id and opt_serve, so the entrant's personal fields stay out of the output;
	 * the list prints each serve through its own toString.
	 */
	@Override
	public String toString() {
		return "MyEventDetail [event_id=" + event_id + ", opt_serve="
				+ opt_serve + "]";
	}
	
	/**
	 * Declared after toString but an ordinary instance field like the rest, and serialized with
	 * them.
	 */
	private String relief;	
	public String getRelief() {
		return relief;
	}

	public void setRelief(String relief) {
		this.relief = relief;
	}

	public ArrayList<serve> getSelected_serve() {
		return selected_serve;
	}

	public void setSelected_serve(ArrayList<serve> selected_serve) {
		this.selected_serve = selected_serve;
	}

	/**
	 * Non-static, so each serve holds a hidden reference to the MyEventDetail it was created from
	 * and must be built as detail.new serve(); serializing a serve writes that detail as well.
	 */
	public class serve implements Serializable{
		private static final long serialVersionUID = 1L;
		
		private String event_opt_serve_id;
		private String name;
		/**
		 * Price is kept as text; nothing here parses or validates it.
		 */
		private String price;
		public String getEvent_opt_serve_id() {
			return event_opt_serve_id;
		}
		public void setEvent_opt_serve_id(String event_opt_serve_id) {
			this.event_opt_serve_id = event_opt_serve_id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getPrice() {
			return price;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		/**
		 * Used when opt_serve is printed by the outer toString, giving entries such as serve
		 * [event_opt_serve_id=..., name=..., price=...].
		 */
		@Override
		public String toString() {
			return "serve [event_opt_serve_id=" + event_opt_serve_id
					+ ", name=" + name + ", price=" + price + "]";
		}
		
	}	
}
