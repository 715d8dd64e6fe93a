package com.mivito.mobileoa.activity.choose;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Turns Chinese text into the lower-case pinyin initial of each character ("张三" gives "zs"),
 * for the letter index and for matching typed letters against names.
 * <p>
 * It uses the GB2312 encoding: its first level (the 3,755 most common characters) is ordered by
 * pinyin, so the code of a character tells its initial from 23 boundaries. A short table adds
 * common name characters outside that level and surnames read differently from their usual
 * reading. Letters come out in lower case, other ASCII characters unchanged, and any character
 * that cannot be converted is kept as it is, so the result has the same length as the input.
 */
public class CharacterParser {

    /**
     * First GB2312 code of each initial; a code belongs to the last boundary not above it.
     */
    private static final int[] BOUNDARIES = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1};
    private static final char[] INITIALS = {
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j',
            'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's',
            't', 'w', 'x', 'y', 'z'};
    /**
     * Last code of the first GB2312 level.
     */
    private static final int LEVEL_ONE_END = 0xD7F9;

    /**
     * Common name characters outside the first GB2312 level.
     */
    private static final Map<Character, Character> EXTRA = new HashMap<>();
    /**
     * Surnames whose reading differs from the character's usual one; used for the first character.
     */
    private static final Map<Character, Character> SURNAMES = new HashMap<>();

    static {
        put(EXTRA, "鑫x琪q婷t璐l茜q昊h晗h钰y琦q珂k祎y岚l覃q邝k蔺l喆z淼m垚y犇b焱y萱x菁j韬t璇x玥y"
                + "琛c瑾j煜y骞q旻m昱y曦x皓h琰y翊y珩h芮r奕y妍y婧j姝s嫣y沐m歆x麒q骐q彧y铖c");
        put(SURNAMES, "单s解x仇q朴p区o查z缪m翟z曾z");
    }

    private static void put(Map<Character, Character> map, String pairs) {
        for (int i = 0; i + 1 < pairs.length(); i += 2) {
            map.put(pairs.charAt(i), pairs.charAt(i + 1));
        }
    }

    private final Charset gb2312;

    public CharacterParser() {
        Charset charset = null;
        try {
            charset = Charset.forName("GB2312");
        } catch (RuntimeException e) {
            // Without the charset only the tables below are used.
        }
        gb2312 = charset;
    }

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
            if (c < 128) {
                sb.append(Character.toLowerCase(c));
                continue;
            }
            Character initial = i == 0 ? SURNAMES.get(c) : null;
            if (initial == null) {
                initial = EXTRA.get(c);
            }
            if (initial == null) {
                initial = fromGb2312(c);
            }
            sb.append(initial != null ? initial.charValue() : c);
        }
        return sb.toString().toLowerCase(Locale.ROOT);
    }

    /**
     * Returns the initial of a first-level GB2312 character, or null for any other character.
     */
    private Character fromGb2312(char c) {
        if (gb2312 == null) {
            return null;
        }
        byte[] bytes = String.valueOf(c).getBytes(gb2312);
        if (bytes.length != 2) {
            return null;
        }
        int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
        if (code < BOUNDARIES[0] || code > LEVEL_ONE_END) {
            return null;
        }
        for (int i = BOUNDARIES.length - 1; i >= 0; i--) {
            if (code >= BOUNDARIES[i]) {
                return INITIALS[i];
            }
        }
        return null;
    }
}
