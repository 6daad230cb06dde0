/*
 * Runs a form for adding or editing one registrant and sends the entered values as a parameter
 * map. The form covers name, region, ID type and number, phone with area code, email, sex,
 * birthday, and, for events, blood type and clothing size. onCreate reads the intent extras and
 * builds the choice arrays, initViews wires the widgets, and initView picks add or edit mode,
 * calling bindData to fill the fields from the passed entity when editing. Picker dialogs and
 * chooser activities write into shared fields (strDocumentType, StrSexType, strBlood, strCloth)
 * and text views, and refreshActivity re-evaluates the ID-dependent layout whenever the ID type or
 * region changes. The submit button runs checkInfo, then submitInfo with prepareSubmitParam, and
 * the result hooks re-enable the button and hand the saved entity back to the caller.
 */
package mine;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.pelvodex.yetuinternationaledition.R;

import entity.AreaCodeBean;
import entity.EntityNewServe;
import entity.EntityReportPerson;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import login.ActivityChooseAreaCode;
import login.LoginLocService;
import login.LoginManger;

import network.BasicHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

import utils.InputFilterUilt;
import utils.YetuUtils;

import views.ClearEditText;
import views.YetuDialog;
import views.YetuProgressBar;

import widge.IDCardFormat;
import widge.PhoneNumberFormat;
import widge.SelectPicPopupWindow;
import widge.Tools;
import widge.VirtualKeyboardView;

import dallevik.AppSettings;
import dallevik.ModelActivity;
import dallevik.YetuApplication;

/**
 * Description 添加/编辑登记页模板
 */
public class ActivityModelAddEditRegister extends ModelActivity implements OnClickListener {
    /**
     * Request codes for the area-code and region choosers. Both start the same chooser activity,
     * so onActivityResult tells their results apart only by these codes; the contacts picker uses
     * the literal code 1.
     */
    protected static final int CHOOSE_CODE = 1001,CHOOSE_AREA = 1002;

    // 判断是否是新增修改，false新增，true修改
    protected boolean isEdit = false;

    // 证件类型
    protected String strDocumentType = "1";

    /**
     * Raw size label taken from the chosen list entry or from the edited entity.
     * prepareSubmitParam strips 码 and spaces from it, while the view may show the nXL form made by
     * formatClothSizeXL.
     */
    protected String strCloth = "";
    /**
     * Raw blood label from the chosen list entry or the edited entity; it stays empty until one of
     * those sets it, and prepareSubmitParam strips 型, Type and spaces before sending.
     */
    protected String strBlood = "";
    // 记录用户选择的性别
    protected String StrSexType = "3";
    // 年,月,日
    protected String year = "", mouth = "", day = "";
    /**
     * ID-type labels. showCardTypeDialog maps index 0 to type code 1 and indexes 1, 2 and 3 to
     * codes 3, 4 and 5.
     */
    protected String[] items = null;
    /**
     * Blood labels offered by the dialog: the event's options when an event style asked for blood,
     * otherwise the four default labels.
     */
    protected String[] itemsBlood = null;
    /**
     * Size labels offered by the dialog: the event's options when an event style asked for sizes,
     * otherwise the ten default labels.
     */
    protected String[] itemsCloth = null;
    /**
     * Display form of itemsCloth, index for index, so a dialog position picks the same entry in
     * both arrays; for example, XXXL in itemsCloth is shown as 3XL here.
     */
    protected String[] itemsClothNumXL = null;
    /**
     * Set only when the event extras carry a style named for sizes; it controls the size row's
     * visibility and makes a size required in checkInfo.
     */
    protected boolean isNeedSize;
    /**
     * Set only when the event extras carry a style named for blood type; it controls the blood
     * row's visibility and makes a blood type required in checkInfo.
     */
    protected boolean isNeedBlood;
    /**
     * goType "edit" switches to edit mode and result code 100, and "add" uses result code 101.
     * event is "event" for event registration and "notEvent" when the extra is missing.
     */
    protected String goType, event;
    // 顶部返回，标题栏
    protected TextView tvBack, tvFirstTitle, tvSecondTitle;
    // 顶部返回按钮，账户头部全局变量
    protected LinearLayout llBack;
    protected RelativeLayout rlModel;
    protected Button btnSubmit;
    // 中间主要布局
    protected LinearLayout llContent;
    // 全局实体变量
    protected EntityReportPerson entity;
    // 显示用户选择的证件类型
    protected TextView tvCardName;
    // 显示国际代码
    protected TextView tvAreaCode;
    // 显示用户选择的性别
    protected TextView tvUserSex;
    // 显示用户选择的血型和尺码
    protected TextView tvBlood, tvCloseSize, tvBirthday;
    //选择国家布局
    protected RelativeLayout rlRegion;
    //选择国家tv
    protected TextView tvRegionSelect;
    // 显示证件类型，国际代码，性别布局
    protected RelativeLayout rlChooseType, rlSex;
    // 出生日期 血型 尺码布局
    protected RelativeLayout rlBron, rlBlood, rlSize;
    // 其他选项 为了隐藏显示出生日期 血型 尺码方便
    protected RelativeLayout rlOther;
    // 弹出框单独对象

    protected SelectPicPopupWindow menuWindow;
    // 用于弹窗布局风格
    protected TextView tv3;

