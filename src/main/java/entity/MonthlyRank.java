/*
 * Holds two strings, rank and the field named mouth, as public fields with accessors.
 */
package entity;

public class MonthlyRank {
	public String rank,mouth;

	public String getMouth() {
		return mouth;
	}

	public void setMouth(String mouth) {
		this.mouth = mouth;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}
}
