/*
 * Shared constants: activity request and result codes, string markers and cache paths. The fields
 * that are not final (isMe, isSaveTreackSnc, shouldSelectAchievementUserName, photoType) are
 * mutable state for the whole process, which any code can read or change.
 */
package dallevik;

public class Constans {
    /**
     * Starts with the same value as HER.
     */
    public static String isMe = "HER";
    public static String isSaveTreackSnc = "no";
    public static final String ME = "ME";
    public static final String HER = "HER";
    public static String shouldSelectAchievementUserName = "";//标记要去选择绑定成绩的用户名
    /**
     * Empty at start; goPhoto and takeCamera are string markers kept next to it.
     */
    public static String photoType = "";
    public static final String goPhoto = "goPhoto";
    public static final String takeCamera = "takeCamera";

    public static final int YES = 1;
    public static final int NO = 0;
    public static final int REQUEST_NODELETE_TEAM = 101;
    public static final int REQUEST_NODELETE_TIESAN = 102;
    public static final String HAS_POSITION = "HAS_POSITION";


    /**
     * The request codes (996, 1001–1011, 101, 102) and the result codes (2001–2005) must stay
     * distinct, so a caller of onActivityResult can tell them apart. Paired REQUEST and RESULT
     * codes share their last digits, for example 1004 and 2004.
     */
    public static final int REQUEST_TEAM_ADDRESS = 996;
    public static final int REQUEST_TEAM_NAME = 1001;
    public static final int RESULT_TEAM_NAME = 2001;
    public static final int RESULT_TEAM_NLOCAL = 2002;
    public static final int REQUEST_TEAM_INTRO = 1003;
    public static final int RESULT_TEAM_INTRO = 2003;
    public static final int REQUEST_NAME = 1004;
    public static final int RESULT_NAME = 2004;
    public static final int REQUEST_TEL = 1005;
    public static final int RESULT_TEL = 2005;
    public static final int REFRESH_LEADER = 1006;
    public static final int REQUEST_MEMBER_MANAGER = 1007;
    public static final int REQUEST_DELETE_TEAM = 1008;
    public static final int REQUEST_DELETE_TEAM_NO = 1009;
    public static final int REFRESH_ASSO = 1010;
    public static final int REQUEST_DELETE_TIESAN = 1011;


    /**
     * ImageLoader缓存地址
     */
    public static final String IMAGELOADER_FOLDER_CACHE = "/yetu/res/ImageLoader";

    /**
     * The whole pattern is one bracketed character class, so each match is a single character;
     * find() on a matcher is true if the text holds any character from the set.
     */
    public static final String regEx = "[`~!@#$%^&*()\u4e36+=|{}':;',//[//].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f^(?!_)(?!.*?_$)]";


    /**
     * 数据库文件地址
     */
    public static final String DATABASE_FOLDER_CACHE = "/yetu/res/DataBase/Message.db";
}
