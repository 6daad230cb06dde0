/*
 * Holds one feed post as it comes from the server: author, text, media URL lists, counters,
 * routing and event data, plus nested likeEntity and Comments lists. Most flags are kept as
 * "0"/"1" strings, and helpers such as isAuthentication and isVideoDynamic interpret them. The
 * post and both nested types are Serializable, so a post serializes together with its likes and
 * comments. A post has two identities, the server dynamic_id and a locally assigned localId, and
 * equals chooses between them.
 */
package adapter;

import java.io.Serializable;
import java.util.ArrayList;

public class EventShareListEntity implements Serializable {

	/**
	 * A fixed version id keeps serialized posts readable while the field layout stays compatible.
	 * getSerialversionuid exposes it statically.
	 */
	private static final long serialVersionUID = 1L;
	// 动态ID
	private String dynamic_id;
	// 用户头像图片地址
	private String icon_url;
	// 昵称
	private String nickname;
	// 文字内容
	private String content;
	// 发布时间
	private int create_time;
	// 点赞数量
	private int like_num;
	// 评论数量
	private int comment_num;
	// 点赞状态：0：未点赞、1：已点赞
	private int like_flag;
	// 转发数量
	private int forward_flag;
	// 动态发布的照片地址列表
	private ArrayList<String> file_url;
	// 缩略透视图文件地址
	private ArrayList<String> file_url_thumb;
	// 图片类型  ：1表示图片，2代表视频，3音频..
	private String file_type;
	//跳转类型：1表示跳转内部顶你app，2表示跳转h5外部地址
	private String route_app_id;
	//地址目标类型：1：bot跳转类型，2：路书跳转类型
	private String type;
	//目标id
    private String riding_id;
    //路书分享地址
    private String route_share_url;

    /**
     * 路牌飞入栏目模块，
     * 1：表示贺卡（跳转外部地址）、
     * 2：一页路书（跳转内部一页路书详情模块）、
     * 3：多页路书（跳转内部多页路书详情模块）、
     * 4：视频（跳转h5地址）、
     * 5：主页（跳转主页模块）、
     * 6：挑战赛（跳转挑战赛模块）、
     * 7：单张图片
     */
    private String item_type;
    /**
     * 用户等级,1：普通会员、2：司令员、3：政委、4：营长、5：连长、6：市长、7：省长、8：骑士的荣耀
     */
    private String user_grade;
    /**
     * 活动赛事等级
     * 1：车队级活动(只能被车队成员看到)
     * 2：商圈级(指定的商圈可以看到)
     * 3：省级(全省可见)
     * 4：国家级(全国可见)
     * 0：官方级(所有用户可见)
     */
    private String event_grade;
    /**
     * 观点的数量
     */
    private String opinion_num;
    //图片宽高
    private String image_width;
    /**
     * Width and height arrive as text and must be parsed before use as pixel sizes.
     */
    private String image_height;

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

    //路书图片地址
    private String route_image;
    private String route_content;

    private String online_begin_time;//预告开始时间
    private String online_end_time;//预告结束时间

    public String getOnline_url() {
        return online_url;
    }

    public void setOnline_url(String online_url) {
        this.online_url = online_url;
    }

    //直播地址
    private String online_url;

    //精选标识：0：非精选、1：精选
    private String choiceness_flag;
    //活动ID
    private String event_id;
	//活动或赛事名称
	private String event_name;
	//书签类型：1：直播类型、2：活动赛事类型
    private String event_type;
	//是否可见全文：true：可见全文、false：不可见全文
	private boolean full_text;
	//自己动态标识：0：不是自己的动态、1：是自己的动态
	private String self_flag;
	//用户ID
    private String user_id;
    //分享图片地址（如果文字内容为空，取分享图片地址内容显示）
    private  String share_url;
    // 点赞列表
	private ArrayList<likeEntity> like_member;
	// 评论列表
	private ArrayList<Comments> news_comment_arr;
	// 未读数量
	private String user_news_num;

	/**
	 * Kept as text like the other flags. No helper here interprets it, so callers compare the
	 * string themselves.
	 */
	public String getAd_flag() {
		return ad_flag;
	}

