/*
 * Plain holder for one event group's name, distance, id, begin time, status flag, team type,
 * member-count text, optional note and bonus list. It has no parcelling, no serialization and no
 * defaults, so every field is null until its setter runs.
 */
package entity;

import java.util.ArrayList;

public class EventBonusEntityNew 
{
	private String name;
	private String distance;
	private String event_group_id; // 赛事ID
	private String begin_time; // 进行时间
	private String time_flag; // 状态标志
	
	/**团队类型*/
	private String group_type;			
	/**可配合人数信息*/
	private String child_num;
	/**比赛内容说明,可以没有*/
	private String other_note;
	
	/**
	 * bonus starts null, so callers must check it or call setBonus before iterating.
	 */
	private ArrayList<Bonus> bonus;
	
	/**
	 * An inner, non-static class, so creating one needs an existing EventBonusEntityNew, for
	 * example outer.new Bonus(); it is a different type from EventBonusEntity.Bonus.
	 */
	public class Bonus
	{
		private String bonus_name; 
		private String bonus_item; 
		public String getBonus_name() {
			return bonus_name;
		}
		public void setBonus_name(String bonus_name) {
			this.bonus_name = bonus_name;
		}
		public String getBonus_item() {
			return bonus_item;
		}
		public void setBonus_item(String bonus_item) {
			this.bonus_item = bonus_item;
		}
	}

	public ArrayList<Bonus> getBonus() {
		return bonus;
	}

	public void setBonus(ArrayList<Bonus> bonus) {
		this.bonus = bonus;
	} 
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getEvent_group_id() {
		return event_group_id;
	}

	public void setEvent_group_id(String event_group_id) {
		this.event_group_id = event_group_id;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getTime_flag() {
		return time_flag;
	}

	public void setTime_flag(String time_flag) {
		this.time_flag = time_flag;
	}

	public String getGroup_type() {
		return group_type;
	}

	public void setGroup_type(String group_type) {
		this.group_type = group_type;
	}

	public String getChild_num() {
		return child_num;
	}

	public void setChild_num(String child_num) {
		this.child_num = child_num;
	}

	public String getOther_note() {
		return other_note;
	}

	public void setOther_note(String other_note) {
		this.other_note = other_note;
	}

}
