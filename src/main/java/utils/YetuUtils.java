package utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelvodex.yetuinternationaledition.R;

import entity.AreaCodeBean;
import entity.UserAccount;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import dallevik.AppSettings;
import dallevik.YetuApplication;
import jpsh.JpushManger;
import login.LoginManger;
import views.YetuDialog;

/**
 * 通用工具: 提示、网络、权限、键盘、语言、剪贴板、拨号邮件、格式校验、登出等.
 * Static helpers use the application context; the instance (getInstance) holds the shared
 * loading dialog and the cached area code list.
 */
public class YetuUtils {

    private static final Pattern NUMBER = Pattern.compile("^-?\\d+(\\.\\d+)?$");
    private static final Pattern DIGIT = Pattern.compile("^\\d+$");
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)*\\.[A-Za-z]{2,}$");

    /** File in the app's files dir holding the last area code reply (user/area_code, type 0). */
    private static final String AREA_FILE_NAME = "area_code.json";

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Toast toast;

    private Dialog loadingDialog;

    private static class InstanceHolder {
        private static YetuUtils instance = new YetuUtils();
    }

    public static YetuUtils getInstance() {
        return InstanceHolder.instance;
    }

    private YetuUtils() {
    }

    // ---------------------------------------------------------------- tips

    public static void showTip(int resId) {
        showTip(YetuApplication.getInstance().getString(resId));
    }

    /**
     * Plain short Toast; a newer tip replaces the one still showing. Safe from any thread.
     */
    public static void showTip(final String text) {
        if (TextUtils.isEmpty(text))
            return;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (toast != null)
                    toast.cancel();
                toast = Toast.makeText(YetuApplication.getInstance(), text, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    public static void showCustomTip(int resId) {
        showCustomTip(resId, false);
    }

    public static void showCustomTip(int resId, boolean isLong) {
        showCustomTip(YetuApplication.getInstance().getString(resId), isLong);
    }

    public static void showCustomTip(String text) {
        showCustomTip(text, false);
    }

    /**
     * Toast with its own view: white text on a dark rounded box in the middle of the screen.
     * isLong selects LENGTH_LONG.
     */
    public static void showCustomTip(final String text, final boolean isLong) {
        if (TextUtils.isEmpty(text))
            return;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Context context = YetuApplication.getInstance();
                TextView textView = new TextView(context);
                int padH = UIHelper.dip2px(context, 16);
                int padV = UIHelper.dip2px(context, 10);
                textView.setPadding(padH, padV, padH, padV);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setGravity(Gravity.CENTER);
                textView.setText(text);
                GradientDrawable background = new GradientDrawable();
                background.setColor(0xCC000000);
                background.setCornerRadius(UIHelper.dip2px(context, 6));
                textView.setBackgroundDrawable(background);

                if (toast != null)
                    toast.cancel();
                toast = new Toast(context);
                toast.setView(textView);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /**
     * Tells the user a permission is missing (message resId) and offers the app's system
     * settings page, where it can be granted.
     */
    public static void tipNoPermission(final Activity activity, int resId) {
        if (activity == null || activity.isFinishing())
            return;
        YetuDialog.showBasicCancelSureDialog(activity, null, activity.getString(resId),
                activity.getString(R.string.str_go_setting), activity.getString(R.string.cancel),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                });
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper())
            r.run();
        else
            mainHandler.post(r);
    }

    // ---------------------------------------------------------------- loading dialog

    /**
     * Shows the shared loading dialog (CustomDialog) for context, replacing one still showing.
     */
    public void showLoadingDialog(Context context, String msg, boolean cancelable) {
        cancelLoadingDialog();
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        try {
            loadingDialog = CustomDialog.createLoadingDialog(context, msg, cancelable);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            loadingDialog = null;
        }
    }

    public void cancelLoadingDialog() {
        if (loadingDialog != null) {
            try {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            } catch (Exception e) {
                // the window's activity is already gone
                e.printStackTrace();
            }
            loadingDialog = null;
        }
    }

    // ---------------------------------------------------------------- area codes

    /**
     * Caches the raw area code reply (JSON with "data") in the app's files dir.
     */
    public void setAreaFileString(String json) {
        if (json == null)
            return;
        File file = new File(YetuApplication.getInstance().getFilesDir(), AREA_FILE_NAME);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(json.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * The cached area code groups, or null when nothing was cached or it can't be read.
     */
    public List<AreaCodeBean.DataBean> getAreaFileString() {
        File file = new File(YetuApplication.getInstance().getFilesDir(), AREA_FILE_NAME);
        if (!file.isFile())
            return null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0)
                    break;
                read += n;
            }
            AreaCodeBean bean = new Gson().fromJson(new String(bytes, 0, read, "UTF-8"), AreaCodeBean.class);
            return bean == null ? null : bean.getData();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // ---------------------------------------------------------------- network

    public static boolean isNetworkAvailable(Context context) {
        if (context == null)
            return false;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean networkAvailable() {
        return isNetworkAvailable(YetuApplication.getInstance());
    }

    /**
     * True for a failure code the server gave in its reply ("result" other than 1), false for
     * transport failures: 0 (no answer or unreadable reply) and HTTP statuses.
     */
    public static boolean isServerErrorCode(int code) {
        return code != 0 && (code < 100 || code > 599);
    }

    // ---------------------------------------------------------------- permissions

    /**
     * 0 when WRITE_EXTERNAL_STORAGE is granted; otherwise asks for it with requestCode (the
     * answer goes to the activity's onRequestPermissionsResult) and returns -1. From Android 13
     * the permission no longer exists (it is never granted), so 0 is returned there.
     */
    public static int checkStoragePermission(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= 33)
            return 0;
        return checkOrRequest(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, requestCode);
    }

    /**
     * 0 when CAMERA is granted; 1 when it has just been asked for with requestCode; -1 when the
     * camera can't be used (before Android M, where a refused camera only shows on opening it).
     */
    public static int checkCameraPermission(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Camera camera = null;
            try {
                camera = Camera.open();
                return camera != null ? 0 : -1;
            } catch (Exception e) {
                return -1;
            } finally {
                if (camera != null)
                    camera.release();
            }
        }
        return checkOrRequest(activity, Manifest.permission.CAMERA, requestCode) == 0 ? 0 : 1;
    }

    /**
     * 1 when READ_CONTACTS is granted, 0 when not; the caller asks for it itself.
     */
    public static int checkContactPermission(Activity activity, int requestCode) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED ? 1 : 0;
    }

    private static int checkOrRequest(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED)
            return 0;
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return -1;
    }

    // ---------------------------------------------------------------- keyboard

    public static void hideKeyboard(Activity activity) {
        if (activity == null)
            return;
        View focus = activity.getCurrentFocus();
        if (focus == null)
            focus = activity.getWindow().getDecorView();
        hideKeyboard(focus.getWindowToken());
    }

    public static void hideKeyboard(IBinder windowToken) {
        if (windowToken == null)
            return;
        InputMethodManager imm = (InputMethodManager) YetuApplication.getInstance()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Focuses editText and opens the soft keyboard for it.
     */
    public static void showKeyboard(Activity activity, final EditText editText) {
        if (activity == null || editText == null)
            return;
        final InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // the view may not be attached yet when called from onCreate
        editText.post(new Runnable() {
            @Override
            public void run() {
                if (imm != null)
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * True when the visible part of the window is shorter than the screen by more than a quarter,
     * which is the soft keyboard covering it.
     */
    public static boolean isKeyboardShow(Activity activity) {
        if (activity == null)
            return false;
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int screenHeight = decor.getRootView().getHeight();
        if (screenHeight == 0)
            return false;
        return screenHeight - visible.bottom > screenHeight / 4;
    }

    // ---------------------------------------------------------------- language

    /**
     * Applies the stored language ("league" in AppSettings: english, chinese or
     * traditional_chinese) to the default locale, the resources' Configuration and the
     * "language" sent with requests. With nothing stored yet, the system language decides and is
     * stored.
     */
    public static void setLeague(Context context) {
        if (context == null)
            return;
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Read through the preferences file itself: YetuApplication calls this before it is the
        // application instance, and loading AppSettings then would fail (IMG_FILE_DATA).
        SharedPreferences settings = app.getSharedPreferences(AppSettings.PREF_NAME, Context.MODE_PRIVATE);
        String league = settings.getString(AppSettings.LEAGUE, "");
        if (TextUtils.isEmpty(league)) {
            Locale system = Resources.getSystem().getConfiguration().locale;
            if (system != null && "zh".equals(system.getLanguage())) {
                String country = system.getCountry();
                league = ("TW".equals(country) || "HK".equals(country) || "MO".equals(country))
                        ? AppSettings.TRADITIONAL_CHINESE : AppSettings.CHINESE;
            } else {
                league = AppSettings.ENGLISH;
            }
            settings.edit().putString(AppSettings.LEAGUE, league).apply();
        }

        Locale locale;
        if (AppSettings.CHINESE.equals(league)) {
            locale = Locale.SIMPLIFIED_CHINESE;
            YetuApplication.LGE = "zh";
        } else if (AppSettings.TRADITIONAL_CHINESE.equals(league)) {
            locale = Locale.TRADITIONAL_CHINESE;
            YetuApplication.LGE = "zh-TW";
        } else {
            locale = Locale.ENGLISH;
            YetuApplication.LGE = "en";
        }
        Locale.setDefault(locale);
        updateLocale(app.getResources(), locale);
        if (app != context)
            updateLocale(context.getResources(), locale);
    }

    private static void updateLocale(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            config.setLocale(locale);
        else
            config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    // ---------------------------------------------------------------- push / account

    /**
     * Starts the push service, resuming it if it was stopped.
     */
    public static void startJPush() {
        Context context = YetuApplication.getInstance();
        JPushInterface.init(context);
        JPushInterface.resumePush(context);
    }

    /**
     * Local logout: empties the saved account (keeping the sound settings), clears the login
     * flags, the bound reporter and the push message count. May run off the main thread.
     */
    public static void logout(Context context) {
        UserAccount current = YetuApplication.getCurrentUserAccount();
        UserAccount empty = new UserAccount();
        empty.setUseId("");
        empty.setAccountId("");
        empty.setName("");
        empty.setPhoneNumber("");
        empty.setToken("");
        empty.setLoginType(0);
        empty.setNickname("");
        empty.setIconUrl("");
        empty.setPushAlias("");
        empty.setPushTags(new String[0]);
        empty.setCountry("");
        empty.setArea_code("");
        if (current != null) {
            empty.setHasVoice(current.getHasVoice());
            empty.setHasShake(current.getHasShake());
        }
        YetuApplication.setCurrentUserAccount(empty);
        YetuApplication.userID = null;

        LoginManger.getInstance().setIsLogin(false);
        LoginManger.getInstance().setIsGoMain(false);
        YetuPreferenceManager.removeValue("bind_person");
        JpushManger.getInstance().clearMessageCount();
    }

    // ---------------------------------------------------------------- gson types

    /**
     * The Type of List&lt;clazz&gt;, for Gson.fromJson.
     */
    public static Type getListTypeFromType(Class<?> clazz) {
        return new ListType(clazz);
    }

    /**
     * The Type of List&lt;T&gt;, T being the first type argument the class (or the nearest
     * generic superclass or interface) declares.
     */
    public static Type getListTypeFromGeneric(Class<?> clazz) {
        Class<?> c = clazz;
        while (c != null && c != Object.class) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType)
                return new ListType(((ParameterizedType) superType).getActualTypeArguments()[0]);
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType)
                    return new ListType(((ParameterizedType) t).getActualTypeArguments()[0]);
            }
            c = c.getSuperclass();
        }
        return new ListType(Object.class);
    }

    private static class ListType implements ParameterizedType {
        private final Type element;

        ListType(Type element) {
            this.element = element;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{element};
        }

        @Override
        public Type getRawType() {
            return List.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ParameterizedType))
                return false;
            ParameterizedType p = (ParameterizedType) o;
            return p.getRawType() == List.class && p.getOwnerType() == null
                    && p.getActualTypeArguments().length == 1 && element.equals(p.getActualTypeArguments()[0]);
        }

        @Override
        public int hashCode() {
            return element.hashCode() ^ List.class.hashCode();
        }

        @Override
        public String toString() {
            return "java.util.List<" + (element instanceof Class ? ((Class<?>) element).getName() : element.toString()) + ">";
        }
    }

    // ---------------------------------------------------------------- intents

    public static void copy(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null)
            return;
        cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text.trim()));
        showCustomTip(R.string.str_copy_success);
    }

    /**
     * Opens the dialer with the number filled in (the user places the call).
     */
    public static void toCall(Context context, String phone) {
        if (TextUtils.isEmpty(phone))
            return;
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim().replace(" ", "")));
        startSafely(context, intent);
    }

    /**
     * Opens a mail app with a new message to address.
     */
    public static void toEmailApp(Context context, String address) {
        if (TextUtils.isEmpty(address))
            return;
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address.trim()));
        startSafely(context, intent);
    }

    private static void startSafely(Context context, Intent intent) {
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- text checks

    /** A decimal number such as 12, -3 or 15.30. */
    public static boolean isNumber(String str) {
        return str != null && NUMBER.matcher(str.trim()).matches();
    }

    /** Digits only, at least one. */
    public static boolean isDigit(String str) {
        return str != null && DIGIT.matcher(str).matches();
    }

    /** An 11-digit mainland mobile number (1 then 3-9). */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * The number without its country code: strips "+code" or "00code" (areaCode as "+86" or
     * "86") from the front of phone, and spaces.
     */
    public static String splitPhone(String phone, String areaCode) {
        if (phone == null)
            return "";
        String number = phone.trim().replace(" ", "");
        String code = areaCode == null ? "" : areaCode.trim().replace("+", "").replace(" ", "");
        if (code.length() > 0) {
            if (number.startsWith("+" + code))
                number = number.substring(code.length() + 1);
            else if (number.startsWith("00" + code))
                number = number.substring(code.length() + 2);
        }
        return number;
    }

    /**
     * Makes a one-line TextView scroll its text endlessly.
     */
    public static void setTextMarquee(TextView textView) {
        if (textView == null)
            return;
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setMarqueeRepeatLimit(-1);
        textView.setHorizontallyScrolling(true);
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        // marquee runs only while the view is selected (or focused)
        textView.setSelected(true);
    }

    // ---------------------------------------------------------------- files

    /** A photo file name from the current time: IMG_yyyyMMdd_HHmmss.jpg. */
    public static String generatePhotoFileName() {
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.US);
        return format.format(new Date()) + ".jpg";
    }

    /**
     * Deletes the pictures (jpg, jpeg, png) the directory holds, keeping the directory: the
     * camera writes the next photo there, and the same folder also holds ride GPX files.
     */
    public static void deleteDir(String path) {
        if (path == null)
            return;
        File[] files = new File(path).listFiles();
        if (files == null)
            return;
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.US);
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")))
                file.delete();
        }
    }

    /**
     * Loads the picture at url (through ImageLoader's caches) and adds it to the system gallery.
     */
    public static void saveImageSystem(final Context context, String url) {
        if (TextUtils.isEmpty(url))
            return;
        final Context app = context.getApplicationContext();
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                String saved = null;
                if (loadedImage != null) {
                    try {
                        saved = MediaStore.Images.Media.insertImage(app.getContentResolver(), loadedImage,
                                "yetu_" + System.currentTimeMillis(), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (saved == null)
                    showCustomTip(R.string.hint_load_failed);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                showCustomTip(R.string.hint_load_failed);
            }
        });
    }
}
