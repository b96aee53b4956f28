package com.huawei.musiclogic.service.subscription;

import com.huawei.musiclogic.schedule.fundation.ILogicBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;

import java.util.List;

/**
 * service subscription logic
 */
public interface ISubscriptionLogic extends ILogicBase
{
    /** callback identifier */
    public static final String QUERY_ORDERED_PACKAGES_LOGIC_CALLBACK_TAG = "query_ordered_packages_logic_callback_tag";

    /**
     * query the service packages ordered by the user 
     * @param input includes callback
     */
    public void queryOrderedPackages(CommonInput input);
    
    /**
     * query the service packages available to subscribe
     * @param input includes callback
     */
    public void queryAvailablePackages(CommonInput input);
    
    /**
     * order a service package
     * @param input whose callback 
     * @param packageId whose package to ordered
     */
    public void orderPackage(CommonInput input, String packageId);

   /**
     * disorder a service package
     * @param input whose callback 
     * @param packageId whose package to disordered
     */
    void disorderPackage(CommonInput input, String packageId);
    
    /**
     * get the package ordered by current user<br>
     * @return is empty if not ordered any pakcage
     */
    List<UserOrderServiceInfo> getOrderedPackages();
    
    /**
     * @return true if has ordered package(s), false otherwise
     */
    boolean isOrderPackage();

    /**
     * @return true if ordered offline package
     */
    public boolean isOrderOfflinePackage();

    /**
     * @return true if order package without free package
     */
    boolean isOrderPackageWithoutFree();

    /**
     * @param userOrderServiceInfo userOrderServiceInfo
     * @return true if the service package is valid. 
     */
    boolean isPackageValid(UserOrderServiceInfo userOrderServiceInfo);

    /**
     * save package
     * @param musicServiceInfoList ordered package list
     */
    void savePackage(List<UserOrderServiceInfo> musicServiceInfoList);

    /**
     * query service info bag
     * @param input whose callback
     */
    public void queryServiceInfoBag(CommonInput input);

}
