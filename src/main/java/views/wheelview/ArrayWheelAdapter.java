package views.wheelview;

/**
 * Wheel adapter over a fixed array. Item text is each element's toString(), and the array is held
 * as given, not copied.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	// items
	private T items[];

	// length
	private int maxLength;

	public static final int DEFAULT_LENGTH = -1;

	/**
	 * Constructor
	 * 
	 * @param items
	 *            the items
	 * @param length
	 *            max items length
	 */
	public ArrayWheelAdapter(T items[], int length) {
		this.items = items;
		this.maxLength = length;
	}

	/**
	 * Contructor
	 * 
	 * @param items
	 *            the items
	 */
	public ArrayWheelAdapter(T items[]) {
		this(items, DEFAULT_LENGTH);
	}

	@Override
	public String getItem(int index) {
		// An out-of-range index returns null rather than throwing.
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public int getMaximumLength() {
		return maxLength;
	}
}
