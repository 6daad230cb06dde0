/*
 * Serializable aggregate of several summaries: new_dynamic, new_news, new_video, new_dynamic_v2,
 * new_activity, and a near_league string. Each nested type is an inner class, not static, so every
 * instance holds a hidden reference to an EntityDiscover. It can only be created from one, as in
 * discover.new New_news(). Serializing a nested object therefore serializes its enclosing
 * EntityDiscover too. Accessors only store and return references, and any field may be null.
 */
package entity;

import java.io.Serializable;

/**
 * 发现的实体类
 */
public class EntityDiscover implements Serializable{
	/**
	 * Fixed at 1, so the outer class keeps the same stream version across compatible field
	 * changes. The inner classes declare none and get a derived value that shifts when their
	 * fields change.
	 */
	private static final long serialVersionUID = 1L;
	private New_dynamic new_dynamic;
	private New_news new_news;
	private New_video new_video;
	private New_dynamic_v2 new_dynamic_v2;
	/**
	 * The only plain String among the top-level fields; the rest are nested objects.
	 */
	private String near_league;
	private New_activity new_activity;

	public void setNew_dynamic(New_dynamic new_dynamic){
		this.new_dynamic=new_dynamic;
	}
	public New_dynamic getNew_dynamic(){
		return this.new_dynamic;
	}
	public void setNew_news(New_news new_news){
		this.new_news=new_news;
	}
	public New_news getNew_news(){
		return this.new_news;
	}
	public void setNew_video(New_video new_video){
		this.new_video=new_video;
	}
	public New_video getNew_video(){
		return this.new_video;
	}

	public New_dynamic_v2 getNew_dynamic_v2() {
		return new_dynamic_v2;
	}

	public void setNew_dynamic_v2(New_dynamic_v2 new_dynamic_v2) {
		this.new_dynamic_v2 = new_dynamic_v2;
	}

	public void setNear_league(String near_league){
		this.near_league=near_league;
	}
	public String getNear_league(){
		return this.near_league;
	}

	public void setNew_activity(New_activity new_activity){
		this.new_activity=new_activity;
	}
	public New_activity getNew_activity(){
		return this.new_activity;
	}

	/**
	 * Holds a message count and a user icon as strings; msg_num needs parsing before use as a
	 * number.
	 */
	public class New_dynamic_v2 implements Serializable{
		private String msg_num;
		private String user_icon;

		public String getMsg_num() {
			return msg_num;
		}

		public void setMsg_num(String msg_num) {
			this.msg_num = msg_num;
		}

		public String getUser_icon() {
			return user_icon;
		}

		public void setUser_icon(String user_icon) {
			this.user_icon = user_icon;
		}
	}

	public class New_dynamic implements Serializable{
		private String cur_num;
		private String user_icon;
		/**
		 * Timestamp kept as a String, with no format checked here.
		 */
		private String timestamp;
		public void setCur_num(String cur_num){
			this.cur_num=cur_num;
		}
		public String getCur_num(){
			return this.cur_num;
		}
		public void setUser_icon(String user_icon){
			this.user_icon=user_icon;
		}
		public String getUser_icon(){
			return this.user_icon;
		}
		public void setTimestamp(String timestamp){
			this.timestamp=timestamp;
		}
		public String getTimestamp(){
			return this.timestamp;
		}
	}

	public class New_news implements Serializable{
		private String title;
		private String timestamp;
		public void setTitle(String title){
			this.title=title;
		}
		public String getTitle(){
			return this.title;
		}
		public void setTimestamp(String timestamp){
			this.timestamp=timestamp;
		}
		public String getTimestamp(){
			return this.timestamp;
		}
	}
	/**
	 * Same shape as New_news and New_video, a title plus a timestamp, but a separate type, so
	 * values cannot be assigned across them.
	 */
	public class New_activity implements Serializable{
		private String title;
		private String timestamp;
		public void setTitle(String title){
			this.title=title;
		}
		public String getTitle(){
			return this.title;
		}
		public void setTimestamp(String timestamp){
			this.timestamp=timestamp;
		}
		public String getTimestamp(){
			return this.timestamp;
		}
	}
	public class New_video implements Serializable{
		private String title;
		private String timestamp;
		public void setTitle(String title){
			this.title=title;
		}
		public String getTitle(){
			return this.title;
		}
		public void setTimestamp(String timestamp){
			this.timestamp=timestamp;
		}
		public String getTimestamp(){
			return this.timestamp;
		}
	}

}
