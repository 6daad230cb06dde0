/*
 * Holds one team the user has joined for an event: event, registration and team ids, plus team
 * name, league, leader, status text and several int values. Each is reached through a plain getter
 * and setter pair with no logic, checks or defaults.
 */
package entity;

/**
 *   我参与的队伍信息BEAN
 */
public class EntityMyJoinEvent
{
    private String event_id;
    private String event_regist_id;
    private String name;
    /**
     * create_time and countdown are ints, while status is a String; every int field here reads 0
     * until set.
     */
    private int create_time;
    private String league;
    private int countdown;
    private String status;
    private String leader;
    private String regist_team_id;
    /**
     * submit_sw and submit_flag are separate int fields, and nothing in this class ties one to the
     * other.
     */
    private int submit_sw;
    private int submit_flag;

    public int getSubmit_sw() {
        return submit_sw;
    }

    public void setSubmit_sw(int submit_sw) {
        this.submit_sw = submit_sw;
    }

    public int getSubmit_flag() {
        return submit_flag;
    }

    public void setSubmit_flag(int submit_flag) {
        this.submit_flag = submit_flag;
    }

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

	public void setLeague(String league) {
		this.league = league;
	}

	public String getLeague() {
		return league;
	}

	public void setCountdown(int countdown) {
		this.countdown = countdown;
	}

	public int getCountdown() {
		return countdown;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public String getLeader() {
		return leader;
	}

	public void setLeader(String leader) {
		this.leader = leader;
	}

	public String getEvent_regist_id() {
		return event_regist_id;
	}

	public void setEvent_regist_id(String event_regist_id) {
		this.event_regist_id = event_regist_id;
	}
}
