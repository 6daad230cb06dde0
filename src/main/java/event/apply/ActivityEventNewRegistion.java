/*
 * Runs the event registration form: the user groups chosen event groups into parts, attaches
 * entrants to each part, picks insurance and extra services, enters a contact, and submits an
 * order. The launching Intent supplies the groups and flags. A delayed start-up step reads them
 * and builds the first part, then requests the fee and insurance setup from the server; that
 * response in turn loads the user's saved entrants. The lists eventParts, selectedPersons,
 * insItems, optServes and styles hold the shared state. After any change the code runs
 * syncSelectedPersons, updateCounts, initViews, updateFooterVisibility and updateTotal to bring
 * the derived data and the views back in line. Submission goes through validateForm, then subInfo,
 * then createOrderListener, which opens either the payment screen or the success screen.
 */
package event.apply;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.pelvodex.yetuinternationaledition.R;

import entity.BackOrder;
import entity.EntityDetail;
import entity.EntityEventParts;
import entity.EntityInsntrant;
import entity.EntityNewOrder;
import entity.EntityNewOrderServe;
import entity.EntityNewServe;
import entity.EntityOrder;
import entity.EntityRelef;
import entity.EntityReportPerson;
import entity.EventBonusEntity;
import entity.EventItemDetailEntity;

import event.ClientEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import login.ActivityChooseAreaCode;

import mine.ActivityAddEditReport;
import mine.ActivityChoosePerson;

import network.BasicHttpListener;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CustomDialog;
import utils.DateUtils;
import utils.MatrixPxDipUtil;
import utils.StatisticsTrackUtil;
import utils.UIHelper;
import utils.YetuLog;
import utils.YetuUtils;

import views.ChatTextView;
import views.ChatTextView.OnTextClickListener;
import views.ColorText;
import views.InnerListView;
import views.NoDispatchListView;
import views.YetuDialog;
import views.YetuProgressBar;

import widge.PhoneNumberFormat;
import widge.SelectPicPopupWindow;
import widge.Tools;

import dallevik.AppSettings;
import dallevik.ModelActivity;

/**
 * Also acts as the click listener for the header and footer views, and as the span click listener
 * for the agreement text built in chatTextView.
 */
public class ActivityEventNewRegistion extends ModelActivity implements OnClickListener, OnTextClickListener {
	/**
	 * Reset to 0.0 at the start of both total calculations and subtracted in calcTotalPerUnit, so
	 * it stays 0 in the code shown; it is still passed to the fee-detail popup.
	 */
	private double discount;

	/**
	 * Currency prefix placed before every displayed price; the delayed start-up step overwrites it
	 * from the "currency" extra.
	 */
	private String currency="";

	private RelativeLayout registerPanel;
	private RelativeLayout fujiaLayout;
	private RelativeLayout safeLayout;

	private NoDispatchListView fujiaList,safeList;
	private InnerListView eventList, stayFeeList;
	private LinearLayout bottomLayout;
	private RelativeLayout totalCashLayout;
	
	/**
	 * 活动名称
	 */
	private String eventName;
	/**
	 * eventLevel and eventType are first read in setupViews and read again from the extras in the
	 * delayed step; eventType also keys the saved club-name draft.
	 */
	private String eventLevel;
	private String eventType;
	private String registTeamId;
	private String registFlag;
	private String auditFlag;
	private String beginTime;


	
	private TextView lineSafeView;
	private RelativeLayout stayFeeLayout;
	private TextView fujiaLineView;
	private TextView totalCashView,totalCashUnit;
	private TextView nextStepView,clubView,dotView, areaCodeView,addLineView, eventNameView;
	private TextView infoLineView,rl3LineView;
	
	private Dialog cancelableDialog;
	private Dialog loadingDialog;


	private ActivityEventNewRegistion activityContext;

	private ImageView confirmImage;
	/**
	 * Groups passed in the "EventBonusEntity" extra; they form the first entry of eventParts.
	 */
	private ArrayList<EventBonusEntity> chosenEvents=new ArrayList<EventBonusEntity>();//已选中
	/**
	 * Every group of the event, from the "allEvents" extra; initViews checks it against hasChoose
	 * to decide whether another group can still be added.
	 */
	private ArrayList<EventBonusEntity> allEvents=new ArrayList<EventBonusEntity>();//总共所有

	private StyleAdapter styleAdapter;
	private OptServeAdapter optServeAdapter;

	/**
	 * Group ids already taken on this screen. It is null until the delayed step reads the extras,
	 * grows when the group chooser returns (request 100) and shrinks when a group is deleted.
	 */
	private ArrayList<String> hasChoose;//全部已经报名
	private ArrayList<String> groupParts;//该类型的团队组别
	private ArrayList<String> eventGroupIds;
	/**
	 * Toggled by the confirm icon in the footer; starts checked.
	 */
	private boolean agreementChecked=true;
	private ArrayList<EntityRelef.mPart> reliefParts=new ArrayList<EntityRelef.mPart>();
	
	ArrayList<EventItemDetailEntity.Tags> tags = new ArrayList<EventItemDetailEntity.Tags>();

	private Double totalPrice=0.0;

	private EventPartAdapter eventPartAdapter;
	private ArrayList<EntityReportPerson> chosenPersons=new ArrayList<EntityReportPerson>();
	/**
	 * True only until the first onPause; while true, onResume copies the saved contact name and
	 * number back into the fields. Child screens set it to false before they open so the user's
	 * edits are not overwritten.
	 */
	private boolean shouldReload=true;
	//活动部分
	private ArrayList<EntityEventParts> eventParts=new ArrayList<EntityEventParts>();
	/**
	 * Union of the opposite lists of the groups in chosenEvents; copied into the first part's
	 * canBoth list.
	 */
	private ArrayList<String> oppositeIds=new ArrayList<String>();//团容不变的集合

	//参赛人员存储
	private ArrayList<EntityReportPerson> selectedPersons=new ArrayList<EntityReportPerson>();
	//费用部分
	private ArrayList<EntityNewServe.Style> styles=new ArrayList<EntityNewServe.Style>();
	/**
	 * Extra services from the "opt_serve" array; each keeps its own list of chosen entrant ids,
	 * which updateCounts rebuilds from every entrant's opt_serves.
	 */
	private ArrayList<EntityNewServe.Opt_serve> optServes=new ArrayList<EntityNewServe.Opt_serve>();
	private ArrayList<EntityNewServe.Event_multi> eventMulti=new ArrayList<EntityNewServe.Event_multi>();
	private ArrayList<EntityNewServe.Favo_concat> favoConcat=new ArrayList<EntityNewServe.Favo_concat>();
	/**
	 * Insurance options; each item's chosen-person list is rebuilt by updateCounts from the
	 * entrants' ins_case values.
	 */
	private ArrayList<EntityNewServe.INS_item> insItems=new ArrayList<EntityNewServe.INS_item>();
	private ArrayList<EntityNewServe.INS_item> insItemsCopy=new ArrayList<EntityNewServe.INS_item>();
	/**
	 * Case names of the insurance items. assignInsuranceCase checks this list for "EA", "EB" and
	 * "EC" before giving one to an entrant.
	 */
	private ArrayList<String> insCaseNames=new ArrayList<String>();
	/**
	 * Per-group minimum and maximum entrant counts; validateForm treats 0 as no bound.
	 */
	private ArrayList<EntityNewServe.Member_limit> memberLimits = new ArrayList<EntityNewServe.Member_limit>();
	private ArrayList<EntityDetail>detailItems=new ArrayList<EntityDetail>();
	private ArrayList<EntityDetail>partDetailItems=new ArrayList<EntityDetail>();
	private double totalCost=0;
	/**
	 * Set by the total calculation when entrants exist and the total is 0; createOrderListener
	 * then opens the success screen instead of payment.
	 */
	private boolean isFreeRegister = false;//免费报名
	/**
	 * True only when every group's cost string is "0"; PartAdapter also clears it when it draws a
	 * group that costs something.
	 */
	private boolean allFree=true;
	/**
	 * Result of initViews; the add-group row opens the chooser only while this is true.
	 */
	private boolean hasAvailableGroup=false;
	/**
	 * onPause writes the draft to AppSettings only while this is true.
	 */
	private boolean canSaveDraft=true;
	/**
	 * Chooses which screen the add-entrant action opens: the picker of saved entrants when true,
	 * the blank entrant form when false.
	 */
	private boolean hasPersons;
	/**
	 * Drives updateGroupsVisibility: the add-group row and its divider show only while this is
	 * true.
	 */
	private boolean hasEvent;
	ArrayList<EntityReportPerson> fetchedPersons=new ArrayList<EntityReportPerson>();
	/**组别*/
	private RelativeLayout addGroupLayout;
	/**
	 * First two pieces of the agreement line in chatTextView: a grey prefix and the blue
	 * disclaimer name. InsuranceAdapter re-appends them each time it rebuilds that line.
	 */
	public ColorText ct1,ct2;
	
	/**
	 * 注册条款和保险条款
	 */
	private ChatTextView chatTextView;
	/**
	 * Parsed from the style response; their URLs open in h5Popup from the agreement span and the
	 * refund link.
	 */
	private EntityNewServe.disclaimer disclaimer;
	private EntityNewServe.explain explain;
	/**
	 * One blue ColorText per insurance item, written with a separator and the name.
	 * InsuranceAdapter appends only the items that have chosen entrants.
	 */
	private List<ColorText> insTexts=new ArrayList<ColorText>();
	private ColorText itemsText;

	/**
	 * When true, the total counts each group's cost once per part (calcTotalPerUnit) and the order
	 * is sent with unit_flag "1"; otherwise the cost is counted per entrant.
	 */
	private boolean groupUnitFlag=false;


	
	AppSettings settings;
	
	private View detailIconView;
	private EditText etClubName, etContactName, etNumber,etMark;
	PhoneNumberFormat phoneFormatter;
	/**
	 * True when subInfo gets a budget_flag other than "1"; createOrderListener then hands the
	 * result to ActivityPayNew instead of opening a new screen.
	 */
	private boolean isBudgetOnly = false;
	private LinearLayout detailLayout;

	/**
	 * Set after an entrant edit, an entrant add or a group add; subInfo sends the checkout
	 * analytics event only when it is true.
	 */
	private boolean hasEdited=false;//是否更改

