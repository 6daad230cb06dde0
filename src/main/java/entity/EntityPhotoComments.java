/*
 * Holds one comment on a photo together with data about the comment it replies to, as a plain bean
 * whose private fields are read and written only through getters and setters. Nearly every field
 * is a String, including counts and flags such as like_num, has_reply and vip_flag, so callers
 * must parse them and allow for null. Nested replies are kept as a list of the inner reply_info
 * type. isAuthentication is the only method that derives a value instead of returning a field.
 */
package entity;

import java.util.List;

public class EntityPhotoComments {
	private long parentId;//表示回复的父评论ID，原始评论为0
	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	/**
	 * Returns the flag exactly as it was set. The class never checks it against the two values
	 * documented on the field, and it is null until set.
	 */
	public String getReply_content_del_flag() {
		return reply_content_del_flag;
	}

	public void setReply_content_del_flag(String reply_content_del_flag) {
		this.reply_content_del_flag = reply_content_del_flag;
	}

	private String reply_content_del_flag;//删除原始评论标记（1.已删除；2.未删除）
	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getReply_event_file_storage_comment_id() {
		return reply_event_file_storage_comment_id;
	}

	public void setReply_event_file_storage_comment_id(
			String reply_event_file_storage_comment_id) {
		this.reply_event_file_storage_comment_id = reply_event_file_storage_comment_id;
	}

	public String getReply_user_id() {
		return reply_user_id;
	}

	public void setReply_user_id(String reply_user_id) {
		this.reply_user_id = reply_user_id;
	}

	public String getReply_nickname() {
		return reply_nickname;
	}

	public void setReply_nickname(String reply_nickname) {
		this.reply_nickname = reply_nickname;
	}

	public String getReply_event_file_storage_comment_content() {
		return reply_event_file_storage_comment_content;
	}

	public void setReply_event_file_storage_comment_content(
			String reply_event_file_storage_comment_content) {
		this.reply_event_file_storage_comment_content = reply_event_file_storage_comment_content;
	}
	private String user_id;
	private String reply_event_file_storage_comment_id;
	private String reply_user_id;
	private String reply_nickname;
	private String reply_event_file_storage_comment_content;

	private String event_file_storage_comment_id;
	private String self_flag;
	private String like_flag;
	/**
	 * This count is kept as a String, so it must be parsed before any arithmetic. An unset value
	 * stays null rather than zero.
	 */
	private String like_num;
	private String user_icon;
	private String nickname;
	private String content;
	private String create_time;
	private String has_reply;
	/**
	 * The element type is the inner class of the same name. The setter stores the caller's list
	 * reference as given, so later changes to that list show through getReply_info.
	 */
	private List<reply_info> reply_info;
	private String vip_flag;
	
	public void setEvent_file_storage_comment_id(String event_file_storage_comment_id) {
		this.event_file_storage_comment_id = event_file_storage_comment_id;
	}
	public String getEvent_file_storage_comment_id() {
		return event_file_storage_comment_id;
	}

	public void setSelf_flag(String self_flag) {
		this.self_flag = self_flag;
	}
	public String getSelf_flag() {
		return self_flag;
	}

	public void setLike_flag(String like_flag) {
		this.like_flag = like_flag;
	}
	public String getLike_flag() {
		return like_flag;
	}

	public void setLike_num(String like_num) {
		this.like_num = like_num;
	}
	public String getLike_num() {
		return like_num;
	}

	public void setUser_icon(String user_icon) {
		this.user_icon = user_icon;
	}
	public String getUser_icon() {
		return user_icon;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getNickname() {
		return nickname;
	}

	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getCreate_time() {
		return create_time;
	}

	public void setHas_reply(String has_reply) {
		this.has_reply = has_reply;
	}
	public String getHas_reply() {
		return has_reply;
	}

	public void setReply_info(List<EntityPhotoComments.reply_info> reply_info) {
		this.reply_info = reply_info;
	}
	public List<EntityPhotoComments.reply_info> getReply_info() {
		return reply_info;
	}

	/**
	 * This is a non-static inner class, so each instance carries a reference to an enclosing
	 * EntityPhotoComments. It can only be created through an outer instance, as outer.new
	 * reply_info(). It holds user_id, seq, a comment id, nickname and content, all Strings that
	 * start null.
	 */
	public class reply_info {
		private String user_id;
		private String seq;
		private String event_file_storage_comment_id;
		private String nickname;
		private String content;
		public String getUser_id() {
			return user_id;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		public String getSeq() {
			return seq;
		}
		public void setSeq(String seq) {
			this.seq = seq;
		}
		public String getEvent_file_storage_comment_id() {
			return event_file_storage_comment_id;
		}
		public void setEvent_file_storage_comment_id(
				String event_file_storage_comment_id) {
			this.event_file_storage_comment_id = event_file_storage_comment_id;
		}
		public String getNickname() {
			return nickname;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
	}
	
	public String getVip_flag() {
		return vip_flag;
	}

	public void setVip_flag(String vip_flag) {
		this.vip_flag = vip_flag;
	}

	/**
	 * True only when vip_flag is exactly the string "1". Calling equals on the literal means a
	 * null flag gives false instead of throwing, and values such as " 1" or "01" also give false.
	 */
	public boolean isAuthentication(){
		return "1".equals(vip_flag);
	}
}
