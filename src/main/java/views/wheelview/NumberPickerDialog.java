/*
 * Shows a popup with one cyclic number wheel covering startNumber to endNumber inclusive, and on
 * OK passes the chosen number to an OnNumberPickerListener. The wheel holds zero-based indexes, so
 * setInitItem subtracts startNumber when positioning it and onClick adds startNumber back when
 * reporting.
 */
package views.wheelview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvodex.yetuinternationaledition.R;

import utils.MatrixPxDipUtil;
import utils.UIHelper;

/**
 * 显示年龄滚轮的
 *
 */
public class NumberPickerDialog extends PopupWindow implements
		View.OnClickListener {

	/**
	 * Both constructors set these through the four-argument constructor, so the 90 and 220 here
	 * are never the values in use.
	 */
	int startNumber = 90;
	int endNumber = 220;

	WheelView numberWheel;
	OnNumberPickerListener listener;
	
	Context context;
	
	TextView labelView;

	public interface OnNumberPickerListener {
		void onNumberPick(int selectedNumber);

	}

	public NumberPickerDialog(final Context context,int myStartNumber,int myEndNumber, final OnNumberPickerListener callBack) {
		super();

		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setOutsideTouchable(true);
		this.setAnimationStyle(R.style.AnimTransBottom);

		this.context = context;
		this.startNumber = myStartNumber;
		this.endNumber = myEndNumber;
		this.listener = callBack;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.number_pick_layout, null);

		View ok = layout.findViewById(R.id.ok);
		View cancle = layout.findViewById(R.id.cancle);
		ok.setOnClickListener(this);
		cancle.setOnClickListener(this);

		numberWheel = (WheelView) layout.findViewById(R.id.wv_number);
		numberWheel.setAdapter(new NumericWheelAdapter(myStartNumber, myEndNumber));
		numberWheel.setCyclic(true);
		// Shows five rows, adds 15 dp of height to each item and sets the text to 16 sp converted
		// to pixels.
		numberWheel.setVisibleItems(5);
		numberWheel.setAdditionItemHeight(UIHelper.dip2px(context, 15));
		numberWheel.TEXT_SIZE = MatrixPxDipUtil.sp2px(context, 16);
		numberWheel.setCenterDrawableResource(R.drawable.wheel_val_number);
		numberWheel.setBackgroundResId(0);
		
		labelView = (TextView)layout.findViewById(R.id.tv_label);
		
		this.setContentView(layout);
	}
	
	/**
	 * 默认范围为90到220
	 * @param context
	 * @param callBack
	 */
	public NumberPickerDialog(final Context context, final OnNumberPickerListener callBack) {
		this(context, 90, 220, callBack);
	}
	
	public void setInitItem(int targetNumber){
		
		// Turns a number into an index: with startNumber 90, a targetNumber of 170 gives index 80.
		numberWheel.setCurrentItem(targetNumber-this.startNumber);
	}
	
	public void setLabel(String label){
		labelView.setText(label);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle:
			this.dismiss();
			break;
		case R.id.ok:

			if (listener != null) {
				// Reverses setInitItem, so index 80 with startNumber 90 reports 170. Dismissal
				// happens only when a listener is set.
				listener.onNumberPick(numberWheel.getCurrentItem() + startNumber);
				this.dismiss();
			}
			break;
		}
	}

}
