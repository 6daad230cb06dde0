/*
 * Holds totals for one activity type: name, type code, summed time and distance, number of times,
 * percentage and average speed. Every value is a string with a plain getter and setter. Anyone
 * summing or comparing values must parse them first, and any field never set stays null.
 */
package entity;

public class TypeSpeed {

	private String  name,time_sum,
			distance_sum,times,percent,average_speed,type;
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime_sum() {
		return time_sum;
	}

	public void setTime_sum(String time_sum) {
		this.time_sum = time_sum;
	}

	public String getDistance_sum() {
		return distance_sum;
	}

	public void setDistance_sum(String distance_sum) {
		this.distance_sum = distance_sum;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public String getAverage_speed() {
		return average_speed;
	}

	public void setAverage_speed(String average_speed) {
		this.average_speed = average_speed;
	}

}
