/*
 * Describes one club: its id, name, member text, score total, distance, member count and image
 * address. It can travel through an Android Parcel or through Java serialization. getId and setId
 * read and write the same league_id field as getLeague_id and setLeague_id, so the two pairs are
 * interchangeable. Three setters return this for chaining and the rest return nothing. The Parcel
 * constructor and writeToParcel must keep the same field order and the same types.
 */
package entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserAssociationEntity implements Parcelable, Serializable {

	/**
	 * Fixed at 1. getSerialversionuid returns this same value.
	 */
	private static final long	serialVersionUID	= 1L;
	private int					league_id;
	private String				name;
	private String				member_string;
	private String				total_integral;
	private float				total_distance;
	private int					member_num;
	private String				image_url;

	public int getId() {
		return league_id;
	}

	public void setId(int id) {

		this.league_id = id;
	}

	public int getMember_num() {
		return member_num;
	}

	public void setMember_num(int member_num) {
		this.member_num = member_num;
	}

	public String getImage_url() {
		return image_url;
	}

	public UserAssociationEntity setImage_url(String image_url) {
		this.image_url = image_url;
		return this;
	}

	public int getLeague_id() {
		return league_id;
	}

	public void setLeague_id(int league_id) {
		this.league_id = league_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMember_string() {
		return member_string;
	}

	public void setMember_string(String member_string) {
		this.member_string = member_string;
	}

	public String getTotal_integral() {
		return total_integral;
	}

	public UserAssociationEntity setTotal_integral(String total_integral) {
		this.total_integral = total_integral;
		return this;
	}

	public float getTotal_distance() {
		return total_distance;
	}

	public UserAssociationEntity setTotal_distance(float total_distance) {
		this.total_distance = total_distance;
		return this;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads an int, then four strings (name, image_url, total_integral, member_string), then a
	 * float and an int, mirroring writeToParcel. A change in type or order on one side would
	 * corrupt every later field.
	 */
	protected UserAssociationEntity(Parcel in) {
		league_id = in.readInt();
		name = in.readString();
		image_url = in.readString();
		total_integral = in.readString();
		member_string = in.readString();
		total_distance = in.readFloat();
		member_num = in.readInt();
	}

	/**
	 * Android looks up this field by name to rebuild instances, including elements of a list read
	 * with this class's loader.
	 */
	public static final Creator<UserAssociationEntity> CREATOR = new Creator<UserAssociationEntity>() {
		@Override
		public UserAssociationEntity createFromParcel(Parcel in) {
			return new UserAssociationEntity(in);
		}

		@Override
		public UserAssociationEntity[] newArray(int size) {
			return new UserAssociationEntity[size];
		}
	};

	/**
	 * The write order here defines the Parcel layout that the protected constructor expects.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(league_id);
		dest.writeString(name);
		dest.writeString(image_url);
		dest.writeString(total_integral);
		dest.writeString(member_string);
		dest.writeFloat(total_distance);
		dest.writeInt(member_num);
	}
}
