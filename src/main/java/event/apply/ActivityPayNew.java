/*
 * Shows the payment screen for an event or activity order, lists what is being paid for, lets the
 * user pick Alipay, WeChat Pay or offline bank transfer, and then runs the chosen payment.
 * onCreate reads the fromWhere extra and fills the screen in one of three ways: "register" fills
 * it from an order passed in the Intent, "orderlist" fetches the order from the server first, and
 * "activityDetail"/"activity" use the activity order objects passed in. The order is kept in the
 * static entityDetail and order_id fields, which startPay, check, the WeChat prepay task and the
 * result screens all read. In register mode the pay button only asks the registration screen to
 * submit. Payment then continues when that screen calls createNewOrder back.
 */
package event.apply;

import android.animation.Animator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.pelvodex.yetuinternationaledition.R;
import com.pelvodex.yetuinternationaledition.wxapi.MD5;
import com.pelvodex.yetuinternationaledition.wxapi.Util;

import entity.BackOrder;
import entity.EntityActivityDetail;
import entity.EntityActivityOrder;
import entity.EntityMyApplyDetail;
import entity.EntityOrder;
import entity.EntityOrder.Entrant_list;
import entity.EntityOrder.Player;
import entity.Ininfos;

import event.ClientEvent;

import java.io.StringReader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import mine.myapply.ActivityApplyDetail;

import network.BasicHttpListener;
import network.YetuUrl;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import pay.OrderInfoUtil2_0;
import pay.PayAlipay;
import pay.PayCallback;

import utils.StatisticsTrackUtil;
import utils.YetuLog;
import utils.YetuUtils;

import views.InnerListView;
import views.NoDispatchListView;

import widge.SelectPicPopupWindow;
import widge.Tools;

import dallevik.ModelActivity;

/**
 * 选择付款方次新版, 出现在活动报名界面和活动的订单详情界面
 */
