/*
 * Sets a progress view's width to the currentCount/count share of a track that is the screen width
 * divided by i.
 */
package utils;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import java.math.BigDecimal;

public class PercentageUtils {
	/**
	 * imgProgress must have RelativeLayout.LayoutParams. With a width of 1080, i of 2.0, count 3
	 * and currentCount 1, the result is 33.3% of 540, which is 179 px.
	 */
	public static void setPercent(Context context, View imgProgress,int count,int currentCount,Double i){
		Double percent = 0.00;
		int width = PhoneInfo.getScreenWidth();
		// A count of 0 leaves percent at 0 and skips the division.
		if (count != 0){
			Double p=((double)currentCount/(double) count)*100;
			percent+=p;
			//保留1位小数
			percent = Double.valueOf((new BigDecimal(percent).setScale(1, BigDecimal.ROUND_HALF_UP).toString()));
		}
		int tote=(int) (width/i);
		int currentProgress = (int) (tote*percent/100);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgProgress.getLayoutParams();
		// The width never goes below 1 px, even at 0%.
		if (currentProgress > 0) {
			params.width = currentProgress;
		} else if (currentProgress <= 0) {
			params.width = 1;
		}
		imgProgress.setLayoutParams(params);
	}
}
