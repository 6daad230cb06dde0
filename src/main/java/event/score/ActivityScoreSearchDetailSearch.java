/*
 * Runs a live search over a list of event scores that arrives with the launching intent, and shows
 * the matches in an expandable list. readExtras reads the intent and picks team mode or single
 * mode. findViews uses that mode and scoreType to set up the column headers and the listeners, so
 * it must run after readExtras. Each edit to the search field either clears the results or calls
 * searchScores. searchScores filters on a worker thread and hands the matches to the UI thread,
 * which replaces the filtered lists that ScoreAdapter reads by position. In team mode each row can
 * expand into one child view with per-member results; single rows have no children.
 */
package event.score;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelvodex.yetuinternationaledition.R;

import entity.EntitiyTiesanTeamScore;
import entity.EntitiyTiesanTeamScore.MemberScores;
import entity.EntitiyTiesanTeamScore.TeamScore;
import entity.EntityScoreTeamOrSingle.Single;
import entity.EntityScoreTeamOrSingle.Sub_scores;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import utils.StatisticsTrackUtil;
import utils.YetuUtils;

import dallevik.ModelActivity;

/**
 * 成绩查询的搜索页面
 */

public class ActivityScoreSearchDetailSearch extends ModelActivity {

	private ScoreAdapter adapter;
	/**
	 * The source list for single mode, taken unchanged from the intent; searches read it but never
	 * change it.
	 */
	private ArrayList<Single> singleScores; //原始数据集合：普通项目\团队项目个人轮次成绩
	/**
	 * Replaced in full on the UI thread after each search and read by ScoreAdapter by position, so
	 * its order is the row order.
	 */
	private ArrayList<Single> filteredSingleScores; //搜索到的数据集合

	private EntitiyTiesanTeamScore teamScoreEntity; //原始数据：团队项目请求
	/**
	 * Filled from the team-score entity in readExtras, using getTeam_score() first and getScore()
	 * when that is null.
	 */
	private ArrayList<TeamScore> teamScores; //原始数据集合：团队项目组、团队轮次成绩
	private ArrayList<TeamScore> filteredTeamScores; //搜索到的数据集合

