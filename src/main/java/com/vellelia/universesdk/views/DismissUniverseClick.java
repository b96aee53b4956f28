/*
 * Click handler that closes the whole Universe dialog; UniverseFragment sets it on its root view.
 */
package com.vellelia.universesdk.views;

import android.view.View;

class DismissUniverseClick implements View.OnClickListener {
    final UniverseFragment fragment;

    DismissUniverseClick(UniverseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.dismiss();
    }
}
