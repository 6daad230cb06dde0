/*
 * Lets the user pick at most one insurance plan for each participant from the plans passed in, and
 * returns the participants with their choices. onCreate reads the participants, the plans and a
 * type string from the intent, builds the screen in initView, then initViews stores on the first
 * plan how many participants have no insurance chosen. The outer adapter shows one row per plan
 * with a fee, an optional message, a detail button and a nested checklist of participants. The
 * detail button opens a web page in a popup and logs an analytics event. The nested adapter greys
 * out and disables participants who fail the plan's age, area code or certificate rules, and a tap
 * writes the plan's case name into the participant's ins_case.
 */
package event.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelvodex.yetuinternationaledition.R;

import entity.EntityNewServe;
import entity.EntityReportPerson;

import java.util.ArrayList;
import java.util.HashMap;

import utils.DateUtils;

import views.InnerListView;

import widge.SelectPicPopupWindow;

import dallevik.ModelActivity;

/**
 * @Description :  选择保险
 */
public class ActivityChooseInsurance extends ModelActivity implements View.OnClickListener {
    private InnerListView listView;

    /**
     * 选择参与人列表
     */
    ArrayList<EntityReportPerson> persons = new ArrayList<>();
    /**
     * Insurance plans; the first element also receives the unchosen count from initViews and
     * decides which rule page the imgDetail case in onClick opens.
     */
    ArrayList<EntityNewServe.INS_item> insItems = new ArrayList<>();

    private Context context;
    private InsuranceAdapter insuranceAdapter;
    /**
     * One popup shared by every detail button; each press loads a page into it and shows it over
     * rootLayout.
     */
    private SelectPicPopupWindow popupWindow;
    /**
     * 渐隐 渐现 动画
     */
    private Animation fadeOutAnim, fadeInAnim;
    private RelativeLayout rootLayout;
    private TextView submitView;

