/*
 * Wraps a list of nearby clubs together with create, join and rejection flags, a league id and a
 * league name for the current user. It can travel through a Parcel or through Java serialization.
 * Most setters return this for chaining. The Parcel constructor reads the list and then four
 * strings in the same order that writeToParcel writes them.
 */
package entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class UserClubNearBy implements Parcelable, Serializable {

	/**
	 * Set to 2, so serialized data is read back only by code with the same value.
	 */
	private static final long		serialVersionUID	= 2L;
	/**
	 * Starts as an empty list, so getList can be iterated before any setList call. setList stores
	 * whatever it is given, null included.
	 */
	private ArrayList<UserAssociationEntity> list				= new ArrayList<>();

	private String							 create_flag, reject_reason, join_flag, league_name, league_id;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getLeague_name() {
		return league_name;
	}

	public void setLeague_name(String league_name) {
		this.league_name = league_name;
	}

	public String getJoin_flag() {
		return join_flag;
	}

	public UserClubNearBy setJoin_flag(String join_flag) {
		this.join_flag = join_flag;
		return this;
	}

	public String getReject_reason() {
		return reject_reason;
	}

	public UserClubNearBy setReject_reason(String reject_reason) {
		this.reject_reason = reject_reason;
		return this;
	}

	public String getCreate_flag() {
		return create_flag;
	}

	public UserClubNearBy setCreate_flag(String create_flag) {
		this.create_flag = create_flag;
		return this;
	}

	public String getLeague_id() {
		return league_id;
	}

	public UserClubNearBy setLeague_id(String league_id) {
		this.league_id = league_id;
		return this;
	}

	public ArrayList<UserAssociationEntity> getList() {
		return list;
	}

	public UserClubNearBy setList(ArrayList<UserAssociationEntity> list) {
		this.list = list;
		return this;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads the list before the strings, matching writeToParcel. The class loader of
	 * UserAssociationEntity is passed so the list's elements can be rebuilt as that type.
	 */
	protected UserClubNearBy(Parcel in) {
		list = in.readArrayList(UserAssociationEntity.class.getClassLoader());
		create_flag = in.readString();
		reject_reason = in.readString();
		join_flag = in.readString();
		league_id = in.readString();
	}

	public static final Creator<UserClubNearBy> CREATOR = new Creator<UserClubNearBy>() {
		@Override
		public UserClubNearBy createFromParcel(Parcel in) {
			return new UserClubNearBy(in);
		}

		@Override
		public UserClubNearBy[] newArray(int size) {
			return new UserClubNearBy[size];
		}
	};

	/**
	 * Writes the list first and then four strings. Any new field must be added at the same
	 * position in the protected constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(list);
		dest.writeString(create_flag);
		dest.writeString(reject_reason);
		dest.writeString(join_flag);
		dest.writeString(league_id);
	}
	

}
