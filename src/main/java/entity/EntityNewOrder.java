/*
 * Describes one entrant's choices when creating an event order: the entrant id plus String lists
 * of event groups and style options.
 */
package entity;

import java.util.List;

/**
 * 创建赛事订单LIST
 *
 */
public class EntityNewOrder
{
	private String user_entrant_id; //参赛人id
	private List<String> event_group; //组别
	private List<String> style_opt; //规格

	public void setUser_entrant_id(String user_entrant_id) {
		this.user_entrant_id = user_entrant_id;
	}

	public String getUser_entrant_id() {
		return user_entrant_id;
	}

	public void setEvent_group(List<String> event_group) {
		this.event_group = event_group;
	}

	public List<String> getEvent_group() {
		return event_group;
	}

	public void setStyle_opt(List<String> style_opt) {
		this.style_opt = style_opt;
	}

	public List<String> getStyle_opt() {
		return style_opt;
	}

	/**
	 * Builds a debug string. Null fields print as "null", and lists print through their own
	 * toString, for example [a, b].
	 */
	@Override
	public String toString() {
		return "EntityNewOrder [user_entrant_id=" + user_entrant_id
				+ ", event_group=" + event_group + ", style_opt=" + style_opt
				+ "]";
	}
}
