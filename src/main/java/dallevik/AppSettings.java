/*
 * Reads and writes app settings as key-value pairs in one SharedPreferences file named by
 * PREF_NAME, through a singleton, and builds the app's storage folders. Each getter and setter
 * opens the same private preference file (mode 0). Writers are synchronized on the single instance
 * and save with apply(), which updates the in-memory values at once and writes to disk in the
 * background. getYeTuDIR picks external storage when it is mounted, or else the app's internal
 * files folder, adds an optional subfolder, and creates the folder through the recursive mkdir.
 * The static path constants are computed when the class first loads.
 */
package dallevik;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.pelvodex.yetuinternationaledition.R;

import java.io.File;

import utils.YetuUtils;

/**
 * 各种系统参数存储,写入、获取
 */
public class AppSettings {

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class is initialized only on the first getInstance() call, and JVM class
     * initialization makes sure exactly one instance is built, even when several threads call it
     * at once.
     */
    private static class SingletonHolder {
        private static AppSettings instance = new AppSettings();
    }

    /**
     * Every method uses this file name, so changing it switches to a new, empty file and every
     * read falls back to its default.
     */
    public static final String PREF_NAME = "YetuSettings_20141007";

    public static final String LAST_DYNAMIC_ID = "last_dynamic_id";
    public static final String LAST_DYNAMIC_ID_CK = "last_dynamic_id_ck";
    public static final String TEAM_CH = "team_ch";
    public static final String AUTH_STATE = "auth_state";
    public static final String CLUB_CLICK = "club_click";
    public static final String TIESAN_CH = "tiesan_ch";
    public static final String TIESAN_CLICK = "tiesan_click";
    public static final String ROUTE_LIST_UPDATE_ALREADY = "ROUTE_LIST_UPDATE_ALREADY";


    public static final String HAS_LOCUS_BACKUP = "HAS_LOCUS_BACKUP";//是否有备份
    /**
     * 最后选中的线路id，轨迹中线路选中用
     */
    public static final String now_route_id = "now_route_id";
    public static final String PELVODEX_ID = "pelvodex_id";
    public static String WILDTOID = "WILDTOID";
    public static String INITPIC = "INITPIC";
    //是否是首次同步数据
    public static final String FIRST_SYN = "FIRST_SYN";
    //是否是教练 领队
    public static final String LEAGUE = "league";
    //team底部未读消息数
    public static final String TEAM_MSG_TIP = "team_msg_tip";

    public static final String SPORT_COUNT = "SPORT_COUNT";
    public static final String SAISHI_COUNT = "SAISHI_COUNT";
    public static final String ZIXUN_COUNT = "ZIXUN_COUNT";
    public static final String WODE_COUNT = "WODE_COUNT";
    public static final String MSG_COUNT = "MSG_COUNT";
    public static final String FIRST_SHOW_DETAIL_TYPE_TIP = "first_show_detail_type_tip";

    public static final String TRADITIONAL_CHINESE = "traditional_chinese";//繁体

    /**
     * These paths are fixed once, when the class loads, and end with "/" so callers can append a
     * file or folder name directly.
     */
    public static final String IMG_FILE_SD = Environment.getExternalStorageDirectory() + "/yetu/";
    public static final String IMG_FILE_SD_FORMATS = Environment.getExternalStorageDirectory() + "/formats/";
    /**
     * Evaluated during class initialization, so YetuApplication.getInstance() is called the first
     * time AppSettings is touched.
     */
    public static final String IMG_FILE_DATA = YetuApplication.getInstance().getFilesDir() + "/yetu/";
    public static final String IMG_MERGEN = Environment.getExternalStorageDirectory() + "/yetu/mergen/mergenPic/";

    public static final String LOG_FILE_DUOREN = Environment.getExternalStorageDirectory() + "/yetu/duorenLog/touxiang.txt";

    public static final String ENGLISH = "english";//英文
    public static final String CHINESE = "chinese";

    public static final String TEMPERATURE = "TEMPERATURE";//温度单位
    public static final String WEATHER="WEATHER";

    public static final String FIRST_SHOW_DISCOVRY_TIP = "first_show_disc_tip";//首次进入活动发现，提示轨迹配置

    //分享轨迹中列表里快速点击
    public static final String TRACK_LIST_CLICK_COUNT = "TRACK_LIST_CLICK_COUNT";
    //主社团等级选择是否关闭记录功能，第一次保存位置：后台设置列表里
    public static final int TRACK_SERVER_CLOSE_YES = 1;
    public static final int TRACK_SERVER_CLOSE_NO = 0;
    public static final String TRACK_SERVER_CLOSE = "track_server_close";

