/*
 * Stores recorded tracks in a local SQLite database: one summary row per track, its GPS points,
 * its marks, a separate track-list table and a small JSON cache keyed by func. One helper instance
 * opens a single writable connection in its constructor, and every query, insert, update and
 * delete below runs on that shared handle. Most of these methods are synchronized, so calls
 * through the same instance run one at a time. Points are linked to a summary in two ways: _id
 * holds the summary row id, which is what queryPnts selects on, and record_id holds the route id,
 * which is what delPnts and updatePntId match. Reads copy cursor columns into
 * TrackInfosThree.Summary or TrackTotalEntity.TrackListItem objects, and every cursor is closed
 * before the method returns.
 */
package locus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import entity.TrackTotalEntity;

import java.util.ArrayList;
import java.util.List;

import utils.YetuLog;

/**
 * Schema version 4 is passed to the SQLiteOpenHelper constructor below, so opening a file written
 * under an older version number runs onUpgrade before any method here touches the tables.
 */
public class DBHelperThree extends SQLiteOpenHelper {

    /**
     * Opened once in the constructor and never reopened. Every data method reads or writes through
     * this field, so after closeDb any further call fails on a closed database.
     */
    SQLiteDatabase database ;

    /**
     * Lazily created by getHelper. The Context passed on the first call is the one the helper
     * keeps; later contexts are ignored.
     */
    private static DBHelperThree instance;

    /**
     * getWritableDatabase here makes SQLiteOpenHelper create the file or migrate it right away,
     * which means onCreate or onUpgrade runs inside this constructor.
     */
    public DBHelperThree(Context context) {
        super(context, "yetuinittrack.db", null, 4);
        database = this.getWritableDatabase();
    }

    /**
     * Creates the helper on the first call and returns that same object on every later call, so
     * all callers share one connection and one monitor for the synchronized methods.
     */
    public static DBHelperThree getHelper(Context context) {
        if (instance == null) {
            instance = new DBHelperThree(context);
        }
        return instance;
    }

    /**
     * Called by SQLiteOpenHelper only when the database file has no tables yet. It delegates to
     * execSql so the table definitions live in one place.
     */
    @Override
    public void onCreate(SQLiteDatabase dbs) {
        execSql(dbs);
    }

    /**
     * The upgrade is additive and checks before each step, so running it again on an already
     * migrated file changes nothing. First the online_track column is added to the summary table
     * if it is absent. Then the track-list table is created if it is missing, and finally that
     * table gets online_track if it lacks it. Existing rows keep their data, and a newly added
     * column reads as NULL for them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion != oldVersion) {
            // Without this check, ALTER TABLE would fail with a duplicate-column error on any file
            // that already has online_track.
            if (!columnExists(db, S_TABLE_NAME, "online_track")) {
                db.execSQL("ALTER TABLE " + S_TABLE_NAME + " ADD online_track TEXT");
            }
            if (!hasTrackListTable(db)) {
                // The column list here matches the one in execSql, so a migrated database and a
                // freshly created one end up with the same track-list layout.
                db.execSQL("CREATE TABLE " + TABLE_TRACK_LIST + " ( route_app_id TEXT, route_distance TEXT, start_time TEXT, rid_time TEXT, online_track TEXT, avg_speed TEXT, share_url TEXT  ); ");
            }
            // This runs after the table may have just been created with online_track, and in that
            // case it finds the column and skips the ALTER.
            if (!columnExists(db, TABLE_TRACK_LIST, "online_track")) {
                db.execSQL("ALTER TABLE " + TABLE_TRACK_LIST + " ADD online_track TEXT");
            }
        }
    }

    /**
     * Summary table holding one row per track. Its _id is AUTOINCREMENT, so ids grow with each
     * insert and deleted ids are not handed out again.
     */
    private final static String S_TABLE_NAME = "table_track_summary";
    /**
     * Point table. Its _id is not a key, so many rows share the owning summary's _id.
     */
    private final static String P_TABLE_NAME = "table_track_points";
    /**
     * Mark table. Its record_id receives the numeric track id from insertMark.
     */
    private final static String MARK_TABLE_NAME = "table_track_marks";
    private static final String TABLE_TRACK_LIST = "table_track_list";
    /**
     * Used by delRuteStore and updateRuteStoreId.
     */
    private static final String TABLE_TRACK_DETAIL = "table_track_detail";

