package widge;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * LinearLayoutManager that survives the "Inconsistency detected" IndexOutOfBoundsException
 * RecyclerView throws when its data changes under a layout pass; the layout is skipped and the
 * next pass draws the new data.
 */
public class CorrectLinearLayoutManager extends LinearLayoutManager {

    public CorrectLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("CorrectLinearLayout", "onLayoutChildren: " + e.getMessage());
        }
    }
}
