/*
 * Holds one feed entry as a serializable bean: author and text, media URL lists, like and comment
 * details, share and launch-routing fields, and two nested serializable types for a liker and a
 * comment. Nearly every member is a getter/setter pair that stores or returns its field as is, so
 * a list handed to a setter is kept by reference and returned as the same object. Beyond the
 * accessors, the code with logic is isAuthentication in the outer class and in Comments,
 * isVideoDynamic, equals with hashCode, and the toString methods of the nested types. equals
 * identifies an entry by dynamic_id when both sides have one and by localId otherwise, and
 * hashCode is a constant so it stays consistent with that rule.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable with a fixed serialVersionUID of 1L; changing that constant makes instances
 * serialized under the old value fail to deserialize.
 */
public class EventShareListEntity implements Serializable {

    /**
     * 赛况详情接口 启用字段: full_text:true为全文，用于区分查看更多，因为有些长度是不到140的，因此需要此字段来标示 self_flag:1标示是自己
     */
    private static final long serialVersionUID = 1L;
    private String type; // 1: 资讯分享，2赛事分享，3活动分享，4活动报名
    private String eventType; // 1:; 2赛事分享，3活动分享，4活动报名
    private String online_url; // 在线视频Url
    private String choiceness_flag;// 是否精选分享0:普通 1:精选
    private String route_app_id; // 启动app可以用appid 判断处理
    private String image_width; // 启动app需要url以及图片宽高
    private String image_height;
    private String route_image;
    private String route_content;
    private String online_begin_time;// 在线时间
    private String online_end_time;// 在线时间
    /**
     * Kept as an int here, while Comments stores its create_time as a String, so copying a time
     * between the two needs a conversion.
     */
    private int create_time;
    private String route_share_url;


    /**
     * A primitive boolean, so an entry that never sets it reads as false.
     */
    private boolean full_text;
    private String self_flag;// 是否是自己的 1是  已经删除
    private String dynamic_id;
    private String user_id;
    private String nickname;
    private String content;
    private String vip_flag;
    private String riding_id;//骑行记录默认图片
    private String ad_flag; // 是否是广告 1:是 0:否(用于显示点击区分)
    private String item_type; // 头像右边logo类型 1:车手  2:赛事
    private String user_grade; // 车手等级 a,b,c
    private String event_grade; // c:混合赛 d:越野赛
    private String opinion_num; // 点赞数
    private String file_type; // 文件类型 2:视频， 不为2：图片
    private String event_id;
    private String event_name;
    private String icon_url;
    private String share_url;
    private String attent_flag; // 关注状态 1为已关注 0为未关注
    private String user_news_num;// 资讯人的资讯数量

    /**
     * like_flag, forward_flag, like_num and comment_num are primitives that default to 0, so an
     * entry without like data reads as not liked with zero counts rather than null.
     */
    private int like_flag;	// 点赞状态0 未赞, 1已赞
    private int forward_flag;//转发状态
    private int like_num;
    private int comment_num;
    /**
     * Defaults to 0; equals falls back to this value whenever either side has a null dynamic_id,
     * so two entries with no dynamic_id and no localId set compare equal.
     */
    private long localId; // 标识本地列表元素,在点赞时用于查找是否存在
    /**
     * These four lists stay null until a setter is called; no getter substitutes an empty list, so
     * callers must check for null before iterating.
     */
    private ArrayList<likeEntity> like_member;
    private ArrayList<Comments> news_comment_arr;
    private ArrayList<String> file_url;
    private ArrayList<String> file_url_thumb;

    public String getRiding_id() {
        return riding_id;
    }

    public void setRiding_id(String riding_id) {
        this.riding_id = riding_id;
    }

    public String getRoute_share_url() {
        return route_share_url;
    }

    public void setRoute_share_url(String route_share_url) {
        this.route_share_url = route_share_url;
    }



    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public String getUser_grade() {
        return user_grade;
    }


    public void setUser_grade(String user_grade) {
        this.user_grade = user_grade;
    }


    public String getEvent_grade() {
        return event_grade;
    }


    public void setEvent_grade(String event_grade) {
        this.event_grade = event_grade;
    }


    public String getOpinion_num() {
        return opinion_num;
    }


    public void setOpinion_num(String opinion_num) {
        this.opinion_num = opinion_num;
    }


    public String getRoute_app_id() {
        return route_app_id;
    }


    public void setRoute_app_id(String route_app_id) {
        this.route_app_id = route_app_id;
    }


    public String getImage_width() {
        return image_width;
    }


    public void setImage_width(String image_width) {
        this.image_width = image_width;
    }


