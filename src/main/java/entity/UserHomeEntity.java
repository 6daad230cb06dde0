/*
 * Holds what a user's personal home page shows: icon, nickname, id, account, last login type, and
 * counts of clubs, news, photos, pending items, achievements, friends, event registrations, ads
 * and messages. It also holds a background image address and an activity link. Some counts are
 * ints and others are strings, so each must be read by its declared type. Fields are declared both
 * at the top and at the bottom, and that split has no effect on behavior. Each getter and setter
 * only reads or stores its field.
 */
package entity;

/**
 * 个人主页返回数据
 *
 */
public class UserHomeEntity {

	private String	icon_url,
			nickname,
			user_id;

	private String user_account;

	/**
	 * An int code that reads 0 when the response never sets it.
	 */
	private int last_login_type;

	public String getActive_url() {
		return active_url;
	}

	public void setActive_url(String active_url) {
		this.active_url = active_url;
	}

	/**
	 * These three counts are ints and read 0 until set, while the string counts read null until
	 * set.
	 */
	private int league_num;
	private int user_news_num;
	private int photo_num;
	private String	backlog_num;        // 待跟进事件
	private String	achi_num;

	public String getFriend_num() {
		return friend_num;
	}

	public void setFriend_num(String friend_num) {
		this.friend_num = friend_num;
	}

	public String getEvent_regist_num() {
		return event_regist_num;
	}

	public void setEvent_regist_num(String event_regist_num) {
		this.event_regist_num = event_regist_num;
	}

	/**
	 * Returns "0" rather than null when nothing has been set, because of the field's initial
	 * value.
	 */
	public String getScore_badge() {
		return score_badge;
	}

	public void setScore_badge(String score_badge) {
		this.score_badge = score_badge;
	}

	public String getBg_image_url() {
		return bg_image_url;
	}

	public void setBg_image_url(String bg_image_url) {
		this.bg_image_url = bg_image_url;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_account() {
		return user_account;
	}

	public void setUser_account(String user_account) {
		this.user_account = user_account;
	}

	public int getLast_login_type() {
		return last_login_type;
	}

	public void setLast_login_type(int last_login_type) {
		this.last_login_type = last_login_type;
	}

	public int getLeague_num() {
		return league_num;
	}

	public void setLeague_num(int league_num) {
		this.league_num = league_num;
	}

	public int getUser_news_num() {
		return user_news_num;
	}

	public void setUser_news_num(int user_news_num) {
		this.user_news_num = user_news_num;
	}

	public int getPhoto_num() {
		return photo_num;
	}

	public void setPhoto_num(int photo_num) {
		this.photo_num = photo_num;
	}

	public String getBacklog_num() {
		return backlog_num;
	}

	public void setBacklog_num(String backlog_num) {
		this.backlog_num = backlog_num;
	}

	public String getAchi_num() {
		return achi_num;
	}

	public void setAchi_num(String achi_num) {
		this.achi_num = achi_num;
	}

	public String getNew_ads_num() {
		return new_ads_num;
	}

	public void setNew_ads_num(String new_ads_num) {
		this.new_ads_num = new_ads_num;
	}

	public String getNew_sina_ads_num() {
		return new_sina_ads_num;
	}

	public void setNew_sina_ads_num(String new_sina_ads_num) {
		this.new_sina_ads_num = new_sina_ads_num;
	}

	public String getMsg_num() {
		return msg_num;
	}

	public void setMsg_num(String msg_num) {
		this.msg_num = msg_num;
	}

	/**
	 * score_badge starts as "0", and every other string declared here starts as null.
	 */
	private String bg_image_url, score_badge = "0", new_ads_num, new_sina_ads_num, msg_num,active_url;
	private String event_regist_num,friend_num;
}
