package views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar for a file being written: the file DAOs set the total byte count, ask
 * isSendProgress after each chunk and call write with the bytes written so far. It may be called
 * from a worker thread; the bar is updated on the UI thread.
 */
public class WriteProgressBar extends ProgressBar {

    private int total;
    /** Last whole percent shown, so a redraw is only asked for when it changes. */
    private int lastPercent = -1;

    public WriteProgressBar(Context context) {
        this(context, null);
    }

    public WriteProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public WriteProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
    }

    public int getTotal() {
        return total;
    }

    /**
     * Total bytes to write; 0 means unknown.
     */
    public void setTotal(int total) {
        this.total = total;
        lastPercent = -1;
    }

    /**
     * True when current bytes of total make a whole percent not reported yet.
     */
    public boolean isSendProgress(int total, int current) {
        if (total <= 0) {
            return false;
        }
        int percent = (int) (Math.min(current, total) * 100L / total);
        if (percent != lastPercent) {
            lastPercent = percent;
            return true;
        }
        return false;
    }

    /**
     * Shows current of total bytes written.
     */
    public void write(final int total, final int current) {
        post(new Runnable() {
            @Override
            public void run() {
                setMax(total);
                setProgress(Math.min(current, total));
            }
        });
    }
}
