package widge;

/**
 * Gets the sheet that was dismissed, so one listener can serve several sheets.
 */
public interface OnSheetDismissedListener {
    /**
     * Called when the bottom sheet is dismissed
     */
    void onDismissed(BottomSheetLayout bottomSheetLayout);
}
