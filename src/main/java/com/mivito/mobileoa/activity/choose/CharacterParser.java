package com.mivito.mobileoa.activity.choose;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Turns Chinese text into the lower-case pinyin initial of each character ("张三" gives "zs"),
 * for the letter index and for matching typed letters against names.
 * <p>
 * Each character's initial is the first letter of its first reading in pinyin4j. ASCII letters
 * come out in lower case, and any other character without a reading is kept as it is, so the
 * result has the same length as the input.
 */
public class CharacterParser {

    /**
     * Returns the pinyin initials of the text in lower case, one per character; null gives "".
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(chs.length());
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            String[] readings = c < 128 ? null : PinyinHelper.toHanyuPinyinStringArray(c);
            sb.append(readings != null && readings.length > 0 ? readings[0].charAt(0) : Character.toLowerCase(c));
        }
        return sb.toString();
    }
}
