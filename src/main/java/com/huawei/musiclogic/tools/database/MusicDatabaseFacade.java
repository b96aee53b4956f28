/*
 * Opens the app's SQLite database file through the base facade and carries an enum of schema
 * versions, each with its own upgrade step. The static upgradeMusicDB walks every declared version
 * in declaration order. It runs the step of each version whose code falls after the old version
 * and no later than the new one. New versions are added as further enum constants with higher
 * codes.
 */
package com.huawei.musiclogic.tools.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.softclient.common.database.sqlite.ISQLiteDBAutoUpgradeAdapter;
import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;

/**
 * 
 * MusicClient Database
 * 
 * 
 */
public class MusicDatabaseFacade extends SqliteDatabaseFacade implements
        ISQLiteDBAutoUpgradeAdapter
{
    private static final String TAG = "MusicDatabaseFacade";
    
    /**
     * This is the name of the single database file that every instance opens.
     */
    private static final String DB_NAME = "music_client.db";
    
    /**
     * MusicDatabaseMgr passes this value as the version when it creates the facade.
     */
    protected static final int DB_VERSION_CODE_1 = 1;

    /**
     * 创建一个由 Database 管理的SQLiteOpenHelper
     * 
     * @param context The context
     */
    protected MusicDatabaseFacade(Context context, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, DB_NAME, factory, version);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Only the base upgrade runs here; MusicDBVersion.upgradeMusicDB is not called from this
        // method.
        super.onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    protected Class<?>[] supportedORMappingClasses()
    {
        // Returns null, so this class supplies no mapping classes to the base facade.
        return null;
    }
    
    enum MusicDBVersion
    {
        /**
         * 数据库首 版本 之后增加新版本内容如：DB_VERSION_2(2){};	
         */
        DB_VERSION_1(DB_VERSION_CODE_1)
        {
            /**
             * 执行升级逻辑，需要根据实际业务覆写该方法
             * @param db
             */
            @Override
            protected void doUpgradeDB(SQLiteDatabase db)
            {
                // 首版本无升级逻辑
            }
        };
        
        /**
         * values() returns the constants in declaration order, so versions must be declared in
         * ascending order for their steps to run oldest first.
         */
        public static void upgradeMusicDB(int oldVersion, int newVersion, SQLiteDatabase db)
        {
            Logger.d(TAG,"upgradeMusicDB");
            MusicDBVersion[] allVersions = values();
            for(MusicDBVersion version:allVersions)
            {
                if(null != version)
                {
                    version.upgradeDB(oldVersion, newVersion, db);
                }
            }
        }
        
        private void upgradeDB(int oldVersion, int newVersion, SQLiteDatabase db)
        {
            Logger.d(TAG,"enum:" + name());
            // A step runs only when oldVersion < versionCode <= newVersion. For an upgrade from 1
            // to 3, versions 2 and 3 run and version 1 is skipped. With equal old and new
            // versions, nothing runs.
            if(versionCode <= oldVersion)
            {
                // oldVersion处理过的数据库需要跳过
                return;
            }
            if(versionCode > newVersion)
            {
                // 不需要执行本次升级
                return;
            }
            else
            {
                Logger.d(TAG,"need execute upgrade logic");
                doUpgradeDB(db);
            }
        }

        /**
         * 枚举构造函数
         * @param versionCode
         */
        private MusicDBVersion(int versionCode)
        {
            this.versionCode = versionCode;
        }

        /**
         * 版本号
         */
        private int versionCode;
        
        /**
         * 实际上真正需要执行的业务逻辑，根据实际需要修改本方法
         * @param db 升级的数据库
         */
        protected abstract void doUpgradeDB(SQLiteDatabase db);
    }
}
