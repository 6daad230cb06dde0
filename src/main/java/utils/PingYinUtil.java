/*
 * Builds a lowercase, toneless pinyin string one char at a time with pinyin4j. A character with
 * several readings uses only the first one. A character with no reading, such as a letter, digit
 * or punctuation mark, is appended unchanged, so "中3" gives "zhong3". text must not be null,
 * because toCharArray would throw.
 */
package utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese characters in pinyin, so names sort by their sound; other characters stay.
 */
public class PingYinUtil {

    public static String getPingYin(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder pinyin = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] spellings = null;
            try {
                spellings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // Only an invalid format combination raises this. The character is then appended
                // as it stands.
                YetuLog.e(e);
            }
            if (spellings != null && spellings.length > 0) {
                pinyin.append(spellings[0]);
            } else {
                pinyin.append(c);
            }
        }
        return pinyin.toString();
    }
}
