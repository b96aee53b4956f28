/*
 * Classifies service IDs (free trial, the four packages read from string resources, or one fixed
 * ID) and drives a two-step free-trial flow. subFreeTrial wraps an OrderServiceProductReq for the
 * configured free-trial service in a Command; when its callback reports success it calls
 * getOrderPackaged. That method queries the user's current subscriptions with
 * GetServiceUserInfoReq and stores them in SubscriptionLogic. Both steps report through the single
 * listener field, which must be set with setListener before starting for any outcome to reach the
 * caller. Static helpers keep a boolean shown-message flag in private SharedPreferences.
 */
package com.huawei.musiclogic.trueutil;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.R;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.schedule.extension.SimpleSDK2LogicCallback;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.Command;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.tools.config.ApplicationRealtimeConfig;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.huawei.musicsdk.request.useroper.getserviceuserinfo.GetServiceUserInfoReq;
import com.huawei.musicsdk.request.useroper.getserviceuserinfo.GetServiceUserInfoRsp;
import com.huawei.musicsdk.request.useroper.orderserviceproduct.OrderServiceProductReq;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PackageChangeConfig {
	private String TAG = "PackageChangeConfig";
	/**
	 * True only on an exact match with one fixed ID; equals is called on the argument, so a null
	 * pkgId throws NullPointerException.
	 */
	public boolean isRbtPackage(String pkgId){
		if(pkgId.equals("1000000000130018")){
			return true;
		}
		return false;
	}

	/**
	 * Passed to every SimpleHostedLogicCallback created with the no-argument constructor, so all
	 * callbacks of one instance share it.
	 */
	protected CallbackHoster hoster = new CallbackHoster();
	/**
	 * Same comparison as isFreeTrial; the argument is the receiver of equals, so null throws while
	 * a null configured ID just yields false.
	 */
	public static boolean isFreeTrialWithRBT(String serviceId){
		if(serviceId.equals(ApplicationRealtimeConfig.TMFreetrialServiceid)){
			return true;
		}
		return false;
	}
	public static boolean isFreeTrial(String serviceId){
		if(serviceId.equals(ApplicationRealtimeConfig.TMFreetrialServiceid)){
			return true;
		}
		return false;
	}

	/**
	 * Only the value 1 counts as on; 0 or any other value means the free trial is off.
	 */
	public static boolean isFreeTrialOn(){
	    if (ApplicationRealtimeConfig.TMFreetrial == 1) {
            return true;
        } else {
            return false;
        }
    }

	/**
	 * Looks up the four resource IDs on every call through the SDK context, which the cast assumes
	 * is a Context; a match on any one returns true.
	 */
	public static boolean exceptionalPackage(String ServiceId){
		Context c = (Context) SDKInit.getInstance().getContext();
		if(ServiceId.equals(c.getString(R.string.package_4g_id)) ||
				ServiceId.equals(c.getString(R.string.package_monthly)) ||
				ServiceId.equals(c.getString(R.string.package_freetrial_old)) ||
				ServiceId.equals(c.getString(R.string.package_freetrial_new))){
			return true;
		}
		return false;
	}

    public static String OFFLINE_FREE_TRIAL_PACKAGE = "offline_check_free_trail_package";
    /**
     * Both logics are fetched once, when the instance is created, so LogicCenter must already hold
     * them at construction.
     */
    private SubscriptionLogic mSubscriptionLogic = (SubscriptionLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);
    private AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
	public void subFreeTrial(){
		final String serviceId = ApplicationRealtimeConfig.TMFreetrialServiceid;
		CommonInput input = new CommonInput("FreeTrial", new SimpleHostedLogicCallback() {

			@Override
			public void onResult(OutputBase o, Object... args) {
				final CommonOutput output = (CommonOutput) o;
				Logger.d(TAG, "register free trial :  "+o.toString());
				String curService = "";
				try{
                    // The first ordered package is read only for the tracking event; an empty list
                    // or missing service info leaves curService empty instead of aborting the
                    // callback.
                    curService = mSubscriptionLogic.getOrderedPackages().get(0).getMusicServiceInfo().getServiceID();
                }catch(Exception e){}
				// A failed order is tracked and reported only when a listener is set; success
				// continues by reloading ordered packages, which notifies the listener later.
				if(!output.success){
					if(listener != null){
						GATool.getInstance().trackEvent("Error Tracking", "Subscribe", mAccountLogic.getTrueId() + "," + serviceId + "," + curService + "," +output.resultCode + ","+output.resultMessage);
						listener.onFail();
					}
				}else{
					getOrderPackaged();
				}
			}
		});

		Command req = new Command() {

			@Override
			protected void onExecute(Object... args) {
				// Request outcome is turned into a CommonOutput for input's callback;
				// postServerSuccess hands control on through executeNext.
				OrderServiceProductReq orderServiceProductReq= new OrderServiceProductReq(input, new SimpleSDK2LogicCallback(input, CommonOutput.ResultType.ForUpdateCommand) {

					@Override
					protected Object[] adjust(BaseRequest request, CommonOutput output) {
						// No extra result values; the parent's adjustment is used unchanged.
						return super.adjust(request, output);
					}

					@Override
					protected void postServerSuccess() {
						Logger.d(TAG, "sub FreeTrial");
						executeNext();
					}
				});
				orderServiceProductReq.setServiceID(serviceId);
				orderServiceProductReq.send();
			}

		};

		// Nothing is sent until execute runs onExecute.
		req.execute();
	}

	public void getOrderPackaged(){
		// This onResult notifies onSuccess without inspecting the output.
		CommonInput input = new CommonInput("FreeTrial", new SimpleHostedLogicCallback() {

			@Override
			public void onResult(OutputBase o, Object... args) {
			    if(listener != null){
                    listener.onSuccess();
                }

			}
		});

		Command getOrderedPackages = new Command() {

			@Override
			protected void onExecute(Object... args) {
				GetServiceUserInfoReq getServiceUserInfoReq= new GetServiceUserInfoReq(input, new SDKCallbackBridge(input, CommonOutput.ResultType.ForQueryCommand) {


					@Override
					protected Object[] adjust(BaseRequest request, CommonOutput output) {
						GetServiceUserInfoRsp getServiceUserInfoRsp;
						UserOrderServiceInfo userOrderServiceInfo;
						// A failed query reports onFail and returns no result values.
						if (!output.success) {
                            if(listener != null){
                                listener.onFail();
                            }
							return new Object[0];
						} else { // success
							getServiceUserInfoRsp = (GetServiceUserInfoRsp) request.getResponse();
							Vector<UserOrderServiceInfo> userServiceLst = getServiceUserInfoRsp.getUserServiceList();
							// A non-empty list is copied into an ArrayList, added to
							// SubscriptionLogic, saved, and returned as the only result element,
							// so the list becomes the cached ordered packages.
							if ((userServiceLst != null) && !userServiceLst.isEmpty()) {
								ArrayList<UserOrderServiceInfo> orderedPackageLst = new ArrayList<UserOrderServiceInfo>();
								orderedPackageLst.addAll(userServiceLst);
								mSubscriptionLogic.addOrderedPackages(orderedPackageLst);

								userOrderServiceInfo = userServiceLst.elementAt(0);
								if (userOrderServiceInfo != null && userOrderServiceInfo.getMusicServiceInfo() != null) {

								}
								mSubscriptionLogic.savePackage(orderedPackageLst);
								if(listener != null){
                                    listener.onSuccess();
                                }
								return new Object[] { orderedPackageLst };
							} else {
								// An empty or null list clears the cached list so packages from an
								// earlier query do not remain.
								mSubscriptionLogic.mOrderedPackageList.clear();
								return new Object[0];
							}
						}
					}

					@Override
					protected void postServerSuccess() {
						executeNext();
					}
				});
				getServiceUserInfoReq.setExpiredStatus(0); //0: Not include expiration, 1: include
				getServiceUserInfoReq.setPackageStyle(1); // 0 : all products, 1: all subscription
				getServiceUserInfoReq.setOwnFlag(1);
				getServiceUserInfoReq.send();
			}
		};

		getOrderedPackages.execute();
	}

	/**
	 * Single listener shared by both flows; null means outcomes are silently dropped.
	 */
	private OnGetSpecialEventListener listener;
    public interface OnGetSpecialEventListener {
        public void onSuccess();
        public void onFail();
	}

	/**
	 * Replaces any earlier listener; pass null to stop notifications.
	 */
	public void setListener(OnGetSpecialEventListener mlistener){
		this.listener = mlistener;
	}
	/**
	 * commit writes synchronously; its boolean result is ignored.
	 */
	public static void saveShowEvent(Context c){
		
		SharedPreferences sharedPref = c.getSharedPreferences("True Music", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("key_share_freetrial", true);
		editor.commit();
	}
	/**
	 * Returns false when the flag was never saved; also logs the stored language value as a side
	 * effect.
	 */
	public static boolean isAlreadyShowMessage(Context c){
		SharedPreferences sharedPref = c.getSharedPreferences("True Music",Context.MODE_PRIVATE);
		Logger.d("", "<<< lang get : " + sharedPref.getString("key_current_language", null));
		return sharedPref.getBoolean("key_share_freetrial", false);
	}
	/**
	 * Stores false rather than removing the key; isAlreadyShowMessage returns false in either
	 * case.
	 */
	public static void removeShowEvent(Context c){
		
		SharedPreferences sharedPref = c.getSharedPreferences("True Music", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("key_share_freetrial", false);
		editor.commit();
	}

	/**
	 * Only the first ordered package is checked. Example: with the trial on and a first package
	 * whose ID is neither the free-trial ID nor one of the four exceptional IDs, this returns
	 * true; with the trial off it returns false before any lookup.
	 */
	public boolean needRetrySubscribeFreeTrial() {
		if (!isFreeTrialOn()) {
			Logger.d(TAG, "needRetrySubFreeTrail trail off");
			return false;
		}
		List<UserOrderServiceInfo> orderedPackages = mSubscriptionLogic.getOrderedPackages();
		String packageServiceId = "";
		if (orderedPackages != null && !orderedPackages.isEmpty()) {
			UserOrderServiceInfo userOrderServiceInfo = orderedPackages.get(0);
			// Assumes a non-empty list has service info on its first entry; a null there throws.
			packageServiceId = userOrderServiceInfo.getMusicServiceInfo().getServiceID();
		}
		if (!PackageChangeConfig.isFreeTrial(packageServiceId) && !PackageChangeConfig.exceptionalPackage(packageServiceId)) {
			Logger.d(TAG, "needRetrySubFreeTrail need to retry sub");
			return true;
		} else {
			return false;
		}
	}

	public boolean displayRetrySubDialog() {
		// True only when nothing is stored under the key; any stored value, including an empty
		// string, yields false.
		String retrySubscribe = ShareData.getInstance().getString("key_dialog_subscribe_fail", true, false);
		if (retrySubscribe == null) {
			return true;
		} else {
			return false;
		}
	}

    /**
     * Inner class, so the default constructor binds to the enclosing instance's hoster; onPause
     * and onCancel do nothing, leaving subclasses to implement only onResult.
     */
    protected abstract class SimpleHostedLogicCallback extends HostedLogicCallback {

        public SimpleHostedLogicCallback() {
            super(PackageChangeConfig.this.hoster);
        }

        public SimpleHostedLogicCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public void onPause(PauseReasonType pauseEvent, String continueID,
                            Object... args) {
        }

        @Override
        public void onCancel(PauseReasonType cancelEvent) {
        }
    }

}
