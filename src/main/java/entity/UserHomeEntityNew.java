/*
 * Holds the data shown on a user's personal home page: profile strings, a set of integer counters
 * and several string-coded flags. Callers fill it either through the no-argument constructor plus
 * setters, or through the Parcel constructor, which reads fields in one fixed sequence. Five
 * setters return the instance so they can be chained, while the rest return nothing. isLeader is
 * the only method that derives a value, turning the string is_leader into a boolean.
 */
package entity;

import android.os.Parcel;

import java.io.Serializable;

/**
 * 个人中心页信息
 */

public class UserHomeEntityNew implements Serializable {
    /**
     * The fields are either Strings (identifiers, URLs, names and coded flags) or ints (counts).
     * An unset int reads as 0 and an unset String reads as null. Callers must therefore handle
     * null for text, but they cannot tell an absent counter from a real zero.
     */
    private String bg_image_url; // 背景图
    private String icon_url; // 头像url
    private String nickname; // 昵称
    private String user_id; // 用户ID
    private String user_account; // 注册手机号
    /**
     * new_regist and new_achi hold counts as Strings, unlike the int counters below. Any
     * arithmetic on them needs a parse outside this class, and a null or non-numeric value reaches
     * that parse unchanged.
     */
    private String new_regist; // 新建路线数
    private String new_achi; // 新增成就数
    private String active_url; // 动态
    private int last_login_type; // 上一次登录方式
    private int league_num; // 所属车队数
    private int user_news_num; // 有新动态的路线数
    private int photo_num;
    private int achi_num; // 获得徽章数
    private int event_regist_num; // 比赛报名数
    private int friend_num; // 朋友数
    private int fans_num; // 粉丝数
    private int score_badge; // 积分徽章
    private int msg_num; // 消息数
    private int new_ads_num; // 新比赛数
    private int new_sina_ads_num; // 我寻数
    private int backlog_num; // 待办数
    private int seen_me_num; // 谁看过我
    private int new_friends_num; // 新朋友
    /**
     * club_flag, achieve_flag and auth_state keep their coded values as raw Strings. No method
     * here maps them to booleans, so comparisons such as "1".equals(club_flag) are left to
     * callers.
     */
    private String club_flag; // 是否显示车队 0不显示 1显示
    private String achieve_flag; // 是否显示成就 0不显示 1显示
    private String auth_state; // 认证状态 0无认证 1已认证(大写黄V) 2小写v认证
    private String share_download_url; // 分享下载地址
    private String user_province; // 用户所在地区 省
    private String user_city; // 用户所在地区 市
    /**
     * is_leader is kept as a String. The isLeader method below treats every value other than null
     * and "0" as leadership.
     */
    private String is_leader; // 是否所属车队的领队 0不是 ，>0 是
    private String league_id; // 所属车队ID

    /**
     * triathlon_id, is_triathlon_leader and opinion_flag can only be set through setters. The
     * Parcel constructor does not read them, so an instance built from a parcel has all three
     * null.
     */
    private String triathlon_id; // 铁三项ID 创建铁三项赛事后返回 否则为null
    private String is_triathlon_leader; // 是否铁三项队长 0不是 ，1，2 是
    private String opinion_flag;//是否添加围观
    public String getOpinion_flag() {
        return opinion_flag;
    }

    public void setOpinion_flag(String opinion_flag) {
        this.opinion_flag = opinion_flag;
    }

    public String getLeague_id() {
        return league_id;
    }

    /**
     * Returns this so a caller can chain it with the other fluent setters, e.g.
     * setLeague_id("7").setClub_flag("1"). The void setters, such as setTriathlon_id, cannot sit
     * inside such a chain.
     */
    public UserHomeEntityNew setLeague_id(String league_id) {
        this.league_id = league_id;
        return this;
    }

    public String getTriathlon_id() {
        return triathlon_id;
    }

    public void setTriathlon_id(String triathlon_id) {
        this.triathlon_id = triathlon_id;
    }

    public String getIs_triathlon_leader() {
        return is_triathlon_leader;
    }

    public void setIs_triathlon_leader(String is_triathlon_leader) {
        this.is_triathlon_leader = is_triathlon_leader;
    }

    public String getShare_download_url() {
        return share_download_url;
    }

    public void setShare_download_url(String share_download_url) {
        this.share_download_url = share_download_url;
    }

    public String getBg_image_url() {
        return bg_image_url;
    }

