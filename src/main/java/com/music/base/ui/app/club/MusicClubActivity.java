/*
 * Shows the subscription packages a user can buy, with a header that describes the current
 * subscription and a fixed set of benefit rows, and handles ordering and cancelling packages. When
 * data is loaded or resumed, the activity asks the subscription logic for the available packages.
 * When they arrive, the ordered packages are merged into them, and the rows and header text are
 * rebuilt through updateUsablePackageLstData, updateOrderedPackageLstData, refreshPackageDes and
 * refreshAdapterData in that order. Tapping a package row may first ask for a referral code, then
 * goes through orderPackage and a confirmation dialog to sendOrderPackage, whose callback either
 * toasts an update result or reloads data on a successful query result. Intent extras decide
 * whether the screen hides its bottom view, resumes playback on back and closes itself after a
 * successful order.
 */
package com.music.base.ui.app.club;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.util.LangUtil;
import com.huawei.musiclogic.tools.util.TimeUtil;
import com.huawei.musicsdk.request.bean.MusicServiceInfo;
import com.huawei.musicsdk.request.bean.PackageProfile;
import com.huawei.musicsdk.request.bean.UserInfo;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.bind.BindPhoneNumActivity;
import com.music.base.ui.app.club.adapter.MusicClubPkgItemAdapter;
import com.music.base.ui.app.club.data.MusicPlanListData;
import com.music.base.ui.app.main.widget.SlidingMenuMgr;
import com.music.base.ui.app.reward.RewardWebviewActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToLogin;
import com.music.base.util.ToastUtil;
import com.music.base.widget.as.TextView;
import com.music.base.widget.dialog.InputNumDialog;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Most overrides here only supply fixed values to the base activity's hooks; the real work sits in
 * the callbacks and the rebuild chain.
 */
public class MusicClubActivity extends MusicBaseActivity {
    private ListView mPkgListView;

    /**
     * Backed by mMusicPlanListData; refreshAdapterData passes it the same list object again and
     * then notifies it.
     */
    private MusicClubPkgItemAdapter mPackageListAdapter;

    /**
     * The three logic objects are looked up once, when the activity is constructed, and reused by
     * every request below.
     */
    private ApplicationLogic mApplicationLogic = (ApplicationLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);

    private SubscriptionLogic mSubscriptionLogic = (SubscriptionLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);

