/*
 * Keeps the signed-in account state for the music client in the ShareData and PersonalData stores,
 * and sends the server requests that change that state. Each server call is wrapped in a Command
 * whose onExecute builds a request, sets its fields and sends it. The callback's adjust method
 * then runs on the response and, only on success, writes the returned session ID, internal user
 * ID, phone or third-party account and valid-service fields into ShareData. Login, registration
 * and binding raise LoginSuccess or BindSuccess, and logout raises LogoutFinish; onEventTriggered
 * answers each of these, and AppStartup when a session exists, by fetching the profile through
 * GetUserProfileCommand, which caches the UserInfo bean that getUserProfile() reads back. The
 * synchronous getters only read what these callbacks and save methods stored, so isLogin() stays
 * false until a login or registration callback has saved key_sid.
 */
package com.huawei.musiclogic.service.account;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.schedule.extension.SimpleSDK2LogicCallback;
import com.huawei.musiclogic.schedule.fundation.Command;
import com.huawei.musiclogic.schedule.fundation.LogicBase;
import com.huawei.musiclogic.service.common.CommandWithLoginCheck;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.tools.config.ApplicationRealtimeConfig;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.bean.MusicUserInfo;
import com.huawei.musicsdk.request.bean.NamePair;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.musicsdk.request.bean.UserInfo;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.huawei.musicsdk.request.login.bounduseraccount.BoundUserAccountReq;
import com.huawei.musicsdk.request.login.bounduseraccount.BoundUserAccountRsp;
import com.huawei.musicsdk.request.login.getmsisdn.GetMsisdnReq;
import com.huawei.musicsdk.request.login.getmsisdn.GetMsisdnRsp;
import com.huawei.musicsdk.request.login.getmusicuservalidatecode.GetMusicUserValidateCodeReq;
import com.huawei.musicsdk.request.login.musicuserlogin.MusicUserLoginReq;
import com.huawei.musicsdk.request.login.musicuserlogin.MusicUserLoginRsp;
import com.huawei.musicsdk.request.login.musicuserlogout.MusicUserLogoutReq;
import com.huawei.musicsdk.request.login.musicuserlogout.MusicUserLogoutRsp;
import com.huawei.musicsdk.request.login.openmusicaccount.OpenMusicAccountReq;
import com.huawei.musicsdk.request.login.openmusicaccount.OpenMusicAccountRsp;
import com.huawei.musicsdk.request.login.updatemusicuserpassword.UpdateMusicUserPasswordReq;
import com.huawei.musicsdk.request.subscription.SubscriptionInfo;
import com.huawei.musicsdk.request.userinfo.editmusicuserinfo.EditMusicUserInfoReq;
import com.huawei.musicsdk.request.userinfo.getmusicuserinfo.GetMusicUserInfoReq;
import com.huawei.musicsdk.request.userinfo.getmusicuserinfo.GetMusicUserInfoRsp;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

/**
 * The class declares no fields; the state it reads and writes is kept in the ShareData and
 * PersonalData singletons, so any instance sees the same account data.
 */
public class AccountLogic extends LogicBase implements IAccountLogic {
    /**
     * Requests a one-time code for phoneNumber; codeType is mapped through
     * VerificationType.valueOf to the value sent as a string, and the result goes back to input's
     * callback through SimpleSDK2LogicCallback without touching any stored state.
     */
    @Override
    public void getVerificationCode(final CommonInput input, final String phoneNumber, final VerificationType codeType) {
        new Command() {
            @Override
            protected void onExecute(Object... args) {
                GetMusicUserValidateCodeReq getMusicUserValidateCodeReq = new GetMusicUserValidateCodeReq(input, new SimpleSDK2LogicCallback(input));
                getMusicUserValidateCodeReq.setPhoneNum(phoneNumber);
                getMusicUserValidateCodeReq.setCodeType(String.valueOf(VerificationType.valueOf(codeType)));
                getMusicUserValidateCodeReq.send();
            }
        }.execute();
    }

    /**
     * Phone login with a one-time code: password type 1, account type "0" and forced login; on
     * success the number is stored under key_phonenum.
     */
    @Override
    public void loginByDynamicCode(final CommonInput input, final String phoneNumber, final String dynamicCode) {
        this.login(input, phoneNumber, dynamicCode, 1, "0", true);
    }

    /**
     * Same request as the code login but with password type 2, so staticPwd is sent as a fixed
     * password for the phone account.
     */
    @Override
    public void loginByStaticPassword(final CommonInput input, final String phoneNumber, final String staticPwd) {
        this.login(input, phoneNumber, staticPwd, 2, "0", true);
    }

