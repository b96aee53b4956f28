package com.vellelia.universesdk.views;

import android.view.View;

class UniverseFragment$6 implements View.OnClickListener {
    final UniverseFragment fragment;

    UniverseFragment$6(UniverseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.dismiss();
    }
}
