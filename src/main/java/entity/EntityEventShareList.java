/*
 * Holds one shared post: author, text, like and comment counts, flags, media URL lists and a share
 * link, plus two nested static classes for a comment and a liking member. Counts such as like_num
 * and comment_num are stored next to the lists like_member and news_comment_arr, and nothing here
 * keeps a count equal to its list's size. The outer fields are private with plain accessors. The
 * nested classes keep package-private fields, so code in the entity package can read those fields
 * without the getters.
 */
package entity;

import java.util.List;

public class EntityEventShareList {
    private String attent_flag;
    private int self_flag;
    private String user_id;
    private String dynamic_id;
    private String icon_url;
    private String nickname;
    /**
     * create_time and self_flag are ints here but Strings in CommentDetail, so the same keys are
     * held with different types in the outer and nested classes.
     */
    private int create_time;
    private String content;
    private int like_num;
    private int like_flag;
    /**
     * like_member and like_num are set separately, so the list can hold fewer or more entries than
     * the count says.
     */
    private List<Like_member> like_member;
    private int comment_num;
    private List<CommentDetail> news_comment_arr;
    private int forward_flag;
    private int forward_num;
    private String file_type;
    /**
     * file_url and file_url_thumb are separate lists. No code here ties their lengths or order
     * together, and file_type is a free string that is not checked against either list.
     */
    private List<String> file_url;
    private List<String> file_url_thumb;
    private String share_url;

    public void setAttent_flag(String attent_flag) {
        this.attent_flag = attent_flag;
    }

    public String getAttent_flag() {
        return attent_flag;
    }

    public void setSelf_flag(int self_flag) {
        this.self_flag = self_flag;
    }

    public int getSelf_flag() {
        return self_flag;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setDynamic_id(String dynamic_id) {
        this.dynamic_id = dynamic_id;
    }

    public String getDynamic_id() {
        return dynamic_id;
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

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_flag(int like_flag) {
        this.like_flag = like_flag;
    }

    public int getLike_flag() {
        return like_flag;
    }

    public void setLike_member(List<Like_member> like_member) {
        this.like_member = like_member;
    }

    public List<Like_member> getLike_member() {
        return like_member;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setNews_comment_arr(List<CommentDetail> news_comment_arr) {
        this.news_comment_arr = news_comment_arr;
    }

    public List<CommentDetail> getNews_comment_arr() {
        return news_comment_arr;
    }

    public void setForward_flag(int forward_flag) {
        this.forward_flag = forward_flag;
    }

    public int getForward_flag() {
        return forward_flag;
    }

    public void setForward_num(int forward_num) {
        this.forward_num = forward_num;
    }

    public int getForward_num() {
        return forward_num;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_url(List<String> file_url) {
        this.file_url = file_url;
    }

    public List<String> getFile_url() {
        return file_url;
    }

    public void setFile_url_thumb(List<String> file_url_thumb) {
        this.file_url_thumb = file_url_thumb;
    }

    public List<String> getFile_url_thumb() {
        return file_url_thumb;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_url() {
        return share_url;
    }


    /**
     * CommentDetail is static, so it can be built without an outer EntityEventShareList.
     * reply_user_id and reply_nickname sit beside user_id and nickname, and nothing here requires
     * them to be set.
     */
    public static class CommentDetail {

        String dynamic_comment_id;
        String dynamic_id;
        String user_id;
        String reply_user_id;
        String nickname;
        String reply_nickname;
        String content;
        String create_time;
        String icon_url;
        String self_flag;

        public String getDynamic_id() {
            return dynamic_id;
        }

        public void setDynamic_id(String dynamic_id) {
            this.dynamic_id = dynamic_id;
        }

        public String getDynamic_comment_id() {
            return dynamic_comment_id;
        }

        public void setDynamic_comment_id(String dynamic_comment_id) {
            this.dynamic_comment_id = dynamic_comment_id;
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

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public String getSelf_flag() {
            return self_flag;
        }

        public void setSelf_flag(String self_flag) {
            this.self_flag = self_flag;
        }
    }

    /**
     * Like_member is static and holds one liking user entirely as strings, including time and
     * attent_flag, which the outer class also keeps as a String.
     */
    public static class Like_member {

        /**
         * The field is named usre_id, and its accessors getUsre_id and setUsre_id follow that
         * spelling, while CommentDetail uses user_id.
         */
        String usre_id;
        String name;
        String icon;
        String time;
        String attent_flag;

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
    }
}
