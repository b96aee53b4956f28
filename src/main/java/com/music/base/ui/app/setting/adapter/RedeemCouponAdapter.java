/*
 * Lists coupons that can be bought with points and shows each one's thumbnail, title and formatted
 * point cost. The constructor sets the user's point balance once. A tap on a row's overlay view
 * compares that balance with the coupon's cost. If the balance is high enough, the listener from
 * setListener gets onItemActive; if not, it gets onItemInactive.
 */
package com.music.base.ui.app.setting.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.utils.ConvertValueUtil;
import com.huawei.ambp.ability.utils.NumberFormatUtil;
import com.huawei.musicsdk.request.bean.DataItem;
import com.music.base.widget.SquareAutoHeightImageView;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

import java.util.List;

public class RedeemCouponAdapter extends RecyclerView.Adapter<RedeemCouponAdapter.ViewHolder> {
    private Context mContext;
    private List<DataItem> mCouponList;
    private RedeemCouponAdapterListener listener;
    /**
     * The balance used for the tap check. No member of this class changes it after construction.
     */
    private int myTruePoint = 0;

    public interface RedeemCouponAdapterListener{
        void onItemClick(DataItem item, int position);
        void onItemActive(DataItem item, int position);
        void onItemInactive(DataItem item);
    }

    public RedeemCouponAdapter(Context mContext, List<DataItem> couponList, int myPoint) {
        this.mContext = mContext;
        this.mCouponList = couponList;
        this.myTruePoint = myPoint;
    }

    public void setListener(RedeemCouponAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_coupon_detail_item, parent, false);
        return new ViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final DataItem coupon = mCouponList.get(position);

        // A null entry skips the image and text updates. It still gets the overlay background and
        // click handler, but the handler's null check then ignores taps.
        if (coupon != null){
            Glide.with(mContext)
                    .load(coupon.getThumb())
                    .placeholder(R.drawable.ic_redeem_placeholder)
                    .into(holder.ivRedeemCoupon);

            holder.tvRedeemCouponTitle.setText(coupon.getTitle());

            // The cost arrives as a string. ConvertValueUtil turns it into an int, and
            // NumberFormatUtil formats that int for display.
            int intPoint = new ConvertValueUtil().convertStringToInt(coupon.getRedeemPoint());
            String strPointFormatted = NumberFormatUtil.getInstance().checkDicimalFormat(intPoint);
            holder.tvRedeemPoint.setText(strPointFormatted);
        }

        // The overlay background is reset to redeem_coupon_selector on every bind, so reused
        // holders all start from the same drawable.
        holder.viewInactive.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.redeem_coupon_selector));

        holder.viewInactive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null && coupon != null) {
                    // The cost is parsed again at tap time, and a balance equal to the cost counts
                    // as enough. For example, with a balance of 500, a cost of "500" calls
                    // onItemActive and a cost of "750" calls onItemInactive.
                    if (myTruePoint < new ConvertValueUtil().convertStringToInt(coupon.getRedeemPoint())){
                        listener.onItemInactive(coupon);
                    }else {
                        listener.onItemActive(coupon, position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCouponList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SquareAutoHeightImageView ivRedeemCoupon;
        TextView tvRedeemCouponTitle;
        TextView tvRedeemPoint;
        /**
         * The view_inactive overlay is the view that takes the row's clicks; the row itself gets
         * no listener.
         */
        View viewInactive;

        public ViewHolder(View itemView) {
            super(itemView);
            ivRedeemCoupon = itemView.findViewById(R.id.redeem_logo);
            tvRedeemCouponTitle = itemView.findViewById(R.id.tv_redeem_title);
            tvRedeemPoint = itemView.findViewById(R.id.tv_redeem_point);
            viewInactive = itemView.findViewById(R.id.view_inactive);
        }
    }
}
