/*
 * Holds the dialog it was created for; UniverseBaseWebViewDialogFragment attaches one to its close
 * button while building its view.
 */
package com.vellelia.universesdk.views;

import android.view.View;

class CloseWebViewDialogClick implements View.OnClickListener { CloseWebViewDialogClick(UniverseBaseWebViewDialogFragment dialogFragment) { this.dialogFragment = dialogFragment; }
    final UniverseBaseWebViewDialogFragment dialogFragment;
    public void onClick(View v){
        // Close button dismisses the web view dialog.
        dialogFragment.dismiss();
    }
}