    public String getImage_height() {
        return image_height;
    }


    public void setImage_height(String image_height) {
        this.image_height = image_height;
    }


    public String getRoute_image() {
        return route_image;
    }


    public void setRoute_image(String route_image) {
        this.route_image = route_image;
    }


    public String getRoute_content() {
        return route_content;
    }


    public void setRoute_content(String route_content) {
        this.route_content = route_content;
    }


    public String getOnline_begin_time() {
        return online_begin_time;
    }

    public void setOnline_begin_time(String online_begin_time) {
        this.online_begin_time = online_begin_time;
    }

    public String getOnline_end_time() {
        return online_end_time;
    }

    public void setOnline_end_time(String online_end_time) {
        this.online_end_time = online_end_time;
    }

    public String getOnline_url() {
        return online_url;
    }

    public void setOnline_url(String online_url) {
        this.online_url = online_url;
    }

    public String getChoiceness_flag() {
        return choiceness_flag;
    }

    public void setChoiceness_flag(String choiceness_flag) {
        this.choiceness_flag = choiceness_flag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public boolean isFull_text() {
        return full_text;
    }

    public void setFull_text(boolean full_text) {
        this.full_text = full_text;
    }

    public String getSelf_flag() {
        return self_flag;
    }

    public void setSelf_flag(String self_flag) {
        this.self_flag = self_flag;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    /**
     * Static accessor that just returns the serialization constant above.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getDynamic_id() {
        return dynamic_id;
    }

    public void setDynamic_id(String dynamic_id) {
        this.dynamic_id = dynamic_id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getLike_flag() {
        return like_flag;
    }

    public void setLike_flag(int like_flag) {
        this.like_flag = like_flag;
    }

    public int getForward_flag() {
        return forward_flag;
    }

    public void setForward_flag(int forward_flag) {
        this.forward_flag = forward_flag;
    }

    /**
     * Returns the stored list itself, so adding or removing URLs through the result changes this
     * entity and what isVideoDynamic reports.
     */
    public ArrayList<String> getFile_url() {
        return file_url;
    }

    public void setFile_url(ArrayList<String> file_url) {
        this.file_url = file_url;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public ArrayList<String> getFile_url_thumb() {
        return file_url_thumb;
    }

    public void setFile_url_thumb(ArrayList<String> file_url_thumb) {
        this.file_url_thumb = file_url_thumb;
    }

    public String getAd_flag() {
        return ad_flag;
    }

    public void setAd_flag(String ad_flag) {
        this.ad_flag = ad_flag;
    }

    public String getVip_flag() {
        return vip_flag;
    }

    public void setVip_flag(String vip_flag) {
        this.vip_flag = vip_flag;
    }

    // 是否行者认证
    public boolean isAuthentication() {
        return "1".equals(vip_flag);
    }

    public ArrayList<likeEntity> getLike_member() {
        return like_member;
    }

    public void setLike_member(ArrayList<likeEntity> like_member) {
        this.like_member = like_member;
    }

    public ArrayList<Comments> getNews_comment_arr() {
        return news_comment_arr;
    }

    public void setNews_comment_arr(ArrayList<Comments> news_comment_arr) {
        this.news_comment_arr = news_comment_arr;
    }

    /**
     * Declares no serialVersionUID, so Java derives one from the class structure and any change to
     * its fields changes that derived value.
     */
    public static class likeEntity implements Serializable {
        // usre_id 为点赞主id 获取点赞主emember接口
        private String usre_id, name, icon, time, attent_flag;

        public String getUsre_id() {
            return usre_id;
        }

        public void setUsre_id(String usre_id) {
            this.usre_id = usre_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getAttent_flag() {
            return attent_flag;
        }

        public void setAttent_flag(String attent_flag) {
            this.attent_flag = attent_flag;
        }

        @Override
        public String toString() {
            // Prints only usre_id; the other four fields are left out of the text.
            return "likeEntity [usre_id=" + usre_id + "]";
        }
    }

    /**
     * One comment row, holding the commenter, the comment being replied to and its reply-side
     * names and content, plus its own like count and like state.
     */
    public static class Comments implements Serializable {
        private String reply_dynamic_comment_id,content, user_id, reply_user_id, dynamic_id, icon_url, create_time, nickname,
                reply_nickname, vip_flag, self_flag, reply_content, reply_content_del_flag;//reply_content被回复的评论,//reply_content_del_flag被回复的评论的是否删除 0:未删除 1:已删除
        private String dynamic_comment_id;// 动态评论id
        /**
         * Both default to 0 when not set, the same as the outer entry's like counters.
         */
        private int like_num, like_flag;

        public String getReply_content_del_flag() {
            return reply_content_del_flag;
        }


        /**
         * This accessor pair is named getDynamic_reply_comment_id and setDynamic_reply_comment_id
         * but reads and writes the field reply_dynamic_comment_id.
         */
        public String getDynamic_reply_comment_id() {
            return reply_dynamic_comment_id;
        }

        public void setDynamic_reply_comment_id(String dynamic_reply_comment_id) {
            this.reply_dynamic_comment_id = dynamic_reply_comment_id;
        }



        public void setReply_content_del_flag(String reply_content_del_flag) {
            this.reply_content_del_flag = reply_content_del_flag;
        }


        public String getReply_content() {
            return reply_content;
        }

        public void setReply_content(String reply_content) {
            this.reply_content = reply_content;
        }

        public int getLike_num() {
            return like_num;
        }

        public void setLike_num(int like_num) {
            this.like_num = like_num;
        }

        public int getLike_flag() {
            return like_flag;
        }

        public void setLike_flag(int like_flag) {
            this.like_flag = like_flag;
        }

        public String getSelf_flag() {
            return self_flag;
        }

        public void setSelf_flag(String self_flag) {
            this.self_flag = self_flag;
        }

        public String getDynamic_comment_id() {
            return dynamic_comment_id;
        }

        public void setDynamic_comment_id(String dynamic_comment_id) {
            this.dynamic_comment_id = dynamic_comment_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getReply_nickname() {
            return reply_nickname;
        }

        public void setReply_nickname(String reply_nickname) {
            this.reply_nickname = reply_nickname;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getReply_user_id() {
            return reply_user_id;
        }

        public void setReply_user_id(String reply_user_id) {
            this.reply_user_id = reply_user_id;
        }

        public String getDynamic_id() {
            return dynamic_id;
        }

        public void setDynamic_id(String dynamic_id) {
            this.dynamic_id = dynamic_id;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getVip_flag() {
            return vip_flag;
        }

        public void setVip_flag(String vip_flag) {
            this.vip_flag = vip_flag;
        }

        // 是否行者认证
        public boolean isAuthentication() {
            return "1".equals(vip_flag);
        }

        @Override
        public String toString() {
            // Includes ids, names, content, icon, time and self_flag, but not the reply content,
            // its delete flag, vip_flag or the like fields.
            return "Comments [dynamic_comment_id=" + dynamic_comment_id + ", dynamic_id=" + dynamic_id + ", nickname="
                    + nickname + ", reply_nickname=" + reply_nickname + ", content=" + content + ", user_id=" + user_id
                    + ", reply_user_id=" + reply_user_id + ", icon_url=" + icon_url + ", create_time=" + create_time
                    + ", self_flag=" + self_flag + "]";
        }

    }

    public String getAttent_flag() {
        return attent_flag;
    }

    public void setAttent_flag(String attent_flag) {
        this.attent_flag = attent_flag;
    }

    public String getUser_news_num() {
        return user_news_num;
    }

    public void setUser_news_num(String user_news_num) {
        this.user_news_num = user_news_num;
    }

    /**
     * Throws NullPointerException if file_type or file_url is null. Only file_type "2"
     * with at least one URL counts as video, e.g. "2" with one URL gives true, "1" gives false.
     */
    public boolean isVideoDynamic() {
        // Because && short-circuits, getFile_url() is only read when file_type is "2"; with
        // file_type "1" the method returns false without touching file_url.
        return getFile_type().equals("2") && getFile_url().size() > 0;
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null and for any other type, so those inputs return false before
        // the cast.
        if (!(obj instanceof EventShareListEntity)) {
            return false;
        }
        EventShareListEntity other = (EventShareListEntity) obj;
        // When both ids are present they decide equality alone, e.g. dynamic_id "7" on both sides
        // is equal even if the localIds are 1 and 2.
        if (other.getDynamic_id() != null && dynamic_id != null) {
            // Compares the ids by String content, not by reference.
            return other.getDynamic_id() == null || dynamic_id == null ? false : this.dynamic_id.equals(other
                    .getDynamic_id());
        } else {
            // Reached when either side lacks a dynamic_id, e.g. one entry with dynamic_id "7" and
            // localId 3 equals another with a null dynamic_id and localId 3.
            return this.localId == other.getLocalId();
        }
    }

    // equals matches on dynamic_id or on localId, so only a constant hash agrees with it.
    @Override
    public int hashCode() {
        // Every instance lands in the same hash bucket, so HashMap and HashSet lookups compare
        // against all stored entries with equals.
        return 1;
    }

}
