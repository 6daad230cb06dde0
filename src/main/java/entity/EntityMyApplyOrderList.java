/*
 * Holds one row of the user's event order list as a Serializable bean. A row carries order and
 * event ids, status, times, address, image and link fields, display flags and a list of
 * groupEntity entries. Each method only stores or returns a field. groupEntity is Serializable
 * too, so a whole row including its groups can go through Java serialization. No serialVersionUID
 * is declared, so the runtime derives one from the class shape, and adding or removing fields
 * stops earlier serialized rows from reading back.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *   我的赛事订单LIST详情
 */
public class EntityMyApplyOrderList implements Serializable {
	/**
	 * order_status_text is the display text, while order_status is the int code, which reads 0
	 * when never set.
	 */
	private String order_status_text; //订单状态
	private int order_status; //订单内部状态
	private String order_id;
	private String event_id;
	private String event_name;
	/**
	 * begin_time and end_time are longs, groupEntity.begin_time is an int, and
	 * event_begin_time/event_end_time below are Strings, so each time field needs its own
	 * handling.
	 */
	private long begin_time;
	private long end_time;
	private int entrant_num;
	private String address;
	private String image_url;
	/**
	 * deletable is an int while order_li_type is a String, so any check combining the two mixes
	 * numeric and text comparison.
	 */
	private int deletable;
	private ArrayList<groupEntity> groups;
	private String event_type;
	private String online_flag;
	private String riding_order_status;//骑遇订单状态
	private String riding_id;
	private String online_event_h5_url; //转播链接
	private String order_h5_url; //订单详情APP链接
	private String name;
	private String sort;
	private String it_b_pay;
	/**
	 * cost_type and cost are both Strings, so cost_type checks compare text such as "0", and cost
	 * must be parsed before any arithmetic.
	 */
	private String cost_type; // 0是当月/元；1是元；2是自定义
	private String cost;
	private String order_li_type; //同上面的deletable共同判断进入的哪个订单详情
	private String date_type;
	private String opinion_flag;//异议申请按钮 2隐藏
	private String event_level;
	private String offline_payment_state;
	/**
	 * local_flag is the only field with a non-null default, "1". It keeps that value unless
	 * setLocal_flag or a deserializer changes it.
	 */
	private String local_flag = "1";

	public String getLocal_flag() {
		return local_flag;
	}

	public void setLocal_flag(String local_flag) {
		this.local_flag = local_flag;
	}

	public String getOffline_payment_state() {
		return offline_payment_state;
	}

	public void setOffline_payment_state(String offline_payment_state) {
		this.offline_payment_state = offline_payment_state;
	}

	public String getEvent_level() {
		return event_level;
	}

	public void setEvent_level(String event_level) {
		this.event_level = event_level;
	}

	public String getOpinion_flag() {
		return opinion_flag;
	}

	public void setOpinion_flag(String opinion_flag) {
		this.opinion_flag = opinion_flag;
	}

	public String getDate_type() {
		return date_type;
	}

	public void setDate_type(String date_type) {
		this.date_type = date_type;
	}

	public long getEnd_time() {
		return end_time;
	}


	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}


	public String getCost_type() {
		return cost_type;
	}


	public void setCost_type(String cost_type) {
		this.cost_type = cost_type;
	}


	public String getIt_b_pay() {
		return it_b_pay;
	}


	public void setIt_b_pay(String it_b_pay) {
		this.it_b_pay = it_b_pay;
	}


	public String getSort() {
		return sort;
	}


	public void setSort(String sort) {
		this.sort = sort;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getCost() {
		return cost;
	}


	/**
	 * The parameter is named final_cost, but its value goes into cost.
	 */
	public void setCost(String final_cost) {
		this.cost = final_cost;
	}


	public String getRiding_id() {
		return riding_id;
	}


	public void setRiding_id(String riding_id) {
		this.riding_id = riding_id;
	}


	public String getOrder_li_type() {
		return order_li_type;
	}


	public void setOrder_li_type(String order_li_type) {
		this.order_li_type = order_li_type;
	}


	public String getRiding_order_status() {
		return riding_order_status;
	}


	public void setRiding_order_status(String riding_order_status) {
		this.riding_order_status = riding_order_status;
	}


	public String getImage_url() {
		return image_url;
	}


	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}


	public long getBegin_time() {
		return begin_time;
	}


	public void setBegin_time(long begin_time) {
		this.begin_time = begin_time;
	}


	public String getAddress() {
		return address;
	}


	/**
	 * The parameter attr is stored into address.
	 */
	public void setAddress(String attr) {
		this.address = attr;
	}


	public String getOrder_id() {
		return order_id;
	}


	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}


	public String getEvent_id() {
		return event_id;
	}


	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}


	public String getEvent_name() {
		return event_name;
	}


	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}

	public int getEntrant_num() {
		return entrant_num;
	}

	public void setEntrant_num(int entrant_num) {
		this.entrant_num = entrant_num;
	}

	public int getOrder_status() {
		return order_status;
	}

	public String getOrder_status_text() {
		return order_status_text;
	}

	public void setOrder_status_text(String order_status_text) {
		this.order_status_text = order_status_text;
	}

	public void setOrder_status(int order_status) {
		this.order_status = order_status;
	}

	public int getDeletable() {
		return deletable;
	}

	public void setDeletable(int deletable) {
		this.deletable = deletable;
	}


	/**
	 * Returns the stored ArrayList itself, or null when none was set, so callers must check before
	 * iterating.
	 */
	public ArrayList<groupEntity> getGroups() {
		return groups;
	}


	public void setGroups(ArrayList<groupEntity> groups) {
		this.groups = groups;
	}


	public String getEvent_type() {
		return event_type;
	}


	public void setEvent_type(String eventType) {
		event_type = eventType;
	}


	public String getOnline_flag() {
		return online_flag;
	}


	public void setOnline_flag(String online_flag) {
		this.online_flag = online_flag;
	}


	public String getOnline_event_h5_url() {
		return online_event_h5_url;
	}


	public void setOnline_event_h5_url(String online_event_h5_url) {
		this.online_event_h5_url = online_event_h5_url;
	}


	public String getOrder_h5_url() {
		return order_h5_url;
	}


	public void setOrder_h5_url(String order_h5_url) {
		this.order_h5_url = order_h5_url;
	}


	/**
	 * Static nested and Serializable, which lets the groups list serialize with its parent row.
	 * Its begin_time is an int rather than the outer long.
	 */
	public static class groupEntity implements Serializable {
		private String name;
		private int begin_time;
		private int entrant_num;


		public String getName() {
			return name;
		}


		public void setName(String name) {
			this.name = name;
		}


		public int getBegin_time() {
			return begin_time;
		}


		public void setBegin_time(int begin_time) {
			this.begin_time = begin_time;
		}


		public void setEntrant_num(int num) {
			this.entrant_num = num;
		}


		public int getEntrant_num() {
			return entrant_num;
		}
	}

	/**
	 * These are ordinary String fields of the row, declared after the nested class and separate
	 * from the long begin_time and end_time.
	 */
	private String event_begin_time;
	private String event_end_time;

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