    /**
     * Third-party login with password type 3 and account type "13"; the token travels in the
     * password field, and on success account is stored under key_facebook_account instead of
     * key_phonenum.
     */
    @Override
    public void loginByFacebook(final CommonInput input, final String account, final String token) {
        this.login(input, account, token, 3, "13", true);
    }

    @Override
    public void loginByTrueId(CommonInput input, String trueId, String trueName) {
        // Account type "14" with a null password, so only trueId identifies the user; on success
        // it is stored under key_trueid_account.
        login(input, trueId, null, 3, "14", true);
        // The name is saved here without waiting for the login result, so it stays in
        // key_true_name even when the login fails, until logout or removeSaveAccountData removes
        // it.
        ShareData.getInstance().saveString("key_true_name", trueName);   //真-保存thai id昵称
    }

    /**
     * Clears local state only and sends no request, which is why logoutTrueMusic calls it after
     * the server logout succeeds. Removing key_sid makes isLogin() false, and the LogoutFinish
     * event at the end makes onEventTriggered run the profile command again.
     */
    @Override
    public void logout() {
        // remove the sid for user logout
        ShareData.getInstance().removeString("key_sid");
        ShareData.getInstance().removeString("key_phonenum");
        ShareData.getInstance().removeString("key_facebook_account");
        ShareData.getInstance().removeString("key_trueid_account");
        ShareData.getInstance().removeString("key_trueid_account_name");
        ShareData.getInstance().removeString("key_internalUserID");
        ShareData.getInstance().removeString("key_trueid_access_token");
        ShareData.getInstance().removeString("key_true_you_point");
        ShareData.getInstance().removeString("key_same_day");
        ShareData.getInstance().removeString("key_thai_id");
        ShareData.getInstance().removeString("key_same_hour");
        ShareData.getInstance().removeString("key_true_name");    //thai id昵称
        ShareData.getInstance().removeString("key_phonenum_in_true_system");
        // The cached profile and package beans live in PersonalData, not ShareData, so they need
        // their own removal before getUserProfile() and getOrderedPacakgeCache() stop returning
        // the previous user's data.
        PersonalData.getInstance().removeString("key_user_info");
        PersonalData.getInstance().removeString("key_pacakge_info");

        // These keys hold per-user display and offline flags; clearing key_offline_package makes
        // hasOfflinePacakge() return false.
        ShareData.getInstance().removeString("key_offline_package");
        ShareData.getInstance().removeString("key_whatnews_last_time_show");
        ShareData.getInstance().removeString("key_whatnews_last_id_show");
        ShareData.getInstance().removeString("key_radio_tutorial");
        ShareData.getInstance().removeString("key_dialog_subscribe_fail");

        //remove user package
        ShareData.getInstance().removeString("key_user_package");
        //remove user locked content
        ShareData.getInstance().removeString("key_user_lockedcontent");
        //remove song listened num
        ShareData.getInstance().removeString("key_user_song_num_listened");
        // Reads two of the keys just removed only to write their values to the Subscription log.
        String ss = ShareData.getInstance().getString("key_user_lockedcontent");
        Logger.d("Subscription", "save LockedContent remove : " + ss + " " + ShareData.getInstance().getString("key_user_song_num_listened"));

        //trigger event
        this.triggerEvent(LogicCenter.TriggerEventType.LogoutFinish);

    }

    /**
     * Clears the account identity and cached profile without raising LogoutFinish, so no event
     * listener reacts. Unlike logout, it keeps the ID-login name and access token, the per-user
     * display flags, and the package, locked-content and listened-count caches.
     */
    public void removeSaveAccountData() {
        ShareData.getInstance().removeString("key_sid");
        ShareData.getInstance().removeString("key_phonenum");
        ShareData.getInstance().removeString("key_facebook_account");
        ShareData.getInstance().removeString("key_trueid_account");
        ShareData.getInstance().removeString("key_internalUserID");
        ShareData.getInstance().removeString("key_true_name");    //thai id昵称
        ShareData.getInstance().removeString("key_phonenum_in_true_system");
        PersonalData.getInstance().removeString("key_user_info");
        PersonalData.getInstance().removeString("key_pacakge_info");

        ShareData.getInstance().removeString("key_offline_package");
    }

    /**
     * Asynchronous form: fetches the profile from the server, refreshes the cached copy and
     * reports to input's callback.
     */
    @Override
    public void getUserProfile(final CommonInput input) {
        new GetUserProfileCommand(input).execute();
    }

    /**
     * Synchronous form: sends no request and reads only the UserInfo bean last saved under
     * key_user_info by GetUserProfileCommand, passing a new empty UserInfo to getBean along with
     * the key.
     */
    @Override
    public UserInfo getUserProfile() {
        UserInfo uinfo = new UserInfo();
        UserInfo u_info = (UserInfo) PersonalData.getInstance().getBean("key_user_info", uinfo);
        return u_info;
    }

