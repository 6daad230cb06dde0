/*
 * Lets the user assign optional add-on services to each selected participant and hands the result
 * back to the caller. onCreate reads the participant list, the add-on list and a currency prefix
 * from the launching intent, then initView attaches an outer adapter with one row per add-on. Each
 * add-on row holds a nested list whose adapter shows every participant with a check mark. Tapping
 * a participant adds or removes that add-on's id in the participant's own opt_serves collection.
 * Both adapters share the activity's persons list, so the edits land directly in the objects
 * returned when the submit button is pressed.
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

import com.pelvodex.yetuinternationaledition.R;

import entity.EntityNewServe;
import entity.EntityReportPerson;

import java.util.ArrayList;

import views.InnerListView;

import dallevik.ModelActivity;

/**
 * @Description :  选择场次附加项
 */
public class ActivityChooseAddition extends ModelActivity implements View.OnClickListener {
    /**
     * Outer list with one row per add-on; each row carries its own nested participant list.
     */
    private InnerListView listView;
    /**
     * 确认添加
     */
    private TextView submitView;

    /**
     * 选择参与人列表
     */
    ArrayList<EntityReportPerson> persons = new ArrayList<>();

    private Context context;
    private AdditionAdapter optionAdapter;
    /**
     * 渐隐 渐现 动画
     */
    private Animation fadeOutAnim, fadeInAnim;
    /**
     * 附加项
     */
    ArrayList<EntityNewServe.Opt_serve> options = new ArrayList<>();

