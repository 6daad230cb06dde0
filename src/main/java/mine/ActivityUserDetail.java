/*
 * Shows the signed-in user's profile and lets each item be changed: avatar, nickname, gender,
 * birthday, country and email. On create it loads the profile from the server into the text views;
 * this activity is passed along as well, and its getFailure swaps the progress bar for a retry
 * panel. Each row click opens a picker, dialog or input screen, and the chosen value is shown at
 * once and sent to the server one field at a time through updateUserField. An avatar goes from
 * camera (request 101) or album (request 100) into photoFile, through the clipping screen (request
 * 103), and is then uploaded by uploadIcon. photoDir, photoFileName and photoFile are shared by
 * all these steps, and initPhotoPath must set them before any of the steps runs.
 */
package mine;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.pelvodex.yetuinternationaledition.R;

import entity.AreaCodeBean;
import entity.UserAccount;
import entity.UserInfoEntity;
import entity.UserPhotoDataEntity;

import interfaces.NetWorkFailureListener;
import interfaces.NetWorkSuccessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import login.ActivityChooseAreaCode;
import login.LoginLocService;
import login.LoginManger;

import network.BasicHttpListener;
import network.UploadPic;
import network.YetuUrl;

import org.json.JSONException;
import org.json.JSONObject;

import photoshow.ImagePagerActivity;

import utils.ActivitySingleLineInput;
import utils.BitmapHelper;
import utils.CustomDialog;
import utils.GetImageUri;
import utils.ShareActivityUilt;
import utils.YetuPreferenceManager;
import utils.YetuUtils;

import views.ClipPictureActivity;
import views.YetuDialog;
import views.YetuProgressBar;

import dallevik.AppSettings;
import dallevik.ModelActivity;
import dallevik.YetuApplication;

/**
 * Extends ModelActivity, whose title helpers fill the bar in initViews and whose getFailure
 * callback is overridden below.
 */
public class ActivityUserDetail extends ModelActivity {

    /**
     * ButterKnife.bind fills all the fields below in onCreate, and each id must exist in
     * activity_user_detail or binding throws.
     */
    @BindView(R.id.image_user_icon)
    ImageView imageUserIcon;
    @BindView(R.id.llPicture)
    LinearLayout llPicture;
    @BindView(R.id.lluser_name)
    LinearLayout lluserName;
    @BindView(R.id.lluser_sex)
    LinearLayout lluserSex;
    @BindView(R.id.lluser_age)
    LinearLayout lluserAge;
    @BindView(R.id.lluser_location)
    LinearLayout lluserLocation;
    @BindView(R.id.llEmail)
    LinearLayout llEmail;
    @BindView(R.id.tvReloading)
    TextView tvReloading;
    @BindView(R.id.linner)
    LinearLayout linner;
    @BindView(R.id.rlNetErrorContent)
    RelativeLayout rlNetErrorContent;
    @BindView(R.id.user_yetu_id)
    TextView userYetuId;
    @BindView(R.id.user_name_txt)
    TextView userNameTxt;
    @BindView(R.id.user_sex_txt)
    TextView userSexTxt;
    @BindView(R.id.user_age_txt)
    TextView userAgeTxt;
    @BindView(R.id.user_location_txt)
    TextView userLocationTxt;
    @BindView(R.id.tvEmail)
    TextView tvEmail;
    @BindView(R.id.progressBar1)
    YetuProgressBar progressBar1;
    @BindView(R.id.topView)
    View topView;

    private Dialog loadingDialog;

    /**
     * Decoded from the clipped photoFile when request 103 returns.
     */
    private Bitmap userIconBitmap;
    /**
     * 1 means man and 2 means woman, as sent to the server; fillUserInfo also sets 0 when the
     * profile has no gender.
     */
    private int gender = 1;
    private UserInfoEntity userInfo;
    /**
     * Current value, passed as the starting text when the single-line input screen opens and
     * replaced by its result.
     */
    private String nickname;
    private String email;
    /**
     * Being static, a switch to IMG_FILE_DATA made by initPhotoPath stays in effect for later
     * instances in the same process.
     */
    private static File photoDir = new File(AppSettings.IMG_FILE_SD);
    /**
     * Timestamped name for the next capture. It is renewed after every upload attempt, so a new
     * photo never reuses the file just sent.
     */
    private String photoFileName;
    private File photoFile;
    private String iconUrl = "";
    private BitmapHelper bitmapHelper;

