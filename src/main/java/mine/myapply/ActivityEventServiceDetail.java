/*
 * Shows, read-only, the add-on services attached to an order as an always-expanded list: each
 * service whose num is not "0" becomes a group row with its name and price, and its order_entrant
 * strings become the child rows under it. Everything comes from the launching intent, so onCreate
 * must run initViews, which reads the extras and finds the views, before loadData, which filters
 * the services and builds the list. If any kept service has no entrant list, the list is never
 * built; a tip is shown and the screen closes itself after 2.5 seconds.
 */
package mine.myapply;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvodex.yetuinternationaledition.R;

import entity.EntityOrder;

import java.util.ArrayList;
import java.util.List;

import utils.YetuUtils;

import views.YetuProgressBar;

import dallevik.ModelActivity;

public class ActivityEventServiceDetail extends ModelActivity {
    private String orderId;
    private ExpandableListView listView;
    private YetuProgressBar progressBar;
    /**
     * Raw service list from the intent extra; stays null when the extra is absent, and loadData
     * then shows an empty list.
     */
    private ArrayList<EntityOrder.Event_opt_serve_arr> services;
    /**
     * Services that passed the num filter in loadData; the adapter reads this field directly on
     * every call, so it must be assigned before setAdapter.
     */
    private List<EntityOrder.Event_opt_serve_arr> groups;
    private EventServiceAdapter adapter;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // This layout must contain the listview and progressBar1 ids looked up in initViews.
        setContentView(R.layout.activity_apply_insurance_info);

