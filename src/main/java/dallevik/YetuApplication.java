/*
 * Application subclass that starts process-wide services once at launch and keeps shared state in
 * static fields for the rest of the app to read. onCreate runs a fixed sequence: locale setup,
 * push service, the holder instance, database, codes, paths, the current user account, the image
 * loader and its display-option presets, device info, logging and finally the status bar height
 * and the second SDK. The user account is loaded lazily from preferences and written back through
 * YetuPreferenceManager whenever it is replaced. Static fields such as the DisplayImageOptions
 * presets and imageLoader are null until onCreate has run, so other code must not read them before
 * the application is created.
 */
package dallevik;

import android.content.Context;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.mob.MobSDK;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.utils.L;
import com.orhanobut.logger.Logger;
import com.pelvodex.yetuinternationaledition.R;

import database.MyDatabase;

import entity.UserAccount;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;

import network.Code;

import utils.DefaultFileDao;
import utils.PhoneInfo;
import utils.UIHelper;
import utils.YetuPreferenceManager;
import utils.YetuUtils;

public class YetuApplication extends MultiDexApplication {
    public static final String YETU_SECRECTARY_ID = "Sowmis";
    public static final int TRACKING_PAUSE = 0;
    public static final int TRACKING_RESUME = 1;

    public boolean m_bKeyRight = true;

    /**
     * Static reference to the foreground activity, shared across the process; the only clearing
     * shown is in finalize.
     */
    public static BaseActivity mFrontActivity;
    public static String VERSION = "1.0.0";
    public static String LGE = "zh";
    public static boolean DEBUG = false;
    public static boolean IsMeizu = true;
    /**
     * Holds TRACKING_PAUSE or TRACKING_RESUME and starts as resume.
     */
    public static int activityTrackingState = TRACKING_RESUME;

    public static SQLiteDatabase db = null;
    public static SQLiteDatabase database_2;
    public static boolean initialize = true;
    public static String deviceType = "2";
    public static String login = "0";

    public static int messageSendingIndex = 100000000;
    public static boolean messageSending = false;
    public static String heardIconFile = "";
    public static Handler handler = new Handler();

    public static Code codes;
    /**
     * Presets are assigned in initImageLoader; each pairs a placeholder drawable with a displayer
     * shape for one kind of picture.
     */
    public static DisplayImageOptions optionsDravoRa, optionsPerson, optionsEvent, optionsGroup, optionsMessage, optionsBoard, optionsClub;
    public static DisplayImageOptions options, optionsPhoto, optionsMap, optionsVideo, optionsLocation, optionsRound, optionsInitLogo;
    public static String userID = null;
    public static File imageLocalFile = null;

    /**
     * Starts at 20 but onCreate overwrites it with getStatusBarHeight, which yields 0 when the
     * reflective lookup fails.
     */
    public static int toolbarHeight=20;

    /**
     * Cached account shared by all callers; filled on first access or in onCreate, and mutated in
     * place rather than replaced.
     */
    private static UserAccount currentAccount;

    /**
     * Holder class: its field is created on first getInstance call and is reassigned to the
     * framework-created application in onCreate.
     */
    private static class InstanceHolder {
        private static YetuApplication instance = new YetuApplication();
    }

    public static synchronized YetuApplication getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns the cached account, loading it from preferences on the first call, so later calls
     * return the same object.
     */
    public static UserAccount getCurrentUserAccount() {
        if (InstanceHolder.instance == null) {
            throw new IllegalStateException("Now app is running at wrong state.");
        }

        if (currentAccount == null) {
            currentAccount = YetuPreferenceManager.loadUserAccount();
        }
        return currentAccount;
    }

