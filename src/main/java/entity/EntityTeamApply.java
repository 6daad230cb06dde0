/*
 * Holds a team registration's counts, fees and payment state, plus two lists of submitted and
 * unsubmitted entries. It has plain getters and setters and no checks between the values.
 */
package entity;

import java.util.List;

public class EntityTeamApply {

	private String regist_team_id;
	private int member_num;//报名团队成员数
	private int event_num;//报名项目数
	private int price;//总的费用
	private int pre_price;//定金
	/**
	 * Unlike price and pre_price, which are ints, the paid amount is a String, so it must be
	 * parsed before being compared with them.
	 */
	private String paid_amount;	//已支付的金额
	private int status_code;//支付状态码 0待支付过尾款1已支付尾款	
	/**
	 * These plural fields are reached through setSubmit_list/getSubmit_list and
	 * setUn_submit_list/getUn_submit_list. Both lists are stored as given and may be null.
	 */
	private List<SubmitList> submit_lists;
	private List<UnSubmitList> un_submit_lists;

	public void setRegist_team_id(String regist_team_id) {
		this.regist_team_id = regist_team_id;
	}
	public String getRegist_team_id() {
		return regist_team_id;
	}
	
	public void setMember_num(int member_num) {
		this.member_num = member_num;
	}
	public int getMember_num() {
		return member_num;
	}
	
	public void setEvent_num(int event_num) {
		this.event_num = event_num;
	}
	public int getEvent_num() {
		return event_num;
	}
	
	public void setPrice(int price) {
		this.price = price;
	}
	public int getPrice() {
		return price;
	}
	
	public void setPre_price(int pre_price) {
		this.pre_price = pre_price;
	}
	public int getPre_price() {
		return pre_price;
	}
	
	public void setPaid_amount(String paid_amount) {
		this.paid_amount = paid_amount;
	}
	public String getPaid_amount() {
		return paid_amount;
	}
	
	public void setStatus_code(int status_code) {
		this.status_code = status_code;
	}
	public int getStatus_code() {
		return status_code;
	}
	
	public void setSubmit_list(List<SubmitList> submit_list) {
		this.submit_lists = submit_list;
	}
	public List<SubmitList> getSubmit_list() {
		return submit_lists;
	}
	
	public void setUn_submit_list(List<UnSubmitList> un_submit_list) {
		this.un_submit_lists = un_submit_list;
	}
	public List<UnSubmitList> getUn_submit_list() {
		return un_submit_lists;
	}
	
	@Override
	public String toString() {
		// Prints only the scalar fields; the two lists are left out.
		return "EntityTeamApply [regist_team_id=" + regist_team_id
				+ ", member_num=" + member_num + ", event_num=" + event_num
				+ ", price=" + price + ", pre_price=" + pre_price
				+ ", paid_amount=" + paid_amount + ", status_code="
				+ status_code + "]";
	}
}
