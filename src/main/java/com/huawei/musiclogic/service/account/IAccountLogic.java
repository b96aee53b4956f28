/*
 * Declares the account operations of a logic layer: verification-code, registration, login,
 * password, binding and profile calls, each taking a CommonInput as its first argument, plus
 * synchronous getters and savers for cached account data. The asynchronous calls return void, so
 * any outcome reaches callers only through the CommonInput they pass in. Nested enums map
 * verification and password-reset kinds to integer codes, with lookup in both directions.
 */
package com.huawei.musiclogic.service.account;

import android.content.Context;

import com.huawei.musiclogic.schedule.fundation.ILogicBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musicsdk.request.bean.UserInfo;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;

public interface IAccountLogic extends ILogicBase {
	public static final String TAG = "IAccountLogic";

	/**
	 * 校验类型, 共5种
	 */
	public enum VerificationType {
		/**
		 * Codes jump from 4 to 6, so no constant has code 5, and valueOf(5) returns null.
		 */
		register(1), login(2), changePsw(3), bindAccount(4), bindPhone(6);

		private int value = 0;

		private VerificationType(int value) {
			this.value = value;
		}

		/**
		 * Reverse lookup by code; any unlisted code, such as 0 or 5, yields null, so callers must
		 * null-check the result.
		 */
		public static VerificationType valueOf(int value) {
			switch (value) {
			case 1:
				return register;
			case 2:
				return login;
			case 3:
				return changePsw;
			case 4:
				return bindAccount;
			case 6:
				return bindPhone;
			default:
				return null;
			}
		}

		/**
		 * Returns the same number as value() for each constant; a null argument throws
		 * NullPointerException at the switch, and none of the five declared constants reaches the
		 * 0 default.
		 */
		public static int valueOf(VerificationType value) {
			switch (value) {
			case register:
				return 1;
			case login:
				return 2;
			case changePsw:
				return 3;
			case bindAccount:
				return 4;
			case bindPhone:
				return 6;
			default:
				return 0;
			}
		}

		public int value() {
			return value;
		}
	}

	/**
	 * Login Type
	 * 
	 */
	public enum LoginType {
		PhoneNumber, Facebook, Wildcard, TrueId
	}

	/**
	 * 重置类型, 共2中
	 */
	public enum UpdatePswType {
		/**
		 * change password
		 */
		changePsw(1),
		/**
		 * forget password ,like "forget password function"
		 */
		forgetPsw(2);

		private int value = 0;

		private UpdatePswType(int value) {
			this.value = value;
		}

		/**
		 * Same pattern as VerificationType: 1 and 2 map to the two constants, and any other code
		 * maps to null.
		 */
		public static UpdatePswType valueOf(int value) {
			switch (value) {
			case 1:
				return changePsw;
			case 2:
				return forgetPsw;
			default:
				return null;
			}
		}

		/**
		 * Returns 1 or 2; updatePassword takes the reset kind as a plain int, which this method or
		 * value() can supply.
		 */
		public static int valueOf(UpdatePswType value) {
			switch (value) {
			case changePsw:
				return 1;
			case forgetPsw:
				return 2;
			default:
				return 0;
			}
		}

		public int value() {
			return value;
		}
	}

	/**
	 * These constants are implicitly public static final because they sit in an interface, and the
	 * nested interface itself is implicitly public and static.
	 */
	interface PswType {
		/**
		 * 用于发送验证码
		 */
		public final static int LOGIN_TYPE_WILDCARD = -1;

		public final static int TYPE_DYNAMIC_CODE = 1; // 动态密码
		public final static int TYPE_STATIC_PASSWORD = 2; // 注册码
		public final static int TYPE_FACEBOOK = 3; // FB验证码
		public final static int TYPE_TRUEID = 3; // TRUEID验证码
	}

	public final static String GETUSERPROFILE_LOGIC_CALLBACK_TAG = "GETUSERPROFILE_LOGIC_CALLBACK_TAG";

