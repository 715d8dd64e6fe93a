/*
 * Holds the single count carried by counter replies, which is 0 when the field is absent.
 */
package com.mivito.mobileoa.entity;

import java.io.Serializable;

/**
 * Count reply of the cost, task and visit counters: {@code {"size":3}}.
 */
public class Size implements Serializable {

    private int size;//数量

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
