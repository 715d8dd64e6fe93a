/*
 * Pairs a chart colour with a series name for one legend row.
 */
package com.mivito.mobileoa.entity;

import java.io.Serializable;

/**
 * One legend row of a chart: a colour and the series name.
 */
public class LegendInfo implements Serializable {

    /**
     * The colour is stored as a bare int with no check of its format.
     */
    private int color;//颜色
    private String name;//名称

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