	/**
	 * 获取验证码
	 * 
	 * @param phone
	 *            电话号码
	 * @param type
	 *            验证码类型
	 */
	void getVerificationCode(CommonInput callback, String phone,
			VerificationType type);

	/**
	 * 注册
	 * 
	 * @param phone
	 *            电话号码
	 * @param code
	 *            验证码
	 */
	void register(CommonInput callback, String phone, String password, String code);

	/**
	 * 获取用户Id
	 * 
	 * @param account
	 *            手机号或者注册码
	 * @param password
	 *            密码或者验证码
	 */
	void loginByStaticPassword(CommonInput callback, String account, String password);
	/**
	 * Same account and password signature as loginByStaticPassword; the method chosen, not the
	 * arguments, selects the credential kind.
	 */
	void loginByDynamicCode(CommonInput callback, String account, String password);
	void loginByFacebook(CommonInput callback, String account, String password);
	void loginByTrueId(CommonInput callback, String account, String password);

	/**
	 * 更新密码
	 * 
	 * @param accountId
	 *            用户Id
	 * @param updatePswType
	 *            重置类型
	 * @param newPassword
	 *            新密码
	 * @param oldPasswordOrCode
	 *            旧密码或验证码
	 */
	void updatePassword(CommonInput callback, String accountId,
			int updatePswType, String newPassword, String oldPasswordOrCode);

	/**
	 * 绑定手机号
	 * 
	 * @param accountId
	 *            用户id
	 * @param mobileNum
	 *            手机号码
	 * @param codeFacebook
	 *            验证码
	 */
	void bindAccount(CommonInput callback, String accountId, String mobileNum,
			boolean createUser, String codeFacebook);

	/**
	 * TrueId variant of bindAccount that also passes the code's length as codeLength.
	 */
	void bindAccountTrueId(CommonInput callback, String accountId, String user,
			boolean createUser, String code, int codeLength);

	/**
	 * 获取用户资料
	 */
	void getUserProfile(CommonInput callback);

	/**
	 * 更新用户昵称
	 * 
	 * @param newUserName
	 *            昵称
	 */
	void updateNickName(CommonInput callback, String newUserName);

	/**
	 * Unlike updateNickName, which takes only the new name, this call takes both the account id
	 * and the raw image bytes.
	 */
	void updateUserPhoto(CommonInput cm, String accountId, byte[] userPortrait);

	/**
	 * 获取手机号码
	 */
	void getMsisdn(CommonInput callback);

	int getSongListenedNum();

	void saveSongNumListened();

	String getTrueId();

	String getTruePhoneNumber();

	void saveTruePhoneNumber(String mPhoneNumber);

	String getFacebookId();

	String getFacebookName();

	String getTrueIdName();

	void saveTrueIdName(String tureName);

	String getTrueIdAccessToken();

	void saveTrueIdAccessToken(String tureAccessToken);

	String getTrueName();

	String getPhoneNumber();

	String getEncryptedPhoneNumber();

	String getEmail();

	void saveEmail(String mEmail);

	/**
	 * Synchronous overload of getUserProfile(CommonInput) that returns a UserInfo directly instead
	 * of going through a callback.
	 */
	public UserInfo getUserProfile();

	public String getInteralUserId();

	public boolean isBindPhone();

	/**
	 * 获取用户最新的包月信息，同步方法
	 */
	public UserOrderServiceInfo getOrderedPacakgeCache();

	/**
	 * 是否拥有包月离线服务，同步方法
	 */
	public boolean hasOfflinePacakge();

	/**
	 * 退出登录
	 */
	public void logout();

	/**
	 * 退出登录: logs out on the platform too, then reports to the input's callback
	 */
	void logoutTrueMusic(CommonInput input, Context context);

	boolean isLogin(LoginType loginType);

	boolean isLogin();
}