    public static final String TRACK_TIME_SELECT = "track_time_select";  //时间段选择，是否强制覆盖的选项，0：否 1:是  设置后台，覆盖countdown时填充

    public static final String TRACK_TWO_SELECT = "track_two_select"; //后台双人设备开关


    /**
     * The synchronized keyword orders writers only among these synchronized methods; the getters
     * take no lock and read the in-memory copy, which apply() has already updated.
     */
    public synchronized void putInt(Context context, String tag, int value) {
        SharedPreferences settings = context.getSharedPreferences(PREF_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(tag, value);
        editor.apply();
    }

    /**
     * Returns -1 when the key is absent, so an absent key cannot be told apart from a stored -1;
     * use the overload below when -1 is a valid value.
     */
    public int getInt(Context context, String tag) {
        SharedPreferences settings = context.getSharedPreferences(PREF_NAME, 0);
        return settings.getInt(tag, -1);
    }


    public int getInt(Context context, String tag, int defVal) {
        SharedPreferences settings = context.getSharedPreferences(PREF_NAME, 0);
        return settings.getInt(tag, defVal);
    }

    /**
     * Like getInt, an absent key reads as -1.
     */
    public long getLong(Context context, String tag) {
        SharedPreferences settings = context.getSharedPreferences(PREF_NAME, 0);
        return settings.getLong(tag, -1);
    }

    public synchronized void putLong(Context context, String tag, long value) {
        SharedPreferences settings = context.getSharedPreferences(PREF_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(tag, value);
        editor.apply();
    }

    /**
     * An absent key reads as the empty string, never null.
     */
    public String getString(Context context, String tag) {
        SharedPreferences settings = context.getSharedPreferences(PREF_NAME, 0);
        return settings.getString(tag, "");
    }

    public synchronized void putString(Context context, String tag, String value) {
        SharedPreferences settings = context.getSharedPreferences(PREF_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(tag, value);
        editor.apply();
    }


    /**
     * The read and the write happen under one lock, so two appends made through this method cannot
     * overwrite each other. For example, stored "a," plus value "b," saves "a,b,".
     */
    public synchronized void addString(Context context, String tag, String value) {
        SharedPreferences settings = context.getSharedPreferences(PREF_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        // When the key is absent, strAlready is empty and the stored value is just value.
        String strAlready = settings.getString(tag, "");
        editor.putString(tag, strAlready + value);
        editor.apply();
    }

    /**
     * An absent key reads as false.
     */
    public boolean getBool(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, 0);
        return pref.getBoolean(key, false);
    }

    public synchronized void putBool(Context context, String tag, boolean value) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(tag, value);
        editor.apply();
    }

    /**
     * Builds every missing folder in the path by recursion. If the path is not already a
     * directory, its parent is created first, then this level. For "/sd/yetu/x/", it climbs to
     * "/sd/yetu", then to "/sd", until it reaches an existing directory, and creates the levels on
     * the way back down. Returning the input path lets the caller wrap it in a File.
     */
    public String mkdir(String filepath) {
        File fil = new File(filepath);
        System.out.println("mkdir_file:" + fil.getAbsolutePath());
        if (!fil.isDirectory()) {
            new File(mkdir(fil.getParent())).mkdir();
        }
        fil.mkdir();
        return filepath;
    }

    /**
     * 备注： 增加ElementType 子目录作用
     *
     * @param ElementType 元素类型目录
     * @return 实际应用目录地址
     */
    public String getYeTuDIR(String ElementType) {
        // When external storage is not mounted, a tip is shown and the internal files folder is
        // used, so the method still returns a usable path.
        String ydir = "";

        String BAll_ElementType = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            ydir = IMG_FILE_SD;

        } else {
            YetuUtils.showCustomTip(R.string.sd_card_can_not_used);
            ydir = IMG_FILE_DATA;

        }
        // A null or empty ElementType returns the base folder itself. For example, "head" gives
        // IMG_FILE_SD + "head/".
        if (ElementType != null && !ElementType.equals("")) {
            BAll_ElementType = ElementType + "/";
            ydir += BAll_ElementType;
        }

        File fil = new File(ydir);
        if (!fil.exists()) {
            //不存在创建目录
            mkdir(ydir);
        }
        return ydir;
    }


}