    /**
     * Reads the cached bean under key_pacakge_info; this class never writes that key, it only
     * clears it in logout and removeSaveAccountData.
     */
    @Override
    public UserOrderServiceInfo getOrderedPacakgeCache() {
        UserOrderServiceInfo uinfo = new UserOrderServiceInfo();
        UserOrderServiceInfo u_info = (UserOrderServiceInfo) PersonalData.getInstance().getBean("key_pacakge_info", uinfo);
        return u_info;
    }

    // for subscription
    public void saveUserPackage(ArrayList<SubscriptionInfo.PackageBean> lst) {
        // Wraps the list in a SubscriptionInfo so that getUserPackage can parse the stored text
        // back into the same type and call getData on it.
        SubscriptionInfo subscriptionInfo = new SubscriptionInfo();
        subscriptionInfo.setData(lst);

        ShareData.getInstance().saveModel("key_user_package", subscriptionInfo);
    }

    /**
     * Returns null when nothing is stored and also when the stored list is empty; otherwise it
     * parses the stored text as JSON into SubscriptionInfo and returns its data list.
     */
    public ArrayList<SubscriptionInfo.PackageBean> getUserPackage() {
        String ss = ShareData.getInstance().getString("key_user_package");
        if (ss != null) {
            Logger.d("Subscription", "get user package : " + ss);
            Gson gson = new Gson();
            SubscriptionInfo subscriptionInfo = GsonInstrumentation.fromJson(gson, ss, SubscriptionInfo.class);
            // The size check sits inside a try so that a null data list does not throw here; in
            // that case the getData() call below returns that null.
            try {
                if (subscriptionInfo.getData().size() == 0) {
                    return null;
                }
            } catch (Exception ee) {
            }

            return subscriptionInfo.getData();
        } else {
            return null;
        }
    }

    /**
     * Stores the list as one comma-joined string, so ["a","b"] becomes "a,b". Items must not
     * contain commas, because getLockedContent splits on every comma and would read an item "a,b"
     * back as two items.
     */
    public void saveLockedContent(ArrayList<String> lst) {
        //lst转成string
        String ss = TextUtils.join(",", lst);
        Logger.d("Subscription", "save LockedContent  size : " + lst.size() + " " + ss);

        // An empty list removes the key instead of storing an empty string, and getLockedContent
        // treats a missing key as an empty list, so both cases read back the same.
        if (lst.size() == 0) {
            // if size == 0,delete cachce
            Logger.d("Subscription", "save LockedContent size = 0");
            ShareData.getInstance().removeString("key_user_lockedcontent");
        } else {
            Logger.d("Subscription", "save LockedContent " + ss);
            ShareData.getInstance().saveString("key_user_lockedcontent", ss);
        }
    }

    /**
     * Returns a new list on each call: empty when nothing is stored, otherwise the split items
     * copied into an ArrayList, because Arrays.asList alone gives only a fixed-size view.
     * String.split drops trailing empty items, so "a,," reads back as ["a"].
     */
    public ArrayList<String> getLockedContent() {
        String ss = ShareData.getInstance().getString("key_user_lockedcontent");
        Logger.d("Subscription", "get user locked : " + ss);
        if (StringUtil.isNullOrEmpty(ss)) {
            return new ArrayList<String>();
        } else {
            return new ArrayList<>(Arrays.asList(ss.split(",")));
        }
    }
    // for subscription

