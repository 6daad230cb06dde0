/*
 * Adds to EntityWrapper a data list of MessageIdEntity items, stored and returned as given.
 */
package entity;

import java.util.List;

public class MessageIdWrapper extends EntityWrapper {

    private List<MessageIdEntity> data;

    public List<MessageIdEntity> getData() {
        return data;
    }

    public void setData(List<MessageIdEntity> data) {
        this.data = data;
    }

}
