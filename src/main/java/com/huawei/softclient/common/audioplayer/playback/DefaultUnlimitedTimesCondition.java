/*
 * Condition whose test returns true only when the error code given at construction is 1001 or
 * 8010.
 */
package com.huawei.softclient.common.audioplayer.playback;

class DefaultUnlimitedTimesCondition implements UnlimitedTimesCondition
{
    private int mErrorCode = 0;
    
    DefaultUnlimitedTimesCondition(int errorcode)
    {
        this.mErrorCode = errorcode;
    }
    @Override
    public boolean test()
    {
        return mErrorCode == 1001 || mErrorCode == 8010;
    }

}