public class ActivityPayNew extends ModelActivity implements
		OnClickListener, ActivityEventNewRegistion.createNewOrderListener {
	/**
	 * Set to this activity in onCreate. The adapters and the analytics calls use it in place of a
	 * Context parameter.
	 */
	private Context context;
	private ImageView wechatIcon;
	private ImageView zhifubaoIcon;
	private ImageView bankCheckIcon;
	private RelativeLayout wechatLayout;
	private RelativeLayout zhifubaoLayout;
	private TextView dividerText;
	private RelativeLayout bankLayout;
	private LinearLayout statementLayout;
	private RelativeLayout payLayout;
	private RelativeLayout detailLayout;
	private RelativeLayout allDetailLayout;
	private LinearLayout allLayout;
	private LinearLayout bottomLayout;
	private ScrollView scrollAll;
	private TextView eventNameText;
	private TextView totalText;
	private TextView totalMarkText;
	private TextView totalNameText;
	private TextView reliefText;
	private TextView reliefNameText;
	private TextView reliefMarkText;
	private Button payButton;
	/**
	 * Starts true (Alipay). onClick only ever sets it to true or false. startPay and
	 * updatePayWayIcons still treat null as "no way chosen".
	 */
	private Boolean alipaySelected = true;
	private InnerListView eventGroupList;
	private NoDispatchListView groupDetailList;
	private NoDispatchListView preferDetailList;
	private NoDispatchListView groupList;
	/**
	 * Toggled by the bank row. It drives both the check mark and whether the pay button is
	 * enabled, so the user cannot pay by bank transfer until the statement is ticked.
	 */
	private Boolean bankChecked = true;

	private SelectPicPopupWindow popupWindow;
	private List<EntityMyApplyDetail.Groups> groups;
	private View line3;
	private View line4;
	private View detailInclude;
	private NoDispatchListView groupActivityList;
	private LinearLayout teamLayout;
	private TextView teamText;
	private LinearLayout markLayout;
	private TextView linkText;
	private TextView telText;
	private TextView markText;
	private TextView foldText;
	private ImageView foldImage;
	/**
	 * Target height in pixels of the expandable detail area. measureFoldHeight computes it once
	 * after the first layout, and toggleFold animates between 0 and this value.
	 */
	private int foldHeight;
	private ImageView shadowDownImage;
	private ImageView shadowUpImage;
	private ProgressBar foldProgress;
	private TextView eventTypeText;
	private String[] activityTypes;
	private ImageLoader imageLoader;
	private TextView backButton;
	private ItemAdapter itemAdapter;
	private String eventName = "";
	/**
	 * Static, so other screens can read it. onCreate reads it from the Intent, then in register
	 * and activity modes replaces it with the order's own id, and createNewOrder replaces it again
	 * with the id the server returns. It becomes out_trade_no in the WeChat order and is the key
	 * sent by invadateSuccess.
	 */
	public static String order_id;
	/**
	 * The order being paid, shared statically. onCreate sets it from Intent extras, or
	 * orderDetailListener sets it once the network reply arrives. Every pay path reads cost, name,
	 * id and expiry from it, so it must be set before the pay button is used.
	 */
	public static EntityOrder entityDetail;
    private String auditFlag = "";
	/**
	 * Static handle to the live screen. onCreate sets it and onDestroy clears it, so other screens
	 * can reach this instance.
	 */
	public static ActivityPayNew activityPayNew;
	/**
	 * Mode switch that onCreate, onClick, startToOrderDetail and startToResult all compare
	 * against. The values are "register", "orderlist", "activityDetail" and "activity".
	 */
	public static String fromWhere = "";
	public static EntityActivityDetail activity_deail;
	/**
	 * Compared to "86" after any "+" is removed. A match keeps the Alipay and WeChat rows, and in
	 * createNewOrder it leads to online payment. Anything else shows only the bank row. In
	 * "orderlist" mode it is fixed to "86".
	 */
	private String areaCode = "";
	private String currency = "";
	Dialog loadingDialog;
	private String beginTime = "";
	private boolean enabled = true;
	private String eventType;
	private String eventLevel;

	/**
	 * findViews runs before the extras are read because initViews and bindActivityView fill views
	 * that must already be found. updatePayWayIcons runs after the mode branch because it depends
	 * on areaCode, which only the register branch reads from the Intent.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_choose_pay);
		context = this;
		findViews();
		order_id = getIntent().getStringExtra("order_id");
		eventName = getIntent().getStringExtra("eventName");
		fromWhere = getIntent().getStringExtra("fromWhere");
		auditFlag = getIntent().getStringExtra("auditFlag");
		beginTime = getIntent().getStringExtra("beginTime");
		// The spinner is hidden again by initViews, by bindActivityView, or by the network
		// listener in "orderlist" mode.
		showProgressBar();

		if ("register".equals(fromWhere)) {
			EntityOrder order_detail = (EntityOrder) getIntent()
					.getSerializableExtra("order_detail");
			areaCode = getIntent().getStringExtra("areaCode");
			eventType = getIntent().getStringExtra("type");
			eventLevel = getIntent().getStringExtra("eventLevel");
			currency = getIntent().getStringExtra("currency");
			entityDetail = new EntityOrder();
			// The order passed in replaces the fresh object, so entityDetail is the caller's
			// order, including its id, costs and entrant lists.
			entityDetail = order_detail;
			order_id = entityDetail.getOrder_id();
			initViews();
			setCenterTitle(0, getString(R.string.str_create_new_order));
		} else if ("orderlist".equals(fromWhere)) {
			eventType = getIntent().getStringExtra("event_type");
			areaCode = "86";
			// Asynchronous: the order screen is only filled once orderDetailListener.onSuccess
			// receives the reply and calls initViews.
			requestOrderDetail();
			findViewById(R.id.pay_activity_head).setVisibility(View.GONE);
			findViewById(R.id.pay_event_head).setVisibility(View.VISIBLE);
			setCenterTitle(0, getString(R.string.str_create_new_order));
		} else if ("activityDetail".equals(fromWhere)
				|| "activity".equals(fromWhere)) {
			// Analytics code elsewhere uses "1" for bike and "2" for triathlon. "0" makes
			// activities fall into the generic activity events.
			eventType = "0";
			orderDetail = (EntityOrder) getIntent().getSerializableExtra(
					"order_detail");
			activity_deail = (EntityActivityDetail) getIntent()
					.getParcelableExtra("activity_deail");
			activityOrder = (EntityActivityOrder) getIntent()
					.getSerializableExtra("activity_order");
			entityDetail = new EntityOrder();
			entityDetail = orderDetail;
			order_id = entityDetail.getOrder_id();
			bindActivityView(orderDetail, activity_deail, activityOrder);
			setCenterTitle(0, getString(R.string.str_create_new_order));
		}
		updatePayWayIcons();
		eventTypeText.setText(getString(R.string.str_apply_team));
		payReq = new PayReq();
		stringBuffer = new StringBuffer();
		// Registers the app id with the WeChat API object. sendPayRequest registers it again just
		// before each request is sent.
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		// Published only at the end of onCreate, after the views and order are ready.
		activityPayNew = this;

	}

	/**
	 * Set from the "activity_order" extra in activity modes. bindActivityView takes its total cost
	 * and its riding insurance list from it.
	 */
	private EntityActivityOrder activityOrder;

	/**
	 * Fills the activity-style header. The total comes from the activity order's final cost and
	 * the relief line is hidden. Entrant groups come from the order and go into groupActivityList.
	 * The extras list merges the order's optional services with the insurance entries from the
	 * activity order's riding info. The detail list here is looked up inside the
	 * include_activity_detail view, not the main layout, so it replaces the groupDetailList set in
	 * findViews.
	 */
	private void bindActivityView(final EntityOrder order,
			EntityActivityDetail activityEntity,
			EntityActivityOrder activity_order) {

		findViewById(R.id.pay_event_head).setVisibility(View.GONE);
		findViewById(R.id.pay_activity_head).setVisibility(View.VISIBLE);
		findViewById(R.id.pay_activity_head);
		View include_activity_detail = findViewById(R.id.include_activity_detail);
		eventNameText = (TextView) findViewById(R.id.tv_event_name);
		groupActivityList = (NoDispatchListView) findViewById(R.id.lvGroupActivity);
		groupDetailList = (NoDispatchListView) include_activity_detail.findViewById(R.id.lvGroupDetail);
		groupActivityList.setVisibility(View.VISIBLE);
		eventNameText.setText(activityEntity.getName());
		payButton.setText(getString(R.string.pay));
		totalText.setText(activity_order.getFinale_cost());
		reliefText.setVisibility(View.INVISIBLE);
		reliefNameText.setVisibility(View.INVISIBLE);
		reliefMarkText.setVisibility(View.INVISIBLE);
		hideProgressbar();
		GroupAdapter groupPartAdapter = new GroupAdapter(context,
				order.getInfo().getEntrant_list());
		groupActivityList.setAdapter(groupPartAdapter);
		List<Ininfos> ininfoses = activity_order.getRiding_info().getInsinfo();
		List<EntityOrder.Event_opt_serve_arr> base_items = order.getInfo().getEvent_opt_serve_arr();
		// Removes services whose quantity is "0" directly from the order's list, so later readers
		// of that list also see them gone. For example, quantities "2", "0", "1" leave two rows.
		Iterator<EntityOrder.Event_opt_serve_arr> iterator = base_items.iterator();
		while (iterator.hasNext()) {
			if ("0".equals(iterator.next().getNum())) {
				iterator.remove();
			}
		}
		itemAdapter = new ItemAdapter(context, base_items, ininfoses);
		// The count includes insurance entries, so the list is shown whenever there is at least
		// one insurance or one non-zero service.
		if (itemAdapter.getCount() > 0) {
			groupDetailList.setVisibility(View.VISIBLE);
			groupDetailList.setAdapter(itemAdapter);
		}
	}

	/**
	 * Fills the event-style screen from entityDetail. This covers the bank-transfer switch, the
	 * cost lines, the relief (discount) list, the entrant groups, team, contact and remark. It
	 * then schedules measureFoldHeight for after layout. It needs entityDetail, currency and
	 * areaCode to be set before it is called.
	 */
	private void initViews() {

		// Non-mainland area codes only get the bank-transfer option. For example "+852" becomes
		// "852", which is not "86", so the Alipay and WeChat rows and their divider are hidden and
		// the bank row is shown.
		if (!("86".equals(areaCode.replace("+", "")))) {
			wechatLayout.setVisibility(View.GONE);
			zhifubaoLayout.setVisibility(View.GONE);
			dividerText.setVisibility(View.GONE);
			bankLayout.setVisibility(View.VISIBLE);
		}

		findViewById(R.id.pay_activity_head).setVisibility(View.GONE);
		findViewById(R.id.pay_event_head).setVisibility(View.VISIBLE);
		
		entityDetail.getBase_cost();
		String final_cost = entityDetail.getFinal_cost();
		String relief = entityDetail.getRelief();
		List<EntityOrder.Relief_items> relief_items = entityDetail
				.getRelief_items();
		List<Ininfos> insinfo = entityDetail.getInsinfo();
		List<EntityOrder.Event_opt_serve_arr> eventOptServeArr = entityDetail.getInfo().getEvent_opt_serve_arr();
		// Same in-place removal of zero-quantity services as in bindActivityView, done before the
		// ItemAdapter is built so the counts and dividers match what is shown.
		Iterator<EntityOrder.Event_opt_serve_arr> iterator = eventOptServeArr.iterator();
		while (iterator.hasNext()) {
			if ("0".equals(iterator.next().getNum())) {
				iterator.remove();
			}
		}
		itemAdapter = new ItemAdapter(context, eventOptServeArr,
				insinfo);
		ReliefAdapter reliefAdapter = new ReliefAdapter(context, relief_items);
		groupDetailList.setAdapter(itemAdapter);
		// The discount list and its divider only appear when the order has at least one relief
		// item. Otherwise both are removed from the layout.
		if (relief_items.size() > 0) {
			preferDetailList.setAdapter(reliefAdapter);
			preferDetailList.setVisibility(View.VISIBLE);
			line3.setVisibility(View.VISIBLE);
		} else {
			preferDetailList.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
		}
		// A relief of exactly "0" hides the discount amount, label and currency as INVISIBLE, so
		// the row keeps its space and the layout does not shift.
		if ("0".equals(relief)) {
			reliefText.setVisibility(View.INVISIBLE);
			reliefNameText.setVisibility(View.INVISIBLE);
			reliefMarkText.setVisibility(View.INVISIBLE);
		} else {
			reliefText.setVisibility(View.VISIBLE);
			reliefNameText.setVisibility(View.VISIBLE);
			reliefMarkText.setVisibility(View.VISIBLE);
		}

		totalText.setText(" " + final_cost);
		reliefText.setText(" " + relief);
		
		totalMarkText.setText(currency);
		reliefMarkText.setText(currency);
		eventNameText.setText(entityDetail.getEvent_name());
		payButton.setText(getString(R.string.pay));
		final List<Entrant_list> entrant_list = entityDetail.getInfo().getEntrant_list();

		GroupAdapter groupPartAdapter = new GroupAdapter(context,
				entrant_list);
		groupList.setAdapter(groupPartAdapter);

		// The team row only shows when the order has a non-empty league name, and the remark row
		// only when there is a remark.
		if (entityDetail.getInfo().getLeague_name().length() > 0) {
			teamText.setText(entityDetail.getInfo().getLeague_name());
			teamLayout.setVisibility(View.VISIBLE);
		} else {
			teamLayout.setVisibility(View.GONE);
		}
		linkText.setText(entityDetail.getInfo().getContact_name());
		if (entityDetail.getInfo().getRemark().length() > 0) {
			markText.setText(entityDetail.getInfo().getRemark());
			markLayout.setVisibility(View.VISIBLE);
		} else {
			markLayout.setVisibility(View.GONE);
		}

		// Dashes in the contact phone become spaces, so "86-13800000000" is shown as "86
		// 13800000000".
		telText.setText(entityDetail.getInfo().getContact_tel().replace("-", " "));
		hideProgressbar();

		// Heights are only valid after the first layout pass. The listener removes itself first so
		// the fold height is measured once and later layouts (such as those driven by the fold
		// animation) do not re-run it.
		ViewTreeObserver vto = allLayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				allLayout.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				measureFoldHeight();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Handles the order-detail reply in "orderlist" mode. onSuccess parses the "data" object into
	 * an EntityOrder with Gson, makes it the shared entityDetail, takes the currency from it and
	 * only then builds the screen with initViews. onFailure only shows the server's message and
	 * leaves the screen unfilled.
	 */
	BasicHttpListener orderDetailListener = new BasicHttpListener() {

		private JSONObject jsonData;

		@Override
		public void onHttpSuccess(String jsonString) {

		}

		@Override
		public void onSuccess(JSONObject result) {

			hideProgressbar();
			try {
				jsonData = result.getJSONObject("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			EntityOrder myOrderDetail = new Gson().fromJson(
					jsonData.toString(), EntityOrder.class);
			entityDetail = myOrderDetail;

			currency = entityDetail.getCurrency();
			initViews();
		}

		@Override
		public void onFailure(int errCode, String errMsg) {
			Tools.toast(context, errMsg);
		}
	};

	/**
	 * 请求获取活动订单详情
	 */
	private void requestOrderDetail() {
		// The request carries only the order id. The reply arrives in orderDetailListener.
		HashMap<Object, Object> uInfoMap = new HashMap<Object, Object>();
		uInfoMap.put("order_id", order_id);
		ClientEvent.getInstance().getOrderDetail(orderDetailListener, uInfoMap);
	}

	/**
	 * The server's answer to order creation, kept from createNewOrder. Its id and payment expiry
	 * are copied into entityDetail.
	 */
	private BackOrder backOrder;

	/**
	 * Called back by the registration screen once it has created the order, which is the second
	 * half of the register-mode pay button. It copies the new id and the it_b_pay expiry (later
	 * sent to WeChat as time_expire) into entityDetail. Then mainland users go straight to payment
	 * and others go to the order detail screen to pay by bank transfer.
	 */
	@Override
	public void createNewOrder(BackOrder backOrder) {
		this.backOrder = backOrder;
		order_id = backOrder.getOrder_id();
		entityDetail.setOrder_id(order_id);
		entityDetail.setIt_b_pay(backOrder.getIt_b_pay());

		if ("86".equals(areaCode.replace("+", ""))) {
			startPay();
		} else {
			startToOrderDetail();
		}

	}

	/**
	 * Records a pay analytics event tagged with the source (registration or order list), then
	 * branches on the chosen way. Alipay runs in check() through PayAlipay. WeChat first needs a
	 * prepay id from the unified order API, fetched by PrepayIdTask off the main thread.
	 */
	private void startPay() {
		HashMap<String, String> maps = new HashMap<String, String>();
		if ("register".equals(fromWhere)) {
			maps.put("src", "报名");
		} else {
			maps.put("src", "订单列表");
		}
		MobclickAgent.onEvent(context, "event_pay", maps);

		if (alipaySelected == null) {
			YetuUtils.showCustomTip(getString(R.string.choose_way_to_pay));
		} else {
			if (alipaySelected) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("payway", "支付宝");
				MobclickAgent.onEvent(context, "event_selectPayway", map);
				check();
			} else {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("payway", "微信");
				MobclickAgent.onEvent(context, "event_selectPayway", map);
				PrepayIdTask getPrepayId = new PrepayIdTask();
				getPrepayId.execute();
			}

		}

	}

	/**
	 * Looks up all views and wires the click listeners. The second group of lookups inside
	 * detailInclude replaces totalText, reliefText, foldText and foldImage with the copies inside
	 * the included detail block, so later code writes to those copies.
	 */
	private void findViews() {
		setFirstTitle(0, getResources().getString(R.string.back));
		imageLoader = ImageLoader.getInstance();
		activityTypes = getResources().getStringArray(R.array.array_activity_type);

		// Cancelable loading dialog. The cancel listener does nothing, so cancelling only closes
		// the dialog.
		loadingDialog = new Dialog(ActivityPayNew.this,
				R.style.loading_dialog);
		loadingDialog.setCancelable(true);
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});

		backButton = getBackButton(0);

		groups = new ArrayList<>();

		wechatIcon = (ImageView) findViewById(R.id.imgWechat);
		zhifubaoIcon = (ImageView) findViewById(R.id.imgZhifubao);

		bankCheckIcon = (ImageView) findViewById(R.id.ivBankCheck);

		wechatLayout = (RelativeLayout) findViewById(R.id.rlWechat);
		zhifubaoLayout = (RelativeLayout) findViewById(R.id.rlZhifubao);
		dividerText = (TextView) findViewById(R.id.tvDivider);
		bankLayout = (RelativeLayout) findViewById(R.id.rlBank);
		statementLayout = (LinearLayout) findViewById(R.id.llStatement);
		detailInclude = findViewById(R.id.includeDetail);
		payLayout = (RelativeLayout) findViewById(R.id.rlPay);
		bottomLayout = (LinearLayout) findViewById(R.id.rlBottom);
		scrollAll = (ScrollView) findViewById(R.id.slAll);
		allLayout = (LinearLayout) findViewById(R.id.rlAll);
		scrollLayout = findViewById(R.id.rl_scroll);
		detailLayout = (RelativeLayout) findViewById(R.id.rlDetail);
		allDetailLayout = (RelativeLayout) findViewById(R.id.rlAllDetail);
		eventNameText = (TextView) findViewById(R.id.tv_event_name);
		totalText = (TextView) findViewById(R.id.tvTotal);
		line3 = findViewById(R.id.imgLine3);
		line4 = findViewById(R.id.imgLine4);
		reliefText = (TextView) findViewById(R.id.tvRelief);
		eventNameText.setText(eventName);

		eventGroupList = (InnerListView) findViewById(R.id.lv_event_group);
		groupDetailList = (NoDispatchListView) findViewById(R.id.lvGroupDetail);
		preferDetailList = (NoDispatchListView) findViewById(R.id.lvPerferDetail);

		// 报名人信息
		groupList = (NoDispatchListView) findViewById(R.id.lvGroup);

		teamText = (TextView) findViewById(R.id.tvTeam);
		teamLayout = (LinearLayout) findViewById(R.id.llTeam);
		markLayout = (LinearLayout) findViewById(R.id.llMark);
		linkText = (TextView) findViewById(R.id.tvLink);
		telText = (TextView) findViewById(R.id.tvTel);
		markText = (TextView) findViewById(R.id.tvMark);

		foldText = (TextView) findViewById(R.id.tvFlod);
		foldImage = (ImageView) findViewById(R.id.imgFlod);
		shadowDownImage = (ImageView) findViewById(R.id.imgShadowDown);
		shadowUpImage = (ImageView) findViewById(R.id.imgShadowUp);

		foldProgress = (ProgressBar) findViewById(R.id.pbFlod);

		totalNameText = (TextView) detailInclude
				.findViewById(R.id.tvTotalName);
		totalText = (TextView) detailInclude.findViewById(R.id.tvTotal);
		totalMarkText = (TextView) detailInclude.findViewById(R.id.tvTotalMark);
		reliefNameText = (TextView) detailInclude
				.findViewById(R.id.tvReliefName);
		reliefText = (TextView) detailInclude.findViewById(R.id.tvRelief);
		reliefMarkText = (TextView) detailInclude
				.findViewById(R.id.tvReliefMark);
		foldText = (TextView) detailInclude.findViewById(R.id.tvFlod);
		foldImage = (ImageView) detailInclude.findViewById(R.id.imgFlod);

		eventTypeText = (TextView) findViewById(R.id.tvEventType);

		popupWindow = new SelectPicPopupWindow();

		payButton = (Button) findViewById(R.id.btn_pay);

		wechatLayout.setOnClickListener(this);
		zhifubaoLayout.setOnClickListener(this);
		bankLayout.setOnClickListener(this);
		statementLayout.setOnClickListener(this);
		payButton.setOnClickListener(this);
		detailLayout.setOnClickListener(this);
		foldText.setOnClickListener(this);
		eventNameText.setOnClickListener(this);
		detailInclude.setOnClickListener(this);

		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// areaCode has not been read from the Intent yet at this point, so onCreate calls this
		// again once it has.
		updatePayWayIcons();
	}

	/**
	 * Closes the screen without going back through any earlier state.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * The switch handles choosing the payment way, the bank statement tick, the offline-payment
	 * statement popup and the three fold triggers. The pay button has no case, so it falls through
	 * to default and is handled by the separate check after the switch.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlWechat:
			alipaySelected = false;
			updatePayWayIcons();
			break;
		case R.id.rlZhifubao:
			alipaySelected = true;
			updatePayWayIcons();
			break;
		case R.id.rlBank:
			bankChecked = !(bankChecked);
			bankCheckIcon.setVisibility(bankChecked ? View.VISIBLE
					: View.GONE);
			payButton.setEnabled(bankChecked);
			break;

		case R.id.llStatement:
			popupWindow.showH5(ActivityPayNew.this, entityDetail.getOffline_payment_state());
			popupWindow.showAtLocation(allLayout, Gravity.NO_GRAVITY, 0, 0);
			break;

		// 展开/收起报名详情
		case R.id.tvFlod:
		case R.id.tv_event_name:
		case R.id.includeDetail:
			// All three fold triggers are disabled until the animation's end listener turns them
			// back on. This stops a second tap from starting another animation while the first is
			// still running.
			eventNameText.setEnabled(false);
			foldText.setEnabled(false);
			detailInclude.setEnabled(false);
			toggleFold();
			break;

		default:
			break;
		}

		// Register mode does not pay here: it asks the registration screen to submit, and payment
		// continues in createNewOrder. Order list and activity detail pay immediately. The
		// "activity" mode also records which way was chosen before paying.
		if (v == payButton) {
			if ("register".equals(fromWhere)) {
				submitRegistration();

				HashMap<String, String> kv = new HashMap<>();
				if (alipaySelected) {
					kv.put("支付方式", "支付宝");
				} else {
					kv.put("支付方式", "微信");
				}
				if("1".equals(eventType)){
					MobclickAgent.onEvent(context, "bike_detail_confirm",kv);
				}else  if("2".equals(eventType)){
					MobclickAgent.onEvent(context, "triathlon_detail_confirm",kv);
				}else{
					MobclickAgent.onEvent(context, "activity_confirm",kv);
				}
			} else if ("orderlist".equals(fromWhere)
					|| "activityDetail".equals(fromWhere)) {
				startPay();
			} else if ("activity".equals(fromWhere)) {
				HashMap<String, String> map = new HashMap<String, String>();
				if (alipaySelected) {
					map.put("payway", "支付宝");
				} else {
					map.put("payway", "微信");
				}
				MobclickAgent.onEvent(context, "activity_confirmCheckout", map);
				startPay();
			}
		}

	}

	/**
	 * Records an expand or collapse of the pay details, choosing the event name by eventType: "1"
	 * bike, "2" triathlon, anything else activity. Nothing is recorded when eventType is null.
	 */
	private void trackPayDetail(String operate) {
		HashMap<String,String> map = new HashMap<>();
		if(eventType!=null){
			if("1".equals(eventType)){
				StatisticsTrackUtil.simpleTrack(this, "自行车-赛事详情-确认支付-详情", "操作", operate);
				map.put("操作", operate);
				StatisticsTrackUtil.trackMob(context, "bike_detail_pay_detail", map);
			}else  if("2".equals(eventType)){
				StatisticsTrackUtil.simpleTrack(this, "铁三-赛事详情-确认支付-详情", "操作", operate);
				StatisticsTrackUtil.trackMob(context, "triathlon_detail_pay_detail", map);
			}else{
				StatisticsTrackUtil.simpleTrack(this, "活动-活动详情-确认支付-详情", "操作", operate);
				StatisticsTrackUtil.trackMob(context, "activity_detail_pay_detail", map);
			}
		}
	}

	/**
	 * Goes through the registration screen's static instance, so that screen must still be alive.
	 * The "0" argument is passed straight to its subInfo.
	 */
	private void submitRegistration() {
		ActivityEventNewRegistion.activityEventNewRegistion.subInfo("0");
	}

	/**
	 * Only mainland screens have the Alipay and WeChat rows. The check mark is shown on the
	 * selected row and the other row's mark is hidden. A null choice hides both.
	 */
	private void updatePayWayIcons() {

		if ("86".equals(areaCode.replace("+", ""))) {
			if (alipaySelected == null) {
				zhifubaoIcon.setVisibility(View.GONE);
				wechatIcon.setVisibility(View.GONE);
			} else if (alipaySelected) {
				zhifubaoIcon.setVisibility(View.VISIBLE);
				zhifubaoIcon.setImageResource(R.drawable.icon_choice);
				wechatIcon.setVisibility(View.GONE);
			} else {
				zhifubaoIcon.setVisibility(View.GONE);
				wechatIcon.setVisibility(View.VISIBLE);
				wechatIcon.setImageResource(R.drawable.icon_choice);
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Clears the static handle only if it still points at this instance, so a newer screen that
	 * has already replaced it keeps its own reference.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activityPayNew == this) {
			activityPayNew = null;
		}
	}

	/**
	 * Activity modes do nothing here and rely on their callers to finish. Event orders open the
	 * order detail screen, marked as coming from "event" with flag "1". The registration and
	 * part-choice screens still open are closed, and this screen is closed too, so Back does not
	 * return to a paid or pending order.
	 */
	public void startToOrderDetail() {
		if ("activityDetail".equals(fromWhere)
				|| "activity".equals(fromWhere)) {
		} else {

			Intent intent = new Intent(this, ActivityApplyDetail.class);
			intent.putExtra("order_id", entityDetail.getOrder_id());
			intent.putExtra("event_type", eventType);
			intent.putExtra("eventLevel", eventLevel);
			intent.putExtra("flag", "1");
			intent.putExtra("auditFlag", auditFlag);
			intent.putExtra("zgsrc", "支付成功");

			intent.putExtra("fromWhere", "event");
			startActivity(intent);

			if (ActivityEventNewRegistion.activityEventNewRegistion != null) {
				ActivityEventNewRegistion.activityEventNewRegistion.finish();

			}

			if (ActivityEventChoosePartToPay.activityEventChoosePartToPay != null) {
				ActivityEventChoosePartToPay.activityEventChoosePartToPay
						.finish();
			}
			finish();

		}
	}

	/**
	 * Alipay path. The PayAlipay call uses the order id, the event name as subject and body, and
	 * the final cost. On success it confirms with the server and opens the result screen. Failure
	 * and cancel both go to the order detail screen and finish. In activity modes
	 * startToOrderDetail does nothing, so the finish() here is what closes the screen.
	 */
	public void check() {
		YetuLog.d(entityDetail.getEvent_name());
		YetuLog.d(entityDetail.getIt_b_pay());
		YetuLog.d(entityDetail.getFinal_cost());
		YetuLog.d(entityDetail.getEvent_name());
		YetuLog.d(OrderInfoUtil2_0.getOutTradeNo());
		PayCallback callback = new PayCallback() {
			
			@Override
			public void onSuccess() {
			    onPaySuccess();
			}
			
			@Override
			public void onFailure() {
				startToOrderDetail();
				finish();
			}
			
			@Override
			public void onCancel() {
				startToOrderDetail();
				finish();
			}
		};
		
		new PayAlipay(this,entityDetail.getOrder_id(),entityDetail.getEvent_name(),entityDetail.getFinal_cost()+ "",entityDetail.getEvent_name(),"",callback).doPay();
	}

	/**
	 * Order matters: the server is told first, then the earlier registration screens are closed,
	 * then the result screen is opened by startToResult, which also finishes this one.
	 */
	private void onPaySuccess() {
		invadateSuccess();
		if (ActivityEventNewRegistion.activityEventNewRegistion != null) {
			ActivityEventNewRegistion.activityEventNewRegistion.finish();

		}

		if (ActivityEventChoosePartToPay.activityEventChoosePartToPay != null) {
			ActivityEventChoosePartToPay.activityEventChoosePartToPay.finish();
		}
		startToResult();
	}

	/**
	 * Reports the paid order id to the server. The listener is null, so the reply is not handled
	 * here.
	 */
	public void invadateSuccess() {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("order_id", order_id);
		ClientEvent.getInstance().invadatePaySuccess(null, map);
	}

	/**
	 * Records a pay-success analytics event by event type, then builds the result Intent. In
	 * activity modes the final cost comes from orderDetail, which only those modes set.
	 * "activityDetail" just finishes. Every other mode opens ActivityPaySuccess, and its second
	 * putExtra overwrites fromWhere with "paynew".
	 */
	public void startToResult() {
		
		if("1".equals(eventType)){
			MobclickAgent.onEvent(context, "bike_detail_paySuccess");
		}else  if("2".equals(eventType)){
			MobclickAgent.onEvent(context, "triathlon_detail_paySuccess");
		}else{
			MobclickAgent.onEvent(context, "activity_payScuccess");
		}
		
		
		Intent intent = new Intent();
		intent.putExtra("order_id", order_id);
		intent.putExtra("fromWhere", fromWhere);
        intent.putExtra("auditFlag", auditFlag);
				intent.putExtra("beginTime", beginTime);
		intent.putExtra("activity_deail", activity_deail);
		intent.putExtra("flag", "1");
		if ("activityDetail".equals(fromWhere)
				|| "activity".equals(fromWhere)) {
			intent.putExtra("final_cost", orderDetail.getFinal_cost());
		} else {
			intent.putExtra("final_cost", entityDetail.getFinal_cost());
		}

		if ("activityDetail".equals(fromWhere)) {
			finish();
		} else {
			intent.setClass(context, ActivityPaySuccess.class);
			intent.putExtra("type", eventType);
			intent.putExtra("fromWhere", "paynew");
			intent.putExtra("eventLevel", eventLevel);

			startActivity(intent);
			finish();
		}

	}

	// 微信支付：获取预支付id后调起支付
	private class PrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {

		/**
		 * Shown on the main thread while the unified order request runs in doInBackground.
		 */
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(ActivityPayNew.this,
					getString(R.string.app_tip),
					getString(R.string.getting_prepayid));
		}

		/**
		 * Runs on the main thread. A null map means the request or the XML decoding failed. The
		 * dialog is still dismissed and nothing is sent to WeChat. Otherwise the reply is stored
		 * in prepayResult, which buildPayRequest reads for the prepay id.
		 */
		@Override
		protected void onPostExecute(Map<String, String> result) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (result == null) {
				return;
			}
			new StringBuffer();
			stringBuffer.append("prepay_id\n" + result.get("prepay_id") + "\n\n");
			prepayResult = result;
			buildPayRequest();
			sendPayRequest();

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Runs off the main thread because requestPrepayId makes a blocking HTTP POST.
		 */
		@Override
		protected Map<String, String> doInBackground(Void... params) {
			return requestPrepayId(params);
		}
	}

	/**
	 * Created once in onCreate. buildPayRequest fills it again on each WeChat payment.
	 */
	PayReq payReq;
	/**
	 * Decoded unified-order reply from the last PrepayIdTask. Its "prepay_id" entry goes into the
	 * pay request.
	 */
	Map<String, String> prepayResult;

	/**
	 * 生成wxApi；用来给appId注册
	 */
	final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);

	/**
	 * Fills the PayReq for the WeChat app: a fresh nonce, the timestamp in seconds and the fixed
	 * package value. It then signs the six fields. They are added in ascending name order (appid,
	 * noncestr, package, partnerid, prepayid, timestamp) because WeChat Pay signs parameters
	 * sorted by name. Adding a field out of order would change the signature.
	 */
	private void buildPayRequest() {
		payReq.appId = "YOUR_WECHAT_APP_ID";
		payReq.partnerId = "YOUR_WECHAT_MCH_ID";
		payReq.prepayId = prepayResult.get("prepay_id");// 预支付获取到的id
		payReq.packageValue = "Sign=WXPay"; // 固定值
		payReq.nonceStr = generateNonceStr();
		payReq.timeStamp = String.valueOf(currentTimestamp());

		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", payReq.appId));
		signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
		signParams.add(new BasicNameValuePair("package", payReq.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));

		payReq.sign = signPayParams(signParams);// 根据返回的各个字段生成sign

		stringBuffer.append("sign\n" + payReq.sign + "\n\n");

		YetuLog.e("orion", signParams.toString());

	}

	/**
	 * Hands the signed request to the installed WeChat app. The payment result is delivered by
	 * WeChat's callback, not to this method.
	 */
	private void sendPayRequest() {
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		wxApi.sendReq(payReq);

	}

	/**
	 * Blocking call, only run from PrepayIdTask's background thread. It posts the unified-order
	 * XML to WeChat Pay and decodes the XML reply into a map of element name to text, such as
	 * "prepay_id" and "return_code".
	 */
	protected Map<String, String> requestPrepayId(Void... params) {

		String url = String
				.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
		String entity = buildUnifiedOrderXml();
		YetuLog.e("orion", entity);
		byte[] buf = Util.httpPost(url, entity);// 返回字节数组
		String content = new String(buf);// 转化为字符串
		YetuLog.e("orion", content);
		Map<String, String> xml = decodeXml(content);// xml解析

		return xml;
	}

	/**
	 * Collects the prepay id, the sign input and the signature as text. Only appended to, never
	 * read here.
	 */
	StringBuffer stringBuffer;

	/**
	 * Builds the signed unified-order XML. The parameters are added in ascending name order, which
	 * the WeChat Pay signature requires, and "sign" is appended last so it is left out of the
	 * signed string. Any exception, for example a null event name or a non-numeric cost, makes it
	 * return null.
	 */
	private String buildUnifiedOrderXml() {
		StringBuffer xml = new StringBuffer();
		try {

			String nonceStr = generateNonceStr();// 随机数字串

			xml.append("</xml>");
			List<NameValuePair> packageParams = new LinkedList<NameValuePair>();

			packageParams
					.add(new BasicNameValuePair("appid", "YOUR_WECHAT_APP_ID"));// 公众账号ID

			String en = entityDetail.getEvent_name();
			// Event names longer than 20 characters are cut to their first 19 characters, so a
			// 25-character name becomes 19. A name of exactly 20 is kept whole.
			if (en.length() > 20) {
				en = en.substring(0, 19);
				packageParams.add(new BasicNameValuePair("body", en));
			} else {
				packageParams.add(new BasicNameValuePair("body", en));// 商品描述
			}

			packageParams
					.add(new BasicNameValuePair("input_charset", "UTF-8"));
			packageParams.add(new BasicNameValuePair("mch_id", "YOUR_WECHAT_MCH_ID"));// 商户号

			packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
			packageParams.add(new BasicNameValuePair("notify_url",
					YetuUrl.BASE_URL + "notify/wxPay"));// 支付结果通知回调地址

			packageParams.add(new BasicNameValuePair("out_trade_no", order_id));// 订单号
			packageParams.add(new BasicNameValuePair("spbill_create_ip",
					"127.0.0.1"));// APP和网页支付提交用户端ip，Native支付填调用微信支付API的机器IP

			// Strips separators from the order's expiry, so a value shaped like "yyyy-MM-dd
			// HH:mm:ss" becomes "yyyyMMddHHmmss", the compact form WeChat's time_expire takes.
			String cs = entityDetail.getIt_b_pay().replace(":", "").replace(" ", "").replace("-", "");
			packageParams.add(new BasicNameValuePair("time_expire", cs));

			// 微信支付以“分”为单位
			// 将商品单价转换成微信所需价格
			int dt = (int) Math.round(Tools.roundDecimal(Double.valueOf(entityDetail.getFinal_cost()),2) * 100);
			packageParams.add(new BasicNameValuePair("total_fee", dt + ""));

			packageParams.add(new BasicNameValuePair("trade_type", "APP"));// 交易类型

			String sign = signUnifiedParams(packageParams);// 生成签名

			packageParams.add(new BasicNameValuePair("sign", sign));

			String xmlstring = toXmlString(packageParams);

			// Reinterprets the platform-encoded (UTF-8 on Android) bytes as ISO-8859-1, so each
			// char of the returned string holds exactly one byte of the encoded XML.
			return new String(xmlstring.toString().getBytes(), "ISO8859-1");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 生成签名
	 */
	private String signUnifiedParams(List<NameValuePair> params) {
		// Joins every pair as name=value& in list order, so callers must pass them sorted by name.
		// It then adds the merchant key as "key=" and returns the upper-case MD5 digest, as in the
		// WeChat Pay MD5 signing scheme. For pairs a=1 and b=2 the input is "a=1&b=2&key="
		// followed by the key.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WECHAT_API_KEY");// 商户密钥

		String packageSign = MD5.getMessageDigest(sb.toString().getBytes())
				.toUpperCase();
		Log.e("orion", packageSign);
		return packageSign;// 返回大写字母
	}

	/**
	 * Wraps each pair as <name>value</name> inside a root <xml> element, in list order. Values are
	 * HTML-escaped so characters such as & or < in the event name do not break the XML. A null
	 * value is appended as the text "null".
	 */
	private String toXmlString(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		sb.append("<xml>");

		String reStr = "";
		for (int i = 0; i < params.size(); i++) {
			sb.append("<" + params.get(i).getName() + ">");
			String value = params.get(i).getValue();
			sb.append(value == null ? null : TextUtils.htmlEncode(value));
			sb.append("</" + params.get(i).getName() + ">");
		}
		sb.append("</xml>");
		try {
			reStr = sb.toString();
		} catch (Exception e) {
			Log.e("ex", e.toString());
		}

		return reStr;
	}

	/**
	 * Pull-parses a flat WeChat reply. Each start tag other than the root "xml" maps its name to
	 * its text. A repeated tag keeps its last value. Malformed input, or an element with children
	 * (nextText then throws), is logged and makes it return null, which PrepayIdTask treats as
	 * failure.
	 */
	public Map<String, String> decodeXml(String content) {

		try {
			Map<String, String> xml = new HashMap<String, String>();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(content));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {

				String nodeName = parser.getName();
				switch (event) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:

					if (!"xml".equals(nodeName)) {
						xml.put(nodeName, parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				event = parser.next();
			}

			return xml;
		} catch (Exception e) {
			Log.e("orion", e.toString());
		}
		return null;

	}

	// 用来生成随机串
	private String generateNonceStr() {
		// 由SecureRandom生成16字节随机数
		byte[] randomBytes = new byte[16];
		new SecureRandom().nextBytes(randomBytes);
		// Hashing the random bytes gives a fixed-length digest string. Each call gives a new
		// nonce, and the unified order and the pay request each call it separately.
		return MD5.getMessageDigest(randomBytes);
	}

	// 用来获取当前秒级时间戳
	private long currentTimestamp() {

		// WeChat's pay request takes the timestamp in whole seconds, so milliseconds are divided
		// by 1000.
		return System.currentTimeMillis() / 1000;
	}

	// 调用签名
	private String signPayParams(List<NameValuePair> params) {
		// Same name=value& joining, merchant key and upper-case MD5 as signUnifiedParams. The only
		// addition is that the signed string is also appended to stringBuffer. Callers must pass
		// the pairs sorted by name.
		StringBuilder sb = new StringBuilder();
		// 循环拼接各参数的key和value
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WECHAT_API_KEY");
		// 将sb中的内容写入StringBuffer中
		this.stringBuffer.append("sign str\n" + sb.toString() + "\n\n");
		// 生成签名
		String appSign = MD5.getMessageDigest(sb.toString().getBytes())
				.toUpperCase();
		Log.e("orion", appSign);
		return appSign;

	}

	/**
	 * foldHeight is the smaller of the scroll view's measured height and the space left in
	 * allLayout after the pay bar, the event name and the title head. For example, 1800 − 150 −
	 * 100 − 120 gives 1430, so a scroll height of 2000 is capped at 1430, while a height of 900 is
	 * used as is.
	 */
	private void measureFoldHeight() {
		scrollLayout.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		RelativeLayout head = getHead();
		scrollLayout.getMeasuredHeight();
		int slAllMeasureHeight = scrollAll.getMeasuredHeight();
		int spaceHeight = allLayout.getMeasuredHeight()
				- payLayout.getMeasuredHeight()
				- eventNameText.getMeasuredHeight() - head.getMeasuredHeight();

		if (slAllMeasureHeight > spaceHeight) {
			foldHeight = spaceHeight;
		} else {
			foldHeight = slAllMeasureHeight;
		}

	}

	/**
	 * Starts false, and the first toggle grows the area from 0 to foldHeight. The animation's end
	 * listener flips it, so true means the area is currently open.
	 */
	private boolean folded;
	/**
	 * Only set in the activity modes. startToResult reads its final cost there.
	 */
	private EntityOrder orderDetail;

	/**
	 * The area whose height toggleFold animates. It is made visible before every toggle.
	 */
	private View scrollLayout;

	/**
	 * Animates an integer from 0 to 100 (open) or 100 to 0 (close) over 100 ms, linearly. Each
	 * frame maps the value to a height between 0 and foldHeight, so with foldHeight 1430 a value
	 * of 50 gives 715 px. The end listener flips folded and re-enables the triggers that onClick
	 * disabled.
	 */
	private void toggleFold() {
		ValueAnimator anim;

		scrollLayout.setVisibility(View.VISIBLE);

		if (folded) {
			anim = ValueAnimator.ofInt(100, 0);
			foldText.setText(getString(R.string.apply_detail));
			foldImage.setBackgroundResource(R.drawable.icon_retract_down);
			trackPayDetail("收起");
		} else {
			anim = ValueAnimator.ofInt(0, 100);
			foldText.setText(getString(R.string.apply_detail_less));
			foldImage.setBackgroundResource(R.drawable.icon_retract_up);
			trackPayDetail("展开");
		}
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int animValue = (Integer) animation.getAnimatedValue();
				final float fraction = (float) animValue / 100f;
				IntEvaluator eval = new IntEvaluator();
				scrollLayout.getLayoutParams().height = eval
						.evaluate(fraction, 0, foldHeight);
				scrollLayout.requestLayout();
			}
		});

		anim.setInterpolator(new LinearInterpolator());
		anim.setTarget(scrollAll);
		anim.setDuration(100);
		anim.start();
		anim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				folded = !folded;
				eventNameText.setEnabled(true);
				foldText.setEnabled(true);
				detailInclude.setEnabled(true);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
	}

	/**
	 * One row per entrant group, with its unit price, the number of people and a nested list of
	 * players. Rows are inflated fresh on each call, not reused. It reads the activity's
	 * itemAdapter to decide the divider, so itemAdapter must be built before this list is shown,
	 * which both initViews and bindActivityView do.
	 */
	class GroupAdapter extends BaseAdapter {

		public GroupAdapter(Context context, List<Entrant_list> entrant_list) {

			this.context = context;
			groups = entrant_list;
		}

		private final Context context;
		private final List<Entrant_list> groups;

		@Override
		public int getCount() {
			return groups.size();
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
			View view = getLayoutInflater().inflate(R.layout.base_item_group,
					null);
			TextView tvItemName = (TextView) view.findViewById(R.id.tvItemName);
			TextView tvItemCount = (TextView) view
					.findViewById(R.id.tvItemCount);
			TextView tvItemFee = (TextView) view.findViewById(R.id.tvItemFee);
			TextView tvCostExplain = (TextView) view.findViewById(R.id.tvCostExplain);
			View line = view.findViewById(R.id.imgLine3);
			InnerListView lvPerson = (InnerListView) view
					.findViewById(R.id.lvPerson);

			Entrant_list entrant_list = groups.get(position);
			tvItemName.setText(entrant_list.getGroup_name());

			String price = entrant_list.getPrice();
			// An empty price, or one that parses to zero or less, shows the "free" label. A price
			// such as "30" shows as currency + "30".
			if ("".equals(price)) {
				tvItemCount.setText(" "
						+ getString(R.string.str_activity_ofmy_motify_event_detail_pay_free));
			} else if (Double.valueOf(price) > 0) {
				tvItemCount.setText(currency + price);
			} else {
				tvItemCount.setText(" "
						+ getString(R.string.str_activity_ofmy_motify_event_detail_pay_free));
			}

			tvItemFee.setText("x" + entrant_list.getPeople_num());

			PlayerAdapter personInfoAdadper = new PlayerAdapter(context,
					entrant_list.getPlayer());

			lvPerson.setAdapter(personInfoAdadper);

			// The last group's divider is hidden only when no extras rows follow it, because
			// otherwise the extras list continues below.
			if (position == getCount() - 1
					&& itemAdapter.getCount() == 0) {
				line.setVisibility(View.GONE);
			} else {
				line.setVisibility(View.VISIBLE);
			}
			if (TextUtils.isEmpty(entrant_list.getCost_state())) {
				tvCostExplain.setVisibility(View.GONE);
			} else {
				tvCostExplain.setVisibility(View.VISIBLE);
				tvCostExplain.setText(entrant_list.getCost_state());
			}
			return view;
		}
	}

	/**
	 * Lists the players of one entrant group with name, gender icon and phone. Sex "1" gets the
	 * male icon and any other value the female one. The spacer below the last player is hidden.
	 */
	class PlayerAdapter extends BaseAdapter {

		public PlayerAdapter(Context context, List<Player> player) {

			this.context = context;
			players = player;
		}

		private final Context context;
		private final List<Player> players;

		@Override
		public int getCount() {
			return players.size();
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
			View view = getLayoutInflater().inflate(
					R.layout.item_person_detail, null);
			TextView tvName = (TextView) view.findViewById(R.id.tvName);
			ImageView imgSex = (ImageView) view.findViewById(R.id.imgSex);
			View space = view.findViewById(R.id.space);
			TextView tvRegisterNumber = (TextView) view
					.findViewById(R.id.tvRegisterNumber);

			Player player = players.get(position);
			tvName.setText(player.getUser_entrant_name());
			if ("1".equals(player.getSex())) {
				imgSex.setImageResource(R.drawable.icon_match_register_gender_man);
			} else {
				imgSex.setImageResource(R.drawable.icon_match_register_gender_woman);
			}

			if (position == getCount() - 1 ) {
				space.setVisibility(View.GONE);
			} else {
				space.setVisibility(View.VISIBLE);
			}

			String style_opt = player.getStyle_opt();
			String tel = player.getTel();
			// Area codes are compared with "+" removed. A player in the screen's own area, such as
			// "86" against "+86", shows only the number, while others get a "+code " prefix. The
			// player's style option follows after two spaces.
			if(areaCode.replace("+", "").equals(player.getArea_code().replace("+", ""))){
				tvRegisterNumber.setText(tel+"  "+style_opt);
			}else{
				tvRegisterNumber.setText("+"+player.getArea_code().replace("+", "")+" "+tel+"  "+style_opt);
			}
			return view;
		}
	}

	/**
	 * Combines two lists in one view: insurance entries come first, then the optional services.
	 * Positions from insList.size() onward index the services with that size subtracted. With 2
	 * insurances and 3 services, positions 0 and 1 are insurances and positions 2 to 4 are
	 * services 0 to 2.
	 */
	class ItemAdapter extends BaseAdapter {

		public ItemAdapter(Context context, List<EntityOrder.Event_opt_serve_arr> base_items,
						   List<Ininfos> insinfo) {

			this.context = context;
			this.itemList = base_items;
			this.insList = insinfo;
		}

		private final Context context;
		private final List<EntityOrder.Event_opt_serve_arr> itemList;
		private final List<Ininfos> insList;

		@Override
		public int getCount() {
			return itemList.size() + insList.size();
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
			View view = getLayoutInflater().inflate(R.layout.base_item, null);
			TextView tvItemName = (TextView) view.findViewById(R.id.tvItemName);
			TextView tvItemCount = (TextView) view
					.findViewById(R.id.tvItemCount);
			TextView tvItemFee = (TextView) view.findViewById(R.id.tvItemFee);
			TextView tvUnderwriter = (TextView) view
					.findViewById(R.id.tvUnderwriter);
			View line = view.findViewById(R.id.imgLine3);

			if (position < insList.size()) {
				tvItemName.setText(insList.get(position).getName());
				tvItemFee.setText("x"
						+ insList.get(position).getIns_entrant().size());
				tvItemCount.setText(currency
						+ insList.get(position).getUnit_cost());

				// The insured names come from the list's toString: the brackets are removed and
				// commas become full-width commas, so "[A, B]" shows as "A， B".
				tvUnderwriter.setText(insList.get(position).getIns_entrant().toString().replace("[", "").replace("]", "").replace(",", "，"));

			} else {
				int size = insList.size();
				tvItemName.setText(itemList.get(position - size).getName());
				tvItemFee.setText("x" + itemList.get(position - size).getNum());
				tvItemCount.setText(currency
						+ itemList.get(position - size).getPrice());
				 tvUnderwriter.setText(itemList.get(position
				 - size).getOrder_entrant().toString().replace("[", "").replace("]", "").replace(",", "，"));
			}

			// Only the last row drops its divider. A single-row list is also covered here, since
			// its only row is the last one.
			if (position == getCount() - 1) {
				line.setVisibility(View.GONE);
			} else if (getCount() == 1) {
				line.setVisibility(View.GONE);
			} else {
				line.setVisibility(View.VISIBLE);
			}
			return view;
		}
	}

	/**
	 * Lists the discount items. The "id_bias" type gets the claim icon and every other type gets
	 * the offer icon. Each amount is shown as a deduction, "-" + currency + cost.
	 */
	class ReliefAdapter extends BaseAdapter {

		public ReliefAdapter(Context context,
				List<EntityOrder.Relief_items> relief_items) {
			this.context = context;
			reliefList = relief_items;
		}

		private final Context context;
		private final List<EntityOrder.Relief_items> reliefList;

		@Override
		public int getCount() {
			return reliefList.size();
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
			View view = getLayoutInflater().inflate(R.layout.items_relief, null);
			ImageView ivTagIcon = (ImageView) view.findViewById(R.id.ivTagIcon);
			TextView tvReliefContent = (TextView) view.findViewById(R.id.tvReliefContent);
			TextView tvReliefCount = (TextView) view.findViewById(R.id.tvReliefCount);
			if (!"id_bias".equals(reliefList.get(position).getType())) {
				ivTagIcon.setBackgroundResource(R.drawable.icon_offer);
			} else {
				ivTagIcon.setBackgroundResource(R.drawable.icon_claim);
			}
			tvReliefContent.setText(reliefList.get(position).getName());
			tvReliefCount.setText("-" + currency
					+ reliefList.get(position).getCost());
			return view;
		}
	}

}