    private AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic);

    /**
     * Rows in order: one normal row per usable package, one title row, then three desc rows. Data
     * index i is shown at list position i + 1, because the header view takes position 0.
     */
    private List<MusicPlanListData> mMusicPlanListData = new ArrayList<MusicPlanListData>();
    
    /**
     * Static, so the merged package list is shared by every instance of this activity in the
     * process. Its contents are replaced only when a non-empty reply arrives, so a null or empty
     * reply leaves the previous packages on screen.
     */
    private static List<UserOrderServiceInfo> mUsablePackageList = new ArrayList<UserOrderServiceInfo>();
    
    // 保存已订购的包
    private List<UserOrderServiceInfo> mOrderedPackageList = new ArrayList<UserOrderServiceInfo>();

    private List<PackageProfile> mPackageProfileList = new ArrayList<PackageProfile>();

    private static final String TAG = "MusicClubActivity";
    
    /**
     * One title row object is reused on every rebuild; it is appended again after each clear
     * instead of being created anew.
     */
    private MusicPlanListData mTitleData = new MusicPlanListData();

    public static final String IS_NOT_FIRST_LEVEL = "is_not_first_level";
    /**
     * Read from the launching intent in getData. True hides the bottom view, makes
     * isFirstLevelActivity return false and lets a successful order close the screen.
     */
    private boolean isNotFirstLevel = false;
    
    public static final String IS_FOR_PLAY_MUSIC = "is_for_play_music";
    /**
     * When true, playback is resumed on back, and after a successful order if the screen is also
     * not first level.
     */
    private boolean isForPlayMusic = false;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_musicclub_layout;
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_userinfo_musicclub_pagetitle_musicclub;
    }

    @Override
    protected String getGAEventPage() {
        // The GA page name is the visible title text, so dialog clicks and GA events here are
        // tagged with it.
        return getTitleContentText();
    }

    @Override
    protected int getBackgroundDrawable() {
        return R.drawable.bg;
    }

    /**
     * Created once in initViewAndEventListeners and reused; addFriendCode swaps its listener on
     * every tap so the buttons act on the row last tapped.
     */
    private InputNumDialog inputNumDialog;

    @Override
    protected void initViewAndEventListeners(View subView) {
        // Reads the intent flags first, so everything after this that consults isNotFirstLevel or
        // isForPlayMusic sees the launched values.
        getData();
        refreshTitleLeftIconResId();
        mPkgListView = (ListView) findViewById(R.id.pkg_list_view);

        View mVipListHeadView = getLayoutInflater().inflate(
                R.layout.view_musicclub_head_layout, null);
        // Setting a click listener, even a null one, makes the header view clickable, so it
        // consumes its own taps instead of passing them on as a list item click.
        mVipListHeadView.setOnClickListener(null);

        ((ImageView) mVipListHeadView.findViewById(R.id.pkg_describe_icon))
                .setImageResource(R.drawable.logo_about);

        // The header is added before setAdapter; it occupies position 0, which is why every item
        // position below is shifted by one.
        mPkgListView.addHeaderView(mVipListHeadView);

        mPkgDesText = (TextView) mVipListHeadView
                .findViewById(R.id.pkg_describe_text);
        // The first text assumes no subscription; refreshPackageDes replaces it once package data
        // has arrived.
        mPkgDesText.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_userinfo_musicclub_pagefield_pkg_not_subscribed)));

        mPackageListAdapter = new MusicClubPkgItemAdapter(mMusicPlanListData,
                this);
        mPkgListView.setAdapter(mPackageListAdapter);

        mPkgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                    final int position, long id) {
            	// A referral code on the profile sends the tap straight to ordering. Without one,
            	// package rows and the title row first open the code dialog, while desc rows do
            	// nothing.
            	UserInfo userInfo = mAccountLogic.getUserProfile();
            	// A null profile or null music info counts the same as having no code.
            	String friendCode = (userInfo == null || userInfo.getMusicUserInfo() == null) ? null
            	        : userInfo.getMusicUserInfo().getReferenceCode();
                
                if(!StringUtil.isNullOrEmpty(friendCode)) { 
                    orderPackage(position);
                } else {
                    // position 0 is the list header view
                    if (mMusicPlanListData.get(position - 1).getItemType() != MusicPlanListData.MusicPlanItemType.desc) {
                    	addFriendCode(position);
                    }
                }
            }
        });
        
        // The message argument is empty; the hint is set later in addFriendCode each time the
        // dialog is shown.
        inputNumDialog = new InputNumDialog(this,
                ConfigMgr.getInstance().getString(getString(R.string.gui_referral_code_popup_title)),
                "",
                ConfigMgr.getInstance().getString(getString(R.string.gui_referral_code_popup_ok)),
                ConfigMgr.getInstance().getString(getString(R.string.gui_referral_code_popup_skip)));
    }

    /**
     * Both buttons end in orderPackage: OK only after the server accepts the code, skip right
     * away, so ordering never depends on entering a code. The info link opens the referral page
     * instead.
     */
    private void addFriendCode(final int position) {
    	inputNumDialog.setListener(new InputNumDialog.ClickListener() {
			
			@Override
			public void onClickOk(View v, String text) {
    			inputNumDialog.dismiss();
    			sendUpdateFriendCodeRequest(text,position);
			}
			
			@Override
			public void onInfoClick() {
				doShowGetFriend();
			}

			@Override
			public void onClickCancel(View v) {
				inputNumDialog.dismiss();
				orderPackage(position);
			}
		});    	
    	inputNumDialog.setHint(ConfigMgr.getInstance().getString(getString(R.string.gui_myaccount_friend_code_add)));
    	// Guards against showing the dialog twice on quick taps; the listener above has still been
    	// swapped to the latest position.
    	if(!inputNumDialog.isShowing()){
    		inputNumDialog.show();
    	}
	}
    
    /**
     * The toast reports the outcome either way; ordering continues only on success, so a rejected
     * code leaves the user on the list.
     */
    private void sendUpdateFriendCodeRequest(String text,final int position){
    	mAccountLogic.updateFriendCode(new CommonInput(TAG,
				new SimpleHostedLogicCallback() {
					@Override
					public void onResult(OutputBase output, Object... info) {
						ToastUtil.showToast((CommonOutput) output) ;
						if(output.success){
							orderPackage(position);
						}
					}
				}), text);
    }
    
    /**
     * Checks connectivity first, then maps the list position to a data index. Example: tapping the
     * first package row gives position 1 and index 0. Positions beyond the data are dropped, and
     * only normal rows go on, so a title row that reaches here after the referral dialog stops
     * silently.
     */
    private void orderPackage(final int position){
    	if (!NetworkUtil.isOnline(MusicClubActivity.this)) {
    		ToastUtil.showToast("Please connect internet!!");
    	}else{
    		// position 0 is the list header view
    		if(mMusicPlanListData == null || position-1 >= mMusicPlanListData.size()){
    			return;
    		}
    		MusicPlanListData musicPlanListData=mMusicPlanListData.get(position-1);
    		if(musicPlanListData.getItemType() == MusicPlanListData.MusicPlanItemType.normal){
    			UserOrderServiceInfo mPackageInfo = musicPlanListData.getPackageInfo();
    			doClickOrderOrDisorder(mPackageInfo);
			}
    	}
    }

    /**
     * When the screen was opened for playback, leaving it resumes the player before the base back
     * handling runs.
     */
    @Override
    protected void onBackClick() {
    	if(isForPlayMusic){
	        IPlayerLogic playerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(
	                LogicCenter.LogicType.PlayerLogic);
	        playerLogic.play();
    	}
    	super.onBackClick();
    }
    
    /**
     * Only packages whose expired status differs from PACKAGE_IS_VALID get the order dialog; taps
     * on a package marked with that status are ignored.
     */
    private void doClickOrderOrDisorder(UserOrderServiceInfo mPackageInfo) {
        if (!Constants.PACKAGE_IS_VALID.equals(mPackageInfo.getExpiredStatus())) {
            doOrderPkgDialog(mPackageInfo);
        }
    }
    
    /**
     * Missing extras leave both flags at false. Hiding the bottom view here, in the view setup,
     * matches isShowBottomView below.
     */
    private void getData(){
    	Bundle b = getIntent().getExtras();
    	if (b != null) {
			isNotFirstLevel = b.getBoolean(IS_NOT_FIRST_LEVEL);
			isForPlayMusic = b.getBoolean(IS_FOR_PLAY_MUSIC,false);
		}
    	if(isNotFirstLevel){
    		hideBottomView();
    	}
    }

    /**
     * The ordered-packages query only runs when logged in. The available-packages reply also
     * triggers the merge on its own, so either reply can refresh the screen.
     */
    @Override
    protected void initData() {
        sendQueryAvailablePackages();

        if (mAccountLogic.isLogin()) {
            sendQueryOrderedPackages();
        }
    }

    private TextView mPkgDesText;

    @Override
    protected void resumeData() {
        sendGetUserProfileReq();
        sendQueryAvailablePackages();
    }
    
    /**
     * A successful reply carries the package list as info[0]; a successful reply without info, or
     * a failed reply, changes nothing.
     */
    private void sendQueryAvailablePackages() {
        mSubscriptionLogic.queryAvailablePackages(new CommonInput(TAG,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput comOutput = (CommonOutput) output;
                        if (comOutput.success) {
                            if (null != info && info.length > 0) {
                                @SuppressWarnings("unchecked")
                                List<UserOrderServiceInfo> usablePackageList = (List<UserOrderServiceInfo>) info[0];
                                updateUsablePackageLstData(usablePackageList);
                            }
                        }
                    }
                }, "query_ordered_packages_logic_callback_tag"));
    }

    /**
     * Synchronized on this activity together with updateOrderedPackageLstData, so refilling the
     * list and merging ordered data do not interleave between the two callbacks.
     */
    private synchronized void updateUsablePackageLstData(
    		List<UserOrderServiceInfo> usablePackageLst) {
        if (usablePackageLst == null || usablePackageLst.isEmpty()) {
            return;
        }
        
        // Copies element by element into the shared list instead of keeping the reply's list
        // object.
        mUsablePackageList.clear();
        for (UserOrderServiceInfo usablePackage : usablePackageLst) {
                mUsablePackageList.add(usablePackage);
        }
        
        // The merge runs after every refill, because the fresh usable packages have lost any
        // ordered data that was merged earlier.
        updateOrderedPackageLstData();
    }

    private void sendGetUserProfileReq() {
        mAccountLogic.getUserProfile(new CommonInput(TAG,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        if (output.success) {
                        }
                    }
                }, "GETUSERPROFILE_LOGIC_CALLBACK_TAG"));
    }

    private void sendQueryPackageProfiles() {
        mApplicationLogic.queryPackageProfiles(new CommonInput(TAG,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput comOutput = (CommonOutput) output;
                        if (comOutput.success) {
                            mPackageProfileList = (List<PackageProfile>) info[0];
                            refreshAdapterData();
                        }
                    }
                }));
    }

    /**
     * Rebuilds the rows, then picks the header text. The scan keeps the last ordered package that
     * isPackageValid accepts; with none, or when logged out, the not-subscribed text is shown.
     * Otherwise the subscribed text is filled with that package's service name.
     */
    private void refreshPackageDes() {
        refreshAdapterData();
        UserOrderServiceInfo info = null;
        if (null == mOrderedPackageList || mOrderedPackageList.size() <= 0) {
            info = null;
        } else {
        	for(UserOrderServiceInfo orderedPkgInfo:mOrderedPackageList){
        		if(mSubscriptionLogic.isPackageValid(orderedPkgInfo)){
        			info = orderedPkgInfo;
        		}
        	}
        }

        if (null != info) {
            // 订阅了
            if (!mAccountLogic.isLogin()) {
                mPkgDesText.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_userinfo_musicclub_pagefield_pkg_not_subscribed)));
            } else {
                MusicServiceInfo serviceInfo = info.getMusicServiceInfo();

                String serviceName = serviceInfo.getServiceName();

                TimeUtil.formatExpiredTime(serviceInfo
                        .getEndTime());

                String serviceFormatText = ConfigMgr.getInstance().getString(
                        getString(R.string.gui_userinfo_musicclub_pagefield_pkg_subscribed_notime));

                // The configured text serves as the format pattern for the service name, and
                // Html.fromHtml lets it carry markup.
                mPkgDesText.setText(Html.fromHtml(String.format(
                        serviceFormatText, serviceName)));
            }
        } else {
            mPkgDesText.setText(ConfigMgr.getInstance().getString(
                    getString(R.string.gui_userinfo_musicclub_pagefield_pkg_not_subscribed)));
        }
    }

     /**
      * Exception views are hidden on every reply, success or not. On success the merge reads the
      * ordered list back from the subscription logic instead of from info.
      */
     protected void sendQueryOrderedPackages() {

        mSubscriptionLogic.queryOrderedPackages(new CommonInput(TAG,
                new SimpleHostedLogicCallback() {

                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        hideAllExceptionView();
                        if (output.success) {
                            updateOrderedPackageLstData();
                        }
                    }
                }));
    }

    
    /**
     * Only the first ordered package is merged. The usable package with the same service ID takes
     * its order times, cycle, offline flag, price, begin and end times, expired status, rules and
     * gift data, so its row shows the user's own order. Example: ordered [A with ID X] and usable
     * [P with ID Y, Q with ID X] update Q and leave P unchanged. Every path ends in exactly one
     * refreshPackageDes call.
     */
    private synchronized void updateOrderedPackageLstData() {
        if(mAccountLogic.isLogin()){
        	// While logged out the list is not reloaded; refreshPackageDes still checks login
        	// before it shows any subscribed text.
        	mOrderedPackageList = mSubscriptionLogic.getOrderedPackages();
        }
         
        if (mOrderedPackageList == null || mOrderedPackageList.isEmpty()) {
            refreshPackageDes();
            return;
        } else {
            UserOrderServiceInfo orderedPackage = mOrderedPackageList.get(0);
            MusicServiceInfo orderedPkgSerInfo = orderedPackage.getMusicServiceInfo();
            if(orderedPkgSerInfo!=null){
            	for (UserOrderServiceInfo usablePackage : mUsablePackageList) {
	                MusicServiceInfo usablePkgSerInfo = usablePackage.getMusicServiceInfo();
	                // The first usable package with a matching ID is updated and ends the method;
	                // later duplicates keep their own data.
	                if (usablePkgSerInfo.getServiceID().equals(
	                		orderedPkgSerInfo.getServiceID())) {
	                	
	                    usablePackage.setOrderTimes(orderedPackage.getOrderTimes());
	                    
	                    usablePkgSerInfo.setPackageCycle(orderedPkgSerInfo.getPackageCycle());
	                    usablePkgSerInfo.setCycleDays(orderedPkgSerInfo.getCycleDays());
	                    usablePkgSerInfo.setAllowOfflineStream(orderedPkgSerInfo.getAllowOfflineStream());
	                    usablePkgSerInfo.setExtenstionInfo(orderedPkgSerInfo.getExtenstionInfo());
	                    usablePkgSerInfo.setFreeMiumFlag(orderedPkgSerInfo.isFreeMiumFlag());
	                    usablePkgSerInfo.setPrice(orderedPkgSerInfo.getPrice());
	                    
	                    // Times are copied at both levels, package and service info, since each
	                    // level keeps its own begin and end time.
	                    usablePackage.setBeginTime(orderedPackage.getBeginTime());
	                    usablePkgSerInfo.setBeginTime(orderedPkgSerInfo.getBeginTime());
	                    usablePackage.setEndTime(orderedPackage.getEndTime());
	                    usablePkgSerInfo.setEndTime(orderedPkgSerInfo.getEndTime());
	                    usablePackage.setExpiredStatus(orderedPackage.getExpiredStatus());
	                    usablePackage.setUserOrderServiceRuleList(orderedPackage.getUserOrderServiceRuleList());
	                    
	                    usablePkgSerInfo.setGiftDefRBT(orderedPkgSerInfo.getGiftDefRBT());
	                    
	                    usablePackage.setMusicServiceInfo(usablePkgSerInfo);
	                    
	                    refreshPackageDes();
	                    return;
	                }
	            }
            }
            refreshPackageDes();
            return;
        }
    }

    /**
     * Rebuilds the whole list from scratch. Example: two usable packages give six rows, two
     * normal, one title and three desc, shown at positions 1 to 6 under the header.
     */
    private void refreshAdapterData() {
        mMusicPlanListData.clear();

        if (mUsablePackageList != null && !mUsablePackageList.isEmpty()) {
        	for (UserOrderServiceInfo info : mUsablePackageList) {
        		MusicPlanListData mPkgItemData = new MusicPlanListData();
                mPkgItemData.setItemType(MusicPlanListData.MusicPlanItemType.normal);
                mPkgItemData.setPackageInfo(info);
                mMusicPlanListData.add(mPkgItemData);
            }
        }
        
        mTitleData.setItemType(MusicPlanListData.MusicPlanItemType.title);
        mMusicPlanListData.add(mTitleData);
        
        // The two arrays pair by index and must stay the same length; the loop runs over the
        // description array.
        int[] pkgInfoDescrips = { R.string.vip_music_plan_01, R.string.vip_music_plan_02, R.string.vip_music_plan_03 };
        int[] pkgInfoImgs = { R.drawable.icon_pkg_info_musicdata, R.drawable.icon_pkg_info_streaming, R.drawable.icon_pkg_info_offline };
        for (int i = 0; i < pkgInfoDescrips.length; i++) {
            PackageProfile info = new PackageProfile();
        	info.setDescription(ConfigMgr.getInstance().getString(getString(pkgInfoDescrips[i])));
            info.setImageId(pkgInfoImgs[i]);
            info.setPackageProfileID("0");
        	
	        MusicPlanListData mDesItemData = new MusicPlanListData();
	        mDesItemData.setItemType(MusicPlanListData.MusicPlanItemType.desc);
	        mDesItemData.setDescInfo(info);
	        mMusicPlanListData.add(mDesItemData);
        }

    	// The adapter receives the same list object it already holds; notifyDataSetChanged is what
    	// makes the list view redraw.
    	mPackageListAdapter.setData(mMusicPlanListData);
        mPackageListAdapter.notifyDataSetChanged();
    }

    /**
     * With a bound phone the user confirms first, and the wording depends on whether
     * isOrderPackage reports an existing order. Without a bound phone the order is sent right
     * away, and a pause for an unbound phone is then handled in sendOrderPackage's callback.
     */
    public void doOrderPkgDialog(UserOrderServiceInfo packageInfo) {
        final String serviceID = packageInfo.getMusicServiceInfo()
                .getServiceID();
        final String serviceName = packageInfo.getMusicServiceInfo().getServiceName();

        if (mAccountLogic.isBindPhone()) {
            // One OK listener serves both dialog variants; GA records its click under the
            // unsubscribed OK label either way.
            DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA(getGAEventPage(),getString(R.string.gui_userinfo_musicclub_pagedialog_unsubscribed_order_ok_btn)) {
                @Override
                public void onClick(DialogInterface dialog, int witch) {
					super.onClick(dialog, witch);
					sendOrderPackage(serviceID, serviceName);
					dialog.dismiss();
                }
            };

            boolean isVip = mSubscriptionLogic.isOrderPackage();
            if (!isVip){
                DialogUtil.showAlertDialog(
                		this,
                		null,
                		R.string.gui_userinfo_musicclub_pagedialog_unsubscribed_order_content,
                        R.string.gui_userinfo_musicclub_pagedialog_unsubscribed_order_ok_btn, 
                        okClick,
                        GABean.genDialogBtnGA(getGAEventPage(),
                                null));
            } else {
                DialogUtil.showAlertDialog(
                		this,
                		null,
                		R.string.gui_userinfo_musicclub_pagedialog_subscribed_order_content,
                        R.string.gui_userinfo_musicclub_pagedialog_subscribed_order_ok_btn, 
                        okClick,
                        GABean.genDialogBtnGA(getGAEventPage(),
                                null));
            }
        } else {
            sendOrderPackage(serviceID,serviceName);
        }
    }

    /**
     * Results are split by type: an update-type result only shows a toast. A successful query-type
     * result refreshes the side menu's account area and reloads data, then closes a
     * non-first-level screen, first resuming playback if it was opened for that.
     */
    private void sendOrderPackage(String serviceID, final String serviceName) {
        CommonInput command = new CommonInput(TAG,
                new SimpleHostedLogicCallback() {

                    @Override
                    public void onResult(OutputBase output, Object... info) {
                    	CommonOutput comOutput = (CommonOutput) output;
                        if (CommonOutput.ResultType.ForUpdateCommand == comOutput.resultType) {
	                    	ToastUtil.showToast(comOutput);
                        } else if (CommonOutput.ResultType.ForQueryCommand == comOutput.resultType) {
                            if (comOutput.success) {
	                        	SlidingMenuMgr.getInstance().refreshAccountLay();
                                resumeData();
                                
                            	if(isNotFirstLevel){
                            		if(isForPlayMusic){
	            		            	IPlayerLogic playerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
	            		            	playerLogic.play();
                            		}
	            		            finish();
            		            }
                            }
                        }
                    }

                    // Pauses for login or phone binding pass the continue ID to the next screen;
                    // any other pause reason is ignored here.
                    @Override
                    public void onPause(PauseReasonType pauseEvent,
                            String continueID, Object... info) {
                        if (PauseReasonType.Unlogin == pauseEvent) {
                            doUnLogin(continueID);
                        } else if (PauseReasonType.UnbindPhone == pauseEvent) {
                            doUnbindPhone(continueID);
                        }
                    }
                });
        // The service name is attached as the GA operation name before the request is sent.
        command.setGaOperationName(serviceName);
        mSubscriptionLogic.orderPackage(command, serviceID);
    }

    private void doUnLogin(String continueID) {
    	Intent intent = ToLogin.getLoginIntent(this);
        // The extra key must match the one the login screen reads for the continue ID.
        intent.putExtra("key_continue_commandid", continueID);
        startActivity(intent);
    }

    /**
     * Two-button dialog: cancel only dismisses it, while the bind button opens the phone binding
     * screen with the continue ID.
     */
    private void doUnbindPhone(final String continueID) {
        DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA(getGAEventPage(),getString(R.string.gui_userinfo_musicclub_pagedialog_unsubscribed_order_ok_btn)) {
            @Override
            public void onClick(DialogInterface dialog, int witch) {
				super.onClick(dialog, witch);
                Intent intent = new Intent(MusicClubActivity.this, BindPhoneNumActivity.class);
                intent.putExtra("key_bounded_continueid", continueID);
                startActivity(intent);
	        	dialog.dismiss();
            }
        };
        
        String titleId = ConfigMgr.getInstance().getString(
                getString(R.string.gui_userinfo_musicclub_pagedialog_bind_account_content));
        
        DialogUtil.showAlertDialog(MusicClubActivity.this,
                null,
                titleId,
                ConfigMgr.getInstance().getString(getString(R.string.gui_common_pagedialog_btn_cancel)),
                getString(R.string.gui_userinfo_musicclub_pagedialog_bind_account_ok_btn),
                new OnDialogClickListenerWithGA(
                        titleId,
                        ConfigMgr.getInstance()
                        .getString(getString(R.string.gui_common_pagedialog_btn_cancel))) {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        dialog.dismiss();
                    }
                },
                okClick);
    }

    /**
     * Asks for confirmation and then sends the cancel request for the package's service ID; the
     * service name goes along as the GA label.
     */
    public void doDisorderPkgDialog(UserOrderServiceInfo packageInfo) {
        final String serviceID = packageInfo.getMusicServiceInfo()
                .getServiceID();
        final String serviceName = packageInfo.getMusicServiceInfo().getServiceName();

        DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA(getGAEventPage(),getString(R.string.gui_userinfo_musicclub_pagedialog_unsubscribed_order_ok_btn)) {
            @Override
            public void onClick(DialogInterface dialog, int witch) {
				super.onClick(dialog, witch);
                sendDisorderPackage(serviceID, serviceName);
                dialog.dismiss();
            }
        };
        
        String message = ConfigMgr.getInstance().getString(
                getResources().getString(
                        R.string.gui_userinfo_musicclub_pagedialog_disorder_content));

        DialogUtil.showAlertDialog(MusicClubActivity.this, null, message,okClick,GABean.genDialogBtnGA(getGAEventPage(), null));
    }
    
    /**
     * Clears the shared dialog reference in DialogUtil after the base teardown, so the static
     * field does not keep a dialog of this finished activity.
     */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	DialogUtil.dialog = null;
    }
    
    /**
     * Opens the referral info page in a web view screen, passing the current language as a query
     * parameter and the localized title as an extra.
     */
    private void doShowGetFriend(){
    	String currentLang = LangUtil.getCurrentLang(this);
    	Intent in = new Intent(this, RewardWebviewActivity.class);
    	in.putExtra("url","https://cms.example/gift/GetFriend?view=app&lang="+currentLang);
    	in.putExtra("title", ConfigMgr.getInstance().getString(getString(R.string.gui_myaccount_friend_code)));
        startActivity(in);
    }

    /**
     * Uses the same result split as sendOrderPackage; a successful query result shows the success
     * dialog and reloads, and there is no pause handling.
     */
    private void sendDisorderPackage(String serviceID, final String serviceName) {
        CommonInput command = new CommonInput(TAG,
                new SimpleHostedLogicCallback() {

                    @Override
                    public void onResult(OutputBase output, Object... info) {
                    	CommonOutput comOutput = (CommonOutput) output;
                        if (CommonOutput.ResultType.ForUpdateCommand == comOutput.resultType) {
	                    	ToastUtil.showToast(comOutput);
                        } else if (CommonOutput.ResultType.ForQueryCommand == comOutput.resultType) {
                            if (comOutput.success) {
                                showDisorderSuccessDialog();
                                resumeData();
                            }
                        }
                    }

                });
        command.setGaOperationName(serviceName);
        mSubscriptionLogic.disorderPackage(command,
                serviceID);
    }

    /**
     * One-button dialog with only the message; its GA tag uses this page's GA name.
     */
    private void showDisorderSuccessDialog() {

        String message = ConfigMgr.getInstance().getString(
                getResources().getString(
                        R.string.gui_userinfo_musicclub_pagedialog_disorder_success_content));

        DialogUtil.showAlertDialog(MusicClubActivity.this, message,GABean.genDialogBtnGA(getGAEventPage(),null));
    }

    @Override
    protected int getTitleRightIconResId() {
        return 0;
    }

    /**
     * The inverse of the intent flag: a screen launched with IS_NOT_FIRST_LEVEL reports itself as
     * not first level.
     */
    @Override
    protected boolean isFirstLevelActivity()
    {
        return !isNotFirstLevel;
    }
    
    /**
     * Forced off when not first level; otherwise the base activity decides.
     */
    @Override
    protected boolean isShowBottomView()
    {
        return isNotFirstLevel ? false : super.isShowBottomView();
    }

    /**
     * Expired-status codes compared against getExpiredStatus; of the three, only PACKAGE_IS_VALID
     * is read in this activity.
     */
    public interface Constants {
        String PACKAGE_IS_VALID = "0";

        String PACKAGE_IS_RBT = "1";

        String PACKAGE_IS_FREE_TRIAL = "2";
    }

}
