/*
 * Holds one photo item of an event and can be serialized: share, file and thumbnail URLs, an event
 * name, a title, a storage id, a sequence value, collect and comment counts and a collected flag.
 * The counts and seq are Strings while is_collected is an int, so only the flag can be compared as
 * a number without parsing. Beyond getters and setters there is no logic.
 */
package entity;

import java.io.Serializable;

public class EntityEventPhotos implements Serializable
{
    private String share_url;//分享的地址
    private String event_name;
    /**
     * collect_num and comment_num are text, so a caller that changes a count must parse it, adjust
     * it and write the string back.
     */
    private String collect_num;
    private String caoGao;
    /**
     * is_collected is 0 until set, and nothing here limits it to 0 or 1.
     */
    private int is_collected;
    private String seq;
    private String title;
    private String file_url;
    private String thumb_file_url;
    private String event_file_storage_id;
    private String comment_num;

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getCollect_num() {
        return collect_num;
    }

    public void setCollect_num(String collect_num) {
        this.collect_num = collect_num;
    }

    public String getCaoGao() {
        return caoGao;
    }

    public void setCaoGao(String caoGao) {
        this.caoGao = caoGao;
    }

    public int getIs_collected() {
        return is_collected;
    }

    public void setIs_collected(int is_collected) {
        this.is_collected = is_collected;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getEvent_file_storage_id() {
        return event_file_storage_id;
    }

    public void setEvent_file_storage_id(String event_file_storage_id) {
        this.event_file_storage_id = event_file_storage_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getThumb_file_url() {
        return thumb_file_url;
    }

    public void setThumb_file_url(String thumb_file_url) {
        this.thumb_file_url = thumb_file_url;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }
}