	public void setAd_flag(String ad_flag) {
		this.ad_flag = ad_flag;
	}

	//广告标识：0：正常动态   1：广告
	private String ad_flag;

	public String getVip_flag() {
		return vip_flag;
	}

	public void setVip_flag(String vip_flag) {
		this.vip_flag = vip_flag;
	}

	//认证标识
	private String vip_flag;
	/**
	 * Only the exact text "1" counts. Null, "0" or any other value gives false, and calling equals
	 * on the literal keeps a null vip_flag from throwing.
	 */
	public boolean isAuthentication(){
		return "1".equals(vip_flag);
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


	/**
	 * Reads and writes the event_type field. The accessor is spelled eventType, so search for both
	 * spellings when renaming.
	 */
	public String getEventType() {
		return event_type;
	}

	public void setEventType(String eventType) {
		this.event_type = eventType;
	}


	/**
	 * A real boolean, unlike most flags here, which are "0"/"1" strings. It stays false unless
	 * set.
	 */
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

	//关注标识：0：未关注、1：已关注
	private String attent_flag;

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

	/**
	 * The post's time is an int, while Comments.create_time is a String, so the two need different
	 * handling.
	 */
	public int getCreate_time() {
		return create_time;
	}

	public void setCreate_time(int create_time) {
		this.create_time = create_time;
	}

	/**
	 * Counts are plain ints and start at 0 on a fresh object.
	 */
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

	/**
	 * Nothing here keeps like_flag and like_num in step. Code that toggles a like must update both
	 * itself.
	 */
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
	 * Returns the live list, so callers that change it change this post, and isVideoDynamic reads
	 * its size.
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

	/**
	 * No check ties this list's length to file_url, so pairing thumbnails with files by index is
	 * up to callers.
	 */
	public ArrayList<String> getFile_url_thumb() {
		return file_url_thumb;
	}

	public void setFile_url_thumb(ArrayList<String> file_url_thumb) {
		this.file_url_thumb = file_url_thumb;
	}

	/**
	 * Live list of likers. Each element must be a likeEntity so the post stays serializable.
	 */
	public ArrayList<likeEntity> getLike_member() {
		return like_member;
	}

	public void setLike_member(ArrayList<likeEntity> like_member) {
		this.like_member = like_member;
	}

	/**
	 * Live list of comments. Each element must be a Comments so the post stays serializable.
	 */
	public ArrayList<Comments> getNews_comment_arr() {
		return news_comment_arr;
	}

	public void setNews_comment_arr(ArrayList<Comments> news_comment_arr) {
		this.news_comment_arr = news_comment_arr;
	}

	/**
	 * 判断是否视频动态
	 * @return
	 */
	public boolean isVideoDynamic(){
		// Any file_type other than "1" counts as video when at least one file URL exists. For
		// example, "2" with one URL gives true, and "3" with an empty list gives false. file_type
		// must be non-null, and so must file_url whenever file_type is not "1", since both are
		// dereferenced unchecked.
		if(getFile_type().equals("1")){
			//图片
			return false;
		}else{
			//视频
			if(getFile_url().size()>0){
				return true;
			}else{
				return false;
			}
		}
	}

	/**
	 * One liker in like_member. Serializable because the enclosing post serializes this list with
	 * it.
	 */
	public static class likeEntity implements Serializable {
		// 点赞者ID
		private String user_id;
		// 点赞者昵称
		private String name;
		// 点赞者图片路径
		private String icon;
		// 点赞时间
		private String time;
		//关注标识：0：未关注、1：已关注
		private String attent_flag;

		/**
		 * The accessor pair spelled Usre reads and writes the user_id field.
		 */
		public String getUsre_id() {
			return user_id;
		}

		public void setUsre_id(String usre_id) {
			this.user_id = usre_id;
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
			// Prints only the user id, so two likers with the same id print the same.
			return "likeEntity [usre_id=" + user_id + "]";
		}
	}

	/**
	 * One entry of news_comment_arr, Serializable for the same reason as likeEntity. Unlike the
	 * post, its create_time is a String, while like_num and like_flag stay int.
	 */
	public static class Comments implements Serializable {
		// 评论ID
		private String dynamic_comment_id;
        //动态主评论ID
        private String dynamic_reply_comment_id;
		// 动态ID
		private String dynamic_id;
		// 用户昵称
		private String nickname;
		private String reply_nickname;
		// 评论内容
		private String content;
        private String reply_content;
        public String getReply_content_del_flag() {
            return reply_content_del_flag;
        }

        public String getDynamic_reply_comment_id() {
            return dynamic_reply_comment_id;
        }

        public void setDynamic_reply_comment_id(String dynamic_reply_comment_id) {
            this.dynamic_reply_comment_id = dynamic_reply_comment_id;
        }

        public void setReply_content_del_flag(String reply_content_del_flag) {
            this.reply_content_del_flag = reply_content_del_flag;
        }

        public String getReply_content() {
            return reply_content;
        }

        //回复删除标识：0：未删除、1：已删除
        private String reply_content_del_flag;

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

        public void setReply_content(String reply_content) {
            this.reply_content = reply_content;
        }

        // 评论用户ID
		private String user_id;
		// 回复用户ID
		private String reply_user_id;
		// 用户图像地址
		private String icon_url;
		// 时间戳
		private String create_time;
		//自己评论标识：0：不是自己的评论、1：是自己的评论
		private String self_flag;
        //点赞数量
        private int like_num;
        //点赞状态：0：未点赞、1：已点赞
        private int like_flag;
		//认证标识
		private String vip_flag;
		/**
		 * Same rule as the post's isAuthentication: only "1" is true, and null is tolerated.
		 */
		public boolean isAuthentication(){
			return "1".equals(vip_flag);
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

		@Override
		public String toString() {
			// Leaves out reply_content, dynamic_reply_comment_id, the deletion flag, like counts
			// and vip_flag, so output from it never shows those.
			return "Comments [dynamic_comment_id=" + dynamic_comment_id + ", dynamic_id=" + dynamic_id + ", nickname="
					+ nickname + ", reply_nickname=" + reply_nickname + ", content=" + content + ", user_id=" + user_id
					+ ", reply_user_id=" + reply_user_id + ", icon_url=" + icon_url + ", create_time=" + create_time
					+ ", self_flag=" + self_flag + "]";
		}
		
		
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	//本地的id
	private long localId;

	public long getLocalId() {
		return localId;
	}
	/**
	 * Set this before putting a post without a dynamic_id into a list or set, because equals falls
	 * back to localId whenever either dynamic_id is missing.
	 */
	public void setLocalId(long localId) {
		this.localId = localId;
	}


	/**
	 * Identity is dynamic_id when both posts have one; otherwise identity falls back to localId.
	 * For example, two unsent posts with localId 0 compare equal. hashCode is constant so that
	 * hash-based collections follow this rule.
	 */
	@Override
	public boolean equals(Object obj) {
		// instanceof also rejects null, so equals(null) returns false.
		if(obj instanceof  EventShareListEntity){

			EventShareListEntity eventShareListEntity = (EventShareListEntity)obj;
			// The fallback applies even when only one side lacks a dynamic_id. For example, a post
			// with dynamic_id "42" and localId 7 equals a post with a null dynamic_id and localId
			// 7.
			if(eventShareListEntity.getDynamic_id() == null || this.getDynamic_id() == null ) {
				if (this.localId == eventShareListEntity.getLocalId())
					return true;
				else
					return false;

			}
			// Both ids are non-null here, so string equality alone decides: "42" matches "42"
			// whatever the localIds are.
			if(eventShareListEntity.getDynamic_id() != null && this.getDynamic_id() != null ){
				return this.getDynamic_id().equals(eventShareListEntity.getDynamic_id());
			}
		}

		// Objects that are not posts end here.
		return false;
	}

	/**
	 * equals may match on dynamic_id or on localId depending on which ids are present, so no
	 * field-based hash agrees with it in every case; a constant keeps the contract.
	 */
	@Override
	public int hashCode() {
		// Every post hashes to the same bucket, so HashSet and HashMap lookups over posts scan
		// every entry.
		return 1;
	}
}
