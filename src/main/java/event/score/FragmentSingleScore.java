/*
 * Shows individual results as rows of an expandable list, one row per entry of singles, and
 * shortly after creation scrolls row selectedIndex into view. The host passes everything in an
 * Intent through setData. setData must run before the view is created, because initViews reads
 * scoreTip and SingleScoreAdapter reads singles. Each row shows rank, number, score, integral and
 * league, and tapping the score asks the list to expand or collapse that row. The child view lays
 * out five named sub-scores from the row's entry.
 */
package event.score;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvodex.yetuinternationaledition.R;

import entity.EntityScoreTeamOrSingle;

import java.util.ArrayList;
import java.util.List;

import utils.YetuUtils;

/* 个人成绩 */
public class FragmentSingleScore extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_single_score, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View v) {
		scoreList = (ExpandableListView) v.findViewById(R.id.listScore);
		// Null removes the default expand/collapse arrow from each group row.
		scoreList.setGroupIndicator(null);
		scoreContainer = (RelativeLayout) v.findViewById(R.id.rlScore);
		tipView = (TextView) v.findViewById(R.id.tvTip);
		rankView = (TextView) v.findViewById(R.id.tvRank);
		adapter = new SingleScoreAdapter();

		scoreList.setAdapter(adapter);
		((TextView) v.findViewById(R.id.tvToalScore)).setText(getString(R.string.str_activity_event_comptition_grade));

