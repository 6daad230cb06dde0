/*
 * Shows a dialog with five cyclic wheels for year, month, day, hour and minute, and on OK passes
 * the chosen values to an OnDateTimeSetListener. Each constructor inflates the layout, gives each
 * wheel a NumericWheelAdapter and a starting index, then registers year and month listeners that
 * rebuild the day wheel's adapter with 28, 29, 30 or 31 entries. The wheels hold zero-based
 * indexes, so each value is turned into an index when set and back into a value in onClick. Hour
 * and minute always start at the current time, while year, month and day start at a fixed date or
 * at the values passed in.
 */
package views.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvodex.yetuinternationaledition.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import utils.MatrixPxDipUtil;
import utils.UIHelper;

/**
 * 显示日期滚轮的
 *
 */
public class MyDateTimePickerDialog extends Dialog implements
		View.OnClickListener {

	/**
	 * These are static and every constructor overwrites them, so all dialogs share the most
	 * recently given range. onClick reads firstYear, this dialog's own start year, to turn a
	 * year index back into a year.
	 */
	private static int startYear = 1900;
	private static int endYear = 2100;
	private final int firstYear;
	private final Calendar calendar;

	private int selectedYear;
	private int selectedMonth;
	private int selectedDay;
	private int selectedHour;
	private int selectedMinute;

	private final OnDateTimeSetListener dateTimeSetListener;

	final WheelView yearWheel;
	final WheelView monthWheel;
	final WheelView dayWheel;
	final WheelView hourWheel;
	final WheelView minuteWheel;

	Context context;
	
	/**
	 * Month numbers are kept as strings and tested with contains on String.valueOf(month). Of
	 * months 1 to 12, only 2 is in neither list, so it alone falls to the 28 or 29 day branch.
	 */
	String[] longMonths = { "1", "0", "5", "7", "8", "10", "12" ,"3"};// 31
	String[] shortMonths = { "4", "6", "9", "11" };// 30
	final List<String> longMonthList;
	final List<String> shortMonthList;
	
	/**
	 * Receives the year, the 1-based month and day, the 0-23 hour and the 0-59 minute read from
	 * the wheels when OK is pressed.
	 */
	public interface OnDateTimeSetListener {
		void onDateTimeSet(int selectedYear, int selectedMonth, int selectedDay,
				int selectedHour, int selectedMinute);
	}

	/**
	 * 无初始化的生日
	 * @param context
	 * @param callBack
	 */
	public MyDateTimePickerDialog(final Context context, final OnDateTimeSetListener callBack) {
		// Passes the current values of the static startYear and endYear, which stay 1900 and 2100
		// until a constructor stores another range.
		this(context, startYear, endYear, callBack);
	}
	
	/**
	 * 无初始化的生日
	 * @param context
	 * @param START_YEAR 起始年
	 * @param END_YEAR 结束年
	 * @param callBack
	 */
	public MyDateTimePickerDialog(final Context context, int START_YEAR,
			int END_YEAR, final OnDateTimeSetListener callBack) {
		super(context, R.style.loading_TimePicker);
		this.context = context;
		this.startYear = START_YEAR;
		this.firstYear = START_YEAR;

		// Calendar.getInstance gives the current local time, read here only for the starting hour
		// and minute.
		calendar = Calendar.getInstance();
		// These locals shadow the fields of the same names, which are assigned only in onClick.
		int selectedYear = 1889;
		int selectedMonth = 1;
		int selectedDay = 1;
		int selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
		int selectedMinute = calendar.get(Calendar.MINUTE);

		this.endYear = END_YEAR;
		this.dateTimeSetListener = callBack;

		longMonthList = Arrays.asList(longMonths);
		shortMonthList = Arrays.asList(shortMonths);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.date_pick_layout, null);

		TextView ok = (TextView) layout.findViewById(R.id.ok);
		TextView cancle = (TextView) layout.findViewById(R.id.cancle);
		ok.setOnClickListener(this);
		cancle.setOnClickListener(this);

		final int curYear = selectedYear;

		int TEXT_SIZE = UIHelper.dip2px(context, 16);

		yearWheel = (WheelView) layout.findViewById(R.id.year);
		// Covers START_YEAR to END_YEAR inclusive, so 1900 to 2100 gives 201 entries. Cyclic
		// scrolling wraps from the last year back to the first.
		yearWheel.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		yearWheel.setCyclic(true);
		// The argument is a wheel index, not a year. onClick reads index i back as firstYear + i.
		yearWheel.setCurrentItem(curYear - START_YEAR);

		monthWheel = (WheelView) layout.findViewById(R.id.month);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
		monthWheel.setCyclic(true);
		// The month index is the month minus 1, so month 1 is index 0, and likewise for the day
		// below.
		monthWheel.setCurrentItem(selectedMonth - 1);

		dayWheel = (WheelView) layout.findViewById(R.id.day);
		dayWheel.setCyclic(true);

		// This tests selectedMonth, so the wheel opens with the day count of the initial month.
		if (longMonthList.contains(String.valueOf(selectedMonth))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (shortMonthList.contains(String.valueOf(selectedMonth))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
		}
		dayWheel.setCurrentItem(selectedDay - 1);

		hourWheel = (WheelView) layout.findViewById(R.id.hour);
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
		hourWheel.setCyclic(true);
		// The hour and minute wheels start at 0, so each value is its own index: 14:05 sets
		// indexes 14 and 5.
		hourWheel.setCurrentItem(selectedHour);

		minuteWheel = (WheelView) layout.findViewById(R.id.mins);
		// The %02d format pads single digits, so 5 shows as 05. The hour adapter has no format but
		// pads the same way through its DecimalFormat of 00.
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		minuteWheel.setCyclic(true);
		minuteWheel.setCurrentItem(selectedMinute);

		// On a year change only February's length can differ, so the current month decides 31 or
		// 30, and otherwise the new year's leap status decides 29 or 28. Index 100 with START_YEAR
		// 1900 gives 2000, which is divisible by 400, so 29. Index 0 gives 1900, which is
		// divisible by 100 but not by 400, so 28.
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// START_YEAR is the constructor argument captured here, so it stays fixed even
				// after another dialog overwrites the static startYear.
				int year_num = newValue + START_YEAR;

				if (longMonthList.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (shortMonthList.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
				} else if ((year_num % 4 == 0 && year_num % 100 != 0)
						|| (year_num % 400 == 0)) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
				} else {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}

		};
		// The new month number is newValue + 1. For February the year is rebuilt from the year
		// wheel's index plus START_YEAR.
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (longMonthList.contains(String.valueOf(month_num))) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (shortMonthList.contains(String.valueOf(month_num))) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if (((yearWheel.getCurrentItem() + START_YEAR) % 4 == 0 && (yearWheel
							.getCurrentItem() + START_YEAR) % 100 != 0)
							|| (yearWheel.getCurrentItem() + START_YEAR) % 400 == 0)
						dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
					else
						dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		};

		// The listeners are added after every starting setCurrentItem call, so those calls never
		// reach them, and the day adapter chosen above stays until the year or month wheel
		// changes.
		yearWheel.addChangingListener(wheelListener_year);
		monthWheel.addChangingListener(wheelListener_month);
		// TEXT_SIZE is a pixel size converted from 16 dp, assigned straight to each wheel.
		dayWheel.TEXT_SIZE = TEXT_SIZE;
		hourWheel.TEXT_SIZE = TEXT_SIZE;
		minuteWheel.TEXT_SIZE = TEXT_SIZE;
		monthWheel.TEXT_SIZE = TEXT_SIZE;
		yearWheel.TEXT_SIZE = TEXT_SIZE;

		setContentView(layout);
	}

	/**
	 * Works like the constructor above, but when hasInfo is true the starting date comes from
	 * date, read as year, month and day at indexes 0, 1 and 2, with month and day 1-based.
	 */
	public MyDateTimePickerDialog(final Context context, ArrayList<Integer> date,boolean hasInfo,
			int START_YEAR, int END_YEAR, final OnDateTimeSetListener callBack) {
		super(context, R.style.loading_TimePicker);
		this.context = context;
		this.startYear = START_YEAR;
		this.firstYear = START_YEAR;

		calendar = Calendar.getInstance();
		int selectedYear;
		int selectedMonth;
		int selectedDay;
		// When hasInfo is false, date is not read and the start is year 1889, month 1, day 1.
		if(!hasInfo){
			selectedYear = 1889;
			selectedMonth = 1;
			selectedDay = 1;
		}else{
			selectedYear = date.get(0);
			selectedMonth = date.get(1);
			selectedDay = date.get(2);
		}
		
		int selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
		int selectedMinute = calendar.get(Calendar.MINUTE);

		this.endYear = END_YEAR;
		this.dateTimeSetListener = callBack;

		longMonthList = Arrays.asList(longMonths);
		shortMonthList = Arrays.asList(shortMonths);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.date_pick_layout, null);

		TextView ok = (TextView) layout.findViewById(R.id.ok);
		TextView cancle = (TextView) layout.findViewById(R.id.cancle);
		ok.setOnClickListener(this);
		cancle.setOnClickListener(this);

		// This constructor converts 16 sp, not dp, for the wheel text.
		int TEXT_SIZE = MatrixPxDipUtil.sp2px(context, 16);

		yearWheel = (WheelView) layout.findViewById(R.id.year);
		yearWheel.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		yearWheel.setCyclic(true);
		// The value is a wheel index, the year minus START_YEAR, that onClick reads back as
		// firstYear + index.
		if (selectedYear > 2000) {
			yearWheel.setCurrentItem((selectedYear - START_YEAR));
		} else {
			yearWheel.setCurrentItem((selectedYear - START_YEAR));
		}

		monthWheel = (WheelView) layout.findViewById(R.id.month);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
		monthWheel.setCyclic(true);
		monthWheel.setCurrentItem(selectedMonth - 1);

		dayWheel = (WheelView) layout.findViewById(R.id.day);
		dayWheel.setCyclic(true);

		// Unlike the first constructor, the February branch here also checks the starting year, so
		// year 2024 with month 2 opens with 29 days and year 2023 with 28.
		if (longMonthList.contains(String.valueOf(selectedMonth))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (shortMonthList.contains(String.valueOf(selectedMonth))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			if ((selectedYear % 4 == 0 && selectedYear % 100 != 0)
					|| (selectedYear % 400 == 0))
				dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			else
				dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
		}
		dayWheel.setCurrentItem(selectedDay - 1);

		hourWheel = (WheelView) layout.findViewById(R.id.hour);
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
		hourWheel.setCyclic(true);
		hourWheel.setCurrentItem(selectedHour);

		minuteWheel = (WheelView) layout.findViewById(R.id.mins);
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		minuteWheel.setCyclic(true);
		minuteWheel.setCurrentItem(selectedMinute);

		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year_num = newValue + START_YEAR;

				if (longMonthList.contains(String.valueOf(monthWheel
						.getCurrentItem() + 1))) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (shortMonthList.contains(String.valueOf(monthWheel
						.getCurrentItem() + 1))) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
				} else if ((year_num % 4 == 0 && year_num % 100 != 0 || (year_num % 400 == 0))) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
				} else {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}

		};
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (longMonthList.contains(String.valueOf(month_num))) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (shortMonthList.contains(String.valueOf(month_num))) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if (((yearWheel.getCurrentItem() + START_YEAR) % 4 == 0 && (yearWheel
							.getCurrentItem() + START_YEAR) % 100 != 0)
							|| (yearWheel.getCurrentItem() + START_YEAR) % 400 == 0)
						dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
					else
						dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		};

		yearWheel.addChangingListener(wheelListener_year);
		monthWheel.addChangingListener(wheelListener_month);
		dayWheel.TEXT_SIZE = TEXT_SIZE;
		hourWheel.TEXT_SIZE = TEXT_SIZE;
		minuteWheel.TEXT_SIZE = TEXT_SIZE;
		monthWheel.TEXT_SIZE = TEXT_SIZE;
		yearWheel.TEXT_SIZE = TEXT_SIZE;

		setContentView(layout);
	}
	
	@Override
	public void show() {
		super.show();
	}

	@Override
	public void onClick(View v) {
		// The buttons are told apart by view id. Cancel dismisses without calling the listener.
		switch (v.getId()) {
		case R.id.cancle:
			this.dismiss();
			break;
		case R.id.ok:
			// Year is firstYear + index, month and day are index + 1, and hour and minute use the
			// index directly because their wheels start at 0.
			selectedYear = yearWheel.getCurrentItem() + firstYear;
			selectedMonth = monthWheel.getCurrentItem() + 1;
			selectedDay = dayWheel.getCurrentItem() + 1;
			selectedHour = hourWheel.getCurrentItem();
			selectedMinute = minuteWheel.getCurrentItem();

			// Dismissal sits inside the null check, so with no listener OK leaves the dialog open.
			if (dateTimeSetListener != null) {
				dateTimeSetListener.onDateTimeSet(selectedYear, selectedMonth,
						selectedDay, selectedHour, selectedMinute);
				this.dismiss();
			}
			break;
		}
	}

}
