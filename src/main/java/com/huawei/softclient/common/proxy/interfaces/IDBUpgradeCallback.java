/*
 * Single callback that receives the database facade plus the old and new version numbers.
 */
package com.huawei.softclient.common.proxy.interfaces;

import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;

/**
 * 表创建并执行完升级逻辑后的通知
 */
public interface IDBUpgradeCallback {

    void onDBUpgrade(SqliteDatabaseFacade dbFacade, int oldVersion, int newVersion);
}
