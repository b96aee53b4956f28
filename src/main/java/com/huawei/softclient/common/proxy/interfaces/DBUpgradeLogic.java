/*
 * Single-method contract for one upgrade step, given the facade and both schema versions.
 */
package com.huawei.softclient.common.proxy.interfaces;

import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;

/**
 * 一步数据库升级, 只在旧版本与新版本跨过它负责的版本时执行
 */
public interface DBUpgradeLogic {

    void upgrade(SqliteDatabaseFacade dbFacade, int oldVersion, int newVersion);
}
