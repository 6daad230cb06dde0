/*
 * Holds one public string, goMainMatch, read directly or through getter and setter.
 */
package entity;

public class EventGoMatch {
		
	public String goMainMatch;

	public String getGoMainMatch() {
		return goMainMatch;
	}

	public void setGoMainMatch(String goMainMatch) {
		this.goMainMatch = goMainMatch;
	}
}
