/*
 * Lets a user pick entrants for an activity or event sign-up, or, when started with the "tabFive"
 * extra, browse and maintain saved entrants. onCreate reads the launch extras and the entrants
 * passed in as already chosen. initViews builds two lists on PersonAdapter: type "1" for fetched
 * entrants, type "2" for the passed-in chosen ones. loadReportPersons then fetches entrants
 * filtered by riding id or event group ids. Row taps flip each entrant's choose flag while keeping
 * chosenPersons, selectablePersons and chosenCount in step, or open the editor, whose results
 * return through onActivityResult and updatePerson. finishWithResult gathers every flagged entrant
 * from both adapters, drops duplicates and returns them with result code 100.
 */
package mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.umeng.analytics.MobclickAgent;
import com.pelvodex.yetuinternationaledition.R;

import entity.EntityNewServe;
import entity.EntityReportPerson;
import entity.EventBonusEntity;

import interfaces.NetWorkSuccessListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import login.LoginManger;

import org.apache.commons.lang3.StringUtils;

import utils.PinyinComparator4;
import utils.StatisticsTrackUtil;

import views.InScrollViewListView;
import views.YetuDialog;
import views.YetuProgressBar;

import widge.Tools;

import dallevik.AppSettings;
import dallevik.ModelActivity;

/**
 * 选择/编辑报名人界面
 */
public class ActivityChoosePerson extends ModelActivity implements View.OnClickListener {
	/**
	 * Stays out of sight until the entrant request succeeds; handleReportPersons makes it visible.
	 */
	private ScrollView scrollView;
	/**
	 * allPersonListView shows the fetched entrants through adapter type "1"; choosedListView shows
	 * the passed-in chosen entrants through adapter type "2".
	 */
	private InScrollViewListView allPersonListView, choosedListView;
	/**
	 * allPersonAdapter stays null until the first successful load, which is why finishWithResult
	 * and updateBottomVisibility check it for null before use.
	 */
	private PersonAdapter allPersonAdapter, choosedAdapter;
	private RelativeLayout addLayout, bottomLayout;
	/**
	 * Fetched entrants minus those already in chosenPersons, sorted; it backs allPersonAdapter, so
	 * a row position in list "1" indexes straight into this list.
	 */
	private ArrayList<EntityReportPerson> reportPersons = new ArrayList<EntityReportPerson>();
	/**
	 * Entrants currently flagged as chosen; starts as the "chooseList" extra and is rebuilt from
	 * the adapters' flags in finishWithResult before it is returned.
	 */
	ArrayList<EntityReportPerson> chosenPersons = new ArrayList<EntityReportPerson>();
	/**
	 * Entrants from the "hasChoosePerson" extra; after each load their objects replace fetched
	 * entrants with the same id, with the choose flag cleared.
	 */
	ArrayList<EntityReportPerson> hasChosenPersons = new ArrayList<EntityReportPerson>();
	/**
	 * Group ids from the "event_group_id" extra: joined with commas for event requests, indexed by
	 * the "pos" extra when the editor is opened, and matched against each entrant's canBoth in
	 * containsAnyGroup.
	 */
	ArrayList<String> eventGroupIds = new ArrayList<>();
	/**
	 * Groups whose need_cert and choice_cert lists are merged, without repeats, and handed to the
	 * add/edit screen.
	 */
	ArrayList<EventBonusEntity> eventBonuses = new ArrayList<>();
	/**
	 * Backs choosedAdapter; starts as the chooseList entrants with every one flagged chosen, and
	 * row taps in either list update matching entries here by user_entrant_id.
	 */
	ArrayList<EntityReportPerson> selectablePersons = new ArrayList<>();
	/**
	 * Also decides the request filter in loadReportPersons and which row layout branch getView
	 * takes.
	 */
	private String eventType;// "activity" , "event"
	private String ridingId;
	/**
	 * Running count of chosen entrants shown in the title; each toggle moves it by one through
	 * updateCountTitle instead of recounting the lists.
	 */
	private int chosenCount;
	private TextView okButton;
	/**
	 * Built in initViews from a colour matrix with saturation 0, which turns any colour into grey.
	 */
	private ColorMatrixColorFilter grayFilter;
	/**
	 * Built with saturation 1, which leaves colours as they are.
	 */
	private ColorMatrixColorFilter normalFilter;
	/**
	 * Cancelable dialog that the delete-confirmation handlers dismiss after removing a row.
	 */
	Dialog loadingDialog;
	private String eventName;// 赛事/活动名
	/**
	 * Value of the "zgsrc" extra, put under the source key of each analytics map sent by this
	 * screen.
	 */
	private String sourceTag;// 来源统计
	/**
	 * Forwarded as the "stylesList" extra to the add/edit screen.
	 */
	private ArrayList<EntityNewServe.Style> stylesList = new ArrayList<>();
	/**
	 * Set in onCreate. In this mode the OK button is hidden, rows open ActivityAddPerson, and the
	 * list is fetched again on every onResume.
	 */
	private boolean fromTabFive = false;// 是否从常用报名人入口进入，默认false是选择报名人
	// 编辑常用人时有些内容不同
	private ViewGroup netErrorLayout;
	/**
	 * Visible while a request is pending; hidden by both the success callback and getFailure.
	 */
	private YetuProgressBar progressBar;

	/**
	 * Reads the launch extras. In selection mode it also builds the chosen list and title before
	 * initViews, because initViews hands selectablePersons to the second adapter and starts the
	 * first load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_person);
		String from = getIntent().getStringExtra("tabFive");
		this.eventType = getIntent().getStringExtra("eventType");
		this.eventName = getIntent().getStringExtra("event");
		this.sourceTag = getIntent().getStringExtra("zgsrc");
		// The "tabFive" extra must equal "tabFive" to switch to saved-entrant mode; a missing or
		// different value means selection mode.
		if (from != null && from.equals("tabFive")) {
			fromTabFive = true;
		}
		if (!fromTabFive){
			// Both lists are emptied first; chosenPersons is then replaced by the intent's list,
			// or by a new empty list when that extra is missing.
			chosenPersons.clear();
			selectablePersons.clear();
			// required ArrayList
			chosenPersons = (getIntent().getSerializableExtra("chooseList") == null ? new ArrayList<EntityReportPerson>() : (ArrayList<EntityReportPerson>) getIntent().getSerializableExtra("chooseList"));
			// does not required ArrayList
			hasChosenPersons = (getIntent().getSerializableExtra("hasChoosePerson") == null ? new ArrayList<EntityReportPerson>() : (ArrayList<EntityReportPerson>) getIntent().getSerializableExtra("hasChoosePerson"));
			this.ridingId = getIntent().getStringExtra("riding_id");
			// Unlike the two lists above, these three extras get no empty fallback; the editor
			// launches check eventGroupIds for null before indexing it.
			this.eventGroupIds = (ArrayList<String>) getIntent().getSerializableExtra("event_group_id");
			this.eventBonuses = (ArrayList<EventBonusEntity>) getIntent().getSerializableExtra("choose_group");
			this.stylesList = (ArrayList<EntityNewServe.Style>) getIntent().getSerializableExtra("stylesList");
			// addAll copies references, so selectablePersons holds the same objects as
			// chosenPersons and the loop below flags the entries of both lists.
			selectablePersons.addAll(chosenPersons);
			// 已选择报名人中所有元素都已被选择
			for (int i = 0; i < selectablePersons.size(); i++) {
				selectablePersons.get(i).setChoose(true);
			}
			// With three entrants passed in, the title reads as choosing 3 people and chosenCount
			// starts at 3.
			this.chosenCount = updateCountTitle(selectablePersons.size());
		}
		initViews();
	}

	/**
	 * Sets the title for a count and returns that count, so callers can update chosenCount and the
	 * title in one assignment. Zero shows the plain choose-entrant string. Otherwise the title is
	 * the choose_ text, the number and the people text, with "s" added when the "league" setting
	 * is not "chinese" and the count is not 1. For example, 2 with an English setting gives the
	 * choose_ text, "2", the people text and "s", while 1 gets no "s".
	 */
	private int updateCountTitle(int chosenCount) {
		if (chosenCount == 0) {
			setCenterTitle(0, getResources().getString(R.string.str_choose_report_person));
		} else if (!AppSettings.getInstance().getString(this, "league").equals("chinese")) {
			if (chosenCount == 1) {
				setCenterTitle(0, getString(R.string.choose_) + chosenCount + getString(R.string.people));
			} else {
				setCenterTitle(0, getString(R.string.choose_) + chosenCount + getString(R.string.people) + "s");
			}
		} else {
			setCenterTitle(0, getString(R.string.choose_) + chosenCount + getString(R.string.people));
		}

		return chosenCount;
	}

