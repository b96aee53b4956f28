/*
 * Keeps track of the user's subscribed service packages and sends the SDK requests that list,
 * order and cancel them. Order and cancel run inside a phone-bind-checked command; after the
 * server reports success they continue into an appended GetOrderedPackagesCommand, which queries
 * the user's packages again. Within this class, the cached mOrderedPackageList and the persisted
 * package keys in PersonalData and ShareData are written from that command's response handler, and
 * the is… checks and getOrderedPackages read that cache. The same query also runs on login and
 * bind events and from a repeating Timer started at app startup. Available-package and info-bag
 * queries only reshape the response for the caller and leave the cache alone.
 */
package com.huawei.musiclogic.service.subscription;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.ambp.ability.utils.time.TimeUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.schedule.extension.SimpleSDK2LogicCallback;
import com.huawei.musiclogic.schedule.fundation.Command;
import com.huawei.musiclogic.schedule.fundation.LogicBase;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommandWithPhoneBindCheck;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.bean.MusicServiceInfo;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.huawei.musicsdk.request.useroper.disorderserviceproduct.DisorderServiceProductReq;
import com.huawei.musicsdk.request.useroper.getserviceuserinfo.GetServiceUserInfoReq;
import com.huawei.musicsdk.request.useroper.getserviceuserinfo.GetServiceUserInfoRsp;
import com.huawei.musicsdk.request.useroper.orderserviceproduct.OrderServiceProductReq;
import com.huawei.musicsdk.request.useroper.queryserviceinfobag.QueryServiceInfoBagReq;
import com.huawei.musicsdk.request.useroper.queryserviceinfobag.QueryServiceInfoBagRsp;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Service subscription logic, i.e. ordering a service package. You may order afterthe follwing steps:<br>
 * 1. query the available packages<br>
 * 2. order one of the packages above<br>
 *<br>
 */
public class SubscriptionLogic extends LogicBase implements ISubscriptionLogic
{
    private static final String TAG = "SubscriptionLogic";

    /** 
     * already ordered packages
     */
    public List<UserOrderServiceInfo> mOrderedPackageList = new ArrayList<UserOrderServiceInfo>();
    
    /**
     * Holds the single repeating refresh timer; triggerPackageAutoRefresh cancels any earlier one
     * before it creates a new one.
     */
    private Timer autoRefreshPackageTimmer;
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void queryOrderedPackages(CommonInput input)
    {
        (new GetOrderedPackagesCommand(input)).execute();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void queryAvailablePackages(final CommonInput input)
    {
        
        (new Command(){
            @Override
            protected void onExecute(Object... args)
            {
                // adjust turns the raw response into the result arguments: a one-element array
                // holding a copy of the service list, or an empty array when the list is null or
                // empty. Unlike GetOrderedPackagesCommand, this path does not touch
                // mOrderedPackageList or the persisted keys.
                GetServiceUserInfoReq req = new GetServiceUserInfoReq(input, new SDKCallbackBridge(input){
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output)
                    {
                        GetServiceUserInfoRsp rsp = (GetServiceUserInfoRsp)request.getResponse();
                        Vector<UserOrderServiceInfo> userServiceLst = rsp.getUserServiceList();
                        Object[] rspInfo;
                        if ((null != userServiceLst) && !userServiceLst.isEmpty())
                        {
                            ArrayList<UserOrderServiceInfo> orderedPackageLst = new ArrayList<UserOrderServiceInfo>();
                            orderedPackageLst.addAll(userServiceLst);
                            rspInfo = new Object[]{orderedPackageLst};
                        }
                        else
                        {
                            rspInfo = new Object[]{};
                        }
                        return rspInfo;
                    }
                });
                // These request settings differ from GetOrderedPackagesCommand, which sets an own
                // flag and leaves out the system-package and cache-strategy settings.
                req.setExpiredStatus(0);
                req.setPackageStyle(1);
                req.setQuerySysPackage(true);
                req.setCacheStrategy(0);
                req.send();
            }   
        }).execute();
    }
    