	private ExpandableListView scoreList;
	private RelativeLayout progressLayout;
	private TextView nameLabel, noticeView, tipView, cancelView, rankView, teamLabel;
	private LinearLayout cancelLayout, titleLayout;
	private EditText searchBar;
	private RelativeLayout warmLayout, nothingLayout;
	private RelativeLayout allLayout;
	/**
	 * Holds this activity so the anonymous listeners and the adapter can pass it to helpers that
	 * need an Activity or Context.
	 */
	private ActivityScoreSearchDetailSearch activity;
	private String groupId, eventType, eventName;
	/**
	 * Starts as true, but readExtras always sets it again before findViews or the adapter reads
	 * it.
	 */
	private boolean isTeamEvent = true;// 是否是团队
	private int pageSize = 20;// 每页显示的各自数量
	private int pageNumber = 1;
	private int certStatus = -1;
	/**
	 * Overwritten by the "score_type" extra; "0", "1" and "2" choose the header labels, the row
	 * layout and the child layout for team mode.
	 */
	private String scoreType = "0";
	/**
	 * Set only when eventType is "3". It hides the rank column, and in single mode it also
	 * disables the row layout and hides the team-name column.
	 */
	private boolean isEventTypeThree;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_search_detail_search);
		// Must be set before findViews, because the listeners created there pass this reference to
		// the keyboard helpers.
		activity = this;

		// readExtras has to run first: findViews branches on isTeamEvent and scoreType, and the
		// adapter it creates reads the lists that readExtras allocates.
		readExtras();
		findViews();

	}

	private void readExtras() {
		// All four lists are created up front so the adapter's counts and the reset path work
		// before any search. A non-null extra then replaces the source list.
		singleScores = new ArrayList<>();
		filteredSingleScores = new ArrayList<>();
		teamScores = new ArrayList<>();
		filteredTeamScores = new ArrayList<>();

		groupId = getIntent().getStringExtra("group_id");
		eventType = getIntent().getStringExtra("event_type");
		eventName = getIntent().getStringExtra("event_name");
		certStatus = getIntent().getIntExtra("cert_status", -1);
		scoreType = getIntent().getStringExtra("score_type");
		// eventType must be present in the intent, or equals() throws. Only "2" with a team score
		// entity handed over selects team mode (the score page hands singles as a list), and "3"
		// also hides the rank column.
		isTeamEvent = eventType.equals("2") && getIntent().getSerializableExtra("mScoreEntity") instanceof EntitiyTiesanTeamScore;

		isEventTypeThree = eventType.equals("3");
		if (isTeamEvent) { //团队
			// The cast cannot fail here, because isTeamEvent already checked the extra with
			// instanceof.
			teamScoreEntity = (EntitiyTiesanTeamScore) getIntent().getSerializableExtra("mScoreEntity");
			teamScores = teamScoreEntity.getTeam_score();
			if (teamScores == null) {
				teamScores = teamScoreEntity.getScore();
			}
		} else {
			// This is an unchecked cast of the serialized extra. If the extra is missing,
			// singleScores becomes null, and searchScores then skips the loop because of its null
			// check.
			singleScores = (ArrayList<Single>) getIntent().getSerializableExtra("mScoreEntity");
		}
	}

	private void findViews() {
		hideHead();
		allLayout = (RelativeLayout) findViewById(R.id.rlAll);
		findViewById(R.id.iv_logo).setVisibility(View.GONE);
		searchBar = (EditText) findViewById(R.id.searchBar);
		titleLayout = (LinearLayout) findViewById(R.id.titleAll);
		// The header row stays hidden until there are results, except in team mode, where the
		// block further down shows it at once.
		titleLayout.setVisibility(View.GONE);
		warmLayout = (RelativeLayout) findViewById(R.id.rlWarm);
		nothingLayout = (RelativeLayout) findViewById(R.id.rlNothingContent);
		noticeView = (TextView) findViewById(R.id.tvNothingNotice);
		nameLabel = (TextView) findViewById(R.id.tvName);
		teamLabel = (TextView) findViewById(R.id.textView);
		rankView = (TextView) findViewById(R.id.tvRank);
		cancelView = (TextView) findViewById(R.id.tvCencel);
		cancelLayout = (LinearLayout) findViewById(R.id.llCancel);
		searchBar.setFocusable(true);
		tipView = (TextView) findViewById(R.id.tvTip);
        YetuUtils.setTextMarquee(tipView);
        searchBar.setHint(R.string.str_activity_event_comptition_number_or_name);

		// Returns true only when the field has text, which consumes the editor action and closes
		// the keyboard. With an empty field it returns false, so the default action handling still
		// runs.
		searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
				boolean handled;
				String key = textView.getText().toString();
				if (key.length() == 0) {
					handled = false;
				} else {
					YetuUtils.hideKeyboard(activity);//关闭软键盘
					handled = true;
				}
				return handled;
			}
		});

		searchBar.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The trim means text made only of spaces counts as empty and takes the reset
				// branch. searchScores reads the field again without trimming, so a query like "
				// b10" is matched with its leading space.
				String strSearch = searchBar.getText().toString().trim();

				if (!isTeamEvent) {
					// On an empty query the results are cleared and every result layout is hidden.
					// The following notifyDataSetChanged makes the adapter report zero groups.
					if (strSearch.equals("")) {
						filteredSingleScores.clear();
						teamScores.clear();
						warmLayout.setVisibility(View.GONE);
						titleLayout.setVisibility(View.GONE);
						nothingLayout.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
					} else {
						searchScores();
					}
					// The analytics event is sent on every text change, including the change that
					// empties the field, with the trimmed keyword as its only parameter.
					HashMap<String, String> mapss = new HashMap<>();
					mapss.put("keyword", strSearch);
					MobclickAgent.onEvent(activity, "event_bike_scoreQuery_search", mapss);
				} else {
					if (strSearch.equals("")) {
						filteredTeamScores.clear();
						singleScores.clear();
						warmLayout.setVisibility(View.GONE);
						titleLayout.setVisibility(View.GONE);
						nothingLayout.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
					} else {
						searchScores();
					}
					// Team mode reports under a different event name from single mode, but the
					// parameter map has the same shape.
					HashMap<String, String> mapss = new HashMap<>();
					mapss.put("keyword", strSearch);
					MobclickAgent.onEvent(activity, "event_iron_scoreQuery_search", mapss);
				}
			}
		});

		scoreList = (ExpandableListView) findViewById(R.id.listScore);
		progressLayout = (RelativeLayout) findViewById(R.id.progress);
		adapter = new ScoreAdapter();
		scoreList.setAdapter(adapter);
		scoreList.setGroupIndicator(null);
		// Returning false means the touch is not consumed, so the list still scrolls and expands
		// as usual; the listener only closes the keyboard first.
		scoreList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (YetuUtils.isKeyboardShow(activity)) {
					YetuUtils.hideKeyboard(activity);
				}
				return false;
			}
		});

		// In team mode the header is shown before any search. Each scoreType branch relabels the
		// name column and the search hint so that they match the values getGroupView puts in each
		// row for that type.
		if (isTeamEvent) {
			titleLayout.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tvToalScore)).setText(getString(R.string.str_activity_event_comptition_grade));
			if (scoreType.equals("0")) {//普通项目
				nameLabel.setText(getString(R.string.str_activity_event_comptition_name));
				searchBar.setHint(getString(R.string.str_activity_event_comptition_number_or_name));

			} else if (scoreType.equals("1")) {//个人对抗赛
				nameLabel.setText(getString(R.string.tuanti));
				teamLabel.setVisibility(View.GONE);
				searchBar.setHint(getString(R.string.str_tuanti_name));
			} else if (scoreType.equals("2")) {//个人团体赛
				nameLabel.setText(getString(R.string.str_activity_event_comptition_name));
				rankView.setVisibility(View.GONE);
				searchBar.setHint(getString(R.string.str_tuanti_names));
			}

		} else {
			((TextView) findViewById(R.id.tvToalScore)).setText(getString(R.string.str_activity_event_comptition_grade));
		}
		// Closing through this button uses the same fade transition as onBackPressed.
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		// The wider layout forwards its click to cancelView, so a single handler controls how the
		// screen closes.
		cancelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cancelView.performClick();
			}
		});

		// This check runs after the scoreType branches, so for event type "3" it hides the rank
		// column even when a branch left it visible.
		if (isEventTypeThree) {
			rankView.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the match lists on a new thread, then applies them on the UI thread. Only the
	 * UI-thread part touches the filtered fields and the adapter, so the adapter never sees a list
	 * that is still being filled.
	 */
	private void searchScores() {
		String strSearch = searchBar.getText().toString();
		if (!strSearch.equals("")) {
			HashMap<String, Object> map = new HashMap<>();
			// Tags the analytics event by query type. For example, "1024" is tagged as a number,
			// while "12a", or "3000000000" (outside int range), is tagged as a name.
			if (isInteger(strSearch)) {
				map.put("类型", "数字");
			} else {
				map.put("类型", "名称");
			}
			// Only eventType "1" uses the first event name; every other type, including "2" and
			// "3", falls through to the second.
			if ("1".equals(eventType)) {
				StatisticsTrackUtil.trackMob(activity,"bike_detail_score_search",map);
			} else {
				StatisticsTrackUtil.trackMob(activity,"triathlon_detail_score_search",map);
			}
			new Thread(new Runnable() {
				@Override
				public void run() {

					// Both local result lists are created, but only the one for the current mode
					// is filled. Each worker thread has its own pair, so threads started close
					// together never share partial results.
					final ArrayList<Single> resultList = new ArrayList();
					final ArrayList<TeamScore> resultListTiesan = new ArrayList();
					if (isTeamEvent) {
						if (teamScores != null) {
							for (int i = 0; i < teamScores.size(); i++) {
								TeamScore temp = teamScores.get(i);
								// A team entry with a num, a name and no member scores is matched
								// on num or name. Any other entry is matched on getTeam(), which
								// must then be non-null. For example, the query "b10" matches num
								// "B107".
								if (temp.getNum() != null && temp.getName() != null && temp.getMember_scores() == null) {
									if (temp.getNum().toLowerCase().contains(strSearch.toLowerCase()) || temp.getName().toLowerCase().contains(strSearch.toLowerCase())) {
										resultListTiesan.add(temp);
									}
								} else {
									if (temp.getTeam().toLowerCase().contains(strSearch.toLowerCase())) {
										resultListTiesan.add(temp);
									}
								}
							}
						}
					} else {
						if (singleScores != null) {
							for (int i = 0; i < singleScores.size(); i++) {
								Single temp = singleScores.get(i);
								// Both num and name must be non-null. The match is a
								// case-insensitive substring: "b10" matches num "B107", and any
								// name containing "b10" matches too.
								if (temp.getNum().toLowerCase().contains(strSearch.toLowerCase()) || temp.getName().toLowerCase().contains(strSearch.toLowerCase())) {
									resultList.add(temp);
								}
							}
						}
					}
					// Each search starts its own thread, so fast typing can finish out of order.
					// Results are shown only if the field still holds the text this thread searched.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (!strSearch.equals(searchBar.getText().toString())) {
								return;
							}
							// No matches shows the no-result notice and hides the header. Any
							// match shows the result layouts. Either way the filtered list is
							// replaced and the adapter is notified, so an empty result also clears
							// the old rows.
							if (isTeamEvent) {
								if (resultListTiesan.size() == 0) {
									warmLayout.setVisibility(View.GONE);
									titleLayout.setVisibility(View.GONE);
									noticeView.setText(R.string.no_result);
									nothingLayout.setVisibility(View.VISIBLE);
								} else {
									nothingLayout.setVisibility(View.GONE);
									warmLayout.setVisibility(View.VISIBLE);
									if (isTeamEvent) {
										titleLayout.setVisibility(View.VISIBLE);
									}
								}

								filteredTeamScores.clear();
								filteredTeamScores.addAll(resultListTiesan);
								adapter.notifyDataSetChanged();
							} else {
								if (resultList.size() == 0) {
									warmLayout.setVisibility(View.GONE);
									titleLayout.setVisibility(View.GONE);
									noticeView.setText(R.string.no_result);
									nothingLayout.setVisibility(View.VISIBLE);
								} else {
									nothingLayout.setVisibility(View.GONE);
									warmLayout.setVisibility(View.VISIBLE);
									if (!isTeamEvent) {
										titleLayout.setVisibility(View.VISIBLE);
									}
								}

								filteredSingleScores.clear();
								filteredSingleScores.addAll(resultList);
								adapter.notifyDataSetChanged();
							}
						}
					});
				}
			}).start();
		}
	}

	/**
	 * Returns true only if Integer.parseInt accepts the whole string. Signs are allowed, so "-5"
	 * counts. Decimals, blanks and values outside int range such as "2147483648" return false.
	 */
	public static boolean isInteger(String value) {
		boolean isInt = false;
		try {
			Integer.parseInt(value);
			isInt = true;
		} catch (NumberFormatException e) {
		}
		return isInt;
	}

	/**
	 * Stored as the row view's tag, so that a recycled row can be rebound without calling
	 * findViewById again.
	 */
	class ScoreViewHolder {
		public TextView rankView, nameView, numView, scoreView, integralView, teamNameView;
		public ImageView restoreImage;
		public LinearLayout allLayout; //整个展示布局
	}

	class ScoreAdapter extends BaseExpandableListAdapter {

		/**
		 * This one field is shared across rows. getGroupView sets it again on every call, so it
		 * only ever refers to the row being bound at that moment.
		 */
		ScoreViewHolder holder;

		@Override
		public int getGroupCount() {
			// Counts come from the filtered lists only, so the list stays empty until a search has
			// results.
			if (isTeamEvent) {
				return filteredTeamScores == null ? 0 : filteredTeamScores.size();
			} else {
				return filteredSingleScores == null ? 0 : filteredSingleScores.size();
			}
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Each team row gets exactly one child, its member breakdown. Single rows report no
			// children and so cannot expand.
			return isTeamEvent ? 1 : 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			// Groups and children are not looked up through these methods: both view methods index
			// the filtered lists by position directly.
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

		@Override
		public View getGroupView(final int position, final boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ScoreViewHolder();
				convertView = activity.getLayoutInflater().inflate(R.layout.item_event_score_detail, null);
				holder.rankView = (TextView) convertView.findViewById(R.id.rank);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.numView = (TextView) convertView.findViewById(R.id.num);
				holder.scoreView = (TextView) convertView.findViewById(R.id.score);
				holder.integralView = (TextView) convertView.findViewById(R.id.jifen);
				holder.teamNameView = (TextView) convertView.findViewById(R.id.teamName);
				holder.restoreImage = (ImageView) convertView.findViewById(R.id.imgRestore);
				holder.allLayout = (LinearLayout) convertView.findViewById(R.id.llAll);
				convertView.setTag(holder);
			} else {
				holder = (ScoreViewHolder) convertView.getTag();
			}
			if (isTeamEvent) {
				// The position indexes filteredTeamScores, which is only replaced on the UI
				// thread, so it stays within the count this adapter reported.
				TeamScore teamScore = filteredTeamScores.get(position);
				String rank = teamScore.getRank();
				holder.rankView.setText(rank);
				// The scoreType branches must mirror the header labels set in findViews, or the
				// columns no longer line up with the values.
				if (scoreType.equals("0")) {
					holder.numView.setText(teamScore.getNum());
					holder.nameView.setText(teamScore.getName());
					holder.scoreView.setText(teamScore.getScore());

					String name = teamScore.getName();
					String claim = teamScore.getClaim_flag();

				} else if (scoreType.equals("1")) {

					holder.teamNameView.setVisibility(View.GONE);
					holder.numView.setVisibility(View.GONE);
					holder.nameView.setText(teamScore.getTeam());
					holder.scoreView.setText(teamScore.getScore());
					// getIntegral() must be non-null here. An empty value clears the field, and a
					// value such as "5" is shown as "+5".
					if (teamScore.getIntegral().length() == 0) {
						holder.integralView.setText("");
					} else {
						holder.integralView.setText("+" + teamScore.getIntegral());
					}
					String name = teamScore.getTeam();
					String claim = teamScore.getClaim_flag();

				} else if (scoreType.equals("2")) {

					holder.teamNameView.setText(teamScore.getName());
					holder.numView.setText(teamScore.getNum());
					holder.nameView.setText(teamScore.getTeam());
					holder.scoreView.setText(teamScore.getScore());

				}

			} else {

				// Single rows always fill the rank, num, score, name and team-name columns. The
				// integral column follows the same rule as in team rows: empty clears the field,
				// "5" becomes "+5".
				Single single = filteredSingleScores.get(position);

				String rank = single.getRank();
				holder.rankView.setText(rank);
				holder.numView.setText(single.getNum());
				holder.scoreView.setText(single.getScore());

				if (single.getIntegral().length() == 0) {
					holder.integralView.setText("");
				} else {
					holder.integralView.setText("+" + single.getIntegral());
				}
				holder.nameView.setEnabled(false);
				String name = single.getName();
				String claim = single.getNew_claim_flag();
				holder.nameView.setText(name);
				holder.teamNameView.setText(single.getLeague());
				if (isEventTypeThree) {
					holder.allLayout.setEnabled(false);
					holder.nameView.setText(name);
					holder.teamNameView.setVisibility(View.GONE);
				}
			}
			// The listener is set again on every bind, capturing this position and this bind's
			// isExpanded. After expandGroup or collapseGroup the list binds the group again, so
			// the next click reads the new state.
			holder.scoreView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// 如果group是收起状态
					if (!isExpanded)
						// 展开group
						scoreList.expandGroup(position);
					else
						// 收缩group
						scoreList.collapseGroup(position);
				}
			});

			// setCompoundDrawables draws nothing without bounds, so each arrow is given its own
			// intrinsic minimum size before it is attached. Single rows clear the drawable,
			// because recycled views may still carry an arrow.
			if (isTeamEvent) { //根据是否展开，改变箭头方向
				Drawable drawable;
				if (isExpanded) { //展开
					drawable = getResources().getDrawable(R.drawable.icon_board_inner_up);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					holder.scoreView.setCompoundDrawables(null, null, drawable, null);
				} else {
					drawable = getResources().getDrawable(R.drawable.icon_board_inner_down);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					holder.scoreView.setCompoundDrawables(null, null, drawable, null);
				}
			} else {
				holder.scoreView.setCompoundDrawables(null, null, null, null);
			}

			// The image is shown only while the group is expanded. INVISIBLE, unlike GONE, keeps
			// its space, so the row layout does not shift when the group expands or collapses.
			if (isTeamEvent) {
				if (isExpanded) {
					holder.restoreImage.setVisibility(View.VISIBLE);
				} else {
					holder.restoreImage.setVisibility(View.INVISIBLE);
				}
			}

			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int position, boolean isLastChild, View convertView, ViewGroup parent) {
			// scoreType stays fixed for the life of the activity, so every recycled child view has
			// the layout this branch chain picks. Only type "1" uses the three-row team layout
			// with the one, two and three row containers.
			TiesanDetailHolder holder;
			if (convertView == null) {
				holder = new TiesanDetailHolder();
				if (!isTeamEvent) {
					convertView = getLayoutInflater().inflate(R.layout.item_tiesan_detail, null);

					holder.nameView1 = (TextView) convertView.findViewById(R.id.tvName1);
					holder.nameView2 = (TextView) convertView.findViewById(R.id.tvName2);
					holder.nameView3 = (TextView) convertView.findViewById(R.id.tvName3);
					holder.nameView4 = (TextView) convertView.findViewById(R.id.tvName4);
					holder.nameView5 = (TextView) convertView.findViewById(R.id.tvName5);
					holder.valueView1 = (TextView) convertView.findViewById(R.id.tvValue1);
					holder.valueView2 = (TextView) convertView.findViewById(R.id.tvValue2);
					holder.valueView3 = (TextView) convertView.findViewById(R.id.tvValue3);
					holder.valueView4 = (TextView) convertView.findViewById(R.id.tvValue4);
					holder.valueView5 = (TextView) convertView.findViewById(R.id.tvValue5);

				} else if (scoreType.equals("1")) {

					convertView = getLayoutInflater().inflate(R.layout.item_tiesan_team_detail, null);
					holder.oneLayout = (LinearLayout) convertView.findViewById(R.id.llOne);
					holder.twoLayout = (LinearLayout) convertView.findViewById(R.id.llTwo);
					holder.threeLayout = (LinearLayout) convertView.findViewById(R.id.llThree);
					holder.nameView1 = (TextView) convertView.findViewById(R.id.tvName1);
					holder.nameView2 = (TextView) convertView.findViewById(R.id.tvName2);
					holder.nameView3 = (TextView) convertView.findViewById(R.id.tvName3);
					holder.valueView1 = (TextView) convertView.findViewById(R.id.tvValue1);
					holder.valueView2 = (TextView) convertView.findViewById(R.id.tvValue2);
					holder.valueView3 = (TextView) convertView.findViewById(R.id.tvValue3);

				} else if (scoreType.equals("2")) {
					convertView = getLayoutInflater().inflate(R.layout.item_tiesan_detail, null);
					holder.nameView1 = (TextView) convertView.findViewById(R.id.tvName1);
					holder.nameView2 = (TextView) convertView.findViewById(R.id.tvName2);
					holder.nameView3 = (TextView) convertView.findViewById(R.id.tvName3);
					holder.nameView4 = (TextView) convertView.findViewById(R.id.tvName4);
					holder.nameView5 = (TextView) convertView.findViewById(R.id.tvName5);
					holder.valueView1 = (TextView) convertView.findViewById(R.id.tvValue1);
					holder.valueView2 = (TextView) convertView.findViewById(R.id.tvValue2);
					holder.valueView3 = (TextView) convertView.findViewById(R.id.tvValue3);
					holder.valueView4 = (TextView) convertView.findViewById(R.id.tvValue4);
					holder.valueView5 = (TextView) convertView.findViewById(R.id.tvValue5);

				} else if (scoreType.equals("0")) {
					convertView = getLayoutInflater().inflate(R.layout.item_tiesan_detail, null);
					holder.nameView1 = (TextView) convertView.findViewById(R.id.tvName1);
					holder.nameView2 = (TextView) convertView.findViewById(R.id.tvName2);
					holder.nameView3 = (TextView) convertView.findViewById(R.id.tvName3);
					holder.nameView4 = (TextView) convertView.findViewById(R.id.tvName4);
					holder.nameView5 = (TextView) convertView.findViewById(R.id.tvName5);
					holder.valueView1 = (TextView) convertView.findViewById(R.id.tvValue1);
					holder.valueView2 = (TextView) convertView.findViewById(R.id.tvValue2);
					holder.valueView3 = (TextView) convertView.findViewById(R.id.tvValue3);
					holder.valueView4 = (TextView) convertView.findViewById(R.id.tvValue4);
					holder.valueView5 = (TextView) convertView.findViewById(R.id.tvValue5);

				}
				convertView.setTag(holder);
			} else {
				holder = (TiesanDetailHolder) convertView.getTag();
			}
			if (isTeamEvent) {
				TeamScore teamScore = filteredTeamScores.get(groupPosition); //团队项目组，一组成员成绩
				List<MemberScores> memberScores;
				// Type "0" takes members from getSub_scores(); every other type takes them from
				// getMember_scores(). The list must be non-null, and an empty list leaves the
				// child's text as it is.
				if (scoreType.equals("0")) {
					memberScores = teamScore.getSub_scores();
				} else {
					memberScores = teamScore.getMember_scores();
				}

				if (memberScores.size() > 0) {
					if (scoreType.equals("1")) {
						// Type "1" shows each member as num/name. For example, num "7" and name
						// "Lee" give "7/Lee". Exactly two or three members fill that many rows;
						// any other count hides all three rows.
						if (memberScores.size() == 2) {//一组是2名队员，包含no
							holder.nameView1.setText(memberScores.get(0).getNum() + "/" + memberScores.get(0).getName());
							holder.nameView2.setText(memberScores.get(1).getNum() + "/" + memberScores.get(1).getName());
							holder.valueView1.setText(memberScores.get(0).getValue());
							holder.valueView2.setText(memberScores.get(1).getValue());
							holder.oneLayout.setVisibility(View.VISIBLE);
							holder.twoLayout.setVisibility(View.VISIBLE);
							holder.threeLayout.setVisibility(View.GONE);
						} else if (memberScores.size() == 3) {//一组是3名队员，包含no
							holder.nameView1.setText(memberScores.get(0).getNum() + "/" + memberScores.get(0).getName());
							holder.nameView2.setText(memberScores.get(1).getNum() + "/" + memberScores.get(1).getName());
							holder.nameView3.setText(memberScores.get(2).getNum() + "/" + memberScores.get(2).getName());
							holder.valueView1.setText(memberScores.get(0).getValue());
							holder.valueView2.setText(memberScores.get(1).getValue());
							holder.valueView3.setText(memberScores.get(2).getValue());
							holder.oneLayout.setVisibility(View.VISIBLE);
							holder.twoLayout.setVisibility(View.VISIBLE);
							holder.threeLayout.setVisibility(View.VISIBLE);
						} else {
							holder.oneLayout.setVisibility(View.GONE);
							holder.twoLayout.setVisibility(View.GONE);
							holder.threeLayout.setVisibility(View.GONE);
						}

					} else if (scoreType.equals("2") || scoreType.equals("0")) {//5个参赛成员，只显示名字，不带no
						holder.nameView1.setText(memberScores.get(0).getName());
						holder.nameView2.setText(memberScores.get(1).getName());
						holder.nameView3.setText(memberScores.get(2).getName());
						holder.nameView4.setText(memberScores.get(3).getName());
						holder.nameView5.setText(memberScores.get(4).getName());

						holder.valueView1.setText(memberScores.get(0).getValue());
						holder.valueView2.setText(memberScores.get(1).getValue());
						holder.valueView3.setText(memberScores.get(2).getValue());
						holder.valueView4.setText(memberScores.get(3).getValue());
						holder.valueView5.setText(memberScores.get(4).getValue());
					}
				}

			} else {
				Single single = filteredSingleScores.get(groupPosition);
				List<Sub_scores> sub_scores = single.getSub_scores();//合计前面的5个
				// Requires at least five sub scores whenever the list is not empty. An empty value
				// skips setText, so the text the view already holds stays in place.
				if (sub_scores.size() > 0) {
					Sub_scores s1, s2, s3, s4, s5;

					s1 = sub_scores.get(0);
					s2 = sub_scores.get(1);
					s3 = sub_scores.get(2);
					s4 = sub_scores.get(3);
					s5 = sub_scores.get(4);

					if (!s1.getValue().isEmpty()) {
						holder.valueView1.setText(s1.getValue());
					}
					if (!s2.getValue().isEmpty()) {
						holder.valueView2.setText(s2.getValue());
					}
					if (!s3.getValue().isEmpty()) {
						holder.valueView3.setText(s3.getValue());
					}
					if (!s4.getValue().isEmpty()) {
						holder.valueView4.setText(s4.getValue());
					}
					if (!s5.getValue().isEmpty()) {
						holder.valueView5.setText(s5.getValue());
					}

					holder.nameView1.setText(s1.getName());
					holder.nameView2.setText(s2.getName());
					holder.nameView3.setText(s3.getName());
					holder.nameView4.setText(s4.getName());
					holder.nameView5.setText(s5.getName());

				}
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public void onGroupCollapsed(int groupPosition) {
			super.onGroupCollapsed(groupPosition);
		}

		@Override
		public void onGroupExpanded(int groupPosition) {
			super.onGroupExpanded(groupPosition);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// Page tracking is paired: onPageStart here and onPageEnd in onPause use the same page
		// name, so the analytics library can measure time on the page.
		MobclickAgent.onPageStart("成绩查询详情页");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("成绩查询详情页");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed() {
		// The fade transition is applied after finishing, so going back uses the same exit
		// animation as the cancel button.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

	}
}