    /**
     * The order matters: views must be bound before initViews and loadUserInfo touch them, and
     * initPhotoPath sets photoFile before any click can start a photo flow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        ButterKnife.bind(this);
        initPhotoPath();
        initViews();
        loadUserInfo();
        checkGooglePermissions();
    }

    @Override
    protected void onDestroy() {
        // Stops LoginLocService whether or not this screen started it; stopping a service that is
        // not running has no effect.
        super.onDestroy();
        Intent intent = new Intent(this, LoginLocService.class);
        stopService(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initPhotoPath() {
        photoFileName = getPhotoFileName();
        // When no card is mounted, a tip is shown and the static photoDir is switched to the app
        // data folder.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            YetuUtils.showCustomTip(R.string.can_not_find_sd_card, false);
            photoDir = new File(AppSettings.IMG_FILE_DATA);
        }
        // The folder is created only when it is not already a directory; the file itself is not
        // created here.
        if (!photoDir.isDirectory()) {
            AppSettings.getInstance().mkdir(photoDir.toString());
        }
        photoFile = new File(photoDir, photoFileName);
    }

    private void initViews() {
        loadingDialog = new Dialog(ActivityUserDetail.this, R.style.loading_dialog);
        setFirstTitle(0, getString(R.string.cancel));
        setCenterTitle(0, getString(R.string.str_activity_ofmy_edit_data));
        bitmapHelper = new BitmapHelper();
    }

    private void showPhotoSourceDialog() {
        String[] options = {getString(R.string.take_photos), getString(R.string.choose_photos_from_phone_album)};
        YetuDialog.showListDialog(this, options, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                // Item 0 is the camera and item 1 the album. The album needs no camera check,
                // since the storage check already ran on the row click.
                if (which == 0) {
                    // A result of 0 launches the camera and -1 shows the no-permission tip. Any
                    // other value does nothing here, and a later grant for request 1022 launches
                    // the camera from onRequestPermissionsResult.
                    int permission = YetuUtils.checkCameraPermission(ActivityUserDetail.this, 1022);
                    if (permission == 0) {
                        launchCamera();
                    } else if (permission == -1) {
                        YetuUtils.tipNoPermission(ActivityUserDetail.this, R.string.hint_no_camera_permission);
                    }
                } else {
                    pickFromAlbum();
                }
            }
        });
    }

    private void launchCamera() {
        // Rebuilt from photoFileName so the camera writes to the name that is current at launch.
        photoFile = new File(photoDir, photoFileName);
        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri contentUri;
        // From Lollipop on, a FileProvider content URI is passed and write permission is granted
        // to the camera app; older releases get a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cameraintent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            contentUri = FileProvider.getUriForFile(this, "com.pelvodex.yetuinternationaledition", photoFile);
        } else {
            contentUri = Uri.fromFile(photoFile);
        }
        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        // The camera writes the full image to photoFile, and onActivityResult handles request 101
        // by checking that this file now exists.
        startActivityForResult(cameraintent, 101);
    }


    private void pickFromAlbum() {
        // Request 100; the picked image's content URI comes back as the result intent's data.
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, 100);
    }

    private void uploadIcon() {
        final Dialog progressDialog = CustomDialog.createLoadingDialog(this, null, false);
        progressDialog.show();

        // Every profile field is sent empty alongside the icon, and only user_id and the file
        // carry values.
        HashMap<String, String> params = new HashMap<>();
        params.put("nickname", "");
        params.put("gender", "");
        params.put("birth", "");
        params.put("country", "");
        params.put("email", "");
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        String url = YetuUrl.BASE_URL +"user/edit";
        // Result code 668 hands the path of the uploaded file back to the caller once the server
        // has accepted it.
        final String uploadedPath = photoFile.getAbsolutePath();
        // photoFile is sent under the part name icon. uploadedPath was captured above because both
        // callbacks replace photoFile before the result is set.
        new UploadPic().sendPic(url, params, "icon", photoFile,
                new BasicHttpListener() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // A fresh name is made on success and on failure alike, so the next
                        // capture never overwrites the file just sent.
                        photoFileName = getPhotoFileName();
                        photoFile = new File(photoDir, photoFileName);
                        try {
                            // The returned icon_url is stored in the current account and saved. If
                            // the JSON lacks it, the stack trace prints and result 668 is still
                            // set below.
                            String avatarAddr = result.getJSONObject("data").getString("icon_url");
                            UserAccount account = YetuApplication.getCurrentUserAccount();
                            account.setIconUrl(avatarAddr);
                            YetuPreferenceManager.saveUserAccount();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent iconData = new Intent();
                        iconData.putExtra("newIcon", uploadedPath);
                        setResult(668, iconData);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        super.onFailure(errCode, errMsg);
                        photoFileName = getPhotoFileName();
                        photoFile = new File(photoDir, photoFileName);
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Sends one field through ClientMine.userEdit. All profile fields start as empty strings and
     * paramKey then overwrites its own entry, so ("gender", "2") sends gender=2 with nickname,
     * birth, country, email and icon empty. The dialog is cancelled on success and on failure, and
     * neither callback changes local state, so the screen keeps the value its caller already
     * displayed.
     */
    private void updateUserField(final String paramKey, final String paramValue) {
        final Dialog progressDialog = CustomDialog.createLoadingDialog(this, null, false);
        progressDialog.show();

        HashMap<Object, Object> params = new HashMap<>();
        params.put("nickname", "");
        params.put("gender", "");
        params.put("birth", "");
        params.put("country", "");
        params.put("email", "");
        params.put("icon", "");
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put(paramKey, paramValue);

        ClientMine.getInstance().userEdit(params, new NetWorkSuccessListener() {
            @Override
            public void getSuccess(Object o, List list) {
                progressDialog.cancel();
            }
        }, new NetWorkFailureListener() {
            @Override
            public void getFailure(String tag, int errCode, String errMsg) {
                progressDialog.cancel();
            }
        });
    }

