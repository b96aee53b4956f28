/*
 * Places the avatar once the layout has real sizes. It removes itself on the first layout pass,
 * sizes the avatar from the container's width and centres it vertically on the UniverseView.
 */
package com.vellelia.universesdk.views;

import android.support.annotation.RequiresApi;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.vellelia.universesdk.R;

class PlaceAvatarOnLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    final UniverseFragment fragment;

    final ViewGroup container;

    PlaceAvatarOnLayout(UniverseFragment fragment, ViewGroup viewGroup) {
        this.fragment = fragment;
        this.container = viewGroup;
    }

    @Override
    @RequiresApi(api = 16)
    public void onGlobalLayout() {
        // Removed first, so the requestLayout below does not run this again.
        this.container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int wParent = this.container.getWidth();
        int hParent = this.fragment.mUniverseView.getHeight();
        int innerRadius = (int) (wParent * 0.16f);
        float shadowWidth = this.fragment.getResources().getDimension(R.dimen.universe_avatar_shadow_stroke_w);
        float strokeWidth = this.fragment.getResources().getDimension(R.dimen.universe_avatar_radius_stroke_w);
        int avatarPadding = (int) (strokeWidth + shadowWidth);
        int size = innerRadius + avatarPadding;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.fragment.mAvatarView.getLayoutParams();
        layoutParams.leftMargin = -avatarPadding;
        // Example: a 1080 px wide container gives innerRadius 172. With stroke plus shadow of 12
        // px, size is 184, so the view is 368 px square, its left edge sits 12 px past the
        // container's, and its top is half the UniverseView height minus 184.
        layoutParams.topMargin = (int) (hParent / 2.0 - size);
        layoutParams.width = size * 2;
        layoutParams.height = size * 2;
        this.fragment.mAvatarView.setLayoutParams(layoutParams);
        this.fragment.mAvatarView.requestLayout();
    }
}
