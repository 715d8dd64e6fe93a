/*
 * Stores the day's planned check slots and answers which slot is current. findAll reads every row
 * ordered by planned time. findNow walks that ordered list and measures each slot's length from
 * its neighbour. delete wipes the table before a new plan is stored. Every database error is
 * printed and turned into an empty result or a no-op, so callers never see an exception.
 */
package com.mivito.mobileoa.entity;

import com.mivito.mobileoa.utils.DbUtils;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One planned location check of the day's track. The plan (synced from the server) is kept in an
 * xUtils table; the static helpers list it, find the slot covering a moment and wipe it. The
 * check-in time is stored once the slot's position has been reported (null while it is still
 * due); the coordinate only travels with track records and is not stored.
 */
@Table(name = "PathRecordInfo")
public class PathRecordInfo implements Serializable {

    /**
     * The server's id, so a repeated sync overwrites the row instead of adding one.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private long id;
    @Column(name = "belongId")
    private int belongId;//所属用户id
    @Column(name = "planDate")
    private long planDate;//计划时间（毫秒）
    @Column(name = "times")
    private int times;//次数
    @Column(name = "createDate")
    private String createDate;//记录时间
    private CheckInfo.Coordonate coordinate;//位置

    public PathRecordInfo() {
    }

    /**
     * Every stored record, earliest planned time first; empty when there are none or the
     * database cannot be read.
     */
    public static List<PathRecordInfo> findAll() {
        try {
            // Ascending order by planDate is required: findNow takes each slot's end from the next
            // element in the list.
            List<PathRecordInfo> list = x.getDb(DbUtils.daoConfig).selector(PathRecordInfo.class)
                    .orderBy("planDate").findAll();
            // A null list from the selector becomes an empty list, so callers only have to check
            // for size zero.
            if (list != null) {
                return list;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * The record whose slot covers {@code now}: its planned time is at or before now and the next
     * record's is after it. The last record's slot lasts as long as the gap between the records
     * (with a single record, until the end of its day). Null when no slot covers now.
     */
    public static PathRecordInfo findNow(long now) {
        // The table is read again on every call; there is no caching.
        List<PathRecordInfo> list = findAll();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            PathRecordInfo record = list.get(i);
            long start = record.getPlanDate();
            long end;
            // Example with plans at 9:00, 10:00 and 11:00: at 10:30 the second record is returned
            // (10:00 ≤ 10:30 < 11:00). At 11:40 the third is returned, since its end is 11:00 plus
            // the one-hour gap, which is 12:00. At 12:00 or before 9:00 the result is null.
            if (i + 1 < size) {
                end = list.get(i + 1).getPlanDate();
            } else if (size > 1) {
                // If the last two records share the same planned time, the gap is zero and the
                // last slot covers no moment at all.
                end = start + (start - list.get(i - 1).getPlanDate());
            } else {
                // A single record lasts until local midnight after its planned time, measured in
                // the default time zone. For example, 14:00 ends at 00:00 the next day.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(start);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                end = calendar.getTimeInMillis();
            }
            // The start is included and the end excluded, so a moment exactly on a boundary
            // belongs to the later slot.
            if (start <= now && now < end) {
                return record;
            }
        }
        return null;
    }

    /**
     * Deletes every stored record.
     */
    public static void delete() {
        // Removes every row for every user, not only the rows of the current belongId.
        try {
            x.getDb(DbUtils.daoConfig).delete(PathRecordInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getBelongId() {
        return belongId;
    }

    public void setBelongId(int belongId) {
        this.belongId = belongId;
    }

    public long getPlanDate() {
        return planDate;
    }

    public void setPlanDate(long planDate) {
        this.planDate = planDate;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public CheckInfo.Coordonate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(CheckInfo.Coordonate coordinate) {
        this.coordinate = coordinate;
    }
}
