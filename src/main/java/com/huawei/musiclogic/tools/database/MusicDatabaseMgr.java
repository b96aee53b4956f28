/*
 * Keeps one lazily created MusicDatabaseFacade shared across the process. The facade is built
 * under a lock on first request and released by closeDb, after which the next request builds a new
 * one.
 */
package com.huawei.musiclogic.tools.database;

import android.content.Context;

public class MusicDatabaseMgr
{
    
	private static final MusicDatabaseMgr instance =new MusicDatabaseMgr();
	
	private MusicDatabaseFacade musicDatabaseFacade;
	
    private final Object dbLock = new Object();
    
    private MusicDatabaseMgr()
    {
        
    }
    
    public static MusicDatabaseMgr getInstance()
    {
        return instance;
    }
    
    /**
     * Only the context from the first call after creation or close is used; later calls return the
     * existing facade and ignore their context.
     */
    public MusicDatabaseFacade getMusicDatabaseFacade(Context context)
    {
        synchronized (dbLock)
        {
            if (null == musicDatabaseFacade)
            {
                musicDatabaseFacade = new MusicDatabaseFacade(context, null, MusicDatabaseFacade.DB_VERSION_CODE_1);
            }
            return musicDatabaseFacade;
        }
    }
    
    public  void closeDb()
    {
    	if(null != musicDatabaseFacade)
    	{
    		musicDatabaseFacade.closeDatabase();
    		// Clearing the field makes the next getMusicDatabaseFacade call open a fresh facade
    		// instead of returning the closed one.
    		musicDatabaseFacade = null;
    	}
    }
}
