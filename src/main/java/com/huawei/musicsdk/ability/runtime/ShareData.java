/*
 * Singleton store for data shared across users, using store type 0 and no store tag, so cache keys
 * are the bare keys. It also holds the key constants the other stores use, notably the internal
 * user ID that HttpCacheData and PersonalData read as their tag.
 */
package com.huawei.musicsdk.ability.runtime;

/**
 * 四级容器， HashTable,共享区，个人区，http cache区
 *
 */
public class ShareData extends DataStoreBase
{
    private static ShareData instance = new ShareData();
    
    public static final String KEY_INTERNALUSERID = "key_internalUserID";
    
    public static final String KEY_PHONENUM = "key_phonenum";
    
    /**
     * DataStoreBase appends this to a key, rather than putting it in front, to name the cache
     * entry of an encrypted value read without decryption.
     */
    public static final String KEY_ENCRYPT_PREFIX = "_key_encrypt_prefix";
    
    public static final String KEY_SID = "key_sid";

    public static final String KEY_TUID = "key_tuid";

    public static final String KEY_FACEBOOK_ACCOUNT = "key_facebook_account";
    
    public static final String KEY_SHARED_SEC = "key_publicsharedsecret";

    public static final String KEY_COUNTRY = "key_currentcountry";

    public static final String KEY_SAME_DAY = "key_same_day";

    public static final String KEY_SAME_HOUR = "key_same_hour";
    
    public static final String KEY_LANGUAGE = "key_currentlanguage";
    
    public static final String KEY_OFFLINE_PACKAGE = "key_offline_package";
    
    public static final String KEY_THAI_ID = "key_thai_id";
    
	public static final String KEY_TRUEID_ACCESS_TOKEN="key_trueid_access_token";
    
	public static final String KEY_TRUEID_ACCOUNT_NAME="key_trueid_account_name";
	
    public static final String KEY_TRUEID_ACCOUNT = "key_trueid_account";
    
    public static final String KEY_TRUE_YOU_POINT = "key_true_you_point"; 
    
    public static final String USER_TYPE = "user_type";
    
    public static ShareData getInstance() {
        return instance;
    }
    
    
    /**
     * A static flag held outside the store; it is neither cached nor persisted.
     */
    public static boolean timeCountOpenActivity = false;
	public static boolean isTimeCountOpenActivity() {
		return timeCountOpenActivity;
	}

	public static void setTimeCountOpenActivity(boolean timeCountOpenActivity) {
		ShareData.timeCountOpenActivity = timeCountOpenActivity;
	}

    @Override
    protected int getStoreType() {
        return 0;
    }

    @Override
    protected String getStoreTag() {
        return null;
    }
    
    private ShareData() {
        
    }
}
