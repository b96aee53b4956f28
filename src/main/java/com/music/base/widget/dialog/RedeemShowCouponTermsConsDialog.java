/*
 * Shows a full-screen dialog with one coupon's redemption detail, terms and usage instructions,
 * all read from the DataItem passed to the two-argument constructor. onCreate makes the window
 * background transparent, inflates the layout and calls initView, which fills each section and
 * hides the usage section when there is nothing to show. The close icon is the only view routed to
 * onClick, and it dismisses the dialog.
 */
package com.music.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.musicsdk.request.bean.DataItem;
import com.drabevex.truemusic.R;

public class RedeemShowCouponTermsConsDialog extends Dialog
        implements View.OnClickListener {

    String TAG = RedeemShowCouponTermsConsDialog.class.getSimpleName();

    Context mContext;
    DataItem mCouponList;

    private TextView tvRedeemPointDetail;
    private TextView tvTermsConsTitle;
    private TextView tvTermsConsDetail;
    private TextView tvHowtoTitle;
    private TextView tvHowtoDetail;
    private ImageView ivClose;

    /**
     * Holds the detail text after paragraph tags are stripped. It is set only when the coupon has
     * a detail.
     */
    private String strRedeemPointDetail;


    public RedeemShowCouponTermsConsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected RedeemShowCouponTermsConsDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public RedeemShowCouponTermsConsDialog(@NonNull Context context, DataItem couponList) {
        // Only this constructor stores the coupon and context, so it is the one initView can run
        // against.
        super(context, R.style.FullScreenDialogStyle);
        this.mContext = context;
        this.mCouponList = couponList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Makes the window background transparent, so only the inflated layout's own background is
        // drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_redeem_coupon_termscons);

        initView();
    }

    private void initView() {

        ivClose = findViewById(R.id.iv_close);
        tvRedeemPointDetail = findViewById(R.id.tv_redeem_point_detail);
        tvTermsConsTitle = findViewById(R.id.tv_terms_and_cons_title);
        tvTermsConsDetail = findViewById(R.id.tv_terms_and_cons_detail);
        tvHowtoTitle = findViewById(R.id.tv_howto_title);
        tvHowtoDetail = findViewById(R.id.tv_howto_detail);


        ivClose.setOnClickListener(this);

        // Point Redeem ( Point Redeem Detail )
        if( mCouponList.getDetail() != null) {
            // Removes paragraph tags before parsing but keeps other markup. For example, "<p>Use
            // <b>50</b> points</p>" becomes "Use <b>50</b> points", so the text keeps its bold and
            // loses the paragraph spacing Html.fromHtml would add.
            strRedeemPointDetail = mCouponList.getDetail();
            strRedeemPointDetail = strRedeemPointDetail.replace("<p>", "");
            strRedeemPointDetail = strRedeemPointDetail.replace("</p>", "");
            tvRedeemPointDetail.setText(Html.fromHtml(strRedeemPointDetail));
        }else{
            // Clearing the text means a null detail leaves the view empty rather than holding
            // layout placeholder text.
            tvRedeemPointDetail.setText("");
        }


        // Terms and Conditions ( Title & Detail )
        tvTermsConsTitle.setText("เงื่อนไขการใช้คูปอง");

        // Terms are set as plain text, so any markup in them is shown literally.
        if(mCouponList.getTermAndCondition() != null){
            tvTermsConsDetail.setText(mCouponList.getTermAndCondition());
        }else{
            tvTermsConsDetail.setText("");
        }

        // How To.
        if(mCouponList.getHowto() == null || mCouponList.getHowto().equals("")){
            // A null or empty how-to hides both its title and its detail, so the section takes no
            // space.
            tvHowtoTitle.setVisibility(View.GONE);
            tvHowtoDetail.setVisibility(View.GONE);
        }else{
            tvHowtoTitle.setText("การใช้คูปอง");
            tvHowtoDetail.setText(mCouponList.getHowto());
        }


    }


    @Override
    public void onClick(View view) {
        // Only the close icon is registered with this listener, so any other id falls through and
        // does nothing.
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }
}
