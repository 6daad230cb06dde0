package views.wheelview;

import java.text.DecimalFormat;

/**
 * Wheel adapter for the consecutive integers minValue to maxValue, both ends included.
 */
public class NumericWheelAdapter implements WheelAdapter {

	public static final int DEFAULT_MAX_VALUE = 9;

	private int minValue;

	private int maxValue;

	private String format;

	/**
	 * Default constructor, values from 0 to DEFAULT_MAX_VALUE
	 */
	public NumericWheelAdapter() {
		this(0, DEFAULT_MAX_VALUE);
	}

	/**
	 * Constructor
	 * 
	 * @param minValue
	 *            the wheel min value
	 * @param maxValue
	 *            the wheel max value
	 */
	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	/**
	 * Constructor
	 * 
	 * @param minValue
	 *            the wheel min value
	 * @param maxValue
	 *            the wheel max value
	 * @param format
	 *            the format string
	 */
	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			// Without a format string, values are zero-padded to at least two digits: 5 shows as
			// "05" and 123 as "123".
			DecimalFormat df = new DecimalFormat("00");
			if (format != null) {
				return String.format(format, value);
			}
			return df.format(value);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// The count includes both ends: 1..12 gives 12 items and 0..59 gives 60.
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// Width is the digit count of the larger magnitude, plus one for a minus sign: -5..12
		// gives 3.
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int maxLen = Integer.toString(max).length();
		if (minValue < 0) {
			maxLen++;
		}
		return maxLen;
	}
}
