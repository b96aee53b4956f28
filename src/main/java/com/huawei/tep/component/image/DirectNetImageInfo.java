package com.huawei.tep.component.image;

/**
 * To display image of which url has provide already.
 */
public final class DirectNetImageInfo extends BaseImageInfo
{
    /**
     * No file path is given, so this image is never saved to disk and is fetched from the URL each
     * time it misses the memory cache.
     */
    public DirectNetImageInfo(String url)
    {
        mUrl = url;
    }
    
    @Override
    public int getDefaultResourceID()
    {
        return 0;
    }
    
    @Override
    protected String getFilePath()
    {
        return null;
    }
    
}
