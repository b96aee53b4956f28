/*
 * Singleton store for per-user data using store type 1, tagged by the internal user ID from
 * ShareData.
 */
package com.huawei.musicsdk.ability.runtime;

/**
 * 个人存储区
 */
public class PersonalData extends DataStoreBase
{
    private static PersonalData instance = new PersonalData();
    
    public static PersonalData getInstance() {
        return instance;
    }

    @Override
    protected int getStoreType() {
        return 1;
    }

    @Override
    protected String getStoreTag() {
        // Returns null when no user ID is stored, which leaves keys untagged.
        return ShareData.getInstance().getString(ShareData.KEY_INTERNALUSERID, true, false);
    }
    
    private PersonalData() {
        
    }
}
