/*
 * Shared xUtils database settings for the file ylx.db under Constants.Paths.DB_PATH at schema
 * version 5.
 */
package com.mivito.mobileoa.utils;

import com.mivito.mobileoa.entity.UserInfo;

import java.io.File;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class DbUtils {


    public static DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
            .setDbName("ylx.db")
            .setDbDir(new File(Constants.Paths.DB_PATH))
            .setDbVersion(5)
            .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    try {
                        // Any version change deletes every UserInfo row instead of migrating it. A
                        // DbException here is only printed.
                        db.delete(UserInfo.class);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            });
}
