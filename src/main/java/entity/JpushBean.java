package entity;

/**
 * 极光推送的附加数据（cn.jpush.android.EXTRA），type 为推送类型
 */
public class JpushBean {

    /**
     * 2 踢人下线，4 报名消息，103 收藏赛事消息
     */
    private String type;

    public String getType() {
        return type;
    }
}