    private void chooseGender() {
        String[] items = new String[]{getString(R.string.the_man), getString(R.string.the_woman)};
        YetuDialog.showListDialog(this, items, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                // Item 0 maps to gender 1 and item 1 to gender 2. The text changes before the
                // request goes out.
                if (which == 0) {
                    gender = 1;
                    userSexTxt.setText(R.string.str_activity_ofmy_sex_man);
                } else if (which == 1) {
                    gender = 2;
                    userSexTxt.setText(R.string.str_activity_ofmy_sex_woman);
                }
                updateUserField("gender", String.valueOf(gender));
            }
        });
    }

    private void showBirthdayPicker() {
        Calendar calendar = Calendar.getInstance();
        // The custom theme is used only above API 21; a theme of 0 lets the dialog use its
        // default.
        final DatePickerDialog birthdayPickDialog = new DatePickerDialog(ActivityUserDetail.this, Build.VERSION.SDK_INT > 21 ? R.style.MyDatePickerDialogTheme : 0,
         new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                DecimalFormat df = new DecimalFormat("00");
                // month is zero-based, so month 2 and day 7 format as 03 and 07, giving the year
                // followed by -03-07.
                String birthday = String.format("%1$s-%2$s-%3$s", year, df.format(month + 1), df.format(dayOfMonth));
                // With league set to chinese, the display keeps year-month-day order with slashes;
                // every other setting shows day/month/year.
                if (AppSettings.getInstance().getString(ActivityUserDetail.this, "league").equals("chinese")) {
                    userAgeTxt.setText(birthday.replace("-", "/"));
                } else {
                    String birthday2 = String.format("%1$s/%2$s/%3$s", df.format(dayOfMonth), df.format(month + 1), year);
                    userAgeTxt.setText(birthday2);
                }
                // The server always gets the dash form, whatever the display order.
                updateUserField("birth", birthday);
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, dayOfMonth, 0, 0, 0);
            }
        }, calendar.get(Calendar.YEAR) - 25, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        birthdayPickDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1021 is the storage request from the picture row and 1022 the camera request from the
        // photo source dialog. Only a first result of PERMISSION_GRANTED continues either flow,
        // and a storage denial shows nothing.
        if (requestCode == 1021) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                showPhotoSourceDialog();
        } else if (requestCode == 1022) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                launchCamera();
            else
                YetuUtils.tipNoPermission(this, R.string.hint_no_camera_permission);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with code 0 and data is checked for nickname and email extras, whatever its
        // request code. Each non-empty value updates its view; the nickname is also written into
        // the current account, while the email is only shown.
        if (data != null && resultCode == 0) {
            if (!TextUtils.isEmpty(data.getStringExtra("nickname"))) {
                nickname = data.getStringExtra("nickname");
                userNameTxt.setText(nickname);
                UserAccount userAccount = YetuApplication.getCurrentUserAccount();
                userAccount.setNickname(nickname);
                YetuApplication.setCurrentUserAccount(userAccount);
            }
            if (!TextUtils.isEmpty(data.getStringExtra("email"))) {
                email = data.getStringExtra("email");
                tvEmail.setText(email);
            }
        }
        // This is the album result. The picked image is copied into photoFile before clipping, so
        // the clipper never edits the album original.
        if (requestCode == 100 && data != null) {
            if (photoFile == null) {
                YetuUtils.showTip(getString(R.string.file_error));
                return;
            }

            Uri selectedImage = data.getData();
            // Resolves the picked content URI to a file path that BitmapFactory can decode.
            String picturePath = GetImageUri.getImageAbsolutePath(ActivityUserDetail.this, selectedImage);

            Bitmap bmpt = null;
            boolean areadyBmp = true;
            try {
                /*此处作压缩*/
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // A sample size of 2 halves each side, so a 4000x3000 photo decodes as 2000x1500,
                // a quarter of the pixels.
                opt.inSampleSize = 2;
                bmpt = BitmapFactory.decodeFile(picturePath, opt);
            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError bmpt stays null and areadyBmp becomes false, so the clipper
                // is not started.
                areadyBmp = false;
                e.printStackTrace();
                YetuUtils.showCustomTip(R.string.event_can_not_use_choose_other);
                Logger.e(e, "saveBmp is error");
            }
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(photoFile);
                // The sampled image is re-encoded into photoFile as JPEG at quality 100.
                bmpt.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            } catch (Exception e) {
                areadyBmp = false;
                e.printStackTrace();
                YetuUtils.showTip(getString(R.string.file_error));
            } finally {
                // The stream is closed even when compress throws, so photoFile is not left open.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The clipper only starts when the image was decoded and written to photoFile.
            if (areadyBmp) {
                Intent intent = new Intent(ActivityUserDetail.this, ClipPictureActivity.class);
                if (photoFile != null) {
                    if (photoFile.getAbsolutePath() != null) {
                        intent.putExtra("tempFile", photoFile.getAbsolutePath());
                        startActivityForResult(intent, 103);
                    }
                }
            }
        } else if (requestCode == 101 & new File(photoFile.toString()).exists()) {
            Intent intent2Clip = new Intent(this, ClipPictureActivity.class);
            intent2Clip.putExtra("tempFile", photoFile.getAbsoluteFile().toString());
            intent2Clip.putExtra("picName", photoFileName);
            startActivityForResult(intent2Clip, 103);
        }
        // Request 103 returns from ClipPictureActivity, which works on photoFile in place. The
        // clipped result is shown locally and then uploaded; a cancelled clip changes nothing.
        if (requestCode == 103 && resultCode == RESULT_OK) {
            userIconBitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
            iconUrl = "file://" + photoFile.getAbsolutePath();
            ImageLoader.getInstance().displayImage(iconUrl, imageUserIcon, YetuApplication.optionsBoard);
            uploadIcon();
        }
        // Result code 100 carries data_area, shown as the country, and data, an area code stripped
        // of plus signs before it is sent and stored, so +44 becomes 44.
        if (data != null && resultCode == 100) {
            userLocationTxt.setText(data.getStringExtra("data_area"));
            updateUserField("country", data.getStringExtra("data").replace("+", ""));
            UserAccount userAccount = YetuApplication.getCurrentUserAccount();
            userAccount.setArea_code(data.getStringExtra("data").replace("+", ""));
            userAccount.setCountry(data.getStringExtra("data_area"));
            YetuApplication.setCurrentUserAccount(userAccount);
        }
    }

    @SuppressLint("SimpleDateFormat")
    public String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    public void onResume() {
        // Opens the analytics page timer and session, and onPause closes both under the same page
        // name.
        super.onResume();
        MobclickAgent.onPageStart("用户详情修改页面");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("用户详情修改页面");
        MobclickAgent.onPause(this);
    }

    private void loadUserInfo() {
        // A successful response is handed to fillUserInfo; the progress bar stays visible until
        // that method or getFailure hides it.
        ClientMine.getInstance().getUserInfo(new NetWorkSuccessListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void getSuccess(Object o, List list) {
                UserInfoEntity infoEntity = (UserInfoEntity) o;
                fillUserInfo(infoEntity,list);
            }

            @SuppressLint("SetTextI18n")
            public void fillUserInfo(UserInfoEntity infoEntity,List<UserInfoEntity> userInfoData2) {
                userInfo = infoEntity;
                UserInfoEntity.DataBean data = infoEntity.getData();
                iconUrl = data.getIcon_url();
                // The empty-string prefix turns the account value into text, whatever its type.
                userYetuId.setText(""+ data.getUser_account());
                userNameTxt.setText(data.getNickname());
                nickname = data.getNickname();
                email = data.getEmail();
                tvEmail.setText(email);
                // A gender of "0" shows not chosen and "1" shows man. Anything else, including
                // null, shows woman and sets gender to 2.
                if (("0").equals(data.getGender())) {
                    userSexTxt.setText(R.string.str_activity_login_no_choose);
                    gender = 0;
                } else if (("1").equals(data.getGender())) {
                    userSexTxt.setText(R.string.the_man);
                    gender = 1;
                } else {
                    userSexTxt.setText(R.string.str_activity_ofmy_sex_woman);
                    gender = 2;
                }
                // When the profile has no country, the code tries three sources in turn. It first
                // looks up the stored area code for login type 0 in the area list, then uses the
                // login manager's country message, and otherwise shows not chosen. The first two
                // sources also send the code to the server as the country.
                if(TextUtils.isEmpty(data.getCountry())){
                    if (YetuApplication.getCurrentUserAccount().getLoginType() == 0 && !TextUtils.isEmpty(YetuApplication.getCurrentUserAccount().getArea_code()) && YetuUtils.getInstance().getAreaFileString() != null){
                        List<AreaCodeBean.DataBean> dataBeans = YetuUtils.getInstance().getAreaFileString();
                        for (int i = 0; i < dataBeans.size(); i++) {
                            for (int j = 0; j < dataBeans.get(i).getArea_info().size(); j++) {
                                // Compares every area_code in every group of the area list with
                                // the account's stored code.
                                if (dataBeans.get(i).getArea_info().get(j).getArea_code().equals(YetuApplication.getCurrentUserAccount().getArea_code())){
                                    userLocationTxt.setText(dataBeans.get(i).getArea_info().get(j).getCountry());
                                    updateUserField("country", YetuApplication.getCurrentUserAccount().getArea_code());
                                    break;
                                }
                            }
                        }
                    } else if (LoginManger.getInstance().getCountryMessage() == null) {
                        userLocationTxt.setText(getString(R.string.str_activity_login_no_choose));
                    }else {
                        userLocationTxt.setText(LoginManger.getInstance().getCountryMessage().getCountry());
                        updateUserField("country",LoginManger.getInstance().getCountryMessage().getArea_code());
                    }
                }else{
                    userLocationTxt.setText(data.getCountry());
                }

                /*日期提示局部万国化*/
                String birthday = data.getBirth();
                if (birthday == null || birthday.length() == 0) {
                    userAgeTxt.setText(R.string.str_activity_login_no_choose);
                } else {
                    try {
                        if (AppSettings.getInstance().getString(ActivityUserDetail.this, "league").equals("chinese")) {
                            SimpleDateFormat birthFormat = new SimpleDateFormat("yyyy-MM-dd");
                            // birth is first read as Unix seconds and multiplied by 1000 for the
                            // formatter, so 86400 becomes 86400000 milliseconds.
                            userAgeTxt.setText(birthFormat.format(Long.parseLong(birthday) * 1000).replace("-", "/"));
                        } else {
                            SimpleDateFormat birthFormat = new SimpleDateFormat("dd/MM/yyyy");
                            userAgeTxt.setText(birthFormat.format(Long.parseLong(birthday) * 1000));
                        }
                    } catch (Exception e) {
                        // A non-numeric birth, such as a dash-separated date, fails the parse and
                        // is reformatted here as text.
                        if (AppSettings.getInstance().getString(ActivityUserDetail.this, "league").equals("chinese")) {
                            userAgeTxt.setText(birthday.replace("-", "/"));
                        } else {
                            // yyyy-MM-dd -> dd/MM/yyyy
                            String[] parts = birthday.split("-");
                            StringBuffer stringbuffer = new StringBuffer();
                            // The dash-separated parts are joined in reverse order with slashes; a
                            // value without dashes has one part and shows unchanged.
                            for (int k = parts.length - 1; k >= 0; k--) {
                                stringbuffer.append(parts[k]);
                                if (k > 0) {
                                    stringbuffer.append("/");
                                }
                            }
                            userAgeTxt.setText(stringbuffer.toString());
                        }
                    }
                }
                // The avatar is loaded from the remote URL, and this also resets what a tap on the
                // icon shows.
                ImageLoader.getInstance().displayImage(data.getIcon_url(), imageUserIcon, YetuApplication.optionsBoard);
                progressBar1.setVisibility(View.GONE);
            }
        }, this);
    }

    /*请求失败，加载重试*/
    @Override
    public void getFailure(String tag, int errCode, String errMsg) {
            // Hides the spinner and reveals the retry panel, whose tvReloading button hides the
            // panel again and calls loadUserInfo.
            progressBar1.setVisibility(View.GONE);
            rlNetErrorContent.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the row clicks. The nickname, email and location screens all use request 0, so
     * onActivityResult tells their results apart by result code and extras, not by request code.
     */
    @OnClick({R.id.llPicture, R.id.lluser_name, R.id.lluser_sex,  R.id.lluser_age,  R.id.lluser_location, R.id.llEmail, R.id.tvReloading})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llPicture:
                // Only a return of 0 opens the dialog at once; a grant for request 1021 opens it
                // later from onRequestPermissionsResult.
                if (YetuUtils.checkStoragePermission(ActivityUserDetail.this,1021) == 0)
                    showPhotoSourceDialog();
                break;
            case R.id.lluser_name:
                Intent intent = new Intent(ActivityUserDetail.this, ActivitySingleLineInput.class);
                intent.putExtra("text", nickname);
                intent.putExtra("hint", getString(R.string.please_input_nickname));
                intent.putExtra("title", getString(R.string.nickname));
                intent.putExtra("paramKey", "nickname");
                startActivityForResult(intent, 0);
                break;
            case R.id.lluser_sex:
                chooseGender();
                break;
            case R.id.lluser_age:
                showBirthdayPicker();
                break;
            case R.id.lluser_location:
                Intent intent2 = new Intent(ActivityUserDetail.this, ActivityChooseAreaCode.class);
                intent2.putExtra("where","login");
                startActivityForResult(intent2,0);
                // The chooser slides in from the bottom, and the 0 gives this screen no exit
                // animation.
                overridePendingTransition(R.anim.push_bottom_in, 0);
                break;
            case R.id.llEmail:
                Intent intent3 = new Intent(ActivityUserDetail.this, ActivitySingleLineInput.class);
                intent3.putExtra("text", email);
                intent3.putExtra("hint", getString(R.string.enter_email_address));
                intent3.putExtra("title", getString(R.string.emailadd));
                intent3.putExtra("paramKey", "email");
                startActivityForResult(intent3, 0);
                break;
            case R.id.tvReloading:
                // The panel is hidden before reloading, so a second failure shows it again through
                // getFailure.
                rlNetErrorContent.setVisibility(View.GONE);
                loadUserInfo();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.image_user_icon)
    public void onViewClicked() {
        Intent photoIntent = new Intent(ActivityUserDetail.this, ImagePagerActivity.class);
        Bundle extras = new Bundle();
        photoIntent.putExtra("need_what_type", 1);
        ArrayList<UserPhotoDataEntity.PhotoData> arrPhotoList = new ArrayList<>();
        UserPhotoDataEntity.PhotoData photoData = new UserPhotoDataEntity.PhotoData();
        photoData.setImage_url(iconUrl);
        arrPhotoList.add(photoData);
        extras.putSerializable("photo_detail", arrPhotoList);
        photoIntent.putExtras(extras);
        ShareActivityUilt.goShareActivity(ActivityUserDetail.this, photoIntent, imageUserIcon, "image" + iconUrl);
    }
}
