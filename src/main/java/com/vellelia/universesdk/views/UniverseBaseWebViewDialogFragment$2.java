package com.vellelia.universesdk.views;

import android.view.View;

class UniverseBaseWebViewDialogFragment$2 implements View.OnClickListener { UniverseBaseWebViewDialogFragment$2(UniverseBaseWebViewDialogFragment dialogFragment) { this.dialogFragment = dialogFragment; }
    final UniverseBaseWebViewDialogFragment dialogFragment;
    public void onClick(View v){
        // Close button dismisses the web view dialog.
        dialogFragment.dismiss();
    }
}