    /**
     * Copies the given account's data into the existing cached object, so references other code
     * already holds see the new values, then persists it.
     */
    public static void setCurrentUserAccount(UserAccount account) {
        UserAccount userAccount = getCurrentUserAccount();
        userAccount.copy(account);

        YetuPreferenceManager.saveUserAccount();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Called before anything else so the same YetuUtils.setLeague call is in effect during the
        // rest of startup; onConfigurationChanged repeats it.
        YetuUtils.setLeague(getApplicationContext());

        JPushInterface.init(this);
        JPushInterface.setLatestNotificationNumber(this, 1);
        JPushInterface.setDebugMode(false);
        // Set before the init steps below, so anything they trigger through getInstance receives
        // this running application instead of the holder's own instance.
        InstanceHolder.instance = this;

        initDatabase();
        codes = new Code();

        initVar();
        // Loaded after the database and codes exist; initNetworkType below depends on this account
        // being present.
        currentAccount = YetuPreferenceManager.loadUserAccount();
        initImageLoader(getApplicationContext());
        PhoneInfo.getDeviceInfo(this);
        Logger.init();

        initNetworkType();

        // The crash handler is installed only when DEBUG is set, and DEBUG starts false.
        if (DEBUG)
            installCrashHandler();

        toolbarHeight=getStatusBarHeight();

        MobSDK.init(this);
    }

    /**
     * Returns the status bar height in pixels, or 0 when the reflective lookup or the resource
     * read throws.
     */
    private int getStatusBarHeight() {
        int result = 0;
        try {
            // Reads the public status_bar_height id from the platform's internal dimen class, then
            // resolves it against this app's Resources to get a pixel size.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = getResources().getDimensionPixelSize(x);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Always stores network type 1 on the current account, whatever the actual connection.
     */
    private void initNetworkType() {
        int type = 1;
        getCurrentUserAccount().setNetType(type);
    }

    @Override
    protected void finalize() throws Throwable {
        // Clears the static foreground activity reference when this object is finalized.
        mFrontActivity = null;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Any exception from database setup is printed and swallowed, so startup continues even if the
     * database failed to open.
     */
    private void initDatabase() {
        try {
            MyDatabase.init(getApplicationContext());
        } catch (Exception ex) {
            System.out.print(ex.toString());
        }
    }

    /**
     * Wraps the previous default handler: each uncaught exception is first written with a
     * timestamp to a crash log on external storage and then passed to it, if there is one.
     */
    private void installCrashHandler() {
        final Thread.UncaughtExceptionHandler defaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, final Throwable ex) {
                PrintStream ps = null;
                FileOutputStream fos = null;
                try {
                    // Opens without append, so each crash overwrites the previous log; if the yetu
                    // folder does not exist the open fails and the catch below only prints it.
                    fos = new FileOutputStream(Environment.getExternalStorageDirectory()
                            + File.separator + "yetu" + File.separator + "crash.log");
                    ps = new PrintStream(fos);
                    ps.println();
                    // The pattern uses kk, so hours run 1 to 24; for example, just after midnight
                    // prints 24:05 rather than 00:05.
                    ps.println("程序崩溃 ------- " + new SimpleDateFormat("yyyy/MM/dd kk:mm").format(System.currentTimeMillis()));
                    ps.println();
                    ex.printStackTrace(ps);
                    ps.println();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (ps != null) {
                        ps.close();
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (defaultCrashHandler != null) {
                        defaultCrashHandler.uncaughtException(thread, ex);
                    }
                }
            }
        });
    }

    /**
     * Builds every shared display-option preset, then configures the global ImageLoader with a
     * disk cache rooted under the DefaultFileDao path and stores the singleton in imageLoader.
     */
    private void initImageLoader(Context context) {
        L.writeLogs(false);

        DefaultFileDao fileDao = new DefaultFileDao(getApplicationContext());
        String path = fileDao.getRootPath() + "/yetu/res/ImageLoader";

        // Its displayer body is empty, so loads with this preset fill the memory and disk caches
        // but never place the bitmap on the target view.
        optionsInitLogo = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.app_icons)
                .showImageOnFail(R.drawable.app_icons)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new BitmapDisplayer() {
                    @Override
                    public void display(Bitmap arg0, ImageAware arg1, LoadedFrom arg2) {

                    }
                })
                .build();


