/*
 * Holds one row of the report statistics, keyed by a person (id and name) or by a day, with its
 * count. Whichever key a row does not use is left at its default, 0 or null.
 */
package com.mivito.mobileoa.entity;

import java.io.Serializable;

/**
 * Report count of one person or one day, from the daily-report statistics.
 */
public class StatisticalInfo implements Serializable {

    private int id;//人员id
    private String name;//姓名
    private int count;//数量
    /**
     * Text as delivered; it is not parsed into a date here.
     */
    private String day;//日期

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
