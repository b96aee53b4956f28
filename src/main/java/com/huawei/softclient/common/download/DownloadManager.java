/*
 * Keeps download records in a database through a DownloadItemProxy, starts HTTP download requests
 * for them, and turns the request callbacks back into record updates and listener events. addItem
 * and resumeItem mark an item waiting, store it, and build an AbsDownloadRequest whose alpha data
 * holds the item id, the item object and the listener, then keep that request in requestList and
 * send it. onProcess, onFinish and onConnError read those same alpha entries to update sizes and
 * states and to notify the listener. pauseItem and cancelItem find the live request by item id,
 * set the paused or canceled state on the shared item object, cancel the request and drop it from
 * the list. onFinish then picks its branch from that state.
 */
package com.huawei.softclient.common.download;

import android.content.Context;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.softclient.common.download.data.DownloadItem;
import com.huawei.softclient.common.download.interfaces.IHttpDownloadCallback;
import com.huawei.softclient.common.download.proxy.DownloadItemProxy;
import com.huawei.softclient.common.proxy.interfaces.IDBUpgradeCallback;
import com.huawei.tep.component.net.http.IHttpRequest;
import com.huawei.tep.component.net.http.IResponse;
import com.huawei.tep.component.net.http.UnsupportedHttpCodeException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself as the callback to every default request it builds, so all callbacks of those
 * requests arrive at the methods below.
 */
public class DownloadManager implements IHttpDownloadCallback
{
    /**
     * Negative result codes that addItem returns in place of a record id. A successful insert
     * yields a positive id, so any result of zero or less means nothing was started.
     */
    public static final int UPDATE_DOWNLOAD_INFO_ERROR_FLAG = -3;

    public static final int CLEAR_OLD_FILE_ERROR_FLAG = -1;

    public static final int ILLEGAL_ARGUMENTS_FLAG = -4;

    public static final int INSERT_ENTITY_ERROR_FLAG = -2;

    private static final String LOG_TAG = "--DownloadManager--";
    
    private static final String LISTENER_LOG_TAG = "--DownloadStateChangeListener--";

    /**
     * Names of the alpha-data slots each request carries: the DownloadItem object, its id (matched
     * by getRequestByDownloadItemId) and the DownloadStateChangeListener.
     */
    public static final String DOWNLOAD_ITEM_KEY = "item";

    private static final String ITEM_ID = "item_id";
    
    private static final String LISTENER_KEY = "listener";
    
    private static final boolean RESUME_DOWNLOAD_ON_START_APP = false;

    /**
     * Read in the constructor, which builds the cache only when this is true. Every cache access
     * checks the same flag because the cache field stays null otherwise.
     */
    private static boolean DOWNLOAD_ITEM_CACHE_ENABLED = false;

    /**
     * Maximum entry count for the LruCache. Its default sizeOf counts each entry as one, so at
     * most ten items are kept.
     */
    private static final int DOWNLOAD_MEM_CACHE_MAX_SIZE = 10;

    /**
     * Shared instance that getInstance creates on first use.
     */
    private static DownloadManager instance;

    private LruCache<String, DownloadItem> downloadItemCache;

    private DownloadItemProxy proxy;

    protected Context context;

    /**
     * Requests that have been sent and not yet removed. Entries are added when a request is sent
     * and removed on pause, on cancel and in onFinish.
     */
    private List<AbsDownloadRequest> requestList = new ArrayList<AbsDownloadRequest>();

    private boolean resumedOnStart = false;

    public DownloadManager(Context context, IDBUpgradeCallback dbUpgradeCallback)
    {
        this.context = context;
        // The upgrade callback is null when the one-argument constructor is used.
        this.proxy = new DownloadItemProxy(dbUpgradeCallback);
        if (DOWNLOAD_ITEM_CACHE_ENABLED)
        {
            this.downloadItemCache = new LruCache<String, DownloadItem>(DOWNLOAD_MEM_CACHE_MAX_SIZE);
        }
        handleWrongStateItems();
    }
    
