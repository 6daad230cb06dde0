/*
 * Holds one submitted member row with plain accessors: leader and self flags, name, registration
 * id, group, cost, status and event group id.
 */
package entity;

public class SubmitList {

	private String leader_flag,name,event_regist_id;

	private String group,cost,status;
	
	/**
	 * This is the only int field, so it reads 0 until set, while every string field here reads
	 * null.
	 */
	private int self_flag;
	
	private String event_group_id;
	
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
	public void setEvent_regist_id(String event_regist_id){
	this.event_regist_id = event_regist_id;
	}
	public String getEvent_regist_id(){
	return this.event_regist_id;
	}
	public void setGroup(String group){
	this.group = group;
	}
	public String getGroup(){
	return this.group;
	}
	public void setCost(String cost){
	this.cost = cost;
	}
	public String getCost(){
	return this.cost;
	}
	public void setStatus(String status){
	this.status = status;
	}
	public String getStatus(){
	return this.status;
	}
	
	/**
	 * Prints the first seven fields under the label submit_list, without event_group_id, for
	 * logging or debugging.
	 */
	@Override
	public String toString() {
		return "submit_list [leader_flag=" + leader_flag + ", self_flag="
				+ self_flag + ", name=" + name + ", event_regist_id="
				+ event_regist_id + ", group=" + group + ", cost=" + cost
				+ ", status=" + status + "]";
	}
	public String getEvent_group_id() {
		return event_group_id;
	}
	public void setEvent_group_id(String event_group_id) {
		this.event_group_id = event_group_id;
	}

}
