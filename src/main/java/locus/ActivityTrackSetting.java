/*
 * Edits the ride settings through small get and put helpers over AppSettings; get turns a missing
 * value into an empty string. Each checkbox writes its key as soon as it changes. Each of the
 * three list rows opens a choice dialog whose picked index maps into a fixed value array, and
 * showValues then redraws every label from storage. The name arrays must keep the same order as
 * the value arrays, because one index serves both.
 */
package locus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelvodex.yetuinternationaledition.R;

import views.YetuDialog;

import dallevik.AppSettings;
import dallevik.ModelActivity;

/**
 * 骑行设置. Writes the settings the ride screens read back through AppSettings.getString:
 * - SOUND_SETTING "1" voice announcements on, "0" off; SOUND_DIVIDER the announcement interval in
 *   whole km ("1", "2", "5", "10"; the trackers take the ride's km modulo it, so it is never "0"
 *   while announcements are on);
 * - MAP_TYPE "0" normal map, "1" satellite;
 * - RID_MODEL "0" automatic (day 6:00-18:00), "1" day, "2" night;
 * - lightTurn "1" keeps the screen on while riding; foreTurn "1" shows the ride on the lock
 *   screen ("" counts as on, as the readers treat it).
 * A last row explains incomplete tracks (ActivityTrackIncomplete).
 */
public class ActivityTrackSetting extends ModelActivity implements View.OnClickListener {

    /**
     * Index i of each value array must match name i of its string array, for example divider "5"
     * at index 2 and the third divider name.
     */
    private static final String[] DIVIDER_VALUES = {"1", "2", "5", "10"};
    private static final String[] MAP_VALUES = {"0", "1"};
    private static final String[] MODE_VALUES = {"0", "1", "2"};

    private CheckBox soundCheck;
    private CheckBox lightCheck;
    private CheckBox foreCheck;
    private TextView dividerText;
    private TextView mapText;
    private TextView modeText;
    private View dividerRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_setting);
        setCenterTitle(0, getString(R.string.scr_track_setting_title));

        soundCheck = (CheckBox) findViewById(R.id.cbTrackSound);
        lightCheck = (CheckBox) findViewById(R.id.cbTrackLight);
        foreCheck = (CheckBox) findViewById(R.id.cbTrackFore);
        dividerText = (TextView) findViewById(R.id.tvTrackDivider);
        mapText = (TextView) findViewById(R.id.tvTrackMapType);
        modeText = (TextView) findViewById(R.id.tvTrackMode);
        dividerRow = findViewById(R.id.rlTrackDivider);

        dividerRow.setOnClickListener(this);
        findViewById(R.id.rlTrackMapType).setOnClickListener(this);
        findViewById(R.id.rlTrackMode).setOnClickListener(this);
        findViewById(R.id.rlTrackIncomplete).setOnClickListener(this);

        // The checkboxes are set before their listeners are attached, so restoring the stored
        // state writes nothing back.
        soundCheck.setChecked("1".equals(get(TrackSettings.SOUND_SETTING)));
        lightCheck.setChecked("1".equals(get("lightTurn")));
        String fore = get("foreTurn");
        foreCheck.setChecked("".equals(fore) || "1".equals(fore));
        showValues();

        soundCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                put(TrackSettings.SOUND_SETTING, isChecked ? "1" : "0");
                // An interval of 0 km would make the announcement check divide by zero.
                if (isChecked && indexOf(DIVIDER_VALUES, get(TrackSettings.SOUND_DIVIDER)) < 0) {
                    // An empty or unknown divider is replaced by the first value, "1", while a
                    // valid stored choice is kept.
                    put(TrackSettings.SOUND_DIVIDER, DIVIDER_VALUES[0]);
                }
                // Redraws so that the divider row appears or hides together with the sound
                // checkbox.
                showValues();
            }
        });
        lightCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                put("lightTurn", isChecked ? "1" : "0");
            }
        });
        foreCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                put("foreTurn", isChecked ? "1" : "0");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlTrackDivider:
                choose(R.array.scr_track_divider_names, TrackSettings.SOUND_DIVIDER, DIVIDER_VALUES);
                break;
            case R.id.rlTrackMapType:
                choose(R.array.scr_track_map_names, TrackSettings.MAP_TYPE, MAP_VALUES);
                break;
            case R.id.rlTrackMode:
                choose(R.array.scr_track_mode_names, TrackSettings.RID_MODEL, MODE_VALUES);
                break;
            case R.id.rlTrackIncomplete:
                startActivity(new Intent(this, ActivityTrackIncomplete.class));
                break;
            default:
                break;
        }
    }

    /**
     * Lists the names and stores the value at the picked position under key.
     */
    private void choose(int namesId, final String key, final String[] values) {
        YetuDialog.showListDialog(this, getResources().getStringArray(namesId), new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                // An index outside the value array is ignored and leaves the stored value
                // unchanged.
                if (which >= 0 && which < values.length) {
                    put(key, values[which]);
                    showValues();
                }
            }
        });
    }

    private void showValues() {
        // The divider row shows only while sound is on.
        dividerRow.setVisibility(soundCheck.isChecked() ? View.VISIBLE : View.GONE);
        dividerText.setText(nameOf(R.array.scr_track_divider_names, DIVIDER_VALUES, get(TrackSettings.SOUND_DIVIDER), 0));
        mapText.setText(nameOf(R.array.scr_track_map_names, MAP_VALUES, get(TrackSettings.MAP_TYPE), 0));
        modeText.setText(nameOf(R.array.scr_track_mode_names, MODE_VALUES, get(TrackSettings.RID_MODEL), 0));
    }

    // An empty or unknown stored value shows the default the readers fall back to.
    private String nameOf(int namesId, String[] values, String value, int defIndex) {
        // For example, map value "1" is index 1 and shows the second map name, while a stored ""
        // gives -1 and falls back to defIndex 0.
        int index = indexOf(values, value);
        return getResources().getStringArray(namesId)[index < 0 ? defIndex : index];
    }

    /**
     * A linear search that calls equals on the array element, so a null value never matches and
     * gives -1.
     */
    private static int indexOf(String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    private String get(String key) {
        String value = AppSettings.getInstance().getString(this, key);
        // A null from storage becomes "", so callers can compare with equals and nameOf falls back
        // to its default.
        return value == null ? "" : value;
    }

    private void put(String key, String value) {
        AppSettings.getInstance().putString(this, key, value);
    }
}
