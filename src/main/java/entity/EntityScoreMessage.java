/*
 * Holds one score record as thirteen public String fields that start null, with no methods or
 * checks.
 */
package entity;

public class EntityScoreMessage {

	public String user_name;
	public String pic;
	public String league_id;
	public String event_group_name;
	public String event_type;
	public String event_name;
	public String integral;
	public String rank;
	public String score_type;
	public String create_at;
	public String is_double;
	public String event_group_id;
	public String club_type;
}
