/*
 * Holds one system message summary: id, name, count, content and creation time, all as Strings.
 */
package entity;

public class EntitySystems {

	private String sys_id;
	private String sys_name;
	/**
	 * Starts as "0" instead of null, so a summary whose count was never set still reads as zero.
	 * Calling setMsg_num(null) can still clear it.
	 */
	private String msg_num = "0";
	private String content;
	private String create_time;
	
	public void setSys_id(String sys_id) {
		this.sys_id = sys_id;
	}
	public String getSys_id() {
		return sys_id;
	}
	@Override
	public String toString() {
		return "EntitySystems [sys_id=" + sys_id + ", sys_name=" + sys_name
				+ ", msg_num=" + msg_num + ", content=" + content
				+ ", create_time=" + create_time + "]";
	}
	public void setSys_name(String sys_name) {
		this.sys_name = sys_name;
	}
	public String getSys_name() {
		return sys_name;
	}
	
	public void setMsg_num(String msg_num) {
		this.msg_num = msg_num;
	}
	public String getMsg_num() {
		return msg_num;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}
	
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getCreate_time() {
		return create_time;
	}
}
