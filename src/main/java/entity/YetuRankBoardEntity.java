/*
 * Carries a ranking board response: the current viewer's own entry in my_rank and the full list in
 * all_rank. Each list entry is a RankItem. Both RankItem and MyRank can hold a list of NoIdItem
 * entries for people without an account. RankItem and MyRank declare the same fields and methods,
 * so a change to one has to be mirrored by hand if both are to stay alike. All three nested types
 * are non-static inner classes, so each instance is tied to an enclosing YetuRankBoardEntity.
 */
package entity;

import java.util.List;

/**
 * 排行榜响应体
 */
public class YetuRankBoardEntity {
    /**
     * Both fields are public and start null, so callers must check before reading my_rank or
     * iterating all_rank.
     */
    public MyRank my_rank;
    public List<RankItem> all_rank;

    /**
     * Returns the stored reference, so changes a caller makes to the returned MyRank show up in
     * this entity as well.
     */
    public MyRank getMy_rank() {
        return my_rank;
    }

    public void setMy_rank(MyRank my_rank) {
        this.my_rank = my_rank;
    }

    /**
     * This accessor pair is named getRank/setRank while the field is all_rank, so a search for
     * all_rank accessors will not find them. Both methods read and write the same list reference
     * directly, with no copy.
     */
    public List<RankItem> getRank() {
        return all_rank;
    }

    public void setRank(List<RankItem> rank) {
        this.all_rank = rank;
    }


    /**
     * 每一条排行的具体数据
     * 
     */
    public class RankItem {
        /**
         * Every value is kept as a String, numeric ones such as rank, like_num and event_num
         * included. Sorting or counting needs a parse by the caller; e.g. comparing rank "10" and
         * "9" as text puts "10" first.
         */
        private String user_id;                 //排行用户ID
        private String league_id;               //排行用户车队ID
        private String icon;                    //排行用户头像地址
        private String name;                    //排行用户昵称
        private String image_url;               //排行用户车队图标
        private String event_num;               //排行用户参与赛事数
        private String member_num;              //排行车队的人数
        private String event_group_score_id;    //排行车队的赛事表ID
        private String province;                //排行用户所在地区 省
        private String city;                    //排行用户所在地区 市
        /**
         * grade is a coded String. No method here converts it, unlike vip_flag, which has
         * isAuthentication.
         */
        private String grade;                   // 车手等级 0未认证 1初级 2中级3高级4顶级
        /**
         * like_flag and can_like are both "1"/"0" codes kept as Strings. Nothing in this class
         * compares them, so any check happens in callers.
         */
        private String like_flag;               // 是否可以点赞 1可以 0不可以
        private String can_like;                // 是否已点赞 1已点赞 0未点赞
        private String like_num;                // 点赞数
        private String rank;                    // 排名
        /**
         * team, vip_flag, self_flag, ceil_flag and route_num carry no description in this class.
         * Of these, only vip_flag is interpreted here, by isAuthentication.
         */
        private String team;
        private String vip_flag;
        private String self_flag;
        private String ceil_flag;
        /**
         * Starts as "0" rather than null, so an item whose setter is never called reads as not
         * dissolved. setDissolve_flag(null) can still replace it with null.
         */
        private String dissolve_flag = "0";               // 车队是否解散 0 未解散，1解散
        private String route_num;
        /**
         * no_account is public while the other fields are private. It stays null when no entries
         * are set. It holds NoIdItem objects, which need a YetuRankBoardEntity instance to be
         * created.
         */
        public List<NoIdItem> no_account;    //非用户

        public String getRoute_num() {
            return route_num;
        }

        public void setRoute_num(String route_num) {
            this.route_num = route_num;
        }

        public String getCeil_flag() {
            return ceil_flag;
        }