    private String type;
    /**
     * Prefixed to each non-free price; onCreate replaces it with the caller's currency extra.
     */
    private String currency = "";


    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_choose_insurance);
        context = this;
        // The check state of every add-on is stored inside these participant objects, which the
        // nested adapters mutate and onClick returns.
        persons = ( ArrayList<EntityReportPerson> ) getIntent().getSerializableExtra("ChooseList");
        // The input key is Opt_serve while the result uses opt_serve, so a caller must read the
        // result under the lowercase key.
        options=(ArrayList<EntityNewServe.Opt_serve>)getIntent().getSerializableExtra("Opt_serve");
        type=getIntent().getStringExtra("type");
        currency = getIntent().getStringExtra("currency");

        initView();
    }

    public void initView() {
        setFirstTitle(0, getResources().getString(R.string.back));
        setCenterTitle(0, getString(R.string.str_choose_addition_person));
        listView = (InnerListView) findViewById(R.id.lvChooseInsurance);
        submitView = (TextView) findViewById(R.id.tvSubmit);
        // With no add-ons no adapter is set, so the list stays empty and submit returns the inputs
        // as received.
        if (options.size() > 0) {
            optionAdapter = new AdditionAdapter(context, options);
            listView.setAdapter(optionAdapter);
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
            case R.id.tvSubmit:
                // Returns the participants with their updated opt_serves collections, plus the
                // add-on list, under RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("ChooseList", persons);
                intent.putExtra("opt_serve",options);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Binds each add-on to a row showing its name, a fee label and a nested participant checklist;
     * getItem returns null and getItemId returns 0, so rows are addressed only by position.
     */
    class AdditionAdapter extends BaseAdapter {
        private final Context context;
        private final ArrayList<EntityNewServe.Opt_serve> options;

        public AdditionAdapter(Context context, ArrayList<EntityNewServe.Opt_serve> options) {
            this.context = context;
            this.options = options;
        }

        @Override
        public int getCount() {
            return options.size();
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
            chooseAdditionHolder viewHolder = null;

            if (convertView == null) {
                // 没有缓存的convertView时才创建新对象，否则复用convertView
                viewHolder = new chooseAdditionHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_addition, null);
                viewHolder.tvOptName = (TextView) convertView.findViewById(R.id.tvOptName);
                viewHolder.tvOptFee = (TextView) convertView.findViewById(R.id.tvOptFee);
                viewHolder.lvPersons = (InnerListView) convertView.findViewById(R.id.lvPersons);
                viewHolder.vLine = convertView.findViewById(R.id.vLine);
                viewHolder.additionAdapter = new AdditionPersonAdapter();
                convertView.setTag(viewHolder); // 通过setTag将Viewholder与convertView绑定
            } else {
                viewHolder = (chooseAdditionHolder) convertView.getTag(); // 通过getTag将Viewholder与convertView分离
            }
            EntityNewServe.Opt_serve opt_serve =  options.get(position);
            // Only the exact string "0" shows the free label; otherwise, for example with currency
            // "$" and price "30", the text is "$30" followed by the people_of_count string.
            viewHolder.tvOptFee.setText("0".equals(opt_serve.getPrice())?getString(R.string.free):currency + opt_serve.getPrice() + getString(R.string.people_of_count));
            viewHolder.tvOptName.setText(opt_serve.getName());
            // The holder's nested adapter is reused across recycled rows, so it is rebound to this
            // row's add-on on every call; setting it on the nested list again makes that list
            // redraw for the newly bound add-on.
            viewHolder.additionAdapter.bind(context, options.get(position), persons, position);
            viewHolder.lvPersons.setAdapter(viewHolder.additionAdapter);


            // The first row hides its divider so no line sits above the first add-on.
            if (position==0){
                viewHolder.vLine.setVisibility(View.GONE);
            }else {
                viewHolder.vLine.setVisibility(View.VISIBLE);
            }

            return convertView;
        }


    }

    /**
     * Shows every participant as a checkable row for one add-on; bind must run before the list
     * asks for getCount, since persons is null until then.
     */
    class AdditionPersonAdapter extends BaseAdapter {

        private ArrayList<EntityReportPerson> persons;
        private Context context;
        private EntityNewServe.Opt_serve option;
        private int index;

        public AdditionPersonAdapter() {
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
                viewHolder.checkImage = ( ImageView ) convertView.findViewById(R.id.imgChoose);
                viewHolder.nameText = ( TextView ) convertView.findViewById(R.id.tvName);
                viewHolder.clickLayout = ( RelativeLayout ) convertView.findViewById(R.id.rlChoose);
                viewHolder.topLine = convertView.findViewById(R.id.line);
                viewHolder.bottomLine = convertView.findViewById(R.id.line2);
                convertView.setTag(viewHolder); // 通过setTag将Viewholder与convertView绑定
            } else {
                viewHolder = ( personHolder ) convertView.getTag(); // 通过getTag将Viewholder与convertView分离
            }
            // Reads the activity's shared list directly; bind stores that same list, so the count
            // and the rows stay in step.
            final EntityReportPerson person = ActivityChooseAddition.this.persons.get(position);
            // A participant is checked for this add-on when the add-on's event_opt_serve_id is in
            // that participant's opt_serves collection.
            if (person.getOpt_serves().contains(option.getEvent_opt_serve_id())){
                viewHolder.checkImage.setImageResource(R.drawable.icon_check_p);
            }else {
                viewHolder.checkImage.setImageResource(R.drawable.icon_check_t);
            }
            // Toggles membership of the id, then refreshes the outer adapter rather than this one,
            // so every add-on row rebinds and redraws its checklist. A new listener is built on
            // each call so the captured person and position match the row the recycled view now
            // shows.
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (person.getOpt_serves().contains(option.getEvent_opt_serve_id())) {
                        ActivityChooseAddition.this.persons.get(position).getOpt_serves().remove(option.getEvent_opt_serve_id());
                        optionAdapter.notifyDataSetChanged();
                    } else {
                        ActivityChooseAddition.this.persons.get(position).getOpt_serves().add(option.getEvent_opt_serve_id());
                        optionAdapter.notifyDataSetChanged();
                    }
                }
            };
            viewHolder.clickLayout.setOnClickListener(l);
            viewHolder.nameText.setText(ActivityChooseAddition.this.persons.get(position).getName());
            // The bottom divider is always hidden and the top one shows on every row but the last;
            // with three participants, rows 0 and 1 show it and row 2 shows none.
            if (position == ActivityChooseAddition.this.persons.size() - 1) {
                viewHolder.bottomLine.setVisibility(View.GONE);
                viewHolder.topLine.setVisibility(View.GONE);
            } else {
                viewHolder.bottomLine.setVisibility(View.GONE);
                viewHolder.topLine.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Called from the outer getView each time an add-on row is bound, before the nested list
         * is given this adapter.
         */
        public void bind(Context context, EntityNewServe.Opt_serve opt_serve, ArrayList<EntityReportPerson> mlist, int index) {
            this.context = context;
            this.persons = mlist;
            this.option = opt_serve;
            this.index = index;
        }
    }

    /**
     * View holder for one participant row, kept in the row's tag so recycled views skip the
     * findViewById lookups.
     */
    public class personHolder {
        ImageView checkImage;
        TextView nameText;
        RelativeLayout clickLayout;
        View topLine;
        View bottomLine;
    }

    /**
     * View holder for one add-on row; it also owns that row's nested adapter, so each recycled row
     * keeps a single adapter instance.
     */
    public class chooseAdditionHolder {
        public TextView tvOptName;
        public TextView tvOptFee;
        public InnerListView lvPersons;
        public View vLine;
        public AdditionPersonAdapter additionAdapter;
    }

}
