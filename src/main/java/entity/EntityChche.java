/*
 * OrmLite row that stores one cached JSON page as text under an indexed cacheName, with type as a
 * further tag. The id stays 0 on a newly built instance until OrmLite inserts the row and assigns
 * it.
 */
package entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 列表数据的本地缓存：每一页请求结果的 json 按 cacheName 保存
 */
@DatabaseTable(tableName = "EntityChche")
public class EntityChche {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(index = true)
    private String cacheName;
    @DatabaseField
    private String jsonObject;
    @DatabaseField
    private String type;

    /**
     * OrmLite 需要无参构造
     */
    public EntityChche() {
    }

    /**
     * Leaves id unset so the database generates it on insert.
     */
    public EntityChche(String cacheName, String jsonObject, String type) {
        this.cacheName = cacheName;
        this.jsonObject = jsonObject;
        this.type = type;
    }

    public String getJsonObject() {
        return jsonObject;
    }
}
