/*
 * Carries one recorded route between the local database, Android component boundaries and Java
 * serialization. ORMLite maps each annotated field to a column and fills in id itself. route_info
 * has no annotation, so it lives only in memory and in parcels. writeToParcel and the Parcel
 * constructor walk the fields in one shared order, and each nullable Float and the list are
 * preceded by a presence byte. CREATOR hands incoming parcels to that constructor, and several
 * accessor pairs are aliases over the same field.
 */
package entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹实体
 */
public class RuteHistory implements Parcelable , Serializable {

	/**
	 * Fixes the Java serialization stream version; changing it makes instances serialized under
	 * the old value unreadable by this class.
	 */
	private static final long serialVersionUID = 5585623045560791302L;
	/**
	 * Assigned by ORMLite when the row is created. It is not written to parcels, so a copy rebuilt
	 * through CREATOR has id 0.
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
	public String route_start_city;
	@DatabaseField
	public String route_end_city;
	/**
	 * Boxed Float so a coordinate can be null. It starts at 0f here, but the Parcel constructor
	 * sets it to null when the presence byte read for it is 0x00.
	 */
	@DatabaseField
	public Float route_start_lng=0f;
	@DatabaseField
	public Float route_start_lat=0f;
	@DatabaseField
	public Float route_end_lng=0f;
	@DatabaseField
	public Float route_end_lat=0f;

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
	 * Unlike the other Float metrics, this one has no initializer. It is therefore null on a
	 * freshly built instance, and writeToParcel then writes only the 0x00 flag for it.
	 */
	@DatabaseField
	public Float calorie;
	@DatabaseField
	public int coor_type;
	@DatabaseField
	public Float average_speed=0f;
	@DatabaseField
	public Float average_altude=0f;
	@DatabaseField
	public Float max_speed=0f;
	@DatabaseField
	public Float highest_altude=0f;
	/**
	 * Kept as text with a default of "0". It goes to parcels as a plain string, so a null value
	 * also comes back as null.
	 */
	@DatabaseField
	public String pause_time="0";

	@DatabaseField
	public int source_type=0;

	public List<RuteStoreInfo> route_info;

	/**
	 * Same field as getuploader_nickname and getUploader_nickname. All three getter/setter pairs
	 * read and write route_uploader_nickname.
	 */
	public String getRoute_uploader_nickname() {
		return route_uploader_nickname;
	}
	public void setRoute_uploader_nickname(String route_uploader_nickname) {
		this.route_uploader_nickname = route_uploader_nickname;
	}

