/*
 * Upgrade step that adds a lastUseTime text column to the DownloadItem table; DBProxy runs it
 * first in its upgrade list.
 */
package com.huawei.softclient.common.proxy;

import com.huawei.softclient.common.database.SQLObject;
import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;
import com.huawei.softclient.common.proxy.interfaces.DBUpgradeLogic;

public class DBUpgradeToVersion1Logic implements DBUpgradeLogic {
    @Override
    public void upgrade(SqliteDatabaseFacade dbFacade, int oldVersion, int newVersion) {

        // Only a stored version of exactly 0 qualifies, so a database already at 1 or above skips
        // this step.
        if (oldVersion == 0 && newVersion >= 1) {
            String sql = "ALTER TABLE DownloadItem add COLUMN lastUseTime TEXT ";

            SQLObject[] sqlObjects = new SQLObject[]{new SQLObject(sql, null)};

            dbFacade.execSQL(sqlObjects);
        }

    }
}
