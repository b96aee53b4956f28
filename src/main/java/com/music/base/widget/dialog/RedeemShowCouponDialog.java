/*
 * Presents a coupon the user can buy with points, showing its image, its cost and the user's
 * balance, and turns into a barcode view once redemption succeeds. Pressing redeem shows a
 * LoadingDialog and posts a redeem request through Retrofit to the configured base URL, using the
 * account's access token and a stored ID. The callback calls either responseCouponSuccess with the
 * first returned barcode or responseCouponError, and both close the loading dialog. Errors appear
 * in a separate RedeemCouponNotEnoughDialog while this dialog stays open, and strPointFormatted,
 * set by initView, is later read when building the analytics string.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.utils.ConvertValueUtil;
import com.huawei.ambp.ability.utils.NumberFormatUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.tools.config.ApplicationRealtimeConfig;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.CheckValueGA;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musicsdk.ability.http.data.HttpConstant;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.ability.util.ErrorUtils;
import com.huawei.musicsdk.request.bean.DataItem;
import com.huawei.musicsdk.request.bean.RedeemCouponDataItem;
import com.huawei.musicsdk.request.bean.RedeemCouponError;
import com.huawei.musicsdk.request.bean.RedeemCouponModel;
import com.huawei.musicsdk.request.bean.RedeemCouponResponse;
import com.music.base.util.GenerateBarcodeUtil;
import com.drabevex.truemusic.R;

import java.io.IOException;

import javax.net.ssl.SSLContext;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RedeemShowCouponDialog extends Dialog implements View.OnClickListener {

	Context mContext;
	private String TAG = RedeemShowCouponDialog.class.getSimpleName();
	private DataItem mCouponList;
	private int myTruePoint = 0;
	private View layoutCouponDeatil, layoutShowCoupon;
	private FrameLayout cancelBtn, redeemBtn, closeBtn;
	private TextView tvHavePoint, tvYourPoint, tvPoint, tvUsePoint, tvRedeemUsePoint;
	private TextView tvCancleBtn, tvRedeemBtn,tvCloseBtn;
	private ImageView ivCoupon, ivBarcode;
	private TextView tvBarcode;
	private LoadingDialog loadingDialog;
	/**
	 * Resolved once when the dialog object is created; redeemCoupon reads the access token from
	 * it.
	 */
	private AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
	TextView saveCouponTitle, tvTermsCons;

	/**
	 * Formatted redeem cost, set in initView and reused by createGA after a successful redemption.
	 */
	String strPointFormatted;


	public RedeemShowCouponDialog(@NonNull Context context, int themeResId) {
		super(context, themeResId);
	}

	/**
	 * The only constructor that sets mContext and mCouponList, both of which initView and the
	 * redeem flow dereference.
	 */
	public RedeemShowCouponDialog(@NonNull Context context, DataItem couponList, int truePoint) {
		super(context, R.style.FullScreenDialogStyle);
		mContext = context;
		mCouponList = couponList;
		myTruePoint = truePoint;
	}

	protected RedeemShowCouponDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Transparent window background so the layout's own shapes show against the screen.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.dialog_redeem_show_coupon);
		initView();
	}

	/**
	 * Builds a fresh OkHttp client and Retrofit instance on each call and sends the redeem request
	 * asynchronously; each branch of the callback ends in exactly one of responseCouponSuccess or
	 * responseCouponError.
	 */
	private void getRedeemCoupon(String accessToken, String thaiId) {

		// The interceptor adds a JSON content-type header to every request this client sends.
		OkHttpClient.Builder httpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {
				Request original = chain.request();

				Request.Builder requestBuilder = original.newBuilder().addHeader("content-type", "application/json");

				Request request = requestBuilder.build();

				return chain.proceed(request);
			}
		});

        try {
            httpClient.sslSocketFactory(SSLContext.getDefault().getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }


		final OkHttpClient httpClientHeader = httpClient.build();


		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(ApplicationRealtimeConfig.TMDmpBaseUrl)
				.client(httpClientHeader)
				.addConverterFactory(GsonConverterFactory.create())
				.build();

		// Request body: fixed device and channel values, the selected coupon's id and an empty
		// ssoid.
		RedeemCouponModel redeemCouponModel = new RedeemCouponModel();
		redeemCouponModel.setDevice("android");
		redeemCouponModel.setId(mCouponList.getId());
		redeemCouponModel.setChannel("MUSICAPP");
		redeemCouponModel.setSsoid("");

		HttpConstant.TrueExtraActionNames api = retrofit.create(HttpConstant.TrueExtraActionNames.class);

		// A missing configured token is sent as an empty string.
		String apiToken = ApplicationRealtimeConfig.TMApimTokenAndroid;

		if (apiToken == null) {
			apiToken = "";
		}

		Call<RedeemCouponResponse> request = api.postRedeem(accessToken, apiToken, thaiId, redeemCouponModel);
		// On Android, Retrofit delivers these callbacks on the main thread, so the handlers below
		// can update views directly.
		request.enqueue(new Callback<RedeemCouponResponse>() {
			@Override
			public void onResponse(Call<RedeemCouponResponse> call, retrofit2.Response<RedeemCouponResponse> response) {

				RedeemCouponResponse redeemCouponResponse = response.body();

				// HTTP 200 alone is not success: the body must be present and its data list
				// non-empty, and a null body or a null or empty list shows the generic failure
				// text.
				if (response.code() == 200) {

					// Both sub-branches show the same message and differ only in what they log.
					if (redeemCouponResponse == null) {
						Log.d(TAG, "Get response: " + response.code() + " " + response.message());
						ResponseBody responseError = response.errorBody();
						if (responseError != null) {
							responseCouponError(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_truepoint_redeem_popup_msg_failed)));
							Log.d(TAG, "onBodyError : " + responseError.toString());

						} else {
							responseCouponError(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_truepoint_redeem_popup_msg_failed)));
							Log.d(TAG, "onBodyErrorIsNull : ");

						}

					} else {

						Log.d(TAG, "Get response: " + response.message());
						if (redeemCouponResponse.getDatas() != null) {
							int couponSize = redeemCouponResponse.getDatas().size();

							if (couponSize > 0) {
								// Only the first item's barcode is used; the cast expects the list
								// to hold RedeemCouponDataItem objects.
								String barcode = ((RedeemCouponDataItem) redeemCouponResponse.getDatas().get(0)).getBarcode();

								responseCouponSuccess(barcode);
								// Analytics is sent only after the barcode view is shown.
								String strData = createGA(mCouponList.getId());

								GATool.getInstance().trackPointInteraction("Point Interaction", "Redeem Point", strData);
							} else {

								responseCouponError(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_truepoint_redeem_popup_msg_failed)));

							}

						} else {
							responseCouponError(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_truepoint_redeem_popup_msg_failed)));

						}

					}

				} else if (response.code() == 400) {
					// For HTTP 400 the error body is parsed into RedeemCouponError, and its code
					// decides whether the server's own text is shown.
					RedeemCouponError redeemCouponError;

					redeemCouponError = ErrorUtils.parseErrorRedeemCoupon(response);

					// If the 400 error body cannot be parsed, the generic failure text is shown.
					if (redeemCouponError != null) {

						if (redeemCouponError.getCode() != null) {
							String rsCode = redeemCouponError.getCode();
							String rsReason = null;
							rsReason = redeemCouponError.getMsgTh();

							// Only codes 400.04, 400.20 and 400.21 show the server's getMsgTh
							// text; any other code, e.g. 400.10, falls through to the generic
							// message.
							if(rsCode.equals("400.04")||rsCode.equals("400.20")||rsCode.equals("400.21")){
								responseCouponError(rsReason);
								return;
							}

							responseCouponError(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_truepoint_redeem_popup_msg_failed)));

						} else {
							responseCouponError(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_truepoint_redeem_popup_msg_failed)));
							Log.d(TAG, "onBodyErrorIsNull : ");

						}
					} else {
						responseCouponError(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_truepoint_redeem_popup_msg_failed)));
					}

				} else {

					// Any other status, such as 401 or 500, shows the generic failure message.
					responseCouponError(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_truepoint_redeem_popup_msg_failed)));

					Log.d(TAG, "Get response : " + response.code());
				}
			}

			@Override
			public void onFailure(Call<RedeemCouponResponse> call, Throwable t) {
				// Network or response conversion failures land here and also show the generic
				// message.
				Log.d(TAG, "Get fail" + t.getMessage());
				responseCouponError(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_truepoint_redeem_popup_msg_failed)));

			}
		});

	}

	/**
	 * Builds the analytics label from three comma-joined parts: with category C from CheckValueGA
	 * and strPointFormatted P, the result is "C,P,trueyou point".
	 */
	private String createGA(String couponId) {
		String category = CheckValueGA.getInstance().checkCouponID(couponId);
		return category + "," + strPointFormatted + "," + "trueyou point";
	}

	private void initView() {
		ivCoupon = findViewById(R.id.iv_redeem_coupon);
		tvHavePoint = findViewById(R.id.tv_have_truepoint);
		tvYourPoint = findViewById(R.id.tv_your_truepoint);
		tvPoint = findViewById(R.id.tv_point);
		tvUsePoint = findViewById(R.id.tv_use_truepoint);
		tvRedeemUsePoint = findViewById(R.id.tv_redeem_use_truepoint);
		tvCancleBtn = findViewById(R.id.cancle_btn_tv);
		tvRedeemBtn = findViewById(R.id.redeem_btn_tv);
		cancelBtn = findViewById(R.id.cancel_btn_layout);
		redeemBtn = findViewById(R.id.redeem_btn_layout);
		ivBarcode = findViewById(R.id.iv_redeem_barcode);
		tvBarcode = findViewById(R.id.tv_redeem_barcode);
		closeBtn = findViewById(R.id.close_btn_layout);
		tvCloseBtn = findViewById(R.id.close_btn_tv);
		saveCouponTitle = findViewById(R.id.tv_save_coupon_title);
		tvTermsCons = findViewById(R.id.tv_terms_and_cons);



		tvHavePoint.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_truepoint_redeem_user_has_truepoint_title)));
		tvUsePoint.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_truepoint_redeem_want_to_use_truepoint_title)));
		tvPoint.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_truepoint_redeem_points)));
		tvCancleBtn.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_truepoint_redeem_button_cancel)));
		tvRedeemBtn.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_truepoint_redeem_redeem_button_title)));
		tvTermsCons.setText(Html.fromHtml("<u>"+"เงื่อนไขการใช้คูปอง"+"</u>"));

		cancelBtn.setOnClickListener(this);
		redeemBtn.setOnClickListener(this);
		closeBtn.setOnClickListener(this);
		tvTermsCons.setOnClickListener(this);


		layoutShowCoupon = findViewById(R.id.layout_show_coupon);
		layoutCouponDeatil = findViewById(R.id.layout_coupon_detail);

		// The dialog opens on the purchase summary; the detail layout with the barcode stays
		// hidden until responseCouponSuccess swaps them.
		layoutShowCoupon.setVisibility(View.VISIBLE);
		layoutCouponDeatil.setVisibility(View.GONE);


		// The redeem point string is converted to int and reformatted for display, and that same
		// text feeds createGA; the user's balance goes through the same formatter.
		int intPoint = new ConvertValueUtil().convertStringToInt(mCouponList.getRedeemPoint());
		strPointFormatted = NumberFormatUtil.getInstance().checkDicimalFormat(intPoint);
		tvRedeemUsePoint.setText(strPointFormatted);
		tvYourPoint.setText(NumberFormatUtil.getInstance().checkDicimalFormat(myTruePoint));

		tvCloseBtn.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_truepoint_redeem_button_close)));



		// Glide loads the coupon thumbnail asynchronously, showing the placeholder drawable until
		// it arrives.
		Glide.with(mContext)
				.load(mCouponList.getThumb())
				.placeholder(R.drawable.ic_redeem_placeholder)
				.into(ivCoupon);


		saveCouponTitle.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_truepoint_redeem_save_coupon_in_my_coupon_title)));



	}


	@Override
	public void onClick(View v) {

		// Close and cancel both just dismiss. Redeem starts the request, and the terms link opens
		// a separate terms dialog for the same coupon, leaving this one open.
		switch (v.getId()) {

			case R.id.close_btn_layout:
				dismiss();
				break;

			case R.id.cancel_btn_layout:
				dismiss();
				break;

			case R.id.redeem_btn_layout:

				redeemCoupon();

				break;

			case R.id.tv_terms_and_cons:
				RedeemShowCouponTermsConsDialog redeemShowCouponTermsConsDialog = new RedeemShowCouponTermsConsDialog(mContext, mCouponList);
				redeemShowCouponTermsConsDialog.show();
				break;


		}

	}

	@Override
	public void setOnDismissListener(@Nullable OnDismissListener listener) {
		super.setOnDismissListener(listener);
	}

	private void redeemCoupon() {

		// The loading dialog is created here and closed by whichever response handler runs, so
		// both handlers depend on this call having happened first.
		loadingDialog = new LoadingDialog(getContext());
		loadingDialog.show();
		// The value stored under "key_thai_id" is sent alongside the account's access token.
		getRedeemCoupon(mAccountLogic.getTrueIdAccessToken(),
				ShareData.getInstance().getString("key_thai_id"));


	}

	/**
	 * The failure dialog is shown over this one, which stays on its summary view so the user can
	 * retry or cancel.
	 */
	private void responseCouponError(String message) {
		loadingDialog.dismiss();

		RedeemCouponNotEnoughDialog redeeCouponError = new RedeemCouponNotEnoughDialog(getContext(), message);
		redeeCouponError.show();

	}
	private void responseCouponSuccess(String barcode) {
		loadingDialog.dismiss();

		// Swaps the summary layout for the detail layout holding the barcode image and text.
		layoutShowCoupon.setVisibility(View.GONE);
		layoutCouponDeatil.setVisibility(View.VISIBLE);


		GenerateBarcodeUtil generateBarcode = new GenerateBarcodeUtil();
		Bitmap imgbarcode = generateBarcode.createBarCode(barcode);
		// The bitmap is applied only for a non-null barcode, while the raw barcode text is set
		// either way.
		if(barcode != null){
			ivBarcode.setImageBitmap(imgbarcode);

		}

		tvBarcode.setText(barcode);

	}



}
