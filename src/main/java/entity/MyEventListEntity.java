/*
 * Holds a list of event registrations, one row per registration with its event, group, status and
 * payment fields. The outer object only wraps the list. Each row is a non-static inner class, so
 * it is tied to the wrapper instance that creates it. Neither class is Serializable and neither
 * overrides toString.
 */
package entity;

import java.util.ArrayList;

public class MyEventListEntity {
	/**
	 * Stored and returned as the same reference; null until setData is called.
	 */
	private ArrayList<MyEventEntity> data;

	public ArrayList<MyEventEntity> getData() {
		return data;
	}

	public void setData(ArrayList<MyEventEntity> data) {
		this.data = data;
	}

	/**
	 * Non-static: building a row by hand needs an outer instance, as in list.new MyEventEntity().
	 */
	public class MyEventEntity{
		private String event_regist_id;
		private String event_name;
		private String event_regist_status;
		private String event_status;
		/**
		 * Status and flag fields are raw Strings; their allowed values are not checked here.
		 */
		private String pay_flag;
		private String refund_flag;		
		private String event_group_name;
		private String event_group_id;
		private String event_id;
		private String pay_type_flag;
		
		public String getPay_type_flag() {
			return pay_type_flag;
		}
		public void setPay_type_flag(String pay_type_flag) {
			this.pay_type_flag = pay_type_flag;
		}
		public String getEvent_name() {
			return event_name;
		}
		public void setEvent_name(String event_name) {
			this.event_name = event_name;
		}
		public String getEvent_regist_id() {
			return event_regist_id;
		}
		public void setEvent_regist_id(String event_regist_id) {
			this.event_regist_id = event_regist_id;
		}
		public String getEvent_regist_status() {
			return event_regist_status;
		}
		public void setEvent_regist_status(String event_regist_status) {
			this.event_regist_status = event_regist_status;
		}
		public String getEvent_status() {
			return event_status;
		}
		public void setEvent_status(String event_status) {
			this.event_status = event_status;
		}
		public String getPay_flag() {
			return pay_flag;
		}
		public void setPay_flag(String pay_flag) {
			this.pay_flag = pay_flag;
		}
		public String getRefund_flag() {
			return refund_flag;
		}
		public void setRefund_flag(String refund_flag) {
			this.refund_flag = refund_flag;
		}
		public String getEvent_group_name() {
			return event_group_name;
		}
		public void setEvent_group_name(String event_group_name) {
			this.event_group_name = event_group_name;
		}
		public String getEvent_group_id() {
			return event_group_id;
		}
		public void setEvent_group_id(String event_group_id) {
			this.event_group_id = event_group_id;
		}
		public String getEvent_id() {
			return event_id;
		}
		public void setEvent_id(String event_id) {
			this.event_id = event_id;
		}
	}
}
