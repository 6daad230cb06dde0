/*
 * An entrant has two kinds of fields. One set comes from the server and is read-only: the profile
 * strings and the four has_need_* flags. The other holds sign-up state that a form fills in:
 * chosen groups, groups that can be combined, insurance plan, optional services and a selection
 * flag. Twelve int style choices, a to l, have getters only. The nested CertFiles type is both
 * Serializable and Parcelable, and two CertFiles count as equal when their cert_id matches. So a
 * certificate picked and uploaded on the device can be matched against the server's entry for the
 * same type.
 */
package entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 常用报名人（参赛人）
 */
public class EntityReportPerson implements Serializable {

    private String user_entrant_id;
    private String name;
    private String sex;// 1 男
    private String birth;
    private String cert_type;
    private String cert_num;
    private String area_code;
    private String tel;
    private String email;
    private String address;
    private String blood;
    private String clothing_size;
    /**
     * The four has_need_* flags are strings with getters only. This class does not read them
     * itself.
     */
    private String has_need_cert;
    private String has_need_blood;
    private String has_need_clothing;
    private String has_need_field;
    /**
     * Starts as null, unlike the sign-up lists below, so check it before iterating.
     */
    private ArrayList<CertFiles> cert_list;
    /**
     * 报名时使用：所在组别、可兼报组别、保险方案、附加服务
     */
    private ArrayList<String> event_group_id_arr = new ArrayList<String>();
    /**
     * Starts as an empty list, so callers can add to it without a null check. A setter can still
     * swap in another list, or null.
     */
    private ArrayList<String> canBoth = new ArrayList<String>();
    private String ins_case;
    /**
     * Has a getter and no setter, so it stays false unless reflection sets it.
     */
    private boolean chooseIns;
    /**
     * There is no setter, so callers change the chosen services by editing the list returned from
     * getOpt_serves.
     */
    private List<String> opt_serves = new ArrayList<String>();
    private boolean choose;
    /**
     * 款式选项 A-L 的选择，0 为未选
     */
    private int a;
    private int b;
    private int c;
    private int d;
    private int e;
    private int f;
    private int g;
    private int h;
    private int i;
    private int j;
    private int k;
    /**
     * All twelve choices have getters only. Any value other than 0 comes from reflection.
     */
    private int l;

