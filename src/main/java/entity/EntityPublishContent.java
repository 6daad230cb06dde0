/*
 * Describes one piece of content waiting to be published: its text, an event, and local file
 * paths. The ORMLite field annotations let it be stored as a row, and Parcelable lets it be passed
 * between Android components. The Parcel constructor and writeToParcel must handle the same fields
 * in the same order. convertToEventShareListEntity turns the pending item into a list entity built
 * from its local files and the current user's account.
 */
package entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

import dallevik.YetuApplication;

public class EntityPublishContent implements Parcelable {
	public static final short TYPE_PICTURE = 0;
	public static final short TYPE_VIDEO = 1;
	@DatabaseField
	public String text;
	@DatabaseField
	public String userId;
	@DatabaseField
	public String eventId;
	
	@DatabaseField
	public String eventType;
	@DatabaseField
	public short state;//EntityPublishInfo中state
	@DatabaseField
	public short newsType;
	/**
	 * Primary key of the stored row. The content constructors leave it at 0, and likewise leave
	 * userId, state and time at their defaults until they are assigned.
	 */
	@DatabaseField(id=true)
	public long id;
	@DatabaseField
	public long time;
	@DatabaseField
	public String eventName;
	@DatabaseField(dataType=DataType.SERIALIZABLE)
	public ArrayList<String> files;
	@DatabaseField
	public String adOrderNo;//广告订单号
	/**
	 * ORMLite builds rows through a no-argument constructor, so this constructor is needed to read
	 * stored items back.
	 */
	public EntityPublishContent() {
		super();
	}
	public EntityPublishContent(short newsType, String eventId,String eventType,String eventName,
			String text, ArrayList<String> files) {
		super();
		this.eventId = eventId;
		this.text = text;
		this.files = files;
		this.newsType = newsType;
		this.eventType=eventType;
		this.eventName=eventName;
	}
	public EntityPublishContent(short newsType, String eventId, String eventType,String eventName,
			String text,String file) {
		super();
		this.eventId = eventId;
		this.text = text;
		// Wraps the single path in a one-element list. A null file still yields a list of size one
		// holding null.
		files = new ArrayList<String>(1);
		files.add(file);
		this.newsType = newsType;
		this.eventType=eventType;
		this.eventName=eventName;
	}
	protected EntityPublishContent(Parcel in) {
		text = in.readString();
		userId = in.readString();
		eventId = in.readString();
		eventType = in.readString();
		// The read order must match writeToParcel exactly, because a Parcel carries no field
		// names. The short fields travel as ints and are narrowed back to short here.
		state = (short)in.readInt();
		newsType = (short)in.readInt();
		id = in.readLong();
		time = in.readLong();
		eventName = in.readString();
		// The marker byte written by writeToParcel separates a null list (0x00) from a present one
		// (0x01). So null survives the round trip, and an empty list comes back empty.
		if (in.readByte() == 0x01) {
			files = new ArrayList<String>();
			in.readList(files, String.class.getClassLoader());
		} else {
			files = null;
		}
		adOrderNo = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(text);
		dest.writeString(userId);
		dest.writeString(eventId);
		dest.writeString(eventType);
		dest.writeInt(state);
		dest.writeInt(newsType);
		dest.writeLong(id);
		dest.writeLong(time);
		dest.writeString(eventName);
		if (files == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(files);
		}
		dest.writeString(adOrderNo);
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<EntityPublishContent> CREATOR = new Parcelable.Creator<EntityPublishContent>() {
		@Override
		public EntityPublishContent createFromParcel(Parcel in) {
			return new EntityPublishContent(in);
		}

		@Override
		public EntityPublishContent[] newArray(int size) {
			return new EntityPublishContent[size];
		}
	};
	
	public EventShareListEntity convertToEventShareListEntity(){
		EventShareListEntity entity = new EventShareListEntity();
		// The stored time is in milliseconds and the list entity takes whole seconds, so the value
		// is divided by 1000 and truncated; 12,345,678 ms becomes 12,345.
		entity.setCreate_time((int)(time/1000));
		entity.setContent(text);
		entity.setSelf_flag("1");
		entity.setEvent_id(eventId);
		entity.setEventType(eventType);
		entity.setEvent_name(eventName);
		entity.setLike_num(0);
		entity.setLike_member(new ArrayList<>(0));
		// Only TYPE_PICTURE maps to "1"; TYPE_VIDEO and any other newsType map to "2".
		if (newsType == EntityPublishContent.TYPE_PICTURE) {
			entity.setFile_type("1");
		}else {
			entity.setFile_type("2");
		}
		if (files != null && files.size() > 0) {
			ArrayList<String> picUrls = new ArrayList<String>(files.size());
			for (String file : files) {
				picUrls.add("file://"+file);
			}
			entity.setFile_url(picUrls);
			entity.setFile_url_thumb(picUrls);
		}
		UserAccount ua = YetuApplication.getCurrentUserAccount();
		entity.setNickname(ua.getNickname());
		entity.setIcon_url(ua.getIconUrl());
		entity.setUser_id(ua.getUseId());
		entity.setLocalId(id);
		// Any non-null order number, even an empty string, marks the entity as an ad.
		entity.setAd_flag(adOrderNo==null?"0":"1");
		return entity;
	}
}
