/*
 * Holds one event group entry as five strings: name, id, payment flag, registration status and
 * rejection reason. It can be passed between components through Java serialization or through an
 * Android Parcel. The Parcel constructor reads the strings in the same order that writeToParcel
 * writes them, so the two must always change together.
 */
package entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Saiduan implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;
    private String event_group_name;
    private String event_group_id;
    private String pay_flag;
    private String event_regist_status;
    private String rejection_reason;

    public String getEvent_group_name() {
        return event_group_name;
    }

    public void setEvent_group_name(String event_group_name) {
        this.event_group_name = event_group_name;
    }

    public String getEvent_group_id() {
        return event_group_id;
    }

    public void setEvent_group_id(String event_group_id) {
        this.event_group_id = event_group_id;
    }

    public String getPay_flag() {
        return pay_flag;
    }

    public void setPay_flag(String pay_flag) {
        this.pay_flag = pay_flag;
    }

    public String getEvent_regist_status() {
        return event_regist_status;
    }

    public void setEvent_regist_status(String event_regist_status) {
        this.event_regist_status = event_regist_status;
    }

    public String getRejection_reason() {
        return rejection_reason;
    }

    public void setRejection_reason(String rejection_reason) {
        this.rejection_reason = rejection_reason;
    }

    /**
     * Returns 0 because no field holds a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    
    /**
     * Reads each field in exactly the order writeToParcel writes them. Adding or reordering a
     * field on only one side would shift every later value into the wrong field.
     */
    protected Saiduan(Parcel in) {
        event_group_name = in.readString();
        event_group_id = in.readString();
        pay_flag = in.readString();
        event_regist_status = in.readString();
        rejection_reason = in.readString();
    }

    /**
     * Android finds this field by its name when it rebuilds a Saiduan from a Parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<Saiduan> CREATOR = new Creator<Saiduan>() {
        @Override
        public Saiduan createFromParcel(Parcel in) {
            return new Saiduan(in);
        }

        @Override
        public Saiduan[] newArray(int size) {
            return new Saiduan[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(event_group_name);
        dest.writeString(event_group_id);
        dest.writeString(pay_flag);
        dest.writeString(event_regist_status);
        dest.writeString(rejection_reason);
    }
}
