/*
 * Lists team results, one row per entry of teams, showing rank, number, score, team name and
 * integral. The host supplies the data through setData before the view is created, since initViews
 * sets the tip text from scoreTip and TeamScoreAdapter reads teams.
 */
package event.score;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvodex.yetuinternationaledition.R;

import entity.EntityScoreTeamOrSingle;

import java.util.ArrayList;

import utils.YetuUtils;

/** 团队成绩 */
public class FragmentTeamScore extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_team_score, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View v) {
		listView = (ListView) v.findViewById(R.id.listScore);
		tipView = (TextView) v.findViewById(R.id.tvTip);
		adapter = new TeamScoreAdapter();
		listView.setAdapter(adapter);
		tipView.setText(scoreTip);
		
		YetuUtils.setTextMarquee(tipView);
	}

	private ListView listView;
	private ArrayList<EntityScoreTeamOrSingle.Team> teams;
	private TextView tipView;
	private String groupId;
	private String eventType;
	private String scoreTip;
	private String eventName;
	private TeamScoreAdapter adapter;

	/**
	 * Reads the launch extras without redrawing anything; a missing cert_status leaves -1.
	 */
	public void setData(Intent data) {
		groupId = data.getStringExtra("group_id");
		eventType = data.getStringExtra("event_type");
		eventName = data.getStringExtra("event_name");
		teams = (ArrayList<EntityScoreTeamOrSingle.Team>) data.getSerializableExtra("mScoreEntity");
		scoreTip = data.getStringExtra("mScoreTip");
		certStatus = data.getIntExtra("cert_status", -1);
	}

	private int certStatus = -1;

	class TeamScoreAdapter extends BaseAdapter {
		TeamScoreHolder holder;

		@Override
		public int getCount() {
			// setData must already have set teams to a non-null list, since its size is read
			// without a check.
			return teams.size();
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
			// A fresh row is inflated and its views cached in a holder tag; a recycled row reuses
			// that holder.
			if (convertView == null) {
				holder = new TeamScoreHolder();
				convertView = getActivity().getLayoutInflater().inflate(R.layout.item_team_score, null);
				holder.rankView = (TextView) convertView.findViewById(R.id.tvRank);
				holder.numberView = (TextView) convertView.findViewById(R.id.tvNumber);
				holder.scoreView = (TextView) convertView.findViewById(R.id.tvScore);
				holder.teamNameView = (TextView) convertView.findViewById(R.id.tvTeamName);
				holder.integralView = (TextView) convertView.findViewById(R.id.tvIntegral);
				convertView.setTag(holder);
			} else {
				holder = (TeamScoreHolder) convertView.getTag();
			}
			EntityScoreTeamOrSingle.Team team = teams.get(position);
			String rank = team.getRank();
			// Every row gets the same transparent background and gray text for the rank, so a
			// recycled row never keeps another row's styling.
			holder.rankView.setBackgroundColor(getResources().getColor(R.color.lucency));
			holder.rankView.setTextColor(getResources().getColor(R.color.gray_999999));
				
			holder.rankView.setText(rank);
			holder.numberView.setText(team.getNum());
			holder.scoreView.setText(team.getScore());
			holder.teamNameView.setText(team.getLeague());
			// The integral always gets a leading plus sign, e.g. "3" becomes "+3".
			holder.integralView.setText("+"+team.getIntegral());
			return convertView;
		}
	}

	/**
	 * Caches the five text views of one team row.
	 */
	class TeamScoreHolder {
		TextView rankView;
		TextView teamNameView;
		TextView numberView;
		TextView scoreView;
		TextView integralView;
	}
}
