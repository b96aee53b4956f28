/*
 * Upgrade step that adds a userId text column to DownloadItem when the stored version is 2 or
 * lower and the target is 3 or higher, passing a single statement to the facade.
 */
package com.huawei.softclient.common.proxy;

import com.huawei.softclient.common.database.SQLObject;
import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;
import com.huawei.softclient.common.proxy.interfaces.DBUpgradeLogic;

public class DBUpgradeToVersion3Logic implements DBUpgradeLogic {
    @Override
    public void upgrade(SqliteDatabaseFacade dbFacade, int oldVersion, int newVersion) {

        if (oldVersion <= 2 && newVersion >= 3) {
            String sql = "ALTER TABLE DownloadItem add COLUMN userId TEXT ";

            SQLObject[] sqlObjects = new SQLObject[]{new SQLObject(sql, null)};

            dbFacade.execSQL(sqlObjects);
        }
    }
}