    /**
     * query service package info bag
     * @param input whose callback
     */
    @Override
    public void queryServiceInfoBag(final CommonInput input)
    {
        (new Command(){
            @Override
            protected void onExecute(Object... args)
            {
                QueryServiceInfoBagReq req = new QueryServiceInfoBagReq(input, new SDKCallbackBridge(input){
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output)
                    {
                        QueryServiceInfoBagRsp rsp = (QueryServiceInfoBagRsp)request.getResponse();
                        Vector<MusicServiceInfo> userServiceLst = rsp.getMusicServiceInfoList();
                        Object[] rspInfo;
                        if ((null != userServiceLst) && !userServiceLst.isEmpty())
                        {
                            // Each MusicServiceInfo is wrapped in a new UserOrderServiceInfo, so
                            // callers get the same element type as from the ordered-package
                            // queries. For example, a response with three entries becomes a
                            // three-element list of wrappers whose other fields are left unset.
                            ArrayList<UserOrderServiceInfo> orderedPackageLst = new ArrayList<UserOrderServiceInfo>();
                            for(MusicServiceInfo tmpInfo : userServiceLst)
                            {
                                UserOrderServiceInfo tmpbag = new UserOrderServiceInfo();
                                tmpbag.setMusicServiceInfo(tmpInfo);
                                orderedPackageLst.add(tmpbag);
                            }
                            rspInfo = new Object[]{orderedPackageLst};
                        }
                        else
                        {
                            rspInfo = new Object[]{};
                        }
                        return rspInfo;
                    }
                });
                req.setPackageStyle(1);
                req.send();
            }
        }).execute();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void orderPackage(final CommonInput input, final String serviceID)
    {
        (new CommandWithPhoneBindCheck(input.getLogicCallback()){
            @Override
            protected void onExecuteAfterCheck(Object... args)
            {
                // The SimpleSDK2LogicCallback override continues the chain only from
                // postServerSuccess. The appended GetOrderedPackagesCommand therefore refreshes
                // the cache only after the order succeeds on the server; on any other outcome
                // executeNext is not called here.
                OrderServiceProductReq req = new OrderServiceProductReq(input,
                        new SimpleSDK2LogicCallback(input, CommonOutput.ResultType.ForUpdateCommand){
                    
                    @Override
                    protected void postServerSuccess()
                    {
                        // Passes an empty argument array, so the appended query command gets no
                        // data from this step and builds its request from its own stored input.
                        executeNext(new Object[]{});
                    }
            
                });
                
                req.setServiceID(serviceID);
                req.send();
            }
        }).append(
            new GetOrderedPackagesCommand(input).ignoreCheck()
        ).execute();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void disorderPackage(final CommonInput input, final String packageId)
    {
        (new CommandWithPhoneBindCheck(input.getLogicCallback()){
            @Override
            protected void onExecuteAfterCheck(Object... args)
            {
                // Mirrors orderPackage. Only a successful cancellation reaches executeNext, which
                // re-queries the ordered packages so the cache and persisted keys match the
                // server.
                DisorderServiceProductReq req = new DisorderServiceProductReq(input,
                        new SimpleSDK2LogicCallback(input, CommonOutput.ResultType.ForUpdateCommand){
                    
                    @Override
                    protected void postServerSuccess()
                    {
                        executeNext(new Object[]{});
                    }
            
                });
                
                req.setServiceID(packageId);
                req.send();
            }
        }).append(
            new GetOrderedPackagesCommand(input).ignoreCheck()
        ).execute();
    }
    
    /**
     * Queries the current user's packages and writes the result into the shared cache and
     * persistent storage. It is used on its own for refreshes and as the second step of the order
     * and cancel chains.
     */
    private class GetOrderedPackagesCommand extends CommandWithPhoneBindCheck
    {
        /**
         * Kept so the request and its callback bridge are built with the caller's input, which
         * also supplies the logic callback passed to the superclass.
         */
        private CommonInput input;
        
        public GetOrderedPackagesCommand(CommonInput input)
        {
            super(input.getLogicCallback());
            this.input = input;
        }

        @Override
        protected void onExecuteAfterCheck(Object... args)
        {
            GetServiceUserInfoReq req = new GetServiceUserInfoReq(input, new SDKCallbackBridge(input, CommonOutput.ResultType.ForQueryCommand){

                @Override
                protected void postServerSuccess()
                {
                    // Continues to any command appended after this one. Neither chain in this
                    // class appends anything to it.
                    GetOrderedPackagesCommand.this.executeNext();
                }

                @Override
                protected void postConnError(BaseRequest requestData)
                {
                    super.postConnError(requestData);
                }

                @Override
                protected Object[] adjust(BaseRequest request, CommonOutput output)
                {
                    // Starts as an empty array, so when output.success is false the cache and
                    // persisted keys stay as they were and the caller gets no package data.
                    Object[] rspInfo = new Object[]{};
                    if(output.success)
                    {
                        GetServiceUserInfoRsp rsp = (GetServiceUserInfoRsp)request.getResponse();
                        Vector<UserOrderServiceInfo> userServiceLst = rsp.getUserServiceList();
                        if (null != userServiceLst && !userServiceLst.isEmpty())
                        {
                            ArrayList<UserOrderServiceInfo> orderedPackageLst = new ArrayList<UserOrderServiceInfo>();
                            orderedPackageLst.addAll(userServiceLst);
                            // Replaces rather than appends: addOrderedPackages clears
                            // mOrderedPackageList first, so packages the server no longer lists
                            // drop out of the cache.
                            addOrderedPackages(orderedPackageLst);
                            UserOrderServiceInfo serviceinfo = userServiceLst.elementAt(0);
                            if(null != serviceinfo && null != serviceinfo.getMusicServiceInfo())
                            {
                            }
                            //save the service package
                            savePackage(orderedPackageLst);
                            
                            rspInfo = new Object[]{orderedPackageLst};
                        }
                        else
                        {
                            // An empty or missing list from a successful response means the user
                            // has no packages, so both persisted keys are removed and the cache is
                            // cleared. savePackage only ever writes the offline flag, so this
                            // branch is where it goes away.
                            PersonalData.getInstance().removeString("key_pacakge_info");
                            ShareData.getInstance().removeString("key_offline_package");
                            mOrderedPackageList.clear();
                            rspInfo = new Object[]{};
                        }
                    }
                    
                    return rspInfo;
                }

            });
            req.setExpiredStatus(0);
            req.setPackageStyle(1);
            req.setOwnFlag(1);
            req.send();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<UserOrderServiceInfo> getOrderedPackages()
    {
        // Returns a new ArrayList, so callers can add or remove entries without changing the
        // cache. The elements are the same objects held in mOrderedPackageList.
        List<UserOrderServiceInfo> orderedPackages = new ArrayList<UserOrderServiceInfo>();
        if (null != mOrderedPackageList && mOrderedPackageList.size() > 0)
        {
            orderedPackages.addAll(mOrderedPackageList);
        }
        
        return orderedPackages;
    }
    

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isOrderPackage()
    {
        return !mOrderedPackageList.isEmpty() && null != mOrderedPackageList;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isOrderOfflinePackage()
    {
        // A package counts as offline when its package style is 1, it allows offline streaming
        // (1), and its order-again flag is not 2. These are the same rules savePackage uses to
        // write the offline key.
        boolean isOrderOfflinePackage = false;
        
        if(!mOrderedPackageList.isEmpty() && null != mOrderedPackageList)
        {
            for(UserOrderServiceInfo tmp : mOrderedPackageList)
            {
                MusicServiceInfo musicServiceInfo = tmp.getMusicServiceInfo();
                if(null != musicServiceInfo)
                {
                    if(1 == StringUtil.getIntValue(musicServiceInfo.getPackageStyle()) 
                       && 1 == StringUtil.getIntValue(musicServiceInfo.getAllowOfflineStream())
                       && 2 != StringUtil.getIntValue(musicServiceInfo.getOrderAgainFlag()) )
                    {
                        isOrderOfflinePackage = true;
                        break;
                    }
                }
                else 
                {
                    // A null MusicServiceInfo stops the scan, so entries after it are never
                    // checked. For example, with [null, offlinePackage] the result is false.
                    break;
                }
            }
        }
        
        return isOrderOfflinePackage;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isOrderPackageWithoutFree()
    {
        // Currently has the same result as isOrderPackage; no package in the cache is treated as
        // free.
        return isOrderPackage();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isPackageValid(UserOrderServiceInfo userOrderServiceInfo)
    {
    	boolean isPackageValid = false;
        if (userOrderServiceInfo != null)
        {
            // Both times are parsed from the yyyyMMddHHmmss text form. A result of 0 for either
            // one is taken as a parse failure, which makes the package invalid and is logged.
            long beginTime = TimeUtil.getLongTime(userOrderServiceInfo.getBeginTime(), "yyyyMMddHHmmss");
            long endTime = TimeUtil.getLongTime(userOrderServiceInfo.getEndTime(), "yyyyMMddHHmmss");
            if(0 != beginTime && 0 != endTime)
            {
                long curTime = System.currentTimeMillis();
                // The package stays valid until the current time is past the end by more than the
                // package's own length. For example, with begin=100 and end=130 (length 30), any
                // curTime up to 160 is valid. Any time before the end, including before begin, is
                // also valid.
                if (curTime - endTime <= endTime - beginTime)
                {
                    isPackageValid = true;
                }
            }
            else
            {
                Logger.w(TAG, "invalid time. beginTime:" + userOrderServiceInfo.getBeginTime()
                         + ", endTime:" + userOrderServiceInfo.getEndTime());
            }
        }
        
        return isPackageValid;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void savePackage(List<UserOrderServiceInfo> orderedPackageList)
    {
        // Throws on an empty list because get(0) has nothing to read; callers must pass at least
        // one package. Only this first package is saved as the package info.
        UserOrderServiceInfo firstOrderedPack = orderedPackageList.get(0);

        for (UserOrderServiceInfo tmp : orderedPackageList)
        {
            MusicServiceInfo musicServiceInfo = tmp.getMusicServiceInfo();
            if(null != musicServiceInfo)
            {
                if(1 == StringUtil.getIntValue(musicServiceInfo.getPackageStyle()) 
                        && 1 == StringUtil.getIntValue(musicServiceInfo.getAllowOfflineStream())
                        && 2 != StringUtil.getIntValue(musicServiceInfo.getOrderAgainFlag()) )
                 {
                     // Writes the offline key only when a match is found and never removes it.
                     // Because of the break on a null MusicServiceInfo, as in
                     // isOrderOfflinePackage, later entries are not checked.
                     ShareData.getInstance().saveString("key_offline_package", "has");
                 }                    
            }
            else
            {
                break;
            }
        }
        PersonalData.getInstance().saveBean("key_pacakge_info", firstOrderedPack);
    }
    
    /**
     * {@inheritDoc}<br>
     * will trigger package auto refresh on app startup, and query the ordered packages after login or bind
     */
    @Override
    public void onEventTriggered(LogicCenter.TriggerEventType type)
    {
        if(type == LogicCenter.TriggerEventType.AppStartup)
        {
            triggerPackageAutoRefresh();
        }
        else if(type == LogicCenter.TriggerEventType.LoginSuccess)
        {
            // The callback slots are null. The tag constant is the only identifier carried by
            // these background queries; login and bind both trigger the same query.
            queryOrderedPackages(new CommonInput(null, null, QUERY_ORDERED_PACKAGES_LOGIC_CALLBACK_TAG));
        }
        else if(type == LogicCenter.TriggerEventType.BindSuccess)
        {
        	queryOrderedPackages(new CommonInput(null, null, QUERY_ORDERED_PACKAGES_LOGIC_CALLBACK_TAG));
        }
    }
    
    private void triggerPackageAutoRefresh()
    {
        if(null != autoRefreshPackageTimmer)
        {
            // Cancelling the earlier timer keeps repeated AppStartup events from stacking several
            // refresh tasks.
            autoRefreshPackageTimmer.cancel();
            autoRefreshPackageTimmer = null;
        }
        
        autoRefreshPackageTimmer = new Timer();
        
        // The configured value is in minutes. For example, 15 gives 15*60*1000 = 900000 ms. A
        // missing or non-positive value falls back to 30 minutes, 1800000 ms.
        long autoRefreshInterval = ConfigMgr.getInstance().getInt("auto_refresh_interval", 0) * 60 * 1000;
        //if not configed, set 30 mins by default
        if(autoRefreshInterval <= 0)
        {
            autoRefreshInterval = 30 * 60 * 1000;
        }
        // A delay of 0 runs the first refresh at once, then repeats at a fixed delay. Each run
        // happens on the Timer's own background thread.
        autoRefreshPackageTimmer.schedule(new AutoRefreshPackageTask(), 0, autoRefreshInterval);
    }
    
    private class AutoRefreshPackageTask extends TimerTask
    {
        @Override
        public void run()
        {
            // The account logic is looked up again on every run. When no user is logged in the
            // tick does nothing, and the timer keeps going.
            IAccountLogic accountLogic = (IAccountLogic)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
            Logger.d(TAG, "AutoRefreshPackageTask, isLogin:" + accountLogic.isLogin());
            if(accountLogic.isLogin())
            {
                queryOrderedPackages(new CommonInput(null, null, QUERY_ORDERED_PACKAGES_LOGIC_CALLBACK_TAG));
            }
        }
    }

    /**
     * Add ordered packages to this logic. 
     * @param orderedPacakges 
     */
    public void addOrderedPackages(List<UserOrderServiceInfo> orderedPacakges)
    {
    	// A null argument just empties the cache. Otherwise the new list fully replaces the old
    	// contents.
    	mOrderedPackageList.clear();
    	if(null != orderedPacakges)
    	{
    		mOrderedPackageList.addAll(orderedPacakges);
    	}
    }
}