		// Screen height in pixels from the default display, used below to place the selected row a
		// quarter of the way down.
		final int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		tipView.setText(scoreTip);
		YetuUtils.setTextMarquee(tipView);
		// Posting the scroll with a 1000 ms delay makes it run after onCreateView has returned the
		// view. It then puts row selectedIndex height / 4 pixels below the list top, e.g. 480 px
		// on a 1920 px display.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				scoreList.setSelectionFromTop(selectedIndex, height / 4);
			}
		}, 1000);
	}


	/**
	 * Copies the launch extras into fields without redrawing anything, so it must be called before
	 * the view exists. A missing cert_status becomes -1, and mScoreEntity must hold an ArrayList
	 * or the cast throws ClassCastException.
	 */
	public void setData(Intent data) {
		groupId = data.getStringExtra("group_id");
		eventType = data.getStringExtra("event_type");
		eventName = data.getStringExtra("event_name");
		userId = data.getStringExtra("user_id");
		scoreTip = data.getStringExtra("mScoreTip");
		singles = (ArrayList<EntityScoreTeamOrSingle.Single>) data.getSerializableExtra("mScoreEntity");
		certStatus = data.getIntExtra("cert_status", -1);
		scoreType = data.getStringExtra("score_type");
	}

	private ExpandableListView scoreList;
	private ArrayList<EntityScoreTeamOrSingle.Single> singles;
	private TextView tipView;
	private TextView rankView;
	private int selectedIndex = 0;
	private String userId;

	private String groupId;
	private String eventType;
	private String eventName;
	private String scoreTip;
	private RelativeLayout scoreContainer;
	private int certStatus;
	private SingleScoreAdapter adapter;

	private String scoreType;

	class SingleScoreAdapter extends BaseExpandableListAdapter {
		ScoreDetailHolder holder;

		@Override
		public int getGroupCount() {
			// A null singles, as when setData got no mScoreEntity, shows an empty list instead of
			// failing.
			return singles == null ? 0 : singles.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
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

		/**
		 * The holder field is reassigned on every call, so it only refers to the row currently
		 * being bound.
		 */
		@Override
		public View getGroupView(final int position, final boolean isExpanded, View convertView, ViewGroup parent) {

			// Views are inflated and looked up only for a fresh row; a recycled row brings its
			// holder in its tag.
			if (convertView == null) {
				holder = new ScoreDetailHolder();
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.item_event_score_detail, null);
				holder.rankView = (TextView) convertView.findViewById(R.id.rank);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.numView = (TextView) convertView.findViewById(R.id.num);
				holder.scoreView = (TextView) convertView.findViewById(R.id.score);
				holder.jifenView = (TextView) convertView.findViewById(R.id.jifen);
				holder.teamNameView = (TextView) convertView.findViewById(R.id.teamName);

				holder.restoreImage = (ImageView) convertView.findViewById(R.id.imgRestore);
				holder.allLayout = (LinearLayout) convertView.findViewById(R.id.llAll);
				convertView.setTag(holder);
			} else {
				holder = (ScoreDetailHolder) convertView.getTag();
			}
			EntityScoreTeamOrSingle.Single single = singles.get(position);

			String rank = single.getRank();
			holder.rankView.setText(rank);
			holder.numView.setText(single.getNum());
			holder.scoreView.setText(single.getScore());
			// An empty integral leaves the column blank; otherwise it gets a leading plus sign, so
			// "5" becomes "+5".
			if (single.getIntegral().length() == 0) {
				holder.jifenView.setText("");
			} else {
				holder.jifenView.setText("+" + single.getIntegral());
			}

			String name = single.getName();
			holder.nameView.setText(name);
			holder.teamNameView.setText(single.getLeague());

			// The listener is rebuilt on each bind, so position and isExpanded belong to the
			// current row. A tap expands the group if it was collapsed at bind time and collapses
			// it otherwise.
			holder.scoreView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!isExpanded)
						scoreList.expandGroup(position);
					else
						scoreList.collapseGroup(position);
				}
			});
			// Clears any left, top, right or bottom drawable from the score text.
			holder.scoreView.setCompoundDrawables(null, null, null, null);
			return convertView;
		}

		/**
		 * Fills five name/value pairs from the first five sub-scores of the parent group's entry.
		 * A non-empty sub_scores list must hold at least five entries, or get throws
		 * IndexOutOfBoundsException.
		 */
		@Override
		public View getChildView(int groupPosition, int position, boolean isLastChild, View convertView, ViewGroup parent) {
			SubScoreHolder holder;
			if (convertView == null) {
				holder = new SubScoreHolder();
				convertView = getActivity().getLayoutInflater().inflate(R.layout.item_tiesan_detail, null);
				holder.name1 = (TextView) convertView.findViewById(R.id.tvName1);
				holder.name2 = (TextView) convertView.findViewById(R.id.tvName2);
				holder.name3 = (TextView) convertView.findViewById(R.id.tvName3);
				holder.name4 = (TextView) convertView.findViewById(R.id.tvName4);
				holder.name5 = (TextView) convertView.findViewById(R.id.tvName5);
				holder.value1 = (TextView) convertView.findViewById(R.id.tvValue1);
				holder.value2 = (TextView) convertView.findViewById(R.id.tvValue2);
				holder.value3 = (TextView) convertView.findViewById(R.id.tvValue3);
				holder.value4 = (TextView) convertView.findViewById(R.id.tvValue4);
				holder.value5 = (TextView) convertView.findViewById(R.id.tvValue5);
				convertView.setTag(holder);
			} else {
				holder = (SubScoreHolder) convertView.getTag();
			}
			EntityScoreTeamOrSingle.Single single = singles.get(groupPosition);
			List<EntityScoreTeamOrSingle.Sub_scores> sub_scores = single.getSub_scores();
			if (sub_scores.size() > 0) {
				EntityScoreTeamOrSingle.Sub_scores sub_scores_0 = sub_scores.get(0);
				EntityScoreTeamOrSingle.Sub_scores sub_scores_1 = sub_scores.get(1);
				EntityScoreTeamOrSingle.Sub_scores sub_scores_2 = sub_scores.get(2);
				EntityScoreTeamOrSingle.Sub_scores sub_scores_3 = sub_scores.get(3);
				EntityScoreTeamOrSingle.Sub_scores sub_scores_4 = sub_scores.get(4);
				// Empty values are skipped, leaving whatever text the value view already holds.
				if (!sub_scores_0.getValue().isEmpty()) {
					holder.value1.setText(sub_scores_0.getValue());
				}
				if (!sub_scores_1.getValue().isEmpty()) {
					holder.value2.setText(sub_scores_1.getValue());
				}
				if (!sub_scores_2.getValue().isEmpty()) {
					holder.value3.setText(sub_scores_2.getValue());
				}
				if (!sub_scores_3.getValue().isEmpty()) {
					holder.value4.setText(sub_scores_3.getValue());
				}
				if (!sub_scores_4.getValue().isEmpty()) {
					holder.value5.setText(sub_scores_4.getValue());
				}
				
				holder.name1.setText(sub_scores_0.getName());
				holder.name2.setText(sub_scores_1.getName());
				holder.name3.setText(sub_scores_2.getName());
				holder.name4.setText(sub_scores_3.getName());
				holder.name5.setText(sub_scores_4.getName());
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}


	/**
	 * Caches the five name views and five value views of one sub-score row.
	 */
	class SubScoreHolder {
		TextView name1;
		TextView name2;
		TextView name3;
		TextView name4;
		TextView name5;
		TextView value1;
		TextView value2;
		TextView value3;
		TextView value4;
		TextView value5;
	}
}
