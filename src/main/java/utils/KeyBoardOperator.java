/*
 * Wraps an InputMethodManager to show, hide, toggle or query the soft keyboard for one EditText.
 */
package utils;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardOperator {
	public EditText etText;
	/**
	 * Static, so each constructor call replaces the manager used by every instance.
	 */
	public static InputMethodManager imm;

	public KeyBoardOperator(EditText etTxt, InputMethodManager imms) {
		this.etText = etTxt;
		this.imm = imms;
	}

	public boolean isOpenKeyBoard() {
		// isActive() reports whether any view is currently active in the input method.
		boolean isActive = imm.isActive();
		return isActive;
	}

	public void showKeyBoard() {
		imm.showSoftInput(etText, InputMethodManager.SHOW_FORCED);
	}

	public void hideKeyBoard() {
		imm.hideSoftInputFromWindow(etText.getWindowToken(), 0);
	}

	public void toggleKeyBoard() {
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
