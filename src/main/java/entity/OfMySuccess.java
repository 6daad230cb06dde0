/*
 * Holds a user's results summary: an event count, date, points total, share link and user id. It
 * also holds a list of events, each with its own list of group results. EventInfo and groups are
 * non-static inner classes, so each instance belongs to an OfMySuccess object. Every value is a
 * String, including counts, ranks and points.
 */
package entity;

import java.util.ArrayList;
import java.util.List;

public class OfMySuccess {
 private String event_num;
 private ArrayList<EventInfo> info;
/**
 * Distinct from EventInfo.date; inside EventInfo the bare name date refers to the inner field, not
 * this one.
 */
private String date;
/**
 * Spelled intergal here and in groups, so getter-based or field-name lookups must use that
 * spelling.
 */
private String intergal;
private String share_url;
private String user_id;
public String getShare_url() {
	return share_url;
}
public String getIntergal() {
	return intergal;
}
public void setIntergal(String intergal) {
	this.intergal = intergal;
}
public String getDate() {
	return date;
}
public void setDate(String date) {
	this.date = date;
}
public void setShare_url(String share_url) {
	this.share_url = share_url;


}
public String getUser_id() {
	return user_id;
}
public void setUser_id(String user_id) {
	this.user_id = user_id;
}
 public String getEvent_num() {
	return event_num;
}
public void setEvent_num(String event_num) {
	this.event_num = event_num;
}
public ArrayList<EventInfo> getInfo() {
	return info;
}
public void setInfo(ArrayList<EventInfo> info) {
	this.info = info;
}
/**
 * Non-static inner class; its private fields are declared between the accessors, but their order
 * has no effect.
 */
public class EventInfo{
	 private String event_type;
	 private String alert_flag;
	 public String getEvent_level() {
		return event_level;
	}
	public void setEvent_level(String event_level) {
		this.event_level = event_level;
	}
	private String event_level;	
	
	 public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	private String nickname;
	 public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	private String month;
	private String date;
	 public String getAlert() {
		return alert;
	}
	/**
	 * Returns this so calls can be chained, as in
	 * info.setAlert(a).setAlert_flag(f).setEvent_type(t); the other setters return void and cannot
	 * be chained. Because these three do not return void, java.beans introspection does not treat
	 * them as write methods.
	 */
	public EventInfo setAlert(String alert) {
		this.alert = alert;
		return this;
	}
	public String getAlert_flag() {
		return alert_flag;
	}
	public EventInfo setAlert_flag(String alert_flag) {
		this.alert_flag = alert_flag;
		return this;
	}
	public String getEvent_name() {
		return event_name;
	}
	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	 public List<groups> getGroups() {
		return groups;
	}
	public void setGroups(List<groups> groups) {
		this.groups = groups;
	}
	private String alert;
	 private String event_name;
	 private String time;
	 private String event_id;
	 /**
	  * Public even though it has accessors, and its type groups shares its name with this field;
	  * Java keeps type and field names apart, so both resolve.
	  */
	 public List<groups> groups;
	public String getEvent_id() {
		return event_id;
	}
	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}
	public String getEvent_type() {
		return event_type;
	}
	public EventInfo setEvent_type(String event_type) {
		this.event_type = event_type;
		return this;
	}
	
}
/**
 * Lower-case inner class name; each instance holds one group's name, rank, score type and points
 * as Strings.
 */
public class groups{
	private  String event_group_id;
	public String getScore_type() {
		return score_type;
	}

	public void setScore_type(String score_type) {
		this.score_type = score_type;
	}

	private String score_type;
	public String getEvent_group_id() {
		return event_group_id;
	}

	public void setEvent_group_id(String event_group_id) {
		this.event_group_id = event_group_id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getEvent_rank() {
		return event_rank;
	}

	public void setEvent_rank(String event_rank) {
		this.event_rank = event_rank;
	}

	public String getIntergal() {
		return intergal;
	}

	public void setIntergal(String intergal) {
		this.intergal = intergal;
	}

	private String group_name;
	private String event_rank;
	private String intergal;
}
}
