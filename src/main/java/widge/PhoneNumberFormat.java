package widge;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats a mobile number as the user types. For China (area 86) the digits are grouped 3-4-4,
 * e.g. "138 1234 5678"; other areas are left as typed.
 */
public class PhoneNumberFormat implements TextWatcher {

    /**
     * True for area 86; callers switch it when the area code changes and then set the text again.
     */
    public boolean isChinaArea = true;

    private final EditText editText;
    private boolean formatting = false;
    private int changeEnd = 0;

    public PhoneNumberFormat(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        changeEnd = start + count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting || !isChinaArea) {
            return;
        }
        String raw = s.toString();
        String plain = plain(raw);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < plain.length(); i++) {
            if (startsGroup(i)) {
                sb.append(' ');
            }
            sb.append(plain.charAt(i));
        }
        String formatted = sb.toString();
        if (formatted.equals(raw)) {
            return;
        }
        // Keeps the cursor after the same number of characters (spaces not counted). No cursor,
        // or one at the start, falls back to the end of the change (the end when the whole text was set).
        int cursor = editText.getSelectionEnd();
        if (cursor <= 0) {
            cursor = changeEnd;
        }
        int before = 0;
        for (int i = 0; i < Math.min(cursor, raw.length()); i++) {
            if (raw.charAt(i) != ' ') {
                before++;
            }
        }
        formatting = true;
        s.replace(0, s.length(), formatted);
        formatting = false;
        editText.setSelection(positionAfter(editText.getText().toString(), before));
    }

    /** The typed text without the grouping spaces. */
    protected String plain(String typed) {
        return typed.replace(" ", "");
    }

    /** Whether a space goes before the i-th character: 3-4-4. */
    protected boolean startsGroup(int i) {
        return i == 3 || i == 7;
    }

    // Index just after the count-th character that is not a space.
    private static int positionAfter(String text, int count) {
        int seen = 0;
        for (int i = 0; i < text.length(); i++) {
            if (seen == count) {
                return i;
            }
            if (text.charAt(i) != ' ') {
                seen++;
            }
        }
        return text.length();
    }
}
