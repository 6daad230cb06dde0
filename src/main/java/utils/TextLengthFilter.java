package utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits input to maxLength units, a Chinese character counting 2 and any other character 1.
 * A maxLength of 0 or less sets no limit.
 */
public class TextLengthFilter implements InputFilter {

    private final int maxLength;

    public TextLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (maxLength <= 0)
            return null;
        // length of the text that stays (everything except the replaced range)
        int kept = weightedLength(dest.subSequence(0, dstart)) + weightedLength(dest.subSequence(dend, dest.length()));
        int room = maxLength - kept;
        if (room <= 0)
            return "";
        int used = 0;
        int i = start;
        while (i < end) {
            int w = isChinese(source.charAt(i)) ? 2 : 1;
            if (used + w > room)
                break;
            used += w;
            i++;
        }
        if (i == end)
            return null; // all of it fits
        // don't split a surrogate pair
        if (i > start && Character.isHighSurrogate(source.charAt(i - 1)))
            i--;
        return source.subSequence(start, i);
    }

    /**
     * How many Chinese characters the text holds.
     */
    public static int getChineseCount(String text) {
        if (text == null)
            return 0;
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (isChinese(text.charAt(i)))
                count++;
        }
        return count;
    }

    private static int weightedLength(CharSequence text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++)
            length += isChinese(text.charAt(i)) ? 2 : 1;
        return length;
    }

    /**
     * CJK ideographs (unified, extension A and compatibility blocks).
     */
    private static boolean isChinese(char c) {
        return (c >= '\u4e00' && c <= '\u9fff') || (c >= '\u3400' && c <= '\u4dbf')
                || (c >= '\uf900' && c <= '\ufaff');
    }
}