    //for get offlinepackage
    @Override
    public boolean hasOfflinePacakge() {
        // Only the exact stored text "has" counts; a missing value, an empty value or any other
        // text gives false.
        String strFlag = ShareData.getInstance().getString("key_offline_package");
        if (!StringUtil.isNullOrEmpty(strFlag)) {
            if (strFlag.equals("has")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Chooses the store key by login type: Wildcard defers to the session check in isLogin(),
     * Facebook and TrueId check their account keys, and any other type checks key_phonenum. For a
     * phone check, it is therefore the stored number, not the session ID, that decides the result.
     */
    @Override
    public boolean isLogin(LoginType loginType) {
        if (loginType == LoginType.Wildcard) {
            return this.isLogin();
        } else {
            String queryKey = "key_phonenum";
            if (loginType == LoginType.Facebook) {
                queryKey = "key_facebook_account";
            } else if (loginType == LoginType.TrueId) {
                queryKey = "key_trueid_account";
            }
            return !StringUtil.isNullOrEmpty(ShareData.getInstance().getString(queryKey));
        }
    }

    /**
     * Reads key_phonenum with the last flag true, the same form updateUserPhoto marks as
     * decrypting; getEncryptedPhoneNumber and isBindPhone read the same key with that flag false.
     */
    @Override
    public String getPhoneNumber() {
        return ShareData.getInstance().getString("key_phonenum", true, true, true);
    }

    /**
     * Stored with both extra flags true, like key_phonenum; after a phone bind, bindAccountTrueId
     * passes an empty string here, which replaces the stored value.
     */
    @Override
    public void saveTruePhoneNumber(String czPhoneNumber) {
        ShareData.getInstance().saveString("key_phonenum_in_true_system", czPhoneNumber, true, true);
    }
    @Override
    public String getTruePhoneNumber() {
        return ShareData.getInstance().getString("key_phonenum_in_true_system", true, true, true);
    }

    /**
     * Shares key_phonenum with getPhoneNumber and isBindPhone; only the last flag of the read
     * differs.
     */
    @Override
    //从缓存获取加密后的
    public String getEncryptedPhoneNumber() {
        String ll = ShareData.getInstance().getString("key_phonenum", true, true, false);
        return ll;
    }

    /**
     * The internal ID is written by the login callback and by GetUserProfileCommand, but not by
     * register.
     */
    @Override
    public String getInteralUserId() {
        return ShareData.getInstance().getString("key_internalUserID", true, false);
    }

    @Override
    public String getFacebookId() {
        return ShareData.getInstance().getString("key_facebook_account", true, false);
    }

    @Override
    public String getTrueId() {
        return ShareData.getInstance().getString("key_trueid_account", true, false);
    }

    /**
     * key_facebook_name is neither written nor removed anywhere in this class, so logout leaves it
     * in place.
     */
    @Override
    public String getFacebookName() {
        return ShareData.getInstance().getString("key_facebook_name");
    }

    @Override
    public String getTrueName() {//thai id
        return ShareData.getInstance().getString("key_true_name");
    }

    /**
     * key_email is also kept across logout, because neither logout nor removeSaveAccountData
     * removes it.
     */
    @Override
    public void saveEmail(String email) {
        ShareData.getInstance().saveString("key_email", email);
    }

    @Override
    public String getEmail() {
        return ShareData.getInstance().getString("key_email");
    }

    /**
     * Stored with the flags (true, false) and read back the same way by getTrueIdName; logout
     * removes this key but removeSaveAccountData does not.
     */
    @Override
    public void saveTrueIdName(String name) {// for true id
        ShareData.getInstance().saveString("key_trueid_account_name", name, true, false);
    }

    /**
     * Paired with getTrueIdAccessToken, which reads it with the same flags; like the name, only
     * logout removes it.
     */
    @Override
    public void saveTrueIdAccessToken(String token) {// for true id
        ShareData.getInstance().saveString("key_trueid_access_token", token, true, false);
    }

    @Override
    public String getTrueIdName() {// for true id
        return ShareData.getInstance().getString("key_trueid_account_name", true, false);
    }
    @Override
    public String getTrueIdAccessToken() {// for true id
        return ShareData.getInstance().getString("key_trueid_access_token", true, false);
    }


    /**
     * The session check: true when key_sid is non-empty. The login and register callbacks write
     * that key, and logout and removeSaveAccountData remove it.
     */
    @Override
    public boolean isLogin() {
        return !StringUtil.isNullOrEmpty(ShareData.getInstance().getString("key_sid"));
    }

    //真-退出登录
    @Override
    public void logoutTrueMusic(final CommonInput input, Context context) {
        // Logs out on the server first; local state is cleared through logout() only in the
        // success branch, so a failed request leaves the user signed in locally.
        new Command() {
            @Override
            protected void onExecute(Object... args) {
                MusicUserLogoutReq musicUserLogoutReq = new MusicUserLogoutReq(input, new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(BaseRequest req, CommonOutput mCommonOutput) {
                        if (mCommonOutput != null && mCommonOutput.success) {
                            MusicUserLogoutRsp musicUserLogoutRsp = (MusicUserLogoutRsp) req.getResponse();
                            logout();   //logout sdk
                        } else {
                            Logger.w("IAccountLogic", "login, failed, return");
                        }
                        return null;
                    }
                });
                musicUserLogoutReq.send();
            }
        }.execute();
    }

    /**
     * Shared by every login entry point. pswType and accountType go to the request as strings, and
     * accountType also chooses where the success callback stores the account: "13" goes to
     * key_facebook_account, "14" to key_trueid_account, and anything else to key_phonenum. Every
     * caller passes true for isForceLogin.
     */
    private void login(final CommonInput input, final String phoneNumber, final String password, final int pswType, final String accountType, final boolean isForceLogin) {
        new Command() {
            @Override
            protected void onExecute(Object... args) {
                MusicUserLoginReq musicUserLoginReq = new MusicUserLoginReq(input, new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(BaseRequest req, CommonOutput mCommonOutput) {
                      // Stays null when the request fails, so the caller receives null instead of
                      // the service fields.
                      Object[] objs = null;
                      if (mCommonOutput != null && mCommonOutput.success) {
                            Logger.d("IAccountLogic","account Type : " + accountType  + " user id type : 14");
                            MusicUserLoginRsp musicUserLoginRsp = (MusicUserLoginRsp) req.getResponse();
                            Logger.d("IAccountLogic",  "login response : " + musicUserLoginRsp.toString());
                            if ("13" == accountType) {
                                ShareData.getInstance().saveString("key_facebook_account", phoneNumber, true, false);
                            } else if("14" == accountType) {
                                ShareData.getInstance().saveString("key_trueid_account", phoneNumber, true, false);
                            }else {
                                ShareData.getInstance().saveString("key_phonenum", phoneNumber, true, true); //encrypt phoneNumber in shareData
                            }

                            // This runs after the account-specific save. For a phone login, a
                            // non-empty number from the server replaces the value just stored in
                            // key_phonenum, and it is stored encrypted like the value it replaces.
                            String ll = musicUserLoginRsp.getPhoneNumber();
                            if (!StringUtil.isNullOrEmpty(ll)) {
                                ShareData.getInstance().saveString("key_phonenum", ll, true, true); //encrypt phoneNumber in shareData
                            }

                            // key_sid is what isLogin() checks, so the session counts as active
                            // from this point on; the internal user ID is stored alongside it.
                            ShareData.getInstance().saveString("key_sid", musicUserLoginRsp.getSID());
                            ShareData.getInstance().saveString("key_internalUserID", musicUserLoginRsp.getInternalUserID());

                            // The valid-service ID, name and description are both cached and
                            // returned, in that order, as the callback result.
                            ShareData.getInstance().saveString("key_valid_service_id", musicUserLoginRsp.getValidServiceID());
                            ShareData.getInstance().saveString("key_valid_service_name", musicUserLoginRsp.getValidServiceName());
                            ShareData.getInstance().saveString("key_valid_service_desc", musicUserLoginRsp.getValidServiceDesc());
                            objs = new Object[]{musicUserLoginRsp.getValidServiceID(), musicUserLoginRsp.getValidServiceName(), musicUserLoginRsp.getValidServiceDesc()};
                            // Raised only after every key has been written, so the profile fetch
                            // it starts in onEventTriggered runs against the new session.
                            triggerEvent(LogicCenter.TriggerEventType.LoginSuccess);
                        } else {
                            Logger.w("IAccountLogic", "login, failed, return");
                        }
                        return objs;
                    }
                });
                musicUserLoginReq.setAccount(phoneNumber);
                musicUserLoginReq.setPswType(String.valueOf(pswType));
                musicUserLoginReq.setAccountPassword(password);
                musicUserLoginReq.setForceLogin(isForceLogin);
                musicUserLoginReq.setAccountType(accountType);
                musicUserLoginReq.send();
            }
        }.execute();
    }

    /**
     * Opens a phone account from a password and a one-time code, with auto-login on. The success
     * path stores the same keys as a phone login and raises LoginSuccess, but it does not save
     * key_internalUserID, and it returns four values with the SID first.
     */
    @Override
    public void register(final CommonInput input, final String phoneNumber, final String staticPwd, final String dynamicCode) {
        new Command() {
            @Override
            protected void onExecute(Object... args) {
                OpenMusicAccountReq openMusicAccountReq = new OpenMusicAccountReq(input, new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(BaseRequest req, CommonOutput mCommonOutput) {
                        Object[] objs = null;
                        if (mCommonOutput != null && mCommonOutput.success) {
                            OpenMusicAccountRsp openMusicAccountRsp = (OpenMusicAccountRsp) req.getResponse();
                            ShareData.getInstance().saveString("key_phonenum", phoneNumber, true, true); //encrypt phoneNumber in shareData
                            ShareData.getInstance().saveString("key_sid", openMusicAccountRsp.getSID());

                            ShareData.getInstance().saveString("key_valid_service_id", openMusicAccountRsp.getValidServiceID());
                            ShareData.getInstance().saveString("key_valid_service_name", openMusicAccountRsp.getValidServiceName());
                            ShareData.getInstance().saveString("key_valid_service_desc", openMusicAccountRsp.getValidServiceDesc());

                            objs = new Object[]{openMusicAccountRsp.getSID(), openMusicAccountRsp.getValidServiceID(),
                                    openMusicAccountRsp.getValidServiceName(), openMusicAccountRsp.getValidServiceDesc()};
                            triggerEvent(LogicCenter.TriggerEventType.LoginSuccess);
                        }
                        return objs;
                    }
                });
                openMusicAccountReq.setAutoLogin(true);
                openMusicAccountReq.setPhoneNum(phoneNumber);
                openMusicAccountReq.setAccountPassword(staticPwd);
                openMusicAccountReq.setOpenClub(false);
                openMusicAccountReq.setValidateCode(dynamicCode);
                openMusicAccountReq.send();
            }
        }.execute();
    }

