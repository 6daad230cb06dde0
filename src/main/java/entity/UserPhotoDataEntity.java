/*
 * PhotoData wraps one picture URL and is Serializable so that a whole list of them can travel as
 * an extra.
 */
package entity;

import java.io.Serializable;

/**
 * 用户图片；PhotoData 为单张图片，作为 "photo_detail" 列表交给看大图页面
 */
public class UserPhotoDataEntity {

    public static class PhotoData implements Serializable {
        private String image_url;

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }
    }
}
