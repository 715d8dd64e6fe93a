package com.mivito.mobileoa.activity.choose;

import com.mivito.mobileoa.entity.LetterInfo;

import java.util.Comparator;

/**
 * Orders letter-indexed items (people, doctors, products, track rows) by their sort letter,
 * A to Z, with "#" (names that do not start with a letter) last. Items with the same letter are
 * ordered by the pinyin initials of their names.
 */
public class PinyinComparator implements Comparator<LetterInfo> {

    private final CharacterParser characterParser = new CharacterParser();

    @Override
    public int compare(LetterInfo o1, LetterInfo o2) {
        String l1 = letterOf(o1);
        String l2 = letterOf(o2);
        boolean other1 = "#".equals(l1);
        boolean other2 = "#".equals(l2);
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        int byLetter = l1.compareTo(l2);
        if (byLetter != 0) {
            return byLetter;
        }
        return characterParser.getSelling(o1.getName()).compareTo(characterParser.getSelling(o2.getName()));
    }

    /**
     * An item without a sort letter is treated as "#".
     */
    private static String letterOf(LetterInfo info) {
        String letters = info.getSortLetters();
        return letters == null || letters.isEmpty() ? "#" : letters;
    }
}