    /**
     * Creates the summary, point, mark and track-list tables in that order. All four statements
     * share one try block, so if any of them throws (for example because the table already
     * exists), the error is logged and the tables after it are not created.
     */
    public synchronized void execSql(SQLiteDatabase dbs) {
        try {

            dbs.execSQL("CREATE TABLE " + S_TABLE_NAME + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, route_app_id TEXT, json TEXT, mode TEXT, route_distance TEXT, kcal TEXT, avg_speed TEXT, max_speed TEXT, slow_speed TEXT, total_time TEXT, rid_time TEXT,start_time INTEGER, end_time INTEGER, max_level NUMERIC, min_level NUMERIC, level_range TEXT, slope TEXT ,climbing NUMERIC, decline NUMERIC, weather TEXT, ps TEXT, max_slope TEXT, min_slope TEXT, enable TEXT, pause_time TEXT, route_file TEXT, online_track TEXT, share_url TEXT, submite TEXT  ); ");
            dbs.execSQL("CREATE TABLE " + P_TABLE_NAME + " ( _id INTEGER,record_id TEXT, time NUMERIC, lon NUMERIC, lat NUMERIC, speed NUMERIC, level NUMERIC,height NUMERIC ,slope NUMERIC, route_distance TEXT ); ");
            dbs.execSQL("CREATE TABLE " + MARK_TABLE_NAME + " ( ruteid INTEGER,record_id TEXT, time NUMERIC, lon NUMERIC, lat NUMERIC, height NUMERIC, text TEXT, img TEXT, address TEXT  ); ");
            dbs.execSQL("CREATE TABLE " + TABLE_TRACK_LIST + " ( route_app_id TEXT, route_distance TEXT, start_time TEXT, rid_time TEXT, online_track TEXT, avg_speed TEXT, share_url TEXT  ); ");

        } catch (Exception ex) {
            YetuLog.e(ex.toString());
        }

    }

