/*
 * Searches, entirely on the device, a team score list passed in the "mScoreEntity" extra. Each
 * text change runs a filter on a new thread and posts the matches back to the UI thread. There
 * they replace resultTeams, and TeamResultAdapter redraws the list. An empty query clears the
 * results and hides the headers. Cancel closes the screen with a fade.
 */
package event.score;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvodex.yetuinternationaledition.R;

import entity.EntityScoreTeamOrSingle;

import java.util.ArrayList;

import utils.YetuUtils;

import views.ClearEditText;

import dallevik.ModelActivity;

public class ActivityScoreSearchDetailSearchTeam extends ModelActivity {
	private ClearEditText searchBar;
	private ListView listView;
	private String groupId, eventType, eventName;
	private LinearLayout titleLayout;
	private RelativeLayout warmLayout;
	private RelativeLayout progressLayout, contentLayout, nothingLayout;
	private ActivityScoreSearchDetailSearchTeam activity;
	private TextView nothingNoticeView, cancelView, tipView;
	private LinearLayout cancelLayout;
	private int pageSize = 20, pageIndex = 1;
	/**
	 * The empty list set in readExtras is replaced by the list from the intent.
	 */
	private ArrayList<EntityScoreTeamOrSingle.Team> allTeams;
	private ArrayList<EntityScoreTeamOrSingle.Team> resultTeams;
	private TeamResultAdapter adapter;
	private int searchGeneration;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_score_search_detail_search_team);
		activity = this;
		readExtras(); 
		// The data must be loaded before the listeners that filter allTeams are registered.
		findViews();
	}
	
	private void readExtras() {
		allTeams = new ArrayList<>();
		resultTeams = new ArrayList<>();
		groupId = getIntent().getStringExtra("group_id");
		eventType = getIntent().getStringExtra("event_type");
		eventName = getIntent().getStringExtra("event_name");
		// The sender puts scoreEntity.getTeam() here; if the extra is missing, allTeams becomes
		// null.
		allTeams = (ArrayList<EntityScoreTeamOrSingle.Team>) getIntent().getSerializableExtra("mScoreEntity");
	}

	private void findViews() {
		hideHead();
		contentLayout = (RelativeLayout) findViewById(R.id.rlAll);
		findViewById(R.id.iv_logo).setVisibility(View.GONE);
		searchBar = (ClearEditText) findViewById(R.id.searchBar);
		titleLayout = (LinearLayout) findViewById(R.id.titleAll);
		warmLayout = (RelativeLayout) findViewById(R.id.rlWarm);
		nothingLayout = (RelativeLayout) findViewById(R.id.rlNothingContent);
		nothingNoticeView = (TextView) findViewById(R.id.tvNothingNotice);
		cancelView = (TextView) findViewById(R.id.tvCencel);
		cancelLayout = (LinearLayout) findViewById(R.id.llCancel);
		tipView = (TextView) findViewById(R.id.tvTip);
		YetuUtils.setTextMarquee(tipView);
		searchBar.setFocusable(true);
		searchBar.setHint(R.string.str_activity_event_comptition_number_or_team);
		searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Empty text returns false and leaves the default action. Non-empty text only
                // hides the keyboard, because the text watcher has already filtered.
                if(v.getText().toString().length()==0){
                	return false;
                } else {
					YetuUtils.hideKeyboard(activity);    //隐藏软键盘
                	return true;
                }
            }
        });
		searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {
                // A whitespace-only query counts as empty. A non-blank query is passed on
                // untrimmed, so " ab" still looks for the leading space. adapter is assigned
                // further down, but this watcher fires only on later edits.
                if (searchBar.getText().toString().trim().equals("")) {
                    searchGeneration++;
					resultTeams.clear();
                    warmLayout.setVisibility(View.GONE);
		    		titleLayout.setVisibility(View.GONE);
                    nothingLayout.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
                } else {
					searchTeams();
                }
            }
        });
		listView = (ListView) findViewById(R.id.listScore);
		progressLayout = (RelativeLayout) findViewById(R.id.progress);
		adapter = new TeamResultAdapter();
		listView.setAdapter(adapter);
		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the list still scroll after the keyboard is hidden.
				if (YetuUtils.isKeyboardShow(activity)) {
					YetuUtils.hideKeyboard(activity);    //隐藏软键盘
				}  
				return false;
			}
		});
		
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		cancelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forwards the tap so the whole layout acts as the cancel button.
				cancelView.performClick();
			}
		});
	}

	private void searchTeams() {
		// Captured as final so the worker thread reads a fixed query.
		final String strSearch = searchBar.getText().toString();
		final int generation = ++searchGeneration;
		if (!strSearch.equals("")) {
			new Thread(new Runnable(){
				public void run() {
					final ArrayList<EntityScoreTeamOrSingle.Team> resultList = new ArrayList<>();
					for(int i=0; i<allTeams.size(); i++) {
						EntityScoreTeamOrSingle.Team temp = allTeams.get(i);
						// A team matches when its number or league contains the query, ignoring
						// case. For example, "ab" matches number "AB12" or league "Fab".
						if(temp.getNum().toLowerCase().contains(strSearch.toLowerCase()) || temp.getLeague().toLowerCase().contains(strSearch.toLowerCase()))
							resultList.add(temp);
					}
					runOnUiThread(new Runnable() {
						public void run() {
							if (generation != searchGeneration) return;
							// No matches shows the no_result notice and hides the header rows.
							if(resultList.size() == 0) {
                                warmLayout.setVisibility(View.GONE);
                                titleLayout.setVisibility(View.GONE);
								nothingNoticeView.setText(R.string.no_result);
								nothingLayout.setVisibility(View.VISIBLE);
                            } else {
                                nothingLayout.setVisibility(View.GONE);
                                warmLayout.setVisibility(View.VISIBLE);
                                titleLayout.setVisibility(View.VISIBLE);
                            }
							// resultTeams is only changed here on the UI thread, so the adapter
							// never sees a list that is still being filled.
							resultTeams.clear();
							resultTeams.addAll(resultList);
							adapter.notifyDataSetChanged();
						}
					});
				}
			}).start();
		}
	}

	class TeamResultAdapter extends BaseAdapter {

		/**
		 * One holder field is reassigned on every getView call; each row keeps its own holder in
		 * its tag.
		 */
		ViewHolder holder;

		@Override
		public int getCount() {
			return resultTeams.size();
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
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_team_score, null);
				holder.rankView = (TextView) convertView.findViewById(R.id.tvRank);
				holder.numberView = (TextView) convertView.findViewById(R.id.tvNumber);
				holder.scoreView = (TextView) convertView.findViewById(R.id.tvScore);
				holder.teamNameView = (TextView) convertView.findViewById(R.id.tvTeamName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			EntityScoreTeamOrSingle.Team item = resultTeams.get(position);
			String rank = item.getRank();
			// The rank cell is reset on every bind, because rows are reused.
			holder.rankView.setBackgroundColor(getResources().getColor(R.color.white));
			holder.rankView.setTextColor(getResources().getColor(R.color.gray_999999));
			holder.rankView.setText(rank);
			holder.numberView.setText(item.getNum());
			holder.scoreView.setText(item.getScore());
			holder.teamNameView.setText(item.getLeague());
			return convertView;
		}
	}

	class ViewHolder {
		TextView rankView, teamNameView, numberView, scoreView;
	}
}