        // Circular avatars: the grey circle is shown while loading, for an empty URI and on
        // failure; RGB_565 halves memory per pixel compared with ARGB_8888 at the cost of
        // transparency.
        optionsPerson = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.circle_dadada).showImageForEmptyUri(R.drawable.circle_dadada).showImageOnFail(R.drawable.circle_dadada)
                .displayer(new CircleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true)
                .build();

        optionsBoard = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.circle_dadada).showImageForEmptyUri(R.drawable.circle_dadada).showImageOnFail(R.drawable.circle_dadada)
                .displayer(new CircleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true)
                .build();

        optionsMessage = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.circle_dadada).showImageForEmptyUri(R.drawable.circle_dadada).showImageOnFail(R.drawable.circle_dadada)
                .displayer(new CircleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true)
                .build();

        // Same as the person preset except that empty URIs and failures show the default user icon
        // instead of the grey circle.
        optionsDravoRa = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.circle_dadada).showImageForEmptyUri(R.drawable.icon_user_default).showImageOnFail(R.drawable.icon_user_default)
                .displayer(new CircleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true)
                .build();

        // RoundedBitmapDisplayer with radius 0 gives square corners; no scale type is set here, so
        // the library default applies.
        optionsEvent = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_dadada).showImageForEmptyUri(R.drawable.bg_dadada).showImageOnFail(R.drawable.bg_dadada)
                .displayer(new RoundedBitmapDisplayer(0))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true)
                .build();

        optionsGroup = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_team_default_new).showImageForEmptyUri(R.drawable.icon_team_default_new).showImageOnFail(R.drawable.icon_team_default_new)
                .displayer(new CircleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true)
                .build();

        optionsClub = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head_team_default).showImageForEmptyUri(R.drawable.head_team_default).showImageOnFail(R.drawable.head_team_default)
                .displayer(new CircleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true)
                .build();

        // Fallback preset passed to the loader configuration below as the default; it skips the
        // memory cache but keeps the disk cache.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg_dadada)
                .showImageOnFail(R.drawable.bg_dadada)
                .resetViewBeforeLoading(false) // default
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Shows a loading placeholder but sets no empty-URI or failure image, so those cases leave
        // the view without a placeholder.
        optionsPhoto = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(false)
                .showImageOnLoading(R.drawable.bg_dadada)
                .displayer(new SimpleBitmapDisplayer())
                .bitmapConfig(Bitmap.Config.RGB_565).build();


        // No bitmap config or displayer is set, so the library defaults apply to video thumbnails.
        optionsVideo = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.bg_dadada)
                .showImageOnFail(R.drawable.bg_dadada)
                .showImageForEmptyUri(R.drawable.bg_dadada).build();


        // Corner radius is 7.5 dp converted to pixels for this device via UIHelper.dip2px.
        optionsRound = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_dadada_4corners).showImageForEmptyUri(R.drawable.bg_dadada_4corners).showImageOnFail(R.drawable.bg_dadada_4corners)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(UIHelper.dip2px(this, 7.5f)))
                .build();

        // Thread priority is NORM_PRIORITY minus 3, that is 5 - 3 = 2; LIFO loads the newest
        // requests first; weak memory caching lets the garbage collector reclaim bitmaps, and
        // denying multiple sizes keeps one decoded size per URI in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 3)
                .memoryCacheExtraOptions(480, 800)
                        // default = device screen dimensions
                .discCacheExtraOptions(480, 800, null)
                .memoryCache(new WeakMemoryCache())
                .diskCache(new UnlimitedDiskCache(new File(path)))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .defaultDisplayImageOptions(options)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .threadPoolSize(5)
                .build();

        // init must run before any display call on the loader; the static field is assigned only
        // after it.
        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();
    }

    public void initVar() {
        // Points at the yetuinit folder at the root of external storage; this only builds the File
        // object and does not create the folder.
        imageLocalFile = new File(Environment.getExternalStorageDirectory() + "/yetuinit");
    }

    public static ImageLoader imageLoader;

    /**
     * Checks the manufacturer string and also stores the result in the static IsMeizu, which stays
     * true until this method is called.
     */
    public boolean isMeizuOS() {
        IsMeizu = Build.MANUFACTURER.contains("Meizu");
        return IsMeizu;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the same locale setup as in onCreate whenever the device configuration
        // changes.
        YetuUtils.setLeague(getApplicationContext());
    }
}