    /**
     * Number of participants whose isChooseIns is false, computed once in initViews.
     */
    private int unchosenCount;
    /**
     * Screen type from the caller; it is read only to label the analytics event of the detail
     * button.
     */
    private String type;


    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_choose_insurance);
        context = this;
        // Participants carry their insurance choice in ins_case; the nested adapters edit these
        // objects and onClick returns them.
        persons = ( ArrayList<EntityReportPerson> ) getIntent().getSerializableExtra("ChooseList");
        insItems = ( ArrayList<EntityNewServe.INS_item> ) getIntent().getSerializableExtra("INS_items");
        type=getIntent().getStringExtra("type");
        for (int i = 0; i < persons.size(); i++) {
        }

        // initViews runs after initView and reads insItems.get(0) only when the insurance item
        // list is not empty.
        initView();
        initViews();
    }

    public void initView() {
        setFirstTitle(0, getResources().getString(R.string.back));
        setCenterTitle(0, getString(R.string.str_choose_insurance_person));
        popupWindow = new SelectPicPopupWindow();
        listView = (InnerListView) findViewById(R.id.lvChooseInsurance);
        rootLayout = (RelativeLayout) findViewById(R.id.rlAll);
        submitView = (TextView) findViewById(R.id.tvSubmit);
        // An empty plan list leaves the list without an adapter, and submit then returns the
        // inputs unchanged.
        if (insItems.size() > 0) {
            insuranceAdapter = new InsuranceAdapter(context, insItems);
            listView.setAdapter(insuranceAdapter);
        }
        submitView.setOnClickListener(this);
        fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_to_zero);
        fadeOutAnim.setDuration(300);
        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_to_one);
        fadeInAnim.setDuration(300);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgDetail:
                // Chooses between two fixed rule pages by comparing the first plan's name with a
                // fixed string; it reads element 0 without a size check, so a non-empty plan list
                // is a precondition.
                if (insItems.get(0).getName().equals("活动险")) {
                    popupWindow.showH5(context, "http://www.travel.example/share/insurance_rule_activity.html");
                    popupWindow.showAtLocation(rootLayout, 0, 0, 0);
                } else {
                    popupWindow.showH5(context, "http://www.travel.example/share/insurance_rule_event.html");
                    popupWindow.showAtLocation(rootLayout, 0, 0, 0);
                }
                break;
            case R.id.tvSubmit:
                // Returns participants and plans with result code 102 rather than RESULT_OK, so
                // the caller must match on 102. The plans go under the lowercase key ins_items,
                // not the INS_items key they came in with.
                Intent intent = new Intent();
                intent.putExtra("ChooseList", persons);
                intent.putExtra("ins_items", insItems);
                setResult(102, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * One row per plan: name, fee, optional message, detail button and a nested participant
     * checklist. getItem returns null and getItemId returns 0, so rows are addressed only by
     * position.
     */
    class InsuranceAdapter extends BaseAdapter {
        private final Context context;
        private final ArrayList<EntityNewServe.INS_item> insItems;

        public InsuranceAdapter(Context context, ArrayList<EntityNewServe.INS_item> ins_items) {
            this.context = context;
            this.insItems = ins_items;
        }

        @Override
        public int getCount() {
            return insItems.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            chooseInsuranceHolder viewHolder = null;
            if (convertView == null) {
                // 没有缓存的convertView时才创建新对象，否则复用convertView
                viewHolder = new chooseInsuranceHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_insurance, null);
                viewHolder.tvInsName = (TextView) convertView.findViewById(R.id.tvInsName);
                viewHolder.imgDetail = (ImageView) convertView.findViewById(R.id.imgDetail);
                viewHolder.tvInsFee = (TextView) convertView.findViewById(R.id.tvInsFee);
                viewHolder.lvPersons = (InnerListView) convertView.findViewById(R.id.lvPersons);
                viewHolder.vLine = convertView.findViewById(R.id.vLine);
                viewHolder.insuranceAdapter = new InsurancePersonAdapter();
                viewHolder.tvMsg = (TextView) convertView.findViewById(R.id.tvMsg);
                convertView.setTag(viewHolder); // 通过setTag将Viewholder与convertView绑定
            } else {
                viewHolder = (chooseInsuranceHolder) convertView.getTag(); // 通过getTag将Viewholder与convertView分离
            }

            EntityNewServe.INS_item insItem = insItems.get(position);
            // The fee always uses a fixed ￥ sign rather than a caller-supplied currency; a unit
            // cost of 20 gives "￥20" followed by the price_of_count string.
            viewHolder.tvInsFee.setText("￥" + insItem.getUnit_cost() + getString(R.string.price_of_count));
            viewHolder.tvInsName.setText(insItem.getName());
            // A null message hides the line; any non-null text, even an empty one, keeps it
            // visible.
            if (insItem.getInsMsg() == null) {
                viewHolder.tvMsg.setVisibility(View.GONE);
            } else {
                viewHolder.tvMsg.setVisibility(View.VISIBLE);
                viewHolder.tvMsg.setText(insItem.getInsMsg());
            }
            // The recycled holder's nested adapter is rebound to this row's plan, and setting it
            // again makes the nested list redraw for that plan.
            viewHolder.insuranceAdapter.bind(context, insItems.get(position), persons, position);
            viewHolder.lvPersons.setAdapter(viewHolder.insuranceAdapter);


            if (position == 0) {
                viewHolder.vLine.setVisibility(View.GONE);
            } else {
                viewHolder.vLine.setVisibility(View.VISIBLE);
            }
            // Captured per row so each detail button opens its own plan's description page, not
            // the two rule pages used by onClick.
            final String des_url = insItem.getDes_url();
            viewHolder.imgDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.showH5(context, des_url);
                    popupWindow.showAtLocation(rootLayout, 0, 0, 0);
                    HashMap<String, String> map = new HashMap<>();
                    // Type "1" and type "2" each get their own label and any other non-null type
                    // gets a third; a null type sends the event with only the source entry.
                    if(type != null){
                        if(type.equals("1")){
                            map.put("类型","自行车");
                        }else if(type.equals("2")){
                            map.put("类型","铁三");
                        }else{
                            map.put("类型", "活动");
                        }
                    }

                    map.put("来源", "选择被保险人");
                    MobclickAgent.onEvent(context, "insure_desc", map);
                }
            });
            return convertView;
        }


    }

    /**
     * Shows every participant as a checkable row for one plan and applies that plan's eligibility
     * rules; bind must run first, since persons and insItem are null until then.
     */
    class InsurancePersonAdapter extends BaseAdapter {

        private ArrayList<EntityReportPerson> persons;
        private Context context;
        private EntityNewServe.INS_item insItem;
        private int index;

        public InsurancePersonAdapter() {
        }

        @Override
        public int getCount() {
            return persons.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            personHolder viewHolder = null;

            if (convertView == null) {
                // 没有缓存的convertView时才创建新对象，否则复用convertView
                viewHolder = new personHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.items_choose_insurance, null);
                viewHolder.checkImage = (ImageView) convertView.findViewById(R.id.imgChoose);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tvName);
                viewHolder.infoText = (TextView) convertView.findViewById(R.id.tvInfo);
                viewHolder.clickLayout = (RelativeLayout) convertView.findViewById(R.id.rlChoose);
                viewHolder.topLine = convertView.findViewById(R.id.line);
                viewHolder.bottomLine = convertView.findViewById(R.id.line2);
                convertView.setTag(viewHolder); // 通过setTag将Viewholder与convertView绑定
            } else {
                viewHolder = (personHolder) convertView.getTag(); // 通过getTag将Viewholder与convertView分离
            }
            final EntityReportPerson person = ActivityChooseInsurance.this.persons.get(position);
            // Age comes from the birth value through DateUtils.getAge and is compared against
            // inclusive bounds below.
            int age = DateUtils.getAge(person.getBirth());
            // For EA and EB, a person needs a certificate type other than "4" or "5", area code
            // "86" once any "+" is removed, and age 3 to 85; "+86" with age 2 fails only on age.
            // Ineligible rows hide the check image while keeping its space, disable the click
            // layout, grey the name and show one reason.
            if ("EA".equals(insItem.getCase_name()) || "EB".equals(insItem.getCase_name())) {
                if (!"4".equals(person.getCert_type()) && !"5".equals(person.getCert_type()) && "86".equals(person.getArea_code().replace("+", ""))
                        && age >= 3 && age <= 85) {
                    viewHolder.checkImage.setVisibility(View.VISIBLE);
                    viewHolder.clickLayout.setEnabled(true);
                    viewHolder.infoText.setVisibility(View.GONE);
                    viewHolder.nameText.setTextColor(getResources().getColor(R.color.gray_4b4b4b));
                } else {
                    viewHolder.checkImage.setVisibility(View.INVISIBLE);
                    viewHolder.clickLayout.setEnabled(false);
                    viewHolder.infoText.setVisibility(View.VISIBLE);
                    viewHolder.nameText.setTextColor(getResources().getColor(R.color.gray_999999));
                    // Only the first failed test is reported, in the order certificate "4",
                    // certificate "5", area code, age; a person with certificate "4" aged 90 sees
                    // only the not_supported_hongkong_macau text.
                    if ("4".equals(person.getCert_type())) {
                        viewHolder.infoText.setText(getString(R.string.not_supported_hongkong_macau));
                    } else if ("5".equals(person.getCert_type())) {
                        viewHolder.infoText.setText(getString(R.string.not_supported_MTPs));
                    } else if (!"86".equals(person.getArea_code().replace("+", ""))) {
                        viewHolder.infoText.setText(getString(R.string.not_supported_no_china_phone));
                    } else if (age < 3 || age > 85) {
                        viewHolder.infoText.setText(getString(R.string.not_supported_age));
                    }
                }
            } else if ("EC".equals(insItem.getCase_name())) {
                if ("86".equals(person.getArea_code().replace("+", "")) && age >= 18 && age <= 60) {
                    viewHolder.checkImage.setVisibility(View.VISIBLE);
                    viewHolder.clickLayout.setEnabled(true);
                    viewHolder.infoText.setVisibility(View.GONE);
                    viewHolder.nameText.setTextColor(getResources().getColor(R.color.gray_4b4b4b));
                } else {
                    viewHolder.checkImage.setVisibility(View.INVISIBLE);
                    viewHolder.clickLayout.setEnabled(false);
                    viewHolder.infoText.setVisibility(View.VISIBLE);
                    viewHolder.nameText.setTextColor(getResources().getColor(R.color.gray_999999));
                    if (!"86".equals(person.getArea_code().replace("+", ""))) {
                        viewHolder.infoText.setText(getString(R.string.not_supported_no_china_phone));
                    } else if (age < 18 || age > 60) {
                        viewHolder.infoText.setText(getString(R.string.not_supported_age));
                    }
                }
            }else if("RA".equals(insItem.getCase_name()))
            {
                // RA needs area code "86" and age 1 to 65, so a person aged 0 is turned away with
                // the age text.
                if ("86".equals(person.getArea_code().replace("+", "")) && age >= 1 && age <= 65) {
                    viewHolder.checkImage.setVisibility(View.VISIBLE);
                    viewHolder.clickLayout.setEnabled(true);
                    viewHolder.infoText.setVisibility(View.GONE);
                    viewHolder.nameText.setTextColor(getResources().getColor(R.color.gray_4b4b4b));
                } else {
                    viewHolder.checkImage.setVisibility(View.INVISIBLE);
                    viewHolder.clickLayout.setEnabled(false);
                    viewHolder.infoText.setVisibility(View.VISIBLE);
                    viewHolder.nameText.setTextColor(getResources().getColor(R.color.gray_999999));
                    if (!"86".equals(person.getArea_code().replace("+", ""))) {
                        viewHolder.infoText.setText(getString(R.string.not_supported_no_china_phone));
                    } else if (age < 1 || age > 65) {
                        viewHolder.infoText.setText(getString(R.string.not_supported_age));
                    }
                }
            }

            // Case names other than EA, EB, EC and RA change none of the eligibility views in this
            // call. A participant is checked for this plan when its ins_case equals the plan's
            // case name.
            if (insItem.getCase_name().equals(person.getIns_case())) {
                viewHolder.checkImage.setImageResource(R.drawable.icon_check_p);
            } else {
                viewHolder.checkImage.setImageResource(R.drawable.icon_check_t);
            }
            // Because ins_case holds a single case name, choosing this plan replaces any plan
            // picked in another row, and tapping the checked plan stores an empty string. The
            // outer adapter is notified so every plan row rebinds and the old check mark clears.
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (insItem.getCase_name().equals(person.getIns_case())) {
                        ActivityChooseInsurance.this.persons.get(position).setIns_case("");
                        insuranceAdapter.notifyDataSetChanged();
                    } else {
                        ActivityChooseInsurance.this.persons.get(position).setIns_case(insItem.getCase_name());
                        insuranceAdapter.notifyDataSetChanged();
                    }
                }
            };
            // Rows disabled by the rules above do not deliver taps to this listener.
            viewHolder.clickLayout.setOnClickListener(l);
            viewHolder.nameText.setText(ActivityChooseInsurance.this.persons.get(position).getName());
            // The bottom divider is always hidden; the top divider is hidden only on the last
            // participant.
            if (position == ActivityChooseInsurance.this.persons.size() - 1) {
                viewHolder.bottomLine.setVisibility(View.GONE);
                viewHolder.topLine.setVisibility(View.GONE);
            } else {
                viewHolder.bottomLine.setVisibility(View.GONE);
                viewHolder.topLine.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Called from the outer getView before the nested list receives this adapter.
         */
        public void bind(Context context, EntityNewServe.INS_item ins_item, ArrayList<EntityReportPerson> mlist, int index) {
            this.context = context;
            this.persons = mlist;
            this.insItem = ins_item;
            this.index = index;
        }
    }

    /**
     * View holder for one participant row, including the line that shows why a participant cannot
     * be insured.
     */
    public class personHolder {
        ImageView checkImage;
        TextView nameText;
        TextView infoText;
        RelativeLayout clickLayout;
        View topLine;
        View bottomLine;
    }

    /**
     * View holder for one plan row; it owns that row's nested adapter, so each recycled row keeps
     * a single adapter instance.
     */
    public class chooseInsuranceHolder {
        public TextView tvInsName;
        public ImageView imgDetail;
        public TextView tvInsFee;
        public InnerListView lvPersons;
        public View vLine;
        public InsurancePersonAdapter insuranceAdapter;
        public TextView tvMsg;
    }

    /**
     * Counts participants whose isChooseIns is false and stores the count on the first plan only;
     * three participants with one already chosen gives 2. An empty plan list skips the store.
     */
    private void initViews() {
        unchosenCount = 0;
        for (int i = 0; i < persons.size(); i++) {
            if (!persons.get(i).isChooseIns()) {
                unchosenCount++;
            }
        }
        if (!insItems.isEmpty()) {
            insItems.get(0).setChooseCount(unchosenCount);
        }
    }

}