    public DownloadManager(Context context)
    {
        this(context, null);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. The context from the
     * first call is kept, and later contexts are ignored.
     */
    public static synchronized DownloadManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    /**
     * Checks whether the file at the download path of the DownloadItem exists.
     * 
     * @param item the DownloadItem
     * @return if current download file exists return true, else return false
     */
    private static boolean isDownloadFileExists(DownloadItem item)
    {
        boolean exists = false;
        // A null or empty path counts as a missing file, and the file system is not touched.
        if (!StringUtil.isNullOrEmpty(item.getDownloadPath()))
        {
            File file = new File(item.getDownloadPath());
            exists = file.exists();
        }
        return exists;
    }

    public long addItem(DownloadItem item, DownloadStateChangeListener listener, boolean clearItemOnComplete, String sercurity)
    {
    	// A null creator makes creatDownloadRequest build the default AbsDownloadRequest.
    	return addItem(item, listener, clearItemOnComplete, sercurity, null);
    }
    
    /**
     * first delete old download file, then insert downloadItem to database and send the download request
     * 
     * @param item downloadItem
     * @param listener DownloadStateListener
     */
    public long addItem(DownloadItem item, DownloadStateChangeListener listener, boolean clearItemOnComplete, String sercurity,
    					    IDownloadRequestCreater downloadRequestCreater)
    {
        // Also returned when the item, its URL or its download path is missing; in that case
        // nothing on disk or in the database changes.
        long result = ILLEGAL_ARGUMENTS_FLAG;
        if ((item != null) && !StringUtil.isNullOrEmpty(item.getUrl()) && !StringUtil.isNullOrEmpty(item.getDownloadPath()))
        {
            Logger.d(LOG_TAG, "addItem:" + item.getName());
            // Any earlier file is deleted first so the new download starts from an empty file. If
            // deletion fails, -1 is returned and no record or request is created.
            boolean success = clearOldItemFile(item);
            if (!success)
            {
                result = CLEAR_OLD_FILE_ERROR_FLAG;
            }
            else
            {
                Logger.d(LOG_TAG, "delete old file success:" + item.getDownloadPath());
                // waiting
                item.setState(6);
                item.setDownloadedSize(0L);
                item.setTotalSize(0L);
                item.setClearItemOnComplete(clearItemOnComplete);

                // On success, proxy.add returns the new record id, which becomes the result.
                result = proxy.add(item);
                // (result <= 0) shows add DownloadItem entity into DB is failure.
                if (result <= 0)
                {
                    Logger.e(LOG_TAG, "addItem add item record failed");
                    result = INSERT_ENTITY_ERROR_FLAG;
                }
                else
                {
                	// Written back so that the ITEM_ID slot and later lookups by id refer to this
                	// record.
                	item.setId((int)result);
                	
                    String currentPath = getCurrentPath(item);
                    // The request writes to the temp path when one is set, and to the download
                    // path otherwise.
                    AbsDownloadRequest request = creatDownloadRequest(item, sercurity, currentPath, downloadRequestCreater);
                    request.putAlphaData(ITEM_ID, item.getId());
                    // The caller's own item object is stored here, so callbacks, pauseItem and
                    // cancelItem all change the state of the instance the caller holds.
                    request.putAlphaData(DOWNLOAD_ITEM_KEY, item);
                    request.putAlphaData(LISTENER_KEY, listener);
                    request.setSupportBreakpoint(true);
                    // The downloaded size was just set to zero, so a new download starts at offset
                    // 0.
                    request.setStartPosition(item.getDownloadedSize());
                    // Listed before sending, so pauseItem and cancelItem can find the request as
                    // soon as it exists.
                    requestList.add(request);
                    request.sendHttpRequest();

                    if (listener != null)
                    {
                        Logger.d(LISTENER_LOG_TAG, "onWait");
                        listener.onWait(item);
                    }
                    Logger.d(LOG_TAG, "send add item request:" + item.getUrl() + " id:" + result
                        + " request:" + requestList + " manager:" + this);

                    if (DOWNLOAD_ITEM_CACHE_ENABLED)
                    {
                        // Keyed by foreign key, the key getItemByForeignKey reads the cache with.
                        downloadItemCache.put(item.getForeignKey(), item);
                    }
                }
            }
        }
        else
        {
            result = ILLEGAL_ARGUMENTS_FLAG;
        }
        // For example, 12 when record 12 was inserted and its request sent, or -1, -2 or -4 on the
        // failures above.
        return result;
    }
    
    public long addItem(DownloadItem item, DownloadStateChangeListener listener, String sercurity)
    {
    	// clearItemOnComplete defaults to false, so a finished download keeps its record with the
    	// completed state 4.
    	return addItem(item, listener, false, sercurity, null);
    }
    
    public long addItem(DownloadItem item, DownloadStateChangeListener listener, String sercurity,
    					    IDownloadRequestCreater downloadRequestCreater)
    {
    	return addItem(item, listener, false, sercurity, downloadRequestCreater);
    }

    /**
     * Cancels the downloadItem without a listener.
     * 
     * @param downloadItem
     */
    public void cancelItem(DownloadItem downloadItem)
    {
    	cancelItem(downloadItem, null);
    }

    /**
     * Cancels the downloadItem, deletes its record and its files.
     * 
     * @param item
     * @param listener
     */
    public void cancelItem(DownloadItem item, DownloadStateChangeListener listener)
    {
        // A null item is logged and ignored.
        if(item == null)
        {
        	Logger.e(LOG_TAG, "download item is null");
        	return;
        }
        Logger.d(LOG_TAG, "cancelItem:" + item.getName());
        // At least a positive id or a non-empty foreign key is needed to find the record;
        // otherwise only an error is logged.
        if (((item.getId() != null) && (item.getId() > 0)) || !StringUtil.isNullOrEmpty(item.getForeignKey()))
        {
            // A probe holding only the id and foreign key; the same probe is later used to delete
            // the record.
            DownloadItem find = new DownloadItem();
            find.setId(item.getId());
            find.setForeignKey(item.getForeignKey());
            DownloadItem data = proxy.get(find);

            if (data == null)
            {
                Logger.w(LOG_TAG, "no download item matchs " + item.toString());
                return;
            }

            // already canceled
            if (data.getState() == 3)
            {
                return;
            }

            Logger.d(LOG_TAG, "cancelItem requestList:" + requestList +  " manager:" + this);
            item.setState(3);
            data.setState(3);
            // The running request is looked up by the stored record's id, so an item known only
            // by foreign key has its request canceled as well.
            AbsDownloadRequest request = getRequestByDownloadItemId(data.getId());

            if (request == null)
            {
                Logger.d(LOG_TAG, "no download request matchs " + data.toString());
            }
            else
            {
                // The item held by the request is also set to canceled. When the request ends with
                // fewer bytes than the total, onFinish reads this state, takes its canceled branch
                // and notifies the listener stored with the request.
                DownloadItem currentItem = (DownloadItem) request.getAlphaMap().get(DOWNLOAD_ITEM_KEY);
                currentItem.setState(3);
                request.cancelRequest();
                requestList.remove(request);
            }
            // The download files are removed only when at least one record row was deleted.
            int count = proxy.delete(find);
            if (count > 0)
            {
                Logger.d(LOG_TAG, "cancel download item success:" + count);
                // Uses the paths on the caller's item, not those of the stored record.
                clearOldItemFile(item);
            }
            else
            {
                Logger.e(LOG_TAG, "cancel download item error:" + count );
            }
            // Notifies here only when no live request existed. With a live request, the listener
            // passed to this method is not called, and onFinish reports the cancel to the
            // request's own listener.
            if ((request == null) && (listener != null))
            {
                listener.onCancel(item);
            }
        }
        else
        {
            Logger.e(LOG_TAG, "invalid download item, foreignKey and rowId are both empty");
        }
    }

    /**
     * clear file which exist already and the file path has been defined in downloadItem
     * 
     * @param entity the entity has been defined the file path which need to be cleared.
     * @return if file has been cleared successfully return true, else return false
     */
    public boolean clearOldItemFile(DownloadItem entity)
    {
        Logger.d(LOG_TAG, "clearOldItemFile:" + entity.getName());
        String downloadPath = entity.getDownloadPath();
        String tempPath = entity.getTempPath();
        if (!StringUtil.isNullOrEmpty(downloadPath))
        {
            File file = new File(downloadPath);
            if (file != null && file.exists())
            {
                return file.delete();
            }
        }
        if (!StringUtil.isNullOrEmpty(tempPath))
        {
            File file = new File(tempPath);
            if (file != null && file.exists())
            {
                return file.delete();
            }
        }
        return true;
    }

    /**
     * Gives callers direct access to the record store used by every method here.
     */
    public DownloadItemProxy getDownloadItemProxy()
    {
        return proxy;
    }

    /**
     * Returns null for an empty URL. Otherwise it queries the store with a probe holding only the
     * URL and never reads the cache.
     */
    public DownloadItem getItemByDownloadURL(String url)
    {
        DownloadItem result = null;
        if (StringUtil.isNullOrEmpty(url))
        {
            return result;
        }
        DownloadItem item = new DownloadItem();
        item.setUrl(url);
        result = proxy.get(item);
        return result;
    }

    /**
     * Returns null for an empty key. When caching is enabled, a hit is returned without a database
     * query; a miss falls back to the store, and that result is not put into the cache.
     */
    public DownloadItem getItemByForeignKey(String foreignKey)
    {
        Logger.d(LOG_TAG, "getItemByForeignKey:" + foreignKey);
        DownloadItem result = null;
        if (StringUtil.isNullOrEmpty(foreignKey))
        {
            return result;
        }
        if (DOWNLOAD_ITEM_CACHE_ENABLED)
        {
            result = downloadItemCache.get(foreignKey);
            if (result != null)
            {
                Logger.d(LOG_TAG, "getItemByForeignKey hit cache:" + foreignKey);
                return result;
            }
        }
        DownloadItem item = new DownloadItem();
        item.setForeignKey(foreignKey);
        result = proxy.get(item);
        return result;
    }

    public void handleWrongStateItems()
    {
    }

    /**
     * Only logs; record and listener handling for canceled requests happens in onFinish.
     */
    @Override
    public void onCancel(IHttpRequest request)
    {
        Logger.d(LOG_TAG, "onCancel");
    }

    /*
     * Marks the item as connection error and notifies the listener.
     */
    @Override
    public void onConnError(IHttpRequest request, int code, String info)
    {
        Logger.d(LOG_TAG, "onConnectError");
        // The item and listener are the objects stored in the request's alpha data by addItem or
        // resumeItem.
        DownloadItem item = (DownloadItem) ((AbsDownloadRequest) request).getAlphaMap().get(DOWNLOAD_ITEM_KEY);
        DownloadStateChangeListener listener = (DownloadStateChangeListener) ((AbsDownloadRequest) request).getAlphaMap().get(
            LISTENER_KEY);
        DownloadItem updateInfo = new DownloadItem();
        updateInfo.setId(item.getId());
        // The downloaded size is saved with the connect-error state so a later resumeItem can
        // continue from that offset.
        updateInfo.setDownloadedSize(item.getDownloadedSize());
        // connect error
        updateInfo.setState(5);
        // A failed update is only logged; the in-memory state and the listener are still updated.
        boolean success = proxy.update(updateInfo);
        if (!success)
        {
            Logger.e(LOG_TAG, "update download item error:state(ConnectError)");
        }
        // State 5 also sends onFinish into its connect-error branch if the request ends short of
        // the total.
        item.setState(5);

        if (listener != null)
        {
            listener.onConnError(item, code, info);
        }
    }

    @Override
    public void onError(IHttpRequest request, Throwable throwable)
    {
        // Only logs the failure; the record, the item state and the listener are left unchanged.
        Logger.e(LOG_TAG, "onError:" + request.getFullRequestUrl(), throwable);
    }

    /*
     * Stores the sizes of the finished request and handles an incomplete download according to the item state.
     */
    @Override
    public void onFinish(IHttpRequest request)
    {
        Logger.d(LOG_TAG, "onFinish");
        DownloadItem entity = (DownloadItem) ((AbsDownloadRequest) request).getAlphaMap().get(DOWNLOAD_ITEM_KEY);
        // Nothing happens when the total size is still null, and the request then stays in
        // requestList.
        if (entity.getTotalSize() != null)
        {
            DownloadStateChangeListener listener = (DownloadStateChangeListener) ((AbsDownloadRequest) request).getAlphaMap().get(
                LISTENER_KEY);
            Logger.d(LOG_TAG, "onFinish file length:" + entity.getDownloadedSize() + "/" + entity.getTotalSize());
            boolean success;
            DownloadItem updateInfo = new DownloadItem();
            updateInfo.setId(entity.getId());
            updateInfo.setTotalSize(entity.getTotalSize());
            updateInfo.setDownloadedSize(entity.getDownloadedSize());
            // Sizes are stored whatever the state. Finished downloads were already completed in
            // onProcess, so only a short download needs the handling below.
            success = proxy.update(updateInfo);
            if (!success)
            {
                Logger.e(LOG_TAG, "update download item error:state(canceled)");
            }
            requestList.remove(request);

            // when download file size is less than total byte size of download file,
            // that means there have been met some things wrong in this time download process
            if (entity.getDownloadedSize().longValue() < entity.getTotalSize().longValue())
            {
                Logger.e(LOG_TAG, "item info:" + entity.getId() + " " + entity.getState());

                // canceled
                if (entity.getState() == 3)
                {
                    // The clear-on-complete flag also covers canceled downloads: their record is
                    // deleted instead of being kept as canceled.
                    if (entity.isClearItemOnComplete())
                    {
                        int count = proxy.delete(entity);

                        if (count <= 0)
                        {
                            Logger.e(LOG_TAG, "delete download item error:" + entity.toString());
                        }
                    }
                    else
                    {
                        DownloadItem stateUpdateInfo = new DownloadItem();
                        stateUpdateInfo.setId(entity.getId());
                        stateUpdateInfo.setDownloadedSize(entity.getDownloadedSize());
                        stateUpdateInfo.setTotalSize(entity.getTotalSize());
                        stateUpdateInfo.setState(3);
                        success = proxy.update(stateUpdateInfo);
                        if (!success)
                        {
                            Logger.e(LOG_TAG, "update download item error:state(canceled)");
                        }
                    }
                    if (listener != null)
                    {
                        Logger.d(LISTENER_LOG_TAG, "onCancel");
                        listener.onCancel(entity);
                    }
                    else
                    {
                        Logger.d(LOG_TAG, "listener is null");
                    }
                }
                // paused or running
                else if ((entity.getState() == 2)
                    || (entity.getState() == 1))
                {
                    DownloadItem stateUpdateInfo = new DownloadItem();
                    stateUpdateInfo.setId(entity.getId());
                    stateUpdateInfo.setDownloadedSize(entity.getDownloadedSize());
                    stateUpdateInfo.setTotalSize(entity.getTotalSize());
                    stateUpdateInfo.setState(2);
                    success = proxy.update(stateUpdateInfo);
                    if (!success)
                    {
                        Logger.e(LOG_TAG, "update download item error:state(paused)");
                    }
                    if (listener != null)
                    {
                        entity.setState(2);
                        Logger.d(LISTENER_LOG_TAG, "onPause");
                        listener.onPause(entity);
                    }
                    else
                    {
                        Logger.d(LOG_TAG, "listener is null");
                    }
                }
                // connect error
                else if (entity.getState() == 5)
                {
                    DownloadItem stateUpdateInfo = new DownloadItem();
                    stateUpdateInfo.setId(entity.getId());
                    stateUpdateInfo.setDownloadedSize(entity.getDownloadedSize());
                    stateUpdateInfo.setTotalSize(entity.getTotalSize());
                    stateUpdateInfo.setState(5);
                    // The listener gets the response code that onResponseCode stored on the
                    // request, with null info, before the record is written.
                    if (listener != null)
                    {
                        Logger.d(LISTENER_LOG_TAG, ((AbsDownloadRequest) request).getResponseCode() + "onConnError");
                        listener.onConnError(entity, ((AbsDownloadRequest) request).getResponseCode(), null);
                    }
                    success = proxy.update(stateUpdateInfo);
                    if (!success)
                    {
                        Logger.e(LOG_TAG, "update download item error:state(error)");
                    }
                }
            }
        }
    }

    @Override
    public void onPause(IHttpRequest request)
    {
        Logger.d(LOG_TAG, "onPause");
    }

    /*
     * Updates the download progress, and completes the item once all bytes have been received.
     */
    @Override
    public void onProcess(IHttpRequest request, long totalSize, long currentSize)
    {
        // Reads the item and listener that addItem or resumeItem stored; a request with no item in
        // its alpha data is ignored.
        DownloadItem entity = (DownloadItem) ((AbsDownloadRequest) request).getAlphaMap().get(DOWNLOAD_ITEM_KEY);
        if (entity != null)
        {
            Logger.d(LOG_TAG, "onProcess:" + currentSize + "/" + totalSize + " name:" + entity.getName());
            DownloadStateChangeListener listener = (DownloadStateChangeListener) ((AbsDownloadRequest) request).getAlphaMap().get(
                LISTENER_KEY);
            // First report of a positive total while the item's total is still unknown (null or
            // zero, as addItem and a restart set it). The item becomes running, onFirstProcess is
            // called, and the total is stored.
            if (totalSize > 0L && (entity.getTotalSize() == null || entity.getTotalSize() == 0L) )
            {
                // running
                entity.setState(1);
                if (listener != null)
                {
                    listener.onFirstProcess(entity);
                }
                DownloadItem updateInfo = new DownloadItem();
                updateInfo.setId(entity.getId());
                updateInfo.setTotalSize(totalSize);
                updateInfo.setDownloadedSize(currentSize);
                updateInfo.setState(1);
                boolean success = proxy.update(updateInfo);
                if (!success)
                {
                    Logger.e(LOG_TAG, "onProcess update download item error:totalSize");
                }
            }
            // The in-memory sizes follow every report. With a total of zero, neither branch below
            // runs, so no record is written.
            entity.setDownloadedSize(currentSize);
            entity.setTotalSize(totalSize);
            // Completion is a positive total equal to the received bytes, for example 1000 of
            // 1000.
            if ((totalSize > 0L) && (totalSize == currentSize))
            {
                // download completed
                if (entity.isClearItemOnComplete())
                {
                    // With clear-on-complete set, the record is deleted instead of being marked
                    // completed, and failure is only logged.
                    int count = proxy.delete(entity);
                    if (count <= 0)
                    {
                        Logger.e(LOG_TAG, "onProcess delete download item error:" + entity.toString());
                    }
                }
                else
                {
                    DownloadItem updateInfo = new DownloadItem();
                    updateInfo.setId(entity.getId());
                    updateInfo.setDownloadedSize(currentSize);
                    updateInfo.setTotalSize(totalSize);
                    // completed
                    updateInfo.setState(4);
                    Logger.d(LISTENER_LOG_TAG, "debug ------ onComplete");
                    boolean success = proxy.update(updateInfo);
                    if (!success)
                    {
                        Logger.e(LOG_TAG, "onProcess update download item error:state(completed)");
                        // When the completed state cannot be stored, the file is not renamed and
                        // the listener is not told.
                        return;
                    }
                }

                if (!StringUtil.isNullOrEmpty(entity.getTempPath()))
                {
                    File renameFile = new File(entity.getTempPath());
                    // Moves the finished temp file to the final download path. Without a temp
                    // path, the data was already written there.
                    renameFile.renameTo(new File(entity.getDownloadPath()));
                }

                entity.setState(4);
                if (listener != null)
                {
                    Logger.d(LISTENER_LOG_TAG, "debug +++++++ onComplete");
                    listener.onComplete(entity);
                }
            }
            else if ((totalSize > 0L) && (totalSize > currentSize))
            {
                // downloading
                if (listener != null)
                {
                    Logger.d(LISTENER_LOG_TAG, "onProgress:");
                    listener.onProgress(entity);
                }
                DownloadItem updateInfo = new DownloadItem();
                updateInfo.setId(entity.getId());
                updateInfo.setDownloadedSize(currentSize);
                // waiting items become running
                if (entity.getState() == 6)
                {
                    entity.setState(1);
                    updateInfo.setState(1);
                }
                boolean success = proxy.update(updateInfo);
                if (!success)
                {
                    Logger.e(LOG_TAG, "update download item :state(RUNNING)");
                }
            }
        }
    }

    @Override
    public void onResponseCode(IHttpRequest request, IResponse response) throws UnsupportedHttpCodeException
    {
    	// Stores the code on the request for onFinish's connect-error branch. A null response is
    	// ignored, and nothing is thrown.
    	if(response != null)
    	{
    		((AbsDownloadRequest)request).setResponseCode(response.getResponseCode());
	    	Logger.d(LOG_TAG, "onResponseCode："+response.getResponseCode());	
    	}
    }

	@Override
	public boolean onResponseHeader(IHttpRequest request, IResponse response) throws InterruptedException
	{
		// Always returns true, whatever the headers.
		return true;
	}

    @Override
    public void onResult(IHttpRequest request, IResponse resp)
    {
        Logger.d(LOG_TAG, "onResult");
    }

    @Override
    public void onStart(IHttpRequest request)
    {
        Logger.d(LOG_TAG, "onStart");
    }

    public int pauseAllItems()
    {
        int result = 0;
        Logger.d(LOG_TAG, "pauseAllItems");

        return result;
    }

    /**
     * Pauses the running download request of the item.
     * 
     * @param item
     * @return whether a running request has been paused
     * 
     */
    public boolean pauseItem(DownloadItem item)
    {
        boolean result = false;
        if (item == null)
        {
        	Logger.e(LOG_TAG, "item is null");
        	return result;
        }
        Logger.d(LOG_TAG, "pauseItem:" + item.getName());

        String foreignKey = item.getForeignKey();
        // A positive id or a non-empty foreign key is required; otherwise false is returned and
        // nothing changes.
        if (((item.getId() != null) && (item.getId() > 0)) || !StringUtil.isNullOrEmpty(foreignKey))
        {
            // Looked up by the item's own id only. An item known only by foreign key gets its
            // record updated, finds no request, and returns false.
            AbsDownloadRequest request = getRequestByDownloadItemId(item.getId());

            DownloadItem updateInfo = new DownloadItem();
            updateInfo.setId(item.getId());
            updateInfo.setForeignKey(item.getForeignKey());
            // paused
            updateInfo.setState(2);
            // The record is marked paused before the request is looked at. If this update fails,
            // the request keeps running and false is returned.
            boolean success = proxy.update(updateInfo);
            if (!success)
            {
                Logger.e(LOG_TAG, "update download item error:state(paused)");
            }
            else
            {
                if (request == null)
                {
                	result = false;
                	Logger.w(LOG_TAG, "request is null");
                }
                else 
                {
                	DownloadItem currentItem = (DownloadItem) request.getAlphaMap().get(DOWNLOAD_ITEM_KEY);
                    // Setting paused on the request's item makes onFinish take its paused branch
                    // and notify the listener stored with the request.
                    currentItem.setState(2);
                    // set DownloadItem instance status should be updated simultaneously. 
                    item.setState(2);

                    request.cancelRequest();
                    requestList.remove(request);
                    result = true;
                }
            }
        }
        else
        {
        	Logger.w(LOG_TAG, "id and foreignKey are all null");
        }
        return result;
    }

    /**
     * clear old file and update download item data.
     * 
     * @param item downloadItem ；
     * @return the id of the item, 0 if the update failed
     */
    public long prepareItem(DownloadItem item, DownloadStateChangeListener listener, String sercurity)
    {
        Logger.d(LOG_TAG, "prepareItem:" + item.getName());
        // Throws IllegalArgumentException when the download path is missing; the result of
        // clearing old files is not checked.
        this.checkPrepareItem(item);
        this.clearOldItemFile(item);
        Logger.d(LOG_TAG, "delete old file success:" + item.getDownloadPath());

        long result = 0L;
        // Resets the item to state 0 with zero sizes and no URL before storing it.
        item.setState(0);
        item.setDownloadedSize(0L);
        item.setTotalSize(0L);
        item.setUrl(null);
        // An existing positive id is updated in place and returned, or 0 when the update fails.
        // Otherwise the item is inserted, and proxy.add's return value is both returned and
        // written to the id.
        if (item.getId() != null && item.getId() > 0)
        {
            boolean update = proxy.update(item);
            if (!update)
            {
                Logger.e(LOG_TAG, "prepareItem update failed");
            }
            else
            {
                result = item.getId().intValue();
            }
        }
        else
        {
            result = proxy.add(item);
            item.setId((int)result);
        }
        return result;
    }

    public int resumeAllItems()
    {
        Logger.d(LOG_TAG, "resumeAllItems");
        return 0;
    }

    /**
     * @param downloadItem
     */
    public List<DownloadItem> getUncompleteDownloadItems(DownloadItem downloadItem)
    {
        Logger.d(LOG_TAG, "getUncompleteDownloadItemList begin");
        // all items which are not completed
        List<DownloadItem> errorItems = proxy.list(downloadItem, "T1.state <> ?", new String[]
        {
            String.valueOf(4)
        });
        Logger.d(LOG_TAG, "getUncompleteDownloadItemList end");
        return errorItems;
    }

    public boolean resumeItem(DownloadItem item, DownloadStateChangeListener listener, String sercurity)
    {
    	// A null creator makes creatDownloadRequest build the default AbsDownloadRequest.
    	return resumeItem(item, listener, sercurity, null);
    }
    /**
     * Resumes the download of the item. If the item has been downloaded completely and its file exists, the listener
     * is notified of completion; if the file is missing, the download starts again from the beginning.
     * 
     * @param item downloadItem
     * @param listener DownloadStateListener
     * @return whether a download request has been sent
     */
    public boolean resumeItem(DownloadItem item, DownloadStateChangeListener listener, String sercurity,
    						      IDownloadRequestCreater downloadRequestCreater)
    {
        boolean result = false;
        Logger.d(LOG_TAG, "resumeItem begin:" + item.getName());
        String foreignKey = item.getForeignKey();
        // Without a positive id or a non-empty foreign key, false is returned and nothing is
        // stored or sent.
        if (((item.getId() != null) && (item.getId() > 0)) || !StringUtil.isNullOrEmpty(foreignKey))
        {
            long currentLength = item.getDownloadedSize();
            // current length is equal to total length
            if (currentLength == item.getTotalSize() && currentLength > 0)
            {
                if (isDownloadFileExists(item))
                {
                    // A finished file that still exists is only reported to the listener. No
                    // request is sent, so false is returned.
                    if (listener != null)
                    {
                        listener.onProgress(item);
                        listener.onComplete(item);
                    }
                    Logger.d(LOG_TAG, "resumeItem download completed");
                    return result;
                }
                else
                {
                    // The file is gone, so sizes are reset in the record and the item, and the
                    // download restarts from byte 0. For example, 1000 of 1000 with the file
                    // deleted becomes 0 of 0. If that reset cannot be stored, false is returned.
                    currentLength = 0;
                    DownloadItem updateInfo = new DownloadItem();
                    updateInfo.setId(item.getId());
                    updateInfo.setForeignKey(item.getForeignKey());
                    updateInfo.setDownloadedSize(0L);
                    updateInfo.setTotalSize(0L);
                    boolean success = proxy.update(updateInfo);
                    if (!success)
                    {
                        Logger.e(LOG_TAG, "resumeItem reset download info error");
                        return result;
                    }
                    item.setDownloadedSize(0L);
                    item.setTotalSize(0L);
                }
            }

            // The record is moved to waiting. The download path is written only when the item has
            // one, so an empty value does not overwrite the stored path.
            DownloadItem updateInfo = new DownloadItem();
            updateInfo.setId(item.getId());
            updateInfo.setForeignKey(item.getForeignKey());
            // waiting
            updateInfo.setState(6);
            updateInfo.setDownloadType(item.getDownloadType());
            
            if (!TextUtils.isEmpty(item.getDownloadPath()))
            {
	            updateInfo.setDownloadPath(item.getDownloadPath());
            }
            
            item.setState(6);
            item.setDownloadedSize(currentLength);
            
            // If this update fails, no request is built and false is returned.
            boolean success = proxy.update(updateInfo);
            if (!success)
            {
                result = false;
                Logger.e(LOG_TAG, "resumeItem update download item error:state(running)");
            }
            else
            {
                if (listener != null)
                {
                    listener.onWait(item);
                }

                String currentPath = getCurrentPath(item);
                AbsDownloadRequest request = creatDownloadRequest(item, sercurity, currentPath, downloadRequestCreater);
                request.putAlphaData(ITEM_ID, item.getId());

                // Breakpoint resume is used only when both sizes are positive, for example
                // starting at byte 400 of 1000. Otherwise no start position is set on the request.
                if (item.getTotalSize() != null && item.getTotalSize() > 0 && item.getDownloadedSize() != null
                        && item.getDownloadedSize() > 0)
                {
                    Logger.d(LOG_TAG, "resumeItem:" + item.getDownloadedSize() + "/" + item.getTotalSize());
                    request.setSupportBreakpoint(true);
                    request.setStartPosition(item.getDownloadedSize());
                }

                requestList.add(request);
                // The item and listener slots are filled before sending, so callbacks can read
                // them.
                request.putAlphaData(DOWNLOAD_ITEM_KEY, item);
                request.putAlphaData(LISTENER_KEY, listener);
                request.sendHttpRequest();
                Logger.d(LOG_TAG, "resumeItem send resume request");

                if (DOWNLOAD_ITEM_CACHE_ENABLED)
                {
                    downloadItemCache.put(item.getForeignKey(), item);
                }
                // True means a request was sent.
                result = true;
            }
        }
        else
        {
            result = false;
            Logger.w(LOG_TAG, "resumeItem id and foreignKey are empty");
        }
        return result;
    }

    /**
     * Updates the item record.
     * 
     * @param item
     * @return whether the update succeeded
     */
    public boolean updateItem(DownloadItem item)
    {
        // Passes the item straight to the store and returns its success flag.
        return proxy.update(item);
    }

    protected AbsDownloadRequest creatDownloadRequest(DownloadItem item, String sercurity, String currentPath)
    {
        return creatDownloadRequest(item, sercurity, currentPath, null);
    }

    /**
     * Create the download request according to params set .
     * 
     * @param item
     * @param sercurity
     * @param currentPath
     * @return
     */
    protected AbsDownloadRequest creatDownloadRequest(DownloadItem item, String sercurity, String currentPath,
    												      IDownloadRequestCreater downloadRequestCreater)
    {
    	// A given creator is tried first. With no creator, or when it returns null, the default
    	// request is built from the item URL with this manager as its callback.
    	AbsDownloadRequest request = null;
    	
    	if(downloadRequestCreater != null)
    	{
    		request = downloadRequestCreater.createDownloadRequest(item, sercurity, currentPath);
    		
    		if(request != null)
    		    return request;
    	}
    	
    	request = new AbsDownloadRequest(this.context, item.getUrl(), currentPath, this, sercurity);
        return request;
    }

    private void checkPrepareItem(DownloadItem item)
    {
        // Throws IllegalArgumentException for a null item or an empty download path.
        if (item == null)
        {
            throw new IllegalArgumentException("download item cannot be null");
        }

        if (StringUtil.isNullOrEmpty(item.getDownloadPath()))
        {
            throw new IllegalArgumentException("download path cannot be null");
        }
    }

    @SuppressWarnings("unused") // Ignore unused items method
    private void checkPrepareItems(DownloadItem[] items)
    {
        for (int i = 0; i < items.length; i++)
        {
            this.checkPrepareItem(items[i]);
        }
    }

    @SuppressWarnings("unused") // Ignore unused items method
    private void clearOldItemFiles(DownloadItem[] items)
    {
        for (int i = 0; i < items.length; i++)
        {
            this.clearOldItemFile(items[i]);
        }
    }

    /**
     * Downloads currentPath Depends on the setting of downloadItem whether needs temp file to write
     * 
     * @param item the downloadItem need to use
     * @return the temp path if set, else the download path
     */
    private String getCurrentPath(DownloadItem item)
    {
        String outPath = StringUtil.isNullOrEmpty(item.getTempPath()) ? item.getDownloadPath() : item.getTempPath();
        Logger.d("DownloadManager","current Path "+ outPath);
        return outPath;
    }

    private AbsDownloadRequest getRequestByDownloadItemId(Integer downloadItemId)
    {
        // A null or non-positive id has no request and returns null without scanning.
        if (!(downloadItemId != null && downloadItemId > 0))
        {
            return null;
        }

        AbsDownloadRequest ret = null;
        // Linear scan of the live requests; the first one whose ITEM_ID slot matches is returned.
        for (int i = 0; i < requestList.size(); i++)
        {

            AbsDownloadRequest temp = requestList.get(i);
            int requestId = (Integer) temp.getAlphaMap().get(ITEM_ID);
            Logger.d(LOG_TAG, "getRequestByRowId request:" + temp + " requestId:" + requestId);
            // The Integer argument is unboxed for this comparison, so values are compared, not
            // references.
            if (downloadItemId == requestId)
            {
                ret = temp;
                break;
            }
        }
        return ret;
    }
}