    public void setBg_image_url(String bg_image_url) {
        this.bg_image_url = bg_image_url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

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

    public String getUser_account() {
        return user_account;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }

    public String getNew_regist() {
        return new_regist;
    }

    public void setNew_regist(String new_regist) {
        this.new_regist = new_regist;
    }

    public String getNew_achi() {
        return new_achi;
    }

    public void setNew_achi(String new_achi) {
        this.new_achi = new_achi;
    }

    public String getActive_url() {
        return active_url;
    }

    public void setActive_url(String active_url) {
        this.active_url = active_url;
    }

    public int getLast_login_type() {
        return last_login_type;
    }

    public void setLast_login_type(int last_login_type) {
        this.last_login_type = last_login_type;
    }

    public int getLeague_num() {
        return league_num;
    }

    public void setLeague_num(int league_num) {
        this.league_num = league_num;
    }

    public int getUser_news_num() {
        return user_news_num;
    }

    public void setUser_news_num(int user_news_num) {
        this.user_news_num = user_news_num;
    }

    public int getPhoto_num() {
        return photo_num;
    }

    public void setPhoto_num(int photo_num) {
        this.photo_num = photo_num;
    }

    public int getAchi_num() {
        return achi_num;
    }

    public void setAchi_num(int achi_num) {
        this.achi_num = achi_num;
    }

    public int getEvent_regist_num() {
        return event_regist_num;
    }

    public void setEvent_regist_num(int event_regist_num) {
        this.event_regist_num = event_regist_num;
    }

    public int getFriend_num() {
        return friend_num;
    }

    public void setFriend_num(int friend_num) {
        this.friend_num = friend_num;
    }

    public int getFans_num() {
        return fans_num;
    }

    public void setFans_num(int fans_num) {
        this.fans_num = fans_num;
    }

    public int getScore_badge() {
        return score_badge;
    }

    public void setScore_badge(int score_badge) {
        this.score_badge = score_badge;
    }

    public int getMsg_num() {
        return msg_num;
    }

    public void setMsg_num(int msg_num) {
        this.msg_num = msg_num;
    }

    public int getNew_ads_num() {
        return new_ads_num;
    }

    public void setNew_ads_num(int new_ads_num) {
        this.new_ads_num = new_ads_num;
    }

    public int getNew_sina_ads_num() {
        return new_sina_ads_num;
    }

    public void setNew_sina_ads_num(int new_sina_ads_num) {
        this.new_sina_ads_num = new_sina_ads_num;
    }

    public int getBacklog_num() {
        return backlog_num;
    }

    public void setBacklog_num(int backlog_num) {
        this.backlog_num = backlog_num;
    }

    public int getSeen_me_num() {
        return seen_me_num;
    }

    public void setSeen_me_num(int seen_me_num) {
        this.seen_me_num = seen_me_num;
    }

    public int getNew_friends_num() {
        return new_friends_num;
    }

    public void setNew_friends_num(int new_friends_num) {
        this.new_friends_num = new_friends_num;
    }

    public String getIs_leader() {
        return is_leader;
    }

    public void setIs_leader(String is_leader) {
        this.is_leader = is_leader;
    }

    /**
     * Gives true for any non-null value other than exactly "0". So null gives false, "0" gives
     * false, and "2" gives true. "" and " 0" also give true, because only the literal string "0"
     * is treated as not-a-leader.
     */
    public boolean isLeader() {
        return is_leader != null && !"0".equals(is_leader);
    }


    public String getAuth_state() {
        return auth_state;
    }

    public void setAuth_state(String auth_state) {
        this.auth_state = auth_state;
    }

    public String getClub_flag() {
        return club_flag;
    }

    public UserHomeEntityNew setClub_flag(String club_flag) {
        this.club_flag = club_flag;
        return this;
    }

    public String getAchieve_flag() {
        return achieve_flag;
    }

    public UserHomeEntityNew setAchieve_flag(String achieve_flag) {
        this.achieve_flag = achieve_flag;
        return this;
    }

    public String getUser_province() {
        return user_province;
    }

    /**
     * The province and city setters are fluent too, so both can be set in one chain:
     * entity.setUser_province(p).setUser_city(c).
     */
    public UserHomeEntityNew setUser_province(String user_province) {
        this.user_province = user_province;
        return this;
    }

    public String getUser_city() {
        return user_city;
    }

    public UserHomeEntityNew setUser_city(String user_city) {
        this.user_city = user_city;
        return this;
    }

    /**
     * Leaves every String null and every int 0 until setters are called.
     */
    public UserHomeEntityNew() {
    }

    /**
     * Rebuilds an instance by reading values by position; the parcel carries no field names. It
     * must hold eight Strings, then fifteen ints, then eight Strings, in exactly this sequence.
     * Reading one type where the other was written would misalign every later value, e.g. an extra
     * String before last_login_type would shift each counter that follows.
     */
    protected UserHomeEntityNew(Parcel in) {
        bg_image_url = in.readString();
        icon_url = in.readString();
        nickname = in.readString();
        user_id = in.readString();
        user_account = in.readString();
        new_regist = in.readString();
        new_achi = in.readString();
        active_url = in.readString();
        // The int block begins only after all eight leading Strings. A field added to this
        // constructor must sit at the same position in whatever produced the parcel.
        last_login_type = in.readInt();
        league_num = in.readInt();
        user_news_num = in.readInt();
        photo_num = in.readInt();
        achi_num = in.readInt();
        event_regist_num = in.readInt();
        friend_num = in.readInt();
        fans_num = in.readInt();
        score_badge = in.readInt();
        msg_num = in.readInt();
        new_ads_num = in.readInt();
        new_sina_ads_num = in.readInt();
        backlog_num = in.readInt();
        seen_me_num = in.readInt();
        new_friends_num = in.readInt();
        club_flag = in.readString();
        achieve_flag = in.readString();
        auth_state = in.readString();
        share_download_url = in.readString();
        user_province = in.readString();
        user_city = in.readString();
        // league_id is read before is_leader, the reverse of their declaration order. These two
        // are the last values read, so anything placed after them in the parcel is ignored.
        league_id = in.readString();
        is_leader = in.readString();
    }

}