    /**
     * Looks the table up in sqlite_master and returns true when the count is above zero. If the
     * query yields no row, the result stays false.
     */
    private boolean hasTrackListTable(SQLiteDatabase dbs) {
        boolean result = false;
        String sql = "select count(*)  from sqlite_master where type='table' and name = '" + TABLE_TRACK_LIST + "'";
        Cursor cursor = dbs.rawQuery(sql, null);
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                result = true;
            }
        }
        cursor.close();
        return result;
    }


    /**
     * A SELECT with LIMIT 0 returns no rows but still reports the table's column names, and that
     * is enough for getColumnIndex, which gives -1 for a name that is absent. If the query throws,
     * for example because the table does not exist, the exception is logged and the method returns
     * false.
     */
    private static boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            result = (cursor != null && cursor.getColumnIndex(columnName) != -1);
        } catch (Exception e) {
            YetuLog.e("checkColumnExists1..." + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }


    /**
     * Copies every Summary field into the matching column and returns the new row id, which for
     * this AUTOINCREMENT table is the _id. Callers pass that id as the id argument of insertPnt
     * and queryTrack. Two fields are stored under different names: ave_speed goes to avg_speed and
     * online_flag goes to online_track.
     */
    public synchronized long insertSummary(TrackInfosThree.Summary s) {
        long id = 0;
        ContentValues values = new ContentValues();
        values.put("route_app_id", s.route_app_id);
        values.put("json", s.json);
        values.put("mode", s.mode);
        values.put("route_distance", s.route_distance);
        values.put("kcal", s.kcal);
        values.put("avg_speed", s.ave_speed);
        values.put("max_speed", s.max_speed);
        values.put("slow_speed", s.slow_speed);
        values.put("total_time", s.total_time);
        values.put("rid_time", s.rid_time);
        values.put("start_time", s.start_time);
        values.put("end_time", s.end_time);
        values.put("max_level", s.max_level);
        values.put("min_level", s.min_level);
        values.put("level_range", s.level_range);
        values.put("slope", s.slope);
        values.put("climbing", s.climbing);
        values.put("decline", s.decline);
        values.put("max_slope", s.max_slope);
        values.put("min_slope", s.min_slope);
        values.put("weather", s.weather);
        values.put("ps", s.ps);
        values.put("enable", s.enable);
        values.put("submite", s.submite);
        values.put("pause_time", s.pause_time);
        values.put("route_file", s.route_file);
        values.put("share_url", s.share_url);
        values.put("online_track", s.online_flag);

        // insertOrThrow raises an SQLException instead of returning -1, so the id returned here
        // always names a row that was actually written.
        id = database.insertOrThrow(S_TABLE_NAME, null, values);
        return id;
    }

    /**
     * Adds one row to the track-list table using the item's getters. The table has no key, so
     * inserting the same route_app_id twice stores two rows.
     */
    public synchronized void insertTrackListItem(TrackTotalEntity.TrackListItem trackListItem) {
        ContentValues values = new ContentValues();
        values.put("route_app_id", trackListItem.getRoute_app_id());
        values.put("route_distance", trackListItem.getRoute_distance());
        values.put("start_time", trackListItem.getStart_time());
        values.put("rid_time", trackListItem.getRid_time());
        values.put("avg_speed", trackListItem.getAve_speed());
        values.put("share_url", trackListItem.getShare_url());
        values.put("online_track", trackListItem.getOnline_track());

        database.insertOrThrow(TABLE_TRACK_LIST, null, values);
    }

    /**
     * Returns every track-list row with no ORDER BY, so the order is whatever SQLite returns. If
     * the table is empty, the result is an empty list, not null.
     */
    public synchronized ArrayList<TrackTotalEntity.TrackListItem> queryTrackTotalEntity() {
        String query = "SELECT  * FROM " + TABLE_TRACK_LIST;

        ArrayList<TrackTotalEntity.TrackListItem> listTrack = new ArrayList<TrackTotalEntity.TrackListItem>();

        Cursor cursor = database.rawQuery(query, null);
        while (cursor.moveToNext()) {


            TrackTotalEntity.TrackListItem trackListItem = new TrackTotalEntity.TrackListItem();

            trackListItem.route_app_id = cursor.getString(cursor.getColumnIndex("route_app_id"));
            trackListItem.route_distance = cursor.getString(cursor.getColumnIndex("route_distance"));
            trackListItem.ave_speed = cursor.getString(cursor.getColumnIndex("avg_speed"));
            trackListItem.rid_time = cursor.getString(cursor.getColumnIndex("rid_time"));
            trackListItem.start_time = cursor.getString(cursor.getColumnIndex("start_time"));
            trackListItem.share_url = cursor.getString(cursor.getColumnIndex("share_url"));
            // Column online_track fills the item's online_flag field, mirroring how
            // insertTrackListItem wrote it from getOnline_track.
            trackListItem.online_flag = cursor.getString(cursor.getColumnIndex("online_track"));

            listTrack.add(trackListItem);
        }
        cursor.close();
        return listTrack;
    }

    /**
     * Removes every track-list row whose route_app_id matches, which covers duplicates as well.
     */
    public synchronized void delTrackList(String recordId) {
        database.delete(TABLE_TRACK_LIST, "route_app_id = ?", new String[]{recordId});
    }

    /**
     * Looks up the summary whose _id equals table_id. When no row matches, a new empty Summary is
     * returned instead of null, so a caller must check its fields to tell a missing track from an
     * empty one.
     */
    public synchronized TrackInfosThree.Summary querySummary(long table_id) {
        String selectQuery = "SELECT  * FROM " + S_TABLE_NAME + " WHERE _id=?";

        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(table_id)});
        TrackInfosThree.Summary s = new TrackInfosThree.Summary();
        if (cursor.moveToFirst()) {
            s.route_app_id = cursor.getString(cursor.getColumnIndex("route_app_id"));
            s.json = cursor.getString(cursor.getColumnIndex("json"));
            s.mode = cursor.getString(cursor.getColumnIndex("mode"));
            s.route_distance = cursor.getString(cursor.getColumnIndex("route_distance"));
            s.kcal = cursor.getString(cursor.getColumnIndex("kcal"));
            s.ave_speed = cursor.getString(cursor.getColumnIndex("avg_speed"));
            s.max_speed = cursor.getString(cursor.getColumnIndex("max_speed"));
            s.slow_speed = cursor.getString(cursor.getColumnIndex("slow_speed"));
            s.total_time = cursor.getString(cursor.getColumnIndex("total_time"));
            s.rid_time = cursor.getString(cursor.getColumnIndex("rid_time"));
            s.start_time = cursor.getString(cursor.getColumnIndex("start_time"));
            s.end_time = cursor.getString(cursor.getColumnIndex("end_time"));
            s.max_level = cursor.getString(cursor.getColumnIndex("max_level"));
            s.min_level = cursor.getString(cursor.getColumnIndex("min_level"));
            s.level_range = cursor.getString(cursor.getColumnIndex("level_range"));
            s.slope = cursor.getString(cursor.getColumnIndex("slope"));
            s.climbing = cursor.getString(cursor.getColumnIndex("climbing"));
            s.decline = cursor.getString(cursor.getColumnIndex("decline"));
            s.max_slope = cursor.getString(cursor.getColumnIndex("max_slope"));
            s.min_slope = cursor.getString(cursor.getColumnIndex("min_slope"));
            s.weather = cursor.getString(cursor.getColumnIndex("weather"));
            s.ps = cursor.getString(cursor.getColumnIndex("ps"));
            s.enable = cursor.getString(cursor.getColumnIndex("enable"));
            s.submite = cursor.getString(cursor.getColumnIndex("submite"));
            s.pause_time = cursor.getString(cursor.getColumnIndex("pause_time"));
            s.route_file = cursor.getString(cursor.getColumnIndex("route_file"));
            s.share_url = cursor.getString(cursor.getColumnIndex("share_url"));
            s.online_flag = cursor.getString(cursor.getColumnIndex("online_track"));

        }
        cursor.close();
        return s;
    }


    /**
     * Returns all summaries, newest start_time first. The column has INTEGER affinity, so numeric
     * timestamps sort by value and not as text.
     */
    public synchronized ArrayList<TrackInfosThree.Summary> querySummary() {
        String query = "SELECT  * FROM " + S_TABLE_NAME + "  ORDER BY start_time DESC ";

        ArrayList<TrackInfosThree.Summary> listSummary = new ArrayList<TrackInfosThree.Summary>();

        Cursor cursor = database.rawQuery(query, null);
        while (cursor.moveToNext()) {
            TrackInfosThree.Summary s = new TrackInfosThree.Summary();

            s.route_app_id = cursor.getString(cursor.getColumnIndex("route_app_id"));
            s.json = cursor.getString(cursor.getColumnIndex("json"));
            s.mode = cursor.getString(cursor.getColumnIndex("mode"));
            s.route_distance = cursor.getString(cursor.getColumnIndex("route_distance"));
            s.kcal = cursor.getString(cursor.getColumnIndex("kcal"));
            s.ave_speed = cursor.getString(cursor.getColumnIndex("avg_speed"));
            s.max_speed = cursor.getString(cursor.getColumnIndex("max_speed"));
            s.slow_speed = cursor.getString(cursor.getColumnIndex("slow_speed"));
            s.total_time = cursor.getString(cursor.getColumnIndex("total_time"));
            s.rid_time = cursor.getString(cursor.getColumnIndex("rid_time"));
            s.start_time = cursor.getString(cursor.getColumnIndex("start_time"));
            s.end_time = cursor.getString(cursor.getColumnIndex("end_time"));
            s.max_level = cursor.getString(cursor.getColumnIndex("max_level"));
            s.min_level = cursor.getString(cursor.getColumnIndex("min_level"));
            s.level_range = cursor.getString(cursor.getColumnIndex("level_range"));
            s.slope = cursor.getString(cursor.getColumnIndex("slope"));
            s.climbing = cursor.getString(cursor.getColumnIndex("climbing"));
            s.decline = cursor.getString(cursor.getColumnIndex("decline"));
            s.max_slope = cursor.getString(cursor.getColumnIndex("max_slope"));
            s.min_slope = cursor.getString(cursor.getColumnIndex("min_slope"));
            s.weather = cursor.getString(cursor.getColumnIndex("weather"));
            s.ps = cursor.getString(cursor.getColumnIndex("ps"));
            s.enable = cursor.getString(cursor.getColumnIndex("enable"));
            s.submite = cursor.getString(cursor.getColumnIndex("submite"));
            s.pause_time = cursor.getString(cursor.getColumnIndex("pause_time"));
            s.route_file = cursor.getString(cursor.getColumnIndex("route_file"));
            s.share_url = cursor.getString(cursor.getColumnIndex("share_url"));
            s.online_flag = cursor.getString(cursor.getColumnIndex("online_track"));

            listSummary.add(s);
        }
        cursor.close();
        return listSummary;
    }

    /**
     * Only the first matching row is copied; any further rows with the same route_app_id are
     * ignored. When nothing matches, the result is an empty Summary, and
     * querySummaryByRouteIDCount is the way to tell how many rows exist.
     */
    public synchronized TrackInfosThree.Summary querySummaryByRouteID(String routeID) {
        String selectQuery = "SELECT  * FROM " + S_TABLE_NAME + " WHERE route_app_id=?";

        Cursor cursor = database.rawQuery(selectQuery, new String[]{routeID});
        TrackInfosThree.Summary s = new TrackInfosThree.Summary();
        if (cursor.moveToFirst()) {
            s.route_app_id = cursor.getString(cursor.getColumnIndex("route_app_id"));
            s.json = cursor.getString(cursor.getColumnIndex("json"));
            s.mode = cursor.getString(cursor.getColumnIndex("mode"));
            s.route_distance = cursor.getString(cursor.getColumnIndex("route_distance"));
            s.kcal = cursor.getString(cursor.getColumnIndex("kcal"));
            s.ave_speed = cursor.getString(cursor.getColumnIndex("avg_speed"));
            s.max_speed = cursor.getString(cursor.getColumnIndex("max_speed"));
            s.slow_speed = cursor.getString(cursor.getColumnIndex("slow_speed"));
            s.total_time = cursor.getString(cursor.getColumnIndex("total_time"));
            s.rid_time = cursor.getString(cursor.getColumnIndex("rid_time"));
            s.start_time = cursor.getString(cursor.getColumnIndex("start_time"));
            s.end_time = cursor.getString(cursor.getColumnIndex("end_time"));
            s.max_level = cursor.getString(cursor.getColumnIndex("max_level"));
            s.min_level = cursor.getString(cursor.getColumnIndex("min_level"));
            s.level_range = cursor.getString(cursor.getColumnIndex("level_range"));
            s.slope = cursor.getString(cursor.getColumnIndex("slope"));
            s.climbing = cursor.getString(cursor.getColumnIndex("climbing"));
            s.decline = cursor.getString(cursor.getColumnIndex("decline"));
            s.max_slope = cursor.getString(cursor.getColumnIndex("max_slope"));
            s.min_slope = cursor.getString(cursor.getColumnIndex("min_slope"));
            s.weather = cursor.getString(cursor.getColumnIndex("weather"));
            s.ps = cursor.getString(cursor.getColumnIndex("ps"));
            s.enable = cursor.getString(cursor.getColumnIndex("enable"));
            s.submite = cursor.getString(cursor.getColumnIndex("submite"));
            s.pause_time = cursor.getString(cursor.getColumnIndex("pause_time"));
            s.route_file = cursor.getString(cursor.getColumnIndex("route_file"));
            s.share_url = cursor.getString(cursor.getColumnIndex("share_url"));
            s.online_flag = cursor.getString(cursor.getColumnIndex("online_track"));

        }
        cursor.close();
        return s;
    }

    /**
     * Returns how many summary rows share this route id: 0 means none, and 2 or more means the id
     * was inserted more than once.
     */
    public synchronized int querySummaryByRouteIDCount(String routeID) {
        String selectQuery = "SELECT  * FROM " + S_TABLE_NAME + " WHERE route_app_id=?";

        Cursor cursor = database.rawQuery(selectQuery, new String[]{routeID});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * The id argument goes into _id and ties the point to the summary row that queryPnts and
     * queryTrack look up. routeid goes into record_id, the column that delPnts and updatePntId
     * match on.
     */
    public synchronized void insertPnt(long id, String routeid, TrackInfosThree.Pnt p) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("record_id", routeid);
        values.put("time", p.getTime());
        values.put("lon", p.getLon());
        values.put("lat", p.getLat());
        values.put("speed", p.getSpeed());
        values.put("route_distance", p.getDistance());
        values.put("level", p.getLevel());
        values.put("slope", p.getSlope());
        values.put("height", p.getLevel());
        database.insertOrThrow(P_TABLE_NAME, null, values);
    }

    /**
     * The track id is stored in record_id. The ruteid column is left NULL.
     */
    public synchronized void insertMark(long id, TrackInfosThree.Mark m) {
        ContentValues values = new ContentValues();
        values.put("record_id", id);
        values.put("time", m.time);
        values.put("lon", m.lon);
        values.put("lat", m.lat);
        values.put("height", m.height);
        values.put("address", m.addr);
        values.put("text", m.text);
        values.put("img", m.imgPath);
        database.insertOrThrow(MARK_TABLE_NAME, null, values);
    }

    /**
     * Builds a TrackInfosThree from the summary and the points that share one summary _id, then
     * stamps that id on it. A missing summary still yields an object, built from an empty Summary
     * and an empty point list.
     */
    public synchronized TrackInfosThree queryTrack(long id) {

        TrackInfosThree.Summary s = querySummary(id);
        List<TrackInfosThree.Pnt> p = queryPnts(id);

        TrackInfosThree info = new TrackInfosThree(s, p);
        info.setId(id);
        return info;
    }

    /**
     * Returns points ordered by time ascending. The level column is passed to the Pnt constructor
     * as the height argument.
     */
    public synchronized List<TrackInfosThree.Pnt> queryPnts(long id) {

        List<TrackInfosThree.Pnt> result = new ArrayList<TrackInfosThree.Pnt>();
        String selectQuery = "SELECT  * FROM " + P_TABLE_NAME + " WHERE _id =?   ORDER BY time ASC ";

        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(id)});

        // looping through all rows and adding to list
        while (cursor.moveToNext()) {
            long time = cursor.getLong(cursor.getColumnIndex("time"));
            double lon = cursor.getDouble(cursor.getColumnIndex("lon"));
            double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
            float h = cursor.getFloat(cursor.getColumnIndex("level"));
            float s = cursor.getFloat(cursor.getColumnIndex("speed"));
            float slope = cursor.getFloat(cursor.getColumnIndex("slope"));
            String distance = cursor.getString(cursor.getColumnIndex("route_distance"));
            // The route id given to each point comes from the shared TrackInfosThree instance's
            // current summary, not from this row's record_id. So every point in the list carries
            // that one value.
            TrackInfosThree.Pnt p = new TrackInfosThree.Pnt(TrackInfosThree.getInstance().s.getRoute_id(), lon, lat, time, h, s, slope, distance);
            result.add(p);
        }

        cursor.close();
        return result;
    }

    /**
     * Only time, longitude and latitude are read from each row. Height is set to 0, and address,
     * text and image path are set to empty strings, whatever is stored. The newest mark comes
     * first.
     */
    public synchronized List<TrackInfosThree.Mark> queryMarks(long id) {
        List<TrackInfosThree.Mark> result = new ArrayList<TrackInfosThree.Mark>();
        // insertMark stores the track id in record_id; the marks table has no _id column
        String selectQuery = "SELECT  * FROM " + MARK_TABLE_NAME + " WHERE record_id =?   ORDER BY time DESC ";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        while (cursor.moveToNext()) {
            long time = cursor.getLong(cursor.getColumnIndex("time"));
            double lon = cursor.getDouble(cursor.getColumnIndex("lon"));
            double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
            double height = 0;
            String addr = "";
            String text = "";
            String imgPath = "";
            TrackInfosThree.Mark m = new TrackInfosThree.Mark(lon, lat, time, height, addr, text, imgPath);
            result.add(m);
        }

        cursor.close();
        return result;
    }

    /**
     * The Boolean is bound as 1 or 0, and the TEXT column stores it as "1" or "0". Passing true
     * therefore makes the row visible to queryTripHistory2. The row is matched on route_app_id
     * against the decimal string form of trackId; for example, 42 matches "42".
     */
    public synchronized void updateEndTimeAndEnableFlag(long trackId, boolean enable, long endTime) {
        ContentValues values = new ContentValues();
        values.put("end_time", endTime);
        values.put("enable", enable);
        database.update(S_TABLE_NAME, values, "route_app_id" + "=?", new String[]{String.valueOf(trackId)});
    }

    /**
     * Deletes summary rows by route_app_id only; the points and marks of that track stay in place.
     */
    public synchronized void delTrackSummJson(String recordId) {
        database.delete(S_TABLE_NAME, "route_app_id = ?", new String[]{recordId});
    }


    public synchronized void delTrack(String recordId) {
        // The summary is deleted by route_app_id and the points by record_id. Marks hold the
        // summary's _id in record_id, so that id is read before the summary is deleted. The
        // deletes are separate statements without a transaction.
        Cursor cursor = database.rawQuery("SELECT _id FROM " + S_TABLE_NAME + " WHERE route_app_id=?", new String[]{recordId});
        while (cursor.moveToNext()) {
            // The marks table keeps the summary's numeric _id in record_id, so each _id is turned
            // into its decimal string before the delete.
            delMarks(String.valueOf(cursor.getLong(0)));
        }
        cursor.close();
        delSummary(recordId);
        delPnts(recordId);
        // This second delete also removes marks whose record_id holds the route id string itself.
        delMarks(recordId);

    }

    /**
     * Removes every summary row with this route_app_id and leaves that track's points and marks
     * untouched.
     */
    public synchronized void delSummary(String route_id) {
        database.delete(S_TABLE_NAME, "route_app_id = ?", new String[]{route_id});
    }

    /**
     * Matches record_id, which insertPnt filled with the route id and not with the summary _id.
     */
    public synchronized void delPnts(String recordId) {
        database.delete(P_TABLE_NAME, "record_id = ?", new String[]{String.valueOf(recordId)});
    }

    /**
     * Deletes rows in the track-detail table by route_app_id.
     */
    public synchronized void delRuteStore(String recordId) {
        database.delete(TABLE_TRACK_DETAIL, "route_app_id = ?", new String[]{String.valueOf(recordId)});
    }

    /**
     * Removes every mark whose record_id equals the given string.
     */
    public synchronized void delMarks(String recordId) {
        database.delete(MARK_TABLE_NAME, "record_id = ?", new String[]{recordId});
    }

    /**
     * Pages through enabled summaries, newest _id first. In SQLite, LIMIT a,b means skip a rows
     * and return up to b, so startIndex 20 with size 10 returns the 21st to 30th newest rows. Only
     * rows whose enable is "1" qualify, which is what updateEndTimeAndEnableFlag writes for true.
     */
    public synchronized List<TrackInfosThree.Summary> queryTripHistory2(int startIndex, int size) {
        List<TrackInfosThree.Summary> result = new ArrayList<TrackInfosThree.Summary>();
        // The two ints are concatenated into the SQL text, and a negative size lets SQLite return
        // every remaining row.
        String selectQuery = "SELECT  * FROM " + S_TABLE_NAME + " WHERE enable =?   ORDER BY _id DESC LIMIT " + startIndex + "," + size;

        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf("1")});
        // looping through all rows and adding to list
        while (cursor.moveToNext()) {
            TrackInfosThree.Summary s = new TrackInfosThree.Summary();

            s.route_app_id = cursor.getString(cursor.getColumnIndex("route_app_id"));
            s.json = cursor.getString(cursor.getColumnIndex("json"));
            s.mode = cursor.getString(cursor.getColumnIndex("mode"));
            s.route_distance = cursor.getString(cursor.getColumnIndex("route_distance"));
            s.kcal = cursor.getString(cursor.getColumnIndex("kcal"));
            s.ave_speed = cursor.getString(cursor.getColumnIndex("avg_speed"));
            s.max_speed = cursor.getString(cursor.getColumnIndex("max_speed"));
            s.slow_speed = cursor.getString(cursor.getColumnIndex("slow_speed"));
            s.total_time = cursor.getString(cursor.getColumnIndex("total_time"));
            s.rid_time = cursor.getString(cursor.getColumnIndex("rid_time"));
            s.start_time = cursor.getString(cursor.getColumnIndex("start_time"));
            s.end_time = cursor.getString(cursor.getColumnIndex("end_time"));
            s.max_level = cursor.getString(cursor.getColumnIndex("max_level"));
            s.min_level = cursor.getString(cursor.getColumnIndex("min_level"));
            s.level_range = cursor.getString(cursor.getColumnIndex("level_range"));
            s.slope = cursor.getString(cursor.getColumnIndex("slope"));
            s.climbing = cursor.getString(cursor.getColumnIndex("climbing"));
            s.decline = cursor.getString(cursor.getColumnIndex("decline"));
            s.max_slope = cursor.getString(cursor.getColumnIndex("max_slope"));
            s.min_slope = cursor.getString(cursor.getColumnIndex("min_slope"));
            s.weather = cursor.getString(cursor.getColumnIndex("weather"));
            s.ps = cursor.getString(cursor.getColumnIndex("ps"));
            s.enable = cursor.getString(cursor.getColumnIndex("enable"));
            s.submite = cursor.getString(cursor.getColumnIndex("submite"));
            s.pause_time = cursor.getString(cursor.getColumnIndex("pause_time"));
            s.route_file = cursor.getString(cursor.getColumnIndex("route_file"));
            s.share_url = cursor.getString(cursor.getColumnIndex("share_url"));
            s.online_flag = cursor.getString(cursor.getColumnIndex("online_track"));

            result.add(s);
        }

        cursor.close();
        return result;
    }

    /**
     * 更新Summary
     *
     * @param id
     * @param s
     */
    public synchronized void updateSummary(String id, TrackInfosThree.Summary s) {
        // Rows are matched on _id. This update always resets enable to 0, which hides the row from
        // queryTripHistory2 until something sets it back to 1.
        ContentValues values = new ContentValues();
        values.put("enable", 0);
        values.put("route_distance", s.getRoute_distance());
        values.put("kcal", s.getKcal());
        values.put("avg_speed", s.getAvg_speed());
        // getFast_speed is written to the max_speed column.
        values.put("max_speed", s.getFast_speed());
        values.put("total_time", s.getTotal_time());
        values.put("rid_time", s.getRid_time());
        values.put("start_time", s.getStart_time());
        values.put("end_time", s.getEnd_time());
        values.put("max_level", s.getMax_level());
        values.put("min_level", s.getMin_level());
        // getClibing is written to the climbing column.
        values.put("climbing", s.getClibing());
        values.put("slope", s.getSlope());
        values.put("decline", s.getDecline());
        values.put("max_slope", s.getMax_slope());
        values.put("min_slope", s.getMin_slope());
        values.put("route_file", s.getFile_url());
        values.put("share_url", s.getShare_url());
        values.put("online_track", s.getOnline_track());

        // When no row has this _id, the update changes nothing and no error is raised.
        database.update(S_TABLE_NAME, values, "_id" + "=?", new String[]{id});
    }

    /**
     * 更新Summary
     *
     * @param routeId
     * @param s
     * @param isEnable
     */
    public synchronized void updateSummary(String routeId, TrackInfosThree.Summary s, int isEnable) {
        // Rows are matched on route_app_id, and enable takes whatever the caller passes. Compared
        // with the other overload, this one also clears json to an empty string, sets mode to "1",
        // and writes slow_speed and level_range.
        ContentValues values = new ContentValues();
        values.put("enable", isEnable);
        values.put("route_distance", s.getRoute_distance());
        values.put("kcal", s.getKcal());
        values.put("avg_speed", s.getAvg_speed());
        values.put("max_speed", s.getFast_speed());
        values.put("total_time", s.getTotal_time());
        values.put("rid_time", s.getRid_time());
        values.put("start_time", s.getStart_time());
        values.put("end_time", s.getEnd_time());
        values.put("max_level", s.getMax_level());
        values.put("min_level", s.getMin_level());
        values.put("climbing", s.getClibing());
        values.put("slope", s.getSlope());
        values.put("decline", s.getDecline());
        values.put("max_slope", s.getMax_slope());
        values.put("min_slope", s.getMin_slope());
        values.put("route_file", s.getFile_url());
        values.put("share_url", s.getShare_url());
        values.put("json", "");
        values.put("mode", "1");
        values.put("slow_speed", s.getSlow_speed());
        values.put("level_range", s.getLevel_range());
        values.put("online_track", s.getOnline_track());
        // Every row with this route_app_id is updated, duplicates included.
        database.update(S_TABLE_NAME, values, "route_app_id" + "=?", new String[]{routeId});
    }

    /**
     * Adds up duration and distance over every summary row, whatever its enable value.
     */
    public synchronized DurationAndDistance queryLocalTripRecordDurationAndDistanceSum() {
        String selectQuery = "SELECT start_time, end_time,route_distance FROM " + S_TABLE_NAME;
        Cursor cursor = database.rawQuery(selectQuery, null);
        long dur = 0;
        double dis = 0;
        while (cursor.moveToNext()) {
            long st = cursor.getLong(cursor.getColumnIndex("start_time"));
            long et = cursor.getLong(cursor.getColumnIndex("end_time"));
            double d = cursor.getDouble(cursor.getColumnIndex("route_distance"));
            // The integer division truncates each row separately: a track from 1000 to 62500 adds
            // 61, not 61.5, and the remainders are never carried forward.
            dur = dur + (et - st) / 1000;
            // The running total keeps fractions, so distances 1500 then 2700 give 4.2.
            // route_distance is a TEXT column read with getDouble.
            dis = dis + d / 1000;
        }
        cursor.close();
        return new DurationAndDistance(dur, dis);
    }


    /**
     * Plain holder for the two totals, duration in whole units of end minus start divided by 1000
     * and distance in route_distance divided by 1000.
     */
    public static class DurationAndDistance {
        long duration;
        double distance;

        public DurationAndDistance(long duration, double distance) {
            this.duration = duration;
            this.distance = distance;
        }

        public long getDuration() {
            return duration;
        }

        public double getDistance() {
            return distance;
        }

        /**
         * Overwrites both totals in place.
         */
        public void set(long duration, double distance) {
            this.duration = duration;
            this.distance = distance;
        }

    }

    /**
     * 清除本地轨迹点的全部数据
     */
    public synchronized void clearLocalTripHistroy() {
        // Empties the summary, point and mark tables in that order; the track-list and JSON-cache
        // tables are left as they are. An exception is swallowed, so a failure on one delete
        // leaves the tables after it untouched.
        try {
            database.delete(S_TABLE_NAME, null, null);
            database.delete(P_TABLE_NAME, null, null);
            database.delete(MARK_TABLE_NAME, null, null);
        } catch (Exception e) {
        }
    }

    /**
     * 更新路线ID
     *
     * @param olderRouteId 原来的ID
     * @param newRouteId
     */
    public synchronized void updatePntId(String olderRouteId, String newRouteId) {
        // Re-keys every point from the old route id to the new one in record_id. The _id link to
        // the summary does not change, so queryPnts still finds these points.
        ContentValues values = new ContentValues();
        values.put("record_id", newRouteId);
        database.update(P_TABLE_NAME, values, "record_id" + "=?", new String[]{olderRouteId});
    }

    /**
     * Renames ruteid values in the track-detail table from the old id to the new one.
     */
    public synchronized void updateRuteStoreId(String olderRouteId, String newRouteId) {
        ContentValues values = new ContentValues();
        values.put("ruteid", newRouteId);
        database.update(TABLE_TRACK_DETAIL, values, "ruteid" + "=?", new String[]{olderRouteId});
    }

    /*json缓存管理*/
    private static final String TABLE_JSON_CACHE = "table_json_cache";

    /**
     * 保存数据到缓存
     *
     * @param func json 接口
     * @param json json字符串
     */
    public synchronized void insertOneJson(String func, String json) {
        // When the insert raises SQLiteConstraintException, the row with the same func is
        // overwritten instead. A repeated key therefore replaces the cached JSON, and any other
        // exception goes on to the caller.
        ContentValues values = new ContentValues();
        values.put("func", func);
        values.put("json", json);
        try {
            database.insertOrThrow(TABLE_JSON_CACHE, null, values);
        } catch (SQLiteConstraintException e) {
            // 若存在，则更新
            database.update(TABLE_JSON_CACHE, values, "func" + "=?",
                    new String[]{func});
        }
    }

    /**
     * 查询数据
     *
     * @param func json 接口
     * @return json String
     */
    public synchronized String queryJson(String func) {
        // Returns null when no entry matches func, and otherwise the json of the first matching
        // row.
        String json = null;
        String selectQuery = "SELECT  * FROM " + TABLE_JSON_CACHE
                + " WHERE func=?";
        Cursor cursor = database.rawQuery(selectQuery,
                new String[]{func});
        if (cursor.moveToFirst()) {
            json = cursor.getString(cursor.getColumnIndex("json"));
        }
        cursor.close();
        return json;
    }

    /**
     * Checks presence only. It returns true even if the stored json is NULL, so isInCache and
     * queryJson can disagree.
     */
    public synchronized boolean isInCache(String key) {
        String sql = "SELECT * FROM " + TABLE_JSON_CACHE + " WHERE func =?";
        Cursor cursor = database.rawQuery(sql, new String[]{key});

        if (cursor.getCount() > 0) {// 在缓存中！
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * 清除jsoncache
     */
    public synchronized void clearJsonCache() {
        // Deletes every cache entry, and any exception from the delete is ignored.
        try {
            database.delete(TABLE_JSON_CACHE, null, null);
        } catch (Exception e) {
        }

    }

    /**
     * Returns the largest summary _id. If the query throws SQLiteDoneException or
     * NullPointerException, the exception is swallowed and the method returns 0, and the statement
     * is closed in every case.
     */
    public synchronized long getLastTrackPrimaryId() {
        SQLiteStatement stmt = null;
        long maxId = 0;
        try {
            stmt = database.compileStatement("SELECT MAX(_id) FROM " + S_TABLE_NAME);
            maxId = stmt.simpleQueryForLong();
        } catch (SQLiteDoneException | NullPointerException e) {
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
        return maxId;
    }

    /**
     * Not synchronized. After this call, getHelper keeps returning this same instance, and its
     * database field still points at the closed handle.
     */
    public void closeDb() {
        database.close();
    }
}
