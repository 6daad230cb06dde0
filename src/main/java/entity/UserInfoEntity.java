/*
 * Holds a user-profile reply whose field names match the reply's JSON keys, with the profile
 * itself in the nested DataBean under data. Both classes offer getters only, so every value,
 * gender and birth included, stays a raw string for callers to interpret.
 */
package entity;

/**
 * 用户资料（user/info），资料在 data 中
 */
public class UserInfoEntity {

    /**
     * Nothing in this class assigns it, since there is no setter or constructor, so it stays null
     * until it is filled by reflection.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String user_account;
        private String nickname;
        private String icon_url;
        private String email;
        private String gender;// 0 未选择，1 男，其余为女
        private String country;
        private String birth;// 秒数，或 yyyy-MM-dd

        public String getUser_account() {
            return user_account;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public String getEmail() {
            return email;
        }

        public String getGender() {
            return gender;
        }

        public String getCountry() {
            return country;
        }

        public String getBirth() {
            return birth;
        }
    }
}
