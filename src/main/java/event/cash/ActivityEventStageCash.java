/*
 * Shows one event group's stages with their prize tables. onCreate reads the ids and the name from
 * the intent, attaches StageAdapter to the list and calls loadStages. loadStages sends the bonus
 * request for that event and group. On success it replaces the shared stages list from the reply's
 * data array and refreshes the adapter, which reads that same list. The progress bar, empty view
 * and reload view are switched as each request starts and ends.
 */
package event.cash;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvodex.yetuinternationaledition.R;

import entity.EventBonusEntityNew;
import entity.EventBonusEntityNew.Bonus;

import event.ClientEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.BasicHttpListener;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.DateUtils;

import dallevik.AppSettings;
import dallevik.ModelActivity;

/**
 * Prizes of one group's stages, opened from ActivityEventCash for a group that has stages
 * (extras event_id, event_group_id, eventName, flag). The same bonus request as there, narrowed
 * to the group, answers the group's stages; each row shows one stage with its prize table.
 */
public class ActivityEventStageCash extends ModelActivity {

    /**
     * All three come from the intent and any of them may be null; a null id still goes into the
     * request map as a null value.
     */
    private String eventId, eventGroupId, eventName;
    /**
     * Shared by loadStages and StageAdapter; it is cleared and refilled in place, so the adapter
     * never needs a new reference.
     */
    private ArrayList<EventBonusEntityNew> stages = new ArrayList<>();
    private StageAdapter adapter;

    private ProgressBar progressBar;
    private RelativeLayout nothingContent;
    private View netErrorContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_stage_cash);

        eventId = getIntent().getStringExtra("event_id");
        eventGroupId = getIntent().getStringExtra("event_group_id");
        eventName = getIntent().getStringExtra("eventName");
        setFirstTitle(0, getResources().getString(R.string.back));
        setCenterTitle(0, getResources().getString(R.string.categories_bonuses));

        TextView eventNameText = (TextView) findViewById(R.id.tvStageCashEvent);
        // An absent or empty name hides the caption instead of leaving a blank line.
        if (eventName == null || eventName.length() == 0) {
            eventNameText.setVisibility(View.GONE);
        } else {
            eventNameText.setText(eventName);
        }

        progressBar = (ProgressBar) findViewById(R.id.pbStageCash);
        nothingContent = (RelativeLayout) findViewById(R.id.rlStageCashNothing);
        netErrorContent = findViewById(R.id.tvStageCashReload);
        // Reload retries the request: the error view hides and the spinner shows until onSuccess
        // or onFailure switches the views again.
        netErrorContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netErrorContent.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                loadStages();
            }
        });

        ListView listView = (ListView) findViewById(R.id.lvStageCash);
        adapter = new StageAdapter();
        listView.setAdapter(adapter);
        loadStages();
    }

    private void loadStages() {
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("event_id", eventId);
        map.put("event_group_id", eventGroupId);
        ClientEvent.getInstance().getEventBounsNew(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject result) {
                progressBar.setVisibility(View.GONE);
                // optJSONArray gives null when data is missing or is not an array, so list stays
                // null and the screen shows empty instead of failing.
                JSONArray data = result.optJSONArray("data");
                ArrayList<EventBonusEntityNew> list = null;
                if (data != null) {
                    list = new Gson().fromJson(data.toString(), new TypeToken<ArrayList<EventBonusEntityNew>>() {
                    }.getType());
                }
                // The list is cleared before the null check, so a reply without data also removes
                // stages left from an earlier load.
                stages.clear();
                if (list != null) {
                    stages.addAll(list);
                }
                adapter.notifyDataSetChanged();
                // The empty view appears only when no stages remain, for example with data [] or
                // no data at all.
                nothingContent.setVisibility(stages.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // The error view replaces the spinner, and any stages from an earlier success stay
                // in the list.
                super.onFailure(errCode, errMsg);
                progressBar.setVisibility(View.GONE);
                netErrorContent.setVisibility(View.VISIBLE);
            }
        }, map);
    }

    /**
     * One row per stage: name, start time, distance, note and its prizes (rank and amount).
     */
    class StageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return stages.size();
        }

        @Override
        public Object getItem(int position) {
            return stages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every text and both visibility states are set on each call and
            // a reused row keeps nothing from its previous stage.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_stage_cash, parent, false);
            }
            EventBonusEntityNew stage = stages.get(position);
            ((TextView) convertView.findViewById(R.id.tvStageName)).setText(stage.getName());

            TextView timeText = (TextView) convertView.findViewById(R.id.tvStageTime);
            // time_flag "0": the start time is known.
            if ("0".equals(stage.getTime_flag())) {
                // Only a "league" setting of "english" picks the English date format; any other
                // value, null included, uses the default format.
                String time = "english".equals(AppSettings.getInstance().getString(ActivityEventStageCash.this, "league"))
                        ? DateUtils.formatTimeEnglish(stage.getBegin_time()) : DateUtils.formatTime(stage.getBegin_time());
                timeText.setText(getString(R.string.the_event_time) + " " + time);
            } else {
                timeText.setText(getString(R.string.start_time_undetermined2));
            }
            ((TextView) convertView.findViewById(R.id.tvStageDistance)).setText(
                    getString(R.string.the_event_distance) + " " + stage.getDistance() + getString(R.string.str_km_low));

            TextView noteText = (TextView) convertView.findViewById(R.id.tvStageNote);
            if (stage.getOther_note() == null || stage.getOther_note().length() == 0) {
                noteText.setVisibility(View.GONE);
            } else {
                noteText.setVisibility(View.VISIBLE);
                noteText.setText(stage.getOther_note());
            }

            LinearLayout bonusLayout = (LinearLayout) convertView.findViewById(R.id.llStageBonus);
            TextView noBonusText = (TextView) convertView.findViewById(R.id.tvStageNoBonus);
            // Prize rows left from this view's previous stage are removed first, otherwise a
            // recycled row would stack them.
            bonusLayout.removeAllViews();
            ArrayList<Bonus> bonuses = stage.getBonus();
            if (bonuses == null || bonuses.size() == 0) {
                noBonusText.setVisibility(View.VISIBLE);
                noBonusText.setText(R.string.hint_group_no_bonus);
            } else {
                noBonusText.setVisibility(View.GONE);
                for (Bonus bonus : bonuses) {
                    // Each prize gets a freshly inflated row that is inflated without attaching
                    // and then added explicitly, so three prizes give three rows under the stage.
                    View row = getLayoutInflater().inflate(R.layout.item_stage_cash_bonus, bonusLayout, false);
                    ((TextView) row.findViewById(R.id.tvStageBonusRank)).setText(bonus.getBonus_name());
                    ((TextView) row.findViewById(R.id.tvStageBonusCash)).setText(bonus.getBonus_item());
                    bonusLayout.addView(row);
                }
            }
            return convertView;
        }
    }
}
