/*
 * Holds one entry of a follow list and can be passed between Android components as a Parcelable or
 * as Serializable. Its only constructor takes a Parcel, and CREATOR calls it; that constructor and
 * writeToParcel share one fixed field order. Three helpers turn raw flags into booleans: isFollow
 * from attent_flag, isAuthentication from vip_flag and isSelf from is_self.
 */
package entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 关注列表的实体类
 */
public class EntityFollowUser implements Parcelable, Serializable
{
    /**
     * is_self, vip_flag, signature and the setters' values for them are written to the Parcel.
     * After a round trip through the Parcel they keep their values, and isSelf and
     * isAuthentication give the same result as before.
     */
    private String is_self;
    private String vip_flag;
    private String friend_id;
    private String atten_time;
    private String nickname;
    private String user_id;
    private String signature;
    private String icon_url;
    private int attent_flag;
    private long last_see_time;


    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Returns true only when attent_flag is 1 or 2; 0, negatives and any other value give false.
     * The field defaults to 0, so an entry whose flag was never set counts as not followed.
     */
    public boolean isFollow()
    {
        return 1 == attent_flag || 2 == attent_flag;
    }


    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
    }

    public String getAtten_time() {
        return atten_time;
    }

    public void setAtten_time(String atten_time) {
        this.atten_time = atten_time;
    }

    public int getAttent_flag() {
        return attent_flag;
    }

    public void setAttent_flag(int attent_flag) {
        this.attent_flag = attent_flag;
    }


    public long getLast_see_time() {
        return last_see_time;
    }

    public void setLast_see_time(long last_see_time) {
        this.last_see_time = last_see_time;
    }

    public String getVip_flag() {
        return vip_flag;
    }

    public void setVip_flag(String vip_flag) {
        this.vip_flag = vip_flag;
    }

    /**
     * Returns true only when vip_flag is exactly the string 1. Null, empty or any other text gives
     * false, and because the literal is the receiver of equals, a null vip_flag cannot throw.
     */
    public boolean isAuthentication()
    {
        return "1".equals(vip_flag);
    }

    public String getIs_self() {
        return is_self;
    }

    public void setIs_self(String is_self) {
        this.is_self = is_self;
    }

    /**
     * A null is_self gives false without a NullPointerException, and only the exact string 1 gives
     * true.
     */
    public boolean isSelf()
    {
        return is_self != null && "1".equals(is_self);
    }

    /**
     * Fields must be read in the same order and with the same types as writeToParcel writes them:
     * eight strings, then an int, then a long. Any change in one place must be made in the other
     * too.
     */
    protected EntityFollowUser(Parcel in) {
        friend_id = in.readString();
        atten_time = in.readString();
        nickname = in.readString();
        user_id = in.readString();
        icon_url = in.readString();
        is_self = in.readString();
        vip_flag = in.readString();
        signature = in.readString();
        attent_flag = in.readInt();
        last_see_time = in.readLong();
    }

    /**
     * Returns 0 because the parcel holds only strings and primitives and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes eight strings, then one int, then one long, in the order the Parcel constructor
        // reads them; a string written as null is read back as null.
        dest.writeString(friend_id);
        dest.writeString(atten_time);
        dest.writeString(nickname);
        dest.writeString(user_id);
        dest.writeString(icon_url);
        dest.writeString(is_self);
        dest.writeString(vip_flag);
        dest.writeString(signature);
        dest.writeInt(attent_flag);
        dest.writeLong(last_see_time);
    }

    /**
     * Android looks up this static field by the name CREATOR when unparceling. createFromParcel
     * hands off to the Parcel constructor, and newArray returns an array of nulls of the requested
     * size.
     */
    public static final Creator<EntityFollowUser> CREATOR = new Creator<EntityFollowUser>() {
        @Override
        public EntityFollowUser createFromParcel(Parcel in) {
            return new EntityFollowUser(in);
        }

        @Override
        public EntityFollowUser[] newArray(int size) {
            return new EntityFollowUser[size];
        }
    };
}
