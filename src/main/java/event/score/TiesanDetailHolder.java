/*
 * A holder with no behaviour: five name/value label pairs and three layouts, public so binding
 * code fills them directly.
 */
package event.score;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 铁三/团队成绩展开后成员明细行的 ViewHolder（item_tiesan_detail / item_tiesan_team_detail）
 */
class TiesanDetailHolder {
    public TextView nameView1, nameView2, nameView3, nameView4, nameView5;
    public TextView valueView1, valueView2, valueView3, valueView4, valueView5;
    public LinearLayout oneLayout, twoLayout, threeLayout;
}