        // initViews must come first: loadData reads services and listView, which initViews sets.
        initViews();
        loadData();
    }

    private void initViews() {
        setCenterTitle(0, getString(R.string.str_addition_service));

        orderId = getIntent().getStringExtra("order_id");
        // getSerializableExtra returns null when the key is missing; the unchecked cast assumes
        // the sender put an ArrayList of this entity type.
        services = (ArrayList<EntityOrder.Event_opt_serve_arr>) getIntent().getSerializableExtra("event_opt_serve_arr");
        listView = (ExpandableListView) findViewById(R.id.listview);
        progressBar = (YetuProgressBar) findViewById(R.id.progressBar1);
        // Nothing here loads asynchronously, so the progress bar stays hidden.
        progressBar.setVisibility(View.GONE);
        // Removes the default expand/collapse arrow.
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so the default collapse toggle never runs;
                // together with expandGroup in loadData, every group stays open.
                return true;
            }
        });
    }

    private void loadData() {
        //组视图
        groups = new ArrayList<EntityOrder.Event_opt_serve_arr>();
        // Set when a kept service has no entrants; it switches the whole screen to the
        // tip-and-close path.
        boolean isOldService = false;
        if (services != null) {
            for (int i = 0; i < services.size(); i++) {
                // The null-safe comparison keeps a service with a null num; for example, num "0"
                // is skipped while "2" or null is kept.
                if (!"0".equals(services.get(i).getNum())) {
                    groups.add(services.get(i));
                    //如果旧版本附加服务，则显示提示语，及时结束标签
                    if (services.get(i).getOrder_entrant() == null || services.get(i).getOrder_entrant().size() == 0) {
                        isOldService = true;
                    }
                }
            }
        }

        // On this path the adapter is never set, so the list stays empty during the 2500 ms before
        // finish.
        if (isOldService) {
            YetuUtils.showCustomTip("旧版本购买的附加服务没有详细信息");
            // The Handler binds to the looper of the calling thread, here the UI thread, so finish
            // runs there after 2500 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 2500);
        } else {
            // Reaching here means every group has a non-null, non-empty entrant list, so each
            // group shows at least one child.
            adapter = new EventServiceAdapter();
            listView.setAdapter(adapter);

            if (groups != null && groups.size() > 0) {
                // Expands indices 0 to size-1 so all children are visible at once; with no groups
                // the loop does nothing.
                for (int i = 0; i < groups.size(); i++) {
                    listView.expandGroup(i);
                }
            }
        }
    }

    /**
     * Serves groups as parents and each group's entrant strings as children; the data is fixed
     * once loadData runs, so notifyDataSetChanged is never needed.
     */
    private class EventServiceAdapter extends BaseExpandableListAdapter {
        @Override
        public Object getChild(int i, int i1) {
            return getChildItem(i, i1);
        }

        @Override
        public Object getGroup(int i) {
            return getGroupItem(i);
        }

        @Override
        public int getGroupCount() {
            return groups == null ? 0 : groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            EntityOrder.Event_opt_serve_arr group = getGroupItem(groupPosition);
            // The child count is the entrant count, with null counted as 0.
            return group.getOrder_entrant() == null ? 0 : group.getOrder_entrant().size();
        }

        public EntityOrder.Event_opt_serve_arr getGroupItem(int groupPosition) {
            return groups.get(groupPosition);
        }

        public String getChildItem(int groupPosition, int childPosition) {
            // The child item is the entrant string itself, shown as a name in getChildView.
            return getGroupItem(groupPosition).getOrder_entrant().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Every id is 0; hasStableIds returning false tells the list not to track rows by id.
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
            // View-holder pattern: a row's sub-views are looked up once at inflation and cached in
            // its tag for later reuse.
            GroupViewHolder holder = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_event_insurance_parent, viewGroup, false);
                holder = new GroupViewHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.ivIcon);
                holder.nameText = (TextView) convertView.findViewById(R.id.tvText);
                holder.priceText = (TextView) convertView.findViewById(R.id.tvPrice);
                holder.spaceView = (View)convertView.findViewById(R.id.spaceHolder);
                // The icon is hidden only at inflation; nothing shows it later, so recycled rows
                // keep it hidden.
                holder.iconView.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            EntityOrder.Event_opt_serve_arr group = getGroupItem(groupPosition);
            // Only the exact string "0" shows the free label; otherwise the price is framed, so
            // "30" becomes "￥30/" plus the per-unit string.
            holder.priceText.setText("0".equals(group.getPrice()) ? getString(R.string.free) : "￥" + group.getPrice() + "/" + getString(R.string.pre));
            holder.nameText.setText(group.getName());
            // Both branches set visibility because a recycled row may come from another position;
            // only the first group has no top spacer.
            if (groupPosition == 0) {
                holder.spaceView.setVisibility(View.GONE);
            } else {
                holder.spaceView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLast, View convertView, ViewGroup viewGroup) {
            ChildViewHolder2 holder = null;
            if (convertView == null) {
                holder = new ChildViewHolder2();
                convertView = getLayoutInflater().inflate(R.layout.item_apply_detail_service_info, viewGroup, false);
                holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
                holder.lineView = (ImageView) convertView.findViewById(R.id.ivLine);
                holder.lineEndView = (ImageView) convertView.findViewById(R.id.ivLineEnd);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder2) convertView.getTag();
            }

            // Each child row shows one entrant string as the person's name.
            String personName = getChildItem(groupPosition, childPosition);
            holder.nameView.setText(personName);
            // lineEndView is hidden in both branches, so only lineView varies: with three
            // entrants, children 0 and 1 show the line and child 2 does not.
            if (isLast) {
                holder.lineView.setVisibility(View.GONE);
                holder.lineEndView.setVisibility(View.GONE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
                holder.lineEndView.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            // Child rows ignore taps.
            return false;
        }
    }

    /**
     * Cached sub-views for a group row, stored in the row's tag.
     */
    private static class GroupViewHolder {
        private ImageView iconView;
        private TextView nameText, priceText;
        private View spaceView;
    }

    /**
     * Cached sub-views for a child row, stored in the row's tag.
     */
    private static class ChildViewHolder2 {
        private TextView nameView;
        private ImageView lineView, lineEndView;
    }
}
