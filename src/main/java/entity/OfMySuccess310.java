/*
 * Holds a ranking number, total points, a year and a list of events, with each event holding a
 * list of group results. All values are Strings. Accessor names do not always match the fields
 * they touch, so check which field an accessor really reads before renaming either.
 */
package entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 完赛证中返回的实体类
 */
public class OfMySuccess310 {
	private String ranking_num;
	private String sum_integral;
	
	public String getRanking_num() {
		return ranking_num;
	}
	public void setRanking_num(String ranking_num) {
		this.ranking_num = ranking_num;
	}
	public String getSum_integral() {
		return sum_integral;
	}
	public void setSum_integral(String sum_integral) {
		this.sum_integral = sum_integral;
	}

	/**
	 * Read and written only through getDate and setDate; the outer class has no accessor named
	 * year.
	 */
	private String year;
	public String getDate() {
		return year;
	}

	public void setDate(String date) {
		this.year = date;
	}
	private ArrayList<EventInfo> info;
	
	public ArrayList<EventInfo> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<EventInfo> info) {
		this.info = info;
	}

	/**
	 * Has its own year, month and date fields, which shadow the outer year inside this class.
	 */
	public class EventInfo{
		 private String event_type;
		 private String event_begin_time;
		 private String event_level;
		 
		 public String getEvent_level() {
			return event_level;
		}

		public void setEvent_level(String event_level) {
			this.event_level = event_level;
		}
		
		 public String getEvent_begin_time() {
			return event_begin_time;
		}


		public void setEvent_begin_time(String event_begin_time) {
			this.event_begin_time = event_begin_time;
		}
		
		public String getEvent_type() {
				return event_type;
			}
			public void setEvent_type(String event_type) {
				this.event_type = event_type;
			}
		 public String getYear() {
			return year;
		}
		public void setYear(String year) {
			this.year = year;
		}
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
		 public String getName() {
			return name;
		}
		/**
		 * The parameter is named event_name but is stored in name, and getName reads it back.
		 */
		public void setName(String event_name) {
			this.name = event_name;
		}
		 public List<groups> getGroups() {
			return groups;
		}
		public void setGroups(List<groups> groups) {
			this.groups = groups;
		}
		private String year;
		private String month;
		private String date;
		private String name;
		private String event_id;
		 /**
		  * Public as well as exposed through getGroups, so the list can be replaced without the
		  * setter.
		  */
		 public List<groups> groups;
		public String getEvent_id() {
			return event_id;
		}
		public void setEvent_id(String event_id) {
			this.event_id = event_id;
		}
		
		
	}
	/**
	 * Unlike the groups class in OfMySuccess, it carries team and user_name and names its points
	 * field integral.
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
        //赛段信息
		public String getEvent_group_name() {
			return event_group_name;
		}

		public void setEvent_group_name(String event_group_name) {
			this.event_group_name = event_group_name;
		}
        //排名
		public String getRank() {
			return rank;
		}

		public void setRank(String rank) {
			this.rank = rank;
		}

		public String getTeam() {
			return team;
		}

		public void setTeam(String team) {
			this.team = team;
		}

		public String getUser_name() {
			return user_name;
		}

		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}

        //积分
		public String getIntergal() {
			return integral;
		}

		/**
		 * The accessor keeps the intergal spelling while the field is integral, so getIntergal and
		 * setIntergal are the only way in.
		 */
		public void setIntergal(String intergal) {
			this.integral = intergal;
		}

		private String event_group_name;
		private String rank;
		private String team;
		private String user_name;
		private String integral;
	}
}
