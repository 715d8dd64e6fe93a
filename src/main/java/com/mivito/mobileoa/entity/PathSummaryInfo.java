/*
 * Holds one segment of a day's track summary as plain fields. The start is epoch milliseconds and
 * the duration is whole minutes.
 */
package com.mivito.mobileoa.entity;

import java.io.Serializable;

/**
 * One segment of a salesperson's day track summary: start (ms), action
 * ("起", "行", "停" or "异常"), length in minutes and place.
 */
public class PathSummaryInfo implements Serializable {

    private String action;//动作
    private long startDate;//开始时间（毫秒）
    /**
     * Whole minutes, so any part of a minute in the segment is not kept.
     */
    private int minute;//时长（分钟）
    /**
     * Free text naming the place; no coordinate is stored with it.
     */
    private String location;//地点

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
