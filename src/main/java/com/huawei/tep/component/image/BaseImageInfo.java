/*
 * Describes one image by ID, URL and file name and loads its bitmap. It tries the local file built
 * from getFilePath() and the file name first, then falls back to a synchronous HTTP GET on the
 * calling thread. Bitmaps go into the shared MemoryCache.DEFAULT_CACHE keyed by the image ID, so
 * an image with no ID is never cached. Subclasses supply getFilePath(). When a full path exists
 * the download is written there, and the ImageDownloadCallback held in mDownloadCallback returns
 * the decoded bitmap.
 */
package com.huawei.tep.component.image;

import android.graphics.Bitmap;

import com.huawei.ambp.ability.image.ImageUtil;
import com.huawei.tep.component.net.http.DownloadRequest;
import com.huawei.tep.component.net.http.HttpDownloadTask;
import com.huawei.tep.component.net.http.HttpRequestTask;
import com.huawei.tep.component.net.http.ImageDownloadCallback;
import com.huawei.tep.component.net.http.Request;
import com.huawei.tep.component.task.ITask;

import java.io.File;

public abstract class BaseImageInfo extends ImageInfoAdapter
{
    protected String mImageID;
    
    protected String mUrl;
    
    protected String mFileName;
    
    /**
     * loadFromUrl creates this on first use with the first file path it sees. Later calls reuse it
     * unless setDownloadCallback replaces it.
     */
    protected ImageDownloadCallback mDownloadCallback;
    
    public void setDownloadCallback(ImageDownloadCallback downloadCallback)
    {
        mDownloadCallback = downloadCallback;
    }
    
    @Override
    public String getImageID()
    {
        return mImageID;
    }
    
    public void setImageID(String imageID)
    {
        this.mImageID = imageID;
    }
    
    @Override
    public String getUrl()
    {
        return mUrl;
    }
    
    public void setUrl(String url)
    {
        mUrl = url;
    }
    
    @Override
    public String getFileName()
    {
        return mFileName;
    }
    
    public void setFileName(String fileName)
    {
        mFileName = fileName;
    }
    
    @Override
    public Bitmap readFromCache()
    {
        if (mImageID == null)
        {
            return null;
        }
        
        return MemoryCache.DEFAULT_CACHE.get(mImageID);
    }
    
    @Override
    public void writeToCache(Bitmap bitmap)
    {
        if (mImageID != null)
        {
            MemoryCache.DEFAULT_CACHE.put(mImageID, bitmap);
        }
    }
    
    @Override
    public Bitmap loadBitmap()
    {
        // With getFilePath() "dir" and file name "a.png" the path is "dir/a.png". With no file
        // name the path is null, so the file step is skipped and a download is not saved to disk.
        String fullPath = getFileName() == null ? null : getFilePath()
                + '/' + getFileName();
        
        Bitmap bitmap = null;
        if (fullPath != null)
        {
            // load from local file
            bitmap = loadFromFile(fullPath);
        }
        
        if (bitmap == null && getUrl() != null)
        {
            // load from URL
            bitmap = loadFromUrl(getUrl(), fullPath);
        }
        
        return bitmap;
    }
    
    protected Bitmap loadFromFile(String filepath)
    {
        return ImageUtil.getBitmapFromFile(filepath);
    }
    
    protected Bitmap loadFromUrl(String url, String filepath)
    {
        if (mDownloadCallback == null)
        {
            mDownloadCallback = new ImageDownloadCallback(filepath);
        }
        
        ITask task = null;
        // A known path uses a download task that writes to that file without resuming a partial
        // one. Otherwise the response is handled only by the callback.
        if (filepath != null)
        {
            DownloadRequest request = new DownloadRequest();
            request.setRequestUrl(url);
            request.setRequestMethod("GET");
            request.setFileName(filepath);
            request.setSupportBreakpoint(false);
            
            task = new HttpDownloadTask(request, mDownloadCallback);
        }
        else
        {
            Request request = new Request();
            request.setRequestUrl(url);
            request.setRequestMethod("GET");
            
            task = new HttpRequestTask(request, mDownloadCallback);
        }
        
        // The task runs here instead of being scheduled, so getBitmap() below sees the finished
        // result.
        task.run();
        Bitmap bitmap = mDownloadCallback.getBitmap();
        // Deletes whatever was written when no bitmap came back, so a later loadBitmap does not
        // read it from disk and downloads again instead.
        if (bitmap == null && filepath != null)
        {
            new File(filepath).delete();
        }
        
        return bitmap;
    }
    
    protected abstract String getFilePath();
    
    @Override
    public String toString()
    {
        // Produces text such as "{ID:7, URL:null, FileName:a.png}".
        StringBuffer buf = new StringBuffer(64);
        buf.append('{');
        buf.append("ID:").append(mImageID);
        buf.append(", URL:").append(mUrl);
        buf.append(", FileName:").append(mFileName);
        buf.append('}');
        
        return buf.toString();
    }
    
    @Override
    public boolean equals(Object o)
    {
        boolean result = false;
        if (this == o)
        {
            result = true;
        }
        else if (o != null && getClass() == o.getClass())
        {
            BaseImageInfo other = (BaseImageInfo) o;
            // Keys are compared in priority order. The ID is used when this side has one. Only if
            // both lack an ID is the URL compared, and only if both also lack a URL is the file
            // name compared. Two distinct objects with all three null are unequal.
            if (mImageID != null)
            {
                result = mImageID.equals(other.mImageID);
            }
            else if (other.mImageID == null)
            {
                if (mUrl != null)
                {
                    result = mUrl.equals(other.mUrl);
                }
                else if (other.mUrl == null)
                {
                    if (mFileName != null)
                    {
                        result = mFileName.equals(other.mFileName);
                    }
                }
            }
        }
        
        return result;
    }
}
