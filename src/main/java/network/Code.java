/*
 * Reversibly scrambles strings: enCode Base64-encodes the text, appends key, Base64-encodes again,
 * then swaps each character through the mapping table; cusDecode runs those steps backwards using
 * mappingDe, which holds the same pairs reversed. Both tables are static but are filled only by
 * the constructor, so an instance (for example via getInstance) must exist before the static
 * methods map anything. Until then SparseIntArray.get returns 0, and every character becomes the
 * NUL character.
 */
package network;

import android.util.Base64;
import android.util.Log;
import android.util.SparseIntArray;

import java.io.UnsupportedEncodingException;

public class Code {
    /**
     * Character-code substitution applied by enCode and deCode; mappingDe reverses it for
     * cusDecode.
     */
    public static SparseIntArray mapping = new SparseIntArray();
    public static SparseIntArray mappingDe = new SparseIntArray();

    public static String key = "YOUR_CODE_KEY";

    public static synchronized Code getInstance() {
        // The holder class is initialized on first access, so the first call creates the single
        // instance and fills the tables.
        return CodeHolder.mInstance;
    }

    /**
     * Appending to the static tables here means construction is what makes the codec usable.
     */
    public Code() {
        mapping.append(97, 102);
        mapping.append(98, 48);
        mapping.append(99, 99);
        mapping.append(100, 49);
        mapping.append(101, 106);
        mapping.append(102, 80);
        mapping.append(103, 56);
        mapping.append(104, 101);
        mapping.append(105, 107);
        mapping.append(106, 87);
        mapping.append(107, 117);
        mapping.append(108, 89);
        mapping.append(109, 103);
        mapping.append(110, 70);
        mapping.append(111, 77);
        mapping.append(112, 57);
        mapping.append(113, 74);
        mapping.append(114, 112);
        mapping.append(115, 75);
        mapping.append(116, 122);
        mapping.append(117, 90);
        mapping.append(118, 53);
        mapping.append(119, 83);
        mapping.append(120, 71);
        mapping.append(121, 115);
        mapping.append(122, 105);
        mapping.append(65, 109);
        mapping.append(66, 69);
        mapping.append(67, 118);
        mapping.append(68, 100);
        mapping.append(69, 86);
        mapping.append(70, 120);
        mapping.append(71, 81);
        mapping.append(72, 61);
        mapping.append(73, 82);
        mapping.append(74, 97);
        mapping.append(75, 108);
        mapping.append(76, 51);
        mapping.append(77, 54);
        mapping.append(78, 110);
        mapping.append(79, 66);
        mapping.append(80, 119);
        mapping.append(81, 114);
        mapping.append(82, 73);
        mapping.append(83, 76);
        mapping.append(84, 111);
        mapping.append(85, 98);
        mapping.append(86, 50);
        mapping.append(87, 116);
        mapping.append(88, 78);
        mapping.append(89, 88);
        mapping.append(90, 67);
        mapping.append(49, 68);
        mapping.append(50, 79);
        mapping.append(51, 104);
        mapping.append(52, 121);
        mapping.append(53, 55);
        mapping.append(54, 65);
        mapping.append(55, 52);
        mapping.append(56, 72);
        mapping.append(57, 85);
        mapping.append(48, 84);
        mapping.append(61, 113);
        mapping.append(43, 47);
        mapping.append(47, 43);

        mappingDe.append(102, 97);
        mappingDe.append(48, 98);
        mappingDe.append(99, 99);
        mappingDe.append(49, 100);
        mappingDe.append(106, 101);
        mappingDe.append(80, 102);
        mappingDe.append(56, 103);
        mappingDe.append(101, 104);
        mappingDe.append(107, 105);
        mappingDe.append(87, 106);
        mappingDe.append(117, 107);
        mappingDe.append(89, 108);
        mappingDe.append(103, 109);
        mappingDe.append(70, 110);
        mappingDe.append(77, 111);
        mappingDe.append(57, 112);
        mappingDe.append(74, 113);
        mappingDe.append(112, 114);
        mappingDe.append(75, 115);
        mappingDe.append(122, 116);
        mappingDe.append(90, 117);
        mappingDe.append(53, 118);
        mappingDe.append(83, 119);
        mappingDe.append(71, 120);
        mappingDe.append(115, 121);
        mappingDe.append(105, 122);
        mappingDe.append(109, 65);
        mappingDe.append(69, 66);
        mappingDe.append(118, 67);
        mappingDe.append(100, 68);
        mappingDe.append(86, 69);
        mappingDe.append(120, 70);
        mappingDe.append(81, 71);
        mappingDe.append(61, 72);
        mappingDe.append(82, 73);
        mappingDe.append(97, 74);
        mappingDe.append(108, 75);
        mappingDe.append(51, 76);
        mappingDe.append(54, 77);
        mappingDe.append(110, 78);
        mappingDe.append(66, 79);
        mappingDe.append(119, 80);
        mappingDe.append(114, 81);
        mappingDe.append(73, 82);
        mappingDe.append(76, 83);
        mappingDe.append(111, 84);
        mappingDe.append(98, 85);
        mappingDe.append(50, 86);
        mappingDe.append(116, 87);
        mappingDe.append(78, 88);
        mappingDe.append(88, 89);
        mappingDe.append(67, 90);
        mappingDe.append(68, 49);
        mappingDe.append(79, 50);
        mappingDe.append(104, 51);
        mappingDe.append(121, 52);
        mappingDe.append(55, 53);
        mappingDe.append(65, 54);
        mappingDe.append(52, 55);
        mappingDe.append(72, 56);
        mappingDe.append(85, 57);
        mappingDe.append(84, 48);
        mappingDe.append(113, 61);
        mappingDe.append(47, 43);
        mappingDe.append(43, 47);
    }