    /**
     * updateType decides what oldPwd means: when it equals the numeric value of
     * UpdatePswType.changePsw, it is sent as the old password; otherwise it is sent as a
     * validation code. Nothing is stored locally on either path.
     */
    @Override
    public void updatePassword(final CommonInput input, final String phoneNumber, final int updateType, final String oldPwd, final String newPwd) {
        new Command() {
            @Override
            protected void onExecute(Object... args) {
                UpdateMusicUserPasswordReq updateMusicUserPasswordReq = new UpdateMusicUserPasswordReq(input, new SimpleSDK2LogicCallback(input));
                if (UpdatePswType.valueOf(UpdatePswType.changePsw) == updateType) {
                    updateMusicUserPasswordReq.setOldPassword(oldPwd);
                } else {
                    updateMusicUserPasswordReq.setValidateCode(oldPwd);
                }
                updateMusicUserPasswordReq.setPhoneNum(phoneNumber);
                updateMusicUserPasswordReq.setNewPassword(newPwd);
                updateMusicUserPasswordReq.setUpdateType(String.valueOf(updateType));
                updateMusicUserPasswordReq.send();
            }
        }.execute();
    }

    /**
     * Fetches an account value from the server and stores it under key_wap_phonenum with both
     * flags false. This key is separate from key_phonenum, so it affects neither isBindPhone nor
     * the login checks.
     */
    @Override
    public void getMsisdn(final CommonInput input) {
        new Command() {
            @Override
            protected void onExecute(Object... args) {
                GetMsisdnReq getMsisdnReq = new GetMsisdnReq(input, new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(BaseRequest req, CommonOutput mCommonOutput) {
                        if (mCommonOutput == null || !mCommonOutput.success) {
                            Logger.w("IAccountLogic", "getMsisdn, failed, return");
                            return null;
                        }
                        GetMsisdnRsp getMsisdnRsp = (GetMsisdnRsp) req.getResponse();
                        ShareData.getInstance().saveString("key_wap_phonenum", getMsisdnRsp.getAccount(), false, false);
                        Object[] objs = new Object[]{getMsisdnRsp.getAccount()};
                        return objs;
                    }
                });
                getMsisdnReq.send();
            }
        }.execute();
    }

    /**
     * True whenever key_phonenum holds a value, however it was written: by a phone login or
     * registration, a number in a login response, a bind, or the profile fetch.
     */
    @Override
    public boolean isBindPhone() {
        return !StringUtil.isNullOrEmpty(ShareData.getInstance().getString("key_phonenum", true, true, false));
    }

    /**
     * Refreshes the profile after login, bind and logout, and at startup only when a session
     * exists. Each call builds a new CommonInput with null first two arguments and a fixed tag
     * string, not any caller's input.
     */
    @Override
    public void onEventTriggered(LogicCenter.TriggerEventType event) {
        if (event == LogicCenter.TriggerEventType.AppStartup) {
            if (this.isLogin()) {
                getUserProfile(new CommonInput(null, null, "GETUSERPROFILE_LOGIC_CALLBACK_TAG"));
            }
        } else if (event == LogicCenter.TriggerEventType.LoginSuccess) {
            getUserProfile(new CommonInput(null, null, "GETUSERPROFILE_LOGIC_CALLBACK_TAG"));
        } else if (event == LogicCenter.TriggerEventType.BindSuccess) {
            getUserProfile(new CommonInput(null, null, "GETUSERPROFILE_LOGIC_CALLBACK_TAG"));
        } else if (event == LogicCenter.TriggerEventType.LogoutFinish) {
            getUserProfile(new CommonInput(null, null, "GETUSERPROFILE_LOGIC_CALLBACK_TAG"));
        }
    }

    /**
     * Sends only the nickname; the other MusicUserInfo fields keep their defaults.
     */
    @Override
    public void updateNickName(CommonInput input, String nickName) {
        MusicUserInfo musicUserInfo = new MusicUserInfo();
        musicUserInfo.setNickName(nickName);
        updateUserProfile(input, musicUserInfo);
    }

    /**
     * Sends the photo bytes with their file type, together with the decrypted phone number read
     * from key_phonenum.
     */
    @Override
    public void updateUserPhoto(CommonInput input, String fileType, byte[] photo) {
        MusicUserInfo musicUserInfo = new MusicUserInfo();
        musicUserInfo.setHeadFigure(photo);
        musicUserInfo.setPhoneNum(ShareData.getInstance().getString("key_phonenum", true, true, true)); //decrypt phoneNumber in shareData
        musicUserInfo.setHeadFigureFileType(fileType);
        updateUserProfile(input, musicUserInfo);
    }

    public void updateFriendCode(CommonInput input, String friendCode) {
        MusicUserInfo musicUserInfo = new MusicUserInfo();
        musicUserInfo.setReferenceCode(friendCode);
        updateUserProfile(input, musicUserInfo);
    }

    /**
     * Chains two commands. The edit runs after the login check; on server success,
     * postServerSuccess calls executeNext, which starts the appended GetUserProfileCommand, marked
     * with ignoreCheck. The profile fetch therefore runs only after a successful edit and rewrites
     * the cached profile.
     */
    private void updateUserProfile(final CommonInput input, final MusicUserInfo musicUserInfo) {
        new CommandWithLoginCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... args) {
                EditMusicUserInfoReq editMusicUserInfoReq = new EditMusicUserInfoReq(input, new SimpleSDK2LogicCallback(input, CommonOutput.ResultType.ForUpdateCommand) {
                    @Override
                    protected void postServerSuccess() {
                        Object[] objs = new Object[]{};
                        executeNext(objs);
                    }
                });
                editMusicUserInfoReq.setMusicUserInfo(musicUserInfo);
                editMusicUserInfoReq.send();
            }
        }.append(new GetUserProfileCommand(input).ignoreCheck()).execute();
    }

	/**
	 * The bound account's type is the opposite of the login type. With isFacebook true, the login
	 * type is "13" and the bound type "0", so the success branch saves account as the phone
	 * number. Otherwise the login type is "0" and the bound type "13", and account goes to
	 * key_facebook_account; BindSuccess then starts a profile refresh.
	 */
	@Override
    public void bindAccount(final CommonInput input, final String ssoUid, final String account, final boolean isFacebook, final String checkCode) {
        new CommandWithLoginCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... args) {
                BoundUserAccountReq boundUserAccountReq = new BoundUserAccountReq(input, new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(BaseRequest req, CommonOutput mCommonOutput) {
                        if (mCommonOutput != null && mCommonOutput.success) {
                            BoundUserAccountRsp boundUserAccountRsp = (BoundUserAccountRsp) req.getResponse();
                            Object[] objs = new Object[]{boundUserAccountRsp.getValidServiceID(), boundUserAccountRsp.getValidServiceName(), boundUserAccountRsp.getValidServiceDesc()};
                            if (isFacebook) {
                                ShareData.getInstance().saveString("key_phonenum", account, true, true); //encrypt phoneNumber in shareData
                            } else {
                                ShareData.getInstance().saveString("key_facebook_account", account, true, false);
                            }
							triggerEvent(LogicCenter.TriggerEventType.BindSuccess);
                            return objs;
                        } else {
                            Logger.w("IAccountLogic", "bindAccount, failed, return");
                        }
                        return null;
                    }
                });
                boundUserAccountReq.setUid(ssoUid);
                boundUserAccountReq.setLoginAccountType(isFacebook ? "13" : "0");
                boundUserAccountReq.setAccount(account);
                boundUserAccountReq.setBindAccountType(isFacebook == true ? "0" : "13");
                boundUserAccountReq.setValidateCode(checkCode);
                boundUserAccountReq.send();
            }
        }.execute();
    }

    /**
     * The login type is always "14" and the bind type always "0". On success, a true isTrueId
     * saves account as the phone number and empties the stored ID-system phone number; otherwise
     * account goes to key_trueid_account. reboundFlag is passed to the request as given.
     */
    @Override
    public void bindAccountTrueId(final CommonInput input, final String ssoUid, final String account, final boolean isTrueId, final String checkCode, final int reboundFlag) {
        new CommandWithLoginCheck(input.getLogicCallback()) {
            @Override
            protected void onExecuteAfterCheck(Object... args) {
                BoundUserAccountReq boundUserAccountReq = new BoundUserAccountReq(input, new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(BaseRequest req, CommonOutput mCommonOutput) {
                        if (mCommonOutput != null && mCommonOutput.success) {
                            BoundUserAccountRsp boundUserAccountRsp = (BoundUserAccountRsp) req.getResponse();
                            Object[] objs = new Object[]{boundUserAccountRsp.getValidServiceID(), boundUserAccountRsp.getValidServiceName(), boundUserAccountRsp.getValidServiceDesc()};
                            // isTrueId: the bound account is a phone number
                            if (isTrueId) {
                                ShareData.getInstance().saveString("key_phonenum", account, true, true); //encrypt phoneNumber in shareData
                                saveTruePhoneNumber("");
                            } else {
                                ShareData.getInstance().saveString("key_trueid_account", account, true, false);
                            }
							triggerEvent(LogicCenter.TriggerEventType.BindSuccess);
                            return objs;
                        } else {
                            Logger.w("IAccountLogic", "bindAccountTrueId, failed, return");
                        }
                        return null;
                    }
                });
                boundUserAccountReq.setUid(ssoUid);
                boundUserAccountReq.setLoginAccountType("14");
                boundUserAccountReq.setAccount(account);
                boundUserAccountReq.setBindAccountType("0");
                boundUserAccountReq.setValidateCode(checkCode);
                boundUserAccountReq.setReboundFlag(reboundFlag);
                boundUserAccountReq.send();
            }
        }.execute();
    }

    /**
     * Counts plays in key_user_song_num_listened. With nothing stored, num stays 0 and "0" is
     * saved; otherwise the stored number plus one is saved. With a threshold of 10, a stored "10"
     * gives 11, which is above the threshold, so 1 is saved. A non-numeric stored value makes
     * Integer.valueOf throw.
     */
    @Override
    public void saveSongNumListened() {
        int num = 0;
        if (!TextUtils.isEmpty(ShareData.getInstance().getString("key_user_song_num_listened"))) {
            num = Integer.valueOf(ShareData.getInstance().getString("key_user_song_num_listened")) + 1;
        }

        // restart counting once the threshold is exceeded
        if(num > ApplicationRealtimeConfig.TMNPSQuestionnaireSongCountThreshold) {
            num = 1;
        }

        Logger.d("QuestionnaireConfig", "num listened : " + num);
        ShareData.getInstance().saveString("key_user_song_num_listened", String.valueOf(num));
    }

    /**
     * Only reads the counter: it returns the stored count, or 0 when nothing is stored, and never
     * increments it.
     */
    @Override
    public int getSongListenedNum() {
        int num = 0;
        if (!TextUtils.isEmpty(ShareData.getInstance().getString("key_user_song_num_listened"))) {
            num = Integer.valueOf(ShareData.getInstance().getString("key_user_song_num_listened"));
        }

        return num;
    }

    /**
     * A profile fetch packaged as a chainable command, used alone by getUserProfile(input) and
     * appended after the edit in updateUserProfile. It keeps input so that the response reaches
     * that input's callback.
     */
    private class GetUserProfileCommand extends CommandWithLoginCheck {
        private CommonInput input;

        public GetUserProfileCommand(CommonInput input) {
            super(input.getLogicCallback());
            this.input = input;
        }

        @Override
        protected void onExecuteAfterCheck(Object... args) {
            GetMusicUserInfoReq getMusicUserInfoReq = new GetMusicUserInfoReq(input, new SDKCallbackBridge(input, CommonOutput.ResultType.ForQueryCommand) {
                @Override
                protected Object[] adjust(BaseRequest req, CommonOutput mCommonOutput) {
                    // Three outcomes: failure returns null, success with no user info returns an
                    // empty array, and success with user info caches it and returns it as the only
                    // element.
                    if (mCommonOutput != null && mCommonOutput.success) {
                        GetMusicUserInfoRsp getMusicUserInfoRsp = (GetMusicUserInfoRsp) req.getResponse();
                        UserInfo userInfo = getMusicUserInfoRsp.getUserInfo();
                        if (userInfo != null) {
                            Vector<UserID> userIDs = userInfo.getUserIDs();
                            if (userIDs != null && !userIDs.isEmpty()) {
                                // Each ID of type "0" is saved as the phone number and each of
                                // type "13" under key_facebook_account; when several IDs share a
                                // type the last one wins, and IDs of any other type are not
                                // stored.
                                for (UserID userID : userIDs) {
                                    if ("0".equals(userID.getType())) {
                                        ShareData.getInstance().saveString("key_phonenum", userID.getId(), true, true); //encrypt phoneNumber in shareData
                                    } else if ("13".equals(userID.getType())) {
                                        ShareData.getInstance().saveString("key_facebook_account", userID.getId(), true, false);
                                    }
                                }
                            }
                            ShareData.getInstance().saveString("key_internalUserID", userInfo.getInternalUserID());
                            Object[] objs = new Object[]{userInfo};

                            // This is the bean that getUserProfile() returns without sending a
                            // request.
                            PersonalData.getInstance().saveBean("key_user_info", userInfo);

                            MusicUserInfo musicUserInfo = userInfo.getMusicUserInfo();
                            if (musicUserInfo != null) {
                                NamePair brandNamePair = musicUserInfo.getBrandNamePair();
                                if (brandNamePair != null) {
                                    String nickName = brandNamePair.getName();
                                }
                            }
                            return objs;
                        }
                        return new Object[]{};
                    } else {
                        Logger.w("IAccountLogic", "getUserProfile, failed, return");
                    }
                    return null;
                }
            });
            getMusicUserInfoReq.setCacheStrategy(1);
            getMusicUserInfoReq.send();
        }
    }

}
