/*
 * Shows the insurance state of everyone on an order as an expandable list, with one group per
 * insurance product and one child row per insured person. getEventInsurance loads data for the
 * order_id extra through ClientMine.orderIns. It stores the returned list in groups, installs a
 * new InsuranceAdapter and expands every group. On failure the network-error panel appears, and
 * its reload text repeats the request. Tapping a group's icon posts that group's holder on the
 * default EventBus; this screen, registered between onResume and onPause, opens the group's
 * description URL in a popup. Child rows can copy the policy number or open the policy PDF.
 */
package mine.myapply;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvodex.yetuinternationaledition.R;

import entity.EntityEventInsurance;

import interfaces.NetWorkFailureListener;
import interfaces.NetWorkSuccessListener;

import java.util.List;

import mine.ClientMine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import utils.StatisticsTrackUtil;
import utils.YeTuTimeFormater;
import utils.YetuUtils;

import views.YetuProgressBar;

import widge.SelectPicPopupWindow;

import dallevik.ModelActivity;

/**
 * 赛事保险详情
 */
public class ActivityEventInsuranceDetail extends ModelActivity {

    /**
     * The five view fields are set by ButterKnife.bind in onCreate; nothing may use them before
     * that call.
     */
    @BindView(R.id.listview)
    ExpandableListView listview;
    @BindView(R.id.progressBar1)
    YetuProgressBar progressBar1;
    @BindView(R.id.tvReloading)
    TextView tvReloading;
    @BindView(R.id.linner)
    LinearLayout linner;
    @BindView(R.id.rlNetErrorContent)
    RelativeLayout rlNetErrorContent;

