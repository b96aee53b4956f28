package com.vellelia.universesdk.views;

import android.view.View;

class UniverseBaseWebViewDialogFragment$3 implements View.OnLongClickListener { UniverseBaseWebViewDialogFragment$3(UniverseBaseWebViewDialogFragment dialogFragment) { this.dialogFragment = dialogFragment; }
    final UniverseBaseWebViewDialogFragment dialogFragment;
    public boolean onLongClick(View v){
        // Consumes the long press so the default long-click action does not happen.
        return true;
    }
}
