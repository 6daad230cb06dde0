package views.sticky;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a section header above the first row of each section of a vertical RecyclerView, and
 * keeps the current section's header stuck to the top while its rows scroll under it, pushed up
 * by the next section's header. The TitleListener names each row's section (null for rows without
 * one) and makes the header view for it.
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {

    public interface TitleListener {
        /** Section title of the row at position, or null when the row has no section. */
        String getTitleContent(int position);

        /** Header view for the section of the row at position, or null. */
        View getTitleView(int position);
    }

    private final TitleListener listener;
    /** Header views by section title, so each is made once. */
    private final Map<String, View> headers = new HashMap<>();

    private StickyItemDecoration(TitleListener listener) {
        this.listener = listener;
    }

    private boolean isFirstInSection(int position) {
        String title = listener.getTitleContent(position);
        if (title == null) {
            return false;
        }
        return position == 0 || !title.equals(listener.getTitleContent(position - 1));
    }

    /**
     * Measures and lays out the header view for position at the list's width.
     */
    private View getLaidOutHeader(RecyclerView parent, int position) {
        String title = listener.getTitleContent(position);
        View header = headers.get(title);
        if (header == null) {
            header = listener.getTitleView(position);
            if (header == null) {
                return null;
            }
            headers.put(title, header);
        }
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, width), View.MeasureSpec.EXACTLY);
        int heightSpec;
        if (header.getLayoutParams() != null && header.getLayoutParams().height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(header.getLayoutParams().height, View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        header.measure(widthSpec, heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || !isFirstInSection(position)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Room above the section's first row for its header.
        View header = getLaidOutHeader(parent, position);
        outRect.set(0, header == null ? 0 : header.getMeasuredHeight(), 0, 0);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int left = parent.getPaddingLeft();
        int listTop = parent.getPaddingTop();
        String drawnTitle = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            String title = listener.getTitleContent(position);
            if (title == null || title.equals(drawnTitle)) {
                continue;
            }
            boolean firstVisible = drawnTitle == null && i == firstChildWithPosition(parent);
            if (!firstVisible && !isFirstInSection(position)) {
                continue;
            }
            View header = getLaidOutHeader(parent, position);
            if (header == null) {
                continue;
            }
            int headerHeight = header.getMeasuredHeight();
            int top;
            if (firstVisible) {
                // The top header sticks, but moves up when the last row of its section leaves.
                top = Math.max(listTop, child.getTop() - headerHeight);
                int bottomOfSection = child.getBottom();
                if (position + 1 < parent.getAdapter().getItemCount() && isFirstInSection(position + 1)
                        && bottomOfSection < top + headerHeight) {
                    top = bottomOfSection - headerHeight;
                }
            } else {
                top = child.getTop() - headerHeight;
            }
            c.save();
            c.translate(left, top);
            header.draw(c);
            c.restore();
            drawnTitle = title;
        }
    }

    private int firstChildWithPosition(RecyclerView parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAdapterPosition(parent.getChildAt(i)) != RecyclerView.NO_POSITION) {
                return i;
            }
        }
        return -1;
    }

    public static class Builder {
        private final TitleListener listener;

        private Builder(TitleListener listener) {
            this.listener = listener;
        }

        public static Builder init(TitleListener listener) {
            return new Builder(listener);
        }

        public StickyItemDecoration build() {
            return new StickyItemDecoration(listener);
        }
    }
}
