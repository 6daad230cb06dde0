/*
 * Serializable summary of one message conversation: display name and icon, user or league ids, an
 * int type, an unread-style badge count, league member count and the list of messages. Each field
 * has a plain accessor pair. toString prints every field, including the message list.
 */
package entity;

import java.io.Serializable;
import java.util.List;

public class MessageDataEntity implements Serializable {

	private static final long serialVersionUID = -8869591502876386433L;
	private String icon_url, name, user_id;
	private String league_id, league_icon_url;
	/**
	 * Primitive ints default to 0, so an unset type reads as 0, which getType documents as the
	 * personal case.
	 */
	private int type, badge, league_member_num;
	/**
	 * Null until setMsg_list is called; the getter returns the stored list itself, not a copy.
	 */
	private List<MessageListEntity> msg_list;

	/**
	 * type:0 -> 个人 1-群组
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public int getBadge() {
		return badge;
	}

	public void setBadge(int badge) {
		this.badge = badge;
	}

	public List<MessageListEntity> getMsg_list() {
		return msg_list;
	}

	public void setMsg_list(List<MessageListEntity> msg_list) {
		this.msg_list = msg_list;
	}

	public String getLeague_icon_url() {
		return league_icon_url;
	}

	public void setLeague_icon_url(String league_icon_url) {
		this.league_icon_url = league_icon_url;
	}

	public String getLeague_id() {
		return league_id;
	}

	public void setLeague_id(String league_id) {
		this.league_id = league_id;
	}

	public int getLeague_member_num() {
		return league_member_num;
	}

	public void setLeague_member_num(int league_member_num) {
		this.league_member_num = league_member_num;
	}

	@Override
	public String toString() {
		// String concatenation prints a null field as the text null, so this never throws on unset
		// fields.
		return "MessageDataEntity [type=" + type + ", icon_url=" + icon_url + ", league_icon_url=" + league_icon_url
				+ ", name=" + name + ", user_id=" + user_id + ", league_id=" + league_id + ", badge=" + badge
				+ ", league_member_num=" + league_member_num + ", msg_list=" + msg_list + "]";
	}

}
