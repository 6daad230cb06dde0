/*
 * Holds one member row that has not been submitted yet, with plain accessors: leader flag, self
 * flag, name, registration id, source and event registration id.
 */
package entity;

public class UnSubmitList {

	private String leader_flag,name,regist_id,source,event_regist_id;

	/**
	 * An int, so it reads 0 until set. The string fields read null until set.
	 */
	private int self_flag;

	public void setLeader_flag(String leader_flag){
	this.leader_flag = leader_flag;
	}
	public String getLeader_flag(){
	return this.leader_flag;
	}
	public void setSelf_flag(int self_flag){
	this.self_flag = self_flag;
	}
	public int getSelf_flag(){
	return this.self_flag;
	}
	public void setName(String name){
	this.name = name;
	}
	public String getName(){
	return this.name;
	}
	public void setRegist_id(String regist_id){
	this.regist_id = regist_id;
	}
	public String getRegist_id(){
	return this.regist_id;
	}
	public void setSource(String source){
	this.source = source;
	}
	public String getSource(){
	return this.source;
	}
	/**
	 * Prints the fields under the label un_submit_list, without event_regist_id.
	 */
	@Override
	public String toString() {
		return "un_submit_list [leader_flag=" + leader_flag + ", self_flag="
				+ self_flag + ", name=" + name + ", regist_id=" + regist_id
				+ ", source=" + source + "]";
	}
	public String getEvent_regist_id() {
		return event_regist_id;
	}
	public void setEvent_regist_id(String event_regist_id) {
		this.event_regist_id = event_regist_id;
	}

}