        public void setCeil_flag(String ceil_flag) {
            this.ceil_flag = ceil_flag;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getLeague_id() {
            return league_id;
        }

        public void setLeague_id(String league_id) {
            this.league_id = league_id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getEvent_num() {
            return event_num;
        }

        public void setEvent_num(String event_num) {
            this.event_num = event_num;
        }

        public String getMember_num() {
            return member_num;
        }

        public void setMember_num(String member_num) {
            this.member_num = member_num;
        }

        public String getEvent_group_score_id() {
            return event_group_score_id;
        }

        public void setEvent_group_score_id(String event_group_score_id) {
            this.event_group_score_id = event_group_score_id;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getLike_flag() {
            return like_flag;
        }

        public void setLike_flag(String like_flag) {
            this.like_flag = like_flag;
        }

        public String getCan_like() {
            return can_like;
        }

        public void setCan_like(String can_like) {
            this.can_like = can_like;
        }

        public String getLike_num() {
            return like_num;
        }

        public void setLike_num(String like_num) {
            this.like_num = like_num;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        /**
         * Returns the list itself rather than a copy, so adding to the result changes this item's
         * no_account.
         */
        public List<NoIdItem> getNo_account() {
            return no_account;
        }

        public void setNo_account(List<NoIdItem> no_account) {
            this.no_account = no_account;
        }

        public String getTeam() {
            return team;
        }

        public String getSelf_flag() {
            return self_flag;
        }

        public void setSelf_flag(String self_flag) {
            this.self_flag = self_flag;
        }

        public void setTeam(String team) {
            this.team = team;
        }

        public String getDissolve_flag() {
            return dissolve_flag;
        }

        public void setDissolve_flag(String dissolve_flag) {
            this.dissolve_flag = dissolve_flag;
        }

        public String getVip_flag() {
            return vip_flag;
        }

        public void setVip_flag(String vip_flag) {
            this.vip_flag = vip_flag;
        }

        /**
         * True only for the exact string "1": null, "0", "2" and " 1" all give false. equals is
         * called on the literal, so a null vip_flag is never dereferenced.
         */
        public boolean isAuthentication() {
            return "1".equals(vip_flag);
        }

        @Override
        public String toString() {
            return "RankItem [user_id=" + user_id + ", league_id="
                    + league_id + "]";
        }

    }

    /**
     * Describes a ranked participant without an account; all values are public Strings with
     * accessors. over_num holds a count as text, so it must be parsed before any arithmetic.
     */
    public class NoIdItem {
        public String user_name;               //非用户名字
        public String event_num;               //参与赛事数
        public String event_group_score_id;    //排行车队的赛事表ID
        public String over_num;                //完赛人数
        public String integral;

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getEvent_num() {
            return event_num;
        }

        public void setEvent_num(String event_num) {
            this.event_num = event_num;
        }

        public String getOver_num() {
            return over_num;
        }

        public void setOver_num(String over_num) {
            this.over_num = over_num;
        }

        public String getEvent_group_score_id() {
            return event_group_score_id;
        }

        public void setEvent_group_score_id(String event_group_score_id) {
            this.event_group_score_id = event_group_score_id;
        }

    }

    /**
     * <排行响应>内嵌部分
     * 
     */
    public class MyRank {

        /**
         * Has the same field set as RankItem, in a slightly different order. The two types share
         * no parent, so code that handles both must repeat its logic for each.
         */
        private String user_id;// 排行用户ID
        private String league_id;
        private String icon;// 排行用户头像地址
        private String name;// 排行用户昵称
        private String image_url;// 排行用户车队图标
        private String event_num;// 排行用户参与赛事数
        private String member_num;// 排行车队的人数
        private String event_group_score_id;// 排行车队的赛事表ID
        private String province;// 排行用户所在地区 省
        private String city;// 排行用户所在地区 市
        private String grade;
        private String team;
        private String like_flag; // 是否可以点赞 1可以 0不可以
        private String can_like; // 是否已点赞 1已点赞 0未点赞
        private String like_num; // 点赞数
        private String rank;// 排名
        private String vip_flag;
        private String self_flag;
        private String ceil_flag;
        /**
         * Uses the same "0" default as RankItem's dissolve_flag, so an unset value reads as not
         * dissolved in both types.
         */
        private String dissolve_flag = "0";               // 车队是否解散 0 未解散，1解散
        private String route_num;
        /**
         * Holds the same NoIdItem type as RankItem.no_account, so account-less entries can be read
         * the same way from either type.
         */
        public List<NoIdItem> no_account; // 非用户

        public String getRoute_num() {
            return route_num;
        }

        public void setRoute_num(String route_num) {
            this.route_num = route_num;
        }

        public String getCeil_flag() {
            return ceil_flag;
        }

        public void setCeil_flag(String ceil_flag) {
            this.ceil_flag = ceil_flag;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getLeague_id() {
            return league_id;
        }

        public void setLeague_id(String league_id) {
            this.league_id = league_id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getEvent_num() {
            return event_num;
        }

        public void setEvent_num(String event_num) {
            this.event_num = event_num;
        }

        public String getMember_num() {
            return member_num;
        }

        public void setMember_num(String member_num) {
            this.member_num = member_num;
        }

        public String getEvent_group_score_id() {
            return event_group_score_id;
        }

        public void setEvent_group_score_id(String event_group_score_id) {
            this.event_group_score_id = event_group_score_id;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getLike_flag() {
            return like_flag;
        }

        public void setLike_flag(String like_flag) {
            this.like_flag = like_flag;
        }

        public String getCan_like() {
            return can_like;
        }

        public void setCan_like(String can_like) {
            this.can_like = can_like;
        }

        public String getLike_num() {
            return like_num;
        }

        public void setLike_num(String like_num) {
            this.like_num = like_num;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public List<NoIdItem> getNo_account() {
            return no_account;
        }

        public void setNo_account(List<NoIdItem> no_account) {
            this.no_account = no_account;
        }

        public String getTeam() {
            return team;
        }

        public String getSelf_flag() {
            return self_flag;
        }

        public void setSelf_flag(String self_flag) {
            this.self_flag = self_flag;
        }

        public void setTeam(String team) {
            this.team = team;
        }

        public String getDissolve_flag() {
            return dissolve_flag;
        }

        public void setDissolve_flag(String dissolve_flag) {
            this.dissolve_flag = dissolve_flag;
        }

        public String getVip_flag() {
            return vip_flag;
        }

        public void setVip_flag(String vip_flag) {
            this.vip_flag = vip_flag;
        }

        /**
         * Same rule as RankItem.isAuthentication: only the exact string "1" counts, and a null
         * vip_flag gives false.
         */
        public boolean isAuthentication() {
            return "1".equals(vip_flag);
        }

        @Override
        public String toString() {
            // Output starts with "RankItem [" even though this is MyRank, so log lines from the
            // two types look alike. Only user_id and league_id are shown.
            return "RankItem [user_id=" + user_id + ", league_id="
                    + league_id + "]";
        }

    }
}
