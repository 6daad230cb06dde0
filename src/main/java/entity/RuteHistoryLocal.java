/*
 * Holds a narrower route record: ORMLite-annotated columns for identity, title, addresses,
 * distance, time, weather and remarks, with no coordinates or speed metrics. It moves between
 * Android components as a Parcelable, and writeToParcel and CREATOR must keep one field order. id
 * is part of that order, so a rebuilt copy keeps its database key. No value carries a presence
 * flag: Strings go through writeString/readString, which carry null themselves, and the numbers
 * are primitives.
 */
package entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;

public class RuteHistoryLocal implements Parcelable {
	/**
	 * Generated by ORMLite when the row is inserted. Unlike RuteHistory's id, it is also carried
	 * through parcels, first in the sequence.
	 */
	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField
	public String route_image_url;
	@DatabaseField
	public String title;
	@DatabaseField
	public int movement_type;
	@DatabaseField
	public String route_uploader_nickname;

	@DatabaseField
	public String route_start_address;
	@DatabaseField
	public String route_end_address;
	@DatabaseField
	public double route_distance = 0;
	@DatabaseField
	public int route_time;
	@DatabaseField
	public String route_id;
	@DatabaseField
	public String route_appli_id;
	@DatabaseField
	public long route_start_time;
	@DatabaseField
	public String weather;
	@DatabaseField
	public String temperature;
	@DatabaseField
	public String route_remark;
	@DatabaseField
	public int route_comment_num;
	
	
	/**
	 * Returns 0 because nothing in the parcel is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}


	/**
	 * This order is the wire format. createFromParcel must read the same types in the same
	 * sequence, for example readInt for id before readString for the image URL, or every later
	 * value shifts.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(route_image_url);
		dest.writeString(title);
		dest.writeInt(movement_type);
		dest.writeString(route_uploader_nickname);
		dest.writeString(route_start_address);
		dest.writeString(route_end_address);
		dest.writeDouble(route_distance);
		dest.writeInt(route_time);
		dest.writeString(route_id);
		dest.writeString(route_appli_id);
		dest.writeLong(route_start_time);
		dest.writeString(weather);
		dest.writeString(temperature);
		dest.writeString(route_remark);
		dest.writeInt(route_comment_num);
	}

	
	/**
	 * Builds an empty instance and fills it through the setters in write order. The setters only
	 * assign, so the result holds exactly the written values.
	 */
	public static final Parcelable.Creator<RuteHistoryLocal> CREATOR = new Parcelable.Creator<RuteHistoryLocal>() {
		@Override
		public RuteHistoryLocal createFromParcel(Parcel source) {
			RuteHistoryLocal route = new RuteHistoryLocal();
			route.setId(source.readInt());
			route.setRoute_image_url(source.readString());
			route.setTitle(source.readString());
			route.setMovement_type(source.readInt());
			route.setRoute_uploader_nickname(source.readString());

			route.setRoute_start_address(source.readString());
			route.setRoute_end_address(source.readString());
			route.setRoute_distance(source.readDouble());
			route.setRoute_time(source.readInt());
			route.setRoute_id(source.readString());
			route.setRoute_appli_id(source.readString());
			route.setRoute_start_time(source.readLong());
			route.setWeather(source.readString());
			route.setTemperature(source.readString());
			route.setRoute_remark(source.readString());
			// Last value written. Anything appended to writeToParcel must also be read here,
			// before the object is returned.
			route.setRoute_comment_num(source.readInt());
			
	         return route;
	     }

		// Supplies an array of null entries of the requested size for typed array reads.
		@Override
		public RuteHistoryLocal[] newArray(int size) {
			return new RuteHistoryLocal[size];
		}
	            
	 };
	

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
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
	public int getMovement_type() {
		return movement_type;
	}
	public void setMovement_type(int movement_type) {
		this.movement_type = movement_type;
	}
	public String getRoute_uploader_nickname() {
		return route_uploader_nickname;
	}
	public void setRoute_uploader_nickname(String route_uploader_nickname) {
		this.route_uploader_nickname = route_uploader_nickname;
	}

	public String getRoute_start_address() {
		return route_start_address;
	}
	public void setRoute_start_address(String route_start_address) {
		this.route_start_address = route_start_address;
	}
	public String getRoute_end_address() {
		return route_end_address;
	}
	public void setRoute_end_address(String route_end_address) {
		this.route_end_address = route_end_address;
	}
	public double getRoute_distance() {
		return route_distance;
	}
	public void setRoute_distance(double route_distance) {
		this.route_distance = route_distance;
	}
	public int getRoute_time() {
		return route_time;
	}
	public void setRoute_time(int route_time) {
		this.route_time = route_time;
	}
	
	public String getRoute_id() {
		return route_id;
	}
	public void setRoute_id(String route_id) {
		this.route_id = route_id;
	}
	public String getRoute_appli_id() {
		return route_appli_id;
	}
	public void setRoute_appli_id(String route_appli_id) {
		this.route_appli_id = route_appli_id;
	}
	public long getRoute_start_time() {
		return route_start_time;
	}
	public void setRoute_start_time(long route_start_time) {
		this.route_start_time = route_start_time;
	}
	public String getWeather() {
		return weather;
	}
	public void setWeather(String weather) {
		this.weather = weather;
	}
	
	public String getTemperature() {
		return temperature;
	}
	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}
	public String getRoute_remark() {
		return route_remark;
	}
	public void setRoute_remark(String route_remark) {
		this.route_remark = route_remark;
	}
	
	public int getRoute_comment_num() {
		return route_comment_num;
	}
	public void setRoute_comment_num(int route_comment_num) {
		this.route_comment_num = route_comment_num;
	}
	/**
	 * Returns the same shared CREATOR object held in the public static field.
	 */
	public static Parcelable.Creator<RuteHistoryLocal> getCreator() {
		return CREATOR;
	}

}