    /**
     * Read in initViews, which runs before the first getEventInsurance call and sets the order for
     * every reload.
     */
    private String orderId;
    /**
     * Null until the first successful load, then replaced as a whole on each success; the adapter
     * reads it on every call.
     */
    private List<EntityEventInsurance.DataBean.ListBean> groups;
    private InsuranceAdapter adapter;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_apply_insurance_info);
        // bind must come before initViews, which uses the bound views.
        ButterKnife.bind(this);
        initViews();
        getEventInsurance();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps registration balanced, so events are
        // handled only while the screen is in front.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        setCenterTitle(0, getString(R.string.str_insurance_info));
        orderId = getIntent().getStringExtra("order_id");
        // Removing the indicator and consuming group clicks (returning true) stops groups from
        // collapsing, so every group expanded after a load keeps its children visible.
        listview.setGroupIndicator(null);
        listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                return true;
            }
        });
        tvReloading.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getEventInsurance();
            }
        });
    }


    public void getEventInsurance() {
        // The progress bar shows until one of the two callbacks hides it.
        progressBar1.setVisibility(View.VISIBLE);
        ClientMine.getInstance().orderIns(orderId, new NetWorkSuccessListener() {
            @Override
            public void getSuccess(Object object, List objects) {
                // showGroups builds the list from the objects argument; the first argument is cast
                // to a group and passed along.
                showGroups((EntityEventInsurance.DataBean.ListBean)object, objects);
            }

            public void showGroups(EntityEventInsurance.DataBean.ListBean entityInsGroup, List<EntityEventInsurance.DataBean.ListBean> entityInsGroups) {
                groups = entityInsGroups;
                // A new adapter makes the list rebuild from the new groups. For example, three
                // returned groups are expanded at positions 0, 1 and 2.
                adapter = new InsuranceAdapter();
                listview.setAdapter(adapter);
                // With a null or empty list nothing is expanded, but the progress and error views
                // are still hidden.
                if (groups != null && groups.size() > 0) {
                    for (int i = 0; i < groups.size(); i++) {
                        listview.expandGroup(i);
                    }
                }
                progressBar1.setVisibility(View.GONE);
                rlNetErrorContent.setVisibility(View.GONE);
            }
        }, new NetWorkFailureListener() {
            @Override
            public void getFailure(String operation, int statusCode, String errorMsg) {
                // The error panel contains tvReloading, whose click calls getEventInsurance again.
                progressBar1.setVisibility(View.GONE);
                rlNetErrorContent.setVisibility(View.VISIBLE);
            }
        });
    }

    @SuppressLint("NewApi")
    private void copyToClipboard(String tem, Context context) {
        // The text is trimmed before it is copied, so spaces around a policy number are not
        // copied; a tip confirms the copy.
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(tem.trim());
        YetuUtils.showCustomTip(R.string.str_copy_success, false);
    }

    @Subscribe
    public void showH5Rule(GroupViewHolder viewHolder) {
        SelectPicPopupWindow popWindow = new SelectPicPopupWindow();
        popWindow.showH5(ActivityEventInsuranceDetail.this, viewHolder.desUrl);
        popWindow.showAtLocation(listview, Gravity.NO_GRAVITY, 0, 0);
        StatisticsTrackUtil.simpleTrack(this, "我的-报名详情-保险信息-查看保单");
        StatisticsTrackUtil.simpleTrackMob(this, "my_order_insureInfo_view");
    }

    @Subscribe
    public void showH5Rule(String action) {
        SelectPicPopupWindow popWindow = new SelectPicPopupWindow();
        popWindow.showH5(ActivityEventInsuranceDetail.this, action);
        popWindow.showAtLocation(listview, Gravity.NO_GRAVITY, 0, 0);
        StatisticsTrackUtil.simpleTrack(this, "我的-报名详情-保险信息-查看保单");
        StatisticsTrackUtil.simpleTrackMob(this, "my_order_insureInfo_view");
    }

    /**
     * Caches the child row's views in the row's tag, so recycled rows skip findViewById.
     */
    private static class ChildViewHolder2 {
        private TextView tvName  ;
        private TextView tvState;
        private RelativeLayout rlOrder;
        private TextView tvOrderNum;
        private TextView tvCopy;
        private RelativeLayout rlTime;
        private TextView  tvTime;
        private RelativeLayout rlError;
        private TextView  tvError;
        private ImageView ivLine;
        private ImageView ivLineEnd;
        private TextView tvSeeInsu;
    }

    /**
     * The holder is its own click listener for the icon. desUrl is set again on every bind, so a
     * recycled row posts the URL of the group it now shows.
     */
    private static class GroupViewHolder implements View.OnClickListener {
        private TextView tvText;
        private TextView tvPrice;
        private ImageView ivIcon;
        private View spaceHolder;
        private String desUrl;

        @Override
        public void onClick(View v) {
            // Only the icon has this listener; the check keeps any other view from posting.
            if (v == ivIcon) {
                EventBus.getDefault().post(this);
            }

        }
    }

    private class InsuranceAdapter extends BaseExpandableListAdapter {

        @Override
        public Object getChild(int arg0, int arg1) {
            return getChildItem(arg0, arg1);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are constant 0, and hasStableIds returns false, so the list does not rely on
            // them.
            return 0;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder2 viewHolder;
            // Rows are inflated and their views looked up only when no recycled row is given.
            if (convertView == null) {
                viewHolder = new ChildViewHolder2();
                convertView = getLayoutInflater().inflate(
                        R.layout.item_apply_detail_insurance_info, parent, false);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                viewHolder.tvState = (TextView) convertView.findViewById(R.id.tvState);
                viewHolder.rlOrder = (RelativeLayout) convertView.findViewById(R.id.rlOrder);
                viewHolder.tvOrderNum = (TextView) convertView.findViewById(R.id.tvOrderNum);
                viewHolder.tvCopy = (TextView) convertView.findViewById(R.id.tvCopy);
                viewHolder.rlTime = (RelativeLayout) convertView.findViewById(R.id.rlTime);
                viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                viewHolder.rlError = (RelativeLayout) convertView.findViewById(R.id.rlErroe);
                viewHolder.tvError = (TextView) convertView.findViewById(R.id.tvError);
                viewHolder.ivLine = (ImageView) convertView.findViewById(R.id.ivLine);
                viewHolder.ivLineEnd= (ImageView) convertView.findViewById(R.id.ivLineEnd);
                viewHolder.tvSeeInsu = (TextView) convertView.findViewById(R.id.tvSeeInsu);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ChildViewHolder2) convertView.getTag();
            }

            // Final so the click listeners below use this row's person; they are set again on
            // every bind because rows are reused.
            final EntityEventInsurance.DataBean.ListBean.ItemsBean person = getChildItem(groupPosition, childPosition);
            viewHolder.tvName.setText(person.getName());
            viewHolder.tvState.setText(person.getStatus_text());

            // The last child of a group shows the end line image instead of the connecting line.
            if(isLastChild){
                viewHolder.ivLine.setVisibility(View.INVISIBLE) ;
                viewHolder.ivLineEnd.setVisibility(View.VISIBLE);
            }else{
                viewHolder.ivLine.setVisibility(View.VISIBLE) ;
                viewHolder.ivLineEnd.setVisibility(View.GONE);
            }

            // app_ins_status decides the detail rows. 1 shows policy number, start time and the
            // view-policy link. 2 shows the error text, and 3 shows only the policy number. 0, 4
            // and 5 show just name and state. Each branch sets all four rows because recycled
            // views keep their previous visibility; any other value leaves the colour and rows as
            // they were.
            if(person.getApp_ins_status().equals("0")){
                viewHolder.tvState.setTextColor(getResources().getColor(R.color.gray_999999));
                viewHolder.rlOrder.setVisibility(View.GONE);
                viewHolder.rlTime.setVisibility(View.GONE);
                viewHolder.rlError.setVisibility(View.GONE);
                viewHolder.tvSeeInsu.setVisibility(View.GONE);

            }else if(person.getApp_ins_status().equals("1")){
                viewHolder.tvState.setTextColor(getResources().getColor(R.color.green_7fc84b));
                viewHolder.rlOrder.setVisibility(View.VISIBLE);
                viewHolder.rlTime.setVisibility(View.VISIBLE);
                viewHolder.rlError.setVisibility(View.GONE);
                viewHolder.tvSeeInsu.setVisibility(View.VISIBLE);

                viewHolder.tvOrderNum.setText(person.getPolicyNo());
                // The start time goes through YeTuTimeFormater.formatYMDHSM before display.
                viewHolder.tvTime.setText(YeTuTimeFormater.formatYMDHSM(person.getStartTime()));
            }else if(person.getApp_ins_status().equals("2")){
                viewHolder.tvState.setTextColor(getResources().getColor(R.color.red_ff6633));
                viewHolder.rlOrder.setVisibility(View.GONE);
                viewHolder.rlTime.setVisibility(View.GONE);
                viewHolder.rlError.setVisibility(View.VISIBLE);
                viewHolder.tvSeeInsu.setVisibility(View.GONE);
                viewHolder.tvError.setText(person.getError());
            }else if(person.getApp_ins_status().equals("3")){
                viewHolder.tvState.setTextColor(getResources().getColor(R.color.gray_999999));
                viewHolder.rlOrder.setVisibility(View.VISIBLE);
                viewHolder.rlTime.setVisibility(View.GONE);
                viewHolder.rlError.setVisibility(View.GONE);
                viewHolder.tvSeeInsu.setVisibility(View.GONE);

                viewHolder.tvOrderNum.setText(person.getPolicyNo());
            }else if(person.getApp_ins_status().equals("4")){
                viewHolder.tvState.setTextColor(getResources().getColor(R.color.green_7fc84b));
                viewHolder.rlOrder.setVisibility(View.GONE);
                viewHolder.rlTime.setVisibility(View.GONE);
                viewHolder.rlError.setVisibility(View.GONE);
                viewHolder.tvSeeInsu.setVisibility(View.GONE);
            }else if(person.getApp_ins_status().equals("5")){
                viewHolder.tvState.setTextColor(getResources().getColor(R.color.gray_999999));
                viewHolder.rlOrder.setVisibility(View.GONE);
                viewHolder.rlTime.setVisibility(View.GONE);
                viewHolder.rlError.setVisibility(View.GONE);
                viewHolder.tvSeeInsu.setVisibility(View.GONE);
            }

            viewHolder.tvCopy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    copyToClipboard(person.getPolicyNo(), ActivityEventInsuranceDetail.this);
                }
            });

            viewHolder.tvSeeInsu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // ACTION_VIEW hands the PDF link to whatever app the system picks to view it.
                    Uri uri = Uri.parse(person.getPdfUrl());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            });

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A group with null items counts as having no children, so getChildItem is never asked
            // for its rows.
            EntityEventInsurance.DataBean.ListBean group = getGroupItem(groupPosition);
            return group.getItems() == null ? 0 : group.getItems().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return getGroupItem(groupPosition);
        }

        @Override
        public int getGroupCount() {
            // Before the first load groups is null, and the list shows nothing.
            return groups == null ? 0 : groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder viewHolder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_event_insurance_parent, parent, false);
                viewHolder = new GroupViewHolder();
                viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
                viewHolder.tvText = (TextView) convertView.findViewById(R.id.tvText);
                viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
                viewHolder.spaceHolder = convertView.findViewById(R.id.spaceHolder);

                viewHolder.ivIcon.setOnClickListener(viewHolder);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GroupViewHolder) convertView.getTag();
            }

            EntityEventInsurance.DataBean.ListBean  group = getGroupItem(groupPosition);
            viewHolder.desUrl = group.getDes_url();
            // Price text comes from the insurance_price string resource, filled with the group's
            // unit cost.
            viewHolder.tvPrice.setText(getString(R.string.insurance_price,group.getIns_unit_cost()));
            viewHolder.tvText.setText(group.getName());
            // The spacer is hidden on the first group only, so it shows as a gap between groups
            // and not above the list.
            if (groupPosition == 0) {
                viewHolder.spaceHolder.setVisibility(View.GONE);
            } else {
                viewHolder.spaceHolder.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        public EntityEventInsurance.DataBean.ListBean getGroupItem(int groupPosition) {
            // Positions come from the list, and it asks only below getGroupCount.
            return groups.get(groupPosition);
        }

        public EntityEventInsurance.DataBean.ListBean.ItemsBean getChildItem(int groupPosition, int childPosition) {
            // Used only for positions below getChildrenCount, which is 0 when items is null.
            return getGroupItem(groupPosition).getItems().get(childPosition);
        }


    }

}
