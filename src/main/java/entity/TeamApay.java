/*
 * Carries a team payment result in which every value is a string, including amounts, prices,
 * counts, the order id and the status code. Nothing is parsed or checked here, so any numeric work
 * falls to the caller. The two list fields are single strings, not SubmitList or UnSubmitList
 * objects. The class is Serializable so the whole result can be passed on at once.
 */
package entity;

import java.io.Serializable;

public class TeamApay implements Serializable {

	/**
	 * Kept at 1 so serialized copies still read back while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Amounts such as price and paid_amount are strings, so compare or add them only after
	 * parsing.
	 */
	private String data, it_b_pay, status_code, paid_amount, pre_price, order_id,
			price, event_num, member_num;
	private String un_submit_list, submit_list;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getUn_submit_list() {
		return un_submit_list;
	}

	public void setUn_submit_list(String un_submit_list) {
		this.un_submit_list = un_submit_list;
	}

	public String getSubmit_list() {
		return submit_list;
	}

	public void setSubmit_list(String submit_list) {
		this.submit_list = submit_list;
	}

	public String getMember_num() {
		return member_num;
	}

	public void setMember_num(String member_num) {
		this.member_num = member_num;
	}

	public String getEvent_num() {
		return event_num;
	}

	public void setEvent_num(String event_num) {
		this.event_num = event_num;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getPre_price() {
		return pre_price;
	}

	public void setPre_price(String pre_price) {
		this.pre_price = pre_price;
	}

	public String getPaid_amount() {
		return paid_amount;
	}

	public void setPaid_amount(String paid_amount) {
		this.paid_amount = paid_amount;
	}

	public String getStatus_code() {
		return status_code;
	}

	public void setStatus_code(String status_code) {
		this.status_code = status_code;
	}

	public String getIt_b_pay() {
		return it_b_pay;
	}

	public void setIt_b_pay(String it_b_pay) {
		this.it_b_pay = it_b_pay;
	}

}
