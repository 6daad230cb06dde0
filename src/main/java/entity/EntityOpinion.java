/*
 * Holds one opinion entry as plain fields with getters and setters and no other logic: string ids,
 * grade, content, anonymity, nickname, icon url and creation time, plus three int flags. Unlike
 * EntityNewServe and EntityOrder, it does not implement Serializable.
 */
package entity;

public class EntityOpinion {

    private String event_opinion_id;
    private String user_id;
    /**
     * grade and create_at are kept as strings that nothing here parses, so sorting or arithmetic
     * on them needs a conversion by the caller.
     */
    private String grade;
    private String content;
    /**
     * anonymity is a string rather than a boolean and is stored and returned exactly as given.
     */
    private String anonymity;
    private String nickname;
    private String icon_url;
    private String create_at;
    /**
     * The three int flags default to 0 when never set, and their setters accept any int.
     */
    private int pay_status;
    private int vip_flag;
    private int self_flag;

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public void setEvent_opinion_id(String event_opinion_id) {
        this.event_opinion_id = event_opinion_id;
    }

    public String getEvent_opinion_id() {
        return event_opinion_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGrade() {
        return grade;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setAnonymity(String anonymity) {
        this.anonymity = anonymity;
    }

    public String getAnonymity() {
        return anonymity;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setVip_flag(int vip_flag) {
        this.vip_flag = vip_flag;
    }

    public int getVip_flag() {
        return vip_flag;
    }


    public void setSelf_flag(int self_flag) {
        this.self_flag = self_flag;
    }

    public int getSelf_flag() {
        return self_flag;
    }
}
