/*
 * OrmLite row for a user stored on the device, with a generated id and an indexed userId next to
 * nickname and iconUrl.
 */
package database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 本地保存的用户（MyDatabase 的 User 表）
 */
@DatabaseTable(tableName = "User")
public class User {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(index = true)
    private String userId;
    @DatabaseField
    private String nickname;
    @DatabaseField
    private String iconUrl;

    public User() {
    }
}
