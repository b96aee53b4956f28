/*
 * Single hook to upgrade tables in place on the open database.
 */
package com.huawei.softclient.common.database.sqlite;

import android.database.sqlite.SQLiteDatabase;

/**
 * 实现它的数据库门面在版本升级时自行升级表(保留数据), 而不是删表重建
 */
public interface ISQLiteDBAutoUpgradeAdapter {

    void upgradeTables(SQLiteDatabase db);
}
