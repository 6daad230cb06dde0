/*
 * Builds a length-limiting InputFilter for text fields and counts text length with a weighted
 * rule. Characters below 128 count 1 and all others count 2. The filter ignores space characters
 * while counting, whereas getCharCount counts every character. A lazily created shared instance
 * provides both.
 */
package utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class InputFilterUilt {
    private static InputFilterUilt instance;

    public static InputFilterUilt getInstance() {
        if (instance == null) {
            instance = new InputFilterUilt();
        }
        return instance;
    }

    public InputFilter setDiyInputFilter(final int maxLen) {
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // First weighs the whole current text, stopping early once the limit is passed.
                int dindex = 0;
                int count = 0;

                while (count <= maxLen && dindex < dest.length()) {
                    char c = dest.charAt(dindex++);
                    if (!Character.isSpaceChar(c)) {
                        if (c < 128) {
                            count++;
                        } else {
                            count = count + 2;
                        }
                    }
                }

                // Existing text already exceeds the limit, so no new input is accepted.
                if (count > maxLen) {
                    return "";
                }

                int sindex = 0;
                // Then accepts characters of the new input until the weighted count passes maxLen.
                while (count <= maxLen && sindex < source.length()) {
                    char c = source.charAt(sindex++);
                    if (!Character.isSpaceChar(c)) {
                        if (c < 128) {
                            count++;
                        } else {
                            count = count + 2;
                        }
                    }
                }

                // The last character read pushed the count over, so it is dropped. Example: maxLen
                // 5, current text "abc" (3), input "de中": d gives 4, e gives 5, 中 gives 7, so
                // sindex steps back from 3 to 2 and "de" is kept.
                if (count > maxLen) {
                    sindex--;
                }
                return source.subSequence(0, sindex);
            }
        };
        return inputFilter;
    }

    /**
     * Returns 0 for null or empty text; otherwise "a中" gives 1 + 2 = 3.
     */
    public Integer getCharCount(String str) {
        int count = 0;
        if (TextUtils.isEmpty(str)) {
            count = 0;
        } else {
            for (int i = 0; i < str.length(); i++) {
                if (str.charAt(i) < 128) {
                    count++;
                } else {
                    count = count + 2;
                }
            }
        }
        return count;
    }
}
