/*
 * Plain mutable holder for the values gathered when a route is created, with no database or parcel
 * mapping. It mirrors many RuteHistory values but with different types. Its metrics are primitive
 * floats that default to 0 rather than null, start coordinates are floats while end coordinates
 * are strings, and the start time is an int. Code copying between the two classes has to convert
 * each of these fields explicitly.
 */
package entity;

import java.util.ArrayList;

/**
 * 轨迹实体
 */
public class RuteStoreCreate {


	public int type ;
	public String user_id;
		
	public String appli_route_id;
	public String route_icon;
	public String title;
	public int movement_type;
	public int coor_type;
	public int route_time;
	public String route_start_address;
	public float route_start_lng;
	public float route_start_lat;
	public String route_start_city;
	public String route_end_city;

	/**
	 * Held as text, unlike the float start coordinates. A number taken from RuteHistory must be
	 * formatted into a string here and parsed back when read.
	 */
	public String route_end_lng;
	public String route_end_lat;
	public String route_end_address;
	public float route_distance;
	public String route_remark;
	/**
	 * A concrete ArrayList rather than a List. The getter returns the stored instance itself, so
	 * changes made by callers show here.
	 */
	public ArrayList<RuteStoreInfo> route_info;

	
	public float average_speed;
	public float max_speed;
    public float highest_altude;
    public String pause_time;
	public int source_type ;
	/**
	 * An int, while RuteHistory keeps a long. Copying from there needs a narrowing cast, so values
	 * must stay within int range (up to 2147483647) to come through unchanged.
	 */
	public int route_start_time;
	/**
	 * Primitive float, so an unset value reads as 0 and cannot be told apart from a real zero.
	 */
	public float calorie;
	

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getAppli_route_id() {
		return appli_route_id;
	}
	public void setAppli_route_id(String appli_route_id) {
		this.appli_route_id = appli_route_id;
	}
	public String getRoute_icon() {
		return route_icon;
	}
	public void setRoute_icon(String route_icon) {
		this.route_icon = route_icon;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getMovement_type() {
		return movement_type;
	}
	public void setMovement_type(int movement_type) {
		this.movement_type = movement_type;
	}
	public int getCoor_type() {
		return coor_type;
	}
	public void setCoor_type(int coor_type) {
		this.coor_type = coor_type;
	}
	public int getRoute_time() {
		return route_time;
	}
	public void setRoute_time(int route_time) {
		this.route_time = route_time;
	}
	public String getRoute_start_address() {
		return route_start_address;
	}
	public void setRoute_start_address(String route_start_address) {
		this.route_start_address = route_start_address;
	}
	public float getRoute_start_lng() {
		return route_start_lng;
	}
	public void setRoute_start_lng(float route_start_lng) {
		this.route_start_lng = route_start_lng;
	}
	public float getRoute_start_lat() {
		return route_start_lat;
	}
	public void setRoute_start_lat(float route_start_lat) {
		this.route_start_lat = route_start_lat;
	}
	public String getRoute_start_city() {
		return route_start_city;
	}
	public void setRoute_start_city(String route_start_city) {
		this.route_start_city = route_start_city;
	}
	public String getRoute_end_city() {
		return route_end_city;
	}
	public void setRoute_end_city(String route_end_city) {
		this.route_end_city = route_end_city;
	}
	public String getRoute_end_lng() {
		return route_end_lng;
	}
	public void setRoute_end_lng(String route_end_lng) {
		this.route_end_lng = route_end_lng;
	}
	public String getRoute_end_lat() {
		return route_end_lat;
	}
	public void setRoute_end_lat(String route_end_lat) {
		this.route_end_lat = route_end_lat;
	}
	public String getRoute_end_address() {
		return route_end_address;
	}
	public void setRoute_end_address(String route_end_address) {
		this.route_end_address = route_end_address;
	}
	public float getRoute_distance() {
		return route_distance;
	}
	public void setRoute_distance(float route_distance) {
		this.route_distance = route_distance;
	}
	public String getRoute_remark() {
		return route_remark;
	}
	public void setRoute_remark(String route_remark) {
		this.route_remark = route_remark;
	}
	
	public ArrayList<RuteStoreInfo> getRoute_info() {
		return route_info;
	}
	public void setRoute_info(ArrayList<RuteStoreInfo> route_info) {
		this.route_info = route_info;
	}

	/**
	 * Prints only route_info, relying on the list's own toString. No other field ever appears in
	 * this output.
	 */
	@Override
	public String toString() {
		return "[route_info="
				+ route_info + "]";
	}
	public float getAverage_speed() {
		return average_speed;
	}
	public void setAverage_speed(float average_speed) {
		this.average_speed = average_speed;
	}
	
	public float getMax_speed() {
		return max_speed;
	}
	public void setMax_speed(float max_speed) {
		this.max_speed = max_speed;
	}
	public float getHighest_altude() {
		return highest_altude;
	}
	public void setHighest_altude(float highest_altude) {
		this.highest_altude = highest_altude;
	}
	public String getPause_time() {
		return pause_time;
	}
	public void setPause_time(String pause_time) {
		this.pause_time = pause_time;
	}

	public int getRoute_start_time() {
		return route_start_time;
	}
	public void setRoute_start_time(int route_start_time) {
		this.route_start_time = route_start_time;
	}
	public int getSource_type() {
		return source_type;
	}
	public void setSource_type(int source_type) {
		this.source_type = source_type;
	}
	public float getCalorie() {
		return calorie;
	}
	public void setCalorie(float calorie) {
		this.calorie = calorie;
	}

}
