/*
 * Provides the ORMLite helper for the "YeTuinitMessage" SQLite database, kept as a process-wide
 * singleton that init creates and close releases. Static getters create one Dao per entity on
 * first use and cache it. Until init has run, those getters return null. init assigns the
 * singleton before calling getReadableDatabase, and onCreate needs that order because it takes a
 * savepoint on the singleton's connection. onCreate creates each table if it is absent. When
 * creation throws, it instead adds the entity's generated column definitions one at a time with
 * ALTER TABLE.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import entity.EntityChche;
import entity.EntityPublishContent;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.List;

import utils.YetuLog;

public class MyDatabase extends OrmLiteSqliteOpenHelper {

    /**
     * Null until init runs, and set back to null by unInit.
     */
    private static MyDatabase database;
    private static Dao<User, Integer> userDao;
    private static Dao<Message, Integer> messageDao;
    private static Dao<EntityChche,Integer> cacheDao;
    /**
     * Schema version passed to SQLiteOpenHelper; a higher value makes it call onUpgrade on
     * existing installs.
     */
    private static final int VERSION = 1;
    private static Dao<EntityPublishContent, Integer> publishContentDao;

    public MyDatabase(Context context) {
        super(context, "YeTuinitMessage", null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        Savepoint point = null;
        try {
            // The savepoint is taken on the singleton's read-write connection, which init has
            // already assigned before getReadableDatabase triggers this callback.
            point = database.connectionSource.getReadWriteConnection().setSavePoint("savePointinit");
            assureTableExists(connectionSource);
            database.connectionSource.getReadWriteConnection().commit(point);
        } catch (Exception e) {
            try {
                // On failure, rolls back to the savepoint. If the rollback itself throws, the
                // original exception's stack trace is printed.
                database.connectionSource.getReadWriteConnection().rollback(point);
            } catch (Exception e1) {
                e.printStackTrace();
            }
        }
    }

    private void updateTable(ConnectionSource connectionSource,  Class dataClass, Dao dao) {
        try {
            // Takes the first generated CREATE TABLE statement for the class and splits its column
            // list into separate definitions.
            String[] fieldArray = parseCreateTableStatements((String) TableUtils.getCreateTableStatements(connectionSource, dataClass).get(0));
            String tableName = dataClass.getSimpleName();
            for (String field : fieldArray) {
                try {
                    // Each column is added on its own and errors are ignored, so existing columns
                    // are skipped and new ones are added. For example, with id and name present
                    // and age new, the ALTERs for id and name fail and the one for age succeeds.
                    dao.executeRaw("ALTER TABLE '" + tableName + "' ADD COLUMN " + field + ";");
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateTableMessage(ConnectionSource connectionSource,  Class dataClass, Dao dao) {
        try {
            String[] fieldArray = parseCreateTableStatements((String) TableUtils.getCreateTableStatements(connectionSource, dataClass).get(0));
            String tableName = dataClass.getSimpleName();
            for (String field : fieldArray) {
                try {
                    dao.executeRaw("ALTER TABLE '" + tableName + "' ADD COLUMN " + field + ";");
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the text between the first "(" and the first ")" and splits it on commas. For example,
     * CREATE TABLE `User` (`id` INTEGER , `name` VARCHAR ) gives "`id` INTEGER " and " `name`
     * VARCHAR ".
     */
    private String[] parseCreateTableStatements(String statement) {
        StringBuilder sb = new StringBuilder(statement);
        int delBegin = sb.indexOf("(");
        int delEnd = sb.indexOf(")");
        int length = sb.length();
        sb.delete(delEnd, length);
        sb.delete(0, delBegin + 1);
        return sb.toString().split(",");
    }

    /**
     * Each table is handled in its own try block, so a failure on one table does not stop the
     * others.
     */
    private void assureTableExists(ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, User.class);
        } catch (Exception e) {
            updateTable(connectionSource, User.class, getUserDao());
        }

        try {
            TableUtils.createTableIfNotExists(connectionSource, Message.class);
        } catch (Exception e) {
            updateTable(connectionSource, Message.class, getMessageDao());
        }

        try {
            TableUtils.createTableIfNotExists(connectionSource, EntityChche.class);
        } catch (Exception e) {
            updateTable(connectionSource, EntityChche.class, getCacheDao());
        }

        try {
            TableUtils.createTableIfNotExists(connectionSource, EntityPublishContent.class);
        } catch (Exception e) {
            updateTable(connectionSource, EntityPublishContent.class, getCacheDao());
        }
    }


    private void deleteAllTable(ConnectionSource connectionSource) {
        try {
            // The true flag makes ORMLite ignore errors while dropping, such as a table that does
            // not exist.
            TableUtils.dropTable(connectionSource, User.class, true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            TableUtils.dropTable(connectionSource, Message.class, true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            TableUtils.dropTable(connectionSource, EntityPublishContent.class, true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void updateFrom29To30(SQLiteDatabase db) throws SQLException {
        db.execSQL("ALTER TABLE EntityPublishContent ADD COLUMN adOrderNo TEXT");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        new Thread() {
            @Override
            public void run() {
            }
        }.start();
    }

    @Override
    public void close() {
        // Closing the helper also drops the singleton and the cached Daos, so init must run again
        // before the next use.
        super.close();
        unInit();
    }

    /**
     * Only the first call creates the helper. getReadableDatabase opens the database at once, so
     * onCreate runs on first install.
     */
    public synchronized static void init(Context context) {
        if (database == null) {
            database = OpenHelperManager.getHelper(context, MyDatabase.class);
            database.getReadableDatabase();
         }
    }

    private synchronized static void unInit() {
        if (database != null) {
            database = null;
            // releaseHelper gives back the OpenHelperManager usage that getHelper took in init.
            OpenHelperManager.releaseHelper();
            userDao = null;
            messageDao = null;
            cacheDao = null;
        }
    }

    /**
     * Created on the first call and cached. A failure leaves the field null and returns null, and
     * the next call tries again.
     */
    public synchronized static Dao<User, Integer> getUserDao() {
        if (userDao == null) {
            try {
                userDao = database.getDao(User.class);
            } catch (Exception e) {
            }
        }
        return userDao;
    }

    public synchronized static Dao<Message, Integer> getMessageDao() {
        if (messageDao == null) {
            try {
                messageDao = database.getDao(Message.class);
            } catch (Exception e) {
            }
        }
        return messageDao;
    }

    public synchronized static Dao<EntityChche, Integer> getCacheDao() {
        if (cacheDao == null) {
            try {
                cacheDao = database.getDao(EntityChche.class);
            } catch (Exception e) {
            }
        }
        return cacheDao;
    }

    public synchronized static Dao<EntityPublishContent, Integer> getPublishContentDao() {
        if (publishContentDao == null) {
            try {
                publishContentDao = database.getDao(EntityPublishContent.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return publishContentDao;
    }

    public void clear() {
        try {
            // Removes every cache row by loading them all and deleting that list. SQL errors are
            // logged, not thrown.
            List<EntityChche> queryForAll = getCacheDao().queryForAll();
            getCacheDao().delete(queryForAll);
        } catch (SQLException e) {
            YetuLog.e(e);
        }
    }

}