    private static class CodeHolder {
        private static Code mInstance = new Code();
    }

    /**
     * 简单加密算法
     *
     * @param str 加密明文
     * @return 加密文
     */
    public static synchronized String enCode(String str) {
        // With n bytes in the joined string, the output has 4*ceil(n/3) characters, because the
        // substitution maps one character to one; for example, 17 bytes give 24 characters.
        String crypt = "";
        String tmpCrypt = encryptBASE64(str);
        crypt = encryptBASE64(tmpCrypt + key.toString());
        int length = crypt.length();
        StringBuffer strTemp = new StringBuffer(length);
        for (int i = 0; i < length; i++) {
            try {
                // A character missing from the table maps to 0, because that is SparseIntArray's
                // default for absent keys.
                strTemp.append((char) mapping.get(crypt.charAt(i)));
            } catch (Exception e) {
                Log.e("=========", e.toString());
            }
        }
        crypt = strTemp.toString();
        return crypt;
    }

    /**
     * 还原enCode生成的加密文
     *
     * @param str 加密文
     * @return 明文
     */
    public synchronized String cusDecode(String str) {
        // As an instance method it can only be called once the tables exist.
        String crypt = "";
        int length = str.length();
        StringBuffer strTemp = new StringBuffer(length);
        for (int i = 0; i < length; i++) {
            try {
                strTemp.append((char) mappingDe.get(str.charAt(i)));
            } catch (Exception e) {
                Log.e("=========", e.toString());
            }
        }
        crypt = strTemp.toString();
        crypt = decryptBASE64(crypt);
        // replace removes every occurrence of key in the intermediate text, not just the one
        // enCode appended.
        crypt = crypt.replace(key, "");
        crypt = decryptBASE64(crypt);
        return crypt;
    }

    /**
     * 简单解密算法
     */
    public static synchronized String deCode(String str) {
        // The input is Base64-decoded, key is appended and the result decoded again; then each
        // character is passed through the forward table.
        StringBuffer strTemp = new StringBuffer(str.length());
        String crypt = "";
        crypt = decryptBASE64(str);
        crypt = decryptBASE64(crypt + key);
        int length = crypt.length();
        for (int i = 0; i < length; i++) {
            try {
                strTemp.append((char) mapping.get(crypt.charAt(i)));
            } catch (Exception e) {
                Log.e("=========", e.toString());
            }
        }
        crypt = strTemp.toString();
        return crypt;
    }

    /**
     * Null or empty input yields null rather than an empty string; NO_WRAP keeps the output on one
     * line, and the bytes come from the platform default charset.
     */
    private static synchronized String encryptBASE64(String str) {
        String strBuff = "";
        if (str == null || str.length() == 0) {
            strBuff = null;
        } else {
            try {
                byte[] buff = Base64.encode(str.getBytes(), Base64.NO_WRAP);
                strBuff = new String(buff);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strBuff;
    }

    /**
     * Null or empty input yields null. Malformed Base64 makes Base64.decode throw
     * IllegalArgumentException, which is not caught here.
     */
    public static synchronized String decryptBASE64(String str) {
        String decryptAfterBASE64 = "";
        if (str == null || str.length() == 0) {
            decryptAfterBASE64 = null;
        } else {
            try {
                byte[] buff = str.getBytes("UTF-8");
                decryptAfterBASE64 = new String(Base64.decode(buff, Base64.DEFAULT), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return decryptAfterBASE64;
    }
}
