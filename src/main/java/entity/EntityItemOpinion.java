/*
 * Holds one opinion on an event: its id, text, grade, riding and event ids, author details, an
 * image URL and several flags. Every field, the grade and the flags included, is a String with a
 * plain getter and setter, and nothing here checks or converts a value. Unlike EntityFollowUser,
 * no helper turns vip_flag or self_flag into a boolean, so callers compare the raw strings
 * themselves.
 */
package entity;

/**
 * item的实体类
 */
public class EntityItemOpinion
{
    private String event_opinion_id;
    private String content;
    private String riding_id;
    /**
     * grade is stored as text. A caller that needs a number must parse it, and any value, in range
     * or not, is accepted here.
     */
    private String grade;
    /**
     * anonymity, apply_flag, self_flag and vip_flag are free-form strings. No code here limits
     * them to set values, so a null or empty value is kept as it is.
     */
    private String anonymity;
    private String create_at;
    private String icon_url;
    private String name;
    /**
     * name and nickname are both kept; nothing here picks between them or links either one to
     * anonymity.
     */
    private String nickname;
    private String image_url;
    private String apply_flag;
    private String event_id;
    private String self_flag;
    private String vip_flag;

    public String getVip_flag() {
        return vip_flag;
    }

    public void setVip_flag(String vip_flag) {
        this.vip_flag = vip_flag;
    }

    public String getSelf_flag() {
        return self_flag;
    }

    public void setSelf_flag(String self_flag) {
        this.self_flag = self_flag;
    }

    public void setEvent_opinion_id(String event_opinion_id) {
        this.event_opinion_id = event_opinion_id;
    }

    public String getEvent_opinion_id() {
        return event_opinion_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGrade() {
        return grade;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setRiding_id(String riding_id) {
        this.riding_id = riding_id;
    }

    public String getRiding_id() {
        return riding_id;
    }

    public void setAnonymity(String anonymity) {
        this.anonymity = anonymity;
    }

    public String getAnonymity() {
        return anonymity;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setApply_flag(String apply_flag) {
        this.apply_flag = apply_flag;
    }

    public String getApply_flag() {
        return apply_flag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getImage_url() {
        return image_url;
    }

}
