/*
 * Carries two result lists, team and single, plus type and score_state strings; a single result
 * may hold a list of named sub-scores. The outer class and all three inner classes are
 * Serializable, so the whole tree can be written as one object graph. Team and Single each keep a
 * String field named team that is reached only through setLeague and getLeague.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//单项赛个人成绩和多人项目团队成绩
public class EntityScoreTeamOrSingle implements Serializable {
	private ArrayList<Team> team;
	private ArrayList<Single> single;
	private String type;
	private String score_state;
	
	public void setTeam(ArrayList<Team> team) {
		this.team = team;
	}
	public ArrayList<Team> getTeam() {
		return team;
	}
	
	public void setSingle(ArrayList<Single> single) {
		this.single = single;
	}
	public ArrayList<Single> getSingle() {
		return single;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	public String getType() {
		return type;
	}
	
	/**
	 * Non-static, so serializing a Team also serializes its enclosing EntityScoreTeamOrSingle
	 * through the hidden outer reference. That works only because the outer class is Serializable
	 * too.
	 */
	public class Team implements Serializable{
		private String num;
		private String rank;
		private String team;
		private String score;
		private String integral;
		
		public String getIntegral() {
			return integral;
		}

		public void setIntegral(String integral) {
			this.integral = integral;
		}

		public void setRank(String rank) {
			this.rank = rank;
		}
		public String getRank() {
			return rank;
		}
		
		/**
		 * Writes to the team field despite the method name. This class has no getTeam or setTeam.
		 */
		public void setLeague(String team) {
			this.team = team;
		}
		public String getLeague() {
			return team;
		}
		
		public void setNum(String num) {
			this.num = num;
		}
		public String getNum() {
			return num;
		}
	
		public void setScore(String score) {
			this.score = score;
		}
		public String getScore() {
			return score;
		}
	}
	
	
	public class Single implements Serializable{
		private String num;
		private String rank;
		private String user_id;
		private String name;
		private String team;
		private String score;
		private String integral;
		private String event_group_score_id;//用来认领哪个单项的字段
		/**
		 * claim_flag and new_claim_flag are separate fields with their own accessors, and setting
		 * one never changes the other.
		 */
		private String claim_flag;
		private String new_claim_flag;
		
		public String getNew_claim_flag() {
			return new_claim_flag;
		}
		public void setNew_claim_flag(String new_claim_flag) {
			this.new_claim_flag = new_claim_flag;
		}
		/**
		 * Each entry is a name and value pair. The list is stored as given and may be null.
		 */
		private List<Sub_scores> sub_scores;
		
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		public String getUser_id() {
			return user_id;
		}
		public void setRank(String rank) {
			this.rank = rank;
		}
		public String getRank() {
			return rank;
		}
		
		public void setNum(String num) {
			this.num = num;
		}
		public String getNum() {
			return num;
		}
		
		public void setName(String name) {
			this.name = name;
		}
		public String getName() {
			return name;
		}
		
		public void setScore(String score) {
			this.score = score;
		}
		public String getScore() {
			return score;
		}
		
		public void setSub_scores(List<Sub_scores> sub_scores) {
			this.sub_scores = sub_scores;
		}
		public List<Sub_scores> getSub_scores() {
			return sub_scores;
		}
		
		public void setIntegral(String integral) {
			this.integral = integral;
		}
		public String getIntegral() {
			return integral;
		}
		
		public void setLeague(String team) {
			this.team = team;
		}
		public String getLeague() {
			return team;
		}
		
		public void setEvent_group_score_id(String event_group_score_id) {
			this.event_group_score_id = event_group_score_id;
		}
		public String getEvent_group_score_id() {
			return event_group_score_id;
		}
		
		public void setClaim_flag(String claim_flag) {
			this.claim_flag = claim_flag;
		}
		public String getClaim_flag() {
			return claim_flag;
		}
		
	}
	
	public class Sub_scores implements Serializable{
		private String name;
		private String value;
		
		public void setName(String name) {
			this.name = name;
		}
		public String getName() {
			return name;
		}
		
		public void setValue(String value) {
			this.value = value;
		}
		public String getValue() {
			return value;
		}
	}

	public String getScore_state() {
		return score_state;
	}

	/**
	 * Unlike the other setters, this one returns this, so calls can be chained.
	 */
	public EntityScoreTeamOrSingle setScore_state(String score_state) {
		this.score_state = score_state;
		return this;
	}
}