	/**
	 * In saved-entrant mode the list is fetched again whenever the screen comes back, because
	 * edits there use startActivity and adds return to onActivityResult, which ignores results in
	 * this mode.
	 */
	@Override
	protected void onResume() {
		if (fromTabFive) {
			loadReportPersons();
		}
		super.onResume();
	}

	/**
	 * Binds views and listeners. choosedAdapter is attached here before loadReportPersons runs,
	 * while allPersonAdapter is created only inside the load's success callback.
	 */
	private void initViews() {
		netErrorLayout = (ViewGroup) findViewById(R.id.rlNetErrorContent);
		// Hides the error panel and shows the progress bar before retrying, the reverse of what
		// getFailure does.
		netErrorLayout.findViewById(R.id.tvReloading).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				netErrorLayout.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				loadReportPersons();
			}
		});
		getBackButton(0);
		okButton = (TextView) findViewById(R.id.tv_ok);
		// In saved-entrant mode the title is a fixed label rather than a count, and OK is hidden
		// because there is no selection to return.
		if (fromTabFive) {
			setCenterTitle(0, getResources().getString(R.string.str_always_person));
			okButton.setVisibility(View.GONE);
		}
		this.loadingDialog = new Dialog(this, R.style.loading_dialog);
		loadingDialog.setCancelable(true);
		// Cancelling only closes the dialog; the listener adds nothing.
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		allPersonListView = (InScrollViewListView) findViewById(R.id.lvAllperson);
		choosedListView = (InScrollViewListView) findViewById(R.id.lvChoosed);
		scrollView = (ScrollView) findViewById(R.id.scrollAll);
		addLayout = (RelativeLayout) findViewById(R.id.rlAdd);
		bottomLayout = (RelativeLayout) findViewById(R.id.rl2);
		progressBar = (YetuProgressBar) findViewById(R.id.progressBar1);
		okButton.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		// The header back views go through onClick to finishWithResult only in selection mode.
		if (!fromTabFive) {
			llBack.setOnClickListener(this);
			tvBack.setOnClickListener(this);
		}
		// The adapter wraps the selectablePersons list object itself, so changes to that list show
		// up after notifyDataSetChanged.
		choosedAdapter = new PersonAdapter(this, selectablePersons, "2");
		choosedListView.setAdapter(choosedAdapter);
		loadReportPersons();
		// Setting saturation to 0 collapses every colour to its grey value; normalMatrix below
		// uses 1.0, the identity.
		ColorMatrix gMatrix = new ColorMatrix();
		gMatrix.setSaturation(0); // Remove color.
		grayFilter = new ColorMatrixColorFilter(gMatrix); // Create a
															// ColorMatrixColorFilter
															// which
															// transforms a
															// specified color
															// space into a gray
		ColorMatrix normalMatrix = new ColorMatrix();
		normalMatrix.setSaturation(1.0f);
		normalFilter = new ColorMatrixColorFilter(normalMatrix);
	}

	/**
	 * Back returns the current selection instead of cancelling; finishWithResult calls finish
	 * itself, so super is not called.
	 */
	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	/**
	 * Rebuilds chosenPersons from the choose flags of both adapters' rows, then passes it through
	 * removeDuplicate. An entrant flagged in both lists would otherwise be returned twice, subject
	 * to how EntityReportPerson defines equality.
	 */
	private void finishWithResult() {
		// 返回当前界面需要返回新选择报名人的集合到报名填写界面
		chosenPersons.clear();
		if (allPersonAdapter != null) {
			for (EntityReportPerson entityReportPerson : allPersonAdapter.getPersons()) {
				if (entityReportPerson.isChoose()) {
					chosenPersons.add(entityReportPerson);
				}
			}
		}
		if (choosedAdapter != null) {
			for (EntityReportPerson entityReportPerson : choosedAdapter.getPersons()) {
				if (entityReportPerson.isChoose()) {
					chosenPersons.add(entityReportPerson);
				}
			}
		}
		// 去重
		chosenPersons = removeDuplicate(chosenPersons);
		Intent intent = new Intent();
		intent.putExtra("ChooseList", chosenPersons);
		// Returns the caller's "pos" extra, or 0 when it is absent, so the caller can tell which
		// slot the list belongs to.
		intent.putExtra("mPos", getIntent().getExtras().getInt("pos", 0));
		// "num" is set to "null" only when both adapters exist and both are empty.
		if (allPersonAdapter != null && allPersonAdapter.getCount() == 0) {
			if (choosedAdapter != null && choosedAdapter.getCount() == 0) {
				intent.putExtra("num", "null");
			}
		}
		// finishWithResult always uses result code 100, whether it is reached through OK, the
		// header back views or the system back button.
		setResult(100, intent);
		finish();
	}

	/**
	 * The header back views and OK all return the selection; the add row opens the add screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llHeadBack:
		case R.id.tvModelBack:
			finishWithResult();
			break;
		case R.id.rlAdd:
			addNewPerson();
			break;
		case R.id.tv_ok:
			finishWithResult();
			break;
		}
	}

	/**
	 * Records which list an edit was started from: 1 for the fetched-entrant list, 2 for the
	 * chosen list, 3 before any edit. The add result in onActivityResult reads it, and
	 * auto-chooses the new entrant unless it is 1. addNewPerson does not reset it, so it keeps the
	 * value of the last edit.
	 */
	private int personType = 3;// 默认报名人列表点击编辑时,不是所有和已选列表

	/**
	 * Opens the editor for one entrant from the edit icon. The need_cert and choice_cert entries
	 * of every group are merged into two lists and sent along with the entity, title, event name
	 * and styles. The edited entrant comes back through REQUEST_CODE_EDIT.
	 */
	private void startEditReport(int position, EntityReportPerson entityReportPerson, String type) {
		if (type.equals("1")) {// 所有声明人界面
			this.personType = 1;
		} else {// 已选择界面点击编辑
			this.personType = 2;
		}

		Intent mdIntent = new Intent(ActivityChoosePerson.this, ActivityAddEditReport.class);
		List<EventBonusEntity.Need_cert> needCertList = new ArrayList<>();
		List<EventBonusEntity.Choice_cert> choiseCertList = new ArrayList<>();
		int groupSize = eventBonuses.size();

		for (int i = 0; i < groupSize; i++) {
			// Repeats are skipped with List.contains, which uses the cert classes' equals; groups
			// with [x, y] and [y, z] yield [x, y, z].
			for (int j = 0; j < eventBonuses.get(i).getNeed_cert().size(); j++) {
				EventBonusEntity.Need_cert nd = eventBonuses.get(i).getNeed_cert().get(j);
				if (!needCertList.contains(nd)) {
					needCertList.add(nd);
				}
			}

			for (int h = 0; h < eventBonuses.get(i).getChoice_cert().size(); h++) {
				EventBonusEntity.Choice_cert cd = eventBonuses.get(i).getChoice_cert().get(h);
				if (!choiseCertList.contains(cd)) {
					choiseCertList.add(cd);
				}
			}
		}

		mdIntent.putParcelableArrayListExtra("choicecert", (ArrayList<? extends Parcelable>) choiseCertList);
		mdIntent.putParcelableArrayListExtra("needcert", (ArrayList<? extends Parcelable>) needCertList);
		mdIntent.putExtra("title", getResources().getString(R.string.str_edit_report_person));
		mdIntent.putExtra("entity", entityReportPerson);
		mdIntent.putExtra("fromWhere", "edit");
		mdIntent.putExtra("event", eventName);
		mdIntent.putExtra("stylesList", stylesList);
		// event_group_id is sent only in selection mode when "pos" is a valid index. With pos 2,
		// three ids send the third one, and two ids send nothing.
		if (!fromTabFive && eventGroupIds != null && eventGroupIds.size() > getIntent().getExtras().getInt("pos", 0)) {
			mdIntent.putExtra("event_group_id", eventGroupIds.get(getIntent().getExtras().getInt("pos", 0)));
		}
		startActivityForResult(mdIntent, REQUEST_CODE_EDIT);
		HashMap<String, Object> map = new HashMap<>();
		map.put("来源", sourceTag);
	}

	/**
	 * Sends the delete request through ClientMine and, if the entrant was flagged, lowers the
	 * title count by one straight away; removing the row from its list is left to the caller.
	 */
	private void deletePerson(EntityReportPerson entityReportPerson) {
		ClientMine.getInstance().detelePerson(entityReportPerson.getUser_entrant_id(), null, this);
		if (entityReportPerson.isChoose()) {
			this.chosenCount = updateCountTitle(chosenCount - 1);
		}
	}

	/**
	 * Hides the bottom bar only when both adapters exist and both are empty; while
	 * allPersonAdapter has not been created, the bar is shown.
	 */
	private void updateBottomVisibility() {
		if (allPersonAdapter != null && choosedAdapter != null && allPersonAdapter.getCount() == 0 && choosedAdapter.getCount() == 0) {
			bottomLayout.setVisibility(View.GONE);
		} else {
			bottomLayout.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Serves both lists. listType "1" is the fetched list over reportPersons, and "2" is the
	 * chosen list over selectablePersons. Click handlers index those outer lists by row position,
	 * which lines up because each adapter wraps the same list object.
	 */
	class PersonAdapter extends BaseAdapter {

		private ArrayList<EntityReportPerson> persons;
		/**
		 * Reassigned on every getView call; listeners built there capture the row's position and
		 * entrant rather than this field.
		 */
		ViewHolder holder = null;
		private String listType;
		private ActivityChoosePerson context;

		public PersonAdapter(ActivityChoosePerson context, ArrayList<EntityReportPerson> list, String type) {
			this.context = context;
			persons = list;
			this.listType = type;
		}

		/**
		 * Returns the live backing list, so callers change the same objects; when the list is null
		 * or empty, a new empty list is returned instead.
		 */
		public ArrayList<EntityReportPerson> getPersons() {
			if (persons == null || persons.size() <= 0) {
				return new ArrayList<>();
			}
			return persons;
		}

		@Override
		public int getCount() {
			return persons.size();
		}

		/**
		 * Not used for lookups; rows read their entrant by position from persons.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Rows are recycled, so a reused row keeps the previous row's visibility, listeners,
			// enabled state and text colour until the branches below set them again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.items_report_person, null);
				holder.tvCardNumber = (TextView) convertView.findViewById(R.id.tvCardNumber);
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
				holder.tvType = (TextView) convertView.findViewById(R.id.tvType);
				holder.imgChoose = (ImageView) convertView.findViewById(R.id.imgChoose);
				holder.imgEdit = (ImageView) convertView.findViewById(R.id.imgEdit);
				holder.imgSex = (ImageView) convertView.findViewById(R.id.imgSex);
				holder.imgArrow = (ImageView) convertView.findViewById(R.id.imgArrow);
				holder.imgLimit = (ImageView) convertView.findViewById(R.id.imgLimite);
				holder.imgLimitEn = (ImageView) convertView.findViewById(R.id.imgLimiteEn);
				holder.layoutAll = (LinearLayout) convertView.findViewById(R.id.rlAll);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A null entry leaves the row, fresh or recycled, as it is.
			final EntityReportPerson entityReportPerson = persons.get(position);
			if (entityReportPerson == null)
				return convertView;
			holder.tvName.setText(entityReportPerson.getName());
			String phone;
			// Dashes become spaces and a "+86" prefix is dropped: "+86-138-0000" becomes "+86 138
			// 0000", then " 138 0000", then "138 0000" after trim.
			if (entityReportPerson.getTel().contains("-")) {
				phone = entityReportPerson.getTel().replace("-", " ").replace("+86","").trim();
			} else {
				phone = entityReportPerson.getTel();
			}
			// The area code is prefixed only when it differs from the logged-in user's country
			// area code; an entrant with "852" seen by a user with "86" shows "+852 " followed by
			// the number.
			if (null != entityReportPerson.getArea_code() && null != LoginManger.getInstance().getCountryMessage()) {
				if (LoginManger.getInstance().getCountryMessage().getArea_code().equals(entityReportPerson.getArea_code())) {
					holder.tvPhone.setText(phone);
				} else {
					holder.tvPhone.setText("+" + entityReportPerson.getArea_code() + " " + phone);
				}
			} else {
				holder.tvPhone.setText(phone);
			}
			// Sex "1" and "2" pick the two icons; any other value hides the icon.
			if (entityReportPerson.getSex().equals("1")) {
				holder.imgSex.setVisibility(View.VISIBLE);
				holder.imgSex.setImageResource(R.drawable.icon_match_register_gender_man);
			} else if (entityReportPerson.getSex().equals("2")) {
				holder.imgSex.setVisibility(View.VISIBLE);
				holder.imgSex.setImageResource(R.drawable.icon_match_register_gender_woman);
			} else {
				holder.imgSex.setVisibility(View.GONE);
			}
			// For cert_type "1", the sex icon is reworked. It is shown only when the address
			// matches the localized China string or "China", and the image comes from
			// getSexFromCertNum. An empty address leaves it hidden, and any other cert type makes
			// it visible.
			if (entityReportPerson.getCert_type().equals("1")) {
				holder.imgSex.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(entityReportPerson.getAddress())){
					if (entityReportPerson.getAddress().equals(getString(R.string.china)) || entityReportPerson.getAddress().equals("China")) {
						holder.imgSex.setVisibility(View.VISIBLE);
						if (getSexFromCertNum(entityReportPerson.getCert_num()).equals("2")) {
							holder.imgSex.setVisibility(View.VISIBLE);
							holder.imgSex.setImageResource(R.drawable.icon_match_register_gender_woman);
						} else if (getSexFromCertNum(entityReportPerson.getCert_num()).equals("1")) {
							holder.imgSex.setVisibility(View.VISIBLE);
							holder.imgSex.setImageResource(R.drawable.icon_match_register_gender_man);
						} else {
							holder.imgSex.setVisibility(View.GONE);
						}
					} else {
						holder.imgSex.setVisibility(View.GONE);
					}
				}

			} else {
				holder.imgSex.setVisibility(View.VISIBLE);
			}
			// The check image mirrors the entrant's choose flag on every bind.
			if (persons.get(position).isChoose()) {
				holder.imgChoose.setImageResource(R.drawable.icon_check_p);
			} else {
				holder.imgChoose.setImageResource(R.drawable.icon_check_t);
			}
			// For rows that are not "activity", the type label and the masked number from
			// Tools.InfoEnCode appear only when cert, blood and clothing flags are all "1".
			// Otherwise the check is hidden and the "info not filled" prompt shows. Cert types
			// outside 1–5 leave the label as it was.
			if (!eventType.equals("activity")) {
				//  非地图报名的报名人是否有五证齐全，有五证齐全 > 显示证件隐私证件信息 | 不具有五证齐全更新为 “信息未填写”
					if (entityReportPerson.getHas_need_cert().equals("1")
							&& entityReportPerson.getHas_need_blood().equals("1")
							&& entityReportPerson.getHas_need_clothing().equals("1")) {
						// 显示证件信息
						holder.tvCardNumber.setVisibility(View.VISIBLE);
						switch (Integer.valueOf(entityReportPerson.getCert_type())) {
							case 1:
								holder.tvType.setText(R.string.id_card);
								break;
							case 2:
								holder.tvType.setText(R.string.offier_card);
								break;
							case 3:
								holder.tvType.setText(R.string.passport);
								break;
							case 4:
								holder.tvType.setText(R.string.hkmac_passport);
								break;
							case 5:
								holder.tvType.setText(R.string.tw_passport);
								break;
						}
						if(entityReportPerson.getCert_num().length() > 0){
							holder.tvCardNumber.setText(Tools.InfoEnCode(entityReportPerson.getCert_num(), Integer.valueOf(entityReportPerson.getCert_type()).intValue()));
						} else {
							holder.imgChoose.setVisibility(View.INVISIBLE);
							holder.tvCardNumber.setVisibility(View.GONE);
							holder.tvType.setText(getResources().getString(R.string.str_info_input));
						}
					} else {
						holder.imgChoose.setVisibility(View.INVISIBLE);
						holder.tvCardNumber.setVisibility(View.GONE);
						holder.tvType.setText(getResources().getString(R.string.str_info_input));
					}
			}

			// Saved-entrant rows have no check or edit icon; a tap opens ActivityAddPerson to
			// edit, and a long press asks before deleting.
			if (fromTabFive) {
				// 不显示selected
				holder.imgEdit.setVisibility(View.GONE);
				holder.imgChoose.setVisibility(View.GONE);
				holder.imgArrow.setVisibility(View.VISIBLE);

				holder.layoutAll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HashMap<String, String> mapss = new HashMap<>();
						mapss.put("src", "常用报名人");
						MobclickAgent.onEvent(context, "my_freqRegisters_edit", mapss);

						Intent intent2Add = new Intent(context, ActivityAddPerson.class);
						intent2Add.putExtra("fromWhere", "edit");
						intent2Add.putExtra("entity", entityReportPerson);
						intent2Add.putExtra("event", eventName);
						startActivity(intent2Add);
						HashMap<String, Object> map = new HashMap<>();
						map.put("来源", sourceTag);
						StatisticsTrackUtil.trackMob(context, "my_freqRegister_edit", map);
					}
				});
				holder.layoutAll.setOnLongClickListener(new View.OnLongClickListener() {

					@SuppressLint("StringFormatInvalid")
					@Override
					public boolean onLongClick(View v) {
						YetuDialog.showRedBasicDeleteDialog(
								context,
								"",
								getString(R.string.str_sure_delete_person, entityReportPerson.getName()),
								new MaterialDialog.SingleButtonCallback() {
									@Override
									public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
										// After the delete request, the row is removed by position
										// from reportPersons and list "1" is refreshed; the bottom
										// bar then follows the new counts.
										deletePerson(persons.get(position));
										reportPersons.remove(position);
										if (listType.equals("1")) {
											allPersonAdapter.notifyDataSetChanged();
										}
										updateBottomVisibility();
										loadingDialog.dismiss();
									}
								}, new MaterialDialog.SingleButtonCallback() {
									@Override
									public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

									}
								});
						return true;
					}
				});
			} else {
				// For activity rows, has_need_field "1" makes a tap toggle the selection; other
				// values give the limit badge and a tap that opens the editor.
				if (eventType.equals("activity")) {// 地图活动
					if (persons.get(position).getHas_need_field().equals("1")) {
						holder.imgChoose.setVisibility(View.VISIBLE);
						holder.imgEdit.setVisibility(View.VISIBLE);
						holder.imgArrow.setVisibility(View.GONE);
						holder.layoutAll.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								HashMap<String, String> mapss = new HashMap<>();
								mapss.put("src", "选择报名人");
								MobclickAgent.onEvent(context, "my_freqRegisters_edit", mapss);

								// In list "1", choosing sets the flag on the reportPersons entry,
								// which is this adapter's own object, adds one to the count and
								// appends it to chosenPersons. Un-choosing subtracts one, drops it
								// from chosenPersons by user_entrant_id and clears the flag on
								// matching selectablePersons entries.
								if (listType.equals("1")) {// 所有已选列表
									if (!persons.get(position).isChoose()) {
										reportPersons.get(position).setChoose(true);
										chosenCount = updateCountTitle(chosenCount + 1);
										chosenPersons.add(persons.get(position));
										allPersonAdapter.notifyDataSetChanged();
									} else {
										reportPersons.get(position).setChoose(false);

										chosenCount = updateCountTitle(chosenCount - 1);
										for (int j = 0; j < chosenPersons.size(); j++) {
											if (chosenPersons.get(j).getUser_entrant_id().equals(persons.get(position).getUser_entrant_id())) {
												chosenPersons.remove(j);
											}
										}
										for (int i = 0; i < selectablePersons.size(); i++) {
											if (selectablePersons.get(i).getUser_entrant_id().equals(persons.get(position).getUser_entrant_id())) {
												selectablePersons.get(i).setChoose(false);
											}
										}
										allPersonAdapter.notifyDataSetChanged();
									}
								}
								// In list "2", choosing adds one, re-flags the selectablePersons
								// entries with the same id and appends this row's entrant to
								// chosenPersons.
								if (listType.equals("2")) {// 已选择确定的列表
									if (!persons.get(position).isChoose()) {
										chosenCount = updateCountTitle(chosenCount + 1);
										for (int i = 0; i < selectablePersons.size(); i++) {
											if (selectablePersons.get(i).getUser_entrant_id().equals(persons.get(position).getUser_entrant_id())) {
												selectablePersons.get(i).setChoose(true);
												chosenPersons.add(persons.get(position));
												choosedAdapter.notifyDataSetChanged();
											}
										}
									} else {
										chosenCount = updateCountTitle(chosenCount - 1);
										for (int j = 0; j < chosenPersons.size(); j++) {
											if (chosenPersons.get(j).getUser_entrant_id().equals(persons.get(position).getUser_entrant_id())) {
												chosenPersons.remove(j);
											}
										}
										for (int i = 0; i < selectablePersons.size(); i++) {
											if (selectablePersons.get(i).getUser_entrant_id().equals(persons.get(position).getUser_entrant_id())) {
												selectablePersons.get(i).setChoose(false);
												choosedAdapter.notifyDataSetChanged();
											}
										}
									}
								}
							}
						});
						/** 推荐报名人 **/
						if (listType.equals("1")) {
							boolean isContain = containsAnyGroup(persons.get(position).getCanBoth());
							if (isContain) {
								if (AppSettings.getInstance().getString(context, "league").equals("english")) {
									holder.imgLimit.setVisibility(View.GONE);
									holder.imgLimitEn.setVisibility(View.VISIBLE);
								} else {
									holder.imgLimit.setVisibility(View.VISIBLE);
									holder.imgLimitEn.setVisibility(View.GONE);
								}
								holder.layoutAll.setEnabled(false);
								holder.imgChoose.setEnabled(false);
								holder.imgChoose.setVisibility(View.INVISIBLE);
								if (entityReportPerson.getSex().equals("1")) {
									holder.imgSex.setImageResource(R.drawable.icon_match_register_gender_man_gray);
								} else if (entityReportPerson.getSex().equals("2")) {
									holder.imgSex.setImageResource(R.drawable.icon_match_register_gender_woman_gray);
								}
								holder.tvName.setTextColor(getResources().getColor(R.color.gray_999999));
							} else {
								holder.imgLimit.setVisibility(View.GONE);
								holder.imgLimitEn.setVisibility(View.GONE);
								holder.layoutAll.setEnabled(true);
								holder.imgChoose.setEnabled(true);
								holder.imgChoose.setVisibility(View.VISIBLE);
								if (entityReportPerson.getSex().equals("1")) {
									holder.imgSex.setImageResource(R.drawable.icon_match_register_gender_man);
								} else if (entityReportPerson.getSex().equals("2")) {
									holder.imgSex.setImageResource(R.drawable.icon_match_register_gender_woman);
								}
								holder.tvName.setTextColor(getResources().getColor(R.color.black_333333));
							}
						}
					} else {
						// Activity entrant without has_need_field "1": the check is hidden and the
						// limit badge shown, and a tap opens the editor with the merged cert
						// lists.
						holder.imgChoose.setVisibility(View.INVISIBLE);
						if (AppSettings.getInstance().getString(context, "league").equals("english")) {
							holder.imgLimit.setVisibility(View.GONE);
							holder.imgLimitEn.setVisibility(View.VISIBLE);
						} else {
							holder.imgLimit.setVisibility(View.VISIBLE);
							holder.imgLimitEn.setVisibility(View.GONE);
						}
						holder.imgArrow.setVisibility(View.GONE);
						holder.layoutAll.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (listType.equals("1")) {
									ActivityChoosePerson.this.personType = 1;
								} else {
									ActivityChoosePerson.this.personType = 2;
								}
								// Both branches build the same editor intent; only the first adds
								// stylesList.
								if (persons.get(position).getHas_need_field().equals("1")) {
									Intent mdIntent = new Intent(ActivityChoosePerson.this, ActivityAddEditReport.class);
									List<EventBonusEntity.Need_cert> needCertList = new ArrayList<>();
									List<EventBonusEntity.Choice_cert> choiseCertList = new ArrayList<>();
									int groupSize = eventBonuses.size();

									for (int i = 0; i < groupSize; i++) {
										for (int j = 0; j < eventBonuses.get(i).getNeed_cert().size(); j++) {
											EventBonusEntity.Need_cert nd = eventBonuses.get(i).getNeed_cert().get(j);
											if (!needCertList.contains(nd)) {
												needCertList.add(nd);
											}
										}

										for (int h = 0; h < eventBonuses.get(i).getChoice_cert().size(); h++) {
											EventBonusEntity.Choice_cert cd = eventBonuses.get(i).getChoice_cert().get(h);
											if (!choiseCertList.contains(cd)) {
												choiseCertList.add(cd);
											}
										}
									}

									mdIntent.putParcelableArrayListExtra("choicecert", (ArrayList<? extends Parcelable>) choiseCertList);
									mdIntent.putParcelableArrayListExtra("needcert", (ArrayList<? extends Parcelable>) needCertList);
									if (!fromTabFive && eventGroupIds != null && eventGroupIds.size() > getIntent().getExtras().getInt("pos", 0)) {
										mdIntent.putExtra("event_group_id", eventGroupIds.get(getIntent().getExtras().getInt("pos", 0)));
									}
									mdIntent.putExtra("title", getResources().getString(R.string.str_edit_report_person));
									mdIntent.putExtra("entity", entityReportPerson);
									mdIntent.putExtra("fromWhere", "edit");
									mdIntent.putExtra("event", eventName);
									mdIntent.putExtra("stylesList", stylesList);
									startActivityForResult(mdIntent, REQUEST_CODE_EDIT);
									HashMap<String, Object> map = new HashMap<>();
									map.put("来源", sourceTag);
									StatisticsTrackUtil.trackMob(context, "my_freqRegister_edit", map);
								} else {// 没有自定义项，跳转到个人信息界面
									Intent mdIntent = new Intent(ActivityChoosePerson.this, ActivityAddEditReport.class);
									List<EventBonusEntity.Need_cert> needCertList = new ArrayList<>();
									List<EventBonusEntity.Choice_cert> choiseCertList = new ArrayList<>();
									int groupSize = eventBonuses.size();

									for (int i = 0; i < groupSize; i++) {
										for (int j = 0; j < eventBonuses.get(i).getNeed_cert().size(); j++) {
											EventBonusEntity.Need_cert nd = eventBonuses.get(i).getNeed_cert().get(j);
											if (!needCertList.contains(nd)) {
												needCertList.add(nd);
											}
										}

										for (int h = 0; h < eventBonuses.get(i).getChoice_cert().size(); h++) {
											EventBonusEntity.Choice_cert cd = eventBonuses.get(i).getChoice_cert().get(h);
											if (!choiseCertList.contains(cd)) {
												choiseCertList.add(cd);
											}
										}
									}

									mdIntent.putParcelableArrayListExtra("choicecert", (ArrayList<? extends Parcelable>) choiseCertList);
									mdIntent.putParcelableArrayListExtra("needcert", (ArrayList<? extends Parcelable>) needCertList);
									if (!fromTabFive && eventGroupIds != null && eventGroupIds.size() > getIntent().getExtras().getInt("pos", 0)) {
										mdIntent.putExtra("event_group_id", eventGroupIds.get(getIntent().getExtras().getInt("pos", 0)));
									}
									mdIntent.putExtra("title", getResources().getString(R.string.str_edit_report_person));
									mdIntent.putExtra("entity", entityReportPerson);
									mdIntent.putExtra("fromWhere", "edit");
									mdIntent.putExtra("event", eventName);
									startActivityForResult(mdIntent, REQUEST_CODE_EDIT);
									HashMap<String, Object> map = new HashMap<>();
									map.put("来源", sourceTag);
									StatisticsTrackUtil.trackMob(context, "my_freqRegister_edit", map);
								}

							}
						});
					}
				} else if (eventType.equals("event") && entityReportPerson.getCert_num().length() == 0 || entityReportPerson.getHas_need_blood().equals("0") || entityReportPerson.getHas_need_clothing().equals("0")) {// 赛事
					// Incomplete entrants cannot be chosen here; a tap opens the editor and a long
					// press asks before deleting.
					holder.imgChoose.setVisibility(View.INVISIBLE);
					holder.imgEdit.setVisibility(View.VISIBLE);
					holder.imgArrow.setVisibility(View.GONE);
					holder.layoutAll.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (listType.equals("1")) {
								ActivityChoosePerson.this.personType = 1;
							} else {
								ActivityChoosePerson.this.personType = 2;
							}
							Intent mdIntent = new Intent(ActivityChoosePerson.this, ActivityAddEditReport.class);
							List<EventBonusEntity.Need_cert> needCertList = new ArrayList<>();
							List<EventBonusEntity.Choice_cert> choiseCertList = new ArrayList<>();
							int groupSize = eventBonuses.size();

							for (int i = 0; i < groupSize; i++) {
								for (int j = 0; j < eventBonuses.get(i).getNeed_cert().size(); j++) {
									EventBonusEntity.Need_cert nd = eventBonuses.get(i).getNeed_cert().get(j);
									if (!needCertList.contains(nd)) {
										needCertList.add(nd);
									}
								}

								for (int h = 0; h < eventBonuses.get(i).getChoice_cert().size(); h++) {
									EventBonusEntity.Choice_cert cd = eventBonuses.get(i).getChoice_cert().get(h);
									if (!choiseCertList.contains(cd)) {
										choiseCertList.add(cd);
									}
								}
							}

							mdIntent.putParcelableArrayListExtra("choicecert", (ArrayList<? extends Parcelable>) choiseCertList);
							mdIntent.putParcelableArrayListExtra("needcert", (ArrayList<? extends Parcelable>) needCertList);
							if (!fromTabFive && eventGroupIds != null && eventGroupIds.size() > getIntent().getExtras().getInt("pos", 0)) {
								mdIntent.putExtra("event_group_id", eventGroupIds.get(getIntent().getExtras().getInt("pos", 0)));
							}
							mdIntent.putExtra("title", getResources().getString(R.string.str_edit_report_person));
							mdIntent.putExtra("entity", entityReportPerson);
							mdIntent.putExtra("fromWhere", "edit");
							mdIntent.putExtra("event", eventName);
							mdIntent.putExtra("stylesList", stylesList);
							startActivityForResult(mdIntent, REQUEST_CODE_EDIT);
							HashMap<String, Object> map = new HashMap<>();
							map.put("来源", sourceTag);
							StatisticsTrackUtil.trackMob(context, "my_freqRegister_edit", map);
						}
					});
					holder.layoutAll.setOnLongClickListener(new View.OnLongClickListener() {

						@SuppressLint("StringFormatInvalid")
						@Override
						public boolean onLongClick(View v) {
							YetuDialog.showRedBasicDeleteDialog(
									context,
									"",
									getString(R.string.str_sure_delete_person, entityReportPerson.getName()),
									new MaterialDialog.SingleButtonCallback() {
										@Override
										public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
											// The row is removed by position from the list that
											// matches listType, and only that adapter is
											// refreshed.
											deletePerson(persons.get(position));
											if (listType.equals("1")) {
												reportPersons.remove(position);
												allPersonAdapter.notifyDataSetChanged();
											} else {
												selectablePersons.remove(position);
												choosedAdapter.notifyDataSetChanged();
											}
											updateBottomVisibility();
											loadingDialog.dismiss();

										}
									}, new MaterialDialog.SingleButtonCallback() {
										@Override
										public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

										}
									});
							return true;
						}
					});
				} else {// 显示报名人信息
					// Entrants with complete info: a tap toggles the selection, a long press asks
					// before deleting, and list "1" applies the group limit styling.
					holder.imgChoose.setVisibility(View.VISIBLE);
					holder.imgEdit.setVisibility(View.VISIBLE);
					holder.imgArrow.setVisibility(View.GONE);
					holder.layoutAll.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							HashMap<String, String> mapss = new HashMap<>();
							mapss.put("src", "选择报名人");
							MobclickAgent.onEvent(context, "my_freqRegisters_edit", mapss);

							if (listType.equals("1")) {// 所有已选列表
								if (!persons.get(position).isChoose()) {
									// Choosing in list "1" flags the reportPersons entry, adds one
									// to the count and appends it to chosenPersons. Un-choosing
									// also removes matching entries from selectablePersons, not
									// just their flag.
									reportPersons.get(position).setChoose(true);
									chosenCount = updateCountTitle(chosenCount + 1);
									chosenPersons.add(reportPersons.get(position));
									allPersonAdapter.notifyDataSetChanged();
								} else {
									reportPersons.get(position).setChoose(false);
									chosenCount = updateCountTitle(chosenCount - 1);
									for (int i = 0; i < selectablePersons.size(); i++) {
										if (selectablePersons.get(i).getUser_entrant_id().equals(persons.get(position).getUser_entrant_id())) {
											selectablePersons.get(i).setChoose(false);
											selectablePersons.remove(i);
										}
									}
									for (int j = 0; j < chosenPersons.size(); j++) {
										if (chosenPersons.get(j).getUser_entrant_id().equals(persons.get(position).getUser_entrant_id())) {
											chosenPersons.remove(j);
										}
									}
									allPersonAdapter.notifyDataSetChanged();
								}
							}
							if (listType.equals("2")) {// 已选择确定的列表
								// In list "2", choosing re-flags the matching selectablePersons
								// entry and appends that same object to chosenPersons; un-choosing
								// clears the flag and drops it from chosenPersons by id.
								if (!persons.get(position).isChoose()) {
									chosenCount = updateCountTitle(chosenCount + 1);
									for (int i = 0; i < selectablePersons.size(); i++) {
										if (selectablePersons.get(i).getUser_entrant_id().equals(persons.get(position).getUser_entrant_id())) {
											selectablePersons.get(i).setChoose(true);
											chosenPersons.add(selectablePersons.get(i));
											choosedAdapter.notifyDataSetChanged();
										}
									}
								} else {
									chosenCount = updateCountTitle(chosenCount - 1);
									for (int i = 0; i < selectablePersons.size(); i++) {
										if (selectablePersons.get(i).getUser_entrant_id().equals(persons.get(position).getUser_entrant_id())) {
											selectablePersons.get(i).setChoose(false);
										}
									}
									for (int j = 0; j < chosenPersons.size(); j++) {
										if (chosenPersons.get(j).getUser_entrant_id().equals(persons.get(position).getUser_entrant_id())) {
											chosenPersons.remove(j);
										}
									}
									choosedAdapter.notifyDataSetChanged();
								}
							}
						}
					});
					holder.layoutAll.setOnLongClickListener(new View.OnLongClickListener() {

						@SuppressLint("StringFormatInvalid")
						@Override
						public boolean onLongClick(View v) {
							YetuDialog.showRedBasicDeleteDialog(
									context,
									"",
									getString(R.string.str_sure_delete_person, entityReportPerson.getName()),
									new MaterialDialog.SingleButtonCallback() {
										@Override
										public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
											deletePerson(persons.get(position));
											if (listType.equals("1")) {
												reportPersons.remove(position);
												allPersonAdapter.notifyDataSetChanged();
											} else {
												selectablePersons.remove(position);
												choosedAdapter.notifyDataSetChanged();
											}
											updateBottomVisibility();
											loadingDialog.dismiss();
										}
									}, new MaterialDialog.SingleButtonCallback() {
										@Override
										public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

										}
									});
							return true;
						}
					});

					/** 推荐报名人 **/
					if (listType.equals("1")) {
						boolean isContain = containsAnyGroup(persons.get(position).getCanBoth());
						if (isContain) {
							if (AppSettings.getInstance().getString(context, "league").equals("english")) {
								holder.imgLimit.setVisibility(View.GONE);
								holder.imgLimitEn.setVisibility(View.VISIBLE);
							} else {
								holder.imgLimit.setVisibility(View.VISIBLE);
								holder.imgLimitEn.setVisibility(View.GONE);
							}
							holder.layoutAll.setEnabled(false);
							holder.imgChoose.setEnabled(false);
							holder.imgChoose.setVisibility(View.INVISIBLE);
							if (entityReportPerson.getSex().equals("1")) {
								holder.imgSex.setImageResource(R.drawable.icon_match_register_gender_man_gray);
							} else if (entityReportPerson.getSex().equals("2")) {
								holder.imgSex.setImageResource(R.drawable.icon_match_register_gender_woman_gray);
							}
							holder.tvName.setTextColor(getResources().getColor(R.color.gray_999999));
						} else {
							holder.imgLimit.setVisibility(View.GONE);
							holder.imgLimitEn.setVisibility(View.GONE);
							holder.layoutAll.setEnabled(true);
							holder.imgChoose.setEnabled(true);
							holder.imgChoose.setVisibility(View.VISIBLE);
							if (entityReportPerson.getSex().equals("1")) {
								holder.imgSex.setImageResource(R.drawable.icon_match_register_gender_man);
							} else if (entityReportPerson.getSex().equals("2")) {
								holder.imgSex.setImageResource(R.drawable.icon_match_register_gender_woman);
							}
							holder.tvName.setTextColor(getResources().getColor(R.color.black_333333));
						}
					}
				}
			}
			// The edit icon on every row calls startEditReport with this row's list type;
			// saved-entrant rows hide the icon.
			holder.imgEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    HashMap<String,Object> map = new HashMap<>();
                    map.put("来源", sourceTag);
                    StatisticsTrackUtil.trackMob(context, "my_freqRegister_edit", map);
					startEditReport(position, entityReportPerson, listType);
				}
			});
			// This second pass sets the type label and masked number for every mode. A blank cert
			// number falls back to the "info not filled" prompt in both branches.
			if ("1".equals(entityReportPerson.getHas_need_cert()) && entityReportPerson.getHas_need_blood().equals("1") && entityReportPerson.getHas_need_clothing().equals("1")) {
				holder.tvCardNumber.setVisibility(View.VISIBLE);
				switch (Integer.valueOf(entityReportPerson.getCert_type())) {
				case 1:
					holder.tvType.setText(R.string.id_card);
					break;
				case 2:
					holder.tvType.setText(R.string.offier_card);
					break;
				case 3:
					holder.tvType.setText(R.string.passport);
					break;
				case 4:
					holder.tvType.setText(R.string.hkmac_passport);
					break;
				case 5:
					holder.tvType.setText(R.string.tw_passport);
					break;
				}
				if (fromTabFive) {
					if (entityReportPerson.getCert_num().length() > 0) {
						holder.tvCardNumber.setText(Tools.InfoEnCode(entityReportPerson.getCert_num(), Integer.valueOf(entityReportPerson.getCert_type()).intValue()));
					} else {
						holder.tvCardNumber.setVisibility(View.GONE);
						holder.tvType.setText(R.string.str_info_input);
					}
				} else {
					if (entityReportPerson.getCert_num().length() > 0) {
						holder.tvCardNumber.setText(Tools.InfoEnCode(entityReportPerson.getCert_num(),
								Integer.valueOf(entityReportPerson.getCert_type()).intValue()));
					} else {
						holder.tvCardNumber.setVisibility(View.GONE);
						holder.tvType.setText(R.string.str_info_input);
					}
				}
			} else {// 没有填写全证件信息
				// Rows missing certificate info whose person is in none of this event's groups get
				// a click handler that opens the editor, except activity rows with custom fields
				// ("1"), which keep their selection handler. Otherwise this replaces any selection
				// handler attached earlier in this call.
				boolean isContain = containsAnyGroup(persons.get(position).getCanBoth());
				if (!isContain && !(eventType.equals("activity") && persons.get(position).getHas_need_field().equals("1"))) {// 可报
					holder.imgChoose.setVisibility(View.INVISIBLE);
					holder.tvCardNumber.setVisibility(View.GONE);
					holder.tvType.setText(getResources().getString(R.string.str_info_input));
					holder.layoutAll.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (listType.equals("1")) {
								ActivityChoosePerson.this.personType = 1;
							} else {
								ActivityChoosePerson.this.personType = 2;
							}
							Intent mdIntent = new Intent(ActivityChoosePerson.this, ActivityAddEditReport.class);
							List<EventBonusEntity.Need_cert> needCertList = new ArrayList<>();
							List<EventBonusEntity.Choice_cert> choiseCertList = new ArrayList<>();
							int groupSize = eventBonuses.size();

							for (int i = 0; i < groupSize; i++) {
								for (int j = 0; j < eventBonuses.get(i).getNeed_cert().size(); j++) {
									EventBonusEntity.Need_cert nd = eventBonuses.get(i).getNeed_cert().get(j);
									if (!needCertList.contains(nd)) {
										needCertList.add(nd);
									}
								}

								for (int h = 0; h < eventBonuses.get(i).getChoice_cert().size(); h++) {
									EventBonusEntity.Choice_cert cd = eventBonuses.get(i).getChoice_cert().get(h);
									if (!choiseCertList.contains(cd)) {
										choiseCertList.add(cd);
									}
								}
							}

							mdIntent.putParcelableArrayListExtra("choicecert", (ArrayList<? extends Parcelable>) choiseCertList);
							mdIntent.putParcelableArrayListExtra("needcert", (ArrayList<? extends Parcelable>) needCertList);
							if (!fromTabFive && eventGroupIds != null && eventGroupIds.size() > getIntent().getExtras().getInt("pos", 0)) {
								mdIntent.putExtra("event_group_id", eventGroupIds.get(getIntent().getExtras().getInt("pos", 0)));
							}
							mdIntent.putExtra("title", getResources().getString(R.string.str_edit_report_person));
							mdIntent.putExtra("entity", entityReportPerson);
							mdIntent.putExtra("fromWhere", "edit");
							mdIntent.putExtra("event", eventName);
							mdIntent.putExtra("stylesList", stylesList);
							startActivityForResult(mdIntent, REQUEST_CODE_EDIT);
							HashMap<String, Object> map = new HashMap<>();
							map.put("来源", sourceTag);
							StatisticsTrackUtil.trackMob(context, "my_freqRegister_edit", map);
						}
					});
				}
			}
			// Last word for activity rows. has_need_field "1" shows check and edit and hides the
			// cert text; "0" hides the check and shows the type label. Other values keep what the
			// branches above set.
			if (eventType.equals("activity") && persons.get(position).getHas_need_field().equals("1")) {
				holder.imgChoose.setVisibility(View.VISIBLE);
				holder.imgEdit.setVisibility(View.VISIBLE);
				holder.imgArrow.setVisibility(View.GONE);
				holder.tvType.setVisibility(View.GONE);
				holder.tvCardNumber.setVisibility(View.GONE);
			} else if (eventType.equals("activity") && persons.get(position).getHas_need_field().equals("0")) {
				holder.imgChoose.setVisibility(View.INVISIBLE);
				holder.imgEdit.setVisibility(View.VISIBLE);
				holder.imgArrow.setVisibility(View.GONE);
				holder.tvType.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		/**
		 * Holds one row's child views, stored as the row's tag so recycled rows skip findViewById.
		 */
		private class ViewHolder {
			LinearLayout layoutAll;
			TextView tvName, tvType, tvPhone, tvCardNumber;
			ImageView imgChoose, imgEdit, imgArrow, imgLimit, imgSex, imgLimitEn;// imgLimitEn表示english版的背景限制
		}
	}

	/**
	 * Matched in onActivityResult, which also handles code 15 the same way as an edit.
	 */
	private final static int REQUEST_CODE_ADD = 10;
	private final static int REQUEST_CODE_EDIT = 13;

	/**
	 * Builds the request filter: "activity" sends riding_id, while "event" sends the group ids
	 * joined with commas, so ["12","15"] becomes "12,15". Any other type sends an empty map. The
	 * success callback fills reportPersons and replaces allPersonAdapter.
	 */
	private void loadReportPersons() {
        Map<Object, Object> map = new HashMap<>();
        if (eventType.equals("activity")) {
            map.put("riding_id", ridingId);
        } else if (eventType.equals("event")) {
            String arr = StringUtils.join(eventGroupIds.toArray(), ",");
            map.put("event_group_id", arr);
        }
        ClientMine.getInstance().getReportPerson(map, new NetWorkSuccessListener() {
            @Override
            public void getSuccess(Object object, List list) {
                handleReportPersons((EntityReportPerson) object, list);
            }

			public void handleReportPersons(EntityReportPerson entityReportPerson, List<EntityReportPerson> entityReportPeople) {
				// Bottom bar visibility follows the raw fetched count, before chosen entrants are
				// filtered out.
				if (entityReportPeople.size() == 0) {
					bottomLayout.setVisibility(View.GONE);
				} else {
					bottomLayout.setVisibility(View.VISIBLE);
				}
				if (!fromTabFive) {
					okButton.setVisibility(View.VISIBLE);
				}
				// Fetched entrants whose id matches a chosen entrant are removed by index inside a
				// forward loop. The two checks below repeat the match for a lone remaining entry
				// and for the last entry.
				reportPersons.clear();
				reportPersons.addAll(entityReportPeople);
				for (int j = 0; j < chosenPersons.size(); j++) {
					for (int i = 0; i < reportPersons.size(); i++) {
						if (chosenPersons.get(j).getUser_entrant_id().equals(reportPersons.get(i).getUser_entrant_id())) {
							reportPersons.remove(i);
						}
					}
				}
				if (reportPersons.size() == 1) {
					for (int i = 0; i < chosenPersons.size(); i++) {
						if (reportPersons.get(0).getUser_entrant_id().equals(chosenPersons.get(i).getUser_entrant_id())) {
							reportPersons.clear();
						}
					}
				}
				if (reportPersons.size() > 0) {
					for (int i = 0; i < chosenPersons.size(); i++) {
						if (reportPersons.get(reportPersons.size() - 1).getUser_entrant_id().equals(chosenPersons.get(i).getUser_entrant_id())) {
							reportPersons.remove(reportPersons.size() - 1);
						}
					}
				}
				// Sorts with PinyinComparator4; the order is whatever that comparator defines.
				Collections.sort(reportPersons, new PinyinComparator4());

				// 替换已经修改的报名人
				if (hasChosenPersons != null) {
					for (int i = 0; i < reportPersons.size(); i++) {
						for (int j = 0; j < hasChosenPersons.size(); j++) {
							if (reportPersons.get(i).getUser_entrant_id().equals(hasChosenPersons.get(j).getUser_entrant_id())) {
								hasChosenPersons.get(j).setChoose(false);
								reportPersons.set(i, hasChosenPersons.get(j));
							}
						}
					}
				}
				// A new adapter is made on each load over the same reportPersons object, so the
				// field always points at the adapter now on screen.
				allPersonAdapter = new PersonAdapter(ActivityChoosePerson.this, reportPersons, "1");
				allPersonListView.setAdapter(allPersonAdapter);
				progressBar.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
			}
		}, this);

	}

	/**
	 * Puts the edited entity into every list holding the same user_entrant_id, carrying the choose
	 * flag over: if any matched old entry was flagged, the entity is flagged. Because one object
	 * goes into all lists, an entrant chosen in selectablePersons but not in reportPersons ends up
	 * flagged in both. The entity's own flag is never cleared here. The lists are then re-sorted
	 * and both adapters refreshed.
	 */
	private void updatePerson(EntityReportPerson entity) {
		if (reportPersons != null) {
			for (int i = 0; i < reportPersons.size(); i++) {
				if (entity.getUser_entrant_id().equals(reportPersons.get(i).getUser_entrant_id())) {
					if (reportPersons.get(i).isChoose()) {
						entity.setChoose(true);
					}
					reportPersons.set(i, entity);
				}
			}
		}
		if (selectablePersons != null) {
			for (int i = 0; i < selectablePersons.size(); i++) {
				if (entity.getUser_entrant_id().equals(selectablePersons.get(i).getUser_entrant_id())) {
					if (selectablePersons.get(i).isChoose()) {
						entity.setChoose(true);
					}
					selectablePersons.set(i, entity);
				}
			}
		}
		if (chosenPersons != null) {
			for (int i= 0; i < chosenPersons.size(); i++) {
				if (entity.getUser_entrant_id().equals(chosenPersons.get(i).getUser_entrant_id())) {
					if (chosenPersons.get(i).isChoose()) {
						entity.setChoose(true);
					}
					chosenPersons.set(i, entity);
				}
			}
		}
		if (hasChosenPersons != null) {
			for (int i = 0; i < hasChosenPersons.size(); i++) {
				if (entity.getUser_entrant_id().equals(hasChosenPersons.get(i).getUser_entrant_id())) {
					if (hasChosenPersons.get(i).isChoose()) {
						entity.setChoose(true);
					}
					hasChosenPersons.set(i, entity);
				}
			}
		}
		Collections.sort(reportPersons, new PinyinComparator4());
		allPersonAdapter.notifyDataSetChanged();
		choosedAdapter.notifyDataSetChanged();
	}

	/**
	 * Only selection mode handles results. In saved-entrant mode, adds and edits are picked up by
	 * the reload in onResume.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!fromTabFive) {
				switch (requestCode) {
					case REQUEST_CODE_ADD:
						// Result 101 carries a new entrant. Unless the add followed an edit from
						// list "1", it is flagged, put first in chosenPersons and
						// selectablePersons, and counted. Then every flagged entry of list "1"
						// moves from reportPersons to selectablePersons.
						if (resultCode == 101) {
							EntityReportPerson entityReportPerson = (EntityReportPerson) data.getSerializableExtra("EntityReportPerson");
							if (entityReportPerson != null) {
								if (personType != 1) {// 不是报名人列表点击编辑, 直接选择该报名人
									entityReportPerson.setChoose(true);
									chosenPersons.add(0, entityReportPerson);
									selectablePersons.add(0, entityReportPerson);
									chosenCount = updateCountTitle(chosenCount + 1);
									allPersonAdapter.notifyDataSetChanged();
									choosedAdapter.notifyDataSetChanged();
								}
								// Iterating a copy keeps reportPersons.remove from disturbing the
								// loop.
								for (EntityReportPerson myPerson : new ArrayList<>(allPersonAdapter.getPersons())) {
									if (myPerson.isChoose()) {
										reportPersons.remove(myPerson);
										selectablePersons.add(myPerson);
									}
								}
								allPersonAdapter.notifyDataSetChanged();
								choosedAdapter.notifyDataSetChanged();
							}
							bottomLayout.setVisibility(View.VISIBLE);
						}
						break;
					case REQUEST_CODE_EDIT:
						// Result 100 carries the edited entity for updatePerson; the bottom bar is
						// shown whatever the result code.
						if (resultCode == 100) {
							EntityReportPerson entity = (EntityReportPerson) data.getSerializableExtra("entity");
							if (entity != null) {
								updatePerson(entity);
							}
						}
						bottomLayout.setVisibility(View.VISIBLE);
						break;
					// Same merge as an edit, without touching the bottom bar.
					case 15:
						if (resultCode == 100) {
							EntityReportPerson entity = (EntityReportPerson) data.getSerializableExtra("entity");
							if (entity != null) {
								updatePerson(entity);
							}
						}
						break;
				}
		}

	}

	/**
	 * 判断某人的 canBoth 中相同的值
	 */
	private boolean containsAnyGroup(ArrayList<String> opposite) {
		// True when opposite shares at least one id with eventGroupIds: [a, b] against [b, c]
		// gives true, and an empty eventGroupIds gives false. The loop does not stop at the first
		// match.
		boolean IsBoth = false;
		for (int i = 0; i < eventGroupIds.size(); i++) {
			if (opposite.contains(eventGroupIds.get(i))) {
				IsBoth = true;
			}
		}
		return IsBoth;

	}

	/**
	 * Saved-entrant mode opens ActivityAddPerson; selection mode opens ActivityAddEditReport with
	 * the styles. Both get the merged cert lists, the add title and fromWhere "add", and are
	 * started with REQUEST_CODE_ADD.
	 */
	public void addNewPerson() {
		HashMap<String, Object> map = new HashMap<>();
		Intent mdIntent;
		if (fromTabFive) {
			HashMap<String, String> mapss = new HashMap<>();
			mapss.put("src", "常用报名人");
			MobclickAgent.onEvent(this, "my_freqRegisters_add", mapss);
			mdIntent = new Intent(this, ActivityAddPerson.class);
			mdIntent.putExtra("event", eventName);
			map.put("来源", sourceTag);
		} else {
			HashMap<String, String> mapss = new HashMap<>();
			mapss.put("src", "选择报名人");
			MobclickAgent.onEvent(this, "my_freqRegisters_add", mapss);
			mdIntent = new Intent(this, ActivityAddEditReport.class);
			mdIntent.putExtra("event", eventName);
			mdIntent.putExtra("stylesList", stylesList);
			map.put("来源", sourceTag);
		}
		List<EventBonusEntity.Need_cert> needCertList = new ArrayList<>();
		List<EventBonusEntity.Choice_cert> choiseCertList = new ArrayList<>();
		int groupSize = eventBonuses.size();

		for (int i = 0; i < groupSize; i++) {
			for (int j = 0; j < eventBonuses.get(i).getNeed_cert().size(); j++) {
				EventBonusEntity.Need_cert nd = eventBonuses.get(i).getNeed_cert().get(j);
				if (!needCertList.contains(nd)) {
					needCertList.add(nd);
				}
			}

			for (int h = 0; h < eventBonuses.get(i).getChoice_cert().size(); h++) {
				EventBonusEntity.Choice_cert cd = eventBonuses.get(i).getChoice_cert().get(h);
				if (!choiseCertList.contains(cd)) {
					choiseCertList.add(cd);
				}
			}
		}

		mdIntent.putParcelableArrayListExtra("choicecert", (ArrayList<? extends Parcelable>) choiseCertList);
		mdIntent.putParcelableArrayListExtra("needcert", (ArrayList<? extends Parcelable>) needCertList);
		mdIntent.putExtra("title", getResources().getString(R.string.str_add_report_person));
		mdIntent.putExtra("fromWhere", "add");
		startActivityForResult(mdIntent, REQUEST_CODE_ADD);
		map.put("来源", sourceTag);
		StatisticsTrackUtil.trackMob(this, "my_freqRegister_add", map);
	}

	/**
	 * 方法描述：去除集合list中重复的对象 操作步骤：利用set集合中某对象只能保存一次，来实现单一数据源。 parm: list要去重的集合； return:返回不重复的集合
	 */
	public ArrayList<EntityReportPerson> removeDuplicate(ArrayList<EntityReportPerson> list) {
		// Keeps the first occurrence of each element in its original order, because HashSet.add
		// returns false for an equal element already seen; [A, B, A] gives [A, B]. Equality
		// follows EntityReportPerson's equals and hashCode.
		Set<EntityReportPerson> set = new HashSet<>();
		ArrayList<EntityReportPerson> newList = new ArrayList<>();
		for (Iterator<EntityReportPerson> iter = list.iterator(); iter.hasNext();) {
			EntityReportPerson element = iter.next();
			if (set.add(element))
				newList.add(element);
		}
		return newList;
	}

	/**
	 * Request failure callback: stops the spinner and shows the error panel, whose reload button
	 * retries loadReportPersons.
	 */
	@Override
	public void getFailure(String methodType, int errorType, String error) {
		progressBar.setVisibility(View.GONE);
		netErrorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns "1" for an odd sex digit, "2" for an even one, and "3" when the digit is missing or
	 * not a number. getView maps "1" and "2" to the two icons and hides the icon otherwise. A
	 * 15-character number uses its last character and any other length the second-to-last, so an
	 * 18-character number ending in "31" reads "3", which is odd, giving "1".
	 */
	private String getSexFromCertNum(String cert_num) {
		if (TextUtils.isEmpty(cert_num))
			return "3";
		String sex = "3";
		if (cert_num.length() == 15) {
			// 15位的
			String sexID = cert_num.substring(cert_num.length() - 1, cert_num.length());
			try {
				int sexIdInt = Integer.valueOf(sexID.trim());
				if (sexIdInt % 2 == 0) {
					sex = "2";
				} else {
					sex = "1";
				}
			} catch (Exception e) {
				sex = "3";
			}
		} else {
			String sexID = cert_num.substring(cert_num.length() - 2, cert_num.length() - 1);
			try {
				int sexIdInt = Integer.valueOf(sexID.trim());
				if (sexIdInt % 2 == 0) {
					sex = "2";
				} else {
					sex = "1";
				}
			} catch (Exception e) {
				sex = "3";
			}
		}
		return sex;
	}
}