	/**
	 * Analytics label for how the contact was entered; it changes when the keyboard action fires
	 * on the name field or when a contact is picked.
	 */
	private String registerSource = "默认";
	private TextView youhuiView;
	/**
	 * Tracks whether the fee-detail popup is open, so the same three views can toggle it.
	 */
	private boolean detailExpanded = false;//明细弹窗是否展开
	View applyDetailView;
	private InputMethodManager inputMethodManager;
	/**
	 * Static pointer to the live screen, set in onCreate. It is used for focus lookup, for the
	 * language setting and to finish the screen after a free registration.
	 */
	public static ActivityEventNewRegistion activityEventNewRegistion;
	/**
	 * Set by the insurance chooser result and while InsuranceAdapter draws; it controls
	 * insuranceTipView.
	 */
	boolean hasInsuranceChosen=false;
	boolean spareFlag=false;
	/**
	 * Builds the views before the detail popup layout is inflated; applyDetailView is later reused
	 * by every showDetailPopup call.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_event_new_registion);
		activityContext = this;
		activityEventNewRegistion = this;

		settings = AppSettings.getInstance();

		setupViews();

		applyDetailView = getLayoutInflater().inflate(R.layout.popu_apply_detail, null);
	}

	/**
	 * 检查是否还有未选且未满员的组别
	 */
	private void initViews() {
		// Starts from a copy of allEvents and nulls each entry whose group id is in hasChoose. Any
		// remaining entry whose remaining count is not "0" makes hasAvailableGroup true. Example:
		// A has remaining "0", B has "5", and hasChoose is [B], so only A is left and the result
		// is false. Since only "0" is excluded, "-1" counts as available. hasChoose must be
		// non-null, so this runs only after the delayed start-up step.
		ArrayList<EventBonusEntity> events=new ArrayList<EventBonusEntity>();
		hasAvailableGroup=false;
		events.addAll(allEvents);
		for(int i=0;i<allEvents.size();i++){
			for(int j=0;j<hasChoose.size();j++){
				if(allEvents.get(i).getEvent_group_id().equals(hasChoose.get(j))){
					events.set(i,null);
				}
			}
		}
		for(int i=0;i<events.size();i++){
			if(events.get(i)!=null){
				if(!events.get(i).getRemaining().equals("0")){
					hasAvailableGroup=true;
				}
			}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The restore runs only on the first resume, because onPause clears shouldReload. So the
		// remark-length watcher is attached once, not on every return.
		if(shouldReload){
			etContactName.setText(settings.getString(activityContext, "etContactName"));
			etNumber.setText(settings.getString(activityContext, "etNumber"));
			etMark.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// The warning fires when the length reaches exactly 100; validateForm
					// separately rejects anything longer than 100.
					if(s.toString().length()==100){
						Tools.toast(activityContext,getString(R.string.str_add_new_group_mark_warm));
					}
				}
			});
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Later resumes must not reload the saved contact fields over whatever the user typed or
		// picked since.
		shouldReload=false;
		if(canSaveDraft){
			// The club name is saved per event type ("etClubName" plus eventType); the contact
			// name and number are shared across types.
			settings.putString(activityContext, "etClubName"+eventType, etClubName.getText().toString().trim());
			settings.putString(activityContext, "etContactName",etContactName.getText().toString().trim());
			settings.putString(activityContext, "etNumber", etNumber.getText().toString().trim());
			ArrayList<String> haschoose=new ArrayList<String>();
			for(int i=0;i<selectedPersons.size();i++){
				haschoose.add(selectedPersons.get(i).getUser_entrant_id());
			}
			// Saved as List.toString, e.g. "[12, 34]"; reportPersonListener reads it back with
			// String.contains to preselect those entrants.
			settings.putString(activityContext, "haschoose", haschoose.toString());
			settings.putString(activityContext, "event_id", eventId);
		}
	}
	
	/**
	 * 获取参赛人
	 */
	private void loadReportPersons() {
		// Limits the fetched entrants to the first part's groups, joined with commas: ["g1","g2"]
		// becomes "g1,g2". With no parts, no group filter is sent.
		Map<Object, Object> map=new HashMap<Object, Object>();
		if(eventParts.size()!=0){
			String arr = StringUtils.join(eventParts.get(0).getEvent_group_id_arr().toArray(), ",");
			map.put("event_group_id",arr);
		}
		ClientEvent.getInstance().getReportPerson(reportPersonListener,map);
	}

	/**
	 * Handles the saved-entrant list. It also preselects entrants from the saved draft and
	 * completes the first part's data.
	 */
	BasicHttpListener reportPersonListener = new BasicHttpListener() {
		@Override
		public void onHttpSuccess(String jsonString) {

		}

		@Override
		public void onSuccess(JSONObject jsonObject) {
			Logger.json(jsonObject.toString());
			registerPanel.setVisibility(View.VISIBLE);
			JSONArray jsonArray = null;
			try {
				jsonArray = jsonObject.getJSONArray("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Gson turns the data array into entrant objects; this list is what the add-entrant
			// click checks for emptiness.
			fetchedPersons= (ArrayList<EntityReportPerson>) new Gson().fromJson(jsonArray.toString(),new TypeToken<List<EntityReportPerson>>(){}.getType());

			// Until this is set, taps on the add-entrant views do nothing.
			personsLoaded=true;
			hasPersons=fetchedPersons.size()>0;

			// An entrant is preselected only if its id is in the saved draft string and its cert,
			// blood and clothing flags are all "1". Insurance is assigned only when the style
			// response gave insurance items, which it did, because this request starts from that
			// response.
			String str = settings.getString(activityContext, "haschoose");
			ArrayList<EntityReportPerson> needRemoves=new ArrayList<>();
			for(int i=0;i<fetchedPersons.size();i++){
				if(str.contains(fetchedPersons.get(i).getUser_entrant_id())){
					EntityReportPerson person=fetchedPersons.get(i);
					if(person.getHas_need_cert().equals("1")&&person.getHas_need_blood().equals("1")&&person.getHas_need_clothing().equals("1")){
						person.setChoose(true);
						if(insItems.size()>0){
							assignInsuranceCase(person);
						}
						chosenPersons.add(person);
					}
				}
			}

			if(eventParts.size()!=0){

				// Rebuilds the first part's canBoth from every group's opposite list, and its
				// group id list from the groups in order, before attaching the preselected
				// entrants.
				ArrayList<String> canBoth=new ArrayList<String>();
				ArrayList<String> event_group_id_arr = new ArrayList<String>();
				for(int i=0;i<eventParts.get(0).getEventBonusEntities().size();i++){
					canBoth.addAll(eventParts.get(0).getEventBonusEntities().get(i).getOpposite());
					event_group_id_arr.add(eventParts.get(0).getEventBonusEntities().get(i).getEvent_group_id());
				}
				eventParts.get(0).setCanBoth(canBoth);
				eventParts.get(0).setEntityReportPersons(chosenPersons);
				eventParts.get(0).setEvent_group_id_arr(event_group_id_arr);

				// Same refresh order used after every change: redraw the parts, rebuild
				// selectedPersons, then footer visibility, total, per-option counts and group
				// availability.
				eventPartAdapter.notifyDataSetChanged();
				syncSelectedPersons();
				updateFooterVisibility();
				updateTotal();
				updateCounts();

				initViews();
			}

			// Hidden only on success; the failure path leaves the progress bar as it was.
			progressBar.setVisibility(View.GONE);
		}

		@Override
		public void onFailure(int errCode, String errMsg) {
			registerPanel.setVisibility(View.VISIBLE);
			YetuLog.d("unlock failure");
		}
	};


	private void refreshListVisibility() {
		if(eventParts.size()>0){
			eventList.setVisibility(View.VISIBLE);
		}else{
			eventList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Kept as a separate step so the delayed start-up can trigger the style request after eventId
	 * is set.
	 */
	private void refreshEventStyles() {
		requestEventStyle();
	}

	/**
	 * Set from the "event_id" extra in the delayed start-up step; it is null before that.
	 */
	private String eventId;

	private void setupViews() {

		eventList = (InnerListView) findViewById(R.id.lvRegisterEvents);
		// The tag list must be non-null, because tags.size() is read further down to decide
		// whether the tag list shows.
		tags= (ArrayList<EventItemDetailEntity.Tags>) getIntent().getSerializableExtra("tags");
		eventType = getIntent().getStringExtra("type");
		eventLevel = getIntent().getStringExtra("eventLevel");

		progressBar=(YetuProgressBar) findViewById(R.id.progressBar1);
		progressBar.setVisibility(View.VISIBLE);

		//footerview
		View footerView=getLayoutInflater().inflate(R.layout.footview_event_new_registion, eventList,false);
		addGroupLayout = (RelativeLayout) footerView.findViewById(R.id.rlAddGroup);
		addLineView = (TextView) footerView.findViewById(R.id.tvLineAdd);
		FrameLayout footerLayoutHolder = new FrameLayout(activityContext);
		footerLayoutHolder.addView(footerView, 0, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		//headerview
		View headView=getLayoutInflater().inflate(R.layout.headview_event_new_registion, eventList,false);
		eventNameView = (TextView) headView.findViewById(R.id.tv_event_name);
		TextView tvRefundInst = (TextView) headView.findViewById(R.id.tvRefundInst);
		tvRefundInst.setOnClickListener(this);
		insuranceTipView=findViewById(R.id.tvInsuranceTip);
		youhuiView= (TextView) findViewById(R.id.tvYouhui);
		if(AppSettings.getInstance().getBool(this, eventId+"优惠")){
			youhuiView.setVisibility(View.VISIBLE);
		}
		detailIconView = findViewById(R.id.detailIcon);
		detailLayout = (LinearLayout) findViewById(R.id.llDetail);
		// Header and footer are added here, before setAdapter runs in the delayed step. Older
		// ListView versions reject addHeaderView once an adapter is set.
		eventList.addFooterView(footerLayoutHolder);
		eventList.addHeaderView(headView);

		clubView = (TextView) footerView.findViewById(R.id.tvClub);

		dotView = (TextView) footerView.findViewById(R.id.tvDot);
		chatTextView = (ChatTextView) footerView.findViewById(R.id.tvIns);
		confirmImage = (ImageView) footerView.findViewById(R.id.confirmDetail);
		etClubName = (EditText) footerView.findViewById(R.id.etClubName);
		bindTouchFocus(etClubName);
		etContactName = (EditText) footerView.findViewById(R.id.etContactName);
		bindTouchFocus(etContactName);
		ImageView imgAddPhone = (ImageView) footerView.findViewById(R.id.imgAddPhone);
		etNumber = (EditText) footerView.findViewById(R.id.etNumber);
		bindTouchFocus(etNumber);
		// The formatter rewrites the phone text as the user types. The 13-character limit applies
		// to the default area; request 1001 switches between 13 and 11.
		phoneFormatter=new PhoneNumberFormat(etNumber);
		etNumber.addTextChangedListener(phoneFormatter);
		etNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});

		areaCodeView= (TextView) footerView.findViewById(R.id.tvAreaCode);
		etMark = (EditText) footerView.findViewById(R.id.etMark);
		bindTouchFocus(etMark);
		fujiaList = (NoDispatchListView) footerView.findViewById(R.id.lvFujia);
		fujiaLayout = (RelativeLayout) footerView.findViewById(R.id.rlFujia);
		fujiaLineView= (TextView) footerView.findViewById(R.id.lineFujia);
		infoLineView = (TextView) footerView.findViewById(R.id.lineinfo);
		rl3LineView = (TextView) footerView.findViewById(R.id.lineRl3);
		lineSafeView = (TextView) footerView.findViewById(R.id.lineSafe);
		stayFeeLayout = (RelativeLayout) footerView.findViewById(R.id.rl3);

		registerPanel = (RelativeLayout) findViewById(R.id.rlRegisterPanel);
		registerPanel.setVisibility(View.VISIBLE);

		stayFeeList = (InnerListView)footerView. findViewById(R.id.lvFujiaTwo);
		stayFeeList.clearFocus();
		safeList = (NoDispatchListView) footerView.findViewById(R.id.lvSafe);
		safeLayout = (RelativeLayout) footerView.findViewById(R.id.rlsafe);

		bottomLayout = (LinearLayout) findViewById(R.id.rlBottom);
		totalCashLayout = (RelativeLayout) findViewById(R.id.llTotalCash);
		totalCashUnit = (TextView) findViewById(R.id.tvTotalCashFu);
		totalCashView = (TextView) findViewById(R.id.tvTotalCash);

		// Reacts to the text the total calculations write. A plain "0" (only calcTotalPerPerson
		// writes it) is replaced with "---"; any other text re-enables the total row.
		totalCashView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				if(editable.toString().equals("0")){
					totalCashView.setText("---");
					detailIconView.setVisibility(View.GONE);
					totalCashLayout.setEnabled(false);
				}else{
					detailIconView.setVisibility(View.VISIBLE);
					totalCashLayout.setEnabled(true);
				}
			}
		});

		detailIconView = findViewById(R.id.detailIcon);

		nextStepView = (TextView) findViewById(R.id.tvNextStep);
		nextStepView.setOnClickListener(this);
		youhuiView.setOnClickListener(this);
		setFirstTitle(0, getResources().getString(R.string.back));
		setCenterTitle(0,getResources().getString(R.string.str_activity_ofmy_report_data_add));
		
		// loading dialog
		cancelableDialog=new Dialog(this, R.style.loading_dialog);
		cancelableDialog.setCancelable(true);
		// selectedPersons is still empty here, so every fee, insurance and summary section starts
		// hidden.
		updateFooterVisibility();
		
		cancelableDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		
		imgAddPhone.setOnClickListener(this);
		totalCashLayout.setOnClickListener(this);
		detailIconView.setOnClickListener(this);
		detailLayout.setOnClickListener(this);
		addGroupLayout.setOnClickListener(this);

		confirmImage.setOnClickListener(this);
		areaCodeView.setOnClickListener(this);

		// Three popups share one class: the fee detail, an extra popup, and h5Popup, which shows
		// web pages for the disclaimer, insurance and refund links.
		applyDetailPopup = new SelectPicPopupWindow();
		extraPopup=new SelectPicPopupWindow();
		h5Popup = new SelectPicPopupWindow();
		fadeInAnimation=AnimationUtils.loadAnimation(this, R.anim.alpha_to_one);
		fadeInAnimation.setDuration(300);

		InnerListView lvTag = (InnerListView) findViewById(R.id.lvTag);
		// Tag rows appear only when the "tags" extra has entries; TagAdapter may also reveal the
		// discount label.
		if(tags.size()>0) {
			TagAdapter tagadapter = new TagAdapter();
			lvTag.setAdapter(tagadapter);
			lvTag.setVisibility(View.VISIBLE);
		}else {
			lvTag.setVisibility(View.GONE);
		}


		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Runs one second after setupViews on the main thread. Until then eventId,
				// hasChoose and groupParts are null and eventParts is empty, which is why onCreate
				// does not call initViews directly.
				Intent intent = getIntent();
				eventName = intent.getExtras().getString("eventName");
				registTeamId = intent.getExtras().getString("regist_team_id");
				registFlag = intent.getExtras().getString("flag");
				eventType = intent.getExtras().getString("type");
				eventLevel = intent.getExtras().getString("eventLevel");
				auditFlag = intent.getExtras().getString("auditFlag");
				currency = intent.getExtras().getString("currency");
				areaCode = intent.getExtras().getString("areaCode");
				beginTime =intent.getExtras().getString("beginTime");
				hasChoose = intent.getExtras().getStringArrayList("hasChoose");
				eventGroupIds = intent.getStringArrayListExtra("event_group_id_arr");

				groupParts=intent.getStringArrayListExtra("groupParts");
				personParts=intent.getStringArrayListExtra("personParts");

				// Normalizes the area code to a single leading plus: "86" and "+86" both become
				// "+86".
				if (!TextUtils.isEmpty(areaCode))
				{
					areaCodeView.setText("+"+areaCode.replace("+", ""));
				}
				// The first already-chosen group decides the pricing mode: if its id is in
				// groupParts, totals are counted per unit.
				if(hasChoose.size()>0&&groupParts.size()>0){
					if(groupParts.contains(hasChoose.get(0))){
						groupUnitFlag=true;
					}
				}
				chosenEvents.clear();
				allEvents.clear();
				chosenEvents.addAll((ArrayList<EventBonusEntity>) intent.getSerializableExtra("EventBonusEntity"));
				allEvents.addAll((ArrayList<EventBonusEntity>) intent.getSerializableExtra("allEvents"));
				// Clears the check flag on every group so no group starts marked.
				for(EventBonusEntity event0:allEvents){
					event0.setCheck(false);
				}
				selectedPersons.clear();
				refreshListVisibility();
				eventPartAdapter=new EventPartAdapter();
				eventList.setAdapter(eventPartAdapter);

				// Runs while eventParts is still empty, so selectedPersons stays empty until the
				// first part is added below.
				syncSelectedPersons();
				// 组别
				eventId = intent.getStringExtra("event_id");

				// The first part holds all chosen groups together. Its minimum entrant count comes
				// from the first group's min_member, with an empty string read as 0. Example: "3"
				// gives 3, and PersonAdapter then shows three rows even with no entrants.
				if(chosenEvents.size()!=0){
					oppositeIds.clear();//添加一项的参容不变人
					for(int i=0;i<chosenEvents.size();i++){
						oppositeIds.addAll(chosenEvents.get(i).getOpposite());
					}

					ArrayList<String> canBoth=new ArrayList<String>();
					canBoth.addAll(oppositeIds);
					ArrayList<EventBonusEntity> mChooseEvents = new ArrayList<EventBonusEntity>();
					mChooseEvents.addAll(chosenEvents);

					String min_member = mChooseEvents.get(0).getMin_member();
					int min_mem=0;
					if(min_member.length()>0){
						min_mem=Integer.valueOf(min_member);
					}
					EntityEventParts eventPart=new EntityEventParts(mChooseEvents, new ArrayList<EntityReportPerson>(),canBoth,eventGroupIds,min_mem);
					eventParts.add(eventPart);
					eventPartAdapter.notifyDataSetChanged();
					syncSelectedPersons();
					updateFooterVisibility();
				}
				// The style response then triggers loadReportPersons, so entrants load only after
				// the insurance and fee setup is known.
				refreshEventStyles();

				updateTotal();
				hasEvent=intent.getBooleanExtra("hasEvent", false);
				// For names containing "级)", the last six characters get a 16dip size span.
				// Example: a 20-character name is styled from index 14 to 20. Names shorter than
				// six characters would make the start index negative.
				if(eventName.contains("级)")){
					String strEventNam = eventName;
					SpannableString spanString = new SpannableString(strEventNam);
					AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(MatrixPxDipUtil.dip2px(activityContext,16));
					spanString.setSpan(span1, strEventNam.length()-6,strEventNam.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					ForegroundColorSpan span2 = null;
					spanString.setSpan(span2, strEventNam.length()-6,strEventNam.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					eventNameView.setText(spanString);
				}else{
					eventNameView.setText(eventName);
				}
				updateGroupsVisibility();
				initViews();

				inputMethodManager = (InputMethodManager) activityContext.getSystemService(INPUT_METHOD_SERVICE);//虚拟键盘
				// Returns false so the list still scrolls and dispatches the touch after the
				// keyboard is hidden.
				eventList.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						hideKeyBoard();
						return false;
					}
				});
				// Inflated once here; no code shown reads it afterwards.
				addGroupPopupView = getLayoutInflater().inflate(R.layout.popu_add_new_group, null);
			}
		}, 1000);
		// Any keyboard action on the contact-name field marks the contact as typed ("填写").
		// Returning false keeps the default action, such as moving focus.
		etContactName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				registerSource ="填写";
				return false;
			}
		});
	}
	/**
	 * 隐藏键盘
	 */
	public void hideKeyBoard()
	{
		// Uses the static screen's current focus for the window token; nothing is hidden when no
		// view has focus.
		if (ActivityEventNewRegistion.activityEventNewRegistion.getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(ActivityEventNewRegistion.activityEventNewRegistion
					.getCurrentFocus().getWindowToken(),
					0);
		}
	}
	/**
	 * Each tap clears focus on press and requests it again on release. Returning false lets the
	 * EditText still run its own touch handling, such as cursor placement.
	 */
	private void bindTouchFocus(final EditText view) {
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						view.clearFocus();
						break;
					case MotionEvent.ACTION_UP:
						view.requestFocus();
						break;
				}
				return false;
			}
		});
	}
	
	/**
	 * The fee, service and insurance setup is requested per event id; styleListener handles the
	 * reply.
	 */
	private void requestEventStyle() {
		Map<Object, Object> map=new HashMap<Object, Object>();
		map.put("event_id", eventId);
		ClientEvent.getInstance().getNewEventStyle(styleListener,map);
	}

	/**
	 * Set once the saved-entrant list has arrived; the add-entrant listener in EventPartAdapter
	 * checks it first.
	 */
	private boolean personsLoaded;
	/**
	 * When the style response gives "1", assignInsuranceCase picks a default insurance case for
	 * each entrant; any other value leaves ins_case untouched.
	 */
	private String defaultCheck;
	/**
	 * 获取报名费用、附加服务及保险配置
	 */
	BasicHttpListener styleListener = new BasicHttpListener() {
		private JSONArray optServeArray;
		private JSONArray styleArray;
		private JSONArray memberLimitArray;
		private JSONArray favoCombiArray;
		private JSONArray favoConcatArray;
		private JSONArray favoMultiArray;
		private JSONArray insItemArray;
		private JSONArray idBiasArray;
		private JSONArray eventMultiArray;
		private JSONObject eventMemberLimit;
		private String defaultMin;

		// Fills the fee, extra-service and insurance lists, wires the chooser screens for services
		// (request 14) and insurance (request 13), builds the agreement text, then starts the
		// entrant load.
		@Override
		public void onSuccess(JSONObject jsonObject) {

			JSONObject data = null;
			// All keys are read in one try block, so a missing key skips every read after it; the
			// parsing below then works on whatever arrays were filled.
			try {
				data = jsonObject.getJSONObject("data");
				optServeArray = data.getJSONArray("opt_serve");
				styleArray = data.getJSONArray("style");
				memberLimitArray = data.getJSONArray("member_limit");
				favoCombiArray = data.getJSONArray("favo_combi");
				favoConcatArray = data.getJSONArray("favo_concat");
				favoMultiArray = data.getJSONArray("favo_multi");
				insItemArray = data.getJSONArray("INS_item");
				idBiasArray = data.getJSONArray("id_bias");
				eventMultiArray = data.getJSONArray("event_multi");
				defaultCheck=data.getString("default_check");
				eventMemberLimit = data.getJSONObject("event_member_limit");
				defaultMin= eventMemberLimit.getString("min");

				disclaimer = (EntityNewServe.disclaimer) new Gson().fromJson(data.getString("disclaimer"), new TypeToken<EntityNewServe.disclaimer>(){}.getType());
				explain = (EntityNewServe.explain) new Gson().fromJson(data.getString("explain"), new TypeToken<EntityNewServe.explain>(){}.getType());

			} catch (JSONException e) {
				e.printStackTrace();
			}
			styles = (ArrayList<EntityNewServe.Style>) new Gson().fromJson(styleArray.toString(), new TypeToken<List<EntityNewServe.Style>>(){}.getType());
			optServes = (ArrayList<EntityNewServe.Opt_serve>) new Gson().fromJson(optServeArray.toString(), new TypeToken<List<EntityNewServe.Opt_serve>>(){}.getType());
			eventMulti = (ArrayList<EntityNewServe.Event_multi>) new Gson().fromJson(eventMultiArray.toString(), new TypeToken<List<EntityNewServe.Event_multi>>(){}.getType());
			favoConcat = (ArrayList<EntityNewServe.Favo_concat>) new Gson().fromJson(favoConcatArray.toString(), new TypeToken<List<EntityNewServe.Favo_concat>>(){}.getType());
			ArrayList<EntityNewServe.Favo_combi> favoCombi = (ArrayList<EntityNewServe.Favo_combi>) new Gson().fromJson(favoCombiArray.toString(), new TypeToken<List<EntityNewServe.Favo_combi>>(){}.getType());
			ArrayList<EntityNewServe.Favo_multi> favoMulti = (ArrayList<EntityNewServe.Favo_multi>) new Gson().fromJson(favoMultiArray.toString(), new TypeToken<List<EntityNewServe.Favo_multi>>(){}.getType());
			insItems = (ArrayList<EntityNewServe.INS_item>) new Gson().fromJson(insItemArray.toString(), new TypeToken<List<EntityNewServe.INS_item>>(){}.getType());
			// insItemsCopy keeps a separate list holding the same item objects as insItems at load
			// time.
			insItemsCopy.clear();
			insItemsCopy.addAll(insItems);
			for(int i=0;i<insItems.size();i++){
				// Names are appended without clearing the list, so a repeated style response adds
				// them again; contains checks are unaffected.
				insCaseNames.add(insItems.get(i).getCase_name());
			}
			memberLimits = (ArrayList<EntityNewServe.Member_limit>) new Gson().fromJson(memberLimitArray.toString(), new TypeToken<List<EntityNewServe.Member_limit>>(){}.getType());
			ArrayList<EntityNewServe.Id_bias> id_biases = (ArrayList<EntityNewServe.Id_bias>) new Gson().fromJson(idBiasArray.toString(), new TypeToken<List<EntityNewServe.Id_bias>>(){}.getType());
			// For each id bias, the bargain cost is the absolute difference between cost and bias
			// cost. Example: cost "100" and bias_cost "80" give 20.0.
			if (id_biases != null) {
				for (int i = 0; i < id_biases.size(); i++) {
					String cost = id_biases.get(i).getCost();
					String bias_cost = id_biases.get(i).getBias_cost();
					Double barginCost = Math.abs(Double.valueOf(cost) - Double.valueOf(bias_cost));
					id_biases.get(i).setBargin_cost(barginCost);
				}
			}

			// The extra-service section opens its chooser only when entrants exist; otherwise a
			// toast asks the user to add an entrant first.
			if(optServes.size()>0){
				optServeAdapter =new OptServeAdapter(activityContext, optServes);
				fujiaList.setAdapter(optServeAdapter);
				fujiaLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(selectedPersons.size()>0){
							Intent intent = new Intent(activityContext, ActivityChooseAddition.class);
							shouldReload=false;
							intent.putExtra("ChooseList", selectedPersons);
							intent.putExtra("Opt_serve", optServes);
							intent.putExtra("type", eventType);
							intent.putExtra("currency", currency);
							startActivityForResult(intent, 14);
						}else{
							Tools.toast(activityContext, getString(R.string.str_add_register_add));
						}
					}
				});
			}
			styleAdapter=new StyleAdapter(activityContext, styles);
			stayFeeList.setAdapter(styleAdapter);

			// Same rule as the services: the insurance chooser (request 13) gets the current
			// entrants and items, and opens only when there is at least one entrant.
			if(insItems.size()!=0){
				insAdapter = new InsuranceAdapter(activityContext, insItems);
				safeList.setAdapter(insAdapter);
				safeLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(selectedPersons.size()>0){
							Intent intent = new Intent(activityContext, ActivityChooseInsurance.class);
							shouldReload=false;
			
							intent.putExtra("ChooseList", selectedPersons);
							intent.putExtra("INS_items", insItems);
							intent.putExtra("type", eventType);
							intent.putExtra("eventLevel", eventLevel);
							startActivityForResult(intent, 13);
						}else{
							Tools.toast(activityContext, getString(R.string.str_add_register_add));
						}

					}
				});
			}
			// Entrants load only now, so insItems and defaultCheck are already known when
			// preselected entrants get their default insurance.
			progressBar.setVisibility(View.VISIBLE);
			loadReportPersons();
			// The agreement line is built as grey prefix, blue disclaimer name, then grey trailing
			// text. InsuranceAdapter rebuilds it with the chosen insurance names placed before the
			// trailing text.
			ct1 = new ColorText(getString(R.string.i_have_agreen), getResources().getColor(R.color.gray_999999),14, 0,998);
			ct2 = new ColorText(disclaimer.getName(), getResources().getColor(R.color.blue_67BDFF),14, 0,999);
			itemsText = new ColorText(getString(R.string.items), getResources().getColor(R.color.gray_999999),14, 0,997);
			chatTextView.appendText(ct1,activityContext);
			chatTextView.appendText(ct2,activityContext);
			for(int i=0;i<insItems.size();i++){
				ColorText ct;
				EntityNewServe.INS_item ins_item = insItems.get(i);
				// The separator follows the language setting: a comma for "english", "、"
				// otherwise. onTextClick and InsuranceAdapter compare texts with the same rule, so
				// all three places must stay in sync.
				if (AppSettings.getInstance().getString(activityEventNewRegistion,"league").equals("english")){
					  ct = new ColorText((","+ins_item.getName()), getResources().getColor(R.color.blue_67BDFF),14, 1,i);
				}else {
					 ct = new ColorText(("、"+ins_item.getName()), getResources().getColor(R.color.blue_67BDFF),14, 1,i);
				}
				insTexts.add(ct);
			}
			chatTextView.appendText(itemsText,activityContext);
			// Restores the club name saved for this event type, but only when a non-empty value
			// exists.
			if(etClubName!=null&&settings.getString(activityContext,"etClubName"+eventType).length()!=0){
				etClubName.setText(settings.getString(activityContext,"etClubName"+eventType));
			}
		}

		@Override
		public void onFailure(int errCode, String errMsg) {
			YetuLog.d("unlock failure");
		}
	};

	
	/**
	 * Position 1 opens the disclaimer page. Positions 2 to insItems.size()+1 are insurance names;
	 * the clicked text is matched against separator plus name to find the page. Example: with two
	 * insurance items, positions 2 and 3 open their pages.
	 */
	@Override
	public void onTextClick(ChatTextView ctv, int position, CharSequence s) {
		if(position==1){
			h5Popup.showH5(activityContext,disclaimer.getUrl());
			h5Popup.showAtLocation(registerPanel, 0, 0, 0);
		}else if(position>1&&position<insItems.size()+2){
			for(int i=0;i<insItems.size();i++){
				if (AppSettings.getInstance().getString(activityEventNewRegistion,"league").equals("english")){
					if(s.equals(","+insItems.get(i).getName())){
						h5Popup.showH5(activityContext, (insItems.get(i).getDes_url()));
						h5Popup.showAtLocation(registerPanel, 0, 0, 0);
					}
				}else {
					if(s.equals("、"+insItems.get(i).getName())){
						h5Popup.showH5(activityContext, (insItems.get(i).getDes_url()));
						h5Popup.showAtLocation(registerPanel, 0, 0, 0);
					}

				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgAddPhone:
			// When the helper returns 1, the contact picker opens at once. Otherwise Android M and
			// later ask for READ_CONTACTS with request code 1, and onRequestPermissionsResult
			// opens the picker if it is granted.
			if (YetuUtils.checkContactPermission(ActivityEventNewRegistion.this,1)==1){
				RequestPermission();
			}else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_CONTACTS},1);
				} else {
					if (YetuUtils.checkContactPermission(ActivityEventNewRegistion.this,1)==1){
						RequestPermission();
					}
				}
			}

			break;
		// Opens the area-code picker as request 1001; its result changes the phone field's
		// formatting and length limit.
		case R.id.tvAreaCode:
			Intent iAreaChode = new Intent();
			YetuUtils.hideKeyboard(this);
			iAreaChode.putExtra("where", "login");
			iAreaChode.setClass(activityContext, ActivityChooseAreaCode.class);
			startActivityForResult(iAreaChode, 1001);
			overridePendingTransition(R.anim.push_bottom_in, 0);
			break;
		// Both the next-step button and the discount label submit the same way: validate, show a
		// non-cancelable loading dialog, then send the order with budget_flag "1".
		case R.id.tvNextStep:
		case R.id.tvYouhui:
			if (validateForm()) {
				loadingDialog=CustomDialog.createLoadingDialog(this, getResources().getString(R.string.event_submit2), false);
				loadingDialog.show();
				subInfo("1");
			}
			break;
		// Opens the group chooser only while some group not yet chosen still has places, as
		// computed by initViews.
		case R.id.rlAddGroup:
			if(hasAvailableGroup){
				openPartChooser();
			}else {
				Tools.toast(activityContext,getString(R.string.str_other_events_fill));
			}
			break;
		case R.id.tvRefundInst:
			HashMap<String,Object> map=new HashMap<String,Object>();
			// The analytics type is "自行车" for eventType "1" and "铁三" for anything else; with a
			// null type the key is left out.
			if(eventType!=null){
				boolean isZxc = eventType.equals("1");
				map.put("类型",isZxc?"自行车":"铁三");
			}
			map.put("来源","报名详情");
			StatisticsTrackUtil.track(this, "报名填写",map);
			StatisticsTrackUtil.track(this, "refund_desc",map);
			h5Popup.showH5(activityContext, explain.getUrl());
			h5Popup.showAtLocation(registerPanel,0,0,0);
			break;
		// Flips the agreement flag and swaps the check icon to match.
		case R.id.confirmDetail:
			agreementChecked=!agreementChecked;
			if(agreementChecked){
				confirmImage.setImageResource(R.drawable.icon_check_p);
			}else{
				confirmImage.setImageResource(R.drawable.icon_check_t);
			}
			break;
		case R.id.detailIcon:
		case R.id.llDetail:
		case R.id.llTotalCash:
			// The first tap opens the fee-detail popup; the next tap only clears the flag and
			// restores the up icon.
			if(!detailExpanded){
				detailExpanded=true;
				showDetailPopup();
			}else{
				detailExpanded=false;
				detailIconView.setBackgroundResource(R.drawable.icon_go_up);
			}

			break;

		default:
			break;
		}
	}

	private void openPartChooser() {
		// The first chosen group decides which list is offered. If it belongs to personParts,
		// person-priced groups are offered and per-unit pricing is turned off; otherwise the group
		// list is offered and per-unit pricing is turned on. With nothing chosen the list is empty
		// and the flag stays as it was.
		ArrayList<String> registParts = new ArrayList<>();
		registParts.clear();
		if(hasChoose.size()>0){
			if(personParts.contains(hasChoose.get(0))){
				registParts.addAll(personParts);
				groupUnitFlag=false;
			}else {
				groupUnitFlag=true;
				registParts.addAll(groupParts);
			}
		}
		Intent intent=new Intent(this,ActivityEventChoosePartToPay.class);
		intent.putExtra("fromWhere", "registion");
		intent.putExtra("registParts", registParts);
		intent.putExtra("event_id", eventId);
		intent.putExtra("hasChoose",hasChoose);
		startActivityForResult(intent,100);
	}

	public void subInfo(String budget_flag){
		// Builds the order request from the current form and lists, posts it, and records
		// analytics. The reply arrives in createOrderListener.
		HashMap<String,Object> mapzg=new HashMap<String,Object>();
		mapzg.put("来源", registerSource );
		StatisticsTrackUtil.trackMob(activityContext,"event_register_contact",mapzg);
		// A budget_flag of "1" is a real order; any other value marks the call as budget-only.
		isBudgetOnly = budget_flag.equals("1")?false:true;
		String league_name = etClubName.getText().toString();
		// Spaces are removed before splitting by area code, and removed again when the value is
		// put in the map.
		String contact_tel = YetuUtils.splitPhone(etNumber.getText().toString().replace(" ", ""), areaCodeView.getText().toString());
		String contact_name = etContactName.getText().toString();
		String remark = etMark.getText().toString();

		// Every extra service is sent, even with zero entrants; its count is the size of its
		// chosen-person list.
		ArrayList<EntityNewOrderServe> serves=new ArrayList<EntityNewOrderServe>();
		for(int i=0;i<optServes.size();i++){
			EntityNewOrderServe entityNewOrderServe = new EntityNewOrderServe(optServes.get(i).getEvent_opt_serve_id(), optServes.get(i).getChoosePerson().size()+"", optServes.get(i).getChoosePerson());
			serves.add(entityNewOrderServe);
		}
		ArrayList<EntityNewOrder> entry_list=new ArrayList<EntityNewOrder>();
		ArrayList<EntityInsntrant> ins_entrant=new ArrayList<EntityInsntrant>();
		// One entry per unique entrant, carrying all of that entrant's group ids (merged by
		// syncSelectedPersons) and every nonzero style option from A to L, turned into strings.
		// Example: A=3, C=1, others 0 gives ["3","1"].
		for(int i=0;i<selectedPersons.size();i++){
			EntityReportPerson reportPerson=selectedPersons.get(i);
			EntityNewOrder order=new EntityNewOrder();
			order.setUser_entrant_id(reportPerson.getUser_entrant_id());
			order.setEvent_group(reportPerson.getEvent_group_id_arr());
			ArrayList<String> style_opt=new  ArrayList<String>();
			if(reportPerson.getA()!=0)style_opt.add(reportPerson.getA()+"");
			if(reportPerson.getB()!=0)style_opt.add(reportPerson.getB()+"");
			if(reportPerson.getC()!=0)style_opt.add(reportPerson.getC()+"");
			if(reportPerson.getD()!=0)style_opt.add(reportPerson.getD()+"");
			if(reportPerson.getE()!=0)style_opt.add(reportPerson.getE()+"");
			if(reportPerson.getF()!=0)style_opt.add(reportPerson.getF()+"");
			if(reportPerson.getG()!=0)style_opt.add(reportPerson.getG()+"");
			if(reportPerson.getH()!=0)style_opt.add(reportPerson.getH()+"");
			if(reportPerson.getI()!=0)style_opt.add(reportPerson.getI()+"");
			if(reportPerson.getJ()!=0)style_opt.add(reportPerson.getJ()+"");
			if(reportPerson.getK()!=0)style_opt.add(reportPerson.getK()+"");
			if(reportPerson.getL()!=0)style_opt.add(reportPerson.getL()+"");
			order.setStyle_opt(style_opt);
			order.setEvent_group(selectedPersons.get(i).getEvent_group_id_arr());
			entry_list.add(order);
		}
		ArrayList<String> ins_bene=new ArrayList<String>();
		for(int i=0;i<selectedPersons.size();i++){
			if(!selectedPersons.get(i).isChooseIns()){
				ins_bene.add(selectedPersons.get(i).getUser_entrant_id());
			}
		}
		// Only insurance items with at least one chosen entrant are sent in ins_entrant.
		for(int i=0;i<insItems.size();i++){
			EntityNewServe.INS_item ins_item=insItems.get(i);
			EntityInsntrant entityInsntrant = new EntityInsntrant(ins_item.getCase_name(), ins_item.getChoosePerson());
			if(ins_item.getChoosePerson().size()>0){
				ins_entrant.add(entityInsntrant);
			}
		}

		Map<Object, Object> map=new HashMap<>();
		map.put("event_id", eventId);
		map.put("entry_list", new Gson().toJson(entry_list));
		map.put("league_name", league_name);
		map.put("contact_name", contact_name);
		map.put("contact_tel", contact_tel.replace(" ", ""));
		map.put("event_opt_serve_arr", new Gson().toJson(serves));
		map.put("remark", remark);
		map.put("ins_entrant", new Gson().toJson(ins_entrant));
		// unit_flag tells the server the pricing mode used for the total shown on screen.
		if(groupUnitFlag){
			map.put("unit_flag","1");
		}else{
			map.put("unit_flag","0");
		}

		map.put("budget_flag",budget_flag);
		ClientEvent.getInstance().createNewOrderVierson2dot1(createOrderListener, map);
		HashMap<String,String> mapss=new HashMap<String,String>();
		mapss.put("sum", ""+selectedPersons.size());
		MobclickAgent.onEvent(activityContext, "event_fillForm",mapss);
		// mode lists how many groups each part holds, e.g. "[2, 1]"; it goes into the checkout
		// event, which is sent only after an edit.
		ArrayList<String> mode=new ArrayList<String>();
		for (int i=0;i<eventParts.size();i++){
			mode.add(eventParts.get(i).getEventBonusEntities().size()+"");
		}

		HashMap<String,String > otherMap=new HashMap<>();
		if(hasEdited){
			HashMap<String, String> jsonObject = new HashMap<String,String>();
			jsonObject.put("来源","选择");
			jsonObject.put("组别模式", mode.toString());
			// The checkout event name depends on eventType: "1" and "2" each have their own event,
			// and every other type shares a third.
			if("1".equals(eventType)){
				MobclickAgent.onEvent(activityContext, "bike_detail_checkout",jsonObject);
			}else if("2".equals(eventType)){
				MobclickAgent.onEvent(activityContext, "triathlon_detail_checkout",jsonObject);
			}else {
				MobclickAgent.onEvent(activityContext, "activity_checkout",jsonObject);
			}
		}

	}
	private boolean validateForm(){
		// Checks run in a fixed order and each runs only if the earlier ones passed. The user sees
		// the toast or tip of the first failing rule, though the later loops below can show more
		// than one before they finish.
		boolean Correct=true;
		if(Correct){
			if(eventParts.size()==0){
				Tools.toast(activityContext, getString(R.string.str_pleace_add_parts));
				Correct=false;
			}
		}
		if(Correct){
			// Every part needs at least one entrant; the first empty part stops the check.
			for (int i=0;i<eventParts.size();i++){
				if(eventParts.get(i).getEntityReportPersons().size()==0){
					Tools.toast(activityContext, getString(R.string.str_pleace_add_register));
					Correct=false;
					break;
				}
			}
		}
		if(Correct){
			if(etContactName.getText().toString().length()==0){
				Tools.toast(activityContext, getString(R.string.str_pleace_add_contant));
				Correct=false;
			}
		}
		if(Correct){
			if(etNumber.getText().toString().length()==0){
				Tools.toast(activityContext, getString(R.string.str_pleace_add_contant_phone));
				Correct=false;
			}
		}
		if(Correct){
			// For "+86" the number, with spaces removed, must start with 1 and have exactly 11
			// digits: "138 0013 8000" passes, "2380013800" fails. Any other area code needs at
			// least six characters.
			String num = etNumber.getText().toString().replace(" ", "");
			if ("+86".equals(areaCodeView.getText().toString().trim()))
			{
				if(!num.startsWith("1")||num.length()!=11) {
					Tools.toast(activityContext, getString(R.string.str_pleace_add_right_contant_phone));
					Correct=false;
				}
			}
			else
			{
				if(num.length()<6) {
					Tools.toast(activityContext, getString(R.string.str_pleace_add_right_contant_phone));
					Correct=false;
				}
			}

		}
		if(Correct){
			if(etMark.getText().toString().length()>100){
				Tools.toast(activityContext, getString(R.string.str_add_new_group_mark_warm));
				Correct=false;
			}
		}
		if (Correct){
			// The contact number must not match any entrant's phone. Both the area-split form and
			// the raw typed form are compared.
			String number=YetuUtils.splitPhone(etNumber.getText().toString().trim().replace(" ", ""),areaCodeView.getText().toString());
			for(int i=0;i<selectedPersons.size();i++){
				if(selectedPersons.get(i).getTel().equals(number)||selectedPersons.get(i).getTel().equals(etNumber.getText().toString().trim())){
					YetuUtils.showCustomTip(getString(R.string.str_tel_can_not_equal),false);
					Correct = false;
				}
			}
		}
		//男女
		if(Correct){//男女报名
			for (int i=0;i<eventParts.size();i++){
				ArrayList<String> gens=new ArrayList<String>();
				String gen="";
				EntityEventParts tempParts = eventParts.get(i);
				for (int j=0;j<tempParts.getEventBonusEntities().size();j++){
					gens.add(tempParts.getEventBonusEntities().get(j).getGender());
					gen+=tempParts.getEventBonusEntities().get(j).getGender();
				}

				// gen joins the gender codes of the part's groups, e.g. "12". A part that mixes
				// "1" and "2" is rejected outright. The next test rejects when the part has "1"
				// groups and women, or "2" groups and men, or only "0" groups. Example: "1" with
				// one woman is rejected; "0" alone passes; "01" with a woman is rejected. The
				// counts come from getManAndWomanCount, which runs while the part rows are drawn.
				if(gen.length()>0){
					if(gen.contains("2")&&gen.contains("1")){//女的不能与男的一块报名
						YetuUtils.showCustomTip(R.string.select_event_base_gender,false);
						Correct=false;
					}else if((!gen.contains("1")||tempParts.getCountWoMan()!=0)
							&&(!gen.contains("2")||tempParts.getCountMan()!=0)
							&&(!gen.contains("0")||gen.contains("1")||gen.contains("2"))){//不能报名
						String gender2 ="" ;
						Correct=false;
						// Shows the message for the first gender-limited group it finds, naming
						// that group; groups with other codes show the generic tip and the loop
						// goes on.
						for(int k=0;k<tempParts.getEventBonusEntities().size();k++){
							gender2 = tempParts.getEventBonusEntities().get(k).getGender();
							if(gender2.equals("2")){
								YetuUtils.showCustomTip(getString(R.string.only_female_apply_,tempParts.getEventBonusEntities().get(k).getName()), false);
								Correct = false;
								break;
							} else if (gender2.equals("1")){
								YetuUtils.showCustomTip(getString(R.string.only_male_apply_,tempParts.getEventBonusEntities().get(k).getName()), false);
								Correct = false;
								break;
							}else {
								YetuUtils.showCustomTip(R.string.select_right_gender,false);
								Correct = false;
							}
						}

					}
				}
			}

		}
		
		if(Correct){//人员上下限
			// Entrant counts are checked against each group's limits, where 0 means no bound.
			// Example: min 2 and one entrant fails; max 4 and five entrants fails. Setting k past
			// the end and the break stop scanning this part's groups after the first failure.
			for(int i=0;i<eventParts.size();i++){
				for(int j=0;j<memberLimits.size();j++){
					EntityNewServe.Member_limit tempLimit = memberLimits.get(j);
					for(int k=0;k<eventParts.get(i).getEventBonusEntities().size();k++){
						if(eventParts.get(i).getEventBonusEntities().get(k).getEvent_group_id().equals(tempLimit.getEvent_group_id())){
							if(eventParts.get(i).getEntityReportPersons().size()<tempLimit.getMin()&&tempLimit.getMin()!=0){
								Correct = false;
								Tools.toast(activityContext,getString(R.string.turnout_min_count_,tempLimit.getName(),tempLimit.getMin()));
								k=eventParts.get(i).getEventBonusEntities().size()+10;
							}else if(eventParts.get(i).getEntityReportPersons().size()>tempLimit.getMax()&&tempLimit.getMax()!=0){
								Correct = false;
								Tools.toast(activityContext,getString(R.string.turnout_max_count_,tempLimit.getName(),tempLimit.getMax()));
								k=eventParts.get(i).getEventBonusEntities().size()+10;
							}
							if(!Correct)break;
						}
					}
				}
			}
			// No part may hold more entrants than a group's remaining places, except for "-1".
			// Example: remaining "3" and four entrants fails. "9999" is shown as unlimited but is
			// compared as the number 9999 here.
			if(Correct){
				for(int i=0;i<eventParts.size();i++){
					for(int j=0;j<eventParts.get(i).getEventBonusEntities().size();j++){
						if(eventParts.get(i).getEntityReportPersons().size()>Integer.valueOf(eventParts.get(i).getEventBonusEntities().get(j).getRemaining())&&!eventParts.get(i).getEventBonusEntities().get(j).getRemaining().equals("-1")){
							EventBonusEntity entity = eventParts.get(i).getEventBonusEntities().get(j);
							Tools.toast(activityContext,getString(R.string.turnout_exceed_,entity.getName(),entity.getRemaining()));
							Correct=false;
							break;
						}
					}
				}
			}
		}

		if(Correct){//报名总人数下限
			int min =0;
			if(selectedPersons.size()<min&&min!=0){
				Tools.toast(activityContext, getString(R.string.str_this_event_limit_register_peple_count)+min+getString(R.string.str_unit_human));
				Correct=false;
			}
		}
		return Correct;
	}
	private void showDetailPopup(){
		// Rebuilds both detail lists from scratch on each opening, so they always match the
		// current choices.
		detailIconView.setSelected(true);
		detailIconView.setBackgroundResource(R.drawable.icon_go_down);
		applyDetailPopup.setFocusable(true);
		detailItems.clear();
		partDetailItems.clear();

		// One row per insurance item and per extra service that has chosen entrants; the count is
		// the size of its chosen list.
		for(int i=0;i<insItems.size();i++){
			if(insItems.get(i).getChoosePerson().size()!=0){
				detailItems.add(new EntityDetail(insItems.get(i).getName(), insItems.get(i).getChoosePerson().size()+"", insItems.get(i).getUnit_cost(), currency));
			}
		}
		for(int i=0;i<optServes.size();i++){
			if(optServes.get(i).getChoosePerson().size()!=0){
				detailItems.add(new EntityDetail(optServes.get(i).getName(), optServes.get(i).getChoosePerson().size()+"", optServes.get(i).getPrice(), currency));
			}
		}
		// One row for every group in every part, counted with that part's entrant total, whatever
		// the pricing mode.
		int pCount = eventParts.size();
		int paCount;
		for(int k = 0;k<pCount;k++) {
			paCount = eventParts.get(k).getEventBonusEntities().size();
			for (int kk = 0; kk < paCount; kk++) {
				partDetailItems.add(new EntityDetail(eventParts.get(k).getEventBonusEntities().get(kk).getName(), eventParts.get(k).getEntityReportPersons().size() + "",
						eventParts.get(k).getEventBonusEntities().get(kk).getCost(), eventParts.get(k).getEventBonusEntities().get(kk).getCost_state(), currency, true));

			}
		}
		// The popup's own next-step button closes it, resets the icon and flag, then validates and
		// submits just like the main button. Its background and fee list only close it.
		applyDetailPopup.showApplyDetail(activityContext,applyDetailView,groupUnitFlag,detailItems,partDetailItems,discount, totalCost+"",isFreeRegister,allFree,hasEvent,new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tvNextStep:
					if(applyDetailPopup!=null){
						applyDetailPopup.dismiss();
					}
					detailIconView.setSelected(false);
					detailExpanded= false;
					detailIconView.setBackgroundResource(R.drawable.icon_go_up);
					if(validateForm()){
						subInfo("1");
					}
					break;
				case R.id.rlAll:
				case R.id.lvFee:
					
					if(applyDetailPopup!=null){
						applyDetailPopup.dismiss();
					}
					detailIconView.setSelected(false);
					detailExpanded= false;
					detailIconView.setBackgroundResource(R.drawable.icon_go_up);
					break;
				}
			}
		});
		applyDetailPopup.getContentView().startAnimation(fadeInAnimation);
		// Anchored to the bottom of the content view and raised 48dp so it sits above the bottom
		// bar.
		applyDetailPopup.showAtLocation((View) getWindow().findViewById(android.R.id.content),Gravity.BOTTOM, 0, -UIHelper.dip2px(this, 48));
		
	}

	/**
	 * Handles the order reply. A real order becomes an EntityOrder and opens payment, or opens the
	 * success screen when the registration is free. A budget-only reply becomes a BackOrder handed
	 * to the payment screen.
	 */
	BasicHttpListener createOrderListener = new BasicHttpListener() {
		private JSONObject data;
		
		@Override
		public void onSuccess(JSONObject jsonObject) {
			YetuLog.d(jsonObject.toString());
			// Lets onPause save the draft again, and dismisses the loading dialog shown by the
			// submit click.
			canSaveDraft=true;
			if(loadingDialog!=null){
				loadingDialog.dismiss();
			}
			try {
				data = jsonObject.getJSONObject("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(!isBudgetOnly){
				EntityOrder myOrderDetail = new Gson().fromJson(data.toString(), EntityOrder.class);
				Intent intent = new Intent();
				intent.putExtra("fromWhere", "register");
				intent.putExtra("auditFlag", auditFlag);
				intent.putExtra("currency", currency);
				intent.putExtra("areaCode",areaCode);
				intent.putExtra("beginTime",beginTime);
				intent.putExtra("type", eventType);
				intent.putExtra("order_detail",myOrderDetail);
			// A paid registration opens the payment screen and leaves this screen open.
			// shouldReload stays false so the contact fields are not reloaded on return.
			if(!isFreeRegister){
				//跳转支付
				intent.setClass(activityContext, ActivityPayNew.class);
				intent.putExtra("eventLevel", eventLevel);
				startActivity(intent);
				shouldReload=false;
			}else{
				//跳转报名成功
				if(activityEventNewRegistion!=null){
					// A free registration finishes this screen and any open group chooser before
					// the success screen opens with the order id.
					activityEventNewRegistion.finish();
				}
				if(ActivityEventChoosePartToPay.activityEventChoosePartToPay!=null){
					ActivityEventChoosePartToPay.activityEventChoosePartToPay.finish();
				}
				intent.setClass(activityContext, ActivityPaySuccess.class);
				intent.putExtra("order_id", myOrderDetail.getOrder_id());
				intent.putExtra("fromWhere", "register");
				startActivity(intent);
				finish();
			}
				}else {
				// A budget-only reply is passed to the live payment screen through its static
				// instance; it is dropped if that screen has been destroyed meanwhile.
				BackOrder backOrder= new Gson().fromJson(data.toString(), BackOrder.class);
				if (ActivityPayNew.activityPayNew != null) {
					ActivityPayNew.activityPayNew.createNewOrder(backOrder);
				}
			}
		}
		
		@Override
		public void onFailure(int errCode, String errMsg) {
			if(loadingDialog!=null){
				loadingDialog.dismiss();
			}
			Tools.toast(activityContext, errMsg);
		}
	};
	/**
	 * Callback shape taking the BackOrder parsed from a budget-only reply, the same type passed to
	 * ActivityPayNew's createNewOrder.
	 */
	public interface createNewOrderListener{
		void createNewOrder(BackOrder backOrder);
	}
	private YetuProgressBar progressBar;
	private SelectPicPopupWindow extraPopup;
	private SelectPicPopupWindow h5Popup;


	/**
	 * Counts sex "1" as men and every other value as women. It stores both counts on the part at
	 * that position (validateForm reads them), writes them to the two views, and returns the
	 * formatted summary. Example: codes "1", "1", "2" give 2 and 1.
	 */
	public String getManAndWomanCount(ArrayList<EntityReportPerson> list,int position,TextView tvMaleCount,TextView tvFemaleCount) {
		int countMan=0,countWoman=0;
		for (int i=0;i<list.size();i++){
			if(list.get(i).getSex().equals("1")){
				countMan++;
			}else{
				countWoman++;
			}
		}
		eventParts.get(position).setCountMan(countMan);
		eventParts.get(position).setCountWoMan(countWoman);
		tvMaleCount.setText(""+countMan);
		tvFemaleCount.setText(""+countWoman);

		return getString(R.string.male_female_count_,countMan,countWoman);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code belongs to one child screen, and each branch acts only on that
		// screen's success code before running the usual refresh chain.
		switch (requestCode) {
		case 10:
			if(resultCode==100){

				// 999 is the fallback when the picker sends no "mPos"; in that case the result is
				// ignored, because there is no part to update.
				int index = 999;
				int mPos = data.getIntExtra("mPos",index);
				if(mPos == index) return;
				String num = data.getStringExtra("num");
				// A missing "num" extra marks saved entrants as available, so the next add opens
				// the picker again rather than the blank form.
				if(num==null){
					hasPersons=true;
				}else hasPersons=false;
				ArrayList<EntityReportPerson> mList = (ArrayList<EntityReportPerson>) data.getSerializableExtra("ChooseList");
				if(mList.size()>0){
					for(int i=0;i<mList.size();i++){
						mList.get(i).setCanBoth(eventParts.get(mPos).getCanBoth());//设置参容不变人数
						String ins_case = mList.get(i).getIns_case();
						YetuLog.d(ins_case);
						// An entrant with a specific case is added to that insurance item's chosen
						// list. A case of "1" gets a default case assigned again, when insurance
						// exists.
						if(!ins_case.equals("1")){
							for(int j=0;j<insItems.size();j++){
								if(insItems.get(j).getCase_name().equals(ins_case)){
									insItems.get(j).addPerson(mList.get(i).getUser_entrant_id());
								}
							}
						}else {
							if(insItems.size()>0){
								assignInsuranceCase(mList.get(i));
							}
						}
					}
				}

				// The returned list replaces the part's entrant list entirely, so entrants removed
				// in the picker leave the part.
				eventParts.get(mPos).setEntityReportPersons(mList);
				eventPartAdapter.notifyDataSetChanged();
				syncSelectedPersons();
				updateFooterVisibility();
				updateCounts();
				initViews();
				updateTotal();
			}
			break;
		case 11:
			if(resultCode==1011){//报名人添加
				// Entrants that come back replace the stored ones only where both the entrant id
				// and the canBoth list match; the style list and its adapter are replaced too.
				chosenPersons = (ArrayList<EntityReportPerson>) data.getSerializableExtra("ChooseList");
				styles = (ArrayList<EntityNewServe.Style>) data.getSerializableExtra("style");
				for(int i=0;i<eventParts.size();i++){
					ArrayList<EntityReportPerson> entityReportPersons = eventParts.get(i).getEntityReportPersons();
					for(int j=0;j<entityReportPersons.size();j++){
						for(int k=0;k<chosenPersons.size();k++){
							if(chosenPersons.get(k).getUser_entrant_id().equals(entityReportPersons.get(j).getUser_entrant_id())
									&&chosenPersons.get(k).getCanBoth().equals(entityReportPersons.get(j).getCanBoth())){
								eventParts.get(i).getEntityReportPersons().set(j,chosenPersons.get(k));
							}
						}
					}
				}
				eventPartAdapter.notifyDataSetChanged();
				data.getIntExtra("kindCount", 0);
				syncSelectedPersons();
				updateFooterVisibility();
				styleAdapter=new StyleAdapter(activityContext, styles);
				stayFeeList.setAdapter(styleAdapter);
			}
			break;
		case 12:
			if(resultCode==100){//基本信息编辑
				// The edited entrant replaces every entry with the same id in every part, after
				// its default insurance is recalculated.
				hasEdited=true;

				EntityReportPerson editEntity = (EntityReportPerson) data.getSerializableExtra("entity");
				if(insItems.size()>0){
					assignInsuranceCase(editEntity);
				}
				for(int i=0;i<eventParts.size();i++){
					ArrayList<EntityReportPerson> entityReportPersons = eventParts.get(i).getEntityReportPersons();
					for(int j=0;j<entityReportPersons.size();j++){
						if(editEntity.getUser_entrant_id().equals(entityReportPersons.get(j).getUser_entrant_id())){
							entityReportPersons.set(j,editEntity);
						}
					}
					eventParts.get(i).setEntityReportPersons(entityReportPersons);
				}
				eventPartAdapter.notifyDataSetChanged();
				syncSelectedPersons();
				updateFooterVisibility();
				updateCounts();
				initViews();
				updateTotal();
			}
			break;
		case 13:
			// Results from the insurance chooser replace matching entrants (same id and canBoth)
			// in every part. An empty result list clears hasInsuranceChosen.
			if(resultCode==102){//保险选择
				chosenPersons = (ArrayList<EntityReportPerson>) data.getSerializableExtra("ChooseList");
				hasInsuranceChosen=chosenPersons.size()==0?false:true;
				for(int i=0;i<eventParts.size();i++){
					ArrayList<EntityReportPerson> entityReportPersons = eventParts.get(i).getEntityReportPersons();
					for(int j=0;j<entityReportPersons.size();j++){
						for(int k=0;k<chosenPersons.size();k++){
							if(chosenPersons.get(k).getUser_entrant_id().equals(entityReportPersons.get(j).getUser_entrant_id())
									&&chosenPersons.get(k).getCanBoth().equals(entityReportPersons.get(j).getCanBoth())){
								eventParts.get(i).getEntityReportPersons().set(j,chosenPersons.get(k));
							}
						}
					}
				}
				eventPartAdapter.notifyDataSetChanged();
				syncSelectedPersons();
				updateFooterVisibility();
				updateTotal();
				updateCounts();
			}
			break;
		case 14:
			// -1 is Activity.RESULT_OK from the extra-service chooser; matching entrants are
			// replaced the same way as for insurance.
			if(resultCode==-1){
				chosenPersons = (ArrayList<EntityReportPerson>) data.getSerializableExtra("ChooseList");
					for(int i=0;i<eventParts.size();i++){
						ArrayList<EntityReportPerson> entityReportPersons = eventParts.get(i).getEntityReportPersons();
						for(int j=0;j<entityReportPersons.size();j++){
							for(int k=0;k<chosenPersons.size();k++){
								if(chosenPersons.get(k).getUser_entrant_id().equals(entityReportPersons.get(j).getUser_entrant_id())
										&&chosenPersons.get(k).getCanBoth().equals(entityReportPersons.get(j).getCanBoth())){
									eventParts.get(i).getEntityReportPersons().set(j,chosenPersons.get(k));
								}
							}
						}
					}
				eventPartAdapter.notifyDataSetChanged();
				syncSelectedPersons();
				updateFooterVisibility();
				updateTotal();
				updateCounts();
			}
			break;
		case 15:
			if(resultCode==101){
				hasEdited=true;
				EntityReportPerson editEntity = (EntityReportPerson) data.getSerializableExtra("EntityReportPerson");
				if(insItems.size()>0){
					assignInsuranceCase(editEntity);
				}

				// A newly created entrant joins the part whose add view was tapped, as recorded in
				// pendingPartPosition.
				eventParts.get(pendingPartPosition).getEntityReportPersons().add(editEntity);

				hasPersons=true;
				eventPartAdapter.notifyDataSetChanged();
				syncSelectedPersons();
				updateFooterVisibility();
				updateCounts();
				initViews();
				updateTotal();
			}
			break;
		case 100:
				// A group added from the chooser becomes a new part, built the way the first part
				// was. The list then scrolls to position eventParts.size(), which is the new last
				// part row, because the header takes position 0.
				if(resultCode==101){//多报的添加
					hasChoose.addAll(data.getExtras().getStringArrayList("hasChoose"));
					hasEvent=data.getBooleanExtra("hasEvent", false);
					updateGroupsVisibility();

					ArrayList<EventBonusEntity> mChooseEvents = (ArrayList<EventBonusEntity>) data.getSerializableExtra("EventBonusEntity");
					if(mChooseEvents.size()>0){
						ArrayList<String> canBoth = new ArrayList<String>();
						for(int i=0;i<mChooseEvents.size();i++){
							canBoth.addAll(mChooseEvents.get(i).getOpposite());
						}

						String min_member = mChooseEvents.get(0).getMin_member();
						int min_mem=0;
						if(min_member.length()>0){
							min_mem=Integer.valueOf(min_member);
						}
						EntityEventParts eventPart=new EntityEventParts(mChooseEvents, new ArrayList<EntityReportPerson>(), canBoth,data.getExtras().getStringArrayList("event_group_id_arr"),min_mem);

						eventParts.add(eventPart);
						eventPartAdapter.notifyDataSetChanged();
						syncSelectedPersons();
						updateFooterVisibility();
						updateCounts();
						initViews();
						updateTotal();
						eventList.setSelection(eventParts.size());
						hasEdited=true;
					}
				}
			break;
		case 1:
			// -1 is RESULT_OK from the contact picker. The picked contact's display name and
			// mobile number fill the contact fields, and a toast appears if either is empty.
			if(resultCode==-1){ //联系人选择结果
				registerSource ="选择";
				try {
					Uri contactData = data.getData();
					Cursor cursor = activityContext.getContentResolver().query(contactData, null, null, null, null);
					cursor.moveToFirst();
					String phoneNum = readPhoneNumber(cursor);

					String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					cursor.close();
					etContactName.setText(name);

					etNumber.setText(phoneNum.replace(" ",""));

					if (data.getData().toString().length() == 0) {
						Tools.toast(activityContext, R.string.app_not_have_contacts_permission);
					} else {
						if (phoneNum.length()==0||name.length()==0) {
							Tools.toast(activityContext, R.string.info_imperfect_input_manual);
						}
					}
				} catch (Exception e) {
					Tools.toast(activityContext,"2131493854"+e.toString());
				}
			}
			break;
		case 1001:
			if (resultCode==100)
			{
				// Area 86 uses numeric input, the China formatting and a 13-character limit. Other
				// areas use phone input, an 11-character limit and no spaces. Setting the text
				// again makes the formatter run on the current value.
				String areaCode=data.getStringExtra("data");
				areaCodeView.setText("+"+areaCode.replace("+", ""));
				if("86".equals(areaCode.replace("+", "")))
				{
					etNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
					phoneFormatter.isChinaArea=true;
					etNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
					etNumber.setText(etNumber.getText());
				}
				else
				{
					etNumber.setInputType(InputType.TYPE_CLASS_PHONE);
					phoneFormatter.isChinaArea=false;
					etNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
					etNumber.setText(etNumber.getText().toString().replace(" ",""));
				}
			}
			break;
		default:
			break;
		}
	}

	private void updateFooterVisibility(){
		// With no entrants every fee, insurance and summary section is hidden. Otherwise each
		// section shows only when its list has items, and the divider lines follow which
		// neighbours are visible.
		if(selectedPersons.size()>0){
			//费用
			if(optServes.size()>0){
	            fujiaLayout.setVisibility(View.VISIBLE);
	            fujiaList.setVisibility(View.VISIBLE);
	            if(insItems.size()==0){
	            	fujiaLineView.setVisibility(View.GONE);
	            }else{
	            	fujiaLineView.setVisibility(View.VISIBLE);
	            }
	            infoLineView.setVisibility(View.VISIBLE);
			}else {
				fujiaLayout.setVisibility(View.GONE);
				fujiaList.setVisibility(View.GONE);
				fujiaLineView.setVisibility(View.GONE);
			}
			if(styles.size()>0){
				stayFeeList.setVisibility(View.GONE);
				if(optServes.size()>0||insItems.size()>0){
					rl3LineView.setVisibility(View.GONE);
				}
				infoLineView.setVisibility(View.VISIBLE);
				stayFeeLayout.setVisibility(View.GONE);
			}else {
				stayFeeList.setVisibility(View.GONE);
				rl3LineView.setVisibility(View.GONE);
				stayFeeLayout.setVisibility(View.GONE);
				if(optServes.size()==0){
					fujiaLineView.setVisibility(View.GONE);
				}
			}
            if(insItems.size()>0){
				safeList.setVisibility(View.VISIBLE);
				safeLayout.setVisibility(View.VISIBLE);
				infoLineView.setVisibility(View.VISIBLE);
				lineSafeView.setVisibility(View.GONE);
            }else{
				safeList.setVisibility(View.GONE);
				safeLayout.setVisibility(View.GONE);
				lineSafeView.setVisibility(View.GONE);
            }

			//综合部分
			detailLayout.setVisibility(View.VISIBLE);
			totalCashLayout.setClickable(true);
			insuranceTipView.setVisibility(View.VISIBLE);
			youhuiView.setVisibility(View.VISIBLE);
		}else {
			fujiaLayout.setVisibility(View.GONE);
			fujiaList.setVisibility(View.GONE);
			stayFeeList.setVisibility(View.GONE);

			fujiaLineView.setVisibility(View.GONE);
			
			stayFeeLayout.setVisibility(View.GONE);
			rl3LineView.setVisibility(View.GONE);
			
			
			safeList.setVisibility(View.GONE);
			safeLayout.setVisibility(View.GONE);
			
			infoLineView.setVisibility(View.GONE);
			lineSafeView.setVisibility(View.GONE);
			
			//综合部分
			detailLayout.setVisibility(View.GONE);
			totalCashLayout.setClickable(false);
			insuranceTipView.setVisibility(View.GONE);
			youhuiView.setVisibility(View.GONE);
		}
	}
	private void syncSelectedPersons() {
		// Rebuilds selectedPersons, the unique entrants across all parts, which the fees, counts
		// and order are based on. Each entrant first gets its part's group ids. Entrants are then
		// collected, de-duplicated by entrant id keeping the first, and the kept object gets the
		// merged, sorted canBoth and group ids of every part that holds that id. Example: one
		// entrant in a g1 part and a g2 part ends up with [g1, g2].
		selectedPersons.clear();
		for(int i=0;i<eventParts.size();i++){
			for(int j=0;j<eventParts.get(i).getEntityReportPersons().size();j++){
				ArrayList<EventBonusEntity> eventBonusEntities = eventParts.get(i).getEventBonusEntities();
				ArrayList<String> arr_ids=new ArrayList<String>();
				arr_ids.clear();
				for(int k=0;k<eventBonusEntities.size();k++){
					arr_ids.add(eventBonusEntities.get(k).getEvent_group_id());
				}
				eventParts.get(i).getEntityReportPersons().get(j).setEvent_group_id_arr(arr_ids);
			}

		}
	
		for(int i=0;i<eventParts.size();i++){
			ArrayList<EntityReportPerson> entityReportPersons = eventParts.get(i).getEntityReportPersons();
			for(int j=0;j<entityReportPersons.size();j++){
				if(!selectedPersons.contains(entityReportPersons.get(j))){
					selectedPersons.add(entityReportPersons.get(j));
				}
			}
		}
		// Scans from the end so removing index j does not skip the entries still to be checked for
		// i.
		for(int i=0; i < selectedPersons.size() - 1; i++){
            for(int j = selectedPersons.size()- 1; j > i; j--){
                if(selectedPersons.get(j).getUser_entrant_id().equals(selectedPersons.get(i).getUser_entrant_id())){
                	selectedPersons.remove(j);
                }
             }
           }
		for(int i=0;i<selectedPersons.size();i++){
			for(int j=0;j<eventParts.size();j++){
				ArrayList<EntityReportPerson> entityReportPersons = eventParts.get(j).getEntityReportPersons();
				for(int k=0;k<entityReportPersons.size();k++){
					if(selectedPersons.get(i).getUser_entrant_id().equals(entityReportPersons.get(k).getUser_entrant_id())){
						ArrayList<String> arr = selectedPersons.get(i).getCanBoth();
						arr.addAll(eventParts.get(j).getCanBoth());
						// removeDuplicate empties and refills the same list, so arr and list1 are
						// one object; sorting list1 also sorts what gets stored.
						ArrayList<String> list1 = this.removeDuplicate(arr);
						Collections.sort(list1);
						selectedPersons.get(i).setCanBoth(list1);
					}
				}
			}
		}
		for(int i=0;i<selectedPersons.size();i++){
			for(int j=0;j<eventParts.size();j++){
				ArrayList<EntityReportPerson> entityReportPersons = eventParts.get(j).getEntityReportPersons();
				for(int k=0;k<entityReportPersons.size();k++){
					if(entityReportPersons.get(k).getUser_entrant_id().equals(selectedPersons.get(i).getUser_entrant_id())){
						ArrayList<String> arr = selectedPersons.get(i).getEvent_group_id_arr();
						arr.addAll(eventParts.get(j).getEvent_group_id_arr());
						ArrayList<String> list1 = this.removeDuplicate(arr);
						Collections.sort(list1);
						selectedPersons.get(i).setEvent_group_id_arr(arr);
					}
				}
			}
			
		}
	}
	
	
	/**
	 * The pricing mode decides the total: per unit counts group costs once per part, per person
	 * counts them for each entrant.
	 */
	private void updateTotal(){
		if(groupUnitFlag){
			calcTotalPerUnit();
		}else{
			calcTotalPerPerson();
		}
	}
	private void calcTotalPerUnit(){
		// A part's group costs count once if the part has any entrants. Insurance and extra
		// services are added per entrant. Example: groups at "100" and "50" with three entrants
		// each insured at "10" give 150 + 30 = 180.
		totalCost=0.0;
		discount=0.0;
		allFree=true;
		for(int i=0;i<eventParts.size();i++){//场次
			for(int k=0;k<eventParts.get(i).getEventBonusEntities().size();k++){//场次下的组别
				if(!eventParts.get(i).getEventBonusEntities().get(k).getCost().equals("0")){
					allFree=false;
				}
				if(eventParts.get(i).getEntityReportPersons().size()>0){
					totalCost+=Double.valueOf(eventParts.get(i).getEventBonusEntities().get(k).getCost());
				}

			}
		}


		for(int i=0;i<selectedPersons.size();i++){
			String ins_case = selectedPersons.get(i).getIns_case();
			for(int j=0;j<insItems.size();j++){
				if(insItems.get(j).getCase_name().equals(ins_case)){
					totalCost+= Double.valueOf(insItems.get(j).getUnit_cost());
				}
			}

			List<String> opt_serves = selectedPersons.get(i).getOpt_serves();
			for(int j=0;j<optServes.size();j++){
				if(opt_serves.contains(optServes.get(j).getEvent_opt_serve_id())){
					totalCost+=Double.valueOf(optServes.get(j).getPrice());
				}
			}
		}
		totalCost-=discount;
		DecimalFormat df=new DecimalFormat("0.00");
		// Above 1 the total shows as a whole number when its two-decimal form ends in ".00" (180.0
		// gives "180"), otherwise with two decimals (180.5 gives "180.50"). At zero it shows
		// "free" when every group is free, otherwise "---". Anything else shows as a float.
		if(totalCost>1){
			if((""+df.format(totalCost)).contains(".00")){

				totalCashView.setText(""+(int)totalCost);
				totalCashUnit.setVisibility(View.VISIBLE);
				totalCashUnit.setText(currency+" ");
			}else{
				totalCashView.setText(""+df.format(totalCost));
				totalCashUnit.setVisibility(View.VISIBLE);
				totalCashUnit.setText(currency+" ");
			}
		}else if(totalCost==0){
			if(selectedPersons.size()>0){
				if(allFree){
					totalCashView.setText(R.string.free);
					totalCashUnit.setText("");
					youhuiView.setVisibility(View.GONE);
				}else {
					totalCashView.setText("---");
					totalCashUnit.setVisibility(View.VISIBLE);
					totalCashUnit.setText(currency+" ");
					detailIconView.setVisibility(View.GONE);
					youhuiView.setVisibility(View.VISIBLE);
				}
			}else{
				totalCashView.setText("---");
				totalCashUnit.setVisibility(View.VISIBLE);
				totalCashUnit.setText(currency+" ");
				detailIconView.setVisibility(View.GONE);
			}
		}else{
			totalCashView.setText(""+((float)totalCost));
			totalCashUnit.setVisibility(View.VISIBLE);
		}

		// A zero total with entrants turns the button into a plain confirm and marks the
		// registration free; with no entrants isFreeRegister keeps its previous value.
		if(selectedPersons.size()>0){
			if(totalCost==0){
				nextStepView.setText(R.string.str_corfrim_registion);
				isFreeRegister=true;
			}else{
				nextStepView.setText(R.string.next_settlement_of);
				isFreeRegister=false;
			}
		}else{
			nextStepView.setText(R.string.next_settlement_of);
		}
	}
	
	private void calcTotalPerPerson(){
		// Adds each entrant's insurance case cost and chosen extra services. It then adds every
		// insurance item's unit cost times its getChooseCount(), and for each entrant every group
		// cost whose id matches one of that entrant's group ids.
		eventMulti.size();
		totalCost=0;
		discount=0.0;
		allFree=true;
		for(int i=0;i<eventParts.size();i++){//场次
			for(int k=0;k<eventParts.get(i).getEventBonusEntities().size();k++){//场次下的组别
				if(!eventParts.get(i).getEventBonusEntities().get(k).getCost().equals("0")){
					allFree=false;
				}
			}
		}

		for(int i=0;i<selectedPersons.size();i++){
			String ins_case = selectedPersons.get(i).getIns_case();
			for(int j=0;j<insItems.size();j++){
				if(insItems.get(j).getCase_name().equals(ins_case)){
					totalCost+= Double.valueOf(insItems.get(j).getUnit_cost());
				}
			}

			List<String> opt_serves = selectedPersons.get(i).getOpt_serves();
			for(int j=0;j<optServes.size();j++){
				if(opt_serves.contains(optServes.get(j).getEvent_opt_serve_id())){
					totalCost+=Double.valueOf(optServes.get(j).getPrice());
				}
			}
		}

		for(int i=0;i<insItems.size();i++){
			totalCost+= Double.parseDouble(insItems.get(i).getUnit_cost())*(insItems.get(i).getChooseCount());
		}

		// Gson round-trips make deep copies of the entrants and parts; the local eventParts
		// shadows the field, so this loop never changes the live lists.
		String json = new Gson().toJson(selectedPersons);
		ArrayList<EntityReportPerson> persons = (ArrayList<EntityReportPerson>) new Gson().fromJson(json, new TypeToken<List<EntityReportPerson>>(){}.getType());
		String json2 = new Gson().toJson(eventParts);
		ArrayList<EntityEventParts> eventParts = (ArrayList<EntityEventParts>) new Gson().fromJson(json2, new TypeToken<List<EntityEventParts>>(){}.getType());
			// Example: an entrant whose merged ids are [g1, g2], with costs "100" and "50", adds
			// 150. A group id that appears in two parts is added once for each.
			for(int i=0;i<persons.size();i++){//场次
				ArrayList<String> id_arr = persons.get(i).getEvent_group_id_arr();
				for(int l=0;l<id_arr.size();l++){
					for(int k=0;k<eventParts.size();k++){//场次下的组别
						ArrayList<EventBonusEntity> bonusEntities = eventParts.get(k).getEventBonusEntities();
						for(int j=0;j<bonusEntities.size();j++){
							EventBonusEntity bonus = bonusEntities.get(j);
							if(bonus.getEvent_group_id().equals(id_arr.get(l))){
								totalCost+=Double.valueOf(bonus.getCost());
							}
						}
				}
				}
			}

		DecimalFormat df=new DecimalFormat("0.00");
		// Same display rules as calcTotalPerUnit, except that zero with paid groups, or with no
		// entrants, shows "0"; the total view's watcher then turns it into "---".
		if(totalCost>1){
			if((""+df.format(totalCost)).contains(".00")){

				totalCashView.setText(""+(int)totalCost);
				totalCashUnit.setVisibility(View.VISIBLE);
				totalCashUnit.setText(currency+" ");
			}else{
				totalCashView.setText(""+df.format(totalCost));
				totalCashUnit.setVisibility(View.VISIBLE);
				totalCashUnit.setText(currency+" ");
			}
		}else if(totalCost==0){
			if(selectedPersons.size()>0){
				if(allFree){
					totalCashView.setText(R.string.free);
					totalCashUnit.setText("");
					youhuiView.setVisibility(View.GONE);
				}else {
					totalCashView.setText("0");
					totalCashUnit.setVisibility(View.VISIBLE);
					totalCashUnit.setText(currency+" ");
					youhuiView.setVisibility(View.VISIBLE);
				}
			}else{
				totalCashView.setText("0");
				totalCashUnit.setVisibility(View.VISIBLE);
				totalCashUnit.setText(currency+" ");
			}
		}else{
			totalCashView.setText(""+((float)totalCost));
			totalCashUnit.setVisibility(View.VISIBLE);
		}

		if(selectedPersons.size()>0){
			if(totalCost==0){
				nextStepView.setText(R.string.str_corfrim_registion);
				isFreeRegister=true;
			}else{
				nextStepView.setText(R.string.next_settlement_of);
				isFreeRegister=false;
			}
		}else{
			nextStepView.setText(R.string.next_settlement_of);
		}
	}

	/**
	 * 读取所选联系人的手机号码
	 */
	private String readPhoneNumber(Cursor cursor) {
		// Returns "" unless the contact has a phone number. Otherwise it walks every phone row for
		// that contact id and keeps the last one of type 2, the Contacts mobile type. Example: a
		// home number followed by two mobiles gives the second mobile.
		int phoneColumn = cursor.getColumnIndex("has_phone_number");
		int phoneNum = cursor.getInt(phoneColumn);
		String phoneResult = "";
		if (phoneNum > 0) {
			int idColumn = cursor.getColumnIndex("_id");
			String contactId = cursor.getString(idColumn);
			Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					"contact_id = ?", new String[]{contactId}, null);
			if (phones.moveToFirst()) {
				while (!phones.isAfterLast()) {
					int index = phones.getColumnIndex("data1");
					int typeindex = phones.getColumnIndex("data2");
					int phone_type = phones.getInt(typeindex);
					String phoneNumber = phones.getString(index);
					switch (phone_type) {
						case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE://手机
							phoneResult = phoneNumber;
							break;
						default:
							break;
					}
					phones.moveToNext();
				}
			}
			if (!phones.isClosed()) {
				phones.close();
			}
		}
		return phoneResult;
	}

	private class EventPartHolder{
		private InnerListView personList;
		private RelativeLayout personLayout;
		private TextView addText;
		private InnerListView partList;
		private TextView maleCount;
		private TextView femaleCount;
	}

	private class PersonHolder{
		private ImageView deleteIcon;
		private TextView nameText;
		private TextView lineView;
		private ImageView sexIcon;
		private TextView numberText;
		private RelativeLayout deleteLayout;
		private RelativeLayout detailLayout;
	}

	/**
	 * Each recycled group row keeps its own AddInfoAdapter, which is reloaded with the row's group
	 * on every bind.
	 */
	private class PartItemHolder{
		TextView groupName;
		TextView groupPrice;
		ImageView foldIcon;
		TextView balanceNum;
		TextView distance;
		TextView beginTime;
		ImageView deleteIcon;
		RelativeLayout deleteLayout;
		NoDispatchListView addInfoList;
		AddInfoAdapter addInfoAdapter;
	}
	
	private class StyleHolder{
		private TextView tipText;
		private TextView feeText;
		private RelativeLayout feeLayout;
	}
	private class OptServeHolder{
		 TextView tipText;
		 TextView feeText;
	}
	private class InsuranceHolder{
		TextView tipText,feeText;
		RelativeLayout feeLayout;
		View spaceView;
	}
	private class TagHolder {
		ImageView icon;
		TextView content;
	}

	private class AddInfoHolder {
		ImageView icon;
		TextView content;
	}
	
	/**
	 * One row per part, each with a nested list of its groups and a nested list of its entrants.
	 * Both nested adapters are created again on every bind.
	 */
	private class EventPartAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return eventParts.size();
		}

		@Override
		public Object getItem(int position) {
			return eventParts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			EventPartHolder viewHolder;
			if(convertView==null){
				viewHolder=new EventPartHolder();
				convertView= LayoutInflater.from(activityContext).inflate(R.layout.items_event_regisiton, null);
				viewHolder.personList =  (InnerListView)convertView.findViewById(R.id.lvChoosePerson);
				viewHolder.partList  = (InnerListView)convertView.findViewById(R.id.lvChooseParts);
				viewHolder.personLayout  = (RelativeLayout)convertView.findViewById(R.id.rlRegisterPerson);
				viewHolder.addText  = (TextView) convertView.findViewById(R.id.tvAddRegister);
				viewHolder.maleCount = (TextView)convertView.findViewById(R.id.tvMaleCount);
				viewHolder.femaleCount = (TextView)convertView.findViewById(R.id.tvFemaleCount);
				convertView.setTag(viewHolder);
			}else{
				viewHolder= (EventPartHolder) convertView.getTag();
			}
			final EntityEventParts eventpart = eventParts.get(position);
			ArrayList<EntityReportPerson> entityReportPersons = eventpart.getEntityReportPersons();
			// Merges the part's canBoth ids into each entrant's own list whenever any are missing,
			// so entrants carry every opposite id of the groups they are in.
			ArrayList<String> arr = new ArrayList<String>();
			for(int i=0;i<entityReportPersons.size();i++){
				ArrayList<String> canBoth = entityReportPersons.get(i).getCanBoth();
				ArrayList<String> canBoth2 = eventpart.getCanBoth();
				if(!canBoth.containsAll(canBoth2)){
					canBoth.addAll(canBoth2);
					entityReportPersons.get(i).setCanBoth(canBoth);
				}
			}
			ArrayList<EventBonusEntity> eventBonusEntities = eventpart.getEventBonusEntities();
			PartAdapter partAdapter=new PartAdapter(activityContext, eventBonusEntities,position);
			viewHolder.partList.setAdapter(partAdapter);
			// Besides updating the two count views, this stores the male and female counts on the
			// part, which is where validateForm's gender check reads them.
			getManAndWomanCount(eventpart.getEntityReportPersons(), position, viewHolder.maleCount, viewHolder.femaleCount);
			int min_member = eventpart.getMin_member();
			View.OnClickListener addPersonListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Does nothing until saved entrants have loaded. The part position is recorded
					// for request 15, and shouldReload is cleared so returning does not reload the
					// contact fields.
					if (personsLoaded) {
						pendingPartPosition = position;
						if (hasPersons) {//去选人
							// With saved entrants, the picker gets the part's current entrants,
							// all entrants chosen so far, the part's group ids and groups, and the
							// style list; it answers with request 10.
							StatisticsTrackUtil.simpleTrackMob(activityContext, "event_register_selRegister");
							Intent intent2choose = new Intent(activityContext, ActivityChoosePerson.class);
							intent2choose.putExtra("chooseList", eventParts.get(position).getEntityReportPersons());
							intent2choose.putExtra("hasChoosePerson", selectedPersons);
							intent2choose.putStringArrayListExtra("event_group_id", eventParts.get(position).getEvent_group_id_arr());
							intent2choose.putExtra("pos", position);
							intent2choose.putExtra("choose_group", eventParts.get(position).getEventBonusEntities());
							intent2choose.putExtra("eventType", "event");
							intent2choose.putExtra("event", "event");
							intent2choose.putExtra("zgsrc", "选择报名人");
							intent2choose.putExtra("stylesList", styles);
							startActivityForResult(intent2choose, 10);
						}else {//去添加
							// With no saved entrants, the new-entrant form gets the union of
							// required and optional certificates over the part's groups.
							// Duplicates are skipped by equals, and the result comes back as
							// request 15.
							List<EventBonusEntity.Need_cert> needCertList = new ArrayList<EventBonusEntity.Need_cert>();
							List<EventBonusEntity.Choice_cert> choiseCertList = new ArrayList<EventBonusEntity.Choice_cert>();
							int groupSize = eventParts.get(position).getEventBonusEntities().size();
							for (int i = 0; i < groupSize; i++) {
								for (int j = 0; j < eventParts.get(position).getEventBonusEntities().get(i).getNeed_cert().size(); j++) {
									EventBonusEntity.Need_cert nd = eventParts.get(position).getEventBonusEntities().get(i).getNeed_cert().get(j);
									if (!needCertList.contains(nd)) {
										needCertList.add(nd);
									}
								}
								for (int h = 0; h < eventParts.get(position).getEventBonusEntities().get(i).getChoice_cert().size(); h++) {
									EventBonusEntity.Choice_cert cd = eventParts.get(position).getEventBonusEntities().get(i).getChoice_cert().get(h);
									if (!choiseCertList.contains(cd)) {
										choiseCertList.add(cd);
									}
								}
							}
							final Intent intent2Add = new Intent(activityContext, ActivityAddEditReport.class);
							intent2Add.putParcelableArrayListExtra("needcert", (ArrayList<? extends Parcelable>) needCertList);
							intent2Add.putParcelableArrayListExtra("choicecert", (ArrayList<? extends Parcelable>) choiseCertList);
							intent2Add.putExtra("fromWhere", "add");
							intent2Add.putExtra("event", "event");
							intent2Add.putExtra("title", getResources().getString(R.string.str_add_report_person));
							intent2Add.putExtra("stylesList", styles);
							startActivityForResult(intent2Add, 15);
						}
						shouldReload = false;
					}
				}
			};
			viewHolder.addText.setOnClickListener(addPersonListener);
			viewHolder.personLayout.setOnClickListener(addPersonListener);
			// Placeholder rows in the entrant list use the same add listener as the part's add
			// button.
			PersonAdapter adapterRegisterPerson=new PersonAdapter(activityContext, entityReportPersons, position, min_member,addPersonListener);
			viewHolder.personList.setAdapter(adapterRegisterPerson);
			return convertView;
		}

	}

	/**
	 * Draws the groups of one part and handles deleting a group; partIndex is the part's position
	 * in eventParts.
	 */
	private class PartAdapter extends BaseAdapter{
		private ArrayList<EventBonusEntity> eventBonusEntities;
		private ActivityEventNewRegistion context;
		private int partIndex;

		PartAdapter(ActivityEventNewRegistion context,ArrayList<EventBonusEntity> eventBonusEntities,int pos) {
			this.context = context;
			this.eventBonusEntities = eventBonusEntities;
			partIndex=pos;
		}

		@Override
		public int getCount() {
			return eventBonusEntities.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			PartItemHolder viewHolder;
			if(convertView==null){
				viewHolder=new PartItemHolder();
				convertView= LayoutInflater.from(context).inflate(R.layout.item_apply_fill_in,null);
				viewHolder.groupName=(TextView) convertView.findViewById(R.id.tvGroupName);
				viewHolder.groupPrice=(TextView) convertView.findViewById(R.id.tvGroupPrice);
				viewHolder.balanceNum=(TextView) convertView.findViewById(R.id.tvBalanceNum);
				viewHolder.distance=(TextView) convertView.findViewById(R.id.tvDistance);
				viewHolder.beginTime=(TextView) convertView.findViewById(R.id.tvBeginTime);
				viewHolder.foldIcon=(ImageView) convertView.findViewById(R.id.tvFlod);
				viewHolder.deleteIcon=(ImageView) convertView.findViewById(R.id.ivDelete);
				viewHolder.deleteLayout=(RelativeLayout) convertView.findViewById(R.id.rlDelete);
				viewHolder.addInfoList=(NoDispatchListView) convertView.findViewById(R.id.lvAddInfos);
				viewHolder.addInfoAdapter=new AddInfoAdapter();
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (PartItemHolder) convertView.getTag();
			}
			final EventBonusEntity eventBonusEntity = eventBonusEntities.get(position);
			// The label picks a free, per-person ("0" apply_unit_flag) or per-unit string
			// resource, each with or without a cost-state note. Any paid group clears allFree.
			if("0".equals(eventBonusEntity.getCost())){
				if (TextUtils.isEmpty(eventBonusEntity.getCost_state())){
					viewHolder.groupName.setText(getString(R.string.event_name_cost_free_,eventBonusEntity.getName()));
				}else {
					viewHolder.groupName.setText(getString(R.string.event_name_cost_free_state,eventBonusEntity.getName(),eventBonusEntity.getCost_state()));
				}
			}else{
				if("0".equals(eventBonusEntity.getApply_unit_flag())) {
					if (TextUtils.isEmpty(eventBonusEntity.getCost_state())){
						viewHolder.groupName.setText(getString(R.string.event_name_cost_,eventBonusEntity.getName(),eventBonusEntity.getCost(),currency));
					}else {
						viewHolder.groupName.setText(getString(R.string.event_name_cost_state,eventBonusEntity.getName(),eventBonusEntity.getCost(),eventBonusEntity.getCost_state(),currency));
					}
				}else {
					if (TextUtils.isEmpty(eventBonusEntity.getCost_state())){
						viewHolder.groupName.setText(getString(R.string.event_name_cost2_,eventBonusEntity.getName(),eventBonusEntity.getCost(),currency));
					}else {
						viewHolder.groupName.setText(getString(R.string.event_name_cost2_state,eventBonusEntity.getName(),eventBonusEntity.getCost(),eventBonusEntity.getCost_state(),currency));
					}
				}
				allFree=false;
			}

			viewHolder.balanceNum.setText(eventBonusEntity.getRemaining());
			viewHolder.distance.setText(eventBonusEntity.getDistance()+getString(R.string.kilometer));
			// A time_flag of "0" means the start time is known: it is shown day-month-year for the
			// "english" setting and year-month-day otherwise.
			if("0".equals(eventBonusEntity.getTime_flag())) {
				if (AppSettings.getInstance().getString(activityEventNewRegistion,"league").equals("english")){
					viewHolder.beginTime.setText(context.getString(R.string.start_race_,DateUtils.getDMYHm(eventBonusEntity.getBegin_time())));
				}else {
					viewHolder.beginTime.setText(context.getString(R.string.start_race_,DateUtils.getActivityYMD(eventBonusEntity.getBegin_time())));
				}
			}
			else{
				viewHolder.beginTime.setText(getString(R.string.start_time_undetermined));
			}
			// "0" shows a red full label, "-1" hides the count, "9999" shows unlimited, and "1"
			// uses the singular string. The wording follows apply_unit_flag: per-person strings
			// for "0", per-unit strings otherwise.
			switch(eventBonusEntity.getRemaining()) {
				case "0":
					viewHolder.balanceNum.setTextColor(getResources().getColor(R.color.fill_red));
					viewHolder.balanceNum.setText(getString(R.string.fill));
					break;
				case "-1":
					viewHolder.balanceNum.setVisibility(View.GONE);
					break;
				default:
					if ("0".equals(eventBonusEntity.getApply_unit_flag())) {
						if ("1".equals(eventBonusEntity.getRemaining())) {
							viewHolder.balanceNum.setText(getString(R.string.surplus_persons_single, eventBonusEntity.getRemaining()));
						} else if ("9999".equals(eventBonusEntity.getRemaining())) {
							viewHolder.balanceNum.setText(getString(R.string.unlimited));
						} else {
							viewHolder.balanceNum.setText(getString(R.string.surplus_persons, eventBonusEntity.getRemaining()));
						}
					} else {
						if ("1".equals(eventBonusEntity.getRemaining())) {
							viewHolder.balanceNum.setText(getString(R.string.surplus_count_single, eventBonusEntity.getRemaining()));
						} else if ("9999".equals(eventBonusEntity.getRemaining())) {
							viewHolder.balanceNum.setText(getString(R.string.unlimited));
						} else {
							viewHolder.balanceNum.setText(getString(R.string.surplus_count, eventBonusEntity.getRemaining()));
						}
					}
					break;
			}

			viewHolder.deleteLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// After the user confirms, the group leaves hasChoose and the part's id list.
					// The opposite ids it added are removed from the part's canBoth. hasEvent
					// becomes true so the add-group row shows again.
					YetuDialog.showBasicDeleteDialog(context, "",
							getString(R.string.confirm_delete_group),
							new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
									MobclickAgent.onEvent(context,"event_register_delGroup");
									hasEvent=true;
									updateGroupsVisibility();
									ArrayList<EventBonusEntity> eventBonusEntities = eventParts.get(partIndex).getEventBonusEntities();
									ArrayList<String> id_arr = eventParts.get(partIndex).getEvent_group_id_arr();
									hasChoose.remove(eventBonusEntities.get(position).getEvent_group_id());
									id_arr.remove(eventBonusEntities.get(position).getEvent_group_id());
									ArrayList<String> canBoth = eventParts.get(partIndex).getCanBoth();
									ArrayList<String> opposite = eventBonusEntities.get(position).getOpposite();
									for(int i=0;i<canBoth.size();i++){
										for(int j=0;j<opposite.size();j++){
											if(canBoth.get(i).equals(opposite.get(j))){
												// Moving j past the end stops the inner loop after
												// the first match, and the matched slot is blanked
												// with "" for removal afterwards.
												j=opposite.size()+10;
												canBoth.set(i, "");
											}
										}
									}
									canBoth.removeAll(Collections.singleton(""));
									eventParts.get(partIndex).setCanBoth(canBoth);
									eventBonusEntities.remove(position);
									// If groups remain, the part keeps its entrants. If none
									// remain, the part is dropped, and entrants who were in only
									// this part's single group are removed from insurance and
									// extra-service lists first.
									if(eventBonusEntities.size()!=0){
										ArrayList<String > id=new ArrayList<String>();
										for(int i=0;i<eventBonusEntities.size();i++){
											id.add(eventBonusEntities.get(i).getEvent_group_id());
										}
										eventParts.get(partIndex).setEvent_group_id_arr(id);
										eventParts.get(partIndex).setEventBonusEntities(eventBonusEntities);
										eventParts.get(partIndex).setEvent_group_id_arr(id_arr);
									}else{
										ArrayList<EntityReportPerson> entityReportPersons = eventParts.get(partIndex).getEntityReportPersons();
										for(int i=0;i<insItems.size();i++){//是否还有此保险
											EntityNewServe.INS_item ins_item = insItems.get(i);
											for(int j=0;j<entityReportPersons.size();j++){
												if(entityReportPersons.get(j).getEvent_group_id_arr().size()==1&&ins_item.getChoosePerson().contains(entityReportPersons.get(j).getUser_entrant_id())){
													insItems.get(i).removePerson(entityReportPersons.get(j).getUser_entrant_id());
												}
											}
										}
										for(int i=0;i<optServes.size();i++){
											EntityNewServe.Opt_serve opt_serve = optServes.get(i);
											for(int j=0;j<entityReportPersons.size();j++){
												if(entityReportPersons.get(j).getEvent_group_id_arr().size()==1&&opt_serve.getChoosePerson().contains(entityReportPersons.get(j).getUser_entrant_id())){
													optServes.get(i).removePerson(entityReportPersons.get(j).getUser_entrant_id());
												}
											}
										}

										eventParts.remove(partIndex);
									}
									eventPartAdapter.notifyDataSetChanged();
									// Insurance defaults are recalculated for every remaining
									// entrant before the refresh chain, so updateCounts rebuilds
									// the insurance lists from current cases.
									reapplyInsurance();
									  syncSelectedPersons();
									  updateFooterVisibility();
									  updateCounts();
									  initViews();
									  updateTotal();

									// The delete analytics event splits on eventType "1"; every
									// other type is counted under the second name.
									if ("1".equals(eventType)) {
										MobclickAgent.onEvent(context, "bike_detail_delGroup");
									} else {
										MobclickAgent.onEvent(context, "triathlon_detail_delGroup");
									}
								}
							}, new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

								}
							}

					);

				}
			});

			ArrayList<EventBonusEntity.addInfo> addinfo = eventBonusEntity.getAddinfo();
			// More than two extra-info lines show the fold icon; AddInfoAdapter shows only the
			// first two until the group's fold flag is set.
			if(addinfo.size()>0){
				viewHolder.addInfoAdapter.setData(addinfo,eventBonusEntity.isbFlod(),position);
				viewHolder.addInfoList.setAdapter(viewHolder.addInfoAdapter);
				if(addinfo.size()>2){
					viewHolder.foldIcon.setVisibility(View.VISIBLE);
				}else{
					viewHolder.foldIcon.setVisibility(View.GONE);
				}
			}else{
				viewHolder.addInfoList.setVisibility(View.GONE);
				viewHolder.foldIcon.setVisibility(View.GONE);
			}
			final PartItemHolder itemHolder = viewHolder;

			viewHolder.foldIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The fold flag is stored on the group itself and the list is redrawn, so
					// setData picks up the new state on the next bind.
					if(itemHolder.addInfoAdapter.isExpanded()){//折叠
						eventBonusEntities.get(position).setbFlod(false);
						notifyDataSetChanged();
						((ImageView) v).setImageResource(R.drawable.icon_go_down);
					}else{//展开
						eventBonusEntities.get(position).setbFlod(true);
						notifyDataSetChanged();
						((ImageView) v).setImageResource(R.drawable.icon_go_up);
					}
				}
			});
			return convertView;
		}


	}
	
	
	
	private ArrayList<String> personParts;
	private SelectPicPopupWindow applyDetailPopup;
	private Animation fadeInAnimation;
	private View addGroupPopupView;
	private InsuranceAdapter insAdapter;

	/**
	 * Draws a part's entrants, padded with placeholder rows up to the part's minimum member count.
	 */
	private class PersonAdapter extends BaseAdapter{
		private ArrayList<EntityReportPerson> persons;
		private int partIndex,minMember;
		private ActivityEventNewRegistion context;
		private final OnClickListener addPersonListener;

		PersonAdapter(ActivityEventNewRegistion context,ArrayList<EntityReportPerson> list,int pos,int min_member,OnClickListener addPersonListener) {
			this.context = context;
			this.persons = list;
			partIndex=pos;
			minMember=min_member;
			this.addPersonListener = addPersonListener;
		}


		@Override
		public int getCount() {
			// Shows at least minMember rows when a minimum is set. Example: minimum 3 with one
			// entrant gives three rows, two of them placeholders.
			return minMember!=0&&minMember>persons.size()?minMember:persons.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			PersonHolder viewHolder;
			if(convertView==null){
				viewHolder=new PersonHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.item_register_person, null);
				viewHolder.deleteLayout=(RelativeLayout) convertView.findViewById(R.id.rlDeletePerson);
				viewHolder.deleteIcon=(ImageView) convertView.findViewById(R.id.imgDeletePerson);
				viewHolder.nameText=(TextView) convertView.findViewById(R.id.tvRegisterName);
				viewHolder.sexIcon=(ImageView) convertView.findViewById(R.id.imgSex);
				viewHolder.numberText=(TextView) convertView.findViewById(R.id.tvRegisterNumber);
				viewHolder.lineView=(TextView) convertView.findViewById(R.id.tvLine);
				viewHolder.detailLayout=(RelativeLayout) convertView.findViewById(R.id.rlRegisterPersonDetail);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (PersonHolder) convertView.getTag();
			}
			if(position<persons.size()){
				final EntityReportPerson entityReportPerson = persons.get(position);
				viewHolder.nameText.setText(entityReportPerson.getName());
				// The phone shows without a prefix when the entrant's area code equals the
				// screen's area code, ignoring "+"; otherwise it shows as "+code number".
				if(areaCode.replace("+","").equals(entityReportPerson.getArea_code().replace("+",""))){
					viewHolder.numberText.setText(entityReportPerson.getTel());
				}else{
					viewHolder.numberText.setText("+"+entityReportPerson.getArea_code().replace("+","")+" "+entityReportPerson.getTel());
				}
				if(entityReportPerson.getSex().equals("1")){
					viewHolder.sexIcon.setImageResource(R.drawable.icon_match_register_gender_man);
				}else{
					viewHolder.sexIcon.setImageResource(R.drawable.icon_match_register_gender_woman);
				}
				viewHolder.deleteLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Removes the entrant object from the part's list, then runs the full
						// refresh so totals and option counts drop that entrant.
						ArrayList<EntityReportPerson> entityReportPersons = eventParts.get(partIndex).getEntityReportPersons();
						entityReportPersons.remove(persons.get(position));

						eventParts.get(partIndex).setEntityReportPersons(entityReportPersons);
						eventPartAdapter.notifyDataSetChanged();
						syncSelectedPersons();
						updateCounts();
						initViews();
						updateFooterVisibility();
						updateTotal();
					}
				});
				viewHolder.detailLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						//修改发统计
						HashMap<String,String> mapss=new HashMap<>();
						mapss.put("src","报名填写");
						MobclickAgent.onEvent(context, "my_freqRegisters_edit",mapss);
						// Editing sends the same certificate union as adding, plus the entrant,
						// and the result comes back as request 12.
						List<EventBonusEntity.Need_cert> needCertList = new ArrayList<EventBonusEntity.Need_cert>();
						List<EventBonusEntity.Choice_cert> choiseCertList = new ArrayList<EventBonusEntity.Choice_cert>();
						int groupSize = eventParts.get(partIndex).getEventBonusEntities().size();
						for (int i = 0; i < groupSize; i++) {
							for (int j = 0; j < eventParts.get(partIndex).getEventBonusEntities().get(i).getNeed_cert().size(); j++) {
								EventBonusEntity.Need_cert nd = eventParts.get(partIndex).getEventBonusEntities().get(i).getNeed_cert().get(j);
								if (!needCertList.contains(nd)) {
									needCertList.add(nd);
								}
							}
							for (int h = 0; h < eventParts.get(partIndex).getEventBonusEntities().get(i).getChoice_cert().size(); h++) {
								EventBonusEntity.Choice_cert cd = eventParts.get(partIndex).getEventBonusEntities().get(i).getChoice_cert().get(h);
								if (!choiseCertList.contains(cd)) {
									choiseCertList.add(cd);
								}
							}
						}
						final Intent intent2Add = new Intent(context, ActivityAddEditReport.class);
						intent2Add.putParcelableArrayListExtra("needcert", (ArrayList<? extends Parcelable>) needCertList);
						intent2Add.putParcelableArrayListExtra("choicecert", (ArrayList<? extends Parcelable>) choiseCertList);
						intent2Add.putExtra("fromWhere", "edit");
						intent2Add.putExtra("event","event");
						intent2Add.putExtra("title", getResources().getString(R.string.str_edit_report_person));
						intent2Add.putExtra("entity", entityReportPerson);
						intent2Add.putExtra("stylesList", styles);

						shouldReload=false;

						HashMap<String,Object> map = new HashMap<>();
						map.put("来源", "报名填写" );
						StatisticsTrackUtil.trackMob(context,"my_freqRegister_edit",map);
						startActivityForResult(intent2Add, 12);


					}
				});
				viewHolder.deleteIcon.setVisibility(View.VISIBLE);
				viewHolder.deleteLayout.setVisibility(View.VISIBLE);
				viewHolder.sexIcon.setVisibility(View.VISIBLE);
				viewHolder.numberText.setVisibility(View.VISIBLE);
				viewHolder.nameText.setTextColor(0xff333333);
			}else{
				// Placeholder rows show a grey name prompt, hide the entrant controls, and open
				// the add flow when tapped.
				viewHolder.deleteIcon.setVisibility(View.INVISIBLE);
				viewHolder.deleteLayout.setVisibility(View.INVISIBLE);
				viewHolder.sexIcon.setVisibility(View.INVISIBLE);
				viewHolder.nameText.setTextColor(0xffc6c6c6);
				viewHolder.nameText.setText(getString(R.string.name));
				viewHolder.numberText.setVisibility(View.INVISIBLE);
				if(position==minMember-1){
					viewHolder.lineView.setVisibility(View.VISIBLE);

				}else{
					viewHolder.lineView.setVisibility(View.VISIBLE);
				}
				viewHolder.detailLayout.setOnClickListener(addPersonListener);
			}

			// The divider is hidden only under the last row.
			if(position==getCount()-1){
				viewHolder.lineView.setVisibility(View.GONE);
			}else {
				viewHolder.lineView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}



	private int pendingPartPosition;


	/**
	 * @Description: 费用适配器
	 */
	private class StyleAdapter extends BaseAdapter{
		
		/**
		 * Each style row shows its name and how many entrants picked that option, as set by
		 * updateCounts; the text turns dark when the count is nonzero.
		 */
		private ArrayList<EntityNewServe.Style> styleList;
		private ActivityEventNewRegistion context;
		
		
		StyleAdapter(ActivityEventNewRegistion context,ArrayList<EntityNewServe.Style> list){
			this.context=context;
			this.styleList=list;
		}

		@Override
		public int getCount() {
			return styleList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			StyleHolder viewHolder;
			if(convertView==null){
				viewHolder=new StyleHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.item_registe_fujia_two, null);
				viewHolder.tipText=(TextView) convertView.findViewById(R.id.tvStayeeTip);
				viewHolder.feeText=(TextView) convertView.findViewById(R.id.tvStayfee);
				viewHolder.feeLayout=(RelativeLayout) convertView.findViewById(R.id.rlStayFee);
				viewHolder.feeLayout.setClickable(true);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(StyleHolder) convertView.getTag();
			}
			EntityNewServe.Style entityStyle = styleList.get(position);
			viewHolder.tipText.setText(entityStyle.getName());
			viewHolder.feeText.setText(getString(R.string.has_selected_person_,entityStyle.getCount()));
			viewHolder.feeLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			if(entityStyle.getCount()!=0){
				viewHolder.feeText.setTextColor(Color.parseColor("#333333"));
			}else{
				viewHolder.feeText.setTextColor(Color.parseColor("#999999"));
			}
			return convertView;
		}
		
	}
	/**
	 * @Description: 其他费用适配器
	 */
	private class OptServeAdapter extends BaseAdapter{
		
		/**
		 * Fee text: free services show "free", plus " xN" when chosen; paid ones show currency,
		 * price, a per-person unit and " xN". Chosen services are drawn darker.
		 */
		private ArrayList<EntityNewServe.Opt_serve> optServeList;
		private ActivityEventNewRegistion context;

		OptServeAdapter(ActivityEventNewRegistion context,ArrayList<EntityNewServe.Opt_serve> list){
			this.context=context;
			this.optServeList = list;
		}

		@Override
		public int getCount() {
			return optServeList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OptServeHolder viewHolder;
			if(convertView==null){
				viewHolder=new OptServeHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.item_registe_safe, null);
				viewHolder.tipText=(TextView) convertView.findViewById(R.id.tvSafeTip);
				viewHolder.feeText=(TextView) convertView.findViewById(R.id.tvSafefee);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(OptServeHolder) convertView.getTag();
			}
			EntityNewServe.Opt_serve entityOptServe = optServeList.get(position);
			viewHolder.tipText.setText(entityOptServe.getName());
			String fee;
			//此处显示免费
			if("0".equals(entityOptServe.getPrice())){
				fee = getString(R.string.free);
				if(entityOptServe.getChoosePerson().size()>0){
					fee = (getString(R.string.free)+" x"+entityOptServe.getChoosePerson().size());
				}
			}else{
				fee=currency+entityOptServe.getPrice()+getString(R.string.people_of_count)+" x"+entityOptServe.getChoosePerson().size();
			}
			viewHolder.feeText.setText(fee);
			if(optServeList.get(position).getChoosePerson().size()>0){
				viewHolder.feeText.setTextColor(Color.parseColor("#333333"));
			}else{
				viewHolder.feeText.setTextColor(Color.parseColor("#c6c6c6"));
			}
			return convertView;
		}
		
	}

	/**
	 * @Description: 保险适配器
	 */
	private class InsuranceAdapter extends BaseAdapter{
		
		/**
		 * Besides drawing the insurance rows, getView rebuilds the agreement line in chatTextView
		 * over one pass of rows, starting from position 0.
		 */
		private ArrayList<EntityNewServe.INS_item> insItemList;
		private ActivityEventNewRegistion context;
		
		InsuranceAdapter(ActivityEventNewRegistion context,ArrayList<EntityNewServe.INS_item> ins_items){
			this.insItemList=ins_items;
			this.context=context;
		}

		@Override
		public void notifyDataSetChanged() {
			// Cleared before each redraw so that getView sets it again only if some item still has
			// chosen entrants.
			hasInsuranceChosen=false;
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return insItemList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			InsuranceHolder viewHolder;
			if(convertView==null){
				viewHolder=new InsuranceHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.item_registe_safe, null);
				viewHolder.tipText=(TextView) convertView.findViewById(R.id.tvSafeTip);
				viewHolder.feeText=(TextView) convertView.findViewById(R.id.tvSafefee);
				viewHolder.feeLayout=(RelativeLayout)convertView.findViewById(R.id.rlStayFee);
				viewHolder.spaceView=convertView.findViewById(R.id.space);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(InsuranceHolder) convertView.getTag();
			}
			EntityNewServe.INS_item item = insItemList.get(position);
			viewHolder.tipText.setText(item.getName());
	
			// Row 0 clears the agreement line and re-adds its prefix; each chosen item adds its
			// name; the last row adds the trailing text.
			if(position==0){
				chatTextView.clear();
				chatTextView.appendText(ct1, context);
				chatTextView.appendText(ct2, context);
			}
			if (item.getChoosePerson().size() == 0) {
				viewHolder.feeText.setText("￥" + item.getUnit_cost() + getString(R.string.price_of_count) + " x0");
				viewHolder.feeText.setTextColor(Color.parseColor("#c6c6c6"));
			} else {
				hasInsuranceChosen = true;
				viewHolder.feeText.setTextColor(Color.parseColor("#333333"));
				viewHolder.feeText.setText("￥" + item.getUnit_cost() + getString(R.string.price_of_count) + " x" + item.getChoosePerson().size());
				for(ColorText text:insTexts){
					if (AppSettings.getInstance().getString(activityEventNewRegistion,"league").equals("english")){
						if(text.getText().equals(","+item.getName())){
							chatTextView.appendText(text,context);
						}
					}else {
						if(text.getText().equals("、"+item.getName())){
							chatTextView.appendText(text,context);
						}
					}
				}
				
			}
			if(position==getCount()-1){
				chatTextView.appendText(itemsText,context);
			}
			// The tip follows the flag as it stands after each row, so after the last row it
			// reflects all items.
			insuranceTipView.setVisibility(hasInsuranceChosen?View.VISIBLE:View.GONE);
			return convertView;
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// When the group chooser's static instance is gone, leaving asks for confirmation first;
		// otherwise the screen closes at once.
		if(ActivityEventChoosePartToPay.activityEventChoosePartToPay==null) {
			YetuDialog.showBasicDialog(activityContext,
					"", getString(R.string.str_registion_warm),
					new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							ActivityEventNewRegistion.this.finish();
						}
					}, new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

						}
					});
		}else {
			finish();
		}

	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first closes the fee-detail popup and resets its icon, then falls through
		// to the normal handling.
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
			applyDetailPopup.dismiss();
			detailIconView.setSelected(false);
			detailExpanded = false;
			detailIconView.setBackgroundResource(R.drawable.icon_go_up);
		}
		return super.onKeyDown(keyCode, event);
	}

	   /**
	    * Queries the contacts as a probe. A null cursor or an exception shows the no-permission
	    * tip, an empty result shows the no-contact tip, and otherwise the system contact picker
	    * opens as request 1.
	    */
	   public void RequestPermission() {
        try {
            ContentResolver cr = getContentResolver();
            Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
                    null, null, null, null);

            if (cursor == null) {
                YetuUtils.showTip(getString(R.string.no_permission));
            } else if (cursor.getCount() == 0) {
                YetuUtils.showTip(getString(R.string.no_contact));
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 1);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            YetuUtils.showTip(getString(R.string.no_permission));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, is ignored; code 1 is the
        // READ_CONTACTS request from the add-phone icon.
        if (grantResults.length == 0) return;

        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					RequestPermission();
            } else {
                YetuUtils.showTip(getString(R.string.no_permission));
            }
        }

    }
	/**
	 * Starts as "" and is set from the "areaCode" extra. PersonAdapter calls replace on it, so it
	 * must stay non-null.
	 */
	private String areaCode = "";

	/**
	 * Recalculates the default insurance case for every entrant in every part; it does nothing
	 * when there is no insurance.
	 */
	private void reapplyInsurance() {
		for(int i=0;i<eventParts.size();i++){
			EntityEventParts entityEventParts = eventParts.get(i);
			ArrayList<EntityReportPerson> entityReportPersons = entityEventParts.getEntityReportPersons();
			for(int j=0;j<entityReportPersons.size();j++){
				EntityReportPerson person = entityReportPersons.get(j);
				if(insItems.size()>0){
					assignInsuranceCase(person);
				}
			}
		}
	}

	/**
	 * Applies only when defaultCheck is "1". Area 86 entrants with cert type "4" or "5", or aged
	 * under 3 or over 85, get "EC" if offered and aged 18 to 60, else "1". Other area 86 entrants
	 * get the first of "EA", "EB", then "EC" (18 to 60) that is offered, else "1". Other areas get
	 * "1". Example: age 30, cert "1", cases [EB, EC] gives EB.
	 */
	private void assignInsuranceCase(EntityReportPerson person) {
		if("1".equals(defaultCheck)){
			int age=DateUtils.getAge(person.getBirth());
			if("86".equals(person.getArea_code().replace("+", ""))){
				if("4".equals(person.getCert_type())||"5".equals(person.getCert_type())||age<3||age>85){
					if(insCaseNames.contains("EC")&&age>=18&&age<=60){
						person.setIns_case("EC");
					}else person.setIns_case("1");
				}else if(insCaseNames.contains("EA")){
					person.setIns_case("EA");
				}else if(insCaseNames.contains("EB")){
					person.setIns_case("EB");
				}
				else if(insCaseNames.contains("EC")&&age>=18&&age<=60){
					person.setIns_case("EC");
				}else person.setIns_case("1");
			}
			else person.setIns_case("1");
		}
	}


	private void updateCounts() {
		// Counts how many entrants hold each nonzero style option A to L. It then rebuilds each
		// insurance item's and extra service's chosen-entrant list from the entrants' own choices,
		// and refreshes the three adapters.
		int Acount=0,Bcount=0,Ccount=0,Dcount=0,Ecount=0,Fcount=0,Gcount=0,Hcount=0,
				Icount=0,Jcount=0,Kcount=0,Lcount=0,ChoosePerson=0;
		for(int i=0;i<selectedPersons.size();i++){
			if(selectedPersons.get(i).getA()!=0)Acount++;
			if(selectedPersons.get(i).getB()!=0)Bcount++;
			if(selectedPersons.get(i).getC()!=0)Ccount++;
			if(selectedPersons.get(i).getD()!=0)Dcount++;
			if(selectedPersons.get(i).getE()!=0)Ecount++;
			if(selectedPersons.get(i).getF()!=0)Fcount++;
			if(selectedPersons.get(i).getG()!=0)Gcount++;
			if(selectedPersons.get(i).getH()!=0)Hcount++;
			if(selectedPersons.get(i).getI()!=0)Icount++;
			if(selectedPersons.get(i).getJ()!=0)Jcount++;
			if(selectedPersons.get(i).getK()!=0)Kcount++;
			if(selectedPersons.get(i).getL()!=0)Lcount++;

			if(!selectedPersons.get(i).isChooseIns()){
				ChoosePerson++;
			}
		}
		
		// An entrant counts for an insurance item only when its ins_case equals the item's case
		// name exactly.
		for(int i=0;i<insItems.size();i++){
			ArrayList<String> strInclude = new ArrayList<>();
			for(int j=0;j<selectedPersons.size();j++){
				if(insItems.get(i).getCase_name().equals(selectedPersons.get(j).getIns_case())){
					strInclude.add(selectedPersons.get(j).getUser_entrant_id());
				}
			}
			insItems.get(i).setChoosePerson(strInclude);
		}
		if(insAdapter!=null){
			insAdapter.notifyDataSetChanged();
		}
		
		ArrayList<Integer> counts=new ArrayList<Integer>();
		counts.add(Acount);
		counts.add(Bcount);
		counts.add(Ccount);
		counts.add(Dcount);
		counts.add(Ecount);
		counts.add(Fcount);
		counts.add(Gcount);
		counts.add(Hcount);
		counts.add(Icount);
		counts.add(Jcount);
		counts.add(Kcount);
		counts.add(Lcount);
		// Style i takes the count for slot i, with A at index 0 and L at 11, so only the first
		// twelve styles have a count.
		for(int i=0;i<styles.size();i++){
			styles.get(i).setCount(counts.get(i));
		}
		if(styleAdapter!=null){
			styleAdapter.notifyDataSetChanged();
		}
		
		for(int i=0;i<optServes.size();i++){
			ArrayList<String> strInclude = new ArrayList<>();
			for(int j=0;j<selectedPersons.size();j++){
				if(selectedPersons.get(j).getOpt_serves().contains(optServes.get(i).getEvent_opt_serve_id())){
						strInclude.add(selectedPersons.get(j).getUser_entrant_id());
				}
			}
			optServes.get(i).setChoosePerson(strInclude);
		}
		if(optServeAdapter!=null){
			optServeAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Draws the event tags from the Intent; any tag "优惠" shows the discount label and uses the
	 * offer icon.
	 */
	public class TagAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return tags.size();
		}

		@Override
		public Object getItem(int i) {
			return tags.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			TagHolder holder;
			if (convertView == null) {
				holder = new TagHolder();
				convertView = getLayoutInflater().inflate(R.layout.items_rule_tag, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.ivTagIcon);
				holder.content = (TextView) convertView.findViewById(R.id.tvTagContent);
				convertView.setTag(holder);
			} else
				holder = (TagHolder) convertView.getTag();
			
			holder.content.setText(""+tags.get(position).getNote());
			if("优惠".equals(tags.get(position).getTag())){
				youhuiView.setVisibility(View.VISIBLE);
				holder.icon.setBackgroundResource(R.drawable.icon_offer);
			}else{
				holder.icon.setBackgroundResource(R.drawable.icon_claim);
			}
			return convertView;
		}
	}
	/**
	 * hasEvent controls whether another group can be added from this screen.
	 */
	private void updateGroupsVisibility() {
		if(hasEvent){
			addLineView.setVisibility(View.VISIBLE);
			addGroupLayout.setVisibility(View.VISIBLE);
		}else{
			addLineView.setVisibility(View.GONE);
			addGroupLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Works in place through a HashSet, so it returns the same list object and loses order;
	 * callers sort afterwards.
	 */
	public ArrayList<String> removeDuplicate(ArrayList<String> list) {
		HashSet<String> h = new HashSet<String>(list);
		list.clear();
		list.addAll(h);
		return list;
	}

	/**
	 * Shows a group's extra-info lines: at most two while collapsed, all when expanded. Example:
	 * five lines collapsed shows two. A "优惠" tag also reveals the discount label.
	 */
	class AddInfoAdapter extends BaseAdapter {
		private boolean expanded;
		private ArrayList<EventBonusEntity.addInfo> addInfos;
		@Override
		public int getCount() {
			return expanded?addInfos.size():addInfos.size()>2?2:addInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return addInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AddInfoHolder holder;
			if (convertView == null) {
				holder = new AddInfoHolder();
				convertView = getLayoutInflater().inflate(R.layout.items_group_tag, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.ivTagIcon);
				holder.content = (TextView) convertView.findViewById(R.id.tvTagContent);
				convertView.setTag(holder);
			} else
				holder = (AddInfoHolder) convertView.getTag();

			EventBonusEntity.addInfo addInfo=addInfos.get(position);
			holder.content.setText(""+addInfo.getContent());
			if("优惠".equals(addInfo.getTag())){
				youhuiView.setVisibility(View.VISIBLE);
				holder.icon.setBackgroundResource(R.drawable.icon_offer);
			}else{
				holder.icon.setBackgroundResource(R.drawable.icon_claim);
			}


			return convertView;
		}
		/**
		 * Must be called before the adapter is attached, because getCount reads addInfos.
		 */
		public void setData(ArrayList<EventBonusEntity.addInfo> mAddInfos,Boolean aBoolean,int postion) {
			expanded=aBoolean;
			this.addInfos = mAddInfos;
		}
		boolean isExpanded() {
			return expanded;
		}
	}

	/**
	 * Insurance tip shown with the summary; hidden whenever there are no entrants or no chosen
	 * insurance.
	 */
	private View insuranceTipView;
}
