/*
 * Holds one entry of an image set: an event id, full and thumbnail image URLs, a creation time, a
 * name, the event start time and an image count. Every value, the count and both times included,
 * is kept as a String behind plain accessors, so any parsing or formatting is left to callers.
 */
package entity;

/**
 * 图集列表的实体类
 */
public class EntityImageBox
{
    private String event_id;
    private String file_url;
    private String thumb_file_url;
    private String create_at;
    private String name;
    private String event_begin_time;
    /**
     * image_num is text, so a numeric comparison or sum needs a parse first, and a non-numeric
     * value is not rejected here.
     */
    private String image_num;

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setThumb_file_url(String thumb_file_url) {
        this.thumb_file_url = thumb_file_url;
    }

    public String getThumb_file_url() {
        return thumb_file_url;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setEvent_begin_time(String event_begin_time) {
        this.event_begin_time = event_begin_time;
    }

    public String getEvent_begin_time() {
        return event_begin_time;
    }

    public void setImage_num(String image_num) {
        this.image_num = image_num;
    }

    public String getImage_num() {
        return image_num;
    }

}
