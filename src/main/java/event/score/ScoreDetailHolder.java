/*
 * Caches the views of one individual score row so recycled rows skip repeated findViewById
 * lookups.
 */
package event.score;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ScoreDetailHolder {
	TextView rankView;
	TextView nameView;
	TextView scoreView;
	TextView numView;
	TextView jifenView;
	TextView teamNameView;
    ImageView restoreImage;
    LinearLayout allLayout;
}
