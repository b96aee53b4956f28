/*
 * Upgrade step that adds the extraData1 and extraData2 text columns to DownloadItem, passing both
 * statements to the facade in one array.
 */
package com.huawei.softclient.common.proxy;

import com.huawei.softclient.common.database.SQLObject;
import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;
import com.huawei.softclient.common.proxy.interfaces.DBUpgradeLogic;

public class DBUpgradeToVersion2Logic implements DBUpgradeLogic {
    @Override
    public void upgrade(SqliteDatabaseFacade dbFacade, int oldVersion, int newVersion) {

        // Stored version 0 also qualifies here, so a first setup with target 3 runs steps 1, 2 and
        // 3 in turn.
        if (oldVersion <= 1 && newVersion >= 2) {
            String sql = "ALTER TABLE DownloadItem add COLUMN extraData1 TEXT ";
            SQLObject sqlObject1 = new SQLObject(sql, null);

            sql = "ALTER TABLE DownloadItem add COLUMN extraData2 TEXT ";
            SQLObject sqlObject2 = new SQLObject(sql, null);

            SQLObject[] sqlObjects = new SQLObject[]{sqlObject1, sqlObject2};

            dbFacade.execSQL(sqlObjects);
        }

    }
}
