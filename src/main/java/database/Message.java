/*
 * OrmLite row for a message stored on the device. The id is generated on insert, and userId is
 * indexed for queries by user.
 */
package database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 本地保存的消息（MyDatabase 的 Message 表）
 */
@DatabaseTable(tableName = "Message")
public class Message {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(index = true)
    private String userId;
    @DatabaseField
    private String content;
    @DatabaseField
    private long time;
    @DatabaseField
    private boolean isRead;

    public Message() {
    }
}
