/*
 * Describes one event group for sign-up lists: name, distance, times, flags, eligibility limits,
 * certificates, cost and bonus entries, plus folded and checked flags. It can be passed between
 * Android components as a Parcelable or written with Java serialization. writeToParcel and the
 * Parcel constructor handle the same values in the same order, so a field added, removed or moved
 * in one must be matched in the other, or every later read shifts. The nested addInfo, Need_cert
 * and Choice_cert types are Parcelable and travel as typed lists; AgeRange and Bonus are only
 * Serializable.
 */
package entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventBonusEntity implements Parcelable,Serializable {

 
	private static final long serialVersionUID = 8834070656643579461L;
	
	/**
	 * These string fields start as "" so a new object returns empty text, not null; max_member,
	 * min_member, deadline_flag, time_flag, currency, cost_state and standard_cost have no
	 * initializer and start null.
	 */
	private String name = "";
	private String distance = "";
	private String event_group_id = ""; // 赛事ID
	private String begin_time = "";     //进行时间
	private String remaining = "";      //报名截止时间
	private String third_note = "";
	private String gender = "";
	private String event_regist_flag = "";
	private String other_note = "";     //赞助商文字信息
	private String max_member;
	private String min_member;
	private String deadline_flag;
	private AgeRange age_range;
	private String time_flag;
	
    /**
     * bFlod and isCheck are parcelled too, so a receiver sees the same folded and checked state.
     */
    private boolean bFlod=false;        //是否折叠
	private boolean isCheck = false;
	private ArrayList<addInfo> tags;
	/**
	 * bonus and opposite start as empty lists, while tags, need_cert and choice_cert start null
	 * until set.
	 */
	private ArrayList<Bonus> bonus = new ArrayList<Bonus>();
	private ArrayList<String> opposite=new ArrayList<String>();
	private List<Need_cert> need_cert;   //是否是本项目承认的证书/国籍
	private String apply_unit_flag = "";
	private List<Choice_cert> choice_cert;   //是否是本项目承认的证书/国籍
    private String cost ="";            //费用
    private String currency;
    private String cost_state;
    private String standard_cost;
	private boolean canBoth = false;	//是否可以双赛事报名
	
	
	/**
	 * canBothId starts empty and is the last value written to and read from a parcel.
	 */
	private ArrayList<String> canBothId = new ArrayList<String>();	//双赛事报名		
	/**
	 * Despite its name this getter reads deadline_flag, and setDeadline_time writes it; there is
	 * no separate deadline time field.
	 */
	public String getDeadline_time() {
		return deadline_flag;
	}

	public void setDeadline_time(String deadline_time) {
		this.deadline_flag = deadline_time;
	}

	public String getMax_member() {
		return max_member;
	}

	public void setMax_member(String max_member) {
		this.max_member = max_member;
	}

	public String getMin_member() {
		return min_member;
	}

	public void setMin_member(String min_member) {
		this.min_member = min_member;
	}

	/**
	 * getTags/setTags and getAddinfo/setAddinfo read and write the same tags list, so either pair
	 * sees the other's changes.
	 */
	public ArrayList<addInfo> getTags() {
		return tags;
	}

	public void setTags(ArrayList<addInfo> tags) {
		this.tags = tags;
	}

	public boolean isbFlod() {
		return bFlod;
	}

	public void setbFlod(boolean bFlod) {
		this.bFlod = bFlod;
	}

	public ArrayList<addInfo> getAddinfo() {
		return tags;
	}

	public void setAddinfo(ArrayList<addInfo> tags) {
		this.tags = tags;
	}

	public List<Need_cert> getNeed_cert() {
		return need_cert;
	}

	public void setNeed_cert(List<Need_cert> need_cert) {
		this.need_cert = need_cert;
	}

	public List<Choice_cert> getChoice_cert() {
		return choice_cert;
	}

	public void setChoice_cert(List<Choice_cert> choice_cert) {
		this.choice_cert = choice_cert;
	}

	public String getApply_unit_flag() {
		return apply_unit_flag;
	}

	public void setApply_unit_flag(String apply_unit_flag) {
		this.apply_unit_flag = apply_unit_flag;
	}

	public ArrayList<String> getCanBothId() {
		return canBothId;
	}

	public void setCanBothId(ArrayList<String> canBothId) {
		this.canBothId = canBothId;
	}
	public ArrayList<Bonus> getBonus() {
		return bonus;
	}

	public void setBonus(ArrayList<Bonus> bonus) {
		this.bonus = bonus;
	} 
	/**
	 * A tag and note pair, parcelled as two strings in that order; getContent and setContent work
	 * on note.
	 */
	public static class addInfo implements Parcelable,Serializable{
		     public String tag;
	         public String note;
			public addInfo(String tag, String note) {
				super();
				this.note = note;
				this.tag = tag;
			}
			public String getTag() {
				return tag;
			}
			public void setTag(String tag) {
				this.tag = tag;
			}
			public String getContent() {
				return note;
			}
			public void setContent(String content) {
				this.note = content;
			}
			@Override
			public int describeContents() {
				return 0;
			}
			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(tag);
				dest.writeString(note);
			}
			/**
			 * The outer class passes this CREATOR to createTypedArrayList to rebuild the tags
			 * list.
			 */
			public static final Parcelable.Creator<addInfo> CREATOR = new Parcelable.Creator<addInfo>() {

				@Override
				public addInfo createFromParcel(Parcel source) {
					return new addInfo(source);
				}

				@Override
				public addInfo[] newArray(int size) {
					return new addInfo[size];
				}
			};
			/**
			 * Reads tag then note, the order writeToParcel writes them; swapping these lines would
			 * swap the values.
			 */
			protected addInfo(Parcel in) {
				tag = in.readString();
				note = in.readString();

			}
	}
	/**
	 * An inner, non-static class, so each instance needs an enclosing EventBonusEntity to be
	 * created; being Serializable only, it is parcelled through writeList rather than as a typed
	 * list.
	 */
	public class Bonus implements Serializable{

		
		private static final long serialVersionUID = 8834070656643579461L;
		
		
		private String bonus_name = "";
		private String bonus_item = "";
		public String getBonus_name() {
			return bonus_name;
		}
		public void setBonus_name(String bonus_name) {
			this.bonus_name = bonus_name;
		}
		public String getBonus_item() {
			return bonus_item;
		}
		public void setBonus_item(String bonus_item) {
			this.bonus_item = bonus_item;
		}
		
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getEvent_group_id() {
		return event_group_id;
	}

	public void setEvent_group_id(String event_group_id) {
		this.event_group_id = event_group_id;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getRemaining() {
		return remaining;
	}

	public void setRemaining(String remaining) {
		this.remaining = remaining;
	}

	public AgeRange getAge_range() {
		return age_range;
	}

	public void setAge_range(AgeRange age_range) {
		this.age_range = age_range;
	}

	public String getTime_flag() {
		return time_flag;
	}

	public void setTime_flag(String time_flag) {
		this.time_flag = time_flag;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public String getEvent_regist_flag() {
		return event_regist_flag;
	}

	public void setEvent_regist_flag(String event_regist_flag) {
		this.event_regist_flag = event_regist_flag;
	}

	public ArrayList<String> getOpposite() {
		return opposite;
	}
	public void setOpposite(ArrayList<String> opposite) {
		this.opposite = opposite;
	}

	public boolean isCanBoth() {
		return canBoth;
	}
	public void setCanBoth(boolean canBoth) {
		this.canBoth = canBoth;
	}
	
	/**
	 * Both ages default to 0 when unset; the outer class parcels this object with
	 * writeSerializable, which also carries null.
	 */
	public static class AgeRange implements Serializable{
		private int min_age;

		private int max_age;

		public int getMin_age() {
			return min_age;
		}

		public void setMin_age(int min_age) {
			this.min_age = min_age;
		}

		public int getMax_age() {
			return max_age;
		}

		public void setMax_age(int max_age) {
			this.max_age = max_age;
		}
		
		
		
	}
	
	
	
	 /**
	  * Need_cert and Choice_cert have the same shape: cert_id then name, written and read in that
	  * order; the public no-argument constructors leave both null.
	  */
	 public static class Need_cert implements Parcelable,Serializable{
		 
		   
			private String cert_id;
			private String name;
			public String getCert_id() {
				return cert_id;
			}
			public void setCert_id(String cert_id) {
				this.cert_id = cert_id;
			}
			public String getName() {
				return name;
			}
			public void setName(String name) {
				this.name = name;
			}
			@Override
			public int describeContents() {
				return 0;
			}
			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(cert_id);
				dest.writeString(name);
			}
			public static final Parcelable.Creator<Need_cert> CREATOR = new Parcelable.Creator<Need_cert>() {

				@Override
				public Need_cert createFromParcel(Parcel source) {
					return new Need_cert(source);
				}

				@Override
				public Need_cert[] newArray(int size) {
					return new Need_cert[size];
				}
			};
			public Need_cert( ) {
					super();

			}
			protected Need_cert(Parcel in) {
				cert_id = in.readString();
				name = in.readString();

			}
	}
			public static class Choice_cert implements Parcelable,Serializable{

				private String cert_id;
				private String name;
				public String getCert_id() {
					return cert_id;
				}
				public void setCert_id(String cert_id) {
					this.cert_id = cert_id;
				}
				public String getName() {
					return name;
				}
				public void setName(String name) {
					this.name = name;
				}
				@Override
				public int describeContents() {
					return 0;
				}
				@Override
				public void writeToParcel(Parcel dest, int flags) {
					dest.writeString(cert_id);
					dest.writeString(name);
					
				}
				
				public static final Parcelable.Creator<Choice_cert> CREATOR = new Parcelable.Creator<Choice_cert>() {

					@Override
					public Choice_cert createFromParcel(Parcel source) {
						return new Choice_cert(source);
					}

					@Override
					public Choice_cert[] newArray(int size) {
						return new Choice_cert[size];
					}
				};
				public Choice_cert() {
					super();

				}
				protected Choice_cert(Parcel in) {
					cert_id = in.readString();
					name = in.readString();

				}
			}
	public String getOther_note() {
		return other_note;
	}
	public void setOther_note(String other_note) {
		this.other_note = other_note;
	}
	

	public String getCost() {
		return cost;
	}
	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getCost_state() {
		return cost_state;
	}

	public void setCost_state(String cost_state) {
		this.cost_state = cost_state;
	}

	public String getStandard_cost() {
		return standard_cost;
	}

	public void setStandard_cost(String standard_cost) {
		this.standard_cost = standard_cost;
	}

	/**
	 * Includes only name, distance, ids, times, flags, other_note, isCheck, bonus, opposite, cost
	 * and canBoth; member limits, age range, certificates, tags and the currency fields are left
	 * out.
	 */
	public String toString() {
		return "EventBonusEntity [name=" + name + ", distance=" + distance + ", event_group_id=" + event_group_id
				+ ", begin_time=" + begin_time + ", remaining=" + remaining + ", event_regist_flag="
				+ event_regist_flag + ", other_note=" + other_note + ", isCheck=" + isCheck + ", bonus="
				+ bonus + ", opposite=" + opposite + ", cost=" + cost + "," + " canBoth=" + canBoth + "]";
	}
	public String getThird_note() {
		return third_note;
	}
	public void setThird_note(String third_note) {
		this.third_note = third_note;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each write here has a matching read at the same position in the Parcel constructor;
		// swapping two writeString lines would not fail, it would silently put values into the
		// wrong fields.
		dest.writeString(name);
		dest.writeString(distance);
		dest.writeString(event_group_id);
		dest.writeString(begin_time);
		dest.writeString(remaining);
		dest.writeString(third_note);
		dest.writeString(gender);
		dest.writeString(event_regist_flag );
		dest.writeString(other_note);
		dest.writeString(max_member);
		dest.writeString(min_member);
		dest.writeString(deadline_flag);
		// AgeRange goes through Java serialization inside the parcel, so it needs no CREATOR.
		dest.writeSerializable( age_range);
		dest.writeString( time_flag);
		// Booleans are written as one byte, 1 for true and 0 for false, and read back as true for
		// any non-zero byte.
		dest.writeByte((byte) (bFlod ? 1 : 0));
		dest.writeByte((byte) (isCheck ? 1 : 0));
		dest.writeList(bonus);
		dest.writeStringList(opposite);
		// Typed lists write each element through its own writeToParcel; a null list is written as
		// a marker and comes back null from createTypedArrayList.
		dest.writeTypedList(need_cert);
		dest.writeTypedList(tags);
		dest.writeTypedList(choice_cert);
		dest.writeString(cost);
		dest.writeString(currency);
		dest.writeString(apply_unit_flag);
		dest.writeString(cost_state);
		dest.writeString(standard_cost);
		dest.writeByte((byte) (canBoth ? 1 : 0));
		dest.writeStringList(canBothId );
		
		
	}
	
	 /**
	  * Lets Android rebuild an instance from a parcel; newArray returns a typed array of the
	  * requested size filled with nulls.
	  */
	 public static final Parcelable.Creator<EventBonusEntity> CREATOR = new Parcelable.Creator<EventBonusEntity>() {

			@Override
			public EventBonusEntity createFromParcel(Parcel source) {
				return new EventBonusEntity(source);
			}

			@Override
			public EventBonusEntity[]newArray(int size) {
				return new EventBonusEntity[size];
			}
		};
		/**
		 * Reached through CREATOR; reads fields in exactly the order writeToParcel wrote them.
		 */
		protected EventBonusEntity(Parcel in) {
			name = in.readString();
			distance =  in.readString();
			event_group_id =  in.readString();
			begin_time =  in.readString();
			remaining  = in.readString();
			third_note = in.readString();
			gender = in.readString();
			event_regist_flag = in.readString();
			other_note = in.readString();
			max_member = in.readString();
			min_member = in .readString();
			deadline_flag = in.readString();
			age_range = (AgeRange) in.readSerializable();
			time_flag = in.readString();
			bFlod = in.readByte() != 0;
			isCheck = in.readByte() != 0;
			// readList adds into the list it is given rather than creating one, so an empty list
			// must exist first.
			bonus = new ArrayList<>();
			// Bonus's class loader is passed so the serialized Bonus objects can be resolved when
			// read back.
			in.readList(bonus, Bonus.class.getClassLoader());
			opposite = in.createStringArrayList();
			need_cert = in.createTypedArrayList(Need_cert.CREATOR);
			tags = in.createTypedArrayList(addInfo.CREATOR);
			choice_cert = in.createTypedArrayList(Choice_cert.CREATOR);
			cost = in.readString();
			currency = in.readString();
			apply_unit_flag = in.readString();
			cost_state = in.readString();
			standard_cost = in.readString();
			canBoth = in.readByte() != 0;
			canBothId = in.createStringArrayList();
		}
		/**
		 * Leaves every field at its declared default.
		 */
		public EventBonusEntity( ) {

		}
	
}