	/**
	 * Shares route_info with getRute_info/setRute_info. The setter stores the caller's list by
	 * reference, so later changes to that list show through every accessor.
	 */
	public List<RuteStoreInfo> getRoute_info() {
		return route_info;
	}
	public void setRoute_info(List<RuteStoreInfo> route_info) {
		this.route_info = route_info;
	}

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
	public String getuploader_nickname() {
		return route_uploader_nickname;
	}
	public void setuploader_nickname(String uploader_nickname) {
		this.route_uploader_nickname = uploader_nickname;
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

	public List<RuteStoreInfo> getRute_info() {
		return route_info;
	}
	public void setRute_info(List<RuteStoreInfo> rute_info) {
		this.route_info = rute_info;
	}
	public Float getCalorie() {
		return calorie;
	}
	public void setCalorie(Float calorie) {
		this.calorie = calorie;
	}
	public int getCoor_type() {
		return coor_type;
	}
	public void setCoor_type(int coor_type) {
		this.coor_type = coor_type;
	}
	public String getUploader_nickname() {
		return route_uploader_nickname;
	}
	public void setUploader_nickname(String uploader_nickname) {
		this.route_uploader_nickname = uploader_nickname;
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
	public Float getRoute_start_lng() {
		return route_start_lng;
	}
	public void setRoute_start_lng(Float route_start_lng) {
		this.route_start_lng = route_start_lng;
	}
	public Float getRoute_start_lat() {
		return route_start_lat;
	}
	public void setRoute_start_lat(Float route_start_lat) {
		this.route_start_lat = route_start_lat;
	}
	public Float getRoute_end_lng() {
		return route_end_lng;
	}
	public void setRoute_end_lng(Float route_end_lng) {
		this.route_end_lng = route_end_lng;
	}
	public Float getRoute_end_lat() {
		return route_end_lat;
	}
	public void setRoute_end_lat(Float route_end_lat) {
		this.route_end_lat = route_end_lat;
	}
	public Float getAverage_speed() {
		return average_speed;
	}
	public void setAverage_speed(Float average_speed) {
		this.average_speed = average_speed;
	}
	public Float getAverage_altude() {
		return average_altude;
	}
	public void setAverage_altude(Float average_altude) {
		this.average_altude = average_altude;
	}
	public Float getMax_speed() {
		return max_speed;
	}
	public void setMax_speed(Float max_speed) {
		this.max_speed = max_speed;
	}
	public Float getHighest_altude() {
		return highest_altude;
	}
	public void setHighest_altude(Float highest_altude) {
		this.highest_altude = highest_altude;
	}
	public String getPause_time() {
		return pause_time;
	}
	public void setPause_time(String pause_time) {
		this.pause_time = pause_time;
	}

	public int getSource_type() {
		return source_type;
	}
	public void setSource_type(int source_type) {
		this.source_type = source_type;
	}
	/**
	 * Shows only distance, time, identifiers, start time, weather, temperature and remark.
	 * Coordinates, title, metrics and route_info are left out.
	 */
	@Override
	public String toString() {
		return "RuteHistory [ route_distance=" + route_distance
				+ ", route_time=" + route_time + ", route_id=" + route_id
				+ ", route_appli_id=" + route_appli_id + ", route_start_time="
				+ route_start_time + ", weather=" + weather + ", temperature="
				+ temperature + ", route_remark=" + route_remark;
	}

	/**
	 * Leaves every field at its declared default. ORMLite needs a no-argument constructor to build
	 * the objects it reads back from rows.
	 */
	public RuteHistory() {
		super();
	}

	/**
	 * Rebuilds an instance from a parcel made by writeToParcel, reading values strictly in the
	 * order they were written. A field added to only one side shifts every later read onto the
	 * wrong bytes.
	 */
	protected RuteHistory(Parcel in) {
		route_image_url = in.readString();
		title = in.readString();
		movement_type = in.readInt();
		route_uploader_nickname = in.readString();
		route_start_city = in.readString();
		route_end_city = in.readString();
		// A flag of 0x00 means the value was null and no float follows; otherwise the next float
		// is read. For example, 12.5f was written as 0x01 then 12.5, while null was written as a
		// lone 0x00.
		route_start_lng = in.readByte() == 0x00 ? null : in.readFloat();
		route_start_lat = in.readByte() == 0x00 ? null : in.readFloat();
		route_end_lng = in.readByte() == 0x00 ? null : in.readFloat();
		route_end_lat = in.readByte() == 0x00 ? null : in.readFloat();
		route_start_address = in.readString();
		route_end_address = in.readString();
		route_distance = in.readDouble();
		route_time = in.readInt();
		route_id = in.readString();
		route_appli_id = in.readString();
		route_start_time = in.readLong();
		weather = in.readString();
		temperature = in.readString();
		route_remark = in.readString();
		route_comment_num = in.readInt();
		calorie = in.readByte() == 0x00 ? null : in.readFloat();
		coor_type = in.readInt();
		average_speed = in.readByte() == 0x00 ? null : in.readFloat();
		average_altude = in.readByte() == 0x00 ? null : in.readFloat();
		max_speed = in.readByte() == 0x00 ? null : in.readFloat();
		highest_altude = in.readByte() == 0x00 ? null : in.readFloat();
		pause_time = in.readString();
		source_type = in.readInt();
		// The list has its own presence byte. When it is 0x01, a new ArrayList is filled by
		// readList, using RuteStoreInfo's class loader to rebuild the elements.
		if (in.readByte() == 0x01) {
			route_info = new ArrayList<RuteStoreInfo>();
			in.readList(route_info, RuteStoreInfo.class.getClassLoader());
		} else {
			route_info = null;
		}
	}

	/**
	 * Returns 0 because the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes fields in the exact order the Parcel constructor reads them, leaving out id.
	 * Primitives and Strings are written directly, while each Float and route_info get a presence
	 * byte first so that null can be restored.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(route_image_url);
		dest.writeString(title);
		dest.writeInt(movement_type);
		dest.writeString(route_uploader_nickname);
		dest.writeString(route_start_city);
		dest.writeString(route_end_city);
		// writeFloat takes a primitive, so the null check must come before unboxing. Without it, a
		// null coordinate would throw NullPointerException.
		if (route_start_lng == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeFloat(route_start_lng);
		}
		if (route_start_lat == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeFloat(route_start_lat);
		}
		if (route_end_lng == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeFloat(route_end_lng);
		}
		if (route_end_lat == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeFloat(route_end_lat);
		}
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
		if (calorie == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeFloat(calorie);
		}
		dest.writeInt(coor_type);
		if (average_speed == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeFloat(average_speed);
		}
		if (average_altude == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeFloat(average_altude);
		}
		if (max_speed == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeFloat(max_speed);
		}
		if (highest_altude == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeFloat(highest_altude);
		}
		dest.writeString(pause_time);
		dest.writeInt(source_type);
		// writeList writes each element with Parcel's generic value writer, so RuteStoreInfo
		// elements must be a type Parcel can write.
		if (route_info == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(route_info);
		}
	}

	/**
	 * Used by the Android framework to rebuild RuteHistory objects from parcels. newArray returns
	 * an array of nulls of the requested size for typed array reads.
	 */
	@SuppressWarnings("unused")
	public static final Parcelable.Creator<RuteHistory> CREATOR = new Parcelable.Creator<RuteHistory>() {
		@Override
		public RuteHistory createFromParcel(Parcel in) {
			return new RuteHistory(in);
		}

		@Override
		public RuteHistory[] newArray(int size) {
			return new RuteHistory[size];
		}
	};
}
