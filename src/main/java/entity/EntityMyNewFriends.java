/*
 * Extends EntityFollowUser with one int, ads_type, and carries it through Android Parcel
 * transport.
 */
package entity;

import android.os.Parcel;
import android.os.Parcelable;

public class EntityMyNewFriends extends EntityFollowUser {
    protected EntityMyNewFriends(Parcel in) {
        // Superclass data is read first and ads_type last, mirroring writeToParcel. Reordering
        // either side would read the parcel out of step.
        super(in);
        ads_type = in.readInt();
    }
    public int getAds_type() {
        return ads_type;
    }

    public void setAds_type(int ads_type) {
        this.ads_type = ads_type;
    }

    private int ads_type;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(ads_type);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances; it calls the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<EntityMyNewFriends> CREATOR = new Parcelable.Creator<EntityMyNewFriends>() {
        @Override
        public EntityMyNewFriends createFromParcel(Parcel in) {
            return new EntityMyNewFriends(in);
        }

        @Override
        public EntityMyNewFriends[] newArray(int size) {
            return new EntityMyNewFriends[size];
        }
    };
}