    protected LinearLayout llEmail;// 邮箱
    protected TextView lineEmail;// 邮箱的线
    // 用户注册的时候在检验，调用网络加载框
    protected YetuProgressBar progressbar;
    /**
     * Option names gathered from the event styles. bindData also checks them to decide whether a
     * saved size or blood value is still offered.
     */
    private List<String> sizeOptions = new ArrayList<String>();
    private List<String> bloodOptions = new ArrayList<String>();
    protected ClearEditText etName;
    protected EditText etCardNO;
    private IDCardFormat cardFormat;
    protected ImageView imgPhone;
    protected EditText etPhone, etEmail;
    protected VirtualKeyboardView virtualKeyboardView;
    private PhoneNumberFormat phoneFormat;
    private Animation keyboardInAnim, keyboardOutAnim;
    private NestedScrollView scrollView;
    private RelativeLayout rlSizeBlood;
    private GridView keyboardGrid;
    /**
     * Key entries of the virtual keyboard; the "name" value of an entry is the text inserted into
     * the ID field.
     */
    private ArrayList<Map<String, String>> keyboardValues;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_event_add_edit_register_head);
        // Both extras are read before any view work because the option arrays below depend on
        // them.
        goType = getIntent().getStringExtra("fromWhere");
        event = getIntent().getStringExtra("event");
        // A missing extra becomes "notEvent", so the many event.equals calls below never see null.
        if (event == null) {
            event = "notEvent";
        }

        // Only event registrations read the styles list; for other callers the flags stay false
        // and the defaults are used.
        if (event.equals("event")) {
            styles = (ArrayList<EntityNewServe.Style>) getIntent().getSerializableExtra("stylesList");
            if (styles != null) {
                if (styles.size() > 0) {
                    for (int i = 0; i < styles.size(); i++) {
                        EntityNewServe.Style style = styles.get(i);
                        List<EntityNewServe.Opt> opt = style.getOpt();

                        // A style named 血型 turns on the blood row and collects its option names,
                        // and a style named 衣服尺寸 does the same for sizes; every other style is
                        // skipped.
                        if ("血型".equals(style.getName())) {//血型
                            isNeedBlood = true;
                            for (int j = 0; j < opt.size(); j++) {
                                bloodOptions.add(opt.get(j).getName());

                            }

                        } else if ("衣服尺寸".equals(style.getName())) {//尺寸
                            isNeedSize = true;
                            for (int j = 0; j < opt.size(); j++) {
                                sizeOptions.add(opt.get(j).getName());
                            }

                        }
                    }
                } else {//没有选择“选项”
                    // An empty styles list leaves both flags false and falls back to the default
                    // size and blood labels.
                    sizeOptions = Arrays.asList(getString(R.string.str_xxs), getString(R.string.str_xs),
                            getString(R.string.str_s), getString(R.string.str_m), getString(R.string.str_l), getString(R.string.str_xl),
                            getString(R.string.str_2xl), getString(R.string.str_3xl), getString(R.string.str_4xl), getString(R.string.str_5xl));

                    bloodOptions = Arrays.asList(getString(R.string.str_boolean_type_a), getString(R.string.str_boolean_type_b), getString(R.string.str_boolean_type_o),
                            getString(R.string.str_boolean_type_ab));
                }
            } else {//没有选择“选项”
                // A missing styles extra is treated the same as an empty list.
                sizeOptions = Arrays.asList(getString(R.string.str_xxs), getString(R.string.str_xs),
                        getString(R.string.str_s), getString(R.string.str_m), getString(R.string.str_l), getString(R.string.str_xl),
                        getString(R.string.str_2xl), getString(R.string.str_3xl), getString(R.string.str_4xl), getString(R.string.str_5xl));

                bloodOptions = Arrays.asList(getString(R.string.str_boolean_type_a), getString(R.string.str_boolean_type_b), getString(R.string.str_boolean_type_o),
                        getString(R.string.str_boolean_type_ab));
            }
        }


        // 证件类型
        items = new String[]{getString(R.string.str_activity_ofmy_choose_idcard), getString(R.string.passport),
                getString(R.string.hkmac_passport), getString(R.string.tw_passport)};

        //血型
        if (event.equals("event") && isNeedBlood) {
            // Event options replace the defaults only when a blood style was found; an event whose
            // styles contain no blood style still gets the four default labels.
            itemsBlood = bloodOptions.toArray(new String[bloodOptions.size()]);
        } else {
            itemsBlood = new String[]{getString(R.string.str_boolean_type_a), getString(R.string.str_boolean_type_b), getString(R.string.str_boolean_type_o),
                    getString(R.string.str_boolean_type_ab)};
        }


        //尺寸
        if (event.equals("event") && isNeedSize) {
            // Same rule for sizes: event options apply only when a size style was found.
            itemsCloth = sizeOptions.toArray(new String[sizeOptions.size()]);
        } else {
            itemsCloth = new String[]{getString(R.string.str_xxs), getString(R.string.str_xs),
                    getString(R.string.str_s), getString(R.string.str_m), getString(R.string.str_l), getString(R.string.str_xl),
                    getString(R.string.str_2xl), getString(R.string.str_3xl), getString(R.string.str_4xl), getString(R.string.str_5xl)};

        }

        // Builds the display array parallel to itemsCloth; for example, XXL becomes 2XL while L
        // stays L.
        itemsClothNumXL = new String[itemsCloth.length];
        for (int i = 0; i < itemsCloth.length; i++){
            itemsClothNumXL[i] = formatClothSizeXL(itemsCloth[i]);
        }

        // The entity is only needed in edit mode, where bindData and onSubmitSuccess read it; in
        // add mode it may be null.
        entity = (EntityReportPerson) getIntent().getSerializableExtra("entity");
        initViews();
        checkGooglePermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止定位
        Intent intent = new Intent(this, LoginLocService.class);
        // The location service is stopped when the form is destroyed, whatever screen started it.
        stopService(intent);
    }
    /**
     * Replaced in onCreate by the intent's styles extra, which may be null.
     */
    private ArrayList<EntityNewServe.Style> styles = new ArrayList<EntityNewServe.Style>();

    // 框架View初始化
    private void initViews() {
        scrollView = (NestedScrollView) findViewById(R.id.svScroll );
        // Touching the scroll area closes both the system keyboard and the virtual ID keyboard.
        // Returning false lets the scroll view still handle the touch.
        scrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                YetuUtils.hideKeyboard(ActivityModelAddEditRegister.this);
                virtualKeyboardView.setVisibility(View.GONE);
                return false;
            }
        });
        // The header button btnInfoOne serves as the submit button. onClick runs checkInfo and the
        // submit when it is tapped.
        btnSubmit = (Button) findViewById(R.id.btnInfoOne);
        btnSubmit.setTextColor(getResources().getColorStateList(R.color.btn_gray_666));
        btnSubmit.setBackgroundResource(R.color.green);
        btnSubmit.setText(R.string.done2);
        ViewGroup.LayoutParams btnSubmitParams = btnSubmit.getLayoutParams();
        // When the button has no layout params yet, new LinearLayout params filling the parent are
        // created; otherwise only the width is widened to match the parent.
        if (btnSubmitParams == null) {
            btnSubmitParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
        } else {
            btnSubmitParams.width = android.widget.RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        btnSubmit.setLayoutParams(btnSubmitParams);
        btnSubmit.setVisibility(View.VISIBLE);
        btnSubmit.setOnClickListener(this);
        btnSubmit.setBackgroundColor(getResources().getColor(R.color.white));
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        // 顶部view初始化
        rlModel = (RelativeLayout) findViewById(R.id.rlModelHeader);
        tvBack = (TextView) findViewById(R.id.tvModelBack);
        llBack = (LinearLayout) findViewById(R.id.llHeadBack);
        tvFirstTitle = (TextView) findViewById(R.id.tvFirstTitle);
        tvSecondTitle = (TextView) findViewById(R.id.txtCenterTitle);
        rlRegion = (RelativeLayout) findViewById(R.id.rlRegion);
        tvRegionSelect = (TextView) findViewById(R.id.tvRegionSelect);
        virtualKeyboardView = (VirtualKeyboardView) findViewById(R.id.virtualKeyboardView);
        // 点击取消收起键盘
        keyboardInAnim = AnimationUtils.loadAnimation(this, R.anim.push_keyboard_bottom_in);
        keyboardOutAnim = AnimationUtils.loadAnimation(this, R.anim.push_keyboard_bottom_out);
        keyboardValues = virtualKeyboardView.getValueList();
        // The virtual keyboard's back area slides the keyboard out and hides it without touching
        // the field's text.
        virtualKeyboardView.getLayoutBack().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                virtualKeyboardView.startAnimation(keyboardOutAnim);
                virtualKeyboardView.setVisibility(View.GONE);
            }
        });
        keyboardGrid = virtualKeyboardView.getGridView();
        keyboardGrid.setOnItemClickListener(keyItemClickListener);


        // 设置顶部监听事件
        tvBack.setOnClickListener(this);
        llBack.setOnClickListener(this);
        // 设置顶部监听事件
        tvBack.setOnTouchListener(titleTouchListener);
        tvBack.getBackground().setAlpha(255);
        llBack.setOnTouchListener(titleTouchListener);
        etName = (ClearEditText) findViewById(R.id.etName);
        // The name field is limited by a filter from InputFilterUilt configured with 30.
        etName.setFilters(new InputFilter[] { InputFilterUilt.getInstance().setDiyInputFilter(30) });
        etName.requestFocus();
        etName.addTextChangedListener(new TextWatcher() {
            String lastText = "";
            String illegalChars = "/\\:*?<>|\"\n\t "; // 禁止输入/\:*?<>|" 以及换行符、制表符

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Moves the cursor to the end after every change, including the changes made by
                // the filter below.
                etName.setSelection(s.length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // setText re-enters this watcher. The recursion stops once a pass finds the text
                // unchanged from what it was before the edit, so plain typing costs one extra
                // pass.
                if (!str.equals(lastText)) {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < str.length(); i++) {
                        if (illegalChars.indexOf(str.charAt(i)) < 0) {
                            sb.append(str.charAt(i));
                        }
                    }
                    lastText = sb.toString();
                    etName.setText(lastText);
                }
            }
        });

        etCardNO = (EditText) findViewById(R.id.etCardNO);
        // IDCardFormat formats the ID number as it is typed; refreshActivity later switches its
        // isChinaArea flag by ID type.
        cardFormat = new IDCardFormat(etCardNO);
        etCardNO.addTextChangedListener(cardFormat);
        // 20 characters for a resident ID; refreshActivity raises the limit to 100 for the other
        // document types.
        etCardNO.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        // On API 10 and below, TYPE_NULL keeps the system keyboard away. Above that, the window
        // hides soft input, and setShowSoftInputOnFocus(false) is called reflectively so focusing
        // the field does not open the system keyboard. If the lookup or call throws, the trace is
        // printed and the default behavior stays.
        if (android.os.Build.VERSION.SDK_INT <= 10) {
            etCardNO.setInputType(InputType.TYPE_NULL);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(etCardNO, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        virtualKeyboardView.getGridView().setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions below 11, except 9, insert the key's "name" value at the cursor.
                // Position 9 inserts x and upper-cases the whole text, and position 11 deletes the
                // character before the cursor only when the cursor is past the start. Higher
                // positions do nothing, and after each edit the cursor moves to the end.
                if (position < 11 && position != 9) {
                    int index = etCardNO.getSelectionStart();
                    Editable editable = etCardNO.getEditableText();
                    editable.insert(index, virtualKeyboardView.getValueList().get(position).get("name"));
                    etCardNO.setText(editable.toString());
                    etCardNO.setSelection(etCardNO.getText().toString().length());
                } else {
                    if (position == 9) {
                        int index = etCardNO.getSelectionStart();
                        Editable editable = etCardNO.getEditableText();
                        editable.insert(index, "x");
                        etCardNO.setText(editable.toString().toUpperCase());
                        etCardNO.setSelection(etCardNO.getText().toString().length());
                    }
                    if (position == 11 && etCardNO.getSelectionStart() > 0) {
                        // 点击删除键
                        int index = etCardNO.getSelectionStart();
                        Editable editable = etCardNO.getText();
                        editable.delete(index - 1, index);
                        etCardNO.setText(editable.toString());
                        etCardNO.setSelection(etCardNO.getText().toString().length());
                    }
                }
            }
        });
        etCardNO.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // For resident IDs (type 1), the system keyboard is hidden first and the
                    // virtual keyboard slides in 100 ms later. Other ID types use the system
                    // keyboard.
                    if (strDocumentType.equals("1")) {
                        hideKeyBoard();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                virtualKeyboardView.setFocusable(true);
                                virtualKeyboardView.setFocusableInTouchMode(true);
                                virtualKeyboardView.startAnimation(keyboardInAnim);
                                virtualKeyboardView.setVisibility(View.VISIBLE);
                            }
                        }, 100);
                    } else {
                        if (!etCardNO.isFocusable()) {
                            etCardNO.requestFocus();
                        }
                        YetuUtils.showKeyboard(ActivityModelAddEditRegister.this, etCardNO);
                    }
                } else {
                    // Losing focus always hides the virtual keyboard.
                    virtualKeyboardView.setVisibility(View.GONE);
                    if (!etCardNO.isFocusable()) {
                        etCardNO.requestFocus();
                    }
                    YetuUtils.showKeyboard(ActivityModelAddEditRegister.this, etCardNO);
                }
            }
        });
        etCardNO.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap reopens the system keyboard only while the virtual keyboard is hidden, so
                // it does not stack on top of it.
                if (virtualKeyboardView.getVisibility() == View.GONE) {
                    if (!etCardNO.isFocusable()) {
                        etCardNO.requestFocus();
                    }
                    YetuUtils.showKeyboard(ActivityModelAddEditRegister.this, etCardNO);
                }
            }
        });

        etPhone = (EditText) findViewById(R.id.etPhone);
        phoneFormat = new PhoneNumberFormat(etPhone);
        etPhone.addTextChangedListener(phoneFormat);
        // 13 characters leave room for the spaces PhoneNumberFormat may add; checkInfo strips
        // spaces before requiring 11 digits for +86. A non-+86 area code raises the limit to 50 in
        // onActivityResult.
        etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        etEmail = (EditText) findViewById(R.id.etEmail);
        tvCardName = (TextView) findViewById(R.id.tvCardName);
        tvAreaCode = (TextView) findViewById(R.id.tvAreaCode);
        tvUserSex = (TextView) findViewById(R.id.tvUserSex);
        tvBlood = (TextView) findViewById(R.id.tvBlood);
        tvCloseSize = (TextView) findViewById(R.id.tvCloseSize);
        tvBirthday = (TextView) findViewById(R.id.tvBirthday);
        // 设置第一次点击日历选择，显示选择
        tvBirthday.setTag(R.string.str_activity_login_choose);
        rlChooseType = (RelativeLayout) findViewById(R.id.rlChooseType);
        rlSex = (RelativeLayout) findViewById(R.id.rl2);
        rlBron = (RelativeLayout) findViewById(R.id.rlBron);
        rlBlood = (RelativeLayout) findViewById(R.id.rlBlood);
        rlSize = (RelativeLayout) findViewById(R.id.rlSize);
        // 其他选项布局
        rlOther = (RelativeLayout) findViewById(R.id.rlOther);
        // 显示邮箱布局
        llEmail = (LinearLayout) findViewById(R.id.llEmail);
        // 显示邮箱下面的线条
        lineEmail = (TextView) findViewById(R.id.lineEmail);
        tv3 = (TextView) findViewById(R.id.tv3);
        imgPhone = (ImageView) findViewById(R.id.imgPhone);
        progressbar = (YetuProgressBar) findViewById(R.id.progressBar1);

        rlSizeBlood = (RelativeLayout) findViewById(R.id.rlSizeBoold);


        rlChooseType.setOnClickListener(this);
        imgPhone.setOnClickListener(this);
        tv3.setOnClickListener(this);

        rlBron.setOnClickListener(this);

        rlBlood.setOnClickListener(this);
        rlSize.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        tvAreaCode.setOnClickListener(this);
        rlRegion.setOnClickListener(this);
        // 设置顶部返回键是否显示
        setFirstTitle(0, getResources().getString(R.string.back));
        // The event != null test always passes here because onCreate replaced null with
        // "notEvent".
        if (event != null && event.equals("event")) {
            etCardNO.setHint(getString(R.string.str_input_cer_no));
        }
        // initView runs only after every view above is found, because it and bindData write into
        // them.
        initView();
    }

    @SuppressLint("SetTextI18n")
    protected void initView() {
        // The stored country fills the area code and region. Without one, the area code defaults
        // to +86 and the region stays blank, which checkInfo rejects until a region is chosen.
        AreaCodeBean.DataBean.AreaInfoBean entityAreaCode = LoginManger.getInstance().getCountryMessage();
        if(entityAreaCode!=null){
            tvAreaCode.setText("+"+entityAreaCode.getArea_code());
            tvRegionSelect.setText(entityAreaCode.getCountry());
        }else {
            tvAreaCode.setText(
                 "+86"
            );
        }

        // Only goType "edit" loads the passed entity; a missing or other goType is treated as
        // adding.
        if (goType != null) {
            if (goType.equals("edit")) {
                setCenterTitle(0, getResources().getString(R.string.str_edit_report_person));
                isEdit = true;
                bindData();
            } else {
                setCenterTitle(0, getResources().getString(R.string.str_add_report_person));
                isEdit = false;
            }
        } else {
            setCenterTitle(0, getString(R.string.str_add_report_person));
            isEdit = false;
        }
        // Add mode starts with the resident ID type, and refreshActivity shows or hides the sex
        // and birthday section from the region.
        if (!isEdit) {
            tvCardName.setText(items[0]);
            strDocumentType = "1";
            refreshActivity();

            // For events: the container is shown when both size and blood are needed, only the
            // needed row is shown when one is, and the container is hidden when neither is.
            if (event.equals("event")) {
                if (isNeedSize && isNeedBlood) {
                    rlSizeBlood.setVisibility(View.VISIBLE);
                } else if (isNeedSize || isNeedBlood) {
					rlBlood.setVisibility(isNeedBlood ? View.VISIBLE : View.GONE);
					rlSize.setVisibility(isNeedSize ? View.VISIBLE : View.GONE);
                } else {
                    rlSizeBlood.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void setCenterTitle(int ishide, String title) {
        ((TextView) findViewById(R.id.txtCenterTitle)).setText(title);
        // ishide goes straight to setVisibility, so 0 (View.VISIBLE) shows the title.
        findViewById(R.id.txtCenterTitle).setVisibility(ishide);
    }

    /**
     * 绑定数据
     */
    public void bindData() {
        // Requires a non-null entity, so this runs only in edit mode.
        etName.setText(entity.getName());
        etCardNO.setText(entity.getCert_num());
        strDocumentType = entity.getCert_type();
        etEmail.setText(entity.getEmail());

        // When an event needs blood and the saved value is not among its options, only the hint is
        // shown and strBlood stays empty, so checkInfo forces a new pick.
        if (entity.getBlood() != null && !"".equals(entity.getBlood())) {
            if (event.equals("event") && isNeedBlood && !bloodOptions.contains(entity.getBlood())) {
                tvBlood.setHint(getString(R.string.chooes));
            } else {
                String blood;
                // With the "league" setting "chinese", exactly one 型 is appended; otherwise 型 is
                // removed. For example, A型 becomes A型 or A.
                if (!AppSettings.getInstance().getString(this, "league").equals("chinese")) {
                    blood = entity.getBlood().replace("型", "");
                } else {
                    blood = entity.getBlood().replace("型", "") + "型";
                }
                tvBlood.setText(blood);
                strBlood = blood;
            }
        } else {
            tvBlood.setHint(getString(R.string.chooes));

            // An empty saved blood value still shows or hides the event's blood row according to
            // isNeedBlood.
            if (event.equals("event")) {
                if (isNeedBlood) {
                    rlBlood.setVisibility(View.VISIBLE);
                    tvBlood.setHint(getString(R.string.chooes));
                } else {
                    rlBlood.setVisibility(View.GONE);
                }
            }
        }
        if (entity.getClothing_size() != null && !"".equals(entity.getClothing_size())) {
            // Same rule for sizes: a saved size missing from the event's options is dropped to the
            // hint.
            if (event.equals("event") && isNeedSize && !sizeOptions.contains(entity.getClothing_size())) {
                tvCloseSize.setHint(getString(R.string.chooes));
            } else {
                String closeSize;
                // 码 is handled like 型 above. The stored raw value keeps the 码 form, and the
                // display goes through formatClothSizeXL.
                if (!AppSettings.getInstance().getString(this, "league").equals("chinese")) {
                    closeSize = entity.getClothing_size().replace("码", "");
                } else {
                    closeSize = entity.getClothing_size().replace("码", "") + "码";
                }
                tvCloseSize.setText(formatClothSizeXL(closeSize));
                strCloth = closeSize;
            }
        } else {
            tvCloseSize.setHint(getString(R.string.chooes));

            if (event.equals("event")) {
                if (isNeedSize) {
                    rlSize.setVisibility(View.VISIBLE);
                    tvCloseSize.setHint(getString(R.string.chooes));
                } else {
                    rlSize.setVisibility(View.GONE);


                    // With neither size nor blood needed, the whole container is hidden.
                    if(!isNeedBlood){
						rlSizeBlood.setVisibility(View.GONE);
					}

                }
            }
        }
        // The entity's area code replaces the one initView took from the stored country.
        tvAreaCode.setText("+" + entity.getArea_code());

        // For a tel stored as "code-number", only the part after the first dash is shown.
        if (entity.getTel().contains("-")) {
            etPhone.setText(entity.getTel().split("-")[1]);
        } else {
            etPhone.setText(entity.getTel());
        }


        // The region is set before refreshActivity so its China check sees the edited person's
        // region.
        tvRegionSelect.setText(entity.getAddress());
        if (TextUtils.isEmpty(entity.getEmail())) {
            etEmail.setHint(R.string.str_activity_ofmy_motify_event_detail_must);
        }
        // refreshActivity clears the birthday tag and the parsed date parts, so it must run before
        // the tag is assigned below; in the reverse order the saved birthday would be wiped.
        refreshActivity();
        // 保存性别类型
        StrSexType = entity.getSex();
        if (entity.getSex().equals("1")) {
            tvUserSex.setText(R.string.str_activity_ofmy_sex_man);
        } else {
            tvUserSex.setText(R.string.str_activity_ofmy_sex_woman);
        }
        items = new String[]{getString(R.string.str_activity_ofmy_choose_idcard), getString(R.string.passport),
                getString(R.string.hkmac_passport), getString(R.string.tw_passport)};

        // Type codes map to labels as 1 ID card, 2 officer card, 3 passport, 4 Hong Kong/Macau
        // pass and 5 Taiwan pass. For all types but 1, spaces are stripped from the number.
        if ("1".equals(entity.getCert_type())) {
            tvCardName.setText(getString(R.string.str_activity_ofmy_choose_idcard));
        } else if ("2".equals(entity.getCert_type())) {
            tvCardName.setText(getString(R.string.offier_card));
            etCardNO.setText(etCardNO.getText().toString().replace(" ", ""));
        } else if ("3".equals(entity.getCert_type())) {
            tvCardName.setText(getString(R.string.passport));
            // setRawInputType changes the keyboard type without applying a text transformation to
            // the field.
            etCardNO.setRawInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            etCardNO.setText(etCardNO.getText().toString().replace(" ", ""));
        } else if ("4".equals(entity.getCert_type())) {
            tvCardName.setText(getString(R.string.hkmac_passport));
            etCardNO.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            etCardNO.setText(etCardNO.getText().toString().replace(" ", ""));
        } else if ("5".equals(entity.getCert_type())) {
            tvCardName.setText(getString(R.string.tw_passport));
            etCardNO.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            etCardNO.setText(etCardNO.getText().toString().replace(" ", ""));
        }
        // 保存生日

        if (entity.getBirth().length() > 10) {
            // Only the first 10 characters are kept, the yyyy-MM-dd part of a longer value such as
            // one with a time part.
            tvBirthday.setTag(entity.getBirth().substring(0, 10));
        } else {
            tvBirthday.setTag(entity.getBirth());
        }

        try {
            // A tag of 1990-03-07 is shown as 1990/03/07 for "chinese" and as 07/03/1990
            // otherwise. A tag without three dash-separated parts throws inside this try, and the
            // display text is left unchanged.
            if (AppSettings.getInstance().getString(ActivityModelAddEditRegister.this, "league").equals("chinese")) {
                tvBirthday.setText(tvBirthday.getTag().toString().replace("-", "/"));
            } else {
                String birthday = String.format("%1$s/%2$s/%3$s", tvBirthday.getTag().toString().split("-")[2],
                        tvBirthday.getTag().toString().split("-")[1], tvBirthday.getTag().toString().split("-")[0]);
                tvBirthday.setText(birthday);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    public void refreshActivity() {
        if (strDocumentType.equals("1")) {
            // A resident ID with the region China (English, simplified or traditional name) hides
            // the sex and birthday section, so checkInfo skips those checks. Any other combination
            // shows the section.
            if(tvRegionSelect.getText().toString().equals("China")|| tvRegionSelect.getText().toString().equals("中国") || tvRegionSelect.getText().toString().equals("中國")){
                rlOther.setVisibility(View.GONE);
            }else {
                rlOther.setVisibility(View.VISIBLE);
            }
            // The flag tells IDCardFormat that a resident ID is being entered; the other branch
            // clears it.
            cardFormat.isChinaArea = true;
            // cardFormat is removed before it is added again, so with the registration in
            // initViews it stays registered only once.
            etCardNO.removeTextChangedListener(cardFormat);
            etCardNO.addTextChangedListener(cardFormat);
            // setFilters replaces all existing filters, so this restores the 20-character limit
            // after another type set 100.
            etCardNO.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        } else {

            rlOther.setVisibility(View.VISIBLE);
            cardFormat.isChinaArea = false;
            etCardNO.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        }

        // Any ID type or region change clears the birthday tag and the parsed year, month and day,
        // but not the birthday text.
        tvBirthday.setTag(R.string.str_activity_login_choose);
        year = "";
        mouth = "";
        day = "";

    }

    /**
     * 判断数据是否填写了
     *
     * @return
     */
    public boolean checkInfo() {

        // Checks run in a fixed order, and the first failure shows its message and returns false.
        if (etName.getText().toString().trim().length() == 0) {
            Tools.toast(this, getString(R.string.please_enter_a_name));
            return false;
        }

        // Rejects names whose count from InputFilterUilt is below 4.
        if (InputFilterUilt.getInstance().getCharCount(etName.getText().toString()) < 4) {
            YetuUtils.showCustomTip(getString(R.string.name_so_stort));
            return false;
        }
        // A blank region is rejected.
        if(TextUtils.isEmpty(tvRegionSelect.getText().toString())){
            Tools.toast(this, getString(R.string.please_enter_address));
            return false;
        }
        if (etCardNO.getText().toString().trim().length() == 0) {
            Tools.toast(this, getString(R.string.please_enter_id_number));
            return false;
        }
        // 当证件为身份证并且区号为86,且长度为15或者18位时,判断是否输入正确
        if (tvAreaCode.getText().toString().equals("+86") && strDocumentType.equals("1")
                && etCardNO.getText().length() > 0) {
            // The space-free number must be 15 or 18 characters long. parseSexFromId then sets the
            // sex label and, as a side effect, the birthday text.
            if (etCardNO.getText().toString().trim().replace(" ", "").length() == 15
                    || etCardNO.getText().toString().trim().replace(" ", "").length() == 18) {
                // 调用判断性别方法
                StrSexType = parseSexFromId();
                if (StrSexType.equals("1")) {
                    tvUserSex.setText(R.string.str_activity_ofmy_sex_man);
                } else if (StrSexType.equals("2")) {
                    tvUserSex.setText(R.string.str_activity_ofmy_sex_woman);
                } else {
                    // Code "3" means the sex character was not a digit, so the number is rejected.
                    YetuUtils.showCustomTip(R.string.please_enter_the_correct_id_number);
                    return false;
                }
            } else {
                Tools.toast(this, getString(R.string.please_enter_the_correct_id_number));
                return false;
            }
        }

        if (etPhone.getText().toString().trim().length() == 0) {
            Tools.toast(this, getString(R.string.str_pleace_add_phone));
            return false;
        }
        // Outside +86, any phone of at least 6 characters passes. With +86, the number must have
        // exactly 11 characters and pass isMobileNO.
        if (!tvAreaCode.getText().toString().trim().equals("+86")) {
            if (etPhone.getText().toString().replace(" ", "").length() < 6) {
                Tools.toast(this, getString(R.string.str_pleace_contant_phone));
                return false;
            }
        } else if (etPhone.getText().toString().replace(" ", "").length() != 11
                || !YetuUtils.isMobileNO(etPhone.getText().toString().replace(" ", ""))) {
            Tools.toast(this, getString(R.string.str_pleace_contant_phone));
            return false;
        }

        // An email is required in every mode and must pass checkEmail.
        if (etEmail.getText().toString().length() == 0) {
            Tools.toast(this, getString(R.string.please_enter_email_address));
            return false;
        } else if (!YetuUtils.checkEmail(etEmail.getText().toString())) {
            Tools.toast(this, getString(R.string.please_enter_the_correct_email_address));
            return false;

        } else if (rlOther.getVisibility() == View.VISIBLE) {
            // Sex and birthday are checked only while the sex and birthday section is visible; the
            // sex code must be 1 or 2.
            if (!(StrSexType.equals("1") || StrSexType.equals("2"))) {
                YetuUtils.showCustomTip(getString(R.string.please_choose_gender));
                return false;
            } else {
                // A birthday showing the choose label counts as empty.
                if (TextUtils.isEmpty(tvBirthday.getText()) || tvBirthday.getText().equals(getString(R.string.str_activity_login_choose))) {
                    YetuUtils.showCustomTip(getString(R.string.please_choose_birthday));
                    return false;
                }
            }
        }

        // Blood and size are required only when the event asked for them.
        if (isNeedBlood && tvBlood.getText().toString().trim().length() == 0) {
            Tools.toast(this, getString(R.string.please_choose_blood));
            return false;
        }
        if (isNeedSize && tvCloseSize.getText().toString().trim().length() == 0) {
            Tools.toast(this, getString(R.string.please_choose_clothing_size));
            return false;
        }

        return true;
    }

    /**
     * Returns "1" for an odd sex digit, "2" for an even one and "3" for an empty field or a
     * non-digit character. It also fills year, mouth and day and writes the birthday text as
     * yyyy/MM/dd. Callers must pass a number of length 15 or 18, as checkInfo does, because the
     * substrings are taken outside the try.
     */
    private String parseSexFromId() {
        if (TextUtils.isEmpty(etCardNO.getText().toString())) {
            return "3";
        } else {
            String id = etCardNO.getText().toString().trim().replace(" ", "");
            if (id.length() == 15) {
                // In a 15-character number, the last character is the sex digit and positions 6–11
                // hold a two-digit year, month and day; the year is prefixed with 19.
                String sexID = id.substring(id.length() - 1, id.length());
                // 获得出生年份
                year = "19" + id.substring(6, 8);
                // 获得出生月份
                mouth = id.substring(8, 10);
                // 获得日期
                day = id.substring(10, 12);
                tvBirthday.setText(year + "/" + mouth + "/" + day);
                try {
                    int n = Integer.valueOf(sexID.trim()) % 2;
                    if (n == 0)
                        return "2"; // 下面是返回性别是女
                    else
                        return "1"; // 下面是返回性别是男
                } catch (Exception e) {
                    return "3";
                }

            } else {
                // 18位身份证
                String sexID = id.substring(id.length() - 2, id.length() - 1);
                // 获得出生年份
                year = id.substring(6, 10);
                // 获得出生月份
                mouth = id.substring(10, 12);
                // 获得日期
                day = id.substring(12, 14);
                tvBirthday.setText(year + "/" + mouth + "/" + day);
                try {
                    int n = Integer.valueOf(sexID.trim()) % 2;
                    if (n == 0)
                        return "2"; // 下面是返回性别是女
                    else
                        return "1"; // 下面是返回性别是男
                } catch (Exception e) {
                    return "3";
                }

            }
        }
    }

    /**
     * 创建提交监听
     *
     * @return
     */
    protected BasicHttpListener createSubmitListener() {
        // Both callbacks go to protected hooks, so a subclass can change what happens after
        // submission without replacing the listener.
        return new BasicHttpListener() {

            @Override
            public void onSuccess(JSONObject result) {
                onSubmitSuccess(result);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                onSubmitFailure(errCode, errMsg);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                // -1 is Activity.RESULT_OK; a cancelled pick changes nothing.
                if (resultCode == -1) {
                    try {
                        Uri contactData = data.getData();
                        // The cursor points at the picked contact row, and readContactPhone looks
                        // up its mobile number.
                        Cursor c = managedQuery(contactData, null, null, null, null);
                        c.moveToFirst();
                        String phoneNum = this.readContactPhone(c).replace(" ", "");
                        etPhone.setText(phoneNum);

                        // An empty result URI is reported as missing contacts permission, and an
                        // empty phone asks the user to type the number.
                        if (data.getData().toString().length() == 0) {
                            Tools.toast(this, R.string.app_not_have_contacts_permission);
                        } else {
                            if (phoneNum.length() == 0) {
                                Tools.toast(this, R.string.info_imperfect_input_manual);
                            }
                        }
                    } catch (Exception ex) {

                        // Any exception while reading the contact, such as missing data or an
                        // empty cursor, asks for manual input.
                        Tools.toast(this, R.string.parse_error_input_manual);
                    }
                }
                break;
            case CHOOSE_CODE:
                // Only result code 100 updates the area code.
                if (resultCode == 100) {
                    final String areaCode = data.getStringExtra("data");
                    tvAreaCode.setText(areaCode);
                    if (areaCode.equals("+86")) {
                        etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                        phoneFormat.isChinaArea = true;
                        // Setting the same text again re-runs phoneFormat with the new isChinaArea
                        // flag.
                        etPhone.setText(etPhone.getText());
                    } else {
                        if (TextUtils.isEmpty(etEmail.getText())) {
                            etEmail.setHint(R.string.str_activity_ofmy_motify_event_detail_must);
                        }
                        // Non-+86 numbers get a 50-character limit and an email hint.
                        etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                        phoneFormat.isChinaArea = false;
                        etPhone.setText(etPhone.getText());
                    }
                }
                break;
            case CHOOSE_AREA:
                if (data != null) {
                    // A region is applied only with code 100 and a non-null "data" extra. The
                    // region text comes from "data_area", and refreshActivity re-evaluates the sex
                    // and birthday section.
                    if (data.getStringExtra("data") != null && resultCode == 100) {
                        tvRegionSelect.setText(data.getStringExtra("data_area"));
                        refreshActivity();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 读取联系人电话
     *
     * @param cursor
     */
    private String readContactPhone(Cursor cursor) {
        // Contacts without phone numbers return an empty string without a second query.
        int phoneColumn = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
        int phoneNum = cursor.getInt(phoneColumn);
        String phoneResult = "";
        if (phoneNum > 0) {
            // 获得联系人的ID号
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = cursor.getString(idColumn);
            // 获得联系人电话的cursor
            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
            if (phones.moveToFirst()) {
                for (; !phones.isAfterLast(); phones.moveToNext()) {
                    int index = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeindex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                    int phone_type = phones.getInt(typeindex);
                    String phoneNumber = phones.getString(index);
                    switch (phone_type) {
                        // Only mobile numbers count, and the last mobile row read wins.
                        case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                            phoneResult = phoneNumber;
                            break;

                    }
                }
            }
            if (!phones.isClosed()) {
                phones.close();
            }

        }
        return phoneResult;
    }

    // 头部标题点击事件
    OnTouchListener titleTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Only press and release colors change; returning false lets the click still reach
            // onClick. tvModelBack falls through to the llHeadBack case.
            switch (view.getId()) {
                case R.id.btnInfoOne:
                    // 顶部确定按钮

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // 获取焦点改变字体颜色
                            ((Button) findViewById(R.id.btnInfoOne)).setTextColor(getResources().getColor(R.color.gray));
                            break;
                        case MotionEvent.ACTION_UP:
                            ((Button) findViewById(R.id.btnInfoOne))
                                    .setTextColor(getResources().getColor(R.color.black));
                            break;
                    }

                    break;
                case R.id.btnInfoTwo:
                    // 顶部取消按钮

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // 获取焦点改变字体颜色
                            ((Button) findViewById(R.id.btnInfoTwo)).setTextColor(getResources().getColor(R.color.gray));
                            break;
                        case MotionEvent.ACTION_UP:
                            ((Button) findViewById(R.id.btnInfoTwo)).setTextColor(getResources().getColor(R.color.black));

                            break;
                    }

                    break;
                case R.id.tvModelBack:
                    // 头部返回按钮

                case R.id.llHeadBack:
                    // 顶部返回按钮布局
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // 获取焦点改变字体颜色
                            tvFirstTitle.setTextColor(getResources().getColor(R.color.gray));
                            tvBack.setBackgroundResource(R.drawable.btn_back_unpress_black_press);
                            break;
                        case MotionEvent.ACTION_UP:
                            tvFirstTitle.setTextColor(getResources().getColor(R.color.white));
                            tvBack.setBackgroundResource(R.drawable.btn_back_unpress_black);
                            break;
                    }

                    break;
            }
            return false;
        }
    };

    /**
     * 隐藏键盘
     */
    public void hideKeyBoard() {
        YetuUtils.hideKeyboard(this);
    }

    /**
     * 显示设置日历
     */
    private void showBirthdayDialog() {
        Calendar calendar = Calendar.getInstance();

        int year;
        int month;
        int day;
        // A yyyy-MM-dd tag opens the picker at that date, with the month lowered by one because
        // DatePicker months start at 0. Otherwise the picker opens 25 years before today.
        if (tvBirthday.getTag().toString().contains("-")) {
            year = Integer.parseInt(tvBirthday.getTag().toString().split("-")[0]);
            month = Integer.parseInt(tvBirthday.getTag().toString().split("-")[1]) - 1;
            day = Integer.parseInt(tvBirthday.getTag().toString().split("-")[2]);
        } else {
            year = calendar.get(Calendar.YEAR) - 25;
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }


        DatePickerDialog birthdayPickDialog = new DatePickerDialog(
                this,Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP?R.style.MyDatePickerDialogTheme:0, new OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                DecimalFormat df = new DecimalFormat("00");

                // Picking 7 March 1990 arrives as month 2. The tag becomes 1990-03-07, and the
                // text becomes 1990/03/07 for "chinese" or 07/03/1990 otherwise.
                String birthday = String.format("%1$s-%2$s-%3$s", year, df.format(month + 1), df.format(dayOfMonth));

                if (AppSettings.getInstance().getString(ActivityModelAddEditRegister.this, "league").equals("chinese")) {
                    tvBirthday.setText(birthday.replace("-", "/"));
                } else {
                    birthday = String.format("%1$s/%2$s/%3$s", df.format(dayOfMonth), df.format(month + 1), year);
                    tvBirthday.setText(birthday);
                }
                tvBirthday.setTag(year + "-" + df.format(month + 1) + "-" + df.format(dayOfMonth));

                // Clears any error shown on the birthday view once a date is chosen.
                tvBirthday.setError(null, null);

            }
        }, year, month, day);
        birthdayPickDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // tv3 and the area code both open the chooser for an area code.
            case R.id.tv3:
            case R.id.tvAreaCode:

                hideKeyBoard();
                Intent iAreaChode = new Intent();
                iAreaChode.putExtra("where", "login");
                iAreaChode.setClass(this, ActivityChooseAreaCode.class);
                startActivityForResult(iAreaChode, CHOOSE_CODE);
                overridePendingTransition(R.anim.push_bottom_in, 0);
                break;
            case R.id.imgPhone:
                hideKeyBoard();
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // Code 1 is matched by the contacts branch of onActivityResult.
                this.startActivityForResult(intent, 1);
                break;
            case R.id.rlChooseType:
                hideKeyBoard();
                showCardTypeDialog();

                break;
            case R.id.rl2:
                hideKeyBoard();
                showSexDialog();
                break;

            case R.id.rlBlood:
                hideKeyBoard();
                showBloodDialog();
                break;
            case R.id.rlSize:
                hideKeyBoard();
                showSizeDialog();
                break;
            case R.id.rlBron:
                hideKeyBoard();
                showBirthdayDialog();
                break;
            case R.id.tvModelBack:
            case R.id.llHeadBack:
                onBackPressed();
                break;
            case R.id.btnInfoOne:
                // 顶部确定按钮
                if (checkInfo()) {
                    // The button stays disabled until onSubmitSuccess or onSubmitFailure
                    // re-enables it, so repeated taps cannot send twice.
                    btnSubmit.setEnabled(false);
                    submitInfo( createSubmitListener());
                }

                break;
            case R.id.rlRegion:
                hideKeyBoard();
                Intent select = new Intent();
                select.putExtra("where", "login");
                select.setClass(ActivityModelAddEditRegister.this, ActivityChooseAreaCode.class);
                // The region uses the same chooser as the area code but a different request code,
                // so onActivityResult reads the region instead.
                startActivityForResult(select, CHOOSE_AREA);
                overridePendingTransition(R.anim.push_bottom_in, 0);
                break;
        }
    }

    /**
     * 修改用户性别
     */
    private void showSexDialog() {
		YetuDialog.showListDialog(this, new String[]{getString(R.string.the_man), getString(R.string.the_woman)},
				new MaterialDialog.ListCallback() {
			@Override
			public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
				// Index 0 stores sex code "1" and index 1 stores "2", the two values checkInfo
				// accepts.
				if (which == 0) {
					StrSexType = "1";
					tvUserSex.setText(R.string.str_activity_ofmy_sex_man);
				} else if (which == 1) {
					StrSexType = "2";
					tvUserSex.setText(R.string.str_activity_ofmy_sex_woman);
				}
			}
		});

    }

    /**
     * 展示血型列表
     */
    private void showBloodDialog() {

    	// Both strBlood and the shown text take the chosen label, so what is submitted matches
    	// what is displayed.
    	YetuDialog.showListDialog(this, itemsBlood, new MaterialDialog.ListCallback() {
			@Override
			public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
				// Indexes 0–3 are handled one by one, and any later index of an event list is
				// handled by the last branch.
				if (which == 0) {
					strBlood = itemsBlood[0];
					tvBlood.setText(itemsBlood[0]);
				} else if (which == 1) {
					strBlood = itemsBlood[1];
					tvBlood.setText(itemsBlood[1]);
				} else if (which == 2) {
					strBlood = itemsBlood[2];
					tvBlood.setText(itemsBlood[2]);
				} else if (which == 3) {
					strBlood = itemsBlood[3];
					tvBlood.setText(itemsBlood[3]);
				} else if (which < itemsBlood.length) {
					strBlood = itemsBlood[which];
					tvBlood.setText(itemsBlood[which]);
				}
			}
		});
    }

    /**
     * 显示衣服尺寸
     */
    private void showSizeDialog() {

		// The dialog lists itemsClothNumXL, but strCloth keeps the raw entry at the same index.
		YetuDialog.showListDialog(this, itemsClothNumXL, new MaterialDialog.ListCallback() {
			@Override
			public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
				// Indexes 0–9, the length of the default size list, have their own cases; later
				// indexes of an event list fall to the default case.
				switch (which) {
					case 0:
						// For example, picking 3XL shown here stores XXXL in strCloth.
						strCloth = itemsCloth[0];
						tvCloseSize.setText(itemsClothNumXL[0]);
						break;
					case 1:
						strCloth = itemsCloth[1];
						tvCloseSize.setText(itemsClothNumXL[1]);
						break;
					case 2:
						strCloth = itemsCloth[2];

						tvCloseSize.setText(itemsClothNumXL[2]);
						break;
					case 3:
						strCloth = itemsCloth[3];

						tvCloseSize.setText(itemsClothNumXL[3]);
						break;
					case 4:
						strCloth = itemsCloth[4];

						tvCloseSize.setText(itemsClothNumXL[4]);
						break;
					case 5:
						strCloth = itemsCloth[5];

						tvCloseSize.setText(itemsClothNumXL[5]);
						break;
					case 6:
						strCloth = itemsCloth[6];

						tvCloseSize.setText(itemsClothNumXL[6]);
						break;
					case 7:
						strCloth = itemsCloth[7];

						tvCloseSize.setText(itemsClothNumXL[7]);

						break;
					case 8:
						strCloth = itemsCloth[8];

						tvCloseSize.setText(itemsClothNumXL[8]);
						break;
					case 9:
						strCloth = itemsCloth[9];

						tvCloseSize.setText(itemsClothNumXL[9]);

						break;
					default:
						if (which < itemsCloth.length) {
							strCloth = itemsCloth[which];
							tvCloseSize.setText(itemsClothNumXL[which]);
						}
						break;
				}
			}
		});

    }

    /**
     * 显示证件类型
     */
    private void showCardTypeDialog() {
		YetuDialog.showListDialog(this, items, new MaterialDialog.ListCallback() {
			@Override
			public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
				// Each choice clears the number, because its format and limits change with the
				// type, and calls refreshActivity to reset the layout and birthday.
				if (which == 0) {
					tvCardName.setText(items[0]);
					etCardNO.setText("");
					strDocumentType = "1";
					refreshActivity();

				} else if (which == 1) {
					etCardNO.setRawInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
					etCardNO.setText("");
					tvCardName.setText(items[1]);
					strDocumentType = "3";
					refreshActivity();

				} else if (which == 2) {
					etCardNO.setRawInputType(InputType.TYPE_CLASS_NUMBER);
					etCardNO.setText("");
					tvCardName.setText(items[2]);
					strDocumentType = "4";
					refreshActivity();

				} else if (which == 3) {
					etCardNO.setRawInputType(InputType.TYPE_CLASS_NUMBER);
					etCardNO.setText("");
					tvCardName.setText(items[3]);
					strDocumentType = "5";
					refreshActivity();

				} else if (which == 4) {
					etCardNO.setRawInputType(InputType.TYPE_CLASS_NUMBER);
					etCardNO.setText("");
					tvCardName.setText(items[4]);
					strDocumentType = "5";
					refreshActivity();

				}
				// Clearing focus lets the next tap fire the focus listener again with the new
				// type's keyboard.
				etCardNO.clearFocus();
			}
		});

    }

    /**
     * 准备提交参数
     *
     * @return
     */
    protected Map<Object, Object> prepareSubmitParam() {
        Map<Object, Object> map = new HashMap<Object, Object>();

        if (isEdit) {
            // The entrant id is sent only when editing, which the server-side call can use to
            // update an existing entry.
            map.put("user_entrant_id", entity.getUser_entrant_id());
        }
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        // The name is trimmed, and carriage returns and line feeds are removed.
        map.put("name", etName.getText().toString().trim().replaceAll("\r|\n", ""));
        map.put("cert_type", strDocumentType);
        map.put("cert_num", etCardNO.getText().toString().trim().replace(" ", ""));
        map.put("tel", etPhone.getText().toString().trim().replace(" ", ""));
        // "+86" is sent as "86".
        map.put("area_code", tvAreaCode.getText().toString().replace("+", ""));
        // The sex code may still be the initial "3" when no dialog, bound entity or ID parse set
        // it.
        map.put("sex", StrSexType);
        // The birthday text is converted from "/" to "-". A dd/MM/yyyy display is reordered so
        // the date is always sent year first.
        String birth = tvBirthday.getText().toString();
        String[] birthParts = birth.split("/");
        // For example, 07/03/1990 is reordered to 1990-03-07, while 1990/03/07 has a two-character
        // last part and only has its slashes replaced.
        if (birthParts.length == 3 && birthParts[2].length() == 4) {
            birth = birthParts[2] + "-" + birthParts[1] + "-" + birthParts[0];
        }
        map.put("birth", birth.replace("/", "-"));
        map.put("email", etEmail.getText().toString());
        // For example, A型 and Type A are both sent as A.
        map.put("blood", strBlood.replace("型", "").replace("Type", "").replace(" ", ""));
        map.put("clothing_size", strCloth.replace("码", "").replace(" ", ""));
        map.put("address", tvRegionSelect.getText().toString());
        // The group id is added only when the intent carries a non-empty one.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("event_group_id"))) {
            map.put("event_group_id", getIntent().getStringExtra("event_group_id"));
        }
        return map;
    }

    /**
     * 提交报名人信息请求
     *
     * @param listener
     */
    protected void submitInfo( BasicHttpListener listener) {
        // The progress bar stays visible until one of the submit hooks hides it.
        progressbar.setVisibility(View.VISIBLE);
        ClientMine.getInstance().addReportPerson(listener, prepareSubmitParam());

    }

    /**
     * 提交报名人信息请求结束
     *
     * @param result
     */
    protected void onSubmitSuccess(JSONObject result) {
        btnSubmit.setEnabled(true);
        progressbar.setVisibility(View.GONE);

        EntityReportPerson person = null;

        try {
            // The "data" string is parsed into a new entity. On JSONException person stays null,
            // neither branch below finishes, and the form stays open.
            String data = result.getString("data");
            person = new Gson().fromJson(data, EntityReportPerson.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        if (goType != null) {
            if (goType.equals("edit")) {
                if (person != null) {
                    Intent intent2 = new Intent();
                    // The old entity's choose flag is carried over to the saved copy before it is
                    // returned.
                    boolean isChoose = entity.isChoose();
                    entity = person;
                    entity.setChoose(isChoose);
                    intent2.putExtra("entity", entity);
                    // Edit returns code 100 with key "entity", and add returns code 101 with key
                    // "EntityReportPerson".
                    setResult(100, intent2);
                    finish();
                }
            }
            if (goType.equals("add")) {
                if (person != null) {
                    Intent intent2 = new Intent();
                    intent2.putExtra("EntityReportPerson", person);
                    setResult(101, intent2);
                    finish();
                }
            }
        }
    }

    /**
     * 提交报名人信息失败
     *
     * @param errCode
     * @param errMsg
     */
    protected void onSubmitFailure(int errCode, String errMsg) {
        // A failure re-enables the button and shows the server message so the user can correct the
        // form and retry.
        btnSubmit.setEnabled(true);
        progressbar.setVisibility(View.GONE);
        Tools.toast(this, errMsg);

    }

    /**
     * 添加主要内容，由子类传入View视图
     *
     * @param additionView
     */
    public void setAdditionView(View additionView) {
        // llContent is assigned in initViews during onCreate, so this must be called after that
        // point.
        this.llContent.addView(additionView);

    }

    @Override
    public void onBackPressed() {
        // The first back press only hides the virtual keyboard; a second press finishes the
        // activity.
        if (virtualKeyboardView.getVisibility() == View.VISIBLE) {
            virtualKeyboardView.startAnimation(keyboardOutAnim);
            virtualKeyboardView.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    /**
     * Counts the X characters and, for two or more, writes the count before a single X. For
     * example, XXL becomes 2XL and XXXL becomes 3XL, while XL and M are returned unchanged.
     */
    private String formatClothSizeXL(String size){
        char ch = 'X';
        byte[] bytes = size.getBytes();
        int count = 0;
        for (int i = 0; i < bytes.length; i++){
            if (bytes[i] == ch){
                count++;
            }
        }
        if (count >= 2){
            return count + "X" + size.replaceAll("X", "");
        }else{
            return size;
        }
    }

    private AdapterView.OnItemClickListener keyItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Same key positions as the grid listener in initViews, but the cursor is placed right
            // after the inserted character (index + 1) or at the deletion point (index - 1) rather
            // than at the end of the text.
            if (position < 11 && position != 9) {
                int index = etCardNO.getSelectionStart();
                Editable editable = etCardNO.getEditableText();
                editable.insert(index, keyboardValues.get(position).get("name"));
                etCardNO.setText(editable.toString());
                etCardNO.setSelection(index + 1);
            } else {
                if (position == 9) {
                    int index = etCardNO.getSelectionStart();
                    Editable editable = etCardNO.getEditableText();
                    editable.insert(index, "x");
                    etCardNO.setText(editable.toString().toUpperCase());
                    etCardNO.setSelection(index + 1);
                }
                if (position == 11 && etCardNO.getSelectionStart() > 0) {
                    // 点击删除键
                    etCardNO.getText().toString().trim();
                    int index = etCardNO.getSelectionStart();
                    Editable editable = etCardNO.getText();
                    editable.delete(index - 1, index);
                    etCardNO.setText(editable.toString());
                    etCardNO.setSelection(index - 1);
                }
            }
        }
    };
}
