/*
 * Base class for entities listed in letter-indexed lists. It holds the display name, the avatar
 * and the first-letter sort key, and subclasses inherit Serializable from it.
 */
package com.mivito.mobileoa.entity;

import java.io.Serializable;

/**
 * Shared base of the entities shown in letter-indexed lists (people, hospitals, products,
 * doctors, path owners): a display name, an avatar and the first-letter sort key.
 */
public class LetterInfo implements Serializable {

    private String name;//名称
    private String avatar;//头像
    /**
     * Lists group and sort by this key. Nothing here derives it from name, so whoever builds the
     * object must fill it in.
     */
    private String sortLetters;//拼音首字母

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
