/*
 * Shows one centred, single-line TextView per province name in a grid or list. getCount treats a
 * null list as empty. getItem returns the name at a position, and getView either reuses a TextView
 * it is handed or builds a new one, then sets that cell's text. The list is kept by reference, not
 * copied.
 */
package adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Grid cells of province names for the province picker; each cell is a centred text. getItem
 * gives the name, so a click listener can read it from the parent.
 */
public class AdapterProvinceOrder extends BaseAdapter {

    private final List<String> provinceList;
    private final Context context;

    public AdapterProvinceOrder(List<String> provinceList, Context context) {
        this.provinceList = provinceList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so the grid asks for no positions.
        return provinceList == null ? 0 : provinceList.size();
    }

    @Override
    public String getItem(int position) {
        // There is no bounds or null check, so callers must pass a position below getCount.
        return provinceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Every view this adapter returns is a TextView, so only a TextView can be reused. Any
        // other convertView falls through to a fresh view.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            // This turns 36 dp into pixels for the current screen. At density 2.0 it gives 72 px.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, context.getResources().getDisplayMetrics());
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(0xFF333333);
        }
        // The text is set on both paths, so a recycled cell drops the name from its old position.
        textView.setText(getItem(position));
        return textView;
    }
}
