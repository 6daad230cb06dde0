package widge;

import android.view.View;

/**
 * Lets a bottom sheet move its container and dim the background as it opens; both methods get the
 * same state, so motion and dim stay in step.
 */
public interface ViewTransformer {
    /**
     * Applies the sheet's transformation to its container view.
     *
     * @param fraction       how far the sheet is opened
     * @param contentHeight  height of the sheet's content
     * @param peekedHeight   the peeked height of the sheet
     * @param bottomSheet    reference to the bottom sheet itself
     * @param container      reference to the view container of the bottom sheet
     */
    void transformView(float fraction, float contentHeight, float peekedHeight,
                       BottomSheetLayout bottomSheet, View container);

    /**
     * Returns the dim alpha for the given sheet state.
     *
     * @param fraction       how far the sheet is opened
     * @param contentHeight  height of the sheet's content
     * @param peekedHeight   the peeked height of the sheet
     * @param bottomSheet    reference to the bottom sheet itself
     * @param container      reference to the view container of the bottom sheet
     * @return the alpha value for the dim
     */
    float getDimAlpha(float fraction, float contentHeight, float peekedHeight,
                      BottomSheetLayout bottomSheet, View container);
}
