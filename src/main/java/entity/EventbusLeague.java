/*
 * Wraps a single league string, reachable through its public field or its accessors.
 */
package entity;

public class EventbusLeague {

	public String league;
	public String getLeague() {
		return league;
	}
	public void setLeague(String leagues) {
		this.league = leagues;
	}
}
