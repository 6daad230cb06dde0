/*
 * Stores a team's ids, name, counts and status, plus two deadlines, with plain getters and
 * setters. Each deadline is kept both as an int timestamp and as a formatted string that is set
 * separately.
 */
package entity;

//团队详情、参赛项目详情、与未参赛项目详情的item底下一部分
public class EntityTeamItems {
	private String regist_team_id;//团队id
	private String event_id;//赛事id
	private String name;
	/**
	 * create_time is an int with no formatted counterpart, and it reads 0 until set.
	 */
	private int create_time;
	/**
	 * The approved count is a String while join_num is an int, so the count must be parsed before
	 * the two are compared.
	 */
	private String total_num;//已通过人数
	private int join_num;//提交参赛人数
	private String status;//团队状态
	/**
	 * The int value and its formatted String counterpart are set independently. Nothing here
	 * derives one from the other, so they can disagree if only one is updated.
	 */
	private int valid_end_time;//报名结束时间的时间搓
	private int apply_end_time;//逃线提交截止时间的时间搓
	private String valid_end_time_fat;//报名结束时间的格式化时间
	private String apply_end_time_fat;//逃线提交截止时间的格式化时间
	/**
	 * status_code is separate from status and has no documented values here. Both are Strings that
	 * start null.
	 */
	private String status_code;
	
	public void setRegist_team_id(String regist_team_id) {
		this.regist_team_id = regist_team_id;
	}
	public String getRegist_team_id() {
		return regist_team_id;
	}
	
	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}
	public String getEvent_id() {
		return event_id;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	
	public void setCreate_time(int create_time) {
		this.create_time = create_time;
	}
	public int getCreate_time() {
		return create_time;
	}
	
	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}
	public String getTotal_num() {
		return total_num;
	}
	
	public void setJoin_num(int join_num) {
		this.join_num = join_num;
	}
	public int getJoin_num() {
		return join_num;
	}
	
	public void setValid_end_time(int valid_end_time) {
		this.valid_end_time = valid_end_time;
	}
	public int getValid_end_time() {
		return valid_end_time;
	}
	
	public void setApply_end_time(int apply_end_time) {
		this.apply_end_time = apply_end_time;
	}
	public int getApply_end_time() {
		return apply_end_time;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus() {
		return status;
	}
	
	public String getValid_end_time_fat() {
		return valid_end_time_fat;
	}

	public void setValid_end_time_fat(String valid_end_time_fat) {
		this.valid_end_time_fat = valid_end_time_fat;
	}

	public String getApply_end_time_fat() {
		return apply_end_time_fat;
	}

	public void setApply_end_time_fat(String apply_end_time_fat) {
		this.apply_end_time_fat = apply_end_time_fat;
	}

	public String getStatus_code() {
		return status_code;
	}
	public void setStatus_code(String status_code) {
		this.status_code = status_code;
	}
}
