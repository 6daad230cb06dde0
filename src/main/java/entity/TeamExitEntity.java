/*
 * Holds one private league_id and exposes no accessor for it.
 */
package entity;

public class TeamExitEntity {
	private String league_id;
}
