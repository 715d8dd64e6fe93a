/*
 * Decides whether the day's path record must be rebuilt, by checking the first stored
 * PathRecordInfo. A stale record, belonging to another user or planned for another day, is deleted
 * as part of the check, so a true result leaves the table cleared.
 */
package com.mivito.mobileoa.utils;

import com.mivito.mobileoa.entity.PathRecordInfo;
import com.mivito.mobileoa.entity.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.ex.DbException;
import org.xutils.x;

public class PathUtils {

    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 是否需要初始化
     */
    public static boolean isNeedInit() {
        PathRecordInfo pathRecordInfo = null;
        try {
            // A DbException leaves the record null, which counts as needing initialisation.
            pathRecordInfo = x.getDb(DbUtils.daoConfig).findFirst(PathRecordInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (pathRecordInfo != null) {
            if (pathRecordInfo.getBelongId() == UserInfo.getUser().getId()) {
                // planDate is read as epoch milliseconds, and only the yyyy-MM-dd part is compared
                // with today. The same user on the same day returns false.
                if (!sdf.format(new Date(pathRecordInfo.getPlanDate())).equals(sdf.format(new Date()))) {
                    PathRecordInfo.delete();
                    return true;
                }
            } else {
                PathRecordInfo.delete();
                return true;
            }
        } else {
            return true;
        }

        return false;
    }

}
