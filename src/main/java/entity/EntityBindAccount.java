/*
 * Seven platform slots, each a string with a getter and no setter. A caller tells a bound slot
 * from an unbound one by testing the string for null or empty.
 */
package entity;

/**
 * 账号绑定信息：各平台绑定的账号（昵称），未绑定为空
 */
public class EntityBindAccount {

    private String tel;
    private String email;
    private String wechat;
    private String qq;
    private String weibo;
    private String facebook;
    private String twitter;

    public String getTel() {
        return tel;
    }

    public String getEmail() {
        return email;
    }

    public String getWechat() {
        return wechat;
    }

    public String getQq() {
        return qq;
    }

    public String getWeibo() {
        return weibo;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }
}