    public String getUser_entrant_id() {
        return user_entrant_id;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getBirth() {
        return birth;
    }

    public String getCert_type() {
        return cert_type;
    }

    public String getCert_num() {
        return cert_num;
    }

    public String getArea_code() {
        return area_code;
    }

    public String getTel() {
        return tel;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getBlood() {
        return blood;
    }

    public String getClothing_size() {
        return clothing_size;
    }

    public String getHas_need_cert() {
        return has_need_cert;
    }

    public String getHas_need_blood() {
        return has_need_blood;
    }

    public String getHas_need_clothing() {
        return has_need_clothing;
    }

    public String getHas_need_field() {
        return has_need_field;
    }

    public ArrayList<CertFiles> getCert_list() {
        return cert_list;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list show up here.
     */
    public void setCert_list(ArrayList<CertFiles> cert_list) {
        this.cert_list = cert_list;
    }

    public ArrayList<String> getEvent_group_id_arr() {
        return event_group_id_arr;
    }

    /**
     * Replaces the reference. The old list is dropped, and the new one is shared with the caller.
     */
    public void setEvent_group_id_arr(ArrayList<String> event_group_id_arr) {
        this.event_group_id_arr = event_group_id_arr;
    }

    public ArrayList<String> getCanBoth() {
        return canBoth;
    }

    public void setCanBoth(ArrayList<String> canBoth) {
        this.canBoth = canBoth;
    }

    public String getIns_case() {
        return ins_case;
    }

    public void setIns_case(String ins_case) {
        this.ins_case = ins_case;
    }

    public boolean isChooseIns() {
        return chooseIns;
    }

    /**
     * Returns the live list. Adding or removing through it changes this entrant's chosen services.
     */
    public List<String> getOpt_serves() {
        return opt_serves;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public int getA() {
        return a;
    }

    public int getB() {
        return b;
    }

    public int getC() {
        return c;
    }

    public int getD() {
        return d;
    }

    public int getE() {
        return e;
    }

    public int getF() {
        return f;
    }

    public int getG() {
        return g;
    }

    public int getH() {
        return h;
    }

    public int getI() {
        return i;
    }

    public int getJ() {
        return j;
    }

    public int getK() {
        return k;
    }

    public int getL() {
        return l;
    }

    /**
     * 参赛人的证件：cert_id 与名称来自证件列表，file_url/thumb_file_url 为服务器上的图片，
     * localPath 与 key 为本地选择并上传后的结果
     */
    public static class CertFiles implements Serializable, Parcelable {
        private String cert_id;
        private String name;
        private String file_url;
        private String thumb_file_url;
        private String localPath;
        private String key;
        private boolean choice;// true 为选填证件

        public CertFiles() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: six strings, then one byte. Changing
         * the order or count on one side without the other scrambles every later field.
         */
        protected CertFiles(Parcel in) {
            cert_id = in.readString();
            name = in.readString();
            file_url = in.readString();
            thumb_file_url = in.readString();
            localPath = in.readString();
            key = in.readString();
            // Any nonzero byte restores true. writeToParcel only ever writes 1 or 0.
            choice = in.readByte() != 0;
        }

        /**
         * Parcelable needs this static creator to rebuild CertFiles instances and arrays from a
         * Parcel.
         */
        public static final Creator<CertFiles> CREATOR = new Creator<CertFiles>() {
            @Override
            public CertFiles createFromParcel(Parcel in) {
                return new CertFiles(in);
            }

            @Override
            public CertFiles[] newArray(int size) {
                return new CertFiles[size];
            }
        };

        @Override
        public int describeContents() {
            // Nothing here writes file descriptors, so there are no special content flags to
            // report.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cert_id);
            dest.writeString(name);
            dest.writeString(file_url);
            dest.writeString(thumb_file_url);
            dest.writeString(localPath);
            dest.writeString(key);
            // The boolean is stored as a single byte, 1 or 0, which the constructor above reads
            // back.
            dest.writeByte((byte) (choice ? 1 : 0));
        }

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

        public String getFile_url() {
            return file_url;
        }

        public void setFile_url(String file_url) {
            this.file_url = file_url;
        }

        public String getThumb_file_url() {
            return thumb_file_url;
        }

        public void setThumb_file_url(String thumb_file_url) {
            this.thumb_file_url = thumb_file_url;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public String getKey() {
            return key;
        }

        /**
         * key and localPath are set after a file is chosen and uploaded on the device. file_url
         * and thumb_file_url hold the server's copy.
         */
        public void setKey(String key) {
            this.key = key;
        }

        public boolean isChoice() {
            return choice;
        }

        public void setChoice(boolean choice) {
            this.choice = choice;
        }

        /**
         * 同一证件（cert_id 相同）视为相等，用于从全部证件中找出未选的证件
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (!(o instanceof CertFiles))
                return false;
            CertFiles other = (CertFiles) o;
            // Only cert_id takes part, so name, URLs and paths are ignored. Two certificates whose
            // cert_id is null count as equal. For example, {cert_id "3", localPath set} equals
            // {cert_id "3", file_url set}.
            return cert_id == null ? other.cert_id == null : cert_id.equals(other.cert_id);
        }

        @Override
        public int hashCode() {
            // Hashes only cert_id, with null giving 0, so the hash agrees with equals and hashed
            // collections find matching certificates.
            return cert_id == null ? 0 : cert_id.hashCode();
        }

        /**
         * 证件选择列表中显示证件名
         */
        @Override
        public String toString() {
            // Returns null when name has not been set.
            return name;
        }
    }
}
