/*
 * Shows the user's coupons as a grid of images, with one entry that works as an add tile.
 * onBindViewHolder picks the tile by the model's id. An id of "-1" loads the ic_add_coupon
 * drawable and sends taps to onClose. Any other id loads the coupon image with a placeholder and
 * sends taps to onItemClick with the model and its position. Taps made while no listener is set
 * are ignored.
 */
package com.music.base.ui.app.setting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.huawei.musicsdk.request.bean.MyCouponDetailModel;
import com.music.base.widget.SquareAutoWidthImageView;
import com.drabevex.truemusic.R;

import java.util.List;

public class MyCouponAdapter extends RecyclerView.Adapter<MyCouponAdapter.CouponViewHolder>{

    List<MyCouponDetailModel> mCouponDetailList;
    private Context mContext;
    /**
     * Stays null until setListener is called. The click handlers check it at tap time, so a
     * listener set after binding still receives taps.
     */
    MyCouponAdapterListener mListener;

    public interface MyCouponAdapterListener{
        void onItemClick(MyCouponDetailModel couponDetail, int position);
        void onClose();
    }

    public MyCouponAdapter(Context mContext, List<MyCouponDetailModel> mCouponDetailList) {
        this.mContext = mContext;
        this.mCouponDetailList = mCouponDetailList;
    }

    public void setListener(MyCouponAdapterListener listener) {
        this.mListener = listener;
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and does not attach to the parent, because the
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_my_coupon_grid, parent, false);

        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, final int position) {
        // The id "-1" marks the add tile, which shows no coupon data, so only this check decides
        // which branch a row takes.
        if (mCouponDetailList.get(position).getId().equals("-1")){

            Glide.with(mContext)
                    .load(R.drawable.ic_add_coupon)
                    .into(holder.ivCoupon);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null){
                        mListener.onClose();
                    }
                }
            });

        } else {
            // Declared final so the click handler can capture it. The captured position is the
            // value at bind time.
            final MyCouponDetailModel dataItem = mCouponDetailList.get(position);

            Glide.with(mContext)
                    .load(dataItem.getImageCoupon())
                    .placeholder(R.drawable.ic_redeem_placeholder)
                    .into(holder.ivCoupon);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null){
                        mListener.onItemClick(dataItem, position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mCouponDetailList.size();
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder {
        SquareAutoWidthImageView ivCoupon;

        public CouponViewHolder(View v) {
            super(v);
            // The row holds a single image view; all coupon content is in the loaded picture.
            ivCoupon = v.findViewById(R.id.iv_my_coupon);
        }
    }
}
