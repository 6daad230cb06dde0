/*
 * Adds to EntityWrapper one MessageDataEntity payload and an int badge that is a separate field
 * from the payload's own badge.
 */
package entity;

public class MessageListWrapper extends EntityWrapper {

    private MessageDataEntity data;
    private int badge;

    public MessageDataEntity getData() {
        return data;
    }

    public void setData(MessageDataEntity data) {
        this.data = data;
    }


    /**
     * @return 返回总的badge
     */
    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }


}
