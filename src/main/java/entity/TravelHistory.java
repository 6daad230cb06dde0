/*
 * Holds one past route. Its fields are public, so they can be read either directly or through the
 * plain getters and setters. Distance is a float, total time a double, and the route id, route
 * type and begin time are ints. Addresses, the title, the image address, the uploader nickname and
 * the app route code stay strings. No accessor checks or converts anything, so a setter's value is
 * stored exactly as given.
 */
package entity;

/**
 * 历史路线实体
 * 
 */
public class TravelHistory {
	/**
	 * 路线图标地址
	 */
	public String	route_image_url,title;			
	/**
	 * An int code. Nothing here limits which values are allowed.
	 */
	public int		route_type;
	public String	route_uploader_nickname	;								// --	路线上传者的用户昵称
	public String	route_begin_address;								// --	路线行走的起点位置，字符串形式
	public String	route_end_address;									// --	路线行走的终点位置，字符串形式
	public float	route_distance;													// --	路线总长度
	public double	route_time;														// --	路线总时间
	/**
	 * route_id is numeric while route_appli_id is a separate string, so one cannot stand in for
	 * the other.
	 */
	public int		route_id;															// --	数据路线id
	public String	route_appli_id;													// --	APP路线code
	/**
	 * As an int, this holds at most 2147483647. That fits a count of seconds since 1970, but not a
	 * count of milliseconds.
	 */
	public int route_begin_time;													//	线路开始时间

	/**
	 * The fields are public, so code may assign them without these setters, and both ways change
	 * the same state.
	 */
	public String getRoute_image_url() {
		return route_image_url;
	}

	public void setRoute_image_url(String route_image_url) {
		this.route_image_url = route_image_url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getRoute_type() {
		return route_type;
	}

	public void setRoute_type(int route_type) {
		this.route_type = route_type;
	}

	public String getRoute_uploader_nickname() {
		return route_uploader_nickname;
	}

	public void setRoute_uploader_nickname(String route_uploader_nickname) {
		this.route_uploader_nickname = route_uploader_nickname;
	}

	public String getRoute_begin_address() {
		return route_begin_address;
	}

	public void setRoute_begin_address(String route_begin_address) {
		this.route_begin_address = route_begin_address;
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

	public double getRoute_time() {
		return route_time;
	}

	public void setRoute_time(double route_time) {
		this.route_time = route_time;
	}

	public int getRoute_id() {
		return route_id;
	}

	public void setRoute_id(int route_id) {
		this.route_id = route_id;
	}

	public String getRoute_appli_id() {
		return route_appli_id;
	}

	public void setRoute_appli_id(String route_appli_id) {
		this.route_appli_id = route_appli_id;
	}

	public int getRoute_begin_time() {
		return route_begin_time;
	}

	public void setRoute_begin_time(int route_begin_time) {
		this.route_begin_time = route_begin_time;
	}

}
