/*
 * Serializable holder for one medal record: names, group, score, timestamp and several image and
 * page URLs, all stored as strings. Each field has a plain getter and setter with no checks, so
 * values come back exactly as set and are null until assigned.
 */
package entity;

import java.io.Serializable;

public class MedalEntity implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized medals readable after recompiling, as
	 * long as the field changes stay compatible with Java serialization.
	 */
	private static final long serialVersionUID = 5585623045560791432L;
	/**
	 * score and create_at are plain strings, so nothing here parses or validates them; callers
	 * that compare scores or times must convert them first.
	 */
	private String name, group_name, score, player_name, create_at, event_image_url,medal_image_url,online_medal_user_id,medal_h5_url,online_h5_url;

	public String getOnline_h5_url() {
		return online_h5_url;
	}

	public void setOnline_h5_url(String online_h5_url) {
		this.online_h5_url = online_h5_url;
	}

	public String getMedal_h5_url() {
		return medal_h5_url;
	}

	public void setMedal_h5_url(String medal_h5_url) {
		this.medal_h5_url = medal_h5_url;
	}

	public String getOnline_medal_user_id() {
		return online_medal_user_id;
	}

	public void setOnline_medal_user_id(String online_medal_user_id) {
		this.online_medal_user_id = online_medal_user_id;
	}

	public String getMedal_image_url() {
		return medal_image_url;
	}

	public void setMedal_image_url(String medal_image_url) {
		this.medal_image_url = medal_image_url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getPlayer_name() {
		return player_name;
	}

	public void setPlayer_name(String player_name) {
		this.player_name = player_name;
	}

	public String getCreate_at() {
		return create_at;
	}

	public void setCreate_at(String create_at) {
		this.create_at = create_at;
	}

	public String getEvent_image_url() {
		return event_image_url;
	}

	public void setEvent_image_url(String event_image_url) {
		this.event_image_url = event_image_url;
	}
}
