/*
 * Builds a numeric ID-card key pad entirely in code: a short bar with an arrow on top and a
 * three-column grid of twelve fixed-height keys beneath it. The constructor fills valueList with
 * one label per key, and the private adapter turns each entry into a TextView. The last entry's
 * empty label is replaced by a delete glyph when the key is drawn. The view attaches no listeners
 * of its own, so input only works once the owner wires the bar and grid returned by the getters
 * and reads labels through getValueList.
 */
package widge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Number pad for ID-card input: a bar that hides the pad on top, then a 3-column grid of
 * 1-9, X, 0 and delete. Key positions: 0-8 are "1"-"9", 9 is "X", 10 is "0", 11 is delete.
 * The owner handles the grid's item clicks and the bar's click.
 */
public class VirtualKeyboardView extends LinearLayout {

    /**
     * Keys rest white; the gap colour below shows through the grid's 1 px spacing as thin divider
     * lines.
     */
    private static final int KEY_COLOR = Color.WHITE;
    private static final int KEY_PRESSED_COLOR = Color.rgb(0xd0, 0xd0, 0xd0);
    /**
     * Used both for the pad's own background, which fills the gaps between keys, and as the
     * resting colour of the delete key.
     */
    private static final int GAP_COLOR = Color.rgb(0xe0, 0xe0, 0xe0);
    /**
     * Both the key cells and the grid's fixed height derive from this, so the two must change
     * together.
     */
    private static final int KEY_HEIGHT_DP = 52;

    private RelativeLayout layoutBack;
    private GridView gridView;
    /**
     * Index i holds the label of grid position i; each map has the single key "name".
     */
    private ArrayList<Map<String, String>> valueList;

    public VirtualKeyboardView(Context context) {
        this(context, null);
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(GAP_COLOR);
        // Taps on the pad's gaps must not reach the views behind it.
        setClickable(true);

        valueList = new ArrayList<>();
        // List index is i - 1, so i = 10 fills index 9 with "X", i = 11 fills index 10 with "0",
        // and i = 12 leaves index 11 empty for the delete key.
        for (int i = 1; i <= 12; i++) {
            Map<String, String> map = new HashMap<>();
            if (i < 10) {
                map.put("name", String.valueOf(i));
            } else if (i == 10) {
                map.put("name", "X");
            } else if (i == 11) {
                map.put("name", "0");
            } else {
                map.put("name", "");
            }
            valueList.add(map);
        }

        // Bar that hides the pad
        layoutBack = new RelativeLayout(context);
        layoutBack.setBackgroundColor(Color.rgb(0xf5, 0xf5, 0xf5));
        layoutBack.setClickable(true);
        TextView arrow = new TextView(context);
        arrow.setText("\u25BC");
        arrow.setTextColor(Color.GRAY);
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutBack.addView(arrow, arrowParams);
        // The bar's height is fixed at 36 dp whatever the parent offers.
        addView(layoutBack, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(36)));

        gridView = new GridView(context);
        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(1);
        gridView.setVerticalSpacing(1);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        // A transparent selector hides the grid's own highlight, leaving press feedback to each
        // key's state-list background.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setVerticalScrollBarEnabled(false);
        // The 1 px top padding shows one gap line between the bar and the first row of keys.
        gridView.setPadding(0, 1, 0, 0);
        gridView.setAdapter(new KeyAdapter());
        // Four rows of keys with 1 px gaps, so the pad has its full height in any parent.
        addView(gridView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                4 * dp(KEY_HEIGHT_DP) + 4));
    }

    public RelativeLayout getLayoutBack() {
        return layoutBack;
    }

    public GridView getGridView() {
        return gridView;
    }

    /**
     * Returns the list the adapter reads, not a copy.
     */
    public ArrayList<Map<String, String>> getValueList() {
        return valueList;
    }

    /**
     * Converts dp to pixels for this display and truncates toward zero; at density 1.5, dp(36) is
     * 54 and dp(52) is 78.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class KeyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return valueList.size();
        }

        @Override
        public Object getItem(int position) {
            return valueList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view may have shown a different key, so the background and text below are
            // set on every call, not only when the view is new.
            TextView key = (TextView) convertView;
            if (key == null) {
                key = new TextView(parent.getContext());
                key.setGravity(Gravity.CENTER);
                key.setTextColor(Color.rgb(0x33, 0x33, 0x33));
                key.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, dp(KEY_HEIGHT_DP)));
            }
            StateListDrawable bg = new StateListDrawable();
            // The pressed state must be added before the empty state set, because a
            // StateListDrawable uses the first entry that matches and the empty set matches every
            // state.
            bg.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(KEY_PRESSED_COLOR));
            bg.addState(new int[]{}, new ColorDrawable(position == 11 ? GAP_COLOR : KEY_COLOR));
            key.setBackground(bg);
            if (position == 11) {
                // delete key
                key.setText("\u232B");
                key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            } else {
                key.setText(valueList.get(position).get("name"));
                key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            }
            return key;
        }
    }
}
