/*
 * A banner's name and image URL as sent, with getters and no setters.
 */
package entity;

/**
 * 赛事列表顶部的轮播图
 */
public class EventBannerEntity {

    private String name;
    private String image_url;

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }
}
