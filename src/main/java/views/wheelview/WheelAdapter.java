package views.wheelview;

/**
 * Supplies a wheel's item texts. Valid indices run from 0 to getItemsCount() - 1.
 */
public interface WheelAdapter {

	/**
	 * Gets items count
	 * 
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * Gets a wheel item by index.
	 * 
	 * @param index
	 *            the item index
	 * @return the wheel item text or null
	 */
	public String getItem(int index);

	/**
	 * Gets maximum item length. It is used to determine the wheel width.
	 * 
	 * @return 
	 *         the maximum length of item text
	 */
	public int getMaximumLength();
}
