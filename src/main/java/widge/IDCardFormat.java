package widge;

import android.widget.EditText;

/**
 * Formats a Chinese ID number as the user types: groups of 6-8-4 (area, birth date, the rest),
 * e.g. "110101 19900101 123X", with x upper-cased. Other document types are left as typed:
 * isChinaArea is true while the document is a Chinese ID card; callers switch it with the type.
 */
public class IDCardFormat extends PhoneNumberFormat {

    public IDCardFormat(EditText editText) {
        super(editText);
    }

    @Override
    protected String plain(String typed) {
        return super.plain(typed).toUpperCase();
    }

    @Override
    protected boolean startsGroup(int i) {
        return i == 6 || i == 14;
    }
}
